// Stand-in for an AdColony video: ready once its zone is configured; showing plays it through to the end at once.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {

	private final String mZoneId;
	private AdColonyAdListener mListener;

	public AdColonyVideoAd(String zoneId) {
		mZoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		mListener = listener;
		return this;
	}

	public boolean isReady() {
		return AdColony.sZones.contains(mZoneId);
	}

	public void show() {
		// Finishes at once without playing any video, unlike AdColony.
		mShown = isReady();
		if (mShown) {
			mListener.onAdColonyAdStarted(this);
		}
		mListener.onAdColonyAdAttemptFinished(this);
	}
}
