/*
 * Represents one rain object: a position, a per-frame offset and an animation whose mode decides
 * its frames. reStart sets the bitmaps, position and skill id and starts the looping run
 * animation. The OK, dead and end animations play once and then switch to RAIN_MODE_OVER, which
 * holds the last frame. drawNext moves the object by its offset before drawing.
 */
package com.garrozo.IVictor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class RainGamePart_Rain {
	// ***************Fields*******************
	public static final int RAIN_MODE_DEAD = 0x4;
	public static final int RAIN_MODE_END = 0x5;
	public static final int RAIN_MODE_OVER = 0x6;
	public static final int RAIN_MODE_RUN = 0x2;
	public static final int RAIN_MODE_OK = 0x3;

	private float m_offsetX = 0;
	private float m_offsetY = 0;

	private int m_mode = RAIN_MODE_RUN;
	private int m_index = 0;
	private int m_count = RainGameBitmaps.RainGameBitmaps_Rain.RAIN_RUN_ARRAY_COUNT;
	private Bitmap[] m_bitmaps;

	int m_x; // position x,y.
	int m_y;
	public int m_skillID = -1;
	// ***************Methods*******************
	RainGameBitmaps.RainGameBitmaps_Rain m_rain_bitmaps;

	// ////////////////////////////////////////////
	// construct
	RainGamePart_Rain(RainGameBitmaps.RainGameBitmaps_Rain bts, int x, int y,
			int runx, int runy) {
		// m_skillID still holds its initial -1 here, because field initializers run before the
		// constructor body, so a new object starts with skill id -1.
		reStart(bts, x, y, m_skillID, runx, runy);
	}

	// ////////////////////////////////////////////
	// public methods
	public void reStart(RainGameBitmaps.RainGameBitmaps_Rain bts, int x, int y,
			int mskillid, int runx, int runy) {
		m_rain_bitmaps = bts;
		m_y = y;
		m_x = x;
		m_skillID = mskillid;
		setMode(RAIN_MODE_RUN, runx, runy);
	}

	public int getLeft() {
		return m_x;
	}

	public int getTop() {
		return m_y;
	}

	public int getWidth() {
		return getBitmap().getWidth();
	}

	public int getHeight() {
		return getBitmap().getHeight();
	}

	public int getRight() {
		return m_x + getBitmap().getWidth();
	}

	public int getBottom() {
		return m_y + getBitmap().getHeight();
	}

	public Rect getRect() {
		return new Rect(m_x, m_y, m_x + getBitmap().getWidth(), m_y
				+ getBitmap().getHeight());
	}

	// //////////////////////////////////////////////////
	// bitmap mode
	public void setMode(int m, int offsetx, int offsety) {
		m_mode = m;
		m_offsetX = offsetx;
		m_offsetY = offsety;
		// RAIN_MODE_OVER has no case: it zeroes the offsets but keeps the previous frames, index
		// and count.
		switch (m_mode) {
		case RAIN_MODE_RUN:
			m_count = RainGameBitmaps.RainGameBitmaps_Rain.RAIN_RUN_ARRAY_COUNT;
			// Run starts on a random frame from 0 to count-1, so separate objects may start at
			// different frames.
			m_index = (int) (Math.random() * m_count);
			m_bitmaps = m_rain_bitmaps.mBtmapRun;
			break;
		case RAIN_MODE_OK:
			m_index = 0;
			m_count = RainGameBitmaps.RainGameBitmaps_Rain.RAIN_OK_ARRAY_COUNT;
			m_bitmaps = m_rain_bitmaps.mBtmapOk;
			break;
		case RAIN_MODE_DEAD:
			m_index = 0;
			m_count = RainGameBitmaps.RainGameBitmaps_Rain.RAIN_DEAD_ARRAY_COUNT;
			m_bitmaps = m_rain_bitmaps.mBtmapDead;
			break;
		case RAIN_MODE_END:
			m_index = 0;
			m_count = RainGameBitmaps.RainGameBitmaps_Rain.RAIN_END_ARRAY_COUNT;
			m_bitmaps = m_rain_bitmaps.mBtmapEnd;
			break;
		}
	}

	public int getMode() {
		return m_mode;
	}

	public Bitmap getBitmap() {
		return m_bitmaps[m_index];
	}
	
	public void nextBitmap() {
		// Once OVER is reached the index is already on the last frame and no case matches, so that
		// frame stays shown.
		if (m_index + 1 < m_count)
			m_index++;
		else {
			switch (m_mode) {
			case RAIN_MODE_RUN:
				m_index = 0;
				break;
			case RAIN_MODE_OK:
				setMode(RAIN_MODE_OVER, 0, 0);
				break;
			case RAIN_MODE_DEAD:
				setMode(RAIN_MODE_OVER, 0, 0);
				break;
			case RAIN_MODE_END:
				setMode(RAIN_MODE_OVER, 0, 0);
				break;
			}
		}
	}

	// ///////////////////////////////////////////////////////////
	// drawNext canvas
	public void drawNext(Canvas c) {
		// The int position takes the float offset through compound assignment, which narrows the
		// sum back to int before drawing.
		c.drawBitmap(getBitmap(), m_x += m_offsetX, m_y += m_offsetY, null);
	}
	
	// ///////////////////////////////////////////////////////////
	// drawCurrent canvas
	public void drawCurrent(Canvas c) {
		c.drawBitmap(getBitmap(), m_x, m_y, null);
	}
}
