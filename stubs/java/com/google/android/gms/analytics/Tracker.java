// Stand-in for a Google Analytics tracker (the analytics service is not rebuilt): it keeps the hits it was sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private String mScreenName;
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	public void setScreenName(String screenName) { mScreenName = screenName; }

	public void send(Map<String, String> hit) {
		Map<String, String> h = new HashMap<String, String>(hit);
		h.put("screen", mScreenName);
		sent.add(h);
	}
}
