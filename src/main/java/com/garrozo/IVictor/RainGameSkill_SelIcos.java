/*
 * Manages a vertical column of four skill icons, where icon i uses the bitmaps of skill i.
 * retrieveSkillIcos shows the skills that the given power number reaches and stacks them down from
 * (m_x, m_y). selNextSkillIco and selFirstSkillIco move the one SEL state among NONE icons, and
 * mSkillSelIndex tracks it, with -1 meaning none. selActSkillIco starts an icon's ACT animation,
 * and drawNext hides the icon once that animation ends.
 */
package com.garrozo.IVictor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.garrozo.IVictor.RainGameBitmaps.RainGameBitmaps_Master.Master_Skill.Master_Skill_SelICO;

class RainGameSkill_SelIcos {
	
	public final static int  	m_skillcount 	=   4;
	private int 				m_x 			=   0;
	private int					m_y 			= 	0;
	/**
	 * Running y for the next icon while retrieveSkillIcos lays out the column.
	 */
	private int					m_tempy			;
	private RainGameSkill_SelIco[]   mSkillSelList = new RainGameSkill_SelIco [m_skillcount] ;
	private int							mSkillSelIndex = -1;
	private RainGameBitmaps.RainGameBitmaps_Master			mMasterBitmaps;
	/**
	 * One icon whose mode picks its frame array; it starts in HIDE with no frames set.
	 */
	class RainGameSkill_SelIco {
		public final static int SELICO_MODE_NONE =	1;
		public final static int SELICO_MODE_SEL =	2;
		public final static int SELICO_MODE_ACT =	3;
		public final static int SELICO_MODE_HIDE =	4;
		
		int m_x = 0;
		int m_y = 0;
		private int m_mode = SELICO_MODE_HIDE;
		private Bitmap[] m_bitmaps;
		private int m_index = 0;
		private int m_count = Master_Skill_SelICO.SELICO_NONE_ARRAY_COUNT;
		
		RainGameBitmaps.RainGameBitmaps_Master.Master_Skill.Master_Skill_SelICO m_ico_bitmaps;
		
