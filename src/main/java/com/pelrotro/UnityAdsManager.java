package com.pelrotro;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

/**
 * Shows Unity video ads; the end of an ad is handed to the engine through GameRenderer.OnUnityAdsEnd().
 */
public class UnityAdsManager {
	private Activity mActivity;

	public void Initialize(Activity activity, String gameId, boolean testMode) {
		mActivity = activity;
		UnityAds.initialize(activity, gameId, testMode, new UnityAds.Listener() {
			public void onAdFinished() {
				GameRenderer.OnUnityAdsEnd();
			}
		});
	}

	public void OnResume() {
		UnityAds.changeActivity(mActivity);
	}

	public void ShowAds() {
		UnityAds.show();
	}
}
