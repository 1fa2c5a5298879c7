/*
 * Robolectric tests for the voice camera screen. setUp grants both permissions and registers a
 * speech service, so recognition counts as available, and saves "cheese" as the command. say
 * delivers one phrase as recognition results to the newest recognizer, and photos lists the
 * pictures saved so far. The tests cover the preview, command matching, restarted listening, which
 * camera opens, release on pause, and the permission flow.
 */
package com.vallator.voicecapturehdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceCameraTest {
	private static final String[] PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Only its RecognitionService intent filter matters; removing the service makes recognition
	 * unavailable.
	 */
	private final ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");

	@Before
	public void setUp() {
		shadowOf(app).grantPermissions(PERMISSIONS);
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
		shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer,
				new IntentFilter(RecognitionService.SERVICE_INTERFACE));
		// The tests match against "cheese" rather than the bundled default command.
		app.getSharedPreferences("command", 0).edit().putString("com", "cheese").commit();
	}

	private ShadowSpeechRecognizer listener() {
		// Drains queued main-thread work before reading the most recent recognizer, so the newest
		// listen is visible.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	private void say(String phrase) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(phrase)));
		listener().triggerOnResults(results);
	}

	private File[] photos() {
		return app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
	}

	@Test
	public void fullCameraTakesAPhotoOnTheCommand() {
		VoiceCamera camera = (VoiceCamera) App.fromHome(R.id.rlCamera).get();
		SurfaceView preview = camera.findViewById(R.id.svPreview);
		// Fires surfaceCreated on each registered callback by hand, so the activity gets a holder
		// and starts the preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		assertTrue(shadowOf(camera.camera).isPreviewing());
		// Full mode keeps the layout's MATCH_PARENT width.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, preview.getLayoutParams().width);
		// The mixed-case phrase checks the case-insensitive substring match.
		say("Say CHEESE now");
		File[] photos = photos();
		assertEquals(1, photos.length);
		assertEquals("Saved " + photos[0].getPath(), ShadowToast.getTextOfLatestToast());
		// onPictureTaken has restarted the preview after the shot.
		assertTrue(shadowOf(camera.camera).isPreviewing());
		Object listening = listener().getLastRecognizerIntent();
		listener().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		// A new intent object shows that the error started a fresh listen.
		assertNotSame(listening, listener().getLastRecognizerIntent());
	}

	@Test
	public void otherPhrasesTakeNothingAndListeningGoesOn() {
		App.fromHome(R.id.rlCamera);
		Object listening = listener().getLastRecognizerIntent();
		say("hello there");
		assertEquals(0, photos().length);
		// A phrase without the command saves nothing but still restarts listening.
		assertNotSame(listening, listener().getLastRecognizerIntent());
	}

	@Test
	public void smallCameraHasASmallPreview() {
		Activity camera = App.fromHome(R.id.rlSmall_Camera).get();
		int width = camera.findViewById(R.id.svPreview).getLayoutParams().width;
		// Small mode uses half the screen width.
		assertEquals(camera.getResources().getDisplayMetrics().widthPixels / 2, width);
		say("cheese");
		assertEquals(1, photos().length);
	}

	@Test
	public void storedCameraIsOpenedOnlyWithTwoCameras() {
		app.getSharedPreferences("camera", 0).edit().putInt("cam", 1).commit();
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ActivityController<? extends Activity> camera = App.fromHome(R.id.rlCamera);
		// With one camera the stored 1 is ignored and camera 0 opens; after a second camera is
		// added, pause and resume reopen with 1.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		camera.pause();
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		camera.resume();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void leavingReleasesTheCameraAndStopsListening() {
		ActivityController<? extends Activity> controller = App.fromHome(R.id.rlCamera);
		// The reference is kept before pause because onPause sets the field back to null.
		Camera camera = ((VoiceCamera) controller.get()).camera;
		ShadowSpeechRecognizer listener = listener();
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(listener.isDestroyed());
	}

	@Test
	public void withoutARecognizerTheCameraSaysSo() {
		shadowOf(app.getPackageManager()).removeService(recognizer);
		App.fromHome(R.id.rlCamera);
		assertEquals(app.getString(R.string.not_support_stt), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraStartsOnceThePermissionsAreGranted() {
		shadowOf(app).denyPermissions(PERMISSIONS);
		ActivityController<? extends Activity> controller = App.fromHome(R.id.rlCamera);
		VoiceCamera camera = (VoiceCamera) controller.get();
		// Both permissions are asked in one request, and the camera stays closed until they are
		// held.
		assertEquals(List.of(PERMISSIONS), List.of(shadowOf(camera).getLastRequestedPermission().requestedPermissions));
		assertNull(camera.camera);
		shadowOf(app).grantPermissions(PERMISSIONS);
		// The grant array's values don't matter because the activity rechecks the permissions
		// itself.
		camera.onRequestPermissionsResult(1, PERMISSIONS, new int[2]);
		// Pause and resume mimic the permission dialog closing, which lets onResume open the
		// camera.
		controller.pause().resume();
		assertNotNull(camera.camera);
	}

	@Test
	public void refusedPermissionsCloseTheCamera() {
		shadowOf(app).denyPermissions(PERMISSIONS);
		Activity camera = App.fromHome(R.id.rlCamera).get();
		int denied = PackageManager.PERMISSION_DENIED;
		// Refusal makes the screen finish.
		camera.onRequestPermissionsResult(1, PERMISSIONS, new int[] { denied, denied });
		assertTrue(camera.isFinishing());
	}
}