		RainGameSkill_SelIco(RainGameBitmaps.RainGameBitmaps_Master.Master_Skill.Master_Skill_SelICO bts){
			m_ico_bitmaps = bts;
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
		public void setMode(int m){
			m_mode = m;
			// Each visible mode restarts at frame 0, and HIDE matches no case, so the old frames
			// stay.
			switch(m_mode){
			case SELICO_MODE_NONE:
				m_index = 0;
				m_count = Master_Skill_SelICO.SELICO_NONE_ARRAY_COUNT;
				m_bitmaps = m_ico_bitmaps.BitmapNone;
				break;
			case SELICO_MODE_SEL:
				m_index = 0;
				m_count = Master_Skill_SelICO.SELICO_SEL_ARRAY_COUNT;
				m_bitmaps = m_ico_bitmaps.BitmapSel;
				break;
			case SELICO_MODE_ACT:
				m_index = 0;
				m_count = Master_Skill_SelICO.SELICO_ACT_ARRAY_COUNT;
				m_bitmaps = m_ico_bitmaps.BitmapAct;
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
			// NONE and SEL loop their frames; ACT plays once and then switches to HIDE, so drawing
			// stops.
			if(m_index + 1 < m_count){
				m_index++;
			}else{
				switch(m_mode){
				case SELICO_MODE_NONE:
					m_index = 0;
					break;
				case SELICO_MODE_SEL:
					m_index = 0;
					break;
				case SELICO_MODE_ACT:
					setMode(SELICO_MODE_HIDE);
					break;
				}	
			}
		}
		public void drawNext(Canvas c){
			c.drawBitmap(getBitmap(), m_x , m_y , null);
		}
		public void drawCurrent(Canvas c){
			c.drawBitmap(getBitmap(), m_x , m_y , null);
		}  	
	}
	RainGameSkill_SelIcos(RainGameBitmaps.RainGameBitmaps_Master bts ,int x, int y){
		mMasterBitmaps = bts;
		m_x = x;
		m_y = y;
		for(int i = 0 ; i < m_skillcount; i++) 
		{
			mSkillSelList[i] = new RainGameSkill_SelIco(mMasterBitmaps.mSkillList[i].mICOBtmaps);
		}
	}
	/**
	 * Selects the lowest-index NONE icon, or records -1 if there is none.
	 */
	private void selFirstSkillIco(){
			for(int i = 0; i < m_skillcount; i++)
			{
				if(mSkillSelList[i].getMode() == RainGameSkill_SelIco.SELICO_MODE_NONE)
				{
					mSkillSelList[i].setMode(RainGameSkill_SelIco.SELICO_MODE_SEL);
					mSkillSelIndex = i;
					return;
				}
			}
			mSkillSelIndex = -1;
	}
	
	public void selNextSkillIco()
	{
			int curicoidx = -1;
			int nexticoidx= -1;
				// Finds the SEL icon and the first NONE icon after it, falling back to the first
				// NONE icon before it. For example, with SEL at 2 and NONE at 0 and 1, the
				// selection wraps to 0, and with NONE at 3 it moves to 3.
				for(int i = 0; i< m_skillcount; i++){
					if(mSkillSelList[i].getMode() == RainGameSkill_SelIco.SELICO_MODE_NONE){
						if(curicoidx > -1){
							nexticoidx = i;
							break;
						}else if(nexticoidx  == -1) {
							nexticoidx = i;
						}
					}
					if(mSkillSelList[i].getMode() == RainGameSkill_SelIco.SELICO_MODE_SEL){
						curicoidx = i;
					}
				}
				// -1 means no NONE icon exists, so the selection stays where it is.
				if(nexticoidx == -1 || nexticoidx == curicoidx)
				{
					//not need to be changed;
					return;
				}else{
					
					if(curicoidx > -1){
						mSkillSelList[curicoidx].setMode(RainGameSkill_SelIco.SELICO_MODE_NONE);
					}
					mSkillSelList[nexticoidx].setMode(RainGameSkill_SelIco.SELICO_MODE_SEL);
					mSkillSelIndex = nexticoidx;
				}
	}
	public int selGetCurSkillIco(){
			// The index is reported only while that icon is still SEL, so after ACT or HIDE this
			// returns -1.
			if(mSkillSelIndex == -1 || mSkillSelList[mSkillSelIndex].getMode() != RainGameSkill_SelIco.SELICO_MODE_SEL)
			{
				return -1;
			}else
			{
				return mSkillSelIndex;
			}
	}
	public int selActSkillIco(int skilltype)
	{
			// skilltype must be 0 to 3; a hidden icon does not animate, but the skill's power
			// number is still returned.
			if(mSkillSelList[skilltype].getMode() 
					!= RainGameSkill_SelIco.SELICO_MODE_HIDE)
				mSkillSelList[skilltype].setMode(RainGameSkill_SelIco.SELICO_MODE_ACT);
			return mMasterBitmaps.mSkillList[skilltype].mPowerNum;
	}
	public void drawNext(Canvas c){
		for(int i = 0 ; i < m_skillcount; i++) 
		{
			if(mSkillSelList[i].getMode() != RainGameSkill_SelIco.SELICO_MODE_HIDE){
				mSkillSelList[i].drawNext(c);
				// Drawing comes before advancing, so ACT's last frame is shown before the icon
				// hides.
				mSkillSelList[i].nextBitmap();
			}
		}
	}
	public void drawCurrent(Canvas c){
		for(int i = 0 ; i < m_skillcount; i++) 
		{
			if(mSkillSelList[i].getMode() != RainGameSkill_SelIco.SELICO_MODE_HIDE){
				mSkillSelList[i].drawCurrent(c);
			}
		}
	}
	public void retrieveSkillIcos(int powernum)
	{
		m_tempy = m_y;
		for(int i = 0; i < m_skillcount; i++){
			// A skill is available once powernum reaches its mPowerNum; a hidden available icon is
			// shown again unless both mIsUse and mSingMode are true.
			if(powernum >= mMasterBitmaps.mSkillList[i].mPowerNum){
				if(mSkillSelList[i].getMode() == RainGameSkill_SelIco.SELICO_MODE_HIDE)
				{
					if(mMasterBitmaps.mSkillList[i].mIsUse == true 
						&& mMasterBitmaps.mSkillList[i].mSingMode == true)
						continue;
					mSkillSelList[i].m_x = m_x;
					mSkillSelList[i].m_y = m_tempy ;
					mSkillSelList[i].setMode(RainGameSkill_SelIco.SELICO_MODE_NONE);
					// Stacks icons with no gap: with m_y 10 and icons 40 high, they go at 10, 50
					// and 90.
					m_tempy = mSkillSelList[i].getBottom() ; 
				}else{
					mSkillSelList[i].m_x = m_x;
					mSkillSelList[i].m_y = m_tempy;
					m_tempy = mSkillSelList[i].getBottom() ;
				}
			}else
			{
				// Icons the power number does not reach are hidden, even if selected or acting.
				mSkillSelList[i].setMode(RainGameSkill_SelIco.SELICO_MODE_HIDE);
			}
		}
		// A selection that went from HIDE back to NONE is made SEL again, and SEL or ACT keeps it;
		// a hidden one falls through to select the first NONE icon.
		if(mSkillSelIndex != -1){
			switch(mSkillSelList[mSkillSelIndex].getMode()){
			case RainGameSkill_SelIco.SELICO_MODE_HIDE:break;
			case RainGameSkill_SelIco.SELICO_MODE_NONE:
				mSkillSelList[mSkillSelIndex].setMode(RainGameSkill_SelIco.SELICO_MODE_SEL);
				return;
			default:return;
			}
		}
		mSkillSelIndex = -1;
		selFirstSkillIco();
	}
 	
}
