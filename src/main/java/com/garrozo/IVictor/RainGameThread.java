/*
 * Runs a rain-catching game on its own thread, drawing on a SurfaceHolder. When started, run loads
 * every bitmap and sound, readies level 1 tollgate 1, then loops: while mSystemState is true it
 * advances the game (only in the RUN state) and redraws, sleeping 38 ms or 200 ms between passes.
 * mGame_State is the hub: of_ReadyGame sets READYOK; of_Play moves to RUN; each tick the master's
 * state can end the round in OVER or FINISH; FINISH becomes NEXT once the fly-away animation ends.
 * Key events from the caller move it between these states, and drawing and background swaps lock
 * mHolder. The inner RainGameSound plays per-tick effect sounds and looped background music at the
 * music-stream volume.
 */
package com.garrozo.IVictor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.garrozo.IVictor.RainGameBitmaps.RainGameBitmaps_Master.Master_Skill;

import java.util.Vector;

/**
 * Key handlers, onSurfaceSizeChanged and setSystemState run on the caller's thread and write
 * fields that run reads. Only the canvas size and the background swap are guarded by the mHolder
 * lock.
 */
class RainGameThread extends Thread
{
	
	/**
	 * of_ReadyGame accepts READY, READYOK, FINISH, NEXT and OVER, and refuses RUN and PAUSE.
	 * DoDraw has no case for READY, so nothing is drawn until a game has been readied.
	 */
	final public static int GAME_STATE_READY		 = 0;			//准备状态
	final public static int GAME_STATE_READYOK	= 1;			//准备就绪状态
	final public static int GAME_STATE_RUN	 	  = 2;			//正在运行状态
	final public static int GAME_STATE_PAUSE		 = 3;			//暂停状态
	final public static int GAME_STATE_OVER		= 4;			//游戏结束状态
	final public static int GAME_STATE_FINISH		= 5;			//关卡完成状态
	final public static int GAME_STATE_NEXT		  = 6;			//进入下一关状态
	
	/**
	 * of_Play starts or resumes play only at level 1 and tollgate 3 or lower. Any other level or
	 * tollgate goes to returnDemoScreent.
	 */
	final public static int GAME_LEVEL1			  = 1;           //游戏难度简单
	final public static int GAME_LEVEL2			  = 2;           //游戏难度普通
	final public static int GAME_LEVEL3			  = 3;           //游戏难度困难

	/**
	 * Caps mSkillPowerNum: catches add 1 only while it is below this value, and of_ReadyGame
	 * resets it to this value.
	 */
	final static private int mSkillPowerMax		 = 100;			  //最大能量
	
	/**
	 * Milliseconds run sleeps between passes in the RUN and FINISH states; every other state, and
	 * any pass with mSystemState false, sleeps 200 ms.
	 */
	final public static int DRAWTIMER_INTERVAL  = 38;         //定时器间隔时间
	
	private SurfaceHolder mHolder = null;					      //画布
	private Context mContext = null;					       //上下文
	private Resources mRes = null;							  //内部资源
	
	/**
	 * onSurfaceSizeChanged sets these under the mHolder lock. New rains read them each time they
	 * spawn. The frame, master and water rects are built from them only in of_ReadyGame.
	 */
	private int mCanvas_Width  = 1;								//画布宽度
	private int mCanvas_Height = 1;								//画布高度	
	
	/**
	 * While false, run neither updates nor redraws and polls every 200 ms. setSystemState also
	 * pauses or resumes the background music to match.
	 */
	private boolean mSystemState = false;						//系统状态	
	
	/**
	 * Loop flag for run. of_SysRun sets it once before start, and of_SysEnd clears it so the loop
	 * exits and uninitSystem runs.
	 */
	private boolean mRun          = false;						//系统运行标识		
	private int mGame_Level		   = GAME_LEVEL1;               //游戏简单
	private int mGame_Tollgate	    = 1;						//游戏关卡
	/**
	 * Base fall speed set by of_ReadyGame as level*2 + tollgate. Each rain adds a random 0 to 2 on
	 * top of it.
	 */
	private int mGame_RainSpeed     = 0;						//下落的速度
	private int mGame_State		     = GAME_STATE_READY;		//当前游戏状态	
	
	private RainGameBitmaps mBitmapsLib = new RainGameBitmaps();		//位图管理类	
	
	private RainGamePart_Frame mPart_Frame = null;                //面板部分
	private RainGamePart_Back mPart_Back = null;				  //背景部分
	private RainGamePart_Water mPart_Water = null;				//水面部分
	private RainGamePart_Master mPart_Master = null;				//主角部分
	private RainGameSkill_SelIcos mPart_SkillIcos = null;	  //技能图标部分
	/**
	 * Rains are reused in place: RainsRelive restarts an entry rather than removing it, so indexes
	 * stay stable during the update loop. The list changes size only in RainsCreate.
	 */
	private Vector<RainGamePart_Rain> mPart_Rains  = new Vector<RainGamePart_Rain>(); //雨部分	
	
	/**
	 * Set on every 50th catch. The next rain that reaches RAIN_MODE_OVER is revived as a skill
	 * rain, and RainsRelive clears the flag.
	 */
	private boolean mIsNewRainSkill = false;		//要掉出新技雨的标识	
	
	/**
	 * Catches in the current round. of_ReadyGame resets it to 0, and updateStateInfo passes it to
	 * the frame.
	 */
	private int mFinishCount = 0;							//当前收集雨的数量
	
	private int mSkillPowerNum	= 0;						//当前积累的能量	
	
	/**
	 * Set whenever power or the catch count changes. updateGameState then calls updateStateInfo,
	 * so the frame is refreshed at most once per tick.
	 */
	private boolean mState_Update = false;			//面板状态更新	
	
	private Handler  mRainGame_MsgHandler = null; 	//面板消息   	
	
	private RainGameSound mGameSound = null;    	//声音播放管理类	
	
	/**
	 * Scratch values reused in updateGameState. m_ral first holds the master's state and then each
	 * rain's bound result, so the master state must be branched on before the rain loop overwrites
	 * it.
	 */
	private Rect m_RainRect = null; 					//临时雨结构变量	
	private int  m_ral = 0;									//临时返回值
			
	
	
	/**
	 * Only stores the surface, context and resources. Parts, bitmaps and sounds are created later
	 * by initSystem, on this thread, when run begins.
	 */
	public RainGameThread(SurfaceHolder s,Context c)
	{
		mHolder = s;
		mContext = c;		
		mRes = mContext.getResources();	
	}	
	
	///////////////////////////////////////////////////////////
	//回调处理句柄	
	///////////////////////////////////////////////////////////
	public void bindCallHandler(Handler phandle)
	{
		mRainGame_MsgHandler = phandle;		
	}
	
	public void OnInitSystemFinish()
	{
		// Messages are dropped until bindCallHandler supplies a handler.
		if(mRainGame_MsgHandler != null)
			mRainGame_MsgHandler.sendEmptyMessage(RainGame.MSG_HIDE_WELCOME_SCREEN);
	}
	
	/**
	 * Sets READYOK first, so that up and center keys are ignored and the frame is redrawn at the
	 * 200 ms pace while the menu shows.
	 */
	public void returnMenuScreent()
	{
		mGame_State = GAME_STATE_READYOK;
		if(mRainGame_MsgHandler != null)
				mRainGame_MsgHandler.sendEmptyMessage(RainGame.MSG_SHOW_MENU_SCREEN);
	}
	
	/**
	 * Sends the handler messages 2 and then 3, after setting READYOK. Nothing is sent if no
	 * handler is bound.
	 */
	public void returnDemoScreent()
	{
		mGame_State = GAME_STATE_READYOK;		
		if(mRainGame_MsgHandler != null)
		{
				mRainGame_MsgHandler.sendEmptyMessage(2);
				mRainGame_MsgHandler.sendEmptyMessage(3);
		}
	}
	
	///////////////////////////////////////////////////////////
	//初始化与结束
	///////////////////////////////////////////////////////////
	public void initSystem()
	{
		// Each part is built on its slice of mBitmapsLib before loadGameRes fills the bitmaps in
		// those slices.
		mPart_Frame = new RainGamePart_Frame(mBitmapsLib.mBtmap_Frame);
		
		mPart_Back = new RainGamePart_Back(mBitmapsLib.mBtmap_Back);		
		
		mPart_Water = new RainGamePart_Water(mBitmapsLib.mBtmap_Water);
		
		mPart_Master = new RainGamePart_Master(mBitmapsLib.mBtmap_Master);
		
		mPart_SkillIcos = new RainGameSkill_SelIcos(mBitmapsLib.mBtmap_Master,10,15);	
		
		mGameSound = new RainGameSound(mContext);
		
		// The first game is readied only when every bitmap loaded. On failure the state stays
		// READY, so DoDraw draws nothing and of_ReadyGame is never called here.
		if(loadGameRes() == 1)
			of_ReadyGame(GAME_LEVEL1,1);		
	}
	
	/**
	 * Called at the end of run, after the loop, so bitmaps are recycled only when no more drawing
	 * can happen on this thread. The sound pools are released after the bitmaps.
	 */
	public void uninitSystem()
	{
		freeGameRes();
		mGameSound.release();
		System.gc();
	}
	
	/**
	 * Decodes one drawable with the Resources fetched in the constructor. Every load and every
	 * background swap goes through here.
	 */
	private Bitmap getBitmap(int resID)
	{
		return BitmapFactory.decodeResource(mRes, resID);
	}
	
