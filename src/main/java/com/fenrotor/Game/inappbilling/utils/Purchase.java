/*
 * Parses one purchase's JSON from the billing service, keeping productId as the SKU, purchaseToken
 * for consuming, and the raw string for toString.
 */
package com.fenrotor.Game.inappbilling.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final String mSku;
	private final String mToken;
	private final String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// optString gives an empty string for a missing key, so only malformed JSON makes the
		// constructor throw.
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
		mOriginalJson = jsonPurchaseInfo;
	}

	public String getSku() {
		return mSku;
	}

	String getToken() {
		return mToken;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
