/*
 * Font helpers that load a Roboto typeface from the app's assets and apply it to a TextView. The
 * view is either passed directly or found by id in an activity.
 */
package com.vallator.voicecapturehdcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

@SuppressLint("DefaultLocale")
public class Utils {
	
	public static final String DEV_ACC_NAME = "Acme Studio";

	/**
	 * Each call builds a new Typeface from the asset file. For the id-based overloads, the id must
	 * belong to the activity's current layout, because the found view is used directly.
	 */
	public static void setFont(Activity mContext, TextView tv) {
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/ROBOTO-MEDIUM.TTF");
		tv.setTypeface(typeFace);
	}

	public static void setFont(Context mContext, TextView tv) {
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/ROBOTO-MEDIUM.TTF");
		tv.setTypeface(typeFace);
	}
	
	public static void setFont(Activity mContext, int textViewId) {
		TextView tv = (TextView) mContext.findViewById(textViewId);
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/ROBOTO-MEDIUM.TTF");
		tv.setTypeface(typeFace);
	}
	
	/**
	 * Same as the id-based setFont, but it loads the black weight instead of medium for titles.
	 */
	public static void setHeaderFont(Activity mContext, int textViewId) {
		TextView tv = (TextView) mContext.findViewById(textViewId);
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/ROBOTO-BLACK.TTF");
		tv.setTypeface(typeFace);
	}
}
