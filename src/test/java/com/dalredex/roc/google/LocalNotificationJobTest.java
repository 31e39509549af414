/*
 * Checks local notifications that the game asks for through
 * Cocos2dxActivity.registLocalNotification. Each request schedules an RTC alarm from a worker
 * thread. The alarm's intent carries the key and a msgIndex, which Datamanager records against
 * that key. Firing the intent shows a dialog while the game is in front, or posts a notification
 * with id msgIndex once the game is paused. A repeated key replaces its alarm, and cancelling by
 * type drops only that type's alarm and key.
 */
package com.dalredex.roc.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalredex.roc.google.datamanager.Datamanager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationJobTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	@Before
	public void freshProcess() throws Exception {
		GameHost.resetDatamanager();
	}

	/**
	 * The country code is a JVM-wide property, so it is cleared after each test to keep it out of
	 * the next one.
	 */
	@After
	public void clearCountry() {
		System.clearProperty("game.countryCode");
	}

	/**
	 * The shadow AlarmManager's live list: cancelled or replaced alarms leave it.
	 */
	private List<ScheduledAlarm> scheduled() {
		return shadowOf(alarms).getScheduledAlarms();
	}

	/** The game asks for a notice in 60 s; returns the alarm once the worker thread has set it. */
	private Intent regist(String keyValue, int type) throws Exception {
		// The count before the request marks where the new alarm lands, so the alarm read is the
		// one this call added, not an older one.
		int before = scheduled().size();
		Cocos2dxActivity.registLocalNotification("Your farm is full", keyValue, 60, type, false, false, false, 1);
		// Scheduling happens on a worker thread, so this polls the main looper until one more
		// alarm exists.
		GameHost.waitFor(() -> scheduled().size() == before + 1);
		// The PendingIntent's saved intent is exactly what the system would broadcast when the
		// alarm goes off.
		return shadowOf(scheduled().get(before).operation).getSavedIntent();
	}

	/** The alarm goes off: its broadcast is sent to the receivers, as the system does. */
	private void fire(Intent sent) {
		app.sendBroadcast(sent);
		// idleFor(0) runs the receiver on the main looper before the caller checks dialogs or
		// notifications.
		GameHost.idleFor(0);
	}

	@Test
	public void alarmBringsANoticeInTheGameOrANotificationInTheBackground() throws Exception {
		ActivityController<RocActivity> game = GameHost.launch();
		long now = System.currentTimeMillis();
		Intent sent = regist("1:KR", 1);
		ScheduledAlarm alarm = scheduled().get(0);
		assertEquals(AlarmManager.RTC, alarm.type);
		// The trigger must be about 60 s ahead: with now = 1000 the expected time is 61000, and
		// anything from 56001 to 65999 passes, which leaves room for the worker thread's delay.
		assertTrue(Math.abs(alarm.triggerAtTime - now - 60000) < 5000);
		int index = sent.getIntExtra("msgIndex", -1);
		// The index in the intent is the one Datamanager stored for the key, which ties the fired
		// alarm back to it.
		assertEquals(index, Datamanager.getInstance().getGcmMsgKey(app, "1:KR"));

		// in the game, a notice for another country than the game's own comes as a dialog
		System.setProperty("game.countryCode", "US");
		fire(sent);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_name), shadowOf(notice).getTitle().toString());
		assertEquals("Your farm is full", shadowOf(notice).getMessage().toString());
		// Showing the notice drops the key, so a lookup afterwards gives -1.
		assertEquals(-1, Datamanager.getInstance().getGcmMsgKey(app, "1:KR"));

		// in the background it is a notification that opens the dialog
		sent = regist("1:KR", 1);
		// Pausing puts the game in the background, which turns the next fire into a notification.
		game.pause();
		fire(sent);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the intent's msgIndex, so each key posts and replaces its own
		// notification.
		Notification notification = shadowOf(nm).getNotification(sent.getIntExtra("msgIndex", -1));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(DialogActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("Your farm is full", tap.getStringExtra("NotificationMessage"));
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void askingAgainForAKeyGivesItsAlarmTheNewMessage() throws Exception {
		ActivityController<RocActivity> game = GameHost.launch();
		Intent first = regist("1:KR", 1);
		long firstAt = scheduled().get(0).triggerAtTime;
		Cocos2dxActivity.registLocalNotification("Your farm is ready", "1:KR", 120, 1, false, false, false, 1);
		// The alarm count stays at 1, so the alarm was replaced and not added. Its time also moves
		// by about 60 s (from 60 s to 120 s), so a margin of 30000 ms tells it from the first
		// alarm.
		GameHost.waitFor(() -> scheduled().size() == 1 && scheduled().get(0).triggerAtTime > firstAt + 30000);
		Intent sent = shadowOf(scheduled().get(0).operation).getSavedIntent();
		// The defaults differ (-1 and -2), so a missing extra on either side cannot pass as equal.
		assertEquals(first.getIntExtra("msgIndex", -1), sent.getIntExtra("msgIndex", -2));
		game.pause();
		fire(sent);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tap = shadowOf(shadowOf(nm).getNotification(sent.getIntExtra("msgIndex", -1)).contentIntent).getSavedIntent();
		assertEquals("Your farm is ready", tap.getStringExtra("NotificationMessage"));
	}

	@Test
	public void noticesAskedForInARowEachGetTheirOwnAlarm() throws Exception {
		ActivityController<RocActivity> game = GameHost.launch();
		// Three requests without waiting between them, so the worker must not lose or merge any of
		// them.
		for (String key : new String[] {"1:KR", "2:JP", "3:US"}) {
			Cocos2dxActivity.registLocalNotification("notice " + key, key, 60, 1, false, false, false, 1);
		}
		GameHost.waitFor(() -> scheduled().size() == 3);
		game.pause();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Set<Integer> indexes = new HashSet<Integer>();
		for (ScheduledAlarm alarm : scheduled()) {
			Intent sent = shadowOf(alarm.operation).getSavedIntent();
			String key = sent.getStringExtra("keyValue");
			int index = sent.getIntExtra("msgIndex", -1);
			indexes.add(index);
			assertEquals(index, Datamanager.getInstance().getGcmMsgKey(app, key));
			// Each fire must post a notification under its own index that carries its own text.
			fire(sent);
			Intent tap = shadowOf(shadowOf(nm).getNotification(index).contentIntent).getSavedIntent();
			assertEquals("notice " + key, tap.getStringExtra("NotificationMessage"));
		}
		// Three distinct indexes: no two keys share a notification id.
		assertEquals(3, indexes.size());
	}

	@Test
	public void cancellingOneTypeKeepsTheOther() throws Exception {
		GameHost.launch();
		regist("1:KR", 1);
		Intent other = regist("2:JP", 2);
		// Cancels type 1 only, which removes the alarm and the stored key of "1:KR".
		Cocos2dxActivity.cancelLocalNotification(1, 0);
		GameHost.waitFor(() -> scheduled().size() == 1);
		PendingIntent left = scheduled().get(0).operation;
		assertEquals("2:JP", shadowOf(left).getSavedIntent().getStringExtra("keyValue"));
		assertEquals(-1, Datamanager.getInstance().getGcmMsgKey(app, "1:KR"));
		// The type-2 key keeps the same index it was scheduled with.
		assertEquals(other.getIntExtra("msgIndex", -1), Datamanager.getInstance().getGcmMsgKey(app, "2:JP"));
	}
}
