/*
 * Shows a bottom-aligned banner ad inside a container layout added over the game activity's
 * content. All state is static: the constructor must run first to store the context and container
 * and add the container to the activity. displayBannerAds then builds the AdView on the UI thread,
 * attaches it and requests an ad, and GameAdListener attaches it again once an ad has loaded.
 */
package com.fenrotor.Game.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selvatia.candysmashmania.CandyCrunch;
import com.selvatia.candysmashmania.R;

public class GameAds {

	private static final String TAG = "GoogleAds";
	private static Context mContext;
	private static AdView mAdView;
	private static RelativeLayout mAd_layout;
	/**
	 * One params object serves the container and the banner; setAdLayout changes it to full width
	 * and wrap-content height before adding the banner.
	 */
	final static RelativeLayout.LayoutParams mAd_layout_params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT,
			RelativeLayout.LayoutParams.FILL_PARENT);

	public GameAds(Context ctx, RelativeLayout ad_layout) {
		mContext = ctx;
		mAd_layout = ad_layout;
		mAd_layout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		((CandyCrunch) mContext).addContentView(mAd_layout,
				mAd_layout_params);
	}

	public static void displayBannerAds() {

		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			public void run() {
				mAdView = new AdView(mContext);
				mAdView.setAdUnitId(mContext.getResources()
						.getString(R.string.ad_unit_id));
				mAdView.setAdSize(AdSize.BANNER);
				mAdView.setAdListener(new GameAdListener(mContext));
				setAdLayout();
				AdRequest mRequest = new AdRequest.Builder().build();
				mAdView.loadAd(mRequest);

			}
		});
	}

	public static void hideBannerAds() {

		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			public void run() {
				// Needs displayBannerAds to have run first, since that is where mAdView is
				// created.
				mAdView.setVisibility(View.GONE);
			}
		});
	}

	public static AdView getmAdView() {
		return mAdView;
	}

	public static void setmAdView(AdView mAdView) {
		GameAds.mAdView = mAdView;
	}

	public static void setAdLayout() {
		mAd_layout_params.width = RelativeLayout.LayoutParams.FILL_PARENT;
		mAd_layout_params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mAd_layout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// A view that already has a parent can't be added again, so the container is emptied
		// first; this lets setAdLayout run both before loading and from onAdLoaded.
		mAd_layout.removeAllViews();
		mAd_layout.addView(mAdView, mAd_layout_params);
	}

}
