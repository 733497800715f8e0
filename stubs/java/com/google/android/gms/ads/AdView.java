// Stand-in for AdMob's banner view (the ad service is not rebuilt): a plain view of one solid colour; loading
// a request reports onAdLoaded to its listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdSize mAdSize = AdSize.SMART_BANNER;
	private AdListener mListener;
	private boolean mPaused = false;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
	}

	public void setAdUnitId(String adUnitId) {}
	public void setAdSize(AdSize size) { mAdSize = size; }
	public void setAdListener(AdListener listener) { mListener = listener; }

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onAdLoaded();
			}
		});
	}

	public void pause() { mPaused = true; }
	public void resume() { mPaused = false; }
	public boolean isPaused() { return mPaused; }
	public void destroy() { mListener = null; }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int)(mAdSize.heightDp * getResources().getDisplayMetrics().density);
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), height);
	}
}
