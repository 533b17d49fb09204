/*
 * Receives the alarms scheduled by CandyCrunch and, only when this app's process is not in the
 * foreground, posts a notification that reopens the game, with its title and text taken from the
 * alarm's extras.
 */
package com.selvatia.candysmashmania;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class LocalNotif  extends BroadcastReceiver{
	NotificationManager nm;


	public void onReceive(Context context, Intent intent) {
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
		// Fills processInfo with this process's importance; only IMPORTANCE_FOREGROUND suppresses
		// the notification.
		ActivityManager.getMyMemoryState(processInfo);
		boolean isInForeground = false;

		// Only notify when the game is not in the foreground
		if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
		{
			isInForeground = true;
		}



		if(!isInForeground){
			
			Intent notificationIntent = new Intent(context, CandyCrunch.class); 
			// CLEAR_TOP with SINGLE_TOP brings an existing CandyCrunch instance forward instead of
			// starting another.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

			// Set the info for the views that show in the notification panel.
			
			String msg = null;
			String title = null;
			int days = 0;


			boolean isDailyChallaenge = false;
			
			try
			{
				// Missing extras read as null text, 0 days and false.
				msg   = intent.getStringExtra("NOTIFICATION_MSG");
				title = intent.getStringExtra("NOTIFICATION_TITLE");
				days  = intent.getIntExtra("DAYS", 0);
				isDailyChallaenge = intent.getBooleanExtra("IS_DAILY_CHALANGE", false);
			}
			catch(Exception e)
			{

			}

			Notification n = new NotificationCompat.Builder(context)
				.setContentTitle(title)
				.setContentText(msg)
				.setSmallIcon(R.drawable.icon)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();

			// Fixed ID 0, so each notification replaces the previous one still shown.
			nm.notify(0, n);

		}
	}
}
