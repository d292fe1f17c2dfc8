/*
 * Holds the background image: a position, a per-frame offset and a looping set of frames taken
 * from the shared background bitmaps. setMode picks the frame array, nextBitmap advances the
 * frame, drawNext moves by the offset and then draws, and drawCurrent redraws in place.
 */
package com.garrozo.IVictor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class RainGamePart_Back {
	// ***************************Fields
	// ***********************************
	int m_x = 0;
	int m_y = 0;
	private int m_offsetX = 0;
	private int m_offsetY = 0;

	public static final int BACK_MODE_NONE = 1;

	private int m_mode = BACK_MODE_NONE;
	private int m_index = 0;
	private int m_count = RainGameBitmaps.RainGameBitmaps_Back.BACK_NONE_ARRAY_COUNT;
	private Bitmap[] m_bitmaps;
	// **************************Methods
	// ***************************************
	RainGameBitmaps.RainGameBitmaps_Back m_back_bitmaps;

	// /////////////////////////////////////////////////
	// Construct
	RainGamePart_Back(RainGameBitmaps.RainGameBitmaps_Back bts) {
		m_back_bitmaps = bts;
		// Must run here, because the size getters and getBitmap read m_bitmaps, which is null
		// until a mode is set.
		setMode(BACK_MODE_NONE, 0, 0);
	}

	// ///////////////////////////////////////////
	// position
	public void setPos(int x, int y) {
		m_x = x;
		m_y = y;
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
		return new Rect(m_x, m_y, m_x + getBitmap().getWidth(),
				m_y + getBitmap().getHeight());
	}

	// //////////////////////////////////////////////
	// bitmap mode
	public void setMode(int m, int offsetx, int offsety) {
		m_mode = m;
		m_offsetX = offsetx;
		m_offsetY = offsety;
		// Only BACK_MODE_NONE has a case, so any other value stores the mode and offsets but keeps
		// the previous frames and count.
		switch (m_mode) {
		case BACK_MODE_NONE:
			m_index = 0;
			m_count = RainGameBitmaps.RainGameBitmaps_Back.BACK_NONE_ARRAY_COUNT;
			m_bitmaps = m_back_bitmaps.mBtmapsNone;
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
		// Wraps to frame 0 after the last one, e.g. with a count of 3 the index runs 0, 1, 2, 0.
		m_index = (m_index + 1) % m_count;
	}

	public void drawNext(Canvas c) {
		// Both coordinates are advanced before the call, so the bitmap is drawn at the new
		// position and the move persists.
		c.drawBitmap(getBitmap(), m_x += m_offsetX, m_y += m_offsetY, null);
	}

	public void drawCurrent(Canvas c) {
		c.drawBitmap(getBitmap(), m_x, m_y, null);
	}
}
