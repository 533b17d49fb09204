/*
 * Receives AdColony ad callbacks and relays them to static methods on CandyCrunch, which pass
 * finished and availability events on to native game code; ad start events are only logged.
 */
package com.selvatia.candysmashmania;

import android.content.Context;
import android.util.Log;

import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;

public class AdColonyListener implements AdColonyAdListener, AdColonyAdAvailabilityListener
{
	private static Context mContext;
	public CandyCrunch mActivity;
	public AdColonyListener(Context context) 
	{
		mContext = context;
	}

	public void onAdColonyAdStarted(AdColonyAd ad)
	{
		Log.d("AdColony", "onAdColonyAdStarted");
	}
	public void onAdColonyAdAttemptFinished(AdColonyAd ad)
	{
		// Relayed before logging; CandyCrunch reports a finish to native code only when ad.shown()
		// is true.
		CandyCrunch.adColonyVideoFinished(ad);
		
			Log.d("AdColony", "onAdColonyAdAttemptFinished "+ad.shown());
	}

	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id)
	{
		Log.d("AdColony", "onAdColonyAdAvailabilityChange "+available+" "+zone_id);
		CandyCrunch.adColonyVideoStatus(available);
	}

}
