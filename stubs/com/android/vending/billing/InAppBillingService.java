// Stand-in for the Play Store's billing service: there is no payment here, so it answers unpaid.
// Billing is supported, nothing is owned, and a buy intent leads nowhere but back (the player can only cancel).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class InAppBillingService extends IInAppBillingService.Stub {

	private static final int RESULT_OK = 0;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final ArrayList<String> mTokens = new ArrayList<String>();
	private final ArrayList<String> mData = new ArrayList<String>();
	private final ArrayList<String> mSignatures = new ArrayList<String>();

	public InAppBillingService(Context context) {
		mContext = context;
	}

	// Only a test calls this: the purchase JSON (with its purchaseToken) and its signature.
	public void addOwnedPurchase(String purchaseData, String signature) throws JSONException {
		mTokens.add(new JSONObject(purchaseData).getString("purchaseToken"));
		mData.add(purchaseData);
		mSignatures.add(signature);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return RESULT_OK;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("sku", sku);
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy, 0));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mData));
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(mSignatures));
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		int i = mTokens.indexOf(purchaseToken);
		if (i < 0) {
			return RESULT_ITEM_NOT_OWNED;
		}
		mTokens.remove(i);
		mData.remove(i);
		mSignatures.remove(i);
		return RESULT_OK;
	}
}
