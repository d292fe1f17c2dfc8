package com.garrozo.IVictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The rules the play jobs rest on, part by part, with the game's own art. */
public class RulesTest extends GameTest {
	private final RainGameBitmaps lib = new RainGameBitmaps();
	private final RainGameBitmaps.RainGameBitmaps_Master art = lib.mBtmap_Master;

	private static Bitmap art(String name) {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", "com.garrozo.IVictor"));
	}

	private static void fill(Bitmap[] frames, String name) {
		for (int i = 0; i < frames.length; i++)
			frames[i] = art(name);
	}

	/** The master on a 320 x 480 surface, with skills 0 to 3 as loadGameRes sets them. */
	private RainGamePart_Master master() {
		fill(art.mBtmapNone, "master_none_01");
		fill(art.mBtmapSkillTop, "master_skilltop_01");
		fill(art.mBtmapSkillBottom, "master_skillbottom_01");
		int[] power = {0, 3, 10, 25};
		String[] effects = {"skill2_01", "skill1_01", "skill3_01", "skill4_01"};
		for (int i = 0; i < 4; i++) {
			RainGameBitmaps.RainGameBitmaps_Master.Master_Skill skill = art.mSkillList[i];
			fill(skill.mBtmaps, effects[i]);
			fill(skill.mICOBtmaps.BitmapNone, "skill" + (i + 1) + "_ico_none01");
			fill(skill.mICOBtmaps.BitmapSel, "skill" + (i + 1) + "_ico_sel01");
			fill(skill.mICOBtmaps.BitmapAct, "skill" + (i + 1) + "_ico_act01");
			skill.mValign = RainGameBitmaps.RainGameBitmaps_Master.Master_Skill.VALIGN_BOTTOM_BOTTOM;
			skill.mPowerNum = power[i];
			skill.mSingMode = i != 1;
		}
		art.mSkillList[2].mIsAttack = false;
		art.mSkillList[2].mValidTime = 3500;
		RainGamePart_Master master = new RainGamePart_Master(art);
		master.reStart(new Rect(0, 0, 320, 445), 1, -0.2f);
		return master;
	}

	private static Canvas canvas() {
		return new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
	}

	private static String drawn(RainGamePart_Frame frame) {
		Canvas canvas = canvas();
		frame.drawCurrent(canvas);
		return Shadows.shadowOf(canvas).getDescription() + "\ntext "
				+ Shadows.shadowOf(canvas).getDrawnTextEvent(0).text;
	}

	@Test
	public void masterStateFollowsTheStartAndEndLines() {
		RainGamePart_Master master = master();
		// (445 - 50) / 1.5 = 263; the start line is 445 - 50, the end line 50 / 5 above the top.
		assertEquals(263, master.getTop());
		assertEquals(0, master.getState());
		master.operatePos(0, 131);
		assertEquals(0, master.getState());
		master.operatePos(0, 1);
		assertEquals(1, master.getState());
		master.operatePos(0, -405);
		assertEquals(-1, master.getState());
	}

	@Test
	public void bodyHitsNeedTheInsetsAndDepthAndAttackingSkillsCatchFirst() {
		RainGamePart_Master master = master();
		// The master spans x 140 to 180 from y 263.
		assertEquals(2, master.isValidBound(new Rect(150, 270, 162, 289)));
		assertEquals(0, master.isValidBound(new Rect(150, 268, 162, 288)));
		assertEquals(0, master.isValidBound(new Rect(143, 270, 155, 289)));
		assertEquals(0, master.isValidBound(new Rect(165, 270, 177, 289)));
		master.addSkill(2);
		assertEquals(2, master.isValidBound(new Rect(150, 270, 162, 289)));
		master.addSkill(0);
		assertEquals(1, master.isValidBound(new Rect(150, 270, 162, 289)));
		assertEquals(1, master.isValidBound(new Rect(120, 280, 132, 300)));
	}

	@Test
	public void singleSkillsAreRefusedWhileInUseUntilRetrieved() {
		RainGamePart_Master master = master();
		Canvas canvas = canvas();
		assertEquals(1, master.addSkill(1));
		assertEquals(1, master.addSkill(1));
		assertEquals(RainGamePart_Master.MASTER_MODE_MOTION_SKILLTOP, master.getMode());
		assertEquals(1, master.addSkill(2));
		assertEquals(RainGamePart_Master.MASTER_MODE_MOTION_SKILLBOTTOM, master.getMode());
		assertEquals(0, master.addSkill(2));
		// The shield, added in the same frame and lasting as long, ends with the sink.
		art.mSkillList[0].mValidTime = 3500;
		master.addSkill(0);
		// Skill 2 turns the drift of -0.2 into +0.5 a frame while it lasts.
		float y = master.m_y;
		master.drawNext(canvas);
		assertEquals(y + 0.5f, master.m_y, 0.001f);
		master.retrieveSkill();
		// 3500 ms at 38 ms a frame: the 93rd frame ends it.
		for (int i = 1; i < 92; i++) {
			master.drawNext(canvas);
			master.retrieveSkill();
		}
		assertTrue(art.mSkillList[2].mIsUse);
		master.drawNext(canvas);
		master.retrieveSkill();
		assertFalse(art.mSkillList[2].mIsUse);
		assertFalse(art.mSkillList[0].mIsUse);
		y = master.m_y;
		master.drawNext(canvas);
		assertEquals(y - 0.2f, master.m_y, 0.001f);
		assertEquals(1, master.addSkill(2));
	}

