package com.selvatia.candysmashmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.fenrotor.Game.inappbilling.QuizGameInApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class QuizGameInAppTest extends GameHost {

	private static final String NOADS = "{\"productId\":\"noads\",\"purchaseToken\":\"token-1\"}";

	@Test
	public void purchaseCancelledByPlayer() throws Exception {
		installBilling();
		CandyCrunch game = startGame().get();
		QuizGameInApp.buyCallBackWithID("noads");
		ShadowActivity.IntentSenderRequest buy = shadowOf(game).getLastIntentSenderRequest();
		// The request code the purchase flow launches the buy intent with; the results below are
		// sent back under it.
		assertEquals(10001, buy.requestCode);

		game.onActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertTrue(logged("CandyGameInApp", "Error purchasing: IabResult: User canceled."));
		assertFalse(CALLS.toString().contains("onPurchaseSuccess"));
	}

	@Test
	public void failedResultsGrantNothing() throws Exception {
		installBilling();
		CandyCrunch game = startGame().get();
		QuizGameInApp.buyCallBackWithID("noads");
		// RESULT_OK with no data must still fail, as "Null data".
		game.onActivityResult(10001, Activity.RESULT_OK, null);
		assertTrue(logged("CandyGameInApp", "Error purchasing: IabResult: Null data"));

		// A second purchase can start right after the first failed one.
		QuizGameInApp.buyCallBackWithID("noads");
		game.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", NOADS)
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
		assertTrue(logged("CandyGameInApp", "Error purchasing: IabResult: Signature verification failed"));
		assertFalse(CALLS.toString().contains("onPurchaseSuccess"));
	}

	@Test
	public void billingUnavailableAtSetup() throws Exception {
		CandyCrunch game = startGame().get();
		QuizGameInApp.buyCallBackWithID("noads");
		// Without installBilling the helper never finishes setup, so a purchase fails at once and
		// launches nothing.
		assertTrue(logged("CandyGameInApp", "Error purchasing: IabResult: IAB helper is not set up."));
		assertNull(shadowOf(game).getLastIntentSenderRequest());
	}

	@Test
	public void unverifiedOwnedPurchaseLeftOutOfInventory() throws Exception {
		InAppBillingService billing = installBilling();
		billing.addOwnedPurchase(NOADS, "c2lnbmF0dXJl");
		startGame();
		assertTrue(logged("CandyGameInApp", "Query inventory was successful."));
		// The query still succeeds, and the service keeps the unverified purchase, so it was not
		// consumed.
		assertEquals(1, billing.getPurchases(3, app().getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
	}
}
