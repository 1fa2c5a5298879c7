package com.vallator.voicecapturehdcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app the way Android does: from the manifest's launcher, following each started activity. */
final class App {
	static ActivityController<? extends Activity> start(Intent intent) {
		try {
			// The class named by the intent's component is built. An intent without a component
			// fails here.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs the full lifecycle through resume, as a real launch does.
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static ActivityController<? extends Activity> launcher() {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static Activity launch() {
		return launcher().get();
	}

	static Activity next(Activity from) {
		// getNextStartedActivity consumes the intent, so each started screen is followed once.
		return start(shadowOf(from).getNextStartedActivity()).get();
	}

	/** The screen that the splash leads to once its timer has run out. */
	static Activity afterSplash() {
		Activity splash = launch();
		// The splash switches at exactly 5 s (see splashShowsTheAdThenOpensHome).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return next(splash);
	}

	static MainActivity home() {
		return (MainActivity) afterSplash();
	}

	/** The screen that a click on one of home's views opens. */
	static ActivityController<? extends Activity> fromHome(int id) {
		MainActivity home = home();
		home.findViewById(id).performClick();
		// Returns the controller so callers can pause, resume or recreate the screen.
		return start(shadowOf(home).getNextStartedActivity());
	}
}
