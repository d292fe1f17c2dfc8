/*
 * Holds a Bitmap slot for every game graphic, grouped into inner classes for the frame,
 * background, rain drops, hero and water surface. The constructors only allocate arrays whose
 * lengths are the COUNT constants, and they leave every Bitmap null for other code to fill.
 * Indexes into each array must stay below its constant. The nested classes are non-static, so each
 * one is created here through its enclosing instance. The skill objects are the only elements
 * created up front.
 */
package com.garrozo.IVictor;

import android.graphics.Bitmap;

// 游戏所用到的图片集合
class RainGameBitmaps {
	/**
	 * The four frame bitmaps start null and stay so until assigned.
	 */
	class RainGameBitmaps_Frame {
		public Bitmap mBtmapFrame;// 游戏框架
		public Bitmap mBtmapBar;// 游戏动画条
		public Bitmap mBtmapPrssBar;// 动画连接小方块
		public Bitmap mBtmapBackBar;// 动画条格

		RainGameBitmaps_Frame() {
			mBtmapFrame = null;
			mBtmapBar = null;
			mBtmapPrssBar = null;
			mBtmapBackBar = null;
		}
	}

	// 背景不同情况下效果
	class RainGameBitmaps_Back {
		/**
		 * The background holds its one normal-state bitmap in an array of length 1.
		 */
		public final static int BACK_NONE_ARRAY_COUNT = 1;

		public Bitmap[] mBtmapsNone;// 常态

		RainGameBitmaps_Back() {
			mBtmapsNone = new Bitmap[BACK_NONE_ARRAY_COUNT];
		}
	}

	// 雨的集合
	class RainGameBitmaps_Rain {
		/**
		 * Each of the four rain states has six slots, indexed 0 to 5.
		 */
		public final static int RAIN_RUN_ARRAY_COUNT = 6;// 常态
		public final static int RAIN_OK_ARRAY_COUNT = 6;// 阻挡
		public final static int RAIN_DEAD_ARRAY_COUNT = 6;// 死亡
		public final static int RAIN_END_ARRAY_COUNT = 6;// 通关
		public Bitmap[] mBtmapRun;// 常态
		public Bitmap[] mBtmapOk;// 阻挡
		public Bitmap[] mBtmapDead;// 死亡
		public Bitmap[] mBtmapEnd;// 通关

		RainGameBitmaps_Rain() {
			mBtmapRun = new Bitmap[RAIN_RUN_ARRAY_COUNT];
			mBtmapOk = new Bitmap[RAIN_OK_ARRAY_COUNT];
			mBtmapDead = new Bitmap[RAIN_DEAD_ARRAY_COUNT];
			mBtmapEnd = new Bitmap[RAIN_END_ARRAY_COUNT];
		}
	}

	// 主角动画集合
	class RainGameBitmaps_Master {
		class Master_Skill {
			// 技能按钮图标
			final class Master_Skill_SelICO {
				/**
				 * Icon state arrays hold one bitmap for the none state and three each for the
				 * selected and action states.
				 */
				public final static int SELICO_NONE_ARRAY_COUNT = 1;
				public final static int SELICO_ACT_ARRAY_COUNT = 3;
				public final static int SELICO_SEL_ARRAY_COUNT = 3;

				public Bitmap[] BitmapNone;
				public Bitmap[] BitmapSel;
				public Bitmap[] BitmapAct;

				Master_Skill_SelICO() {
					BitmapNone = new Bitmap[SELICO_NONE_ARRAY_COUNT];
					// BitmapSel uses the SEL count and BitmapAct the ACT count; both are 3.
					BitmapSel = new Bitmap[SELICO_SEL_ARRAY_COUNT];
					BitmapAct = new Bitmap[SELICO_ACT_ARRAY_COUNT];
				}
			}

			public final static int SKILL_ARRAY_COUNT = 6;
			/**
			 * mValign takes one of these codes, 1 to 8, each naming a pair of vertical positions;
			 * skills default to VALIGN_BOTTOM_TOP, which is 4.
			 */
			public final static int VALIGN_BOTTOM_BOTTOM = 6;
			public final static int VALIGN_BOTTOM_CENTER = 5;
			public final static int VALIGN_BOTTOM_TOP = 4;
			public final static int VALIGN_CENTER_TOP = 8;
			public final static int VALIGN_CENTER_CENTER = 7;
			public final static int VALIGN_TOP_BOTTOM = 2;
			public final static int VALIGN_TOP_CENTER = 3;
			public final static int VALIGN_TOP_TOP = 1;

			public boolean mIsUse;// 是否使用
			public boolean mFlyMode;// 是否飞行模式
			public int mFlySpeed;// 飞行速度，FPS
			public int mValign;// 位置1~8
			public Bitmap[] mBtmaps;// 动画
			public Master_Skill_SelICO mICOBtmaps;// 按钮动画
			public boolean mSingMode;// 是否循环一次后释放
			public int mValidTime;// 有效时间
			public int mPowerNum;// 消耗能量点
			public boolean mIsAttack;// 是否为攻击，否为保护
			public int mSoundID;// 音效

