/*
 * Controls the player figure: its position and movement limits inside the play area, its animation
 * modes, and the list of active skill effects drawn around it. reStart places the figure and sets
 * the limits, and setMode chooses the frame set and per-frame offsets. Each drawNext applies the
 * horizontal move within the limits plus the automatic, skill and manual vertical offsets, draws
 * the figure and then its skills. addSkill starts an effect and queues its sound, retrieveSkill
 * drops expired effects, and isValidBound tests a rectangle against the skills and the figure.
 */
package com.garrozo.IVictor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.garrozo.IVictor.RainGameBitmaps.RainGameBitmaps_Master.Master_Skill;

import java.util.Vector;

class RainGamePart_Master {
	/* Fields */
	private int m_starty;
	private int m_endy;
	private float m_skill_offsetY = 0;

	private int m_startx;
	private int m_endx;

	public float m_x = 0;
	public float m_y = 0;

	private float m_autooffsety = 0;
	private int m_offsetX = 0;
	private int m_offsetY = 0;

	public static final int MASTER_MODE_NONE = 1;
	public static final int MASTER_MODE_LEFT = 2;
	public static final int MASTER_MODE_RIGHT = 3;
	public static final int MASTER_MODE_FLY = 4;
	public static final int MASTER_MODE_MOTION_SKILLTOP = 5;
	public static final int MASTER_MODE_MOTION_SKILLBOTTOM = 6;

	private int m_mode = 0;
	private int m_index = 0;
	private int m_count = RainGameBitmaps.RainGameBitmaps_Master.MASTER_NONE_ARRAY_COUNT;
	private Bitmap[] m_bitmaps;

	private Vector<MasterPart_Skill> m_Skills = new Vector<MasterPart_Skill>();
	private int m_tempskilltype = 0;
	private int m_PlaySoundID = -1;
	/**************************** Methods *****************************************/
	RainGameBitmaps.RainGameBitmaps_Master m_master_bitmaps;

	// ////////////////////////////////////////////
	// Construct
	RainGamePart_Master(RainGameBitmaps.RainGameBitmaps_Master bts) {
		m_master_bitmaps = bts;
		// The mode field starts at 0, so this call always counts as a change and loads the NONE
		// frames that the size getters need.
		setMode(MASTER_MODE_NONE, 0, 0);
	}

	public int getState() {
		// Returns 1 when the figure's top is at or below m_starty, -1 when it is at or above
		// m_endy, and 0 in between.
		return m_y >= m_starty ? 1 : (m_y <= m_endy ? -1 : 0);
	}
	
	public boolean isFlyOk(){
		// True once the figure's bottom has risen above m_endy, i.e. the whole figure is beyond
		// the upper limit.
		return getBottom()<m_endy;
	}

	// //////////////////////////////////////////////
	// public methods
	public void reStart(Rect r, int skill_tollgate, float auto_offsetY) {
		// Centres horizontally and puts the top at the free height divided by 1.5, e.g. an 800 px
		// area and a 100 px frame give 700/1.5 = 466.
		m_x = (r.width() - getWidth()) / 2;
		m_y = (int) ((r.height() - getHeight()) / 1.5);

		// The upper limit lets the figure rise a fifth of its height above the area; the lower
		// limit is where its bottom meets the area's bottom.
		m_endy = r.top - getHeight() / 5;
		m_starty = r.bottom - getHeight();

		// Both horizontal limits are shifted left by half the figure width, and drawNext only
		// moves strictly between them.
		m_startx = r.left - getWidth() / 2;
		m_endx = r.right - getWidth() / 2;
		m_skill_offsetY = 0;
		m_autooffsety = auto_offsetY;
		setMode(MASTER_MODE_NONE, 0, 0);
	}

	public void setAutoOffsetY(float auto_offsetY) {
		m_autooffsety = auto_offsetY;
	}

	public void operatePos(int offsetX, int offsetY) {
		m_x += offsetX;
		m_y += offsetY;
	}

	public int getLeft() {
		return (int) m_x;
	}

	public int getTop() {
		return (int) m_y;
	}

	public int getWidth() {
		return getBitmap().getWidth();
	}

	public int getHeight() {
		return getBitmap().getHeight();
	}

	public int getRight() {
		return (int) (m_x + getBitmap().getWidth());
	}

	public int getBottom() {
		return (int) (m_y + getBitmap().getHeight());
	}

	public Rect getRect() {
		return new Rect((int) m_x, (int) m_y,
				(int) m_x + getBitmap().getWidth(), (int) m_y
						+ getBitmap().getHeight());
	}

