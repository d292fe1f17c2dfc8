package com.garrozo.IVictor;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Runs RainGame under Robolectric with the test's surface and sound recorder in Android's place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.CanvasSurfaceView.class, Phone.Speaker.class, Phone.DialogActivity.class})
public abstract class GameTest {
	@After
	public void endGames() {
		Phone.endAll();
	}
}
