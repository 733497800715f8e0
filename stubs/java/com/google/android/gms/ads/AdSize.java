// Stand-in for AdMob's ad sizes (the ad service is not rebuilt): a banner's height in dp.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	AdSize(int heightDp) { this.heightDp = heightDp; }
}
