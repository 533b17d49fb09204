package com.selvatia.candysmashmania;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

// Starts the app as the launcher does: the splash, then the game it opens. Run: see README.md.
public class Launch extends GameHost {

	@Test
	public void launch() throws InterruptedException {
		// Sends log output to the console so a run shows what the app logs.
		ShadowLog.stream = System.out;
		installPlayServices();
		installBilling();
		GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Robolectric.buildActivity(CandyCrunch.class, next).setup();
		// Waits for the billing work so its logs appear before the test ends.
		settle();
	}
}