	private void actMotion(int motionID) {
		setMode(motionID, m_offsetX, m_offsetY);
	}

	// //////////////////////////////////////////////
	// bitmap mode
	public void setMode(int m, int offsetx, int offsety) {
		m_offsetX = offsetx;
		m_offsetY = offsety;

		// Offsets always update, but frames reset only on a real mode change, so a repeated call
		// with the same mode keeps the animation running.
		if (m != m_mode) {
			m_mode = m;
			switch (m_mode) {
			case MASTER_MODE_NONE:
				m_index = 0;
				m_bitmaps = m_master_bitmaps.mBtmapNone;
				m_count = RainGameBitmaps.RainGameBitmaps_Master.MASTER_NONE_ARRAY_COUNT;
				break;
			case MASTER_MODE_LEFT:
				m_index = 0;
				m_bitmaps = m_master_bitmaps.mBtmapLeft;
				m_count = RainGameBitmaps.RainGameBitmaps_Master.MASTER_LEFT_ARRAY_COUNT;
				break;
			case MASTER_MODE_RIGHT:
				m_index = 0;
				m_bitmaps = m_master_bitmaps.mBtmapRight;
				m_count = RainGameBitmaps.RainGameBitmaps_Master.MASTER_RIGHT_ARRAY_COUNT;
				break;
			case MASTER_MODE_FLY:
				m_index = 0;
				m_bitmaps = m_master_bitmaps.mBtmapFly;
				m_count = RainGameBitmaps.RainGameBitmaps_Master.MASTER_FLY_ARRAY_COUNT;
				break;
			case MASTER_MODE_MOTION_SKILLTOP:
				m_index = 0;
				m_bitmaps = m_master_bitmaps.mBtmapSkillTop;
				m_count = RainGameBitmaps.RainGameBitmaps_Master.MASTER_SKILLTOP_ARRAY_COUNT;
				break;
			case MASTER_MODE_MOTION_SKILLBOTTOM:
				m_index = 0;
				m_bitmaps = m_master_bitmaps.mBtmapSkillBottom;
				m_count = RainGameBitmaps.RainGameBitmaps_Master.MASTER_SKILLBOTTOM_ARRAY_COUNT;
				break;
			}
		}
	}

	public int getMode() {
		return m_mode;
	}

	public Bitmap getBitmap() {
		return m_bitmaps[m_index];
	}

	public void nextBitmap() {
		// Looping modes return to frame 0, while the two skill motions play once and then fall
		// back to MASTER_MODE_NONE with the current offsets kept.
		if (m_index + 1 < m_count) {
			m_index++;
		} else {
			switch (m_mode) {
			case MASTER_MODE_NONE:
				m_index = 0;
				break;
			case MASTER_MODE_LEFT:
				m_index = 0;
				break;
			case MASTER_MODE_RIGHT:
				m_index = 0;
				break;
			case MASTER_MODE_FLY:
				m_index = 0;
				break;
			case MASTER_MODE_MOTION_SKILLTOP:
				m_index = 0;
				setMode(MASTER_MODE_NONE, m_offsetX, m_offsetY);
				break;
			case MASTER_MODE_MOTION_SKILLBOTTOM:
				m_index = 0;
				setMode(MASTER_MODE_NONE, m_offsetX, m_offsetY);
				break;
			}
		}
	}

	// //////////////////////////////////////////////////////
	// drawNext to the canvas
	public void drawNext(Canvas c) {
		// A horizontal step that would reach or pass either limit is skipped for this frame; the
		// vertical move always applies.
		if (m_x + m_offsetX < m_endx && m_x + m_offsetX > m_startx)
			m_x += m_offsetX;
		m_y += m_autooffsety + m_skill_offsetY + m_offsetY;
		c.drawBitmap(getBitmap(), m_x, m_y, null);
		// Skills are drawn after the figure, so they appear on top of it.
		drawNext_Skill(c);
	}

	// drawcurrent to the canvas
	public void drawCurrent(Canvas c) {
		c.drawBitmap(getBitmap(), m_x, m_y, null);
		drawCurrent_Skill(c);
	}

