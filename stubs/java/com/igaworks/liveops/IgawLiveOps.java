// Stand-in for IGAWorks' LiveOps popups (the partner service is not rebuilt): a requested popup resource
// arrives half a second later on the main thread, and showPopUp records the popups shown.
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

import java.util.ArrayList;
import java.util.List;

public class IgawLiveOps {
	public static final List<String> shownPopups = new ArrayList<String>();

	public static void initialize(Context context) {}
	public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {}
	public static void resume(Activity activity) {}

	public static void requestPopupResource(Context context, final LiveOpsPopupResourceEventListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				listener.onReceiveResource(true);
			}
		}, 500);
	}

	public static void showPopUp(Context context, String popupName, Object closeListener) {
		shownPopups.add(popupName);
	}
}