	@Test
	public void skillIconsFollowPowerAndSelectionSkipsHiddenOnes() {
		master();
		RainGameSkill_SelIcos icos = new RainGameSkill_SelIcos(art, 10, 15);
		assertEquals(-1, icos.selGetCurSkillIco());
		icos.retrieveSkillIcos(9);
		assertEquals(0, icos.selGetCurSkillIco());
		icos.selNextSkillIco();
		assertEquals(1, icos.selGetCurSkillIco());
		// Wraps past the icons that the power hides.
		icos.selNextSkillIco();
		assertEquals(0, icos.selGetCurSkillIco());
		icos.retrieveSkillIcos(100);
		icos.selNextSkillIco();
		icos.selNextSkillIco();
		assertEquals(2, icos.selGetCurSkillIco());
		assertEquals(10, icos.selActSkillIco(2));
		assertEquals(-1, icos.selGetCurSkillIco());
		art.mSkillList[2].mIsUse = true;
		Canvas canvas = canvas();
		for (int i = 0; i < 3; i++)
			icos.drawNext(canvas);
		icos.retrieveSkillIcos(100);
		// The used single skill stays hidden and takes no space; the first shown icon is selected.
		assertEquals(0, icos.selGetCurSkillIco());
		icos.drawCurrent(canvas = canvas());
		String drawn = Shadows.shadowOf(canvas).getDescription();
		assertTrue(drawn.contains("skill1_ico_sel01 at (10,15)"));
		assertTrue(drawn.contains("skill2_ico_none01 at (10,47)"));
		assertTrue(drawn.contains("skill4_ico_none01 at (10,79)"));
		assertFalse(drawn.contains("skill3_ico"));
	}

	@Test
	public void rainsLoopWhileFallingAndEndOnceAfterCatchHitOrPass() {
		RainGameBitmaps.RainGameBitmaps_Rain frames = lib.mBtmap_Rains[0];
		fill(frames.mBtmapRun, "rain_run01");
		fill(frames.mBtmapOk, "rain_ok01");
		RainGamePart_Rain rain = new RainGamePart_Rain(frames, 50, -20, 0, 4);
		assertEquals(-1, rain.m_skillID);
		Canvas canvas = canvas();
		for (int i = 0; i < 7; i++) {
			rain.drawNext(canvas);
			rain.nextBitmap();
		}
		assertEquals(RainGamePart_Rain.RAIN_MODE_RUN, rain.getMode());
		assertEquals(8, rain.getTop());
		rain.setMode(RainGamePart_Rain.RAIN_MODE_OK, 0, -5);
		for (int i = 0; i < 5; i++)
			rain.nextBitmap();
		assertEquals(RainGamePart_Rain.RAIN_MODE_OK, rain.getMode());
		rain.nextBitmap();
		assertEquals(RainGamePart_Rain.RAIN_MODE_OVER, rain.getMode());
		rain.reStart(frames, 10, -30, 5, 0, 3);
		assertEquals(RainGamePart_Rain.RAIN_MODE_RUN, rain.getMode());
		assertEquals(5, rain.m_skillID);
	}

	@Test
	public void frameAndWaterShowTheirTexts() {
		RainGamePart_Frame frame = new RainGamePart_Frame(lib.mBtmap_Frame);
		lib.mBtmap_Frame.mBtmapFrame = art("gameframe");
		lib.mBtmap_Frame.mBtmapBar = art("frame_bar");
		lib.mBtmap_Frame.mBtmapBackBar = art("frame_backbar");
		lib.mBtmap_Frame.mBtmapPrssBar = art("frame_prssbar");
		frame.reStart(new Rect(0, 0, 320, 480), 2, 3);
		frame.setState(0.5f, 7);
		String drawn = drawn(frame);
		assertTrue(drawn.contains("frame_prssbar at (10,446) with height=30 and width=102"));
		assertTrue(drawn.endsWith("text 7"));

		RainGamePart_Water water = new RainGamePart_Water(lib.mBtmap_Water);
		fill(lib.mBtmap_Water.mBtmapsNone, "water01");
		water.reStart(0, 300);
		Canvas canvas = canvas();
		// Each frame counts 38 ms: the 27th shows the rise of the last second.
		for (int i = 1; i <= 27; i++) {
			water.m_y = 300 - i;
			water.drawNext(canvas);
		}
		int last = Shadows.shadowOf(canvas).getTextHistoryCount() - 1;
		assertEquals("", Shadows.shadowOf(canvas).getDrawnTextEvent(last - 1).text);
		assertEquals("Water Level:27.00m/s", Shadows.shadowOf(canvas).getDrawnTextEvent(last).text);
	}
}
