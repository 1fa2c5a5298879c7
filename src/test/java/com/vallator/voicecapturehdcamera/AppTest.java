/*
 * Robolectric tests that run the app from its launcher through the splash, home and settings
 * screens. They check which intent each click starts, what lands in shared preferences, and which
 * toast or dialog appears. Every test builds its screens again through App. The helper click
 * returns the next started intent, or null if nothing started. settings opens the settings screen
 * from home's settings icon, and text reads a TextView's current text.
 */
package com.vallator.voicecapturehdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Gives access to shared preferences, sent broadcasts and string resources for the assertions.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Reading the next started intent removes it from the queue, so a second click is checked
		// on its own.
		return shadowOf(activity).getNextStartedActivity();
	}

	private Setting_Activity settings() {
		return (Setting_Activity) App.fromHome(R.id.ivSetting).get();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void splashShowsTheAdThenOpensHome() {
		Activity splash = App.launch();
		assertTrue(splash instanceof LoadingAppActivity);
		// 4900 ms shows that nothing starts early, and 100 ms more shows that home opens at
		// exactly five seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void rotatingTheSplashOpensHomeOnce() {
		ActivityController<? extends Activity> splash = App.launcher();
		// recreate stands in for a rotation; the second null read proves home was started just
		// once, not once per instance.
		splash.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void firstLaunchAsksForOneShortcut() {
		App.home();
		// Opening home twice must still broadcast only one install-shortcut request, guarded by
		// the isAppInstalled preference.
		App.home();
		List<Intent> shortcuts = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				shortcuts.add(intent);
			}
		}
		assertEquals(1, shortcuts.size());
		Intent shortcut = shortcuts.get(0);
		assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isAppInstalled", false));
	}

	@Test
	public void cameraRowsOpenTheCameraFullOrSmall() {
		MainActivity home = App.home();
		Intent full = click(home, R.id.rlCamera);
		assertEquals(VoiceCamera.class.getName(), full.getComponent().getClassName());
		// A default of -1 tells a missing extra apart from the full-size value 0.
		assertEquals(0, full.getIntExtra("start", -1));
		Intent small = click(home, R.id.rlSmall_Camera);
		assertEquals(VoiceCamera.class.getName(), small.getComponent().getClassName());
		assertEquals(1, small.getIntExtra("start", -1));
	}

	@Test
	public void offlineTheCameraRowsOnlyWarn() {
		MainActivity home = App.home();
		// A null active network makes the device offline, so both camera rows only toast and start
		// nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(click(home, R.id.rlCamera));
		assertNull(click(home, R.id.rlSmall_Camera));
		assertEquals("You don't have internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsIconOpensSettings() {
		assertEquals(Setting_Activity.class.getName(), click(App.home(), R.id.ivSetting).getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity home = App.home();
		home.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No must close the dialog and keep home open; Yes on a new dialog must finish home.
		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void defaultCameraIsPickedInADialog() {
		// With two cameras the stored value 1 counts and shows as FRONT.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		app.getSharedPreferences("camera", 0).edit().putInt("cam", 1).commit();
		Setting_Activity settings = settings();
		assertEquals("FRONT", text(settings, R.id.tvDefSelected));
		settings.findViewById(R.id.rlDefultCemera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvBackcam).performClick();
		assertEquals("BACK", text(settings, R.id.tvDefSelected));
		// Picking back stores 0 and picking front stores 1 under the "cam" key.
		assertEquals(0, app.getSharedPreferences("camera", 0).getInt("cam", -1));
		settings.findViewById(R.id.rlDefultCemera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvFrontcam).performClick();
		assertEquals("FRONT", text(settings, R.id.tvDefSelected));
		assertEquals(1, app.getSharedPreferences("camera", 0).getInt("cam", -1));
	}

	@Test
	public void withOneCameraTheDefaultIsBack() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// With only one camera the stored 1 is ignored and BACK is shown.
		app.getSharedPreferences("camera", 0).edit().putInt("cam", 1).commit();
		assertEquals("BACK", text(settings(), R.id.tvDefSelected));
	}

	@Test
	public void voiceCommandIsRecordedBySpeech() {
		Setting_Activity settings = settings();
		assertEquals(app.getString(R.string.defaultcommand), text(settings, R.id.tvCommand));
		settings.findViewById(R.id.rlVoiceRec).performClick();
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
		// The speech request must use request code 100 so that its result is matched to this
		// screen.
		assertEquals(100, request.requestCode);
		ArrayList<String> heard = new ArrayList<>(List.of("cheese"));
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		assertEquals("cheese", text(settings, R.id.tvCommand));
		// A newly opened settings screen also shows "cheese", proving the command was saved rather
		// than only displayed.
		assertEquals("cheese", text(settings(), R.id.tvCommand));
	}

	@Test
	public void withoutARecognizerSettingsSaySo() {
		Setting_Activity settings = settings();
		// Makes starting an activity with no resolvable target fail, since nothing here handles
		// the speech intent; the screen must then toast instead.
		shadowOf(app).checkActivities(true);
		settings.findViewById(R.id.rlVoiceRec).performClick();
		assertEquals(app.getString(R.string.not_support_stt), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksShareAndOpenTheStore() {
		Setting_Activity settings = settings();
		Intent share = click(settings, R.id.rlShare);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_name)));
		// More opens a store search for the publisher's apps.
		assertEquals("market://search?q=pub:Acme Studio", click(settings, R.id.rlMore).getDataString());
		// Like, info and rate rows all open this app's store page.
		for (int row : new int[] { R.id.rlLike, R.id.rlInfo, R.id.rlrate }) {
			assertEquals("market://details?id=com.vallator.voicecapturehdcamera", click(settings, row).getDataString());
		}
	}
}
