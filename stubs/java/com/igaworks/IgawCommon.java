// Stand-in for IGAWorks' common SDK (the partner service is not rebuilt): it keeps the user id and session state.
package com.igaworks;

import android.app.Activity;

public class IgawCommon {
	public static String userId;
	public static boolean inSession = false;

	public static void startApplication(Activity activity) {}
	public static void setUserId(String id) { userId = id; }
	public static void startSession(Activity activity) { inSession = true; }
	public static void endSession() { inSession = false; }
}
