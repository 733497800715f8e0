// Stand-in for the Planet Arcade SDK (the partner service is not rebuilt): it keeps the scores submitted.
package jp.co.adways.planetarcade;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PlanetArcadeSDK {
	public static final List<String> submitted = new ArrayList<String>();

	public static void setDebugMode(boolean debug) {}
	public static void sdkInitialize(Context context) {}

	public static void submitScore(Context context, String userId, String mainScore, String subScore) {
		submitted.add(userId + ":" + mainScore + ":" + subScore);
	}
}
