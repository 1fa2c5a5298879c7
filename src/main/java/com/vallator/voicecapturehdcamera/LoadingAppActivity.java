/*
 * Shows a splash layout for five seconds while an interstitial ad loads, then moves on to
 * MainActivity. When the countdown finishes, showInterstitial either shows the ad or starts the
 * main screen at once if the ad is not ready. When the ad is shown, its close callback starts the
 * main screen. Both paths end in startApp, which finishes this activity.
 */
package com.vallator.voicecapturehdcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class LoadingAppActivity extends Activity {
	private InterstitialAd mInterstitialAd;
	/**
	 * Kept so that a later createTimer, showInterstitial or onDestroy can cancel the pending
	 * countdown.
	 */
	private CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apploading);

		Log.i("LOAD", "onCreate");
		// show ad here in loading screen
		mInterstitialAd = new InterstitialAd(LoadingAppActivity.this);
		mInterstitialAd.setAdUnitId(LoadingAppActivity.this.getString(R.string.aminter));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Log.i("LOAD", "onAdClosed");
				startApp();
			}
		});
		// Show the interstitial (or start the app) once the timer ends.
		createTimer(5000);
	}

	private void showInterstitial() {
		Log.i("LOAD", "onShowInter");
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		// If the ad is still loading at the 5000 ms mark, the else branch opens the main screen
		// without any ad.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			Log.i("LOAD", "if show");
		}
		else {
			Log.i("LOAD", "else show");
			startApp();
		}
	}

	protected void startApp() {
		Log.i("LOAD", "onStart");
		Intent intent = new Intent(LoadingAppActivity.this,
				MainActivity.class);
		startActivity(intent);
		// finish takes the splash off the back stack, so Back from the main screen does not return
		// here.
		finish();
	}

	private void createTimer(long milliseconds) {
		Log.i("LOAD", "createTimer");
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		// Ticks every 50 ms only to log the time left; the real work happens in onFinish.
		mCountDownTimer = new CountDownTimer(milliseconds, 50) {

			@Override
			public void onTick(long millisUnitFinished) {
				Log.i("LOAD", "onTick "+millisUnitFinished);
			}

			@Override
			public void onFinish() {
				Log.i("LOAD", "onFinish");
				showInterstitial();
			}
		};
		mCountDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A timer left running would start the app after the user has left, or twice after a rotation.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

}
