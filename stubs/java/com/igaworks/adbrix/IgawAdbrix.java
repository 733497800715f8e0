// Stand-in for IGAWorks' Adbrix analytics (the partner service is not rebuilt): it keeps the events it was sent.
package com.igaworks.adbrix;

import java.util.ArrayList;
import java.util.List;

public class IgawAdbrix {
	public static final List<String> events = new ArrayList<String>();

	public static void firstTimeExperience(String name) { events.add(name); }
}
