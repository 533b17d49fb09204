/*
 * Checks that the game's local notifications fire after their delay only when the game is not in
 * front, and that cancelling removes the alarm. The setup starts the game and lets Robolectric
 * fire alarms on its own, and gameInFront fakes what the activity manager reports about the app's
 * task and process.
 */
package com.selvatia.candysmashmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Collections;

public class LocalNotifTest extends GameHost {

	private NotificationManager mNotifications;

	@Before
	public void start() throws InterruptedException {
		startGame();
		// Scheduled alarms then fire by themselves as idleFor moves the clock past them.
		ShadowAlarmManager.setAutoSchedule(true);
		mNotifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// As on a recent device: the game's own task is listed whether it is in front or not.
	private void gameInFront(boolean inFront) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The task's top activity is in the app's own package in both cases, so only the process
		// importance tells front from back.
		task.topActivity = new ComponentName(app().getPackageName(), "Top");
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		// The process entry must carry this process's id to count as the game's.
		process.pid = Process.myPid();
		process.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		ShadowActivityManager activities = shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
		activities.setTasks(Collections.singletonList(task));
		activities.setProcesses(Collections.singletonList(process));
	}

	@Test
	public void notifiesWhenGameIsNotInFront() {
		gameInFront(false);
		// The test reads this as a 60-second delay, body "Come back", title "Candies" and id 7.
		CandyCrunch.fireLocalNotification(60, 1, "Come back", "Candies", false, 7);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(0, shadowOf(mNotifications).size());
		// Nothing at 59 seconds and a notification by 61 show the delay is 60 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Notification n = shadowOf(mNotifications).getAllNotifications().get(0);
		assertEquals("Candies", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification must open the game.
		assertEquals(CandyCrunch.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void silentWhenGameIsInFront() {
		gameInFront(true);
		// The one-argument form schedules after five seconds; six seconds pass with the game in
		// front and nothing may be shown.
		CandyCrunch.fireLocalNotification(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, shadowOf(mNotifications).size());
	}

	@Test
	public void cancelRemovesTheAlarm() {
		CandyCrunch.fireLocalNotification(60, 1, "Come back", "Candies", false, 7);
		// Cancelling with the id given when scheduling must leave no alarm behind.
		CandyCrunch.cancelLocalNotification(7);
		assertTrue(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}
}
