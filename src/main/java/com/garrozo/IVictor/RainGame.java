/*
 * Runs a single full-screen activity that holds a welcome screen, a menu and a game surface view,
 * and links them to the game thread. onCreate wires the four menu buttons and builds a UI-thread
 * Handler. It then shows the EULA, hands the handler to the game thread and starts that thread.
 * The thread later posts messages that reveal the menu or the demo dialog. The start button reads
 * the level radio buttons and the sound checkbox, readies the game and fades the menu out, and
 * play begins only when that fade ends.
 */
package com.garrozo.IVictor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class RainGame extends Activity implements OnClickListener {
	/**
	 * Screen ids select which view of_HideScreen fades out; any other value does nothing.
	 */
	public static final int WELCOME_SCREEN_ID = 1;
	public static final int MENU_SCREEN_ID = 2;
	public static final int GAME_SCREEN_ID = 3;

	/**
	 * Values of Message.what that mhandler acts on; other values are ignored.
	 */
	public static final int MSG_HIDE_WELCOME_SCREEN = 1;// 隐藏开场UI
	public static final int MSG_SHOW_MENU_SCREEN = 2;// 显示菜单UI
	public static final int MSG_SHOW_DEMO = 3;// 显示DEMO

	public FrameLayout WELCOME_SCREEN = null;
	public LinearLayout MENU_SCREEN = null;
	public RainGameView GAME_SCREEN = null;

	/**
	 * Dialog ids for showDialog; the Activity caches each dialog after onCreateDialog first builds
	 * it, until removeDialog discards it.
	 */
	final int DIALOG_ABOUT = 1;
	final int DIALOG_HELP = 2;
	final int DIALOG_DEMO = 3;

	private Handler mhandler = null;

	// 创建DIALOG
	@Override
	protected Dialog onCreateDialog(int inid) {
		// Ids other than the three below go to super, which yields no dialog.
		Dialog diglog = null;
		switch (inid) {
		case DIALOG_ABOUT:
			AlertDialog.Builder digbuilder = new AlertDialog.Builder(this);
			digbuilder.setTitle("About");
			digbuilder.setIcon(R.drawable.icon);
			digbuilder.setMessage("IVictor Demo v1.0!\n"
					+ "Author:Sam.Carter\n" + "Email:sam.carter@mail.example");
			// A null listener still lets the button dismiss the AlertDialog, and the cached dialog
			// is reused on the next showDialog.
			digbuilder.setPositiveButton("close", null);
			diglog = digbuilder.create();
			break;
		case DIALOG_HELP:
			diglog = new Dialog(this);
			diglog.setContentView(R.layout.help);
			diglog.setTitle(R.string.help_title);
			Button button = (Button) diglog.findViewById(R.id.Button01);
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// removeDialog dismisses the help dialog and drops it from the cache, so the
					// next showDialog builds a fresh one.
					removeDialog(DIALOG_HELP);
				}
			});
			break;
		case DIALOG_DEMO:
			AlertDialog.Builder tdigbuilder = new AlertDialog.Builder(this);
			tdigbuilder.setTitle("Message");
			tdigbuilder.setIcon(R.drawable.icon);
			tdigbuilder
					.setMessage("IVictor Demo v1.0!\n"
							+ "Thank you for your tryout, please purchase official version!");
			tdigbuilder.setPositiveButton("close", null);
			diglog = tdigbuilder.create();
			break;
		default:
			diglog = super.onCreateDialog(inid);
		}

		return diglog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 默认全屏幕显示应用
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flag, flag);
		setContentView(R.layout.main);
		// 获取界面控件
		WELCOME_SCREEN = (FrameLayout) findViewById(R.id.FrameLayout02);
		MENU_SCREEN = (LinearLayout) findViewById(R.id.LinearLayout02);
		GAME_SCREEN = (RainGameView) findViewById(R.id.SurfaceView01);
		((Button) findViewById(R.id.Button01)).setOnClickListener(this);
		((Button) findViewById(R.id.Button02)).setOnClickListener(this);
		((Button) findViewById(R.id.Button03)).setOnClickListener(this);
		((Button) findViewById(R.id.Button04)).setOnClickListener(this);
		// The menu starts hidden and is shown only when the game thread posts
		// MSG_HIDE_WELCOME_SCREEN or MSG_SHOW_MENU_SCREEN.
		MENU_SCREEN.setVisibility(View.INVISIBLE);
		// 用于游戏主线程更改UI
		mhandler = new Handler() {
			// Created in onCreate, so it handles messages on the UI thread. It must exist before
			// bindCallHandler hands it to the game thread and of_SysRun starts that thread.
			public void handleMessage(Message m) {
				switch (m.what) {
				// The menu becomes visible before the welcome fade starts, so it is already
				// showing when the welcome screen turns invisible at the end of the animation.
				case MSG_HIDE_WELCOME_SCREEN:
					MENU_SCREEN.setVisibility(View.VISIBLE);
					of_HideScreen(WELCOME_SCREEN_ID);
					break;
				case MSG_SHOW_MENU_SCREEN:
					MENU_SCREEN.setVisibility(View.VISIBLE);
					break;
				case MSG_SHOW_DEMO:
					showDialog(DIALOG_DEMO);
					break;
				default:
					break;
				}
			}
		};
		// 显示EULA
		Eula.show(this);
		// 挂载更改UI用的HANDLE
		GAME_SCREEN.gameThread.bindCallHandler(mhandler);
		// 游戏启动
		GAME_SCREEN.gameThread.of_SysRun();
		Log.v("RainGame", "OnCreate");
	}

	// 菜单事件
	public void onClick(View v) {
		switch (v.getId()) {
		// The level is 1, 2 or 3 according to the checked radio button, and the second argument is
		// always 1; if none is checked, of_ReadyGame is not called.
		case R.id.Button01:
			WELCOME_SCREEN.setVisibility(View.INVISIBLE);
			if ((((RadioButton) findViewById(R.id.RadioButton01)).isChecked())) {
				GAME_SCREEN.gameThread.of_ReadyGame(1, 1);
			} else if ((((RadioButton) findViewById(R.id.RadioButton02))
					.isChecked())) {
				GAME_SCREEN.gameThread.of_ReadyGame(2, 1);
			} else if ((((RadioButton) findViewById(R.id.RadioButton03))
					.isChecked())) {
				GAME_SCREEN.gameThread.of_ReadyGame(3, 1);
			}
			// A checked box means sound on, so mute is its negation.
			GAME_SCREEN.gameThread
					.of_SetMute(!((CheckBox) findViewById(R.id.CheckBox01))
							.isChecked());
			// Play does not start here; the menu fade's end callback calls of_Play.
			of_HideScreen(MENU_SCREEN_ID);
			break;
		case R.id.Button02:
			// 显示HELP
			showDialog(DIALOG_HELP);
			break;
		case R.id.Button04:
			// 显示关于
			showDialog(DIALOG_ABOUT);
			break;
		case R.id.Button03:
			// 退出游戏
			finish();
			break;
		default:
			break;
		}
	}

	// 隐藏界面
	public void of_HideScreen(int inScreen) {
		// The Animation does not change visibility by itself, so each listener sets its view
		// invisible at the end to keep it hidden.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.hidescreen);
		switch (inScreen) {
		case WELCOME_SCREEN_ID:
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					WELCOME_SCREEN.setVisibility(View.INVISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}

			});
			WELCOME_SCREEN.startAnimation(animation);
			break;
		case MENU_SCREEN_ID:
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					MENU_SCREEN.setVisibility(View.INVISIBLE);
					// Only the menu fade starts play, so play begins after the menu has vanished.
					GAME_SCREEN.gameThread.of_Play();
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}

			});
			MENU_SCREEN.startAnimation(animation);
			break;
		case GAME_SCREEN_ID:
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					GAME_SCREEN.setVisibility(View.INVISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}

			});
			GAME_SCREEN.startAnimation(animation);
			break;
		default:
			break;
		}
	}

	// 用于按键响应
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The view sees every key first, and super's result is returned whatever the view does, so
		// default handling such as Back still applies.
		GAME_SCREEN.of_KeyDown(keyCode, event);
		return (super.onKeyDown(keyCode, event));
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		GAME_SCREEN.of_KeyUp(keyCode, event);
		return (super.onKeyUp(keyCode, event));
	}

	// 暂停
	protected void onPause() {
		super.onPause();
		Log.v("RainGame", "OnPause");
	}

	// 恢复
	protected void onResume() {
		super.onResume();
		Log.v("RainGame", "OnResume");
	}

	// 销毁处理
	protected void onDestroy() {
		super.onDestroy();
		// onPause and onStop only log; the game thread is ended here when the activity is
		// destroyed.
		GAME_SCREEN.gameThread.of_SysEnd();
		Log.v("RainGame", "onDestroy");
	}

	protected void onRestart() {
		super.onRestart();
		Log.v("RainGame", "onRestart");
	}

	protected void onStart() {
		super.onStart();
		Log.v("RainGame", "onStart");
	}

	protected void onStop() {
		super.onStop();
		Log.v("RainGame", "onStop");
	}
}
