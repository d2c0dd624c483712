/*
 * Tests the reminder alarms from EzAppUtils through GameService. registerDaysTimer stores the
 * current time in the game preferences and schedules four alarms, one, two, three and seven days
 * ahead. Calling registerLifeTimer twice leaves a single alarm after its seconds. assertFires
 * sends an alarm's PendingIntent, runs the service it starts and checks the notification's title,
 * its text and the GameApp intent it opens.
 */
package com.valberia.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evnotec.cn.fielddefender.GameApp;
import com.evnotec.cn.fielddefender.R;
import com.valberia.service.GameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	/**
	 * One day in milliseconds: 86400000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void daysTimersKeepTheStampAndRemindOnDays1237() throws Exception {
		GameApp app = TestGame.start();
		// Read before the call, so trigger times are compared with a 1000 ms tolerance to cover
		// the time in between.
		long now = System.currentTimeMillis();

		EzAppUtils.registerDaysTimer();

		// EzAppUtils, shadowed by the engine stand-in, reads Robolectric's clock
		assertEquals(ShadowSystem.currentTimeMillis(),
				app.getSharedPreferences("game", Context.MODE_PRIVATE).getLong("days_time_stamp", 0));
		List<ScheduledAlarm> alarms = alarms(app);
		// The loop expects the alarms in the same order as days: 1, 2, 3 and 7.
		assertEquals(4, alarms.size());
		long[] days = { 1, 2, 3, 7 };
		for (int i = 0; i < days.length; i++) {
			assertEquals(now + days[i] * DAY, alarms.get(i).getTriggerAtMs(), 1000);
		}
		// The first alarm is the one-day reminder, so its notification uses the OneDay texts.
		assertFires(app, alarms.get(0), R.string.alarm_OneDay_title, R.string.alarm_OneDay_desc);
	}

	@Test
	public void lifeTimerRemindsOnceAfterItsSeconds() throws Exception {
		GameApp app = TestGame.start();
		long now = System.currentTimeMillis();

		EzAppUtils.registerLifeTimer(600);
		// The second call reuses the same PendingIntent for the life kind, so it replaces the
		// first alarm and leaves one.
		EzAppUtils.registerLifeTimer(600);

		List<ScheduledAlarm> alarms = alarms(app);
		assertEquals(1, alarms.size());
		// 600 seconds after now is now + 600000 ms.
		assertEquals(now + 600 * 1000L, alarms.get(0).getTriggerAtMs(), 1000);
		assertFires(app, alarms.get(0), R.string.alarm_life_title, R.string.alarm_life_desc);
	}

	private static List<ScheduledAlarm> alarms(GameApp app) {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Fires the alarm, runs the service that it starts and checks the one notification shown. */
	private static void assertFires(GameApp app, ScheduledAlarm alarm, int title, int text) throws Exception {
		alarm.operation.send();
		// Sending the operation starts GameService; the shadow records the intent without running
		// the service.
		Intent started = shadowOf(app.getApplication()).getNextStartedService();
		assertEquals(GameService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, which builds and
		// shows the notification.
		Robolectric.buildService(GameService.class, started).create().startCommand(0, 1);
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Exactly one notification is shown: the one for the fired kind, keyed by its timer id.
		assertEquals(1, shown.size());
		assertEquals(app.getString(title), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(text), shown.get(0).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(GameApp.class.getName(),
				shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
