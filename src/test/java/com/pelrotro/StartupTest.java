/*
 * Covers launch and the game's hooks into Android through GameTest's launch helpers: unpacking on
 * the wait screen's tenth draw, the renderer and touch calls that reach the engine, pause and
 * resume, the back-key quit dialog and the cheat-app check. engine() returns the engine calls in
 * order as strings such as nativePause(1,30). The tests drive the activity or renderer directly,
 * then compare engine()'s last entries or a tail of it.
 */
package com.pelrotro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class StartupTest extends GameTest {
	/**
	 * Returns the activity's current screen, which is the first child of the system content frame:
	 * the wait screen or the GL view.
	 */
	static View content(bladezkg a) {
		return ((ViewGroup)a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void firstLaunchUnpacksDataOnTenthDrawThenSecondLaunchGoesStraightToGl() throws Exception {
		launch();
		View wait = content(activity);
		assertTrue(wait instanceof BladeZWatingView);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		// Nine draws leave nothing unpacked and the engine not started; the tenth unpacks
		// ver0110.dat, calls nativeStart(0) and swaps in the GL view.
		for (int i = 0; i < 9; i++)
			wait.draw(canvas);
		assertFalse(new File(FILES, "ver0110.dat").exists());
		assertFalse(engine().contains("nativeStart(0)"));
		wait.draw(canvas);
		assertTrue(new File(FILES, "ver0110.dat").exists());
		assertTrue(engine().contains("nativeStart(0)"));
		assertTrue(content(activity) instanceof DemoGLSurfaceView);

		freshProcess();
		launchInstalled();
		assertTrue(content(activity) instanceof DemoGLSurfaceView);
		assertTrue(engine().contains("nativeStart(0)"));
	}

	@Test
	public void aSecondWaitingViewStartsTheGameOnItsOwnTenthDraw() throws Exception {
		bladezkg first = launch();
		bladezkg second = launch();
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		// Each waiting view counts its own draws: the second view still needs ten draws after the
		// first one has switched.
		for (bladezkg a : new bladezkg[] { first, second }) {
			View wait = content(a);
			for (int i = 0; i < 10; i++)
				wait.draw(canvas);
			assertTrue(content(a) instanceof DemoGLSurfaceView);
		}
	}

	@Test
	public void rendererCallsReachTheEngine() throws Exception {
		// The phone number and model are set before launch, and the renderer passes them to the
		// engine as strings 0 and 1 right after nativeInit.
		shadowOf((TelephonyManager)androidContext().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		ShadowBuild.setModel("SHV-E210S");
		launchInstalled();
		GameRenderer renderer = ((DemoGLSurfaceView)content(activity)).mRenderer;
		// The renderer is called directly, with null for the GL objects and no GL thread, and the
		// idle runs any main-thread work queued meanwhile before the resize.
		renderer.onSurfaceCreated(null, null);
		idle();
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		assertEquals(Arrays.asList("nativeInit()", "nativeString(0,01012345678)", "nativeString(1,SHV-E210S)",
				"nativeResize(800,480)", "nativeRender()"), engine().subList(engine().indexOf("nativeInit()"), engine().size()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void touchesReachTheEngineInSlotsZeroAndOne() throws Exception {
		launchInstalled();
		View gl = content(activity);
		long t = SystemClock.uptimeMillis();
		// Tracing the expected calls: one-finger down, up and move give their MotionEvent codes 0,
		// 1 and 2 first, with that finger's point and -1,0,0 for a second finger. A second finger
		// going down or up gives -1 first, keeps the first finger at 15,25, and puts 0 or 1 with
		// its point 30,40 in the last three.
		gl.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
		gl.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, 25, 0));
		// The pointer index shifted into the action marks the second pointer, index 1, as the one
		// going down.
		gl.onTouchEvent(twoPointers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
		gl.onTouchEvent(twoPointers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
		gl.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 15, 25, 0));
		assertEquals(Arrays.asList("nativeTouch(0,10,20,-1,0,0)", "nativeTouch(2,15,25,-1,0,0)",
				"nativeTouch(-1,15,25,0,30,40)", "nativeTouch(-1,15,25,1,30,40)", "nativeTouch(1,15,25,-1,0,0)"),
				engine().subList(engine().size() - 5, engine().size()));
	}

	static MotionEvent twoPointers(long t, int action) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		props[1].id = 1;
		coords[0].x = 15; coords[0].y = 25;
		coords[1].x = 30; coords[1].y = 40;
		// Two pointers, ids 0 and 1, at 15,25 and 30,40. The remaining arguments are meta state,
		// buttons, x and y precision of 1, device, edge flags, source and flags.
		return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void lifecyclePausesAndResumesTheEngine() throws Exception {
		launchInstalled();
		controller.pause();
		assertTrue(engine().contains("nativePause(1,30)"));
		controller.resume();
		assertEquals("nativePause(0,30)", engine().get(engine().size() - 1));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertEquals("nativePause(2,0)", engine().get(engine().size() - 1));
		// Clearing the log means the last entry checked next can only come from userLeaving, not
		// from the earlier screen-off broadcast.
		ShadowLog.clear();
		controller.userLeaving();
		assertEquals("nativePause(2,0)", engine().get(engine().size() - 1));
	}

	@Test
	public void backKeyAsksToQuitAndNoOrCancelResumes() throws Exception {
		launchInstalled();
		// The back key is consumed and pauses the engine while the dialog shows.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("nativePause(1,30)", engine().get(engine().size() - 1));
		// The positive button keeps the game playing: it resumes the engine and clears
		// m_ShowMessageBoxFlag, as cancelling does below. The negative button is the one that
		// quits.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("nativePause(0,30)", engine().get(engine().size() - 1));
		assertEquals(0, bladezkg.m_ShowMessageBoxFlag);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestDialog().cancel();
		idle();
		assertEquals("nativePause(0,30)", engine().get(engine().size() - 1));
		assertEquals(0, bladezkg.m_ShowMessageBoxFlag);
	}

	@Test
	public void backKeyYesStopsMusicAndExits() throws Exception {
		SoundTest.standInDecoder();
		launchInstalled();
		GameRenderer.OnStartSound(0, 6, 0);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		SecurityManager before = System.getSecurityManager();
		final int[] status = { -1 };
		// Turns System.exit into a recorded status and a SecurityException. checkPermission
		// accepts everything so that setting this manager and later restoring the old one are both
		// allowed.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(java.security.Permission p) {}
			@Override public void checkExit(int s) { status[0] = s; throw new SecurityException("exit"); }
		});
		try {
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
			// fail throws an AssertionError, which the catch below does not take, so the test
			// fails if no exit was attempted; finally restores the manager either way.
			fail("exit expected");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals(0, status[0]);
		assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(bladezkg.m_Sound_BackGround[6]).getState());
	}

	@Test
	public void backKeyOpensNothingWhileAnAdBlocks() throws Exception {
		launchInstalled();
		// While an ad blocks, the back key is still consumed but opens no dialog.
		bladezkg.m_ShowAdsBlock = 1;
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void installedCheatAppEndsTheGame() throws Exception {
		PackageInfo cheat = new PackageInfo();
		cheat.packageName = "cn.maocai.gamekiller";
		cheat.applicationInfo = new ApplicationInfo();
		cheat.applicationInfo.packageName = cheat.packageName;
		// The cheat app is installed through Robolectric's package manager before launch. The
		// check runs from onSurfaceCreated, and the idle runs the main-thread work it queued
		// before the assertions.
		shadowOf(androidContext().getPackageManager()).installPackage(cheat);
		launchInstalled();
		((DemoGLSurfaceView)content(activity)).mRenderer.onSurfaceCreated(null, null);
		idle();
		assertEquals("치트 어플 발견! 지우고 실행해주세요!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
