/*
 * Checks sharing to Google+ through GooglePlusHelper. Before each test a small PNG is written
 * where the helper looks for a screenshot; share starts the game, asks it to share and builds the
 * helper from the intent the game started. The tests then inspect the post the helper sends, with
 * and without the screenshot, and the dialog shown when Play services are missing.
 */
package com.selvatia.candysmashmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.fenrotor.Game.googleplus.GooglePlusHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps are created and encoded by native graphics code rather than Robolectric's legacy
 * shadows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GooglePlusHelperTest extends GameHost {

	@Before
	public void saveScreenshot() throws IOException {
		// The file name, with its upper-case extension, is the one
		// sharesTextAloneWithoutScreenshot deletes to take the screenshot away.
		try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/screenshot.PNG")) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private GooglePlusHelper share() throws InterruptedException {
		CandyCrunch game = startGame().get();
		CandyCrunch.shareOnGooglePlus();
		// Building from the started intent hands the helper the extras the game put in it.
		return Robolectric.buildActivity(GooglePlusHelper.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	@Test
	public void sharesScreenshotToGooglePlusThenFinishes() throws InterruptedException {
		installPlayServices();
		GooglePlusHelper helper = share();
		ShadowActivity.IntentForResult post = shadowOf(helper).getNextStartedActivityForResult();
		assertEquals("com.google.android.apps.plus", post.intent.getPackage());
		assertTrue(post.intent.getStringExtra(Intent.EXTRA_TEXT).contains("Lot of goodies"));
		Uri image = post.intent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The screenshot is attached as a media-store Uri rather than a file path.
		assertEquals("media", image.getAuthority());

		shadowOf(helper).receiveResult(post.intent, Activity.RESULT_OK, null);
		// A result from the Google+ post makes the helper finish.
		assertTrue(helper.isFinishing());
	}

	@Test
	public void sharesTextAloneWithoutScreenshot() throws InterruptedException {
		installPlayServices();
		new File(Environment.getExternalStorageDirectory(), "screenshot.PNG").delete();
		ShadowActivity.IntentForResult post = shadowOf(share()).getNextStartedActivityForResult();
		assertTrue(post.intent.getStringExtra(Intent.EXTRA_TEXT).contains("Lot of goodies"));
		assertNull(post.intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void playServicesMissingShowsItsDialog() throws InterruptedException {
		share();
		// Without installPlayServices the helper shows a dialog instead of posting.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
