/*
 * Shows a camera preview, keeps listening for speech, and takes a JPEG whenever a recognized
 * phrase contains the stored command, saving it under the app's external pictures folder. onCreate
 * sizes the preview and reads the command. onResume checks permissions, opens the camera and
 * starts a recognizer. The preview starts from onResume or surfaceCreated, whichever runs second,
 * because it needs both the camera and the holder. Every result or error starts a new listen, each
 * picture restarts the preview, and onPause releases the camera and the recognizer.
 */
package com.vallator.voicecapturehdcamera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Camera screen: takes a photo each time it hears the stored command. The "start" extra picks the
 * full-size preview (0) or the small one (1).
 */
public class VoiceCamera extends Activity implements SurfaceHolder.Callback, RecognitionListener,
		Camera.PictureCallback {
	/**
	 * Null until onResume opens it with permissions granted, and null again after onPause;
	 * VoiceCameraTest reads this field directly.
	 */
	Camera camera;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; non-null means a surface is ready to
	 * show the preview.
	 */
	private SurfaceHolder holder;
	private SpeechRecognizer recognizer;
	/**
	 * Read once in onCreate and matched as a case-insensitive substring of what is heard.
	 */
	private String command;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_camera);
		SurfaceView svPreview = (SurfaceView) findViewById(R.id.svPreview);
		svPreview.getHolder().addCallback(this);
		// Small mode with widthPixels 1080 gives a centred 540 x 720 preview (540 * 4 / 3); mode 0
		// keeps the layout's own size.
		if (getIntent().getIntExtra("start", 0) == 1) {
			int width = getResources().getDisplayMetrics().widthPixels / 2;
			svPreview.setLayoutParams(new FrameLayout.LayoutParams(width, width * 4 / 3, Gravity.CENTER));
		}
		// Falls back to the bundled default command when none has been saved.
		command = getSharedPreferences("command", MODE_PRIVATE).getString("com", getString(R.string.defaultcommand));
		TextView tvSay = (TextView) findViewById(R.id.tvSay);
		tvSay.setText("Say \"" + command + "\" to take a photo");
		Utils.setFont(VoiceCamera.this, tvSay);
	}

	private boolean granted() {
		return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	// The permission dialog pauses this screen, so onResume starts the camera once it is granted.
	@Override
	protected void onResume() {
		super.onResume();
		if (!granted()) {
			// Returns before opening anything; the camera starts in a later onResume once both
			// permissions are held.
			requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO }, 1);
			return;
		}
		// Same rule as Setting_Activity: the stored camera counts only when there are two.
		int cam = 0;
		if (Camera.getNumberOfCameras() == 2) {
			cam = getSharedPreferences("camera", MODE_PRIVATE).getInt("cam", 0);
		}
		camera = Camera.open(cam);
		// If the surface does not exist yet, surfaceCreated starts the preview instead.
		if (holder != null) {
			startPreview();
		}
		if (SpeechRecognizer.isRecognitionAvailable(this)) {
			// A new recognizer on each resume, because onPause destroys the previous one.
			recognizer = SpeechRecognizer.createSpeechRecognizer(this);
			recognizer.setRecognitionListener(this);
			listen();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.not_support_stt), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Rechecks the real permission state rather than grantResults; when granted, nothing
		// happens here.
		if (!granted()) {
			Toast.makeText(getApplicationContext(), "Camera and microphone permissions are needed",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both checks are needed because onResume may have returned early and left these null.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("CAMERA", "preview", e);
		}
	}

	private void listen() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		recognizer.startListening(intent);
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// One result can hold several candidate phrases, and the list itself may be missing.
		if (heard != null) {
			for (String phrase : heard) {
				// "Say CHEESE now" matches "cheese"; break limits one result to a single picture
				// even if several candidates match.
				if (phrase.toLowerCase().contains(command.toLowerCase())) {
					camera.takePicture(null, null, this);
					break;
				}
			}
		}
		// Listening restarts after every result, match or not, while the picture is still being
		// taken.
		listen();
	}

	@Override
	public void onError(int error) {
		// Any error, such as no match, also restarts listening so the screen never stops hearing.
		listen();
	}

	@Override
	public void onPictureTaken(byte[] data, Camera cam) {
		try {
			// createTempFile gives each photo a unique IMG_….jpg name, so earlier photos are never
			// overwritten.
			File file = File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			Toast.makeText(getApplicationContext(), "Saved " + file.getPath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "The photo could not be saved", Toast.LENGTH_SHORT).show();
		}
		// The Camera API stops the preview after takePicture, so it must be restarted for the next
		// command.
		cam.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Cleared so that a later onResume does not point the camera at a destroyed surface.
		holder = null;
	}

	/**
	 * Size changes are ignored; the preview keeps whatever surface it was given.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
