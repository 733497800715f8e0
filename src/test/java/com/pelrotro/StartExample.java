/*
 * Launches the game the way Android does after a fresh install and prints what happens: the
 * launcher activity named in the manifest, the first screen, each draw of the wait screen until
 * that screen replaces itself, the files unpacked and the engine's log lines. The frame from the
 * last draw, the one that caused the swap, is saved as a PNG under target.
 */
package com.pelrotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/** The start: Robolectric plays the host, launching the game as Android does on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		GameTest.delete(GameTest.FILES);
		GameTest.FILES.getParentFile().mkdirs(); // made by the installer
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launcher activity: " + launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, and the idle then runs what
		// those steps posted to the main thread.
		bladezkg game = Robolectric.buildActivity(bladezkg.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = game.findViewById(android.R.id.content);
		View screen = content.getChildAt(0);
		System.out.println("screen: " + screen.getClass().getSimpleName());
		// createBitmap throws for a zero width or height, so the screen must already have been
		// laid out.
		Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The loop stops only when a draw makes the game replace the first content child;
		// StartupTest shows that this happens on the tenth draw.
		for (int i = 1; content.getChildAt(0) == screen; i++) {
			screen.draw(new Canvas(frame));
			System.out.println("draw " + i + " of the wait screen");
		}
		File png = new File("target/wait-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("wait screen saved as " + png);
		System.out.println("unpacked: " + java.util.Arrays.toString(GameTest.FILES.list()));
		System.out.println("screen: " + content.getChildAt(0).getClass().getSimpleName());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bitmagelib"))
			System.out.println("engine: " + item.msg);
	}
}
