/*
 * Launches the installed game and drives partner features through GameRenderer's static entry
 * points: banner and interstitial ads, the video ad that blocks the back key, analytics hits and
 * lifecycle reports, the notice popup, PlanetArcadeSDK scores and launch, the free shop activity,
 * external pages and the free-coin answer. The SDK classes keep what they received in static
 * lists, which freshPartners empties before each test so one test's calls cannot leak into the
 * next.
 */
package com.pelrotro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.bridge.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.igaworks.liveops.IgawLiveOps;

import jp.co.adways.planetarcade.PlanetArcadeSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

public class PartnersTest extends GameTest {
	@Before
	public void freshPartners() {
		IgawLiveOps.shownPopups.clear();
		PlanetArcadeSDK.submitted.clear();
		GoogleAnalytics.getInstance(androidContext()).reports.clear();
	}

	/**
	 * Uses getDeclaredField, so only fields declared on the owner's own class are found, not
	 * inherited ones.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static AdView banner() throws Exception {
		return (AdView)field(bladezkg.admobManager, "adView_Banner");
	}

	@Test
	public void bannerShowsInTheOverlayHidesAndFollowsPauseAndResume() throws Exception {
		launchInstalled();
		GameRenderer.OnShowBanner();
		idle();
		AdView banner = banner();
		ViewGroup overlay = (ViewGroup)banner.getParent();
		// The banner sits in its own overlay, which is a direct child of the activity's content
		// view.
		assertSame(activity.findViewById(android.R.id.content), overlay.getParent());
		assertEquals(View.VISIBLE, banner.getVisibility());
		GameRenderer.OnBannerVisible(0);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		GameRenderer.OnBannerVisible(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		GameRenderer.OnRemoveBanner();
		// OnRemoveBanner leaves the banner INVISIBLE, the same state as OnBannerVisible(0).
		assertEquals(View.INVISIBLE, banner.getVisibility());
		controller.pause();
		// Activity pause and resume reach the banner's own pause state.
		assertTrue(banner.isPaused());
		controller.resume();
		idle();
		assertFalse(banner.isPaused());
	}

	@Test
	public void adMobControlShowsInterstitialAndTogglesBanner() throws Exception {
		launchInstalled();
		GameRenderer.OnAdMobControl(3, 1);
		GameRenderer.OnAdMobControl(2, 3);
		// From these assertions: (3,1) and (2,3) create no ad at all, (1,1) shows the
		// interstitial, (2,1) shows the banner and (2,2) hides it.
		assertNull(banner());
		assertNull(field(bladezkg.admobManager, "adView_FullSize"));
		GameRenderer.OnAdMobControl(1, 1);
		assertEquals(1, ((InterstitialAd)field(bladezkg.admobManager, "adView_FullSize")).getShownCount());
		GameRenderer.OnAdMobControl(2, 1);
		assertEquals(View.VISIBLE, banner().getVisibility());
		GameRenderer.OnAdMobControl(2, 2);
		assertEquals(View.INVISIBLE, banner().getVisibility());
		GameRenderer.OnAdMobControl(1, 1);
		// The same interstitial object is shown again, so its count goes from 1 to 2.
		assertEquals(2, ((InterstitialAd)field(bladezkg.admobManager, "adView_FullSize")).getShownCount());

		// Removal before the ad has loaded must still detach the view once the main looper runs.
		AdView removedBeforeItsAdLoaded = banner();
		bladezkg.admobManager.remove(AdMobViewManager.AdMobs.Banner);
		idle();
		assertNull(removedBeforeItsAdLoaded.getParent());
	}

	@Test
	public void unityAdBlocksBackKeyUntilItEnds() throws Exception {
		launchInstalled();
		GameRenderer.OnShowUnityAds();
		assertEquals(1, bladezkg.m_ShowAdsBlock);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// While m_ShowAdsBlock is 1 the back key opens no dialog.
		assertNull(ShadowAlertDialog.getLatestDialog());
		// Idling delivers the ad's end callback, which reports nativeUnityAdsEnd to the engine and
		// clears the block.
		idle();
		assertEquals("nativeUnityAdsEnd()", engine().get(engine().size() - 1));
		assertEquals(0, bladezkg.m_ShowAdsBlock);
	}

	@Test
	public void launchSendsOneAppViewAndReportsStartAndStop() throws Exception {
		launchInstalled();
		Tracker tracker = ((GoogleAnalyticsTracker)activity.getApplication()).getTracker(GoogleAnalyticsTracker.TrackerName.APP_TRACKER);
		assertEquals(1, tracker.sent.size());
		assertEquals("Test1Activity", tracker.sent.get(0).get("screen"));
		assertEquals("appview", tracker.sent.get(0).get("type"));
		controller.pause().stop();
		// Pause and stop add "stop bladezkg" after the "start bladezkg" reported at launch.
		assertEquals(Arrays.asList("start bladezkg", "stop bladezkg"), GoogleAnalytics.getInstance(activity).reports);
	}

	@Test
	public void noticeWaitsForItsPopupResource() throws Exception {
		launchInstalled();
		GameRenderer.OnShowAdbrixNotice();
		assertTrue(bladezkg.m_ShowNotice);
		assertTrue(IgawLiveOps.shownPopups.isEmpty());
		// The notice is not shown at once; m_ShowNotice stays set until the popup resource is
		// ready, here within a second of main-looper time.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList("bladeztest"), IgawLiveOps.shownPopups);
		assertFalse(bladezkg.m_ShowNotice);
		GameRenderer.OnShowAdbrixNotice();
		// A second request shows the popup straight away, with no waiting.
		assertEquals(Arrays.asList("bladeztest", "bladeztest"), IgawLiveOps.shownPopups);
	}

	@Test
	public void planetArcadeSubmitsMainScoresAndOpensAppOrPage() throws Exception {
		PlayGamesTest.addGoogleAccount();
		launchInstalled();
		GameRenderer.planetArcadeSubmitScore(1234, 1);
		GameRenderer.planetArcadeSubmitScore(99, 2);
		// Only the score sent with 2nd argument 1 is submitted; the one sent with 2 is dropped.
		assertEquals(Arrays.asList("player:1234:1"), PlanetArcadeSDK.submitted);

		GameRenderer.OnPlanetArcade();
		// Without the partner app installed, OnPlanetArcade opens a web page instead.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://click.adzcore.com/1.0.YOUR_CLICK_ID", page.getDataString());

		PackageInfo app = new PackageInfo();
		app.packageName = "net.planetarcade";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		// Installing the package with a launcher activity makes OnPlanetArcade start that activity
		// directly.
		shadowOf(activity.getPackageManager()).installPackage(app);
		ComponentName main = new ComponentName("net.planetarcade", "net.planetarcade.Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main,
				new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
		GameRenderer.OnPlanetArcade();
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void freeShopOpensThePartnerActivity() throws Exception {
		launchInstalled();
		GameRenderer.OnShowFrogFreeShop();
		idle();
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("6", shop.getStringExtra("tel"));
		assertEquals("0", shop.getStringExtra("ver"));
		assertEquals("136", shop.getStringExtra("gameidx"));
		// Passing true as the default proves popups was actually sent as false rather than
		// missing.
		assertFalse(shop.getBooleanExtra("popups", true));
	}

	@Test
	public void pagesOpenTheirAddressesAndFreeCoinAnswersZero() throws Exception {
		launchInstalled();
		GameRenderer.OnReviewPage();
		GameRenderer.OnEventPage(0);
		GameRenderer.OnEventPage(1);
		GameRenderer.OnEventPage(2);
		GameRenderer.OnMovieRun();
		idle();
		// the last one started comes first
		for (String url : new String[] { "http://youtu.be/c2BtUcGzYSY", "http://goo.gl/C6FaC", "http://goo.gl/OFUc5", "http://goo.gl/iTBXV" }) {
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(url, page.getDataString());
		}
		// Five calls start only four pages, so one of them opens nothing here.
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowLog.clear();
		GameRenderer.OnGetFreeCoin();
		idle();
		assertEquals(Arrays.asList("nativeGetFreeCoin(0)"), engine());
	}

	@Test
	public void createAdMobWorksOnItsOwn() throws Exception {
		launchInstalled();
		// A separate AdMobViewManager builds both ads through createAdMob alone, without the
		// game's entry points.
		AdMobViewManager manager = new AdMobViewManager(activity);
		manager.createAdMob();
		idle();
		AdView banner = (AdView)field(manager, "adView_Banner");
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNotNull(field(manager, "adView_FullSize"));
		ViewGroup overlay = (ViewGroup)banner.getParent();
		assertSame(activity.findViewById(android.R.id.content), overlay.getParent());
	}
}
