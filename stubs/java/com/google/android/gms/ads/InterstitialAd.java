// Stand-in for AdMob's full-screen ad (the ad service is not rebuilt): a request loads one ad at once, and
// show() shows a loaded ad once, recording it, and does nothing when none is loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private int mShown = 0;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {}
	public void setAdUnitId(String adUnitId) {}
	public void loadAd(AdRequest request) { mLoaded = true; }
	public void show() {
		if (mLoaded)
			mShown++;
		mLoaded = false;
	}
	public int getShownCount() { return mShown; }
}
