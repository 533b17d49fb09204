/*
 * Logs each banner ad lifecycle callback under the GoogleAds tag and, once an ad has loaded, has
 * GameAds attach the banner to its container again; it also offers a connectivity check over the
 * active network.
 */
package com.fenrotor.Game.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class GameAdListener extends AdListener {

	private static final String TAG = "GoogleAds";
	private Context mContext;

	public GameAdListener(Context ctx) {
		this.mContext = ctx;
	}

	@Override
	public void onAdClosed() {
		Log.d(TAG, "onAdClosed");

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.d(TAG, "onAdFailedToLoad: " + errorCode);

	}

	@Override
	public void onAdLeftApplication() {
		Log.d(TAG, "onAdLeftApplication");

	}

	@Override
	public void onAdOpened() {
		Log.d(TAG, "onAdOpened");

	}

	@Override
	public void onAdLoaded() {
		Log.d(TAG, "onAdLoaded");
		// setAdLayout empties the container before adding the banner, so this second call after
		// displayBannerAds still leaves the view in the container just once.
		GameAds.setAdLayout();

	}

	public boolean isConnected(Context context) {
		// Check if internet connectivity exists or not
		// true: connectivity exists
		// false: connectivity does not exist

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so that case reads
		// as not connected.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return ((activeNetInfo != null) && activeNetInfo.isConnected());
	}
}
