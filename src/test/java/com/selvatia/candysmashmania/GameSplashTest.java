/*
 * Checks that the splash shows its image, creates a folder on external storage and after two
 * seconds starts the game and finishes; also checks the screen values CCAndroidInfo derives from a
 * fixed device configuration.
 */
package com.selvatia.candysmashmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

public class GameSplashTest extends GameHost {

	@Test
	public void splashShowsImageMakesFolderThenStartsGame() {
		GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.candy_splash)).getDrawable());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "CandyCrunch").isDirectory());

		// Nothing is expected before this two-second delay has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(CandyCrunch.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void deviceInfo() {
		new CCAndroidInfo(app());
		// xhdpi is 320 dpi, two pixels per dp, so the 360 by 640 dp screen is 720 by 1280 pixels.
		assertEquals(320, CCAndroidInfo.calculateDPIValue());
		assertEquals(1, CCAndroidInfo.calculateScreenLayout());
		assertEquals(1280.0, CCAndroidInfo.getScreenHeight(), 0);
		assertEquals(720.0, CCAndroidInfo.getScreenWidth(), 0);
		assertEquals(5.0, CCAndroidInfo.calculateScreenSizeInInches(), 0);
	}
}
