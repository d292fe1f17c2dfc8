package com.garrozo.IVictor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays Android's part for the tests: starts RainGame, answers the EULA, runs the main looper,
 * gives the game a surface whose canvas is a bitmap, and reads back what each frame drew.
 */
class Phone {
	/** A SurfaceView whose holder hands out a canvas on a bitmap, as a phone's surface does. */
	@Implements(SurfaceView.class)
	public static class CanvasSurfaceView extends ShadowSurfaceView {
		private final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** Activity.removeDialog dismisses the dialog before it forgets it, as Android does. */
	@Implements(Activity.class)
	public static class DialogActivity extends ShadowActivity {
		@Implementation
		protected void removeDialog(int id) {
			Dialog dialog = getDialogById(id);
			if (dialog != null)
				dialog.dismiss();
			super.removeDialog(id);
		}
	}

	/** Records what SoundPool plays, pauses, resumes and releases, by resource name. */
	@Implements(SoundPool.class)
	public static class Speaker extends ShadowSoundPool {
		static final List<String> events = Collections.synchronizedList(new ArrayList<>());
		static final Set<Speaker> pools = Collections.synchronizedSet(new HashSet<>());
		/** The left volume of each change of a playing stream's volume. */
		static final List<Float> volumes = Collections.synchronizedList(new ArrayList<>());
		private final Map<Integer, String> names = new HashMap<>();
		boolean released;

		@Implementation
		protected int load(Context context, int resId, int priority) {
			pools.add(this);
			int id = super.load(context, resId, priority);
			names.put(id, context.getResources().getResourceEntryName(resId));
			return id;
		}

		@Implementation
		protected int _play(int soundID, float left, float right, int priority, int loop, float rate, int player) {
			events.add("play " + names.get(soundID) + (loop == -1 ? " looping" : ""));
			return super._play(soundID, left, right, priority, loop, rate, player);
		}

		@Implementation
		protected void _setVolume(int streamID, float left, float right) {
			volumes.add(left);
		}

		@Implementation
		protected void pause(int streamID) {
			events.add("pause");
		}

		@Implementation
		protected void resume(int streamID) {
			events.add("resume");
		}

		@Implementation
		protected void native_release() {
			released = true;
		}
	}

	/** The surface's holder: each frame is drawn on a bitmap and kept as its text description. */
	static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		private int width = 320;
		private int height = 480;
		private final List<String> frames = new ArrayList<>();
		final Set<Bitmap> drawn = Collections.newSetFromMap(new IdentityHashMap<>());

