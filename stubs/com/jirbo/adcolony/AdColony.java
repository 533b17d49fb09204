// Stand-in for the AdColony SDK: the ad server is not here, so a configured zone's video is available at once.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {

	private static final String TAG = "AdColony";
	static final Set<String> sZones = new HashSet<String>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		Log.d(TAG, "configure " + appId + " " + clientOptions);
		sZones.addAll(Arrays.asList(zoneIds));
	}

	public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener) {
		for (final String zone : sZones) {
			// Every configured zone is reported available at once; real AdColony waits for
			// downloaded ads.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onAdColonyAdAvailabilityChange(true, zone);
				}
			});
		}
	}

	public static void pause() {
		Log.d(TAG, "pause");
	}

	public static void resume(Activity activity) {
		Log.d(TAG, "resume");
	}
}
