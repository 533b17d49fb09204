/*
 * Counts launches in the "apprater" shared preferences. Once there have been at least 7 launches
 * and 3 days have passed since the first one, it shows a dialog offering to open the game's Play
 * Store page. "Rate" and "No thanks" set dontshowagain, so the dialog never comes back, while
 * "Later" changes nothing, so it appears again on the next launch.
 */
package com.selvatia.candysmashmania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

// Asks the player to rate the game once it has been launched often enough over enough days.
public class GameAppRater {

	private static final String TAG = "GameAppRater";
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		// On the very first launch the current time is stored here, and later launches read back
		// that fixed value.
		long firstLaunch = prefs.getLong("date_firstlaunch", System.currentTimeMillis());
		prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();
		Log.d(TAG, "launch " + launchCount);

		// Both limits must be passed. For example, launch 7 on the second day still returns,
		// because 3 days is 259,200,000 ms after the first launch; the 24L keeps this sum in long
		// arithmetic.
		if (launchCount < LAUNCHES_UNTIL_PROMPT
				|| System.currentTimeMillis() < firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			return;
		}
		// show() needs an Activity context, because an application context cannot host the dialog
		// window.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Rate " + context.getString(R.string.app_name));
		builder.setMessage("If you enjoy playing " + context.getString(R.string.app_name)
				+ ", please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		});
		builder.setNeutralButton("Later", null);
		builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
			}
		});
		builder.show();
	}
}
