package com.pelrotro;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartupTest extends GameTest {
	@Test
	public void secondLaunchGoesStraightToGlView() throws Exception {
		launchInstalled();
		System.out.println(engine());
		assertTrue(engine().contains("nativeStart(0)"));
	}
}
