// Stand-in for Unity Ads (the ad service is not rebuilt): show() runs an ad that ends later on the main thread
// and reports its end to the listener given at initialize.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
	public interface Listener {
		void onAdFinished();
	}

	private static Listener sListener;
	private static Activity sActivity;

	public static void initialize(Activity activity, String gameId, boolean testMode, Listener listener) {
		sActivity = activity;
		sListener = listener;
	}

	public static void changeActivity(Activity activity) {
		sActivity = activity;
	}

	public static boolean show() {
		if (sActivity == null || sListener == null)
			return false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				sListener.onAdFinished();
			}
		});
		return true;
	}
}
