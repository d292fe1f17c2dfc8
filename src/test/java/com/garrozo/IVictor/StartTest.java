package com.garrozo.IVictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start and EULA: RainGame is created, the agreement gates it, the thread loads and the menu shows. */
public class StartTest extends GameTest {
	@Test
	public void startLoadsThenShowsMenuAndFadesWelcome() {
		Phone phone = new Phone();
		assertEquals(View.VISIBLE, phone.game.WELCOME_SCREEN.getVisibility());
		assertEquals(View.INVISIBLE, phone.game.MENU_SCREEN.getVisibility());
		phone.show().eulaButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.surfaceCreated(320, 480);
		phone.awaitMenu();
		// The loaded stage is drawn: background, bar, title and the frame over the whole surface.
		String frame = phone.frame(f -> f.contains("Difficulty:1 - Level:1"));
		assertTrue(Phone.draws(frame, "mbk1_01"));
		assertTrue(Phone.draws(frame, "gameframe"));
		// Ten effects and the music are loaded; with sound off by default nothing plays.
		assertEquals(11, Phone.Speaker.pools.size());
		assertTrue(Phone.Speaker.events.isEmpty());
		phone.idleFor(600);
		assertEquals(View.INVISIBLE, phone.game.WELCOME_SCREEN.getVisibility());
		assertEquals(View.VISIBLE, phone.game.MENU_SCREEN.getVisibility());
	}

	@Test
	public void acceptedEulaIsNotShownAgain() {
		Phone first = new Phone().show();
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(first.game.getString(R.string.eula_title), shadowOf(eula).getTitle());
		assertTrue(shadowOf(eula).getMessage().toString().contains("license agreement"));
		first.eulaButton(DialogInterface.BUTTON_POSITIVE).performClick();
		first.idleUntil(() -> !eula.isShowing());
		first.controller.destroy();

		Phone second = new Phone().show();
		second.awaitMenu();
		assertSame(eula, ShadowAlertDialog.getLatestDialog());
		assertFalse(second.game.isFinishing());
	}

	@Test
	public void refusedEulaFinishesAndEndsTheThread() {
		Phone phone = new Phone().show();
		phone.eulaButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		phone.idleUntil(() -> phone.game.isFinishing());
		phone.controller.pause().stop().destroy();
		assertFalse(phone.game.GAME_SCREEN.gameThread.isAlive());
	}
}
