/*
 * Checks that the push settings read from the engine become scheduled alarms and notifications.
 * Alarms are read from Robolectric's shadow AlarmManager; the engine's push values are set on
 * ShadowJniLib before the game starts, and later frames change them to see when the schedule is
 * rebuilt. A last test checks CosUtils.getTodayAt, the time the fixed-time alarms are compared
 * with.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.wjmoshou.baidu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class AlarmTest extends GameTestBase {

	private static final long DAY = AlarmManager.INTERVAL_DAY;

	private static List<ScheduledAlarm> alarms() {
		List<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>(shadowOf((AlarmManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms());
		// Sorted by each PendingIntent's request code, so the tests can index the alarms in a
		// fixed order.
		Collections.sort(alarms, (a, b) -> shadowOf(a.operation).getRequestCode() - shadowOf(b.operation).getRequestCode());
		return alarms;
	}

	private static String message(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getStringExtra("message");
	}

	/**
	 * Timed alarms are set from the clock read during start-up, so they are compared with the
	 * test's own reading, allowing up to five seconds either way.
	 */
	private static void assertAt(long expected, ScheduledAlarm alarm) {
		assertTrue(expected + " ~ " + alarm.triggerAtTime, Math.abs(expected - alarm.triggerAtTime) < 5000);
	}

	@Test
	public void engineSettingsScheduleTheRowsAlarms() throws Exception {
		ShadowJniLib.canPush = true;
		ShadowJniLib.pushOn = true;
		ShadowJniLib.account = "player-1";
		ShadowJniLib.pushTimepoints.put("stamina", 600);
		ShadowJniLib.pushTimepoints.put("dailygift", 3600);
		ShadowJniLib.pushDates.put("event", "20:15:00");
		// Read before start, so the 600 s and 3600 s delays can be checked against it within
		// assertAt's slack.
		long now = System.currentTimeMillis();
		startEngine();

		List<ScheduledAlarm> alarms = alarms();
		// Four alarms: one at 12:30 that no setting in this test asks for, the two delays from
		// pushTimepoints and the 20:15:00 date, each row with its own once or daily interval.
		assertEquals(4, alarms.size());
		assertEquals("14722:午餐时间到了，快来领取体力", message(alarms.get(0)));
		assertEquals(CosUtils.getTodayAt(12, 30).getTimeInMillis(), alarms.get(0).triggerAtTime);
		assertEquals(DAY, alarms.get(0).interval);
		assertEquals("14724:体力已经回满", message(alarms.get(1)));
		assertAt(now + 600000, alarms.get(1));
		assertEquals("once", 0, alarms.get(1).interval);
		assertEquals("14725:每日礼包可以领取了", message(alarms.get(2)));
		assertAt(now + 3600000, alarms.get(2));
		assertEquals(DAY, alarms.get(2).interval);
		assertEquals("14726:活动即将开始", message(alarms.get(3)));
		assertEquals(CosUtils.getTodayAt(20, 15).getTimeInMillis(), alarms.get(3).triggerAtTime);
		assertEquals(DAY, alarms.get(3).interval);
		// The push tags are expected to hold only the account name.
		assertEquals(Collections.singleton("player-1"), JPushInterface.tags);

		ShadowJniLib.pushTimepoints.put("stamina", 0);
		ShadowJniLib.pushDates.remove("event");
		// Changing the values alone schedules nothing new: the alarms are rebuilt only once
		// pushChange is set.
		frame();
		assertEquals("asked again only on a change", 4, alarms().size());

		ShadowJniLib.pushChange = 1;
		frame();
		alarms = alarms();
		// With pushChange set the alarms are replaced: the zero stamina delay gets no alarm, and
		// the event row, whose date was removed, is set for the next midnight.
		assertEquals("replaced, with no alarm for a zero delay", 3, alarms.size());
		assertEquals(CosUtils.getTodayAt(0, 0).getTimeInMillis(), alarms.get(2).triggerAtTime);

		ShadowJniLib.pushChange = 0;
		ShadowJniLib.pushOn = false;
		frame();
		// Turning push off cancels every alarm and clears the tags.
		assertTrue(alarms().isEmpty());
		assertTrue(JPushInterface.tags.isEmpty());
	}

	@Test
	public void alarmBroadcastPostsItsNotification() throws Exception {
		ShadowJniLib.canPush = true;
		ShadowJniLib.pushOn = true;
		startEngine();

		// Firing the first alarm's PendingIntent and idling the main looper delivers the
		// broadcast, which posts a notification whose id is the number in front of the alarm's
		// message text.
		alarms().get(0).operation.send();
		idle();

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(14722);
		assertEquals("午餐时间到了，快来领取体力", notification.tickerText.toString());
		assertEquals(R.drawable.ic_launcher, notification.icon);
		// Tapping the notification is expected to open GameActivity in the app's package.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("com.wjmoshou.baidu", open.getComponent().getPackageName());
		assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void todayAtIsTheNextTimeOfDay() {
		// For each hour, the result lies after now and at most one day ahead, so a time already
		// past today rolls over to tomorrow.
		for (int hour = 0; hour < 24; hour++) {
			long now = System.currentTimeMillis();
			Calendar next = CosUtils.getTodayAt(hour, 30);
			assertTrue(hour + ":30", next.getTimeInMillis() > now && next.getTimeInMillis() <= now + DAY);
			assertEquals(hour, next.get(Calendar.HOUR_OF_DAY));
		}
		Calendar now = Calendar.getInstance();
		// The current minute counts as past, so it too must land later than now.
		Calendar next = CosUtils.getTodayAt(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		assertTrue("this minute rolls to tomorrow", next.getTimeInMillis() > now.getTimeInMillis());
	}
}
