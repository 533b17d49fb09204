// Stand-in for Google Play services' ConnectionResult: the outcome of a connection attempt.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int errorCode) {
		this(errorCode, null);
	}

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	/**
	 * With no resolution this stub throws NullPointerException, unlike Play services, which does
	 * nothing.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}
}
