// Stand-in for Google Analytics (the analytics service is not rebuilt): it keeps the activity reports it was sent.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;
	public final List<String> reports = new ArrayList<String>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null)
			sInstance = new GoogleAnalytics();
		return sInstance;
	}

	public Tracker newTracker(String trackingId) { return new Tracker(); }
	public void reportActivityStart(Activity activity) { reports.add("start " + activity.getClass().getSimpleName()); }
	public void reportActivityStop(Activity activity) { reports.add("stop " + activity.getClass().getSimpleName()); }
}
