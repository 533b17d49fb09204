// Stand-in for Google Analytics' Tracker: a hit is the tracker's fields with its own, and send logs it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

	private final Map<String, String> mFields = new TreeMap<String, String>();

	Tracker(String trackingId) {
		mFields.put("&tid", trackingId);
	}

	public void setScreenName(String screenName) {
		mFields.put("&cd", screenName);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> fields = new TreeMap<String, String>(mFields);
		fields.putAll(hit);
		Log.d("Analytics", "hit " + fields);
	}
}
