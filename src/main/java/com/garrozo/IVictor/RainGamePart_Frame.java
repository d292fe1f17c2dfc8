/*
 * Lays out and draws the heads-up frame: a bottom bar with a progress bar behind it, a count text,
 * a title line and an overall frame image drawn over them. reStart must run first; it sizes the
 * source rectangles from the bitmaps and places the target rectangles inside the given area.
 * setState then updates the count text and the progress bar width. drawNext and drawCurrent draw
 * the same layers in the same order.
 */
package com.garrozo.IVictor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

class RainGamePart_Frame {
	/* Fields */
	private Rect m_frame_rect = new Rect();
	private Rect o_frame_rect = new Rect();

	private Rect m_bar_rect = new Rect();
	private Rect o_bar_rect = new Rect();

	private Rect m_prssbar_rect = new Rect();
	private Rect o_prssbar_rect = new Rect();

	private Rect m_prssback_rect = new Rect();
	private Rect o_prssback_rect = new Rect();
	private int m_prssbar_right = 0;

	private Rect o_state_rect = new Rect();
	private Paint mState_Paint = new Paint();
	private String mState_Text = new String();

	private Rect o_title_rect = new Rect();
	private Paint mTitle_Paint = new Paint();
	private String mTitle_Text = new String();

	/* ********************************Methods ***************************** */

	// /////////////////////////////////////////////////////////
	// Construct
	RainGameBitmaps.RainGameBitmaps_Frame m_frame_bitmaps;

	RainGamePart_Frame(RainGameBitmaps.RainGameBitmaps_Frame bts) {
		m_frame_bitmaps = bts;
		// Score
		mState_Paint.setStyle(Paint.Style.STROKE);
		mState_Paint.setColor(Color.WHITE);
		mState_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		mState_Paint.setTextSize(18);
		// Title
		mTitle_Paint.setStyle(Paint.Style.FILL);
		mTitle_Paint.setColor(Color.WHITE);
		mTitle_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		mTitle_Paint.setTextSize(12);
	}

	// /////////////////////////////////////////////////////
	// public Methods
	public void reStart(Rect r, int level, int toolgate) {
		// Source rectangles cover each whole bitmap, so each image is scaled to fit its target
		// rectangle when drawn.
		m_frame_rect.set(0, 0, m_frame_bitmaps.mBtmapFrame.getWidth(),
				m_frame_bitmaps.mBtmapFrame.getHeight());
		m_bar_rect.set(0, 0, m_frame_bitmaps.mBtmapBar.getWidth(),
				m_frame_bitmaps.mBtmapBar.getHeight());
		m_prssbar_rect.set(0, 0, m_frame_bitmaps.mBtmapPrssBar.getWidth(),
				m_frame_bitmaps.mBtmapPrssBar.getHeight());
		m_prssback_rect.set(0, 0, m_frame_bitmaps.mBtmapBackBar.getWidth(),
				m_frame_bitmaps.mBtmapBackBar.getHeight());

		// Stores the caller's Rect object itself, not a copy, so later changes to r also move the
		// frame image.
		o_frame_rect = r;
		// The bar spans the area's full width and sits 4 px above its bottom, as tall as the bar
		// bitmap; the progress background reuses this rectangle.
		o_bar_rect.set(r.left, r.bottom - m_bar_rect.height() - 4, r.right,
				r.bottom - 4);
		o_prssback_rect.set(o_bar_rect);

		// drawText treats this point as the text baseline: 70 px left of the bar's right edge and
		// 22 px below its top.
		o_state_rect.left = o_bar_rect.right - 70;
		o_state_rect.top = o_bar_rect.top + 22;
		o_state_rect.right = o_bar_rect.right;
		o_state_rect.bottom = o_bar_rect.right;

		o_prssbar_rect.left = o_bar_rect.left + 10;
		o_prssbar_rect.top = o_bar_rect.top;
		o_prssbar_rect.bottom = o_bar_rect.bottom;
		// The full-progress right edge is 70% of the bar's right x coordinate, e.g. a bar ending
		// at x=480 gives 336.
		m_prssbar_right = (int) (float) (o_bar_rect.right * 0.7);

		o_title_rect.left = r.right - 130;
		o_title_rect.top = r.top + 30;
		mTitle_Text = String.format("Difficulty:%d - Level:%d", level, toolgate);
	}

	public void setState(float skillpowerpass, int finishcount) {
		mState_Text = String.format("%d", finishcount);
		// The fraction scales that edge as an absolute x, so 0.5 with a full edge of 336 puts the
		// right side at x=168; calling this before reStart leaves the full edge at 0.
		o_prssbar_rect.right = (int) (m_prssbar_right * skillpowerpass);
	}

	// ////////////////////////////////////////////
	// Drawer
	public void drawNext(Canvas c) {
		// Layers are painted back to front: progress background, progress fill, bar, the two
		// texts, then the frame image over everything.
		c.drawBitmap(m_frame_bitmaps.mBtmapBackBar, m_prssback_rect,
				o_prssback_rect, null);
		c.drawBitmap(m_frame_bitmaps.mBtmapPrssBar, m_prssbar_rect,
				o_prssbar_rect, null);
		c.drawBitmap(m_frame_bitmaps.mBtmapBar, m_bar_rect, o_bar_rect, null);
		c.drawText(mState_Text, o_state_rect.left, o_state_rect.top,
				mState_Paint);
		c.drawText(mTitle_Text, o_title_rect.left, o_title_rect.top, mTitle_Paint);
		c.drawBitmap(m_frame_bitmaps.mBtmapFrame, m_frame_rect, o_frame_rect,
				null);
	}

	public void drawCurrent(Canvas c) {
		c.drawBitmap(m_frame_bitmaps.mBtmapBackBar, m_prssback_rect,
				o_prssback_rect, null);
		c.drawBitmap(m_frame_bitmaps.mBtmapPrssBar, m_prssbar_rect,
				o_prssbar_rect, null);
		c.drawBitmap(m_frame_bitmaps.mBtmapBar, m_bar_rect, o_bar_rect, null);
		c.drawText(mState_Text, o_state_rect.left, o_state_rect.top,
				mState_Paint);
		c.drawText(mTitle_Text, o_title_rect.left, o_title_rect.top, mTitle_Paint);
		c.drawBitmap(m_frame_bitmaps.mBtmapFrame, m_frame_rect, o_frame_rect,
				null);
	}

}