			/**
			 * Every skill starts with these same defaults, so any skill whose values are not set
			 * elsewhere stays unused, non-flying and free of power cost.
			 */
			Master_Skill() {
				mIsUse = false;
				mFlyMode = false;
				mFlySpeed = 15;
				mValign = VALIGN_BOTTOM_TOP;
				mBtmaps = new Bitmap[SKILL_ARRAY_COUNT];
				// Master_Skill_SelICO is an inner class of Master_Skill, so it is created here
				// with this skill as its enclosing instance.
				mICOBtmaps = new Master_Skill_SelICO();
				mSingMode = true;
				mValidTime = 2000;// 2秒
				mPowerNum = 0;// 消耗0点
				mIsAttack = true;// 攻击
				// -1 means no sound is set. Sounds are RainGameSound's SOUND_ slots, which start at
				// 0, so they cannot equal it.
				mSoundID = -1;
			}
		}

		public final static int MASTER_FLY_ARRAY_COUNT = 5;// 飞起常态
		public final static int MASTER_LEFT_ARRAY_COUNT = 6;// 左移常态
		public final static int MASTER_NONE_ARRAY_COUNT = 5;// 原地常态
		public final static int MASTER_RIGHT_ARRAY_COUNT = 6;// 右移常态
		public final static int MASTER_SKILLBOTTOM_ARRAY_COUNT = 6;// 下方技能效果
		public final static int MASTER_SKILLTOP_ARRAY_COUNT = 5;// 上方技能效果
		/**
		 * Seven skill slots are allocated, while each skill holds six animation frames
		 * (SKILL_ARRAY_COUNT).
		 */
		public final static int MASTER_SKILL_ARRAY_COUNT = 7;// 技能数

		public Bitmap[] mBtmapNone; // 原地常态
		public Bitmap[] mBtmapLeft; // 左移常态
		public Bitmap[] mBtmapRight; // 右移常态
		public Bitmap[] mBtmapSkillTop;// 上方技能效果
		public Bitmap[] mBtmapSkillBottom;// 下方技能效果
		public Bitmap[] mBtmapFly;// 飞起常态
		public Master_Skill[] mSkillList;// 技能单位

		RainGameBitmaps_Master() {
			mBtmapNone = new Bitmap[MASTER_NONE_ARRAY_COUNT]; // 原地常态
			mBtmapLeft = new Bitmap[MASTER_LEFT_ARRAY_COUNT]; // 左移常态
			mBtmapRight = new Bitmap[MASTER_RIGHT_ARRAY_COUNT]; // 右移常态
			mBtmapSkillTop = new Bitmap[MASTER_SKILLTOP_ARRAY_COUNT];// 上方技能效果
			mBtmapSkillBottom = new Bitmap[MASTER_SKILLBOTTOM_ARRAY_COUNT];// 下方技能效果
			mBtmapFly = new Bitmap[MASTER_FLY_ARRAY_COUNT];// 飞起常态
			// 技能加载
			mSkillList = new Master_Skill[MASTER_SKILL_ARRAY_COUNT];
			// The loop fills every slot, so mSkillList never contains null, unlike the Bitmap
			// arrays.
			for (int j = 0; j < MASTER_SKILL_ARRAY_COUNT; j++) {
				mSkillList[j] = new Master_Skill();
			}
		}
	}

	// 水花集合
	class RainGameBitmaps_Water {
		public final static int WATER_NONE_ARRAY_COUNT = 4;// 常态
		public Bitmap[] mBtmapsNone;// 常态

		RainGameBitmaps_Water() {
			mBtmapsNone = new Bitmap[WATER_NONE_ARRAY_COUNT];
		}
	}

	/**
	 * Four separate rain sets are kept, each with its own run, block, death and clear arrays.
	 */
	public final static int MASTER_RAIN_ARRAY_COUNT = 4;// 雨滴集合数量
	public RainGameBitmaps_Frame mBtmap_Frame;
	public Bitmap mBtmap_GameBox_Over;// 被淹没
	public Bitmap mBtmap_GameBox_Next;// 通关
	public Bitmap mBtmap_GameBox_Pause;// 暂停
	public RainGameBitmaps_Back mBtmap_Back;
	public RainGameBitmaps_Master mBtmap_Master;// 主角
	public RainGameBitmaps_Rain[] mBtmap_Rains;// 雨滴
	public RainGameBitmaps_Water mBtmap_Water;// 水面

	/**
	 * The three game-box bitmaps are left null, while every group object and array is allocated.
	 */
	RainGameBitmaps() {
		mBtmap_Frame = new RainGameBitmaps_Frame();
		mBtmap_GameBox_Over = null;
		mBtmap_GameBox_Next = null;
		mBtmap_GameBox_Pause = null;
		mBtmap_Back = new RainGameBitmaps_Back();
		mBtmap_Master = new RainGameBitmaps_Master();
		mBtmap_Rains = new RainGameBitmaps_Rain[MASTER_RAIN_ARRAY_COUNT];
		// Each rain set gets a new RainGameBitmaps_Rain, so the four sets never share arrays.
		for (int i = 0; i < MASTER_RAIN_ARRAY_COUNT; i++) {
			mBtmap_Rains[i] = new RainGameBitmaps_Rain();
		}
		mBtmap_Water = new RainGameBitmaps_Water();
	}
}