		@Override
		public Canvas lockCanvas() {
			return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawBitmap(Bitmap b, float left, float top, Paint paint) {
					drawn.add(b);
					super.drawBitmap(b, left, top, paint);
				}

				@Override
				public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint paint) {
					drawn.add(b);
					super.drawBitmap(b, src, dst, paint);
				}
			};
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			ShadowLegacyCanvas shadow = Shadow.extract(canvas);
			StringBuilder frame = new StringBuilder(shadow.getDescription());
			for (int i = 0; i < shadow.getTextHistoryCount(); i++)
				frame.append("\ntext ").append(shadow.getDrawnTextEvent(i).text);
			frames.add(frame.toString());
		}

		synchronized int frames() {
			return frames.size();
		}

		synchronized String frame(int i) {
			return frames.get(i);
		}
	}

	final ActivityController<RainGame> controller;
	final RainGame game;
	final Holder holder;
	/** The frame drawn just before the one that frame() tests or last returned. */
	String previous;

	private static final List<ActivityController<RainGame>> started = new ArrayList<>();

	/** Destroys every activity a test started, so each game thread ends. */
	static void endAll() {
		for (ActivityController<RainGame> controller : started)
			if (!controller.get().isDestroyed())
				controller.destroy();
		started.clear();
		Speaker.events.clear();
		Speaker.pools.clear();
		Speaker.volumes.clear();
	}

	/** Starts RainGame on a surface of the given size, behind the accepted EULA, and starts Easy. */
	static Phone playEasy(int width, int height) {
		Phone phone = startAccepted();
		phone.surfaceCreated(width, height);
		phone.start();
		phone.frame(f -> draws(f, "rain"));
		return phone;
	}

	/** Starts RainGame as the launcher does and accepts the EULA it shows. */
	static Phone startAccepted() {
		Phone phone = new Phone().show();
		phone.eulaButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.awaitMenu();
		return phone;
	}

	/** Creates RainGame; the test then calls show() to let the launcher start and show it. */
	Phone() {
		controller = Robolectric.buildActivity(RainGame.class).create();
		started.add(controller);
		game = controller.get();
		holder = (Holder) game.GAME_SCREEN.getHolder();
	}

	Phone show() {
		controller.start().postCreate(null).resume().visible();
		return this;
	}

	android.widget.Button eulaButton(int which) {
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		return eula.getButton(which);
	}

	/** Runs the main looper, its clock keeping pace, until the condition holds. */
	void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idleFor(10);
			sleep(10);
		}
	}

	/** Runs the main looper until the menu shows. */
	void awaitMenu() {
		idleUntil(() -> game.MENU_SCREEN.getVisibility() == View.VISIBLE);
	}

	/** Taps Start and lets the menu fade out, after which play begins. */
	void start() {
		click(R.id.Button01);
		idleUntil(() -> game.MENU_SCREEN.getVisibility() == View.INVISIBLE);
	}

	/** Lets the main looper's clock pass, so view animations such as hidescreen end. */
	void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The surface appears with the given size: Android calls surfaceCreated, then surfaceChanged. */
	void surfaceCreated(int width, int height) {
		// A phone clips what is drawn past the surface's edge; Robolectric's legacy canvas fails on
		// a bitmap drawn wholly right of its edge, as a stage laid out for a wider surface may be
		// until it is readied again. So the canvas never shrinks.
		holder.width = Math.max(holder.width, width);
		holder.height = Math.max(holder.height, height);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, width, height);
		}
	}

	void surfaceDestroyed() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
	}

	/**
	 * Waits for a frame drawn after this call that matches, and returns it. The game thread draws
	 * on its own; the main looper does not run meanwhile.
	 */
	String frame(Predicate<String> matches) {
		int next = holder.frames();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			while (next < holder.frames()) {
				previous = next > 0 ? holder.frame(next - 1) : "";
				String frame = holder.frame(next++);
				if (matches.test(frame))
					return frame;
			}
			assertTrue("no such frame", System.currentTimeMillis() < end);
			sleep(5);
		}
	}

	/** Waits for the frames drawn from now on, the count given. */
	List<String> frames(int count) {
		int from = holder.frames();
		frame(f -> holder.frames() >= from + count);
		List<String> frames = new ArrayList<>();
		for (int i = from; i < from + count; i++)
			frames.add(holder.frame(i));
		return frames;
	}

	/** Where the frame drew the first bitmap whose resource name matches, as {x, y}. */
	static int[] at(String frame, String name) {
		Matcher m = Pattern.compile("drawable/(" + name + ")( at \\((-?\\d+),(-?\\d+)\\))?").matcher(frame);
		assertTrue(name + " not drawn in " + frame, m.find());
		return m.group(2) == null ? new int[] {0, 0}
				: new int[] {Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
	}

	/** The width of the power bar's fill in the frame. */
	static int power(String frame) {
		Matcher m = Pattern.compile("frame_prssbar at .* width=(-?\\d+)").matcher(frame);
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	/**
	 * Whether the bar, whose fill reaches fill px at full power, shows the power left after
	 * spending plus 1 for each catch the frame counts, computed as RainGamePart_Frame does.
	 */
	static boolean shows(String frame, int fill, int power) {
		return power(frame) == (int) (fill * ((power + count(frame)) / 100f)) - 10;
	}

	/** The catch count the frame shows. */
	static int count(String frame) {
		Matcher m = Pattern.compile("\ntext (\\d+)\n").matcher(frame);
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	/** Presses D-pad down until the skill icon is selected, then up to cast it. */
	void cast(String icon) {
		for (int i = 0; !draws(nextFrame(), icon + "_ico_sel"); i++) {
			assertTrue(icon + " not offered", i < 8);
			key(KeyEvent.KEYCODE_DPAD_DOWN);
			nextFrame();
		}
		key(KeyEvent.KEYCODE_DPAD_UP);
	}

	static boolean draws(String frame, String name) {
		return Pattern.compile("drawable/" + name).matcher(frame).find();
	}

	String nextFrame() {
		return frame(f -> true);
	}

	void key(int keyCode) {
		game.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	void keyUp(int keyCode) {
		game.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	void click(int id) {
		game.findViewById(id).performClick();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
