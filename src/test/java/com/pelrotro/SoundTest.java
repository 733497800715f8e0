/*
 * Checks the game's music, effect and voice playback, driven through GameRenderer's static sound
 * calls and read back from bladezkg's static players and Robolectric's MediaPlayer and SoundPool
 * shadows. The first argument of OnStartSound and OnStopSound picks music (0), effects (1) or
 * stage voices (2), and effects and voices play from the SoundPool that OnStageVoiceSet builds.
 */
package com.pelrotro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

public class SoundTest extends GameTest {
	/** Stands in the device's decoder: every placeholder plays for a second. */
	static void standInDecoder() {
		// Without this provider, Robolectric's player has no media info for the game's sources;
		// with it, every source reports 1000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
	}

	@Before
	public void launchWithSound() throws Exception {
		// Set before launchInstalled so that the launch already sees the provider and the full
		// volumes.
		standInDecoder();
		bladezkg.m_BgmVol = 1.0f;
		bladezkg.m_SoundVol = 1.0f;
		launchInstalled();
	}

	@Test
	public void musicTracksPlayLoopingAndStop() {
		// There are eight music tracks, 0 to 7. Each one loops even with 0 as the third argument,
		// and stopping it leaves the player in END, the released state.
		for (int i = 0; i < 8; i++) {
			GameRenderer.OnStartSound(0, i, 0);
			MediaPlayer track = bladezkg.m_Sound_BackGround[i];
			assertTrue(track.isLooping());
			assertEquals(State.STARTED, shadowOf(track).getState());
			assertEquals(1.0f, shadowOf(track).getLeftVolume(), 0);
			GameRenderer.OnStopSound(0, i);
			assertEquals(State.END, shadowOf(track).getState());
		}
	}

	@Test
	public void volumeIsScaledCappedAndTakenByThePlayingTrack() {
		GameRenderer.OnStartSound(0, 2, 0);
		MediaPlayer track = bladezkg.m_Sound_BackGround[2];
		// The value is a percentage: 55 gives 0.55 on the playing track, 150 is capped at 1.0, and
		// 0 silences it.
		GameRenderer.OnSetSoundVol(0, 55);
		assertEquals(0.55f, shadowOf(track).getLeftVolume(), 1e-6);
		GameRenderer.OnSetSoundVol(0, 150);
		assertEquals(1.0f, bladezkg.m_BgmVol, 0);
		GameRenderer.OnSetSoundVol(0, 0);
		assertEquals(0.0f, shadowOf(track).getLeftVolume(), 0);
		GameRenderer.OnSetSoundVol(1, 30);
		assertEquals(0.3f, bladezkg.m_SoundVol, 1e-6);
		// Kind 2 changes neither volume, so m_BgmVol stays at the 0 set above and m_SoundVol stays
		// at 0.3.
		GameRenderer.OnSetSoundVol(2, 80);
		assertEquals(0.0f, bladezkg.m_BgmVol, 0);
		assertEquals(0.3f, bladezkg.m_SoundVol, 1e-6);
	}

	@Test
	public void stageVoicesLoadPlayStopAndUnload() {
		// Stage 15 loads no voice in slot 0, and stages 6 and 7 load no effect in slot 42, where
		// -1 means empty. Deleting drops the pool and resets the load count, so each stage starts
		// from nothing.
		int[] stages = { 0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13, 14, 15 };
		for (int s : stages) {
			GameRenderer.OnStageVoiceSet(s);
			assertNotNull(bladezkg.m_SoundPool);
			assertEquals("voices of stage " + s, s != 15, bladezkg.m_Sound_id[0] != -1);
			assertEquals("effects of stage " + s, s != 6 && s != 7, bladezkg.m_Sound_eff_id[42] != -1);
			GameRenderer.OnStageVoiceDelete(0);
			assertNull(bladezkg.m_SoundPool);
			assertEquals(0, bladezkg.m_VoiceLoadCount);
		}

		GameRenderer.OnStageVoiceSet(0);
		ShadowSoundPool pool = shadowOf(bladezkg.m_SoundPool);
		// The third argument becomes SoundPool's loop count: 1 gives -1 (repeat until stopped), 0
		// plays once, and 2 stays 2.
		GameRenderer.OnStartSound(1, 42, 1);
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.shot).get(0).loop);
		GameRenderer.OnStartSound(1, 43, 0);
		assertEquals(0, pool.getResourcePlaybacks(R.raw.laser).get(0).loop);
		GameRenderer.OnStartSound(2, 3, 2);
		assertEquals(2, pool.getResourcePlaybacks(R.raw.mist01_03).get(0).loop);
		GameRenderer.OnStopSound(1, 42);
		GameRenderer.OnStopSound(2, 3);
		assertEquals(-1, bladezkg.m_Stream_eff_id[42]);
		assertEquals(-1, bladezkg.m_Stream_id[3]);
	}

	@Test
	public void pauseStopsSoundsAndResumeRestartsMusic() {
		// On pause the music player is paused, not released, so resume can restart it, while
		// effect and voice streams are stopped and their ids reset to -1.
		GameRenderer.OnStartSound(0, 1, 0);
		GameRenderer.OnStageVoiceSet(10);
		GameRenderer.OnStartSound(1, 42, 0);
		GameRenderer.OnStartSound(2, 5, 0);
		controller.pause();
		assertEquals(State.PAUSED, shadowOf(bladezkg.m_Sound_BackGround[1]).getState());
		assertEquals(-1, bladezkg.m_Stream_eff_id[42]);
		assertEquals(-1, bladezkg.m_Stream_id[5]);
		controller.resume();
		assertEquals(State.STARTED, shadowOf(bladezkg.m_Sound_BackGround[1]).getState());
	}
}
