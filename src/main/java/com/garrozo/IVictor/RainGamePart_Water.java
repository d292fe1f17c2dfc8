/*
 * Draws a water sprite that moves by a fixed offset on each frame and shows a text label with how
 * far it rose over the last interval. reStart places it and resets the label's baseline, and
 * setMode picks the bitmap frames and the per-frame offset. drawNext moves the sprite and then
 * draws it, while drawCurrent redraws it in place.
 */
package com.garrozo.IVictor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

class RainGamePart_Water {
	final static public int	WATER_MODE_NONE =	1;
	
	int m_x = 0;
	int m_y = 0;
	private int m_offsetX = 0;
	private int m_offsetY = 0;
	private int m_mode = WATER_MODE_NONE;
	private Bitmap[] m_bitmaps;
	private int m_index = 0;
	private int m_count = RainGameBitmaps.RainGameBitmaps_Water.WATER_NONE_ARRAY_COUNT;
	private String m_waterlevel_state = "";
	private Paint m_waterlevel_paint = new Paint();
	private int m_waterlevel = 0;
	private float m_waterlevel_speed = 0;
	private int m_waterlevel_timercount = 0;
	
	RainGameBitmaps.RainGameBitmaps_Water	m_water_bitmaps;
	
	RainGamePart_Water(RainGameBitmaps.RainGameBitmaps_Water bts){
		m_water_bitmaps = bts;
		m_waterlevel_paint.setStyle(Paint.Style.STROKE);
		m_waterlevel_paint.setColor(Color.WHITE);
		m_waterlevel_paint.setTypeface(Typeface.SANS_SERIF);
		m_waterlevel_paint.setTextSize(12);
		// Calling setMode here fills m_bitmaps, so getBitmap and the size getters work straight
		// after construction.
		setMode(WATER_MODE_NONE, 0, 0);
	}
	public void reStart(int x, int y){
		m_x = x;
		m_y = y;
		// m_waterlevel is the y that the next speed reading is measured from, so the first reading
		// starts at the restart point.
		m_waterlevel = y;
		m_waterlevel_state = "";
	}
	
	public int getLeft(){
		return m_x;
	}
	public int getTop(){
		return m_y;
	}
	public int getWidth(){
		return getBitmap().getWidth();
	}
	public int getHeight(){
		return getBitmap().getHeight();
	}
	public int getRight(){
		return m_x + getBitmap().getWidth();
	}
	public int getBottom(){
		return m_y + getBitmap().getHeight();
	}
	public Rect getRect(){
		return new Rect(m_x,
    			m_y,
    			m_x + getBitmap().getWidth(),
    			m_y + getBitmap().getHeight());
		
	}
	public void setMode(int m,int offsetx,int offsety){
		m_mode = m;
		m_offsetX = offsetx;
		m_offsetY = offsety;
		// Only WATER_MODE_NONE is handled; any other value keeps the previous frames, index and
		// count.
		switch(m_mode){
		case WATER_MODE_NONE:
			m_index = 0;
			m_count = RainGameBitmaps.RainGameBitmaps_Water.WATER_NONE_ARRAY_COUNT;
			m_bitmaps = m_water_bitmaps.mBtmapsNone;
			break;
		}
	}
	public int getMode() {
		return m_mode;
	}
	public Bitmap getBitmap(){
		return m_bitmaps[m_index];
	}
	public void nextBitmap(){
		// Wraps the frame index, e.g. with m_count 3 it runs 0, 1, 2, 0.
		m_index = (m_index + 1) % m_count;
	}
	public void drawNext(Canvas c){
		// The += inside the call moves the sprite before drawing, so it lands at its new position
		// and getRect reports that position afterwards.
		c.drawBitmap(getBitmap(), m_x += m_offsetX, m_y += m_offsetY , null);
		
		// each frame counts as 38 ms; the level text is refreshed once per second
		m_waterlevel_timercount += RainGameThread.DRAWTIMER_INTERVAL;
		if(m_waterlevel_timercount >= 1000){
			// Positive when the sprite moved up: y going from 300 to 280 gives 20.00.
			m_waterlevel_speed = m_waterlevel - m_y;
			m_waterlevel_state = String.format("Water Level:%1.2fm/s", m_waterlevel_speed);
			m_waterlevel = m_y;
			m_waterlevel_timercount = 0;
		}
		// The label sits 10 px right of and 10 px above the top-left corner, and stays empty until
		// the first reading.
		c.drawText(m_waterlevel_state, m_x + 10, m_y - 10, m_waterlevel_paint);	
	}
	public void drawCurrent(Canvas c){
		// Neither moves the sprite nor advances the timer, so the speed reading stays as it was.
		c.drawBitmap(getBitmap(), m_x , m_y , null);
		c.drawText(m_waterlevel_state, m_x + 10, m_y - 10, m_waterlevel_paint);	
	}
}