	///////////////////////////////////////////////////////////
	//资源加载/卸载
	///////////////////////////////////////////////////////////
	public int loadGameRes()
	{
		// Returns 1 when every assignment below completes and 0 when any of them throws. The
		// exception is printed, and the slots filled before the failure keep their bitmaps.
		try{		
			mBitmapsLib.mBtmap_Frame.mBtmapFrame = getBitmap(R.drawable.gameframe);
			mBitmapsLib.mBtmap_Frame.mBtmapBar     = getBitmap(R.drawable.frame_bar);
			mBitmapsLib.mBtmap_Frame.mBtmapBackBar   = getBitmap(R.drawable.frame_backbar);
			mBitmapsLib.mBtmap_Frame.mBtmapPrssBar   = getBitmap(R.drawable.frame_prssbar);
			
			mBitmapsLib.mBtmap_GameBox_Over  = getBitmap(R.drawable.gamebox_over);
			mBitmapsLib.mBtmap_GameBox_Next  = getBitmap(R.drawable.gamebox_pass);
			mBitmapsLib.mBtmap_GameBox_Pause = getBitmap(R.drawable.gamebox_pause);
			
			// Only background slot 0 is loaded here. changeBackBitmaps later swaps the image in
			// this same slot for each tollgate.
			mBitmapsLib.mBtmap_Back.mBtmapsNone[0] = getBitmap(R.drawable.mbk1_01);
			
			mBitmapsLib.mBtmap_Water.mBtmapsNone[0]  = getBitmap(R.drawable.water01);
			mBitmapsLib.mBtmap_Water.mBtmapsNone[1]  = getBitmap(R.drawable.water02);
			mBitmapsLib.mBtmap_Water.mBtmapsNone[2]  = getBitmap(R.drawable.water03);
			mBitmapsLib.mBtmap_Water.mBtmapsNone[3]  = getBitmap(R.drawable.water04);
			
			mBitmapsLib.mBtmap_Master.mBtmapNone[0] = getBitmap(R.drawable.master_none_01);
			mBitmapsLib.mBtmap_Master.mBtmapNone[1] = getBitmap(R.drawable.master_none_02);
			mBitmapsLib.mBtmap_Master.mBtmapNone[2] = getBitmap(R.drawable.master_none_03);
			mBitmapsLib.mBtmap_Master.mBtmapNone[3] = getBitmap(R.drawable.master_none_04);
			mBitmapsLib.mBtmap_Master.mBtmapNone[4] = getBitmap(R.drawable.master_none_05);
			
			mBitmapsLib.mBtmap_Master.mBtmapLeft[0] = getBitmap(R.drawable.master_left_01);
			mBitmapsLib.mBtmap_Master.mBtmapLeft[1] = getBitmap(R.drawable.master_left_02);
			mBitmapsLib.mBtmap_Master.mBtmapLeft[2] = getBitmap(R.drawable.master_left_03);
			mBitmapsLib.mBtmap_Master.mBtmapLeft[3] = getBitmap(R.drawable.master_left_04);
			mBitmapsLib.mBtmap_Master.mBtmapLeft[4] = getBitmap(R.drawable.master_left_05);
			mBitmapsLib.mBtmap_Master.mBtmapLeft[5] = getBitmap(R.drawable.master_left_06);
			
			mBitmapsLib.mBtmap_Master.mBtmapRight[0] = getBitmap(R.drawable.master_left_01);
			mBitmapsLib.mBtmap_Master.mBtmapRight[1] = getBitmap(R.drawable.master_left_02);
			mBitmapsLib.mBtmap_Master.mBtmapRight[2] = getBitmap(R.drawable.master_left_03);
			mBitmapsLib.mBtmap_Master.mBtmapRight[3] = getBitmap(R.drawable.master_left_04);
			mBitmapsLib.mBtmap_Master.mBtmapRight[4] = getBitmap(R.drawable.master_left_05);
			mBitmapsLib.mBtmap_Master.mBtmapRight[5] = getBitmap(R.drawable.master_left_06);
			
			mBitmapsLib.mBtmap_Master.mBtmapSkillTop[0] = getBitmap(R.drawable.master_skilltop_01);
			mBitmapsLib.mBtmap_Master.mBtmapSkillTop[1] = getBitmap(R.drawable.master_skilltop_02);
			mBitmapsLib.mBtmap_Master.mBtmapSkillTop[2] = getBitmap(R.drawable.master_skilltop_03);
			mBitmapsLib.mBtmap_Master.mBtmapSkillTop[3] = getBitmap(R.drawable.master_skilltop_04);
			mBitmapsLib.mBtmap_Master.mBtmapSkillTop[4] = getBitmap(R.drawable.master_skilltop_04);
			
			mBitmapsLib.mBtmap_Master.mBtmapSkillBottom[0] = getBitmap(R.drawable.master_skillbottom_01);
			mBitmapsLib.mBtmap_Master.mBtmapSkillBottom[1] = getBitmap(R.drawable.master_skillbottom_02);
			mBitmapsLib.mBtmap_Master.mBtmapSkillBottom[2] = getBitmap(R.drawable.master_skillbottom_03);
			mBitmapsLib.mBtmap_Master.mBtmapSkillBottom[3] = getBitmap(R.drawable.master_skillbottom_02);
			mBitmapsLib.mBtmap_Master.mBtmapSkillBottom[4] = getBitmap(R.drawable.master_skillbottom_03);
			mBitmapsLib.mBtmap_Master.mBtmapSkillBottom[5] = getBitmap(R.drawable.master_skillbottom_04);
			
			mBitmapsLib.mBtmap_Master.mBtmapFly[0] = getBitmap(R.drawable.master_fly_01);
			mBitmapsLib.mBtmap_Master.mBtmapFly[1] = getBitmap(R.drawable.master_fly_02);
			mBitmapsLib.mBtmap_Master.mBtmapFly[2] = getBitmap(R.drawable.master_fly_03);
			mBitmapsLib.mBtmap_Master.mBtmapFly[3] = getBitmap(R.drawable.master_fly_04);
			mBitmapsLib.mBtmap_Master.mBtmapFly[4] = getBitmap(R.drawable.master_fly_05);
			
			// Each skill slot takes six animation frames, icon frames for the none, selected and
			// active looks, an alignment, fly and sing flags, a power number, a duration and a
			// sound index. The same pattern repeats for slots 1 to 6.
			mBitmapsLib.mBtmap_Master.mSkillList[0].mBtmaps[0] = getBitmap(R.drawable.skill2_01); 
			mBitmapsLib.mBtmap_Master.mSkillList[0].mBtmaps[1] = getBitmap(R.drawable.skill2_02);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mBtmaps[2] = getBitmap(R.drawable.skill2_03);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mBtmaps[3] = getBitmap(R.drawable.skill2_04);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mBtmaps[4] = getBitmap(R.drawable.skill2_05);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mBtmaps[5] = getBitmap(R.drawable.skill2_06);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mICOBtmaps.BitmapNone[0] = getBitmap(R.drawable.skill1_ico_none01);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mICOBtmaps.BitmapSel[0]  = getBitmap(R.drawable.skill1_ico_sel01);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mICOBtmaps.BitmapSel[1]  = getBitmap(R.drawable.skill1_ico_sel02);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mICOBtmaps.BitmapSel[2]  = getBitmap(R.drawable.skill1_ico_sel03);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mICOBtmaps.BitmapAct[0] = getBitmap(R.drawable.skill1_ico_act01);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mICOBtmaps.BitmapAct[1] = getBitmap(R.drawable.skill1_ico_act01);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mICOBtmaps.BitmapAct[2] = getBitmap(R.drawable.skill1_ico_act02);
			mBitmapsLib.mBtmap_Master.mSkillList[0].mValign    = Master_Skill.VALIGN_BOTTOM_BOTTOM;
			mBitmapsLib.mBtmap_Master.mSkillList[0].mFlyMode   = false;
			mBitmapsLib.mBtmap_Master.mSkillList[0].mSingMode  = true;
			mBitmapsLib.mBtmap_Master.mSkillList[0].mPowerNum  = 0;
			mBitmapsLib.mBtmap_Master.mSkillList[0].mValidTime = 8000;
			mBitmapsLib.mBtmap_Master.mSkillList[0].mSoundID = RainGameSound.SOUND_MASTER_SKILL1;	
			
			
			mBitmapsLib.mBtmap_Master.mSkillList[1].mBtmaps[0] = getBitmap(R.drawable.skill1_01); 
			mBitmapsLib.mBtmap_Master.mSkillList[1].mBtmaps[1] = getBitmap(R.drawable.skill1_02);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mBtmaps[2] = getBitmap(R.drawable.skill1_03);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mBtmaps[3] = getBitmap(R.drawable.skill1_04);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mBtmaps[4] = getBitmap(R.drawable.skill1_05);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mBtmaps[5] = getBitmap(R.drawable.skill1_06);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mICOBtmaps.BitmapNone[0] = getBitmap(R.drawable.skill2_ico_none01);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mICOBtmaps.BitmapSel[0]  = getBitmap(R.drawable.skill2_ico_sel01);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mICOBtmaps.BitmapSel[1]  = getBitmap(R.drawable.skill2_ico_sel02);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mICOBtmaps.BitmapSel[2]  = getBitmap(R.drawable.skill2_ico_sel03);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mICOBtmaps.BitmapAct[0] = getBitmap(R.drawable.skill2_ico_act01);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mICOBtmaps.BitmapAct[1] = getBitmap(R.drawable.skill2_ico_act01);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mICOBtmaps.BitmapAct[2] = getBitmap(R.drawable.skill2_ico_act02);
			mBitmapsLib.mBtmap_Master.mSkillList[1].mValign    = Master_Skill.VALIGN_BOTTOM_BOTTOM;
			mBitmapsLib.mBtmap_Master.mSkillList[1].mFlyMode   = true;
			mBitmapsLib.mBtmap_Master.mSkillList[1].mFlySpeed  = 25;
			mBitmapsLib.mBtmap_Master.mSkillList[1].mSingMode  = false;
			mBitmapsLib.mBtmap_Master.mSkillList[1].mPowerNum  = 3;
			mBitmapsLib.mBtmap_Master.mSkillList[1].mValidTime = 1000;		
			mBitmapsLib.mBtmap_Master.mSkillList[1].mSoundID = RainGameSound.SOUND_MASTER_SKILL2;		
			
			
			mBitmapsLib.mBtmap_Master.mSkillList[2].mBtmaps[0] = getBitmap(R.drawable.skill3_01); 
			mBitmapsLib.mBtmap_Master.mSkillList[2].mBtmaps[1] = getBitmap(R.drawable.skill3_02);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mBtmaps[2] = getBitmap(R.drawable.skill3_03);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mBtmaps[3] = getBitmap(R.drawable.skill3_04);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mBtmaps[4] = getBitmap(R.drawable.skill3_05);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mBtmaps[5] = getBitmap(R.drawable.skill3_06);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mICOBtmaps.BitmapNone[0] = getBitmap(R.drawable.skill3_ico_none01);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mICOBtmaps.BitmapSel[0]  = getBitmap(R.drawable.skill3_ico_sel01);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mICOBtmaps.BitmapSel[1]  = getBitmap(R.drawable.skill3_ico_sel02);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mICOBtmaps.BitmapSel[2]  = getBitmap(R.drawable.skill3_ico_sel03);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mICOBtmaps.BitmapAct[0] = getBitmap(R.drawable.skill3_ico_act01);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mICOBtmaps.BitmapAct[1] = getBitmap(R.drawable.skill3_ico_act01);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mICOBtmaps.BitmapAct[2] = getBitmap(R.drawable.skill3_ico_act02);
			mBitmapsLib.mBtmap_Master.mSkillList[2].mValign    = Master_Skill.VALIGN_TOP_CENTER;
			mBitmapsLib.mBtmap_Master.mSkillList[2].mFlyMode   = false;
			mBitmapsLib.mBtmap_Master.mSkillList[2].mSingMode  = true;
			mBitmapsLib.mBtmap_Master.mSkillList[2].mPowerNum  = 10;
			mBitmapsLib.mBtmap_Master.mSkillList[2].mValidTime = 3500;
			mBitmapsLib.mBtmap_Master.mSkillList[2].mIsAttack = false;
			mBitmapsLib.mBtmap_Master.mSkillList[2].mSoundID = RainGameSound.SOUND_MASTER_SKILL3;			
			
			
			mBitmapsLib.mBtmap_Master.mSkillList[3].mBtmaps[0] = getBitmap(R.drawable.skill4_01); 
			mBitmapsLib.mBtmap_Master.mSkillList[3].mBtmaps[1] = getBitmap(R.drawable.skill4_02);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mBtmaps[2] = getBitmap(R.drawable.skill4_03);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mBtmaps[3] = getBitmap(R.drawable.skill4_04);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mBtmaps[4] = getBitmap(R.drawable.skill4_05);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mBtmaps[5] = getBitmap(R.drawable.skill4_06);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mICOBtmaps.BitmapNone[0] = getBitmap(R.drawable.skill4_ico_none01);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mICOBtmaps.BitmapSel[0]  = getBitmap(R.drawable.skill4_ico_sel01);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mICOBtmaps.BitmapSel[1]  = getBitmap(R.drawable.skill4_ico_sel02);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mICOBtmaps.BitmapSel[2]  = getBitmap(R.drawable.skill4_ico_sel03);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mICOBtmaps.BitmapAct[0] = getBitmap(R.drawable.skill4_ico_act01);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mICOBtmaps.BitmapAct[1] = getBitmap(R.drawable.skill4_ico_act01);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mICOBtmaps.BitmapAct[2] = getBitmap(R.drawable.skill4_ico_act02);
			mBitmapsLib.mBtmap_Master.mSkillList[3].mValign    = Master_Skill.VALIGN_BOTTOM_BOTTOM;
			mBitmapsLib.mBtmap_Master.mSkillList[3].mFlyMode   = true;
			mBitmapsLib.mBtmap_Master.mSkillList[3].mSingMode  = true;
			mBitmapsLib.mBtmap_Master.mSkillList[3].mFlySpeed  = 30;
			mBitmapsLib.mBtmap_Master.mSkillList[3].mPowerNum  = 25;
			mBitmapsLib.mBtmap_Master.mSkillList[3].mValidTime = 3000;	
			mBitmapsLib.mBtmap_Master.mSkillList[3].mSoundID = RainGameSound.SOUND_MASTER_SKILL4;	
			
			
			mBitmapsLib.mBtmap_Master.mSkillList[4].mBtmaps[0] = getBitmap(R.drawable.skill7_01); 
			mBitmapsLib.mBtmap_Master.mSkillList[4].mBtmaps[1] = getBitmap(R.drawable.skill7_02);
			mBitmapsLib.mBtmap_Master.mSkillList[4].mBtmaps[2] = getBitmap(R.drawable.skill7_03);
			mBitmapsLib.mBtmap_Master.mSkillList[4].mBtmaps[3] = getBitmap(R.drawable.skill7_04);
			mBitmapsLib.mBtmap_Master.mSkillList[4].mBtmaps[4] = getBitmap(R.drawable.skill7_05);
			mBitmapsLib.mBtmap_Master.mSkillList[4].mBtmaps[5] = getBitmap(R.drawable.skill7_06);
			// Skill slots 4, 5 and 6 set all their icon bitmaps to null. freeGameRes tests
			// BitmapNone[0] for null to skip recycling them.
			mBitmapsLib.mBtmap_Master.mSkillList[4].mICOBtmaps.BitmapNone[0] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mICOBtmaps.BitmapSel[0]  = null;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mICOBtmaps.BitmapSel[1]  = null;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mICOBtmaps.BitmapSel[2]  = null;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mICOBtmaps.BitmapAct[0] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mICOBtmaps.BitmapAct[1] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mICOBtmaps.BitmapAct[2] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mValign    = Master_Skill.VALIGN_BOTTOM_TOP;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mFlyMode   = false;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mSingMode  = true;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mPowerNum  = 110;
			mBitmapsLib.mBtmap_Master.mSkillList[4].mValidTime = 3500;		
			mBitmapsLib.mBtmap_Master.mSkillList[4].mSoundID = RainGameSound.SOUND_MASTER_SKILL5;	
			
			
			mBitmapsLib.mBtmap_Master.mSkillList[5].mBtmaps[0] = getBitmap(R.drawable.skill6_01); 
			mBitmapsLib.mBtmap_Master.mSkillList[5].mBtmaps[1] = getBitmap(R.drawable.skill6_02);
			mBitmapsLib.mBtmap_Master.mSkillList[5].mBtmaps[2] = getBitmap(R.drawable.skill6_03);
			mBitmapsLib.mBtmap_Master.mSkillList[5].mBtmaps[3] = getBitmap(R.drawable.skill6_04);
			mBitmapsLib.mBtmap_Master.mSkillList[5].mBtmaps[4] = getBitmap(R.drawable.skill6_05);
			mBitmapsLib.mBtmap_Master.mSkillList[5].mBtmaps[5] = getBitmap(R.drawable.skill6_06);
			mBitmapsLib.mBtmap_Master.mSkillList[5].mICOBtmaps.BitmapNone[0] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mICOBtmaps.BitmapSel[0]  = null;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mICOBtmaps.BitmapSel[1]  = null;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mICOBtmaps.BitmapSel[2]  = null;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mICOBtmaps.BitmapAct[0] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mICOBtmaps.BitmapAct[1] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mICOBtmaps.BitmapAct[2] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mValign    = Master_Skill.VALIGN_BOTTOM_TOP;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mFlyMode   = false;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mSingMode  = true;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mPowerNum  = 110;
			mBitmapsLib.mBtmap_Master.mSkillList[5].mValidTime = 3500;		
			mBitmapsLib.mBtmap_Master.mSkillList[5].mSoundID = RainGameSound.SOUND_MASTER_SKILL4;	
			
			
			mBitmapsLib.mBtmap_Master.mSkillList[6].mBtmaps[0] = getBitmap(R.drawable.skill8_01); 
			mBitmapsLib.mBtmap_Master.mSkillList[6].mBtmaps[1] = getBitmap(R.drawable.skill8_02);
			mBitmapsLib.mBtmap_Master.mSkillList[6].mBtmaps[2] = getBitmap(R.drawable.skill8_03);
			mBitmapsLib.mBtmap_Master.mSkillList[6].mBtmaps[3] = getBitmap(R.drawable.skill8_04);
			mBitmapsLib.mBtmap_Master.mSkillList[6].mBtmaps[4] = getBitmap(R.drawable.skill8_05);
			mBitmapsLib.mBtmap_Master.mSkillList[6].mBtmaps[5] = getBitmap(R.drawable.skill8_06);
			mBitmapsLib.mBtmap_Master.mSkillList[6].mICOBtmaps.BitmapNone[0] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mICOBtmaps.BitmapSel[0]  = null;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mICOBtmaps.BitmapSel[1]  = null;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mICOBtmaps.BitmapSel[2]  = null;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mICOBtmaps.BitmapAct[0] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mICOBtmaps.BitmapAct[1] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mICOBtmaps.BitmapAct[2] = null;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mValign    = Master_Skill.VALIGN_BOTTOM_TOP;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mFlyMode   = false;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mSingMode  = true;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mPowerNum  = 150;
			mBitmapsLib.mBtmap_Master.mSkillList[6].mValidTime = 3000;		
			mBitmapsLib.mBtmap_Master.mSkillList[6].mSoundID = RainGameSound.SOUND_MASTER_SKILL6;	
			
			// Rain sets 0 to 2 are the ones RainsCreate and RainsRelive choose at random. Set 3 is
			// used only for a skill rain in RainsRelive, and all four share the same ok, dead and
			// end frames.
			mBitmapsLib.mBtmap_Rains[0].mBtmapRun[0] = getBitmap(R.drawable.rain_run01); 
			mBitmapsLib.mBtmap_Rains[0].mBtmapRun[1] = getBitmap(R.drawable.rain_run02);
			mBitmapsLib.mBtmap_Rains[0].mBtmapRun[2] = getBitmap(R.drawable.rain_run03);
			mBitmapsLib.mBtmap_Rains[0].mBtmapRun[3] = getBitmap(R.drawable.rain_run04);
			mBitmapsLib.mBtmap_Rains[0].mBtmapRun[4] = getBitmap(R.drawable.rain_run05);
			mBitmapsLib.mBtmap_Rains[0].mBtmapRun[5] = getBitmap(R.drawable.rain_run06);
			mBitmapsLib.mBtmap_Rains[0].mBtmapOk[0] = getBitmap(R.drawable.rain_ok01); 
			mBitmapsLib.mBtmap_Rains[0].mBtmapOk[1] = getBitmap(R.drawable.rain_ok02);
			mBitmapsLib.mBtmap_Rains[0].mBtmapOk[2] = getBitmap(R.drawable.rain_ok03);
			mBitmapsLib.mBtmap_Rains[0].mBtmapOk[3] = getBitmap(R.drawable.rain_ok04);
			mBitmapsLib.mBtmap_Rains[0].mBtmapOk[4] = getBitmap(R.drawable.rain_ok05);
			mBitmapsLib.mBtmap_Rains[0].mBtmapOk[5] = getBitmap(R.drawable.rain_ok06);
			mBitmapsLib.mBtmap_Rains[0].mBtmapDead[0] = getBitmap(R.drawable.rain_dead01); 
			mBitmapsLib.mBtmap_Rains[0].mBtmapDead[1] = getBitmap(R.drawable.rain_dead02);
			mBitmapsLib.mBtmap_Rains[0].mBtmapDead[2] = getBitmap(R.drawable.rain_dead03);
			mBitmapsLib.mBtmap_Rains[0].mBtmapDead[3] = getBitmap(R.drawable.rain_dead04);
			mBitmapsLib.mBtmap_Rains[0].mBtmapDead[4] = getBitmap(R.drawable.rain_dead05);
			mBitmapsLib.mBtmap_Rains[0].mBtmapDead[5] = getBitmap(R.drawable.rain_dead06);
			mBitmapsLib.mBtmap_Rains[0].mBtmapEnd[0] = getBitmap(R.drawable.rain_end01); 
			mBitmapsLib.mBtmap_Rains[0].mBtmapEnd[1] = getBitmap(R.drawable.rain_end02);
			mBitmapsLib.mBtmap_Rains[0].mBtmapEnd[2] = getBitmap(R.drawable.rain_end03);
			mBitmapsLib.mBtmap_Rains[0].mBtmapEnd[3] = getBitmap(R.drawable.rain_end04);
			mBitmapsLib.mBtmap_Rains[0].mBtmapEnd[4] = getBitmap(R.drawable.rain_end05);
			mBitmapsLib.mBtmap_Rains[0].mBtmapEnd[5] = getBitmap(R.drawable.rain_end06);

			mBitmapsLib.mBtmap_Rains[1].mBtmapRun[0] = getBitmap(R.drawable.rain3_run01); 
			mBitmapsLib.mBtmap_Rains[1].mBtmapRun[1] = getBitmap(R.drawable.rain3_run02);
			mBitmapsLib.mBtmap_Rains[1].mBtmapRun[2] = getBitmap(R.drawable.rain3_run03);
			mBitmapsLib.mBtmap_Rains[1].mBtmapRun[3] = getBitmap(R.drawable.rain3_run04);
			mBitmapsLib.mBtmap_Rains[1].mBtmapRun[4] = getBitmap(R.drawable.rain3_run05);
			mBitmapsLib.mBtmap_Rains[1].mBtmapRun[5] = getBitmap(R.drawable.rain3_run06);
			mBitmapsLib.mBtmap_Rains[1].mBtmapOk[0] = getBitmap(R.drawable.rain_ok01); 
			mBitmapsLib.mBtmap_Rains[1].mBtmapOk[1] = getBitmap(R.drawable.rain_ok02);
			mBitmapsLib.mBtmap_Rains[1].mBtmapOk[2] = getBitmap(R.drawable.rain_ok03);
			mBitmapsLib.mBtmap_Rains[1].mBtmapOk[3] = getBitmap(R.drawable.rain_ok04);
			mBitmapsLib.mBtmap_Rains[1].mBtmapOk[4] = getBitmap(R.drawable.rain_ok05);
			mBitmapsLib.mBtmap_Rains[1].mBtmapOk[5] = getBitmap(R.drawable.rain_ok06);
			mBitmapsLib.mBtmap_Rains[1].mBtmapDead[0] = getBitmap(R.drawable.rain_dead01); 
			mBitmapsLib.mBtmap_Rains[1].mBtmapDead[1] = getBitmap(R.drawable.rain_dead02);
			mBitmapsLib.mBtmap_Rains[1].mBtmapDead[2] = getBitmap(R.drawable.rain_dead03);
			mBitmapsLib.mBtmap_Rains[1].mBtmapDead[3] = getBitmap(R.drawable.rain_dead04);
			mBitmapsLib.mBtmap_Rains[1].mBtmapDead[4] = getBitmap(R.drawable.rain_dead05);
			mBitmapsLib.mBtmap_Rains[1].mBtmapDead[5] = getBitmap(R.drawable.rain_dead06);
			mBitmapsLib.mBtmap_Rains[1].mBtmapEnd[0] = getBitmap(R.drawable.rain_end01); 
			mBitmapsLib.mBtmap_Rains[1].mBtmapEnd[1] = getBitmap(R.drawable.rain_end02);
			mBitmapsLib.mBtmap_Rains[1].mBtmapEnd[2] = getBitmap(R.drawable.rain_end03);
			mBitmapsLib.mBtmap_Rains[1].mBtmapEnd[3] = getBitmap(R.drawable.rain_end04);
			mBitmapsLib.mBtmap_Rains[1].mBtmapEnd[4] = getBitmap(R.drawable.rain_end05);
			mBitmapsLib.mBtmap_Rains[1].mBtmapEnd[5] = getBitmap(R.drawable.rain_end06);
			
			mBitmapsLib.mBtmap_Rains[2].mBtmapRun[0] = getBitmap(R.drawable.rain4_run01); 
			mBitmapsLib.mBtmap_Rains[2].mBtmapRun[1] = getBitmap(R.drawable.rain4_run02);
			mBitmapsLib.mBtmap_Rains[2].mBtmapRun[2] = getBitmap(R.drawable.rain4_run03);
			mBitmapsLib.mBtmap_Rains[2].mBtmapRun[3] = getBitmap(R.drawable.rain4_run04);
			mBitmapsLib.mBtmap_Rains[2].mBtmapRun[4] = getBitmap(R.drawable.rain4_run05);
			mBitmapsLib.mBtmap_Rains[2].mBtmapRun[5] = getBitmap(R.drawable.rain4_run06);
			mBitmapsLib.mBtmap_Rains[2].mBtmapOk[0] = getBitmap(R.drawable.rain_ok01); 
			mBitmapsLib.mBtmap_Rains[2].mBtmapOk[1] = getBitmap(R.drawable.rain_ok02);
			mBitmapsLib.mBtmap_Rains[2].mBtmapOk[2] = getBitmap(R.drawable.rain_ok03);
			mBitmapsLib.mBtmap_Rains[2].mBtmapOk[3] = getBitmap(R.drawable.rain_ok04);
			mBitmapsLib.mBtmap_Rains[2].mBtmapOk[4] = getBitmap(R.drawable.rain_ok05);
			mBitmapsLib.mBtmap_Rains[2].mBtmapOk[5] = getBitmap(R.drawable.rain_ok06);
			mBitmapsLib.mBtmap_Rains[2].mBtmapDead[0] = getBitmap(R.drawable.rain_dead01); 
			mBitmapsLib.mBtmap_Rains[2].mBtmapDead[1] = getBitmap(R.drawable.rain_dead02);
			mBitmapsLib.mBtmap_Rains[2].mBtmapDead[2] = getBitmap(R.drawable.rain_dead03);
			mBitmapsLib.mBtmap_Rains[2].mBtmapDead[3] = getBitmap(R.drawable.rain_dead04);
			mBitmapsLib.mBtmap_Rains[2].mBtmapDead[4] = getBitmap(R.drawable.rain_dead05);
			mBitmapsLib.mBtmap_Rains[2].mBtmapDead[5] = getBitmap(R.drawable.rain_dead06);
			mBitmapsLib.mBtmap_Rains[2].mBtmapEnd[0] = getBitmap(R.drawable.rain_end01); 
			mBitmapsLib.mBtmap_Rains[2].mBtmapEnd[1] = getBitmap(R.drawable.rain_end02);
			mBitmapsLib.mBtmap_Rains[2].mBtmapEnd[2] = getBitmap(R.drawable.rain_end03);
			mBitmapsLib.mBtmap_Rains[2].mBtmapEnd[3] = getBitmap(R.drawable.rain_end04);
			mBitmapsLib.mBtmap_Rains[2].mBtmapEnd[4] = getBitmap(R.drawable.rain_end05);
			mBitmapsLib.mBtmap_Rains[2].mBtmapEnd[5] = getBitmap(R.drawable.rain_end06);
			
			mBitmapsLib.mBtmap_Rains[3].mBtmapRun[0] = getBitmap(R.drawable.rain2_run01); 
			mBitmapsLib.mBtmap_Rains[3].mBtmapRun[1] = getBitmap(R.drawable.rain2_run02);
			mBitmapsLib.mBtmap_Rains[3].mBtmapRun[2] = getBitmap(R.drawable.rain2_run03);
			mBitmapsLib.mBtmap_Rains[3].mBtmapRun[3] = getBitmap(R.drawable.rain2_run04);
			mBitmapsLib.mBtmap_Rains[3].mBtmapRun[4] = getBitmap(R.drawable.rain2_run05);
			mBitmapsLib.mBtmap_Rains[3].mBtmapRun[5] = getBitmap(R.drawable.rain2_run06);
			mBitmapsLib.mBtmap_Rains[3].mBtmapOk[0] = getBitmap(R.drawable.rain_ok01); 
			mBitmapsLib.mBtmap_Rains[3].mBtmapOk[1] = getBitmap(R.drawable.rain_ok02);
			mBitmapsLib.mBtmap_Rains[3].mBtmapOk[2] = getBitmap(R.drawable.rain_ok03);
			mBitmapsLib.mBtmap_Rains[3].mBtmapOk[3] = getBitmap(R.drawable.rain_ok04);
			mBitmapsLib.mBtmap_Rains[3].mBtmapOk[4] = getBitmap(R.drawable.rain_ok05);
			mBitmapsLib.mBtmap_Rains[3].mBtmapOk[5] = getBitmap(R.drawable.rain_ok06);
			mBitmapsLib.mBtmap_Rains[3].mBtmapDead[0] = getBitmap(R.drawable.rain_dead01); 
			mBitmapsLib.mBtmap_Rains[3].mBtmapDead[1] = getBitmap(R.drawable.rain_dead02);
			mBitmapsLib.mBtmap_Rains[3].mBtmapDead[2] = getBitmap(R.drawable.rain_dead03);
			mBitmapsLib.mBtmap_Rains[3].mBtmapDead[3] = getBitmap(R.drawable.rain_dead04);
			mBitmapsLib.mBtmap_Rains[3].mBtmapDead[4] = getBitmap(R.drawable.rain_dead05);
			mBitmapsLib.mBtmap_Rains[3].mBtmapDead[5] = getBitmap(R.drawable.rain_dead06);
			mBitmapsLib.mBtmap_Rains[3].mBtmapEnd[0] = getBitmap(R.drawable.rain_end01); 
			mBitmapsLib.mBtmap_Rains[3].mBtmapEnd[1] = getBitmap(R.drawable.rain_end02);
			mBitmapsLib.mBtmap_Rains[3].mBtmapEnd[2] = getBitmap(R.drawable.rain_end03);
			mBitmapsLib.mBtmap_Rains[3].mBtmapEnd[3] = getBitmap(R.drawable.rain_end04);
			mBitmapsLib.mBtmap_Rains[3].mBtmapEnd[4] = getBitmap(R.drawable.rain_end05);
			mBitmapsLib.mBtmap_Rains[3].mBtmapEnd[5] = getBitmap(R.drawable.rain_end06);
			
		}catch(Exception e){
			e.printStackTrace();
			return 0;
		}	
		
		return 1;
	}
	