	// ///////////////////////////////////////////////
	// add a new skill
	public int addSkill(int skilltype) {
		// A single-mode skill that is already in use is refused with 0; otherwise the skill starts
		// and 1 is returned.
		if (m_master_bitmaps.mSkillList[skilltype].mSingMode
				&& m_master_bitmaps.mSkillList[skilltype].mIsUse)
			return 0;
		synchronized (m_Skills) {
			if (skilltype == 2) {
				// Skill type 2 cancels the automatic drift and leaves 0.5 px per frame, e.g. a
				// drift of 3 makes this -2.5, so the net move is 0.5 plus the manual offset.
				m_skill_offsetY = (float) (-m_autooffsety + 0.5);
				actMotion(MASTER_MODE_MOTION_SKILLBOTTOM);
			} else
				actMotion(MASTER_MODE_MOTION_SKILLTOP);
			m_Skills.add(new MasterPart_Skill(
					m_master_bitmaps.mSkillList[skilltype], skilltype,
					getRect()));
			m_master_bitmaps.mSkillList[skilltype].mIsUse = true;
			// Only one sound id is held, so a second skill before actSound replaces the first.
			addSound(m_master_bitmaps.mSkillList[skilltype].mSoundID);
			return 1;
		}
	}

	// //////////////////////////////////////////////////
	// clear
	public void clearSkills() {
		m_Skills.clear();
		// Skill types index mSkillList directly.
		for (int i = 0; i < RainGameBitmaps.RainGameBitmaps_Master.MASTER_SKILL_ARRAY_COUNT; i++)
			m_master_bitmaps.mSkillList[i].mIsUse = false;
		// Resets the drift change made by type 2, since retrieveSkill will no longer see those
		// skills.
		m_skill_offsetY = 0;
	}

	// /////////////////////////////////////////////////
	// retrieve
	public void retrieveSkill() {
		synchronized (m_Skills) {
			for (int i = 0; i < m_Skills.size(); i++) {
				if (m_Skills.get(i).isOver()) {
					m_tempskilltype = m_Skills.get(i).getSkillType();
					m_master_bitmaps.mSkillList[m_tempskilltype].mIsUse = false;
					if (m_tempskilltype == 2) {
						m_skill_offsetY = 0;
					}
					// Decrementing i after the removal makes the loop re-check the element that
					// shifted into this slot.
					m_Skills.remove(i--);
				}
			}
		}
	}

	// ////////////////////////////////////////////
	// DrawNext
	private void drawNext_Skill(Canvas c) {
		Rect r = getRect();
		// Skills anchor to the figure's rectangle with its top lowered by 10 px; each skill is
		// drawn and then moved to its next frame.
		r.top += 10;
		for (int i = 0; i < m_Skills.size(); i++) {
			m_Skills.get(i).drawNext(c, r);
			m_Skills.get(i).nextBitmap();
		}
	}

	// //////////////////////////////////////////
	// drawCurrent to the Canvas
	private void drawCurrent_Skill(Canvas c) {
		for (int i = 0; i < m_Skills.size(); i++) {
			m_Skills.get(i).drawCurrent(c);
		}
	}

	// /////////////////////////////////////////////////
	// valid Bound
	public int isValidBound(Rect r) {
		synchronized (m_Skills) {
			for (int i = 0; i < m_Skills.size(); i++) {
				if (m_Skills.get(i).isValidBound(r))
					return 1;
			}
		}
		// Result 1 means an attacking skill overlaps r. Result 2 means r reaches more than 25 px
		// below the figure's top and more than 15 px inward past each side edge. Otherwise the
		// result is 0. E.g. a figure top of 400 and r.bottom 420 gives 395 > 400, which is false,
		// so 0.
		return (r.bottom - 25 > m_y && r.right - 15 > m_x && r.left + 15 < getRight()) ? 2
				: 0;
	}

	// ////////////////////////////////////////////
	// Sounds
	public void actSound(RainGameThread.RainGameSound s){
		// Plays the queued sound at most once and then clears it; -1 means nothing is queued.
		if (m_PlaySoundID>-1){
			s.playSound(m_PlaySoundID);
			m_PlaySoundID=-1;
		}			
	}
	private void addSound(int playsoundid) {
		m_PlaySoundID=playsoundid;
	}

	// ******************************************************************************************
	// *
	class MasterPart_Skill {
		/**
		 * One active skill effect: its frame index, its position, and the time counted toward
		 * mValidTime.
		 */
		private int m_x = 0;
		private int m_y = 0;
		private int m_index = 0;
		/**
		 * Frames cycle through all of the skill's mBtmaps.
		 */
		private static final int m_count = Master_Skill.SKILL_ARRAY_COUNT; // All Count
		RainGameBitmaps.RainGameBitmaps_Master.Master_Skill mskill_bitmaps;
		private int m_typecode = 0;
		/**
		 * Grows by RainGameThread.DRAWTIMER_INTERVAL on each drawNext only, so the lifetime counts
		 * drawn frames rather than wall time.
		 */
		private int m_overtimecount = 0;

