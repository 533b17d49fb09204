/*
 * Hosts the cocos2d-x game as the main activity and exposes static methods that reach the running
 * instance through the static mContext set in onCreate, so none of them may run before onCreate.
 * These methods show banners through GameAds, load and play AdColony videos, post scores and open
 * leaderboards through Google Play Games, send Analytics hits, and schedule or cancel alarms that
 * LocalNotif turns into notifications. Outcomes go back to the game through the native methods,
 * with dialog choices queued on the GL thread. Lifecycle callbacks pause, resume and destroy the
 * banner view and AdColony, and billing results go to the IabHelper.
 */
package com.selvatia.candysmashmania;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.fenrotor.Game.ads.GameAds;
import com.fenrotor.Game.basegameutils.BaseGameActivity;
import com.fenrotor.Game.googleplus.GooglePlusHelper;
import com.fenrotor.Game.inappbilling.QuizGameInApp;
import com.fenrotor.Game.inappbilling.utils.IabHelper;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CandyCrunch extends BaseGameActivity {
	static {

		// Runs at class load, before any native method on this class can be called.
		System.loadLibrary("cocos2dcpp");
	}

	private RelativeLayout mAdsLayout;

	private static final String TAG = "CandyCrunch";

	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 */
	public enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Set in onCreate and cast back to CandyCrunch by the static methods; also the context for
	 * intents, dialogs and PendingIntents.
	 */
	static Context mContext;

	/**
	 * Lazily filled by getTracker, holding at most one Tracker per name.
	 */
	static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private Cocos2dxGLSurfaceView glSurfaceView;
	/**
	 * AdColony video being prepared; null until the first displayAdColonyVideo call and replaced
	 * after each show.
	 */
	private static AdColonyVideoAd ad = null;
	static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	private static final String PROPERTY_ID = "UA-00000000-0";

	private static AlarmManager mAlarmManager;
	QuizGameInApp inApp;
	IabHelper mHelper;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must precede SendScreenEntered and every other static helper used below, since they all
		// go through mContext.
		mContext = this;

		mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

		Log.i(TAG, "onCreated");
		// Store the context used by CCAndroidInfo
		new CCAndroidInfo(this);

		mAdsLayout = new RelativeLayout(this);
		new GameAds(this, mAdsLayout);

		// This local shadows the inApp field; only the helper returned by init is kept, for use in
		// onActivityResult.
		QuizGameInApp inApp = new QuizGameInApp(this);
		mHelper = inApp.init();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GameAppRater.app_launched(mContext);
			}
		});
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e1) {

		}
		String version = pinfo.versionName;

		// Client options are built from the manifest versionName, e.g. version:1.3,store:google.
		AdColony.configure(this, "version:" + version + ",store:google", APP_ID, // App Id
				ZONE_ID); // zoneID
		// Availability changes for the zone reach the game through adColonyVideoStatus.
		AdColony.addAdAvailabilityListener(new AdColonyListener(this));

		SendScreenEntered("Game Launched");
		Log.i(TAG, "Finished oncreate");
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		/*
		 * Creates the cocos2d-x OpenGL surface view and hides the system UI on
		 * devices that support it.
		 */
		glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// Following line is important - it specifies the buffer format for
		// the surface view
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		// The immersive flags are applied again in onWindowFocusChanged whenever the window
		// regains focus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			hideSystemUI();
		}

		return glSurfaceView;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			hideSystemUI();
		}
	}

	private void hideSystemUI() {
		/*
		 * In this function we set six flags which will cause UI elements to go
		 * away in CocosdX.
		 */
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
		// Do not let layout change size - stay in full screen always
		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				// Hide navigation bar
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				// Hide status bar
				View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		glSurfaceView.setSystemUiVisibility(uiOptions);
	}

	/**
	 * Gets the {@link Tracker} for the given tracker name, creating it on
	 * first use.
	 * 
	 * @return tracker
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		// Creates each tracker once; all three branches use PROPERTY_ID, so the names yield
		// separate Tracker instances for the same property. Synchronized so two concurrent first
		// calls cannot create two trackers for one name.
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			Tracker t;

			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else {
				t = analytics.newTracker(PROPERTY_ID);
			}
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	/**************************************************************************************
	 * Native Interface Functions
	 **************************************************************************************/

	public static native void resumeGame();

	public static native void quitGame();

	public static native void onAdColonyAdFinished();

	public static native void onAdColonyAdNotReady();

	public static native void onAdColonyAdStatus(boolean available);

	public static native void onPurchaseSuccess(String productID);

	/**************************************************************************************
	 * AD Support Functions
	 **************************************************************************************/

	static public void shareOnFacebook() {

	}

	static public void displayAdmobBaner() {
		GameAds.displayBannerAds();
	}

	public static void hideAdmobBaner() {
		GameAds.hideBannerAds();
	}

	public static void openWebURL(String inURL) {

		// Does nothing before onCreate has set mContext; NEW_TASK lets the view intent start from
		// any context.
		if (mContext != null) {

			Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
			browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mContext.startActivity(browse);
		}

	}

	static public void shareOnGooglePlus() {
		Intent googleplusIntent = new Intent(mContext, GooglePlusHelper.class);
		mContext.startActivity(googleplusIntent);
	}

	static public void shareOnTwitter() {

	}

	/**
	 * Does nothing below Honeycomb or when not signed in; the score is not kept for later.
	 */
	public static void postArcadeScore(final int score) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (isSignedIn()) {
				((CandyCrunch) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Submits to the leaderboard whose ID is stored in the string resource, on
						// the UI thread.
						Games.Leaderboards.submitScore(getApiClient(),
								mContext.getString(R.string.leaderboard_LineEscape_HighScore),
								score);

					}

				});
			}
		}

	}

	public static void showLeaderBoard() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			if (isSignedIn()) {

				((CandyCrunch) mContext).runOnUiThread(new Runnable() {

					// Request code 1001 is not the billing code 10001, so onActivityResult hands
					// this result only to the superclass.
					@Override
					public void run() {
						((CandyCrunch) mContext).startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(
								getApiClient()), 1001);

					}
				});
			} else {
				// Starts sign-in instead of showing the board; the caller must invoke
				// showLeaderBoard again afterwards.
				beginUserInitiatedSignIn();
			}
		}

	}

	public static void displayAdmobInterstitial() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

		}

	}

	public static void displayAdColonyVideo() {

		// Offline calls return without telling the game anything.
		if (((CandyCrunch) mContext).isConnected(mContext)) {
			((CandyCrunch) mContext).runOnUiThread(new Runnable() {
				public void run() {

					// The first call only prepares the ad; later calls show it once ready
					if (ad == null) {
						// First call only creates the ad so AdColony can start loading it; no
						// native method is called here.
						ad = new AdColonyVideoAd(ZONE_ID).withListener(new AdColonyListener(mContext));
					} else if (!ad.isReady()) {
						// Not yet loaded: the same ad object is kept so a later call can show it,
						// and the game is told through onAdColonyAdNotReady.
						adColonyVideoNotReady();

					} else {
						ad.show();
						// A fresh ad is created right after showing so the next request has one
						// loading; the shown ad's listener still reports its finish.
						ad = new AdColonyVideoAd(ZONE_ID).withListener(new AdColonyListener(mContext));

					}
				}
			});
		}

	}

	public static void backButtonClicked() {
		((CandyCrunch) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Built inside runOnUiThread, since dialogs must be created on the UI thread.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("Quit??");
				builder.setMessage("Do you want to Quit the Game??");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK so exit the game
						((CandyCrunch) mContext).runOnGLThread(new Runnable() {

							// Native quitGame runs on the GL thread through runOnGLThread, not on
							// the UI thread that delivers the click.
							@Override
							public void run() {

								quitGame();
							}
						});

					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog so resume the game
						((CandyCrunch) mContext).runOnGLThread(new Runnable() {
							// Cancel resumes the game the same way, on the GL thread.
							@Override
							public void run() {

								resumeGame();
							}
						});
					}
				});

				builder.show();

			}
		});
	}

	@Override
	protected void onPause() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The banner view is null-checked since it may not exist.
			if (GameAds.getmAdView() != null)
				GameAds.getmAdView().pause();
		}

		// Paired with AdColony.resume in onResume.
		AdColony.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (GameAds.getmAdView() != null)
				GameAds.getmAdView().resume();
		}

		AdColony.resume(this);
		super.onResume();
	}

	public boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// False when there is no active network or it is only connecting.
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// showChartboostAd only logs on the UI thread; Analytics activity tracking starts here and
		// stops in onStop.
		showChartboostAd();

		// Provides the analytics class that is used for reporting Google
		// Analytics
		// data
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

	}

	@Override
	protected void onDestroy() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (GameAds.getmAdView() != null)
				GameAds.getmAdView().destroy();
		}

		super.onDestroy();

	}

	public static void adColonyVideoFinished(AdColonyAd ad) {
		Log.d(TAG, "adColonyVideoFinished");
		// Only an attempt that actually played notifies the game; skipped or failed attempts are
		// dropped.
		if (ad.shown()) {
			onAdColonyAdFinished();
		}

	}

	public static void adColonyVideoNotReady() {
		Log.d(TAG, "adColonyVideoNotReady");
		// Called from displayAdColonyVideo when the prepared ad is not ready.
		onAdColonyAdNotReady();

	}

	public static void adColonyVideoStatus(boolean isAvailable) {
		Log.d(TAG, "adColonyVideoStatus");
		// Forwards the listener's availability flag for the zone unchanged.
		onAdColonyAdStatus(isAvailable);
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {

	}

	static public void fireLocalNotification(float secs) {

		// Request code 0 and no extras, so LocalNotif gets a null title and text for this alarm.
		Log.d(TAG, "Notification in" + String.valueOf(secs));

		Intent intent = new Intent(mContext, LocalNotif.class);

		PendingIntent servicePendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);

		// RTC_WAKEUP fires at wall-clock now plus secs*1000 ms, truncated to long; e.g. secs 90.0
		// gives 90000 ms, 0.0015 gives 1 ms.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) (1000.0f * secs),
				servicePendingIntent);

	}

	static public void fireLocalNotification(float secs, final int day, final String msg, final String title,
			final boolean isDailyChallaenge, int uniqueNotificationID) {

		Log.d(TAG, "Notification in" + String.valueOf(secs));

		Intent intent = new Intent(mContext, LocalNotif.class);

		intent.putExtra("NOTIFICATION_MSG", msg);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("DAYS", day);
		intent.putExtra("IS_DAILY_CHALANGE", isDailyChallaenge);

		// uniqueNotificationID is the request code, so alarms with different IDs coexist;
		// PendingIntent matching ignores extras, so a new alarm with an existing ID replaces the
		// earlier one in AlarmManager.
		PendingIntent servicePendingIntent = PendingIntent.getBroadcast(mContext, uniqueNotificationID, intent,
				PendingIntent.FLAG_ONE_SHOT);

		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) (1000.0f * secs),
				servicePendingIntent);

	}

	static public void cancelLocalNotification(int uniqueNotificationID) {

		Intent intent = new Intent(mContext, LocalNotif.class);

		// Rebuilt with the same request code and component so it matches the scheduled
		// PendingIntent; extras are not needed for the match.
		PendingIntent servicePendingIntent = PendingIntent.getBroadcast(mContext, uniqueNotificationID, intent,
				PendingIntent.FLAG_ONE_SHOT);

		// Both the PendingIntent and its alarm are cancelled, so the same ID can later be
		// scheduled afresh.
		servicePendingIntent.cancel();

		mAlarmManager.cancel(servicePendingIntent);

	}

	public static void showChartboostAd() {

		((CandyCrunch) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Log.d(TAG, "showAd");

			}
		});

	}

	public static void SendScreenEntered(final String screenName) {
		Log.d("analytics", "screenname " + screenName);

		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			public void run() {
				// Every hit goes through APP_TRACKER, created on first use.
				Tracker t = ((CandyCrunch) mContext).getTracker(TrackerName.APP_TRACKER);

				// Set screen name.
				// Where path is a String representing the screen name.
				t.setScreenName(screenName);

				// Send a screen view.
				t.send(new HitBuilders.AppViewBuilder().build());
			}
		});

	}

	public static void SendEventFired(final String screenName) {
		Log.d("analytics", "screenname " + screenName);

		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			public void run() {
				Tracker t = ((CandyCrunch) mContext).getTracker(TrackerName.APP_TRACKER);

				// Category is fixed to Game; the passed name is both action and label.
				t.send(new HitBuilders.EventBuilder().setCategory("Game").setAction(screenName).setLabel(screenName)
						.build());

			}
		});

	}

	public static void SendEventFiredForDevice(final String screenName) {
		Log.d("analytics", "screenname " + screenName);

		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			public void run() {
				Tracker t = ((CandyCrunch) mContext).getTracker(TrackerName.APP_TRACKER);

				String android_id = Settings.Secure.getString(mContext.getContentResolver(),
						Settings.Secure.ANDROID_ID);

				// Label joins the device's ANDROID_ID and the name with a colon, e.g.
				// <id>:LevelWon.
				t.send(new HitBuilders.EventBuilder().setCategory("Game").setAction(screenName)
						.setLabel(android_id + ":" + screenName).build());

			}
		});

	}

	public static void purchaseSucces(final String sku) {

		// Relays the purchased SKU to native code on the calling thread.
		onPurchaseSuccess(sku);

	}

	public static void openURL(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Unlike openWebURL there is no null check or NEW_TASK flag; mContext is the activity, so
		// none is needed once onCreate has run.
		mContext.startActivity(browserIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass the in-app billing result on to the helper for handling
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Only request code 10001 goes to the billing helper; every result, billing included,
		// still reaches super.
		if (requestCode == 10001) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
