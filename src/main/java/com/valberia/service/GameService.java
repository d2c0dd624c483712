/*
 * Schedules reminder alarms and turns each one, when it fires, into a notification. Each register
 * method maps a reminder kind to an index from 0 to 4 and sets a one-shot RTC_WAKEUP alarm that
 * starts this service. onStartCommand reads the index back and shows that kind's title and text
 * with a tap that opens GameApp, then stops itself. The index serves as both the PendingIntent
 * request code and the notification id, so each kind has at most one pending alarm and one shown
 * notification.
 */
package com.valberia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evnotec.cn.fielddefender.GameApp;
import com.evnotec.cn.fielddefender.R;

public class GameService extends Service {
	private static final String EXTRA_TIMER = "timer";
	private static final String CHANNEL_ID = "reminders";
	/**
	 * Each timer constant indexes a row of TIMER_TEXTS, so these values and the row order must
	 * stay in step.
	 */
	private static final int LIFE_TIMER = 0;
	private static final int ONE_DAY_TIMER = 1;
	private static final int TWO_DAY_TIMER = 2;
	private static final int THREE_DAY_TIMER = 3;
	private static final int SEVEN_DAY_TIMER = 4;
	// title and text of each timer's notification, by timer
	private static final int[][] TIMER_TEXTS = {
			{ R.string.alarm_life_title, R.string.alarm_life_desc },
			{ R.string.alarm_OneDay_title, R.string.alarm_OneDay_desc },
			{ R.string.alarm_TwoDay_title, R.string.alarm_TwoDay_desc },
			{ R.string.alarm_ThreeDay_title, R.string.alarm_ThreeDay_desc },
			{ R.string.alarm_SevenDay_title, R.string.alarm_SevenDay_desc } };

	public static void registerLifeTimer(Context context, int seconds) {
		registerTimer(context, LIFE_TIMER, seconds);
	}

	public static void registerOneDayTimer(Context context, int seconds) {
		registerTimer(context, ONE_DAY_TIMER, seconds);
	}

	public static void registerTwoDayTimer(Context context, int seconds) {
		registerTimer(context, TWO_DAY_TIMER, seconds);
	}

	public static void registerThreeDayTimer(Context context, int seconds) {
		registerTimer(context, THREE_DAY_TIMER, seconds);
	}

	public static void registerSevenDayTimer(Context context, int seconds) {
		registerTimer(context, SEVEN_DAY_TIMER, seconds);
	}

	// One PendingIntent per timer, so registering a timer again replaces its alarm.
	private static void registerTimer(Context context, int timer, int seconds) {
		Intent intent = new Intent(context, GameService.class).putExtra(EXTRA_TIMER, timer);
		PendingIntent operation = PendingIntent.getService(context, timer, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// seconds is widened with 1000L before multiplying, so 600 gives now + 600000 ms and an
		// int product cannot overflow past 2147483 seconds.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, operation);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An intent without the extra falls back to the life timer's texts.
		int timer = intent.getIntExtra(EXTRA_TIMER, LIFE_TIMER);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists keeps that channel, so this can run on every
		// start.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, GameApp.class),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(TIMER_TEXTS[timer][0]))
				.setContentText(getString(TIMER_TEXTS[timer][1]))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		// Using the timer as id replaces an earlier notification of the same kind instead of
		// adding a second one.
		manager.notify(timer, notification);
		// stopSelf(startId) stops the service only if no newer start has arrived, and
		// START_NOT_STICKY keeps the system from restarting it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
}
