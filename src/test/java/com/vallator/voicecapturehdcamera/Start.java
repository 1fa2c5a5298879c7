/*
 * Reaches the screen after the splash, prints its class name and saves its rendering as
 * target/start.png.
 */
package com.vallator.voicecapturehdcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Runs the app from its launcher: mvn -q test -Dtest=Start. Saves the screen reached as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Waits out the splash's five-second timer and follows the activity it starts.
		Activity activity = App.afterSplash();
		System.out.println("Reached " + activity.getClass().getName());
		View screen = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's size; quality 100 has no effect because PNG is
		// lossless.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
