/*
 * Home screen that sends taps to the camera screen in one of two modes or to settings, putting an
 * interstitial ad in front of each route when one is loaded. onClick stores the tapped view id in
 * a field before showing the ad. The ad's close callback switches on that same id to start the
 * chosen screen, so the id must be set before show is called. On first launch the screen asks the
 * launcher for a home-screen shortcut, and Back opens an exit confirmation dialog instead of
 * leaving at once.
 */
package com.vallator.voicecapturehdcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inter.firesdklib.AdSdk;

public class MainActivity extends Activity implements View.OnClickListener {
	Button start,start1,settings,rate,more;
	TextView app_name;
	Typeface ttf;
	SharedPreferences appPreferences;
	private InterstitialAd interstitial;
	// view id of the action to run once the interstitial is closed
	private int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdSdk.initSdk(MainActivity.this);
		AdSdk.initSdk(this);
		setContentView(R.layout.activity_main_layout);
		bindView();
		init();
		listener();
		loadAd();
	}

	private void loadAd() {
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		ad.loadAd(request);
		
		interstitial = new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// id is 0 until a route is tapped, and 0 falls to default, which does nothing.
				switch (id) {
				case R.id.rlCamera:
					loadCamera();
					break;
				case R.id.rlSmall_Camera:
						loadSmallCamera();
					break;
				case R.id.ivSetting:
					loadSetting();
					break;
				default:
					break;
				}
			}
		});
	}

	private ImageView ivSetting;

	private void bindView() {
		ivSetting=(ImageView)findViewById(R.id.ivSetting);
		
		Utils.setHeaderFont(MainActivity.this,R.id.tvHedarTitle);
	}

	boolean isAppInstalled = false;
	private void init() {
		appPreferences = PreferenceManager
				.getDefaultSharedPreferences(MainActivity.this);
		// The flag is absent on the very first run, so getBoolean returns false. The shortcut is
		// then requested once and true is committed, so later launches skip it.
		isAppInstalled = appPreferences.getBoolean("isAppInstalled", false);
		if (isAppInstalled == false)
		{
			createShortCut();
			SharedPreferences.Editor edit = appPreferences.edit();
			edit.putBoolean("isAppInstalled", true);
			edit.commit();
		}
	}

	private void listener() {
		findViewById(R.id.rlCamera).setOnClickListener(this);
		findViewById(R.id.rlSmall_Camera).setOnClickListener(this);
		ivSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlCamera:
			// Only the two camera routes need an active network; the settings route has no such
			// check and works offline.
			if (isOnline()) {
				id=R.id.rlCamera;
				// With no ad ready the screen opens at once. Otherwise it opens only after the ad
				// closes, through the listener set in loadAd.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadCamera();
				}
			} else {
				Toast.makeText(getApplicationContext(), "You don't have internet connection", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rlSmall_Camera:
			if (isOnline()) {
				id=R.id.rlSmall_Camera;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadSmallCamera();
				}
			} else {
				Toast.makeText(getApplicationContext(), "You don't have internet connection", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ivSetting:
			id=R.id.ivSetting;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadSetting();
			}
			
			break;

		default:
			break;
		}
	}

	private void loadSetting() {
		Intent intentSetting = new Intent(MainActivity.this, Setting_Activity.class);
		// Each route passes a "start" extra: 0 here and in loadCamera, 1 in loadSmallCamera. Both
		// camera routes open the same VoiceCamera class, so that value is the only difference
		// between them.
		intentSetting.putExtra("start", 0);
		startActivity(intentSetting);
	}

	private void loadSmallCamera() {
		Intent intentCam = new Intent(MainActivity.this,VoiceCamera.class);
		intentCam.putExtra("start", 1);
		startActivity(intentCam);
	}

	private void loadCamera() {
		Intent intentCam = new Intent(MainActivity.this,VoiceCamera.class);
		intentCam.putExtra("start", 0);
		startActivity(intentCam);
	}
	public void createShortCut() {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Setting duplicate to false asks the launcher not to add a second icon for the same
		// shortcut.
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.app_name));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(getApplicationContext(),R.drawable.icon));
		Intent launchIntent = new Intent(getApplicationContext(),MainActivity.class);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		sendBroadcast(shortcutIntent);

	}
	
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the null check turns
		// that into false.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		exitAppDialog();
	}
	
	private void exitAppDialog() {
		final Dialog builder = new Dialog(MainActivity.this,R.style.dialog);
		// requestFeature must come before setContentView, because the window rejects feature
		// requests once content has been added.
		builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(R.layout.exits_confirm_dailog);
		builder.show();

		TextView tvHeder=(TextView) builder.findViewById(R.id.tvTitle);
		TextView tvMessage=(TextView) builder.findViewById(R.id.tvMessage);
		Button btnYes=(Button) builder.findViewById(R.id.btnYes);
		Button btnNo=(Button) builder.findViewById(R.id.btnNo);

		Utils.setFont(MainActivity.this,tvHeder );
		Utils.setFont(MainActivity.this,tvMessage );
		Utils.setFont(MainActivity.this,btnYes );
		Utils.setFont(MainActivity.this,btnNo );

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish ends only this activity; dismiss follows so the dialog is not left
				// attached to a finishing activity.
				finish();
				builder.dismiss();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		AdSdk.dismissFloat(MainActivity.this);
		super.onDestroy();
		AdSdk.dismissFloat(MainActivity.this);
	}
	
}