	public void freeGameRes()
	{
		int i;
		// Requires a completed loadGameRes. Any Frame or box bitmap left null by a failed load
		// makes these recycle calls throw.
		mBitmapsLib.mBtmap_Frame.mBtmapFrame.recycle();		
		mBitmapsLib.mBtmap_Frame.mBtmapBar.recycle();	
		mBitmapsLib.mBtmap_Frame.mBtmapBackBar.recycle();
		mBitmapsLib.mBtmap_Frame.mBtmapPrssBar.recycle();
		
		mBitmapsLib.mBtmap_GameBox_Over.recycle();
		mBitmapsLib.mBtmap_GameBox_Next.recycle();
		mBitmapsLib.mBtmap_GameBox_Pause.recycle();
		
		// loadGameRes must fill every slot of these arrays: a slot that was never loaded is null and
		// throws here.
		for(i=0;i<RainGameBitmaps.RainGameBitmaps_Back.BACK_NONE_ARRAY_COUNT;i++)
			mBitmapsLib.mBtmap_Back.mBtmapsNone[i].recycle();
		
		for(i=0;i<RainGameBitmaps.RainGameBitmaps_Water.WATER_NONE_ARRAY_COUNT;i++)
			mBitmapsLib.mBtmap_Water.mBtmapsNone[i].recycle();
		
		for(i=0;i<RainGameBitmaps.RainGameBitmaps_Master.MASTER_NONE_ARRAY_COUNT;i++)
			mBitmapsLib.mBtmap_Master.mBtmapNone[i].recycle();
		
		for(i=0;i<RainGameBitmaps.RainGameBitmaps_Master.MASTER_LEFT_ARRAY_COUNT;i++)
			mBitmapsLib.mBtmap_Master.mBtmapLeft[i].recycle();
		
		for(i=0;i<RainGameBitmaps.RainGameBitmaps_Master.MASTER_RIGHT_ARRAY_COUNT;i++)
			mBitmapsLib.mBtmap_Master.mBtmapRight[i].recycle();
		
		for(i=0;i<RainGameBitmaps.RainGameBitmaps_Master.MASTER_SKILLTOP_ARRAY_COUNT;i++)
			mBitmapsLib.mBtmap_Master.mBtmapSkillTop[i].recycle();
		
		for(i=0;i<RainGameBitmaps.RainGameBitmaps_Master.MASTER_SKILLBOTTOM_ARRAY_COUNT;i++)
			mBitmapsLib.mBtmap_Master.mBtmapSkillBottom[i].recycle();
		
		for(i=0;i<RainGameBitmaps.RainGameBitmaps_Master.MASTER_FLY_ARRAY_COUNT;i++)
			mBitmapsLib.mBtmap_Master.mBtmapFly[i].recycle();
		
		for(i=0;i<RainGameBitmaps.RainGameBitmaps_Master.MASTER_SKILL_ARRAY_COUNT;i++)
		{
			mBitmapsLib.mBtmap_Master.mSkillList[i].mBtmaps[0].recycle();
			mBitmapsLib.mBtmap_Master.mSkillList[i].mBtmaps[1].recycle();			
			mBitmapsLib.mBtmap_Master.mSkillList[i].mBtmaps[2].recycle();			
			mBitmapsLib.mBtmap_Master.mSkillList[i].mBtmaps[3].recycle();			
			mBitmapsLib.mBtmap_Master.mSkillList[i].mBtmaps[4].recycle();			
			mBitmapsLib.mBtmap_Master.mSkillList[i].mBtmaps[5].recycle();
			// Slots with icons load all seven icon bitmaps, so checking only BitmapNone[0] decides
			// for the whole set.
			if(mBitmapsLib.mBtmap_Master.mSkillList[i].mICOBtmaps.BitmapNone[0] != null)
			{
				mBitmapsLib.mBtmap_Master.mSkillList[i].mICOBtmaps.BitmapNone[0].recycle();
				mBitmapsLib.mBtmap_Master.mSkillList[i].mICOBtmaps.BitmapSel[0].recycle();				
				mBitmapsLib.mBtmap_Master.mSkillList[i].mICOBtmaps.BitmapSel[1].recycle();				
				mBitmapsLib.mBtmap_Master.mSkillList[i].mICOBtmaps.BitmapSel[2].recycle();					
				mBitmapsLib.mBtmap_Master.mSkillList[i].mICOBtmaps.BitmapAct[0].recycle();				
				mBitmapsLib.mBtmap_Master.mSkillList[i].mICOBtmaps.BitmapAct[1].recycle();				
				mBitmapsLib.mBtmap_Master.mSkillList[i].mICOBtmaps.BitmapAct[2].recycle();
			}
		}
		
		// Walks all rain sets, including set 3, which is used only for skill rains.
		for(int j=0;j<RainGameBitmaps.MASTER_RAIN_ARRAY_COUNT;j++)
		{
			for(i=0;i<RainGameBitmaps.RainGameBitmaps_Rain.RAIN_RUN_ARRAY_COUNT;i++)
				mBitmapsLib.mBtmap_Rains[j].mBtmapRun[i].recycle();
			
			for(i=0;i<RainGameBitmaps.RainGameBitmaps_Rain.RAIN_OK_ARRAY_COUNT;i++)
				mBitmapsLib.mBtmap_Rains[j].mBtmapOk[i].recycle();
			
			for(i=0;i<RainGameBitmaps.RainGameBitmaps_Rain.RAIN_DEAD_ARRAY_COUNT;i++)
				mBitmapsLib.mBtmap_Rains[j].mBtmapDead[i].recycle();
		
			for(i=0;i<RainGameBitmaps.RainGameBitmaps_Rain.RAIN_END_ARRAY_COUNT;i++)
				mBitmapsLib.mBtmap_Rains[j].mBtmapEnd[i].recycle();	
		}			
		
	}	
	
