/*
 * Maps each SKU to its purchase; a repeated SKU replaces the earlier one, and an unknown SKU gives
 * null.
 */
package com.fenrotor.Game.inappbilling.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
