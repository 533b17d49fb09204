/*
 * Tests the rating prompt of GameAppRater. The setup counts startGame as a launch, adds five
 * direct calls to app_launched after advancing the clock three days, and starts the game again,
 * which must show the prompt; each test then presses one of its buttons and checks what follows.
 */
package com.selvatia.candysmashmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class GameAppRaterTest extends GameHost {

	private CandyCrunch mGame;

	// Six launches over three days: the seventh asks.
	@Before
	public void launchUntilPrompt() throws InterruptedException {
		mGame = startGame().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3));
		for (int i = 0; i < 5; i++) {
			GameAppRater.app_launched(mGame);
		}
		// Six launches and three days are not yet enough for a prompt.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		mGame = startGame().get();
	}

	@Test
	public void asksAfterEnoughLaunchesAndDays() {
		assertEquals("Rate Candy Smash Mania", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void laterAsksAgainAndNoThanksStopsForGood() {
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		click(AlertDialog.BUTTON_NEUTRAL);
		GameAppRater.app_launched(mGame);
		// "Later" keeps the prompt alive, so the next launch shows a new dialog.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		click(AlertDialog.BUTTON_NEGATIVE);
		// Forgets the last dialog, so a null afterwards proves the next launch showed none.
		ShadowAlertDialog.reset();
		GameAppRater.app_launched(mGame);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateOpensStorePage() {
		click(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(mGame).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The rating button opens the store page for this package.
		assertEquals("market://details?id=com.selvatia.candysmashmania", store.getDataString());
	}

	private void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Lets the work the button posted run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
