/*
 * Exercises DFWebViewManager on a 1280x720dp screen. The first createNOpen adds an overlay holding
 * a bottom-anchored WebView; later calls reuse that view and only load the new URL, setVisible
 * toggles it, and remove empties the overlay so the next createNOpen builds a new WebView. It also
 * checks that the manager's touch handler gives focus to the touched view without consuming the
 * event.
 */
package com.pelrotro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DFWebViewManagerTest {
	@Test
	public void opensAnchoredWebViewReusesHidesAndRebuildsIt() {
		RuntimeEnvironment.setQualifiers("w1280dp-h720dp");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DFWebViewManager manager = new DFWebViewManager(activity);
		manager.createNOpen("http://page.example/a");
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The manager's overlay is expected to be the last child added to the content view.
		RelativeLayout overlay = (RelativeLayout)content.getChildAt(content.getChildCount() - 1);
		WebView web = (WebView)overlay.getChildAt(0);
		assertEquals("http://page.example/a", shadowOf(web).getLastLoadedUrl());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)web.getLayoutParams();
		assertEquals(805, lp.width);
		assertEquals(117, lp.height);
		// Equal left and right margins keep the view centred horizontally.
		assertEquals(237, lp.leftMargin);
		assertEquals(237, lp.rightMargin);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		manager.createNOpen("http://page.example/b");
		assertSame(web, overlay.getChildAt(0));
		assertEquals("http://page.example/b", shadowOf(web).getLastLoadedUrl());
		manager.setVisible(false);
		assertEquals(View.INVISIBLE, web.getVisibility());
		manager.setVisible(true);
		assertEquals(View.VISIBLE, web.getVisibility());

		manager.remove();
		assertEquals(0, overlay.getChildCount());
		manager.createNOpen("http://page.example/c");
		assertNotSame(web, overlay.getChildAt(0));
		assertEquals(1, overlay.getChildCount());

		// Robolectric's WebView takes no focus, so a plain focusable view stands for it.
		View fresh = new View(activity);
		fresh.setFocusableInTouchMode(true);
		overlay.addView(fresh);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Returning false leaves the touch to the view itself, while focus has still been moved
		// onto it.
		assertFalse(manager.onTouch(fresh, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(fresh.hasFocus());
	}
}
