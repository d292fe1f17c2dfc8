package com.garrozo.IVictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Play: each job in a game started at Easy through the menu, behind the accepted EULA. On a
 * 320 x 480 surface the bar's fill spans 10 to 224 px at full power; on one 100 px wide, the
 * shield covers every drop's path.
 */
public class PlayTest extends GameTest {
	private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
	private static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
	private static final int UP = KeyEvent.KEYCODE_DPAD_UP;
	private static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	private static final int CENTER = KeyEvent.KEYCODE_DPAD_CENTER;

	@Test
	public void dpadMovesTheMasterWithinItsBoundsWhileHeld() {
		Phone phone = Phone.playEasy(320, 480);
		int x = Phone.at(phone.nextFrame(), "master_\\w+")[0];
		assertEquals(140, x);
		phone.key(LEFT);
		for (String frame : phone.frames(12)) {
			int next = Phone.at(frame, "master_left_\\d+")[0];
			assertTrue(next == x - 18 || next == x);
			x = next;
		}
		// Bounds are -20 and 300 for a 40 px master: one more step would pass -20.
		assertEquals(-4, x);
		phone.keyUp(LEFT);
		phone.key(RIGHT);
		phone.frames(3);
		phone.keyUp(RIGHT);
		String stopped = phone.nextFrame();
		x = Phone.at(stopped, "master_none_\\d+")[0];
		assertEquals(0, (x + 4) % 18);
		assertEquals(x, Phone.at(phone.nextFrame(), "master_\\w+")[0]);
	}

	@Test
	public void dropsHitTheMasterOrPassTheWaterAndLiftHim() {
		Phone phone = Phone.playEasy(100, 480);
		String dead = phone.frame(f -> f.contains("rain_dead01"));
		// Full power fills 10 to 70 px here; each drop that turned dead cost 5 of 100.
		int hits = dead.split("rain_dead01", -1).length - 1;
		assertEquals(0, Phone.count(dead));
		assertTrue(Phone.shows(dead, 70, 100 - 5 * hits));
		String end = phone.frame(f -> f.contains("rain_end01") && !phone.previous.contains("rain_end01"));
		assertTrue(Phone.at(phone.previous, "master_\\w+")[1] - Phone.at(end, "master_\\w+")[1] >= 2);
		// The water's top follows the master's bottom.
		assertEquals(Phone.at(end, "master_\\w+")[1] + 50, Phone.at(end, "water0\\d")[1], 1);
		assertTrue(phone.frame(f -> f.contains("text Water Level:")).matches("(?s).*text Water Level:\\d+\\.\\d\\dm/s.*"));
	}

	@Test
	public void skillsAreSelectedAndCastWithTheirPower() {
		// On a tall surface no drop reaches the master for the first seconds.
		Phone phone = Phone.playEasy(320, 960);
		assertEquals(15, Phone.at(phone.nextFrame(), "skill1_ico_sel\\d+")[1]);
		phone.key(DOWN);
		String selected = phone.frame(f -> Phone.draws(f, "skill2_ico_sel"));
		assertEquals(47, Phone.at(selected, "skill2_ico_sel\\d+")[1]);
		assertEquals(15, Phone.at(selected, "skill1_ico_none01")[1]);

		phone.cast("skill3");
		String lowering = phone.frame(f -> Phone.shows(f, 224, 90));
		assertTrue(Phone.draws(lowering, "skill3_0\\d"));
		int water = Phone.at(lowering, "water0\\d")[1];
		assertTrue(Phone.at(phone.frames(20).get(19), "water0\\d")[1] > water);

		phone.cast("skill2");
		String flying = phone.frame(f -> Phone.shows(f, 224, 87));
		int y = Phone.at(flying, "skill1_0\\d")[1];
		assertEquals(y - 25, Phone.at(phone.nextFrame(), "skill1_0\\d")[1]);

		phone.cast("skill4");
		phone.key(UP);
		String wave = phone.frame(f -> Phone.shows(f, 224, 62));
		y = Phone.at(wave, "skill4_0\\d")[1];
		assertEquals(y - 30, Phone.at(phone.nextFrame(), "skill4_0\\d")[1]);
		// The second press was refused: nothing more is spent.
		for (String frame : phone.frames(5))
			assertTrue(Phone.shows(frame, 224, 62));
	}

	@Test
	public void shieldCatchesDropsAndTheFiftiethBringsASkillDrop() {
		Phone phone = Phone.playEasy(100, 480);
		phone.cast("skill1");
		phone.frame(f -> Phone.draws(f, "skill2_0\\d"));
		phone.cast("skill2");
		String caught = phone.frame(f -> f.contains("rain_ok01"));
		// Each catch counts and adds 1 power to the 97 left.
		assertTrue(Phone.count(caught) > 0);
		assertTrue(Phone.shows(caught, 70, 97));
		// Recast the shield whenever it ends, until a skill drop falls and is caught.
		long end = System.currentTimeMillis() + 60000;
		String frame = phone.nextFrame();
		while (!Phone.draws(frame, "skill[678]_0\\d")) {
			assertTrue("no skill drop caught", System.currentTimeMillis() < end);
			if (!Phone.draws(frame, "skill2_0\\d") && Phone.draws(frame, "skill1_ico_"))
				phone.cast("skill1");
			frame = phone.nextFrame();
		}
		assertTrue(Phone.count(frame) >= 50);
	}

