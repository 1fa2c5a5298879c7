/*
 * Settings screen that stores a default camera and a spoken voice command, and links to store and
 * share actions. The camera choice is saved as an int under "cam" in the "camera" preferences, 0
 * for back and 1 for front, through a two-option dialog. The command is saved as a string under
 * "com" in the "command" preferences, taken from the first speech recognition result. The store
 * and share rows work like the home screen: onClick stores the tapped id and shows the
 * interstitial if it is loaded, and its close callback runs the matching action; with no ad ready
 * the action runs at once.
 */
package com.vallator.voicecapturehdcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inter.firesdklib.AdSdk;

import java.util.ArrayList;
import java.util.Locale;

public class Setting_Activity extends Activity implements View.OnClickListener {
	SharedPreferences pref,cpref;
	Camera camera;
	private RelativeLayout rlDefultCemera,rlVoiceRec;
	private TextView tvCommand,tvDefSelected;
	private InterstitialAd interstitial;
	// view id of the action to run once the interstitial is closed
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdSdk.initSdk(Setting_Activity.this);
		setContentView(R.layout.setting_layout);
		// init must run before bindView, because bindView reads cpref to fill the command label.
		init();
		bindView();
		listener();
		loadAd();

		// With exactly two cameras the stored choice is shown, and a value other than 0 or 1
		// leaves the label as the layout sets it. With any other camera count the label reads BACK
		// whatever is stored.
		if (Camera.getNumberOfCameras() == 2) {
			int camIndex = pref.getInt("cam", 0);
			if (camIndex == 0) {
				tvDefSelected.setText("BACK");
			} else if (camIndex == 1) {
				tvDefSelected.setText("FRONT");
			}

		} else {
			tvDefSelected.setText("BACK");
		}
	}

	private void loadAd() {
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		ad.loadAd(request);
		
		interstitial = new InterstitialAd(Setting_Activity.this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// onClick stores only these three ids. id stays 0 until one of those rows is
				// tapped, and 0 falls to default.
				switch (id) {
				case R.id.rlMore:
					loadMore();
					break;
				case R.id.rlShare:
					loadShare();
					break;
				case R.id.rlLike:
					loadLike();
					break;
				default:
					break;
				}
			}
		});
	}

	private void bindView() {
		rlDefultCemera=(RelativeLayout) findViewById(R.id.rlDefultCemera);
		 rlVoiceRec=(RelativeLayout) findViewById(R.id.rlVoiceRec);
		tvCommand=(TextView) findViewById(R.id.tvCommand);
		tvDefSelected=(TextView) findViewById(R.id.tvDefSelected);
		
		// Until a command has been recorded, the label shows the defaultcommand string resource.
		tvCommand.setText(cpref.getString("com", getResources().getString(R.string.defaultcommand)
				.toString()));
		Utils.setHeaderFont(Setting_Activity.this,R.id.tvHedarTitle);
		Utils.setFont(Setting_Activity.this,R.id.tvDefCemera );
		Utils.setFont(Setting_Activity.this,R.id.tvCommand );
		Utils.setFont(Setting_Activity.this,R.id.tvVoceCommand );
		Utils.setFont(Setting_Activity.this,R.id.tvDefSelected );
		Utils.setFont(Setting_Activity.this,R.id.tvDefCemera );
		Utils.setFont(Setting_Activity.this,R.id.tvShare );
		Utils.setFont(Setting_Activity.this,R.id.tvMore );
		Utils.setFont(Setting_Activity.this,R.id.tvLike );
		Utils.setFont(Setting_Activity.this,R.id.tvInfo );
		Utils.setFont(Setting_Activity.this,R.id.tvRate );
	}
	
	private void init() {
		pref = getSharedPreferences("camera", MODE_PRIVATE);
		cpref = getSharedPreferences("command", MODE_PRIVATE);
		
	}
	
	private void listener() {
		rlDefultCemera.setOnClickListener(this);
		 rlVoiceRec.setOnClickListener(this);
		 findViewById(R.id.rlShare).setOnClickListener(this);
		 findViewById(R.id.rlMore).setOnClickListener(this);
		 findViewById(R.id.rlLike).setOnClickListener(this);
		 findViewById(R.id.rlInfo).setOnClickListener(this);
		 findViewById(R.id.rlrate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.rlDefultCemera:
			 defaultCemeraDialog();
			 break;

		case R.id.rlVoiceRec:
			promptSpeechInput();
			break;
		case R.id.rlShare:
			id=R.id.rlShare;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadShare();
			}
			break;
		case R.id.rlMore:
			id=R.id.rlMore;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadMore();
			}
			break;
		case R.id.rlLike:
			id=R.id.rlLike;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadLike();
			}
			break;
		case R.id.rlInfo:
			// The info and rate rows store the like id, so they open the same store details page
			// as the like row, both directly and after the ad closes.
			id=R.id.rlLike;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadLike();
			}
			break;
		case R.id.rlrate:
			id=R.id.rlLike;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadLike();
			}
			break;
		default:
			break;
		}
	}
	
	private void loadLike() {
		Intent intentL = new Intent(Intent.ACTION_VIEW);
    	// The market scheme needs a store app to handle it. Without one, startActivity throws
    	// ActivityNotFoundException, which is caught below and shown as a toast.
    	intentL.setData(Uri.parse("market://details?id="+getPackageName()));
    	try {
    		startActivity(intentL);
    	} catch (ActivityNotFoundException e) {
    		Toast.makeText(getApplicationContext(), "No store app found", Toast.LENGTH_SHORT).show();
    	}
	}

	private void loadMore() {
		Intent intentM = new Intent(Intent.ACTION_VIEW);
    	// Searches the store for apps listed under the publisher name held in Utils.DEV_ACC_NAME.
    	intentM.setData(Uri.parse("market://search?q=pub:"+Utils.DEV_ACC_NAME));
    	try {
    		startActivity(intentM);
    	} catch (ActivityNotFoundException e) {
    		Toast.makeText(getApplicationContext(), "No store app found", Toast.LENGTH_SHORT).show();
    	}
	}

	private void loadShare() {
		// ACTION_SEND with the text/plain type lets the user pick any app that accepts plain text.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT,"Get free  "+ getString(R.string.app_name)+" at here : https://play.google.com/store/apps/details?id="+getPackageName());
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

	private void promptSpeechInput() {
		Intent intent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
		try {
			// Request code 100 is the value onActivityResult checks to recognise this result.
			startActivityForResult(intent,100);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.not_support_stt).toString(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 100: {
			// Only a successful result that carries data is stored, so a cancelled prompt keeps
			// the earlier command. The recogniser orders its results by confidence, so index 0 is
			// its best match.
			if (resultCode == RESULT_OK && null != intent) {
				ArrayList<String> result = intent
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				SharedPreferences.Editor edit = cpref.edit();
				edit.putString("com", result.get(0));
				// commit writes the preference synchronously before the label is updated.
				edit.commit();
				tvCommand.setText(result.get(0));
			}
			break;
		}

		}
	}
	
	private void defaultCemeraDialog() {
		 final Dialog builder = new Dialog(Setting_Activity.this,R.style.dialog);
			// On the dialog window too, requestFeature has to come before setContentView.
			builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			builder.setContentView(R.layout.setcemera_dailog);
			builder.show();

			TextView tvHeder=(TextView)builder.findViewById(R.id.tvTitle);
			TextView tvFrontcam=(TextView)builder.findViewById(R.id.tvFrontcam);
			TextView tvBackcam=(TextView)builder.findViewById(R.id.tvBackcam);

			Utils.setFont(Setting_Activity.this,tvHeder );
			Utils.setFont(Setting_Activity.this,tvFrontcam );
			Utils.setFont(Setting_Activity.this,tvBackcam );

			tvFrontcam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (v.getId() == R.id.tvFrontcam) {
						tvDefSelected.setText("FRONT");
						SharedPreferences.Editor editor = pref.edit();
						// The front choice writes 1 and the back choice writes 0. onCreate maps
						// these same values back to FRONT and BACK on the next visit.
						editor.putInt("cam", 1);
						editor.commit();
						builder.dismiss();
					} else {
						builder.dismiss();
					}

				}
			});

			tvBackcam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (v.getId() == R.id.tvBackcam) {
						tvDefSelected.setText("BACK");
						SharedPreferences.Editor editor = pref.edit();
						editor.putInt("cam", 0);
						editor.commit();
						builder.dismiss();
					} else {
						builder.dismiss();
					}

				}
			});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdSdk.dismissFloat(Setting_Activity.this);
	}
}
