package com.pelrotro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Shared launch of the game as Android does it, each test as a fresh process of the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	static final File FILES = new File("/data/data/com.pelrotro/files");

	ActivityController<bladezkg> controller;
	bladezkg activity;

	@Before
	public void freshProcess() throws Exception {
		delete(FILES);
		FILES.getParentFile().mkdirs();
		bladezkg.m_ShowAdsBlock = 0;
		bladezkg.m_ShowMessageBoxFlag = 0;
		bladezkg.m_LoadNotice = false;
		bladezkg.m_ShowNotice = false;
		ShadowLog.clear();
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	/** Launches with the game data already installed, so the GL view is the content. */
	bladezkg launchInstalled() throws IOException {
		FILES.mkdirs();
		new FileOutputStream(new File(FILES, "ver0110.dat")).close();
		return launch();
	}

	bladezkg launch() {
		controller = Robolectric.buildActivity(bladezkg.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	static Context androidContext() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What reached the engine stand-in, one call a line. */
	static List<String> engine() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bitmagelib"))
			calls.add(item.msg);
		return calls;
	}
}