	@Test
	public void pauseStopsTheSceneAndResumesOrReturnsToTheMenu() {
		Phone phone = Phone.playEasy(320, 480);
		phone.key(CENTER);
		String paused = phone.frame(f -> Phone.draws(f, "gamebox_pause"));
		assertEquals(paused, phone.nextFrame());
		assertEquals("pause", last(Phone.Speaker.events));
		phone.key(UP);
		String resumed = phone.frame(f -> !Phone.draws(f, "gamebox_pause"));
		assertNotEquals(resumed, phone.nextFrame());
		assertEquals("resume", last(Phone.Speaker.events));
		phone.key(CENTER);
		phone.frame(f -> Phone.draws(f, "gamebox_pause"));
		phone.key(DOWN);
		phone.awaitMenu();
		assertFalse(Phone.draws(phone.nextFrame(), "master"));
	}

	@Test
	public void gameOverWhenLiftedToTheTopThenRestartOrMenu() {
		// A short surface: the master starts 60 px below the top line.
		Phone phone = Phone.playEasy(320, 160);
		phone.frame(f -> Phone.draws(f, "gamebox_over"));
		assertEquals("pause", last(Phone.Speaker.events));
		phone.key(UP);
		String restarted = phone.frame(f -> Phone.draws(f, "rain_run"));
		assertEquals(50, Phone.at(restarted, "master_\\w+")[1], 1);
		assertTrue(restarted.contains("text Difficulty:1 - Level:1"));
		phone.frame(f -> Phone.draws(f, "gamebox_over"));
		phone.key(DOWN);
		phone.awaitMenu();
	}

	@Test
	public void stagesPassWhenTheMasterSinksUntilTheTrialEnds() {
		Phone phone = Phone.playEasy(100, 160);
		for (int stage = 1; stage <= 3; stage++) {
			String play = phone.frame(f -> Phone.draws(f, "rain_run"));
			assertTrue(play.contains("text Difficulty:1 - Level:" + stage));
			assertTrue(Phone.draws(play, "mbk" + stage + "_01"));
			// The shield keeps every drop off; skill 2 sinks the master half a pixel a frame.
			phone.cast("skill1");
			phone.cast("skill3");
			phone.frame(f -> Phone.draws(f, "master_fly"));
			phone.frame(f -> Phone.draws(f, "gamebox_pass"));
			List<String> events = Phone.Speaker.events;
			assertEquals("pause", events.get(events.lastIndexOf("play fly") - 1));
			phone.key(UP);
		}
		phone.awaitMenu();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("please purchase official version!"));
	}

	@Test
	public void soundPlaysEffectsOverLoopingMusic() {
		Phone phone = Phone.playEasy(100, 160);
		assertEquals("play music looping", Phone.Speaker.events.get(0));
		// The music follows the system's music volume, as a share of its maximum of 15.
		AudioManager audio = (AudioManager) phone.game.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		phone.frames(2);
		assertEquals(0.4f, Phone.Speaker.volumes.get(Phone.Speaker.volumes.size() - 1), 0.001f);
		phone.frame(f -> f.contains("rain_end01"));
		phone.frame(f -> f.contains("rain_dead01"));
		phone.key(DOWN);
		phone.key(UP);
		phone.frame(f -> Phone.draws(f, "skill1_0\\d"));
		phone.cast("skill1");
		phone.frame(f -> f.contains("rain_ok01"));
		phone.frames(2);
		List<String> events = Phone.Speaker.events;
		assertTrue(events.contains("play skill2"));
		assertTrue(events.contains("play skill1"));
		assertTrue(events.contains("play rain_ok"));
		assertTrue(events.contains("play rain_end"));
		assertTrue(events.contains("play rain_dead"));
	}

	@Test
	public void soundOffPlaysNothing() {
		Phone phone = Phone.startAccepted();
		phone.surfaceCreated(100, 160);
		phone.click(R.id.CheckBox01);
		phone.start();
		phone.key(UP);
		// The shield that UP casts may catch every drop until the game ends, so a catch counts too.
		phone.frame(f -> Phone.draws(f, "rain_(ok|end|dead)01"));
		phone.frames(2);
		assertTrue(Phone.Speaker.events.isEmpty());
	}

	@Test
	public void surfaceDestroyedStopsTheGameAndTheNextStageTakesTheNewSize() {
		Phone phone = Phone.playEasy(320, 480);
		phone.surfaceDestroyed();
		// A frame the thread had begun before the callback may still be posted.
		Phone.sleep(200);
		int drawn = phone.holder.frames();
		Phone.sleep(400);
		assertEquals(drawn, phone.holder.frames());
		assertEquals("pause", last(Phone.Speaker.events));
		String before = phone.holder.frame(drawn - 1);
		phone.surfaceCreated(200, 300);
		String after = phone.nextFrame();
		assertEquals("resume", last(Phone.Speaker.events));
		assertEquals(Phone.at(before, "master_\\w+")[1], Phone.at(after, "master_\\w+")[1], 1);
		phone.key(CENTER);
		phone.key(DOWN);
		phone.awaitMenu();
		phone.start();
		assertTrue(phone.frame(f -> Phone.draws(f, "rain_run")).contains("frame_backbar at (0,266) with height=30 and width=200"));
	}

	private static String last(List<String> events) {
		return events.get(events.size() - 1);
	}
}