		public MasterPart_Skill(RainGameBitmaps.RainGameBitmaps_Master.Master_Skill bts,
				int type, Rect r) {
			mskill_bitmaps = bts;
			m_typecode = type;
			// VALIGN_CENTER_TOP has no case here, so m_y stays 0 until the first non-flying drawNext.
			switch (mskill_bitmaps.mValign) {
			case Master_Skill.VALIGN_TOP_TOP:
				m_y = r.top;
				break;
			case Master_Skill.VALIGN_TOP_BOTTOM:
				m_y = r.bottom - mskill_bitmaps.mBtmaps[m_index].getHeight();
				break;
			case Master_Skill.VALIGN_TOP_CENTER:
				m_y = r.top
						+ (r.height() - mskill_bitmaps.mBtmaps[m_index]
								.getHeight()) / 2;
				break;
			case Master_Skill.VALIGN_BOTTOM_TOP:
				m_y = r.top - mskill_bitmaps.mBtmaps[m_index].getHeight();
				break;
			case Master_Skill.VALIGN_BOTTOM_CENTER:
				m_y = r.top + r.height() / 2;
				break;
			case Master_Skill.VALIGN_BOTTOM_BOTTOM:
				m_y = r.bottom - mskill_bitmaps.mBtmaps[m_index].getHeight();
				break;
			case Master_Skill.VALIGN_CENTER_CENTER:
				m_y = r.top
						+ (r.height() - mskill_bitmaps.mBtmaps[m_index]
								.getHeight()) / 2;
				break;
			}
			// The effect is centred horizontally on the anchor rectangle, using its first frame's
			// width.
			m_x = r.left
					+ (r.width() - mskill_bitmaps.mBtmaps[m_index].getWidth()) / 2;
		}

		public int getSkillType() {
			return m_typecode;
		}

		public void nextBitmap() {
			m_index = (m_index + 1) % m_count;
		}

		private void drawNext(Canvas c, Rect r) {
			// A flying effect only moves up by mFlySpeed each frame from its start and keeps its
			// x; any other effect is re-anchored to the figure on every frame.
			if (mskill_bitmaps.mFlyMode)
				m_y -= mskill_bitmaps.mFlySpeed;
			else {
				switch (mskill_bitmaps.mValign) {
				case Master_Skill.VALIGN_TOP_TOP:
					m_y = r.top;
					break;
				case Master_Skill.VALIGN_TOP_BOTTOM:
					m_y = r.bottom;
					break;
				case Master_Skill.VALIGN_TOP_CENTER:
					m_y = r.top + r.height() / 2;
					break;
				case Master_Skill.VALIGN_BOTTOM_TOP:
					m_y = r.top
							- mskill_bitmaps.mBtmaps[m_index].getHeight();
					break;
				case Master_Skill.VALIGN_BOTTOM_CENTER:
					m_y = r.top + r.height() / 2
							- mskill_bitmaps.mBtmaps[m_index].getHeight();
					break;
				case Master_Skill.VALIGN_BOTTOM_BOTTOM:
					m_y = r.bottom
							- mskill_bitmaps.mBtmaps[m_index].getHeight();
					break;
				case Master_Skill.VALIGN_CENTER_CENTER:
					m_y = r.top
							+ (r.height() - mskill_bitmaps.mBtmaps[m_index]
									.getHeight()) / 2;
					break;
				case Master_Skill.VALIGN_CENTER_TOP:
					m_y = r.top
							- mskill_bitmaps.mBtmaps[m_index].getHeight() / 2;
					break;
				}
				m_x = r.left
						+ (r.width() - mskill_bitmaps.mBtmaps[m_index]
								.getWidth()) / 2;
			}
			c.drawBitmap(mskill_bitmaps.mBtmaps[m_index], m_x, m_y, null);
			// Example: with an interval of 50 and mValidTime 1000, the 21st draw brings the count
			// to 1050 and isOver becomes true.
			m_overtimecount += RainGameThread.DRAWTIMER_INTERVAL;
		}

		private void drawCurrent(Canvas c) {
			c.drawBitmap(mskill_bitmaps.mBtmaps[m_index], m_x, m_y, null);
		}

		public boolean isValidBound(Rect r) {
			// Non-attacking skills never collide; attacking ones test strict overlap against the
			// current frame's bounds.
			return mskill_bitmaps.mIsAttack ? (r.bottom > m_y
					&& r.right > m_x
					&& r.left < m_x + mskill_bitmaps.mBtmaps[m_index].getWidth() 
					&& r.top < m_y + mskill_bitmaps.mBtmaps[m_index].getHeight())
					: false;
		}

		public boolean isOver() {
			return m_overtimecount > mskill_bitmaps.mValidTime;
		}
	}
}
