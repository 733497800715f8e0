// Stand-in for AdMob's full-screen ad (the ad service is not rebuilt): show() records that it is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private int mShown = 0;

	public InterstitialAd(Context context) {}
	public void setAdUnitId(String adUnitId) {}
	public void loadAd(AdRequest request) {}
	public void show() { mShown++; }
	public int getShownCount() { return mShown; }
}
