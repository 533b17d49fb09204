// Stand-in for Google Play services' GoogleApiClient: connecting signs in when Play services is installed.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient mClient;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			mClient = new GoogleApiClient(context, callbacks, listener);
		}

		public Builder addApi(Api api) {
			mClient.mApis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mListener;
	private final List<Api> mApis = new ArrayList<Api>();
	private boolean mConnected;

	private GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
		mContext = context;
		mCallbacks = callbacks;
		mListener = listener;
	}

	/**
	 * Calls back synchronously inside connect(), while the real GoogleApiClient connects
	 * asynchronously and reports later. Success here needs only the installed package.
	 */
	public void connect() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
		mConnected = status == ConnectionResult.SUCCESS;
		if (mConnected) {
			mCallbacks.onConnected(null);
		} else {
			mListener.onConnectionFailed(new ConnectionResult(status));
		}
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public boolean hasApi(Api api) {
		return mApis.contains(api);
	}
}