	///////////////////////////////////////////////////////////
	//准备部分
	///////////////////////////////////////////////////////////
	
	public void changeBackBitmaps(int index)
	{
		// Index 0 to 9 selects backgrounds 1 to 10; any other index leaves the current bitmap in
		// place. The old bitmap is recycled before the new one is decoded, so callers hold the
		// mHolder lock to keep ReDraw from drawing it in between.
		switch(index)
		{
			case 0:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk1_01);
				break;
				
			case 1:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk2_01);
				break;
				
			case 2:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk3_01);
				break;
				
			case 3:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk4_01);
				break;
				
			case 4:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk5_01);
				break;
				
			case 5:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk6_01);
				break;
				
			case 6:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk7_01);
				break;
				
			case 7:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk8_01);
				break;
				
			case 8:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk9_01);
				break;
				
			case 9:
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0].recycle();
				mBitmapsLib.mBtmap_Back.mBtmapsNone[0]  = getBitmap(R.drawable.mbk10_01);
				break;
		}		
	}
	
	/**
	 * Replaces the whole list with num fresh rains. For num 0 the list ends empty.
	 */
	public void RainsCreate(int num)
	{
		RainsClear();
		
		// Each rain picks set (int)(random*10 % 3). For example, 0.74 gives 7.4 % 3 = 1.4, so set
		// 1. Its x is in 0 to width-30, its y in -height to 0 so it starts above the screen, and
		// its speed is mGame_RainSpeed plus 0 to 2.
		for(int i=0;i<num;i++)
			mPart_Rains.add(
				new RainGamePart_Rain(
								mBitmapsLib.mBtmap_Rains[(int)(Math.random()*10.0%3.0)],
								 (int)(Math.random()*(mCanvas_Width - 30)),-(int)(Math.random()*mCanvas_Height),0,mGame_RainSpeed + (int)(Math.random()*3.0)
										)
								);	
	}
	
	/**
	 * Called for rains in RAIN_MODE_OVER. It restarts the same object at a new random spot above
	 * the screen, with -1 as the fourth reStart argument, so the rain carries no skill.
	 */
	public void RainsRelive(int pos)
	{
		if(!mIsNewRainSkill)
			mPart_Rains.get(pos).reStart(
												mBitmapsLib.mBtmap_Rains[(int)(Math.random()*10.0%3.0)],
												(int)(Math.random()*(mCanvas_Width - 30)),-(int)(Math.random()*mCanvas_Height),
												-1,0,mGame_RainSpeed + (int)(Math.random()*3.0)
											   );
		else{
			// The flag is cleared before reStart, so one 50-catch milestone produces exactly one
			// skill rain.
			mIsNewRainSkill = false;
			// A skill rain uses set 3 and a fourth argument of (int)(random*10) % 3 + 4, always 4,
			// 5 or 6. For example, random 0.83 gives 8 % 3 = 2, plus 4, which is 6. A value above
			// 0 makes a catch call addSkill with it.
			mPart_Rains.get(pos).reStart(
												mBitmapsLib.mBtmap_Rains[3],
												(int)(Math.random()*(mCanvas_Width - 30)),-(int)(Math.random()*mCanvas_Height),
												(int)(Math.random()*10.0)%3 + 4,0,mGame_RainSpeed + (int)(Math.random()*3.0)
											   );
			}
	}
	
	/**
	 * Empties the list, so DoDrawRun and updateGameState iterate nothing until RainsCreate refills
	 * it.
	 */
	public void RainsClear()
	{
		mPart_Rains.clear();
	}
	///////////////////////////////////////////////////////////
	//系统控制部分
	///////////////////////////////////////////////////////////
	public void of_SysRun()
	{
		// Thread.start may run only once per object. The mRun check stops a second call while
		// running, but after of_SysEnd a fresh RainGameThread is needed.
		if(mRun == false)
		{			
			mRun = true;	
			start();
		}
	}
	
	/**
	 * Blocks until run has finished, which includes uninitSystem freeing the bitmaps and sound
	 * pools. It must be called from another thread, because a thread joining itself never returns.
	 */
	public void of_SysEnd()
	{
		boolean retry = true;  
		  
	  mRun = false;
	  // An interrupt while waiting is printed and the join is tried again, so the method returns
	  // only after this thread has ended.
	  while (retry) { 
            try { 
                join(); 
                retry = false; 
            } catch (InterruptedException e) { 
            	e.printStackTrace();
            } 
      }
	}	
	
	public boolean of_ReadyGame(int level,int toolgate)
	{		
		// Refuses RUN and PAUSE and returns false, so a round in progress is never rebuilt under
		// the player.
		if( mGame_State != GAME_STATE_READY && mGame_State != GAME_STATE_READYOK &&
		    mGame_State != GAME_STATE_FINISH && mGame_State != GAME_STATE_NEXT &&
		    mGame_State != GAME_STATE_OVER )
			return false;		
		
		mGame_Level    = level;
		mGame_Tollgate = toolgate;
		
		// The frame gets the full canvas. The master gets a rect 35 pixels shorter, and the water
		// line starts at the master's bottom.
		mPart_Frame.reStart( new Rect(0,0,mCanvas_Width,mCanvas_Height),level,toolgate);
		
		// The third argument is -(tollgate/5 + level-1). For example, level 1 tollgate 3 gives
		// -(0.6 + 0) = -0.6.
		mPart_Master.reStart( new Rect(0,0,mCanvas_Width,mCanvas_Height-35),toolgate,-(toolgate/5.0f + (mGame_Level - 1)));		
		mPart_Master.clearSkills();
		
		mPart_Water.reStart( 0,mPart_Master.getBottom());		
		
		// Level 1 tollgate 3 gives 1*2 + 3 = 5. RainsCreate below then makes 15 + 2 = 17 rains for
		// level 1.
		mGame_RainSpeed = mGame_Level*2 + toolgate;
		// Runs after mGame_RainSpeed is set, because each new rain reads it for its speed.
		RainsCreate( 15 + mGame_Level*2);
		
		mFinishCount = 0;
		// Power starts full at 100 each round.
		mSkillPowerNum  = mSkillPowerMax;
		
		mState_Update = true;		
		
		mGame_State   = GAME_STATE_READYOK;
		
		// Locks mHolder while swapping the background, because ReDraw holds the same lock while it
		// draws. Tollgate 11 maps to (11-1)%10 = 0, the first background again.
		synchronized (mHolder) {
			changeBackBitmaps((mGame_Tollgate-1)%10);			
			}
		
		return true;
	}
	
	/////////////////////////////////////////////////
	//游戏运行中的函数
		
	public void of_Play()
	{
		// Tollgate 4 and up, or any level other than 1, never reaches RUN from here. The state
		// becomes READYOK and the handler gets messages 2 and 3.
		if(mGame_Tollgate > 3 || mGame_Level != GAME_LEVEL1)
		{
			returnDemoScreent();
			return;
		}
		// Only READYOK and PAUSE move to RUN. In any other state this call does nothing beyond the
		// check above.
		switch(mGame_State)
		{
			case GAME_STATE_READYOK:
				mGame_State = GAME_STATE_RUN;
				mGameSound.playBackMusic();
				break;
				
			case GAME_STATE_PAUSE:
				mGame_State = GAME_STATE_RUN;
				mGameSound.playBackMusic();
				break;
		}
	}

	/**
	 * Sets PAUSE from any state; the key handler calls it only from RUN. DoDraw then shows frozen
	 * frames with the pause box.
	 */
	public void of_Pause()
	{
		mGame_State = GAME_STATE_PAUSE;
		mGameSound.pauseBackMusic();
	}
	
	/**
	 * Rebuilds the same level and tollgate, then plays. It is reached from OVER, which
	 * of_ReadyGame accepts.
	 */
	private void of_ReStart()
	{		
		of_ReadyGame( mGame_Level,mGame_Tollgate );
		of_Play();
		
	}
	
	/**
	 * Rebuilds at the next tollgate, then plays. of_Play sends tollgates above 3 to the demo
	 * screen instead of starting them.
	 */
	private void of_NextToll()
	{
		of_ReadyGame( mGame_Level,mGame_Tollgate+1 );
		of_Play();
	}
	
	public void of_SetMute(boolean mute)
	{
		mGameSound.setMute(mute);
	}
	
	
	///////////////////////////////////////////////////////////
	// 游戏状态函数
	///////////////////////////////////////////////////////////
	private void OnGameOver()
	{
		// Skills are cleared and music paused. The scene stays as it was and DoDrawOver redraws it
		// with the over box.
		mGame_State = GAME_STATE_OVER;
		mPart_Master.clearSkills();
		mGameSound.pauseBackMusic();
	}
	
	private void OnGameFinish()
	{
		// DoDrawFinish keeps animating the master until isFlyOk is true and then calls OnGameNext.
		mGame_State = GAME_STATE_FINISH;
		mPart_Master.clearSkills();
		// Before flying off, this clears any vertical drift so the fly-away motion starts
		// from a still master.
		mPart_Master.setAutoOffsetY(0);
		mPart_Master.setMode(RainGamePart_Master.MASTER_MODE_FLY, 0, -25);		
		mGameSound.pauseBackMusic();
		mGameSound.playSound(RainGameSound.SOUND_MASTER_FLY);
	}
	
	/**
	 * Only the background and the pass box are drawn from here on. The up key then calls
	 * of_NextToll.
	 */
	private void OnGameNext()
	{
		mGame_State = GAME_STATE_NEXT;
		mPart_Master.clearSkills();
	}
	
	public void setSystemState(boolean b)
	{
		// mGameSound is null until initSystem runs on this thread, so the music is touched only
		// once it exists.
		mSystemState = b;
		if(mGameSound != null)
			if(b)
				mGameSound.playBackMusic();
				else mGameSound.pauseBackMusic();
	}
	///////////////////////////////////////////////////////////
	// 游戏绘制函数
	///////////////////////////////////////////////////////////	
	protected void ReDraw()
	{
		// Holds the mHolder lock while drawing, so onSurfaceSizeChanged and changeBackBitmaps wait
		// for a frame to finish.
		Canvas c = null;			
				
		try {
			synchronized (mHolder) {
				// lockCanvas returns null while the surface is not available. The frame is then
				// skipped and retried on the next pass.
				c = mHolder.lockCanvas();
            if (c != null) {
               DoDraw(c);
            }
			}
        } finally {
            // Posting in finally returns the canvas to the surface even when DoDraw throws.
            if (c != null) {
                mHolder.unlockCanvasAndPost(c);
            }
        }
	}
	
	protected void DoDraw(Canvas canvas)
	{		
		// Each state has its own draw routine. READY has none, so the locked canvas is posted
		// without drawing.
		switch(mGame_State)
		{
			case GAME_STATE_READYOK:
				DoDrawReadyOk(canvas);
				break;
			case GAME_STATE_RUN:
				DoDrawRun(canvas);
				break;
			case GAME_STATE_PAUSE:
				DoDrawPause(canvas);
				break;
			case GAME_STATE_OVER:
				DoDrawOver(canvas);
				break;
			case GAME_STATE_FINISH:
				DoDrawFinish(canvas);
				break;
			case GAME_STATE_NEXT:
				DoDrawNext(canvas);
				break;
		}
	
	}
	
	private void DoDrawReadyOk(Canvas canvas)
	{
		// Only the background animates while waiting. The master and rains are not drawn until
		// RUN.
		mPart_Back.drawNext(canvas);
		mPart_Back.nextBitmap();
		
		mPart_Frame.drawNext(canvas);	
	}
	  
	private void DoDrawRun(Canvas canvas)
	{
		// Drawing order sets the layers: background, master, rains, water, skill icons, then the
		// frame on top. Each part draws its current image and then advances to its next one.
		mPart_Back.drawNext(canvas);
		mPart_Back.nextBitmap();
		
		mPart_Master.drawNext(canvas);		
		mPart_Master.nextBitmap();
		
		for(int i=0;i<mPart_Rains.size();i++)
		{
			mPart_Rains.get(i).drawNext(canvas);
			mPart_Rains.get(i).nextBitmap();
		}
		
		mPart_Water.drawNext(canvas);
		mPart_Water.nextBitmap();
		
		mPart_SkillIcos.drawNext(canvas);
		
		mPart_Frame.drawNext(canvas);
	}
	
	private void DoDrawPause(Canvas canvas)
	{
		// drawCurrent draws without advancing, so the scene stays still while paused.
		mPart_Back.drawCurrent(canvas);		
		mPart_Master.drawCurrent(canvas);
		for(int i=0;i<mPart_Rains.size();i++)
			mPart_Rains.get(i).drawCurrent(canvas);		
		
		mPart_Water.drawCurrent(canvas);
		mPart_SkillIcos.drawCurrent(canvas);
			
		// Centers the box: for a 480-wide canvas and a 200-wide box, x = (480-200)/2 = 140.
		// Integer division rounds an odd leftover down.
		canvas.drawBitmap(mBitmapsLib.mBtmap_GameBox_Pause, 
								(mCanvas_Width - mBitmapsLib.mBtmap_GameBox_Pause.getWidth())/2,
								(mCanvas_Height - mBitmapsLib.mBtmap_GameBox_Pause.getHeight())/2,
								null);
		
		mPart_Frame.drawCurrent(canvas);
	}
	
	private void DoDrawOver(Canvas canvas)
	{
		mPart_Back.drawCurrent(canvas);		
		mPart_Master.drawCurrent(canvas);
		for(int i=0;i<mPart_Rains.size();i++)
			mPart_Rains.get(i).drawCurrent(canvas);	
		
		mPart_Water.drawCurrent(canvas);
		
		canvas.drawBitmap(mBitmapsLib.mBtmap_GameBox_Over, 
								(mCanvas_Width - mBitmapsLib.mBtmap_GameBox_Over.getWidth())/2,
								(mCanvas_Height - mBitmapsLib.mBtmap_GameBox_Over.getHeight())/2,
								null);
		
		mPart_Frame.drawCurrent(canvas);
	}
	
	private void DoDrawFinish(Canvas canvas)
	{
		mPart_Back.drawNext(canvas);	
		// Once the fly-away ends, the state moves to NEXT and the master is no longer drawn. Until
		// then it keeps animating over a moving background.
		if( mPart_Master.isFlyOk() )
			OnGameNext();
		else{
			mPart_Master.drawNext(canvas);
			mPart_Master.nextBitmap();
			}
		mPart_Frame.drawCurrent(canvas);
	}
	
	private void DoDrawNext(Canvas canvas)
	{
		mPart_Back.drawCurrent(canvas);
		
		canvas.drawBitmap(mBitmapsLib.mBtmap_GameBox_Next, 
								(mCanvas_Width - mBitmapsLib.mBtmap_GameBox_Next.getWidth())/2,
								(mCanvas_Height - mBitmapsLib.mBtmap_GameBox_Next.getHeight())/2,
								null);
		
		mPart_Frame.drawCurrent(canvas);	
	}
	
	///////////////////////////////////////////////////////////
	// 游戏内核逻辑更新
	///////////////////////////////////////////////////////////
	@Override
	public void run()
	{
		// Starts at the fast interval, but the first pass resets it from the state before
		// sleeping.
		int updatetime = DRAWTIMER_INTERVAL;
		// Bitmaps and sounds are loaded on this thread, not the caller's, and the welcome message
		// is sent only after that.
		initSystem();
		
		OnInitSystemFinish();
		
		while(mRun)
		{			
			// In RUN the game logic advances and then the frame is drawn. FINISH shares the 38 ms
			// pace but has no update; its motion comes from DoDrawFinish.
			if(mSystemState)
			{
				switch(mGame_State)
				{
					case GAME_STATE_RUN:
						updateGameState();
						// 运行状态更新后继续使用快速刷新间隔
					case GAME_STATE_FINISH:
						updatetime = DRAWTIMER_INTERVAL;
						break;
					
					default:
						// READYOK, PAUSE, OVER and NEXT redraw only five times a second, since
						// their scenes are mostly still.
						updatetime = 200;
						break;
				}
				
				// Drawing happens only while mSystemState is true. When it is false, the screen
				// keeps the last posted frame.
				ReDraw();	
			}else updatetime = 200;			
				
			try {
						// An interrupt only cuts the sleep short. The loop continues until mRun is
						// false.
						sleep(updatetime);
			} catch (InterruptedException e) {				
						e.printStackTrace();	
			}	
		}
		
		// Frees resources after the loop, on this thread, so of_SysEnd's join returns only after
		// they are released.
		uninitSystem();
	}	
	
	private void updateGameState()
	{
		
		int i;
		// Master state 0 keeps the round running, 1 finishes it, and any other value ends it in
		// OVER.
		m_ral = mPart_Master.getState();
		if(m_ral == 0)
		{	
			//检测声音
			mGameSound.checkVolume();			
			mPart_Master.actSound(mGameSound);
			
			// Only falling rains are tested. A rain in RAIN_MODE_OVER is revived, and rains in
			// other modes are left to finish their animations.
			for(i=0;i<mPart_Rains.size();i++)
			{
				if(mPart_Rains.get(i).getMode() == RainGamePart_Rain.RAIN_MODE_RUN)
				{
					m_RainRect = mPart_Rains.get(i).getRect();
					// Rains still entirely above the screen, with a bottom of 0 or less, are
					// skipped.
					if(m_RainRect.bottom > 0)
					{
						m_ral = mPart_Master.isValidBound(m_RainRect);
						switch (m_ral)
						{
							case 0:
								// A rain the master missed ends only once its bottom passes the
								// water line. The master is then shifted by -2 in y, and the water
								// line follows the master's bottom later in this tick.
								if( m_RainRect.bottom > mPart_Water.m_y )
								{
									mPart_Rains.get(i).setMode(RainGamePart_Rain.RAIN_MODE_END,0,3);
									mPart_Master.operatePos(0, -2);	
									mGameSound.addSounds(RainGameSound.SOUND_RAIN_END);									
								}
								break;
							case 1:
								// A catch counts, may raise the skill-rain flag, and adds 1 power
								// up to the cap.
								mPart_Rains.get(i).setMode(RainGamePart_Rain.RAIN_MODE_OK,0,-5);
								//take count
								mFinishCount ++;
								
								// Catches 50, 100, 150 and so on raise the flag; RainsRelive clears
								// it as it turns the next revived rain into a skill rain.
								if(mFinishCount % 50 == 0)
									mIsNewRainSkill = true;
								
								// Power rises 1 per catch and stops at 100. For example, 99
								// becomes 100, and 100 stays 100.
								if(mSkillPowerNum < mSkillPowerMax)
									mSkillPowerNum ++;
								
								mGameSound.addSounds(RainGameSound.SOUND_RAIN_OK);
								
								//产生一个新的技能
								if(mPart_Rains.get(i).m_skillID > 0)
								{
									// Only skill rains carry an ID above 0: normal rains have -1
									// from RainsRelive or 0 from RainsCreate.
									mPart_Master.addSkill(mPart_Rains.get(i).m_skillID);
								}
								
								mState_Update = true;
								break;
							
							case 2:
								mPart_Rains.get(i).setMode(RainGamePart_Rain.RAIN_MODE_DEAD,0,-5);
								
								// A dead rain costs 5 power only while power is above 5. For
								// example, 7 becomes 2, and 5 stays 5, so power never goes below
								// zero here.
								if(mSkillPowerNum > 5)
									mSkillPowerNum -= 5;
								mGameSound.addSounds(RainGameSound.SOUND_RAIN_DEAD);
								mState_Update = true;
								break;
						}
					}
				} else if(mPart_Rains.get(i).getMode() == RainGamePart_Rain.RAIN_MODE_OVER)
					RainsRelive(i);
			}			
			
			// Hit sounds queued during the loop play once per tick per kind. Several catches in
			// one tick give a single sound.
			mGameSound.actSounds(RainGameSound.SOUND_RAIN_OK);
			mGameSound.actSounds(RainGameSound.SOUND_RAIN_END);
			mGameSound.actSounds(RainGameSound.SOUND_RAIN_DEAD);			
			
			// The water line tracks the master's bottom each tick, so operatePos changes move the
			// line that later rains are tested against.
			mPart_Water.m_y = mPart_Master.getBottom();
				
			// The icons are refreshed from the current power after this tick's catches and losses.
			mPart_SkillIcos.retrieveSkillIcos(mSkillPowerNum);
			mPart_Master.retrieveSkill();
			
			// Runs only when something changed, then clears the flag.
			if(mState_Update)
				updateStateInfo();
		}else if(m_ral == 1)
			OnGameFinish();
		else OnGameOver();		
	}
	
	private void updateStateInfo()
	{
		// The float cast keeps the ratio fractional. For example, 57/100 gives 0.57; integer
		// division would give 0 for anything under 100.
		mPart_Frame.setState(
								(float)mSkillPowerNum/mSkillPowerMax,
								mFinishCount 
					 );  
		mState_Update = false;
	}
	
	///////////////////////////////////////////////////////////////	
	//对外开放方法	
	///////////////////////////////////////////////////////////////
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Up, down, center, left and right act according to the state. Every key, handled or not,
		// returns true, so this view consumes them all.
		int skilltype;
		
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				switch(mGame_State)
				{
					case GAME_STATE_RUN:
						// A result of -1 means no skill is selected.
						skilltype = mPart_SkillIcos.selGetCurSkillIco();						
						if( skilltype != -1 )
						{							
							if( mPart_Master.addSkill(skilltype) == 1 )
							{
								// Power is reduced only when addSkill returns 1, by the amount
								// selActSkillIco returns for that skill. The frame is then
								// refreshed on the next update tick.
								mSkillPowerNum -= mPart_SkillIcos.selActSkillIco(skilltype);
								mState_Update = true;
							}							
						}
						
						break;
						
					case GAME_STATE_PAUSE:
						of_Play();
						break;
						
					case GAME_STATE_READYOK:
						break;	
						
					// Up restarts the same tollgate after a loss, and moves on to the next
					// tollgate from NEXT. From READYOK it does nothing.
					case GAME_STATE_OVER:
						of_ReStart();
						break;
												
					case GAME_STATE_NEXT:
						of_NextToll();
						break;
						
				}			
				break;
			// Down cycles the selected skill icon while running. From PAUSE or OVER it returns to
			// the menu.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				switch(mGame_State)
				{
					case GAME_STATE_RUN:
						mPart_SkillIcos.selNextSkillIco();
						break;
					
					case GAME_STATE_PAUSE:
							returnMenuScreent();
							break;
							
					case GAME_STATE_OVER:
						returnMenuScreent();
						break;
					}					
				break;				
				
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Movement keys act only while running. Key-up sets MASTER_MODE_NONE again.
				if(mGame_State == GAME_STATE_RUN)						
						mPart_Master.setMode(RainGamePart_Master.MASTER_MODE_LEFT,-18,0);
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(mGame_State == GAME_STATE_RUN)						
						mPart_Master.setMode(RainGamePart_Master.MASTER_MODE_RIGHT,18,0);
				break;
					
			// Center pauses while running. The up key, not center, resumes from PAUSE.
			case KeyEvent.KEYCODE_DPAD_CENTER:	
				switch(mGame_State)
				{
					case GAME_STATE_RUN:
						of_Pause();
						break;
						
					case GAME_STATE_READYOK:
						break;		
					}
						
				break;				
		}

		return true;
	}

	/**
	 * Releasing left or right puts the master back in MASTER_MODE_NONE, but only in RUN. A key
	 * released after leaving RUN leaves the mode unchanged.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if(mGame_State == GAME_STATE_RUN)						
					mPart_Master.setMode(RainGamePart_Master.MASTER_MODE_NONE,0,0);
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(mGame_State == GAME_STATE_RUN)						
					mPart_Master.setMode(RainGamePart_Master.MASTER_MODE_NONE,0,0);
				break;	
				
		 }

		 return true;
	 }
  
	public void onSurfaceSizeChanged(int width, int height)
	{
		// Holds mHolder so a frame never sees the width and height from two different sizes.
		synchronized (mHolder) {
				mCanvas_Width  = width;
				mCanvas_Height = height;
			}        
	}

	////////////////////////////////////////////////////////////////////////////
	//
	//GameSound
	//
   ////////////////////////////////////////////////////////////////////////////
	class RainGameSound
	{
	    /**
	     * One effect object exists per index from 0 to 10. The SOUND_ constants below index into
	     * SoundObject.
	     */
	    private static final int SOUND_OBJECT_MAX  = 11;			//总数量
	    public static final int SOUND_RAIN_OK  = 0;
	    public static final int SOUND_RAIN_END = 1;
	    public static final int SOUND_RAIN_DEAD = 2;
	    public static final int SOUND_MASTER_SKILL1	 = 3;
	    public static final int SOUND_MASTER_SKILL2	 = 4;
	    public static final int SOUND_MASTER_SKILL3	 = 5;
	    public static final int SOUND_MASTER_SKILL4	 = 6;
	    public static final int SOUND_MASTER_SKILL5	 = 7;
	    public static final int SOUND_MASTER_SKILL6	 = 8;
	    public static final int SOUND_MASTER_FLY	   = 9;
	    public static final int SOUND_MASTER_DEAD	= 10;
	    
	    
	    /**
	     * Holds up to two samples in one pool and a count of plays requested since the last
	     * actSound. One effect sounds at most once per tick, and the second sample is picked when
	     * several were requested.
	     */
	    class GameSoundObject
		 {
		    private SoundPool soundPool = null;		
		    private int soundCount = 0;		
		    private int soundID1 = 0;
			 private int soundID2 = 0;		    
		
		    GameSoundObject()
		    {
		    	// Each effect gets its own pool with at most two streams playing at once, on the
		    	// music stream.
		    	soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);   
		    }
		    
		    public void initSound(Context mctxt,int resID1,int resID2)
		    {
		    	// A resource ID of 0 or less skips loading, leaving that sample ID at 0. Skill and
		    	// fly sounds pass 0 for the second sample.
		    	if(resID1 > 0)
		    			soundID1 = soundPool.load(mctxt, resID1, 1);
		    	if(resID2 > 0)
		    			soundID2 = soundPool.load(mctxt, resID2, 1);
		    }
		    
		    public void addSound()
		    {		    	 
		    	 soundCount ++ ;	    	 
		    }
		    
		    /**
		     * Plays nothing if no request came since the last call, then resets the count. For
		     * example, three catches in one tick give a count of 3, which plays soundID2 once.
		     */
		    public void actSound(float vol)
		    {		    	 
		    	 if( soundCount != 0 )
		    	 {
		    		 soundPool.play((soundCount > 1 ? soundID2 : soundID1), vol, vol, 1, 0, 1f); 
		    		 soundCount = 0;
		    		 }		    		 
		    }
		    
		    /**
		     * Plays the first sample right away at the given volume, ignoring and not resetting
		     * the request count.
		     */
		    public void playSound(float vol)
		    {		    	 
		    	 soundPool.play(soundID1, vol, vol, 1, 0, 1f); 		    		 		    		 
		    }
		    
		    public void release()
		    {
		    	soundPool.release();
		    }
		 }

		/**
		 * Indexed by the SOUND_ constants. Every slot is filled in the constructor, so addSounds,
		 * actSounds and playSound can use any index from 0 to 10.
		 */
		public GameSoundObject SoundObject[] = new GameSoundObject[SOUND_OBJECT_MAX];
		private Context pContext = null;		//上下文	
		/**
		 * Starts muted, so no effect or music plays until setMute(false) is called.
		 */
		private boolean m_mute = true;	//静音状态
		
		//背景音乐
		private SoundPool backmusic_soundPool = null;
		private int backmusic_soundID         = 0;
		private int backmusic_streamID        = 0;
		
		private float mVolume = 0;
		private float mVolumeTemp = 0;
		private float mVolumeMax = 1;
		private AudioManager mgr = null; 
		
		/**
		 * Loads every effect and the music, then reads the current music volume. Loading happens
		 * on the game thread, because initSystem builds this object there.
		 */
		RainGameSound(Context c)
		{
			pContext = c;
			
			for(int i=0;i<SOUND_OBJECT_MAX;i++)			
				SoundObject[i] = new GameSoundObject();
			
			SoundObject[SOUND_RAIN_OK].initSound(pContext,R.raw.rain_ok,R.raw.rain_ok);
			SoundObject[SOUND_RAIN_END].initSound(pContext,R.raw.rain_end,R.raw.rain_end);
			SoundObject[SOUND_RAIN_DEAD].initSound(pContext,R.raw.rain_dead,R.raw.rain_dead);
			SoundObject[SOUND_MASTER_SKILL1].initSound(pContext,R.raw.skill1,0);
			SoundObject[SOUND_MASTER_SKILL2].initSound(pContext,R.raw.skill2,0);
			SoundObject[SOUND_MASTER_SKILL3].initSound(pContext,R.raw.skill3,0);
			SoundObject[SOUND_MASTER_SKILL4].initSound(pContext,R.raw.skill4,0);
			SoundObject[SOUND_MASTER_SKILL5].initSound(pContext,R.raw.skill5,0);
			SoundObject[SOUND_MASTER_SKILL6].initSound(pContext,R.raw.skill6,0);
			SoundObject[SOUND_MASTER_FLY].initSound(pContext,R.raw.fly,0);
			
			//背景音
			backmusic_soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);   
			// Only the sample is loaded here. Playback starts the first time playBackMusic runs
			// while unmuted.
			backmusic_soundID = backmusic_soundPool.load(pContext, R.raw.music, 1);
			
			mgr = (AudioManager)pContext.getSystemService(Context.AUDIO_SERVICE); 
			// Stored as a float so checkVolume divides as a fraction rather than as integers.
			mVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			
			checkVolume();
		}
		
		public void playBackMusic()
		{
			// A stream that has already started is resumed, not restarted. The first call starts
			// the music, looping without end.
			if(!m_mute)
			{
				if(backmusic_streamID != 0)					
					backmusic_soundPool.resume(backmusic_streamID);
				else
				{
					// SoundPool.play returns 0 when playback fails to start. The ID then stays 0,
					// and the next call tries play again.
					backmusic_streamID = backmusic_soundPool.play(backmusic_soundID, mVolume, mVolume, 1, -1, 1f);
				}
			}			
		}
		
		/**
		 * Does nothing before the music has started. setMute(true) relies on this to silence music
		 * that is already playing.
		 */
		public void pauseBackMusic()
		{
			if(backmusic_streamID != 0)					
				backmusic_soundPool.pause(backmusic_streamID);
		}
		
		public void checkVolume()
		{
			// The volume is a fraction of the maximum music-stream level. For example, 9 of 15
			// gives 0.6. Effects use it directly, and a running music stream is updated only when
			// the value changes.
			mVolumeTemp = mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / mVolumeMax;
			if(mVolume != mVolumeTemp)
			{
				mVolume = mVolumeTemp;
				if(backmusic_streamID != 0)					
					backmusic_soundPool.setVolume(backmusic_streamID, mVolume, mVolume);					
			}
		}
		
		/**
		 * While muted, requests are not even counted, so unmuting does not replay sounds queued
		 * before it.
		 */
		public void addSounds(int soundid)
		{			
			if(!m_mute)
				SoundObject[soundid].addSound();
		}
		
		public void actSounds(int soundid)
		{
			if(!m_mute)
			SoundObject[soundid].actSound(mVolume);
		}
		
		public void playSound(int soundid)
		{
			if(!m_mute)
				SoundObject[soundid].playSound(mVolume);
		}
		
		/**
		 * Muting pauses the music right away. Unmuting does not restart it until playBackMusic is
		 * called.
		 */
		public void setMute(boolean mute)
		{
			m_mute = mute;			
			if(m_mute)
			{
				pauseBackMusic();
			}
		}
		
		/**
		 * Releases every effect pool and then the music pool. None of them can play afterwards, so
		 * this runs only from uninitSystem at the end of run.
		 */
		public void release()
		{
			for(int i=0;i<SOUND_OBJECT_MAX;i++)			
				SoundObject[i].release();
			
			backmusic_soundPool.release();
		}
	}
	
}
