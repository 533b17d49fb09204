/*
 * Drives the CandyCrunch activity through its static entry points under Robolectric. Each test
 * starts the game with GameHost helpers, then checks effects through log lines, the recorded
 * native calls in CALLS, started intents, dialogs and the sign-in state. Play services and billing
 * are installed only where a test needs them, so other tests run with both missing.
 */
package com.selvatia.candysmashmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenrotor.Game.ads.GameAds;
import com.fenrotor.Game.basegameutils.BaseGameActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class CandyCrunchTest extends GameHost {

	@Test
	public void gameStart() throws InterruptedException {
		installPlayServices();
		installBilling();
		ActivityController<CandyCrunch> game = startGame();
		// The first child of the content frame is the game's view, which must carry the sticky
		// immersive flag.
		View gl = ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue((gl.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
		assertTrue(logged("CandyGameInApp", "Query inventory was successful."));
		assertTrue(logged("GameAppRater", "launch 1"));
		assertTrue(CALLS.contains("onAdColonyAdStatus true"));
		assertTrue(logged("Analytics", "&cd=Game Launched"));
		assertTrue(logged("Analytics", "activity start CandyCrunch"));
		// Signed in because installPlayServices ran before startGame;
		// leaderboardSignsInWhenSignedOut relies on the opposite order.
		assertTrue(BaseGameActivity.isSignedIn());

		game.pause().stop().destroy();
		assertTrue(logged("AdColony", "pause"));
		assertTrue(logged("Analytics", "activity stop CandyCrunch"));
		// onStop disconnects the static client, so the static check turns false.
		assertFalse(BaseGameActivity.isSignedIn());
	}

	@Test
	public void quitDialog() throws InterruptedException {
		startGame();
		// Drops the calls made during start-up so only the dialog buttons' calls remain.
		CALLS.clear();
		CandyCrunch.backButtonClicked();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit??", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CandyCrunch.backButtonClicked();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs work the button handlers posted, so both calls are recorded, in click order, before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[quitGame, resumeGame]", CALLS.toString());
	}

	@Test
	public void openWebPage() throws InterruptedException {
		ShadowActivity game = shadowOf(startGame().get());
		CandyCrunch.openWebURL("https://example.com/a");
		Intent first = game.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertEquals("https://example.com/a", first.getDataString());
		CandyCrunch.openURL("https://example.com/b");
		assertEquals("https://example.com/b", game.getNextStartedActivity().getDataString());
	}

	@Test
	public void leaderboardsWhenSignedIn() throws InterruptedException {
		installPlayServices();
		ShadowActivity game = shadowOf(startGame().get());
		CandyCrunch.postArcadeScore(1200);
		assertTrue(logged("Games", "submitScore YOUR_LEADERBOARD_ID 1200"));
		CandyCrunch.showLeaderBoard();
		// The request code showLeaderBoard starts its activity with.
		assertEquals(1001, game.getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void leaderboardSignsInWhenSignedOut() throws InterruptedException {
		ShadowActivity game = shadowOf(startGame().get());
		assertFalse(BaseGameActivity.isSignedIn());
		// Play services appear only after start, so showLeaderBoard must first sign in and then
		// starts no leaderboard activity.
		installPlayServices();
		CandyCrunch.showLeaderBoard();
		assertTrue(BaseGameActivity.isSignedIn());
		assertNull(game.getNextStartedActivityForResult());
	}

	@Test
	public void signInNeedingResolutionSignsInAfterIt() throws InterruptedException {
		installPlayServices();
		CandyCrunch game = startGame().get();
		// Disconnects so the failure below is handled like a fresh one.
		BaseGameActivity.getApiClient().disconnect();
		game.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
				PendingIntent.getActivity(game, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
		// The request code is read back from the launched resolution rather than fixed here;
		// RESULT_OK makes onActivityResult connect again.
		game.onActivityResult(shadowOf(game).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
		assertTrue(BaseGameActivity.isSignedIn());
	}

	@Test
	public void rewardedVideoOnlineOnly() throws InterruptedException {
		CandyCrunch game = startGame().get();
		CALLS.clear();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The game checks the active network: with none, the call must record nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		CandyCrunch.displayAdColonyVideo();
		shadowOf(cm).setActiveNetworkInfo(online);
		CandyCrunch.displayAdColonyVideo();
		// Neither the offline call nor the first online call may report anything; only the third
		// call reports a finished ad.
		assertTrue(CALLS.isEmpty());
		CandyCrunch.displayAdColonyVideo();
		assertEquals("[onAdColonyAdFinished]", CALLS.toString());
	}

	@Test
	public void bannerAtBottomHiddenPausedAndDestroyed() throws InterruptedException {
		ActivityController<CandyCrunch> game = startGame();
		CandyCrunch.displayAdmobBaner();
		AdView ad = GameAds.getmAdView();
		// The logged size comes from the AdSize stub's toString, "320x50" for BANNER.
		assertTrue(logged("AdView", "loadAd " + game.get().getString(R.string.ad_unit_id) + " " + AdSize.BANNER));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
		assertTrue(ad.getParent() instanceof RelativeLayout);
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

		CandyCrunch.hideAdmobBaner();
		assertEquals(View.GONE, ad.getVisibility());
		// The lifecycle calls must reach the banner, which logs pause and destroy.
		game.pause().stop().destroy();
		assertTrue(logged("AdView", "pause"));
		assertTrue(logged("AdView", "destroy"));
	}

	@Test
	public void analyticsHits() throws InterruptedException {
		CandyCrunch game = startGame().get();
		CandyCrunch.SendScreenEntered("Shop");
		CandyCrunch.SendEventFired("Buy");
		CandyCrunch.SendEventFiredForDevice("Win");
		String id = Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID);
		assertTrue(logged("Analytics", "&cd=Shop, &t=screenview"));
		assertTrue(logged("Analytics", "&ea=Buy, &ec=Game, &el=Buy"));
		// The per-device event prefixes the label with the device's ANDROID_ID and a colon; the
		// plain event uses the action itself as label, and both use the category "Game".
		assertTrue(logged("Analytics", "&ea=Win, &ec=Game, &el=" + id + ":Win"));
	}
}
