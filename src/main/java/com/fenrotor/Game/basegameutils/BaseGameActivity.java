/*
 * Connects a Google Play Games client for the activity's visible lifetime: onCreate builds it,
 * onStart connects and onStop disconnects. The client is held in a static field, so static helpers
 * can reach it from native or other code. A failed connection that carries a resolution launches
 * the resolution screen, and its result returns through onActivityResult, which connects again on
 * success. Subclasses receive the outcome through onSignInSucceeded and onSignInFailed.
 */
package com.fenrotor.Game.basegameutils;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

// Signs the player in to Google Play Games while the game is started.
public abstract class BaseGameActivity extends Cocos2dxActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "BaseGameActivity";
	private static final int REQUEST_RESOLVE_ERROR = 9001;
	/**
	 * Each onCreate replaces this, so it belongs to the latest created activity; it is null until
	 * then, so getApiClient may return null and beginUserInitiatedSignIn must not be called before
	 * onCreate.
	 */
	private static GoogleApiClient mGoogleApiClient;
	/**
	 * True while a resolution screen is open, so failures reported meanwhile are ignored instead
	 * of opening a second one.
	 */
	private boolean mResolvingError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGoogleApiClient = new GoogleApiClient.Builder(this, this, this).addApi(Games.API).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleApiClient.disconnect();
	}

	public static GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public static boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public static void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d(TAG, "onConnected");
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(TAG, "onConnectionFailed " + result.getErrorCode());
		if (mResolvingError) {
			return;
		}
		if (result.hasResolution()) {
			try {
				mResolvingError = true;
				// Its outcome comes back to onActivityResult under REQUEST_RESOLVE_ERROR, which
				// clears the flag.
				result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
				return;
			} catch (IntentSender.SendIntentException e) {
				// The resolution could not be launched, so the flag is cleared and the method
				// falls through to report failure.
				mResolvingError = false;
			}
		}
		onSignInFailed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_RESOLVE_ERROR) {
			mResolvingError = false;
			if (resultCode == RESULT_OK) {
				// Success then arrives through onConnected.
				mGoogleApiClient.connect();
			} else {
				onSignInFailed();
			}
		}
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
