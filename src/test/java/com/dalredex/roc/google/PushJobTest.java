/*
 * Checks push messages and registration through GCMIntentService and the DialogActivity that a
 * notification opens. A registration id reaches the game as onApplicationDeviceToken, a kept id is
 * handed on again without a new service start, and an error reaches it as
 * onApplicationDeviceTokenError. A message while the game is paused posts a notification whose tap
 * opens the dialog and finishes the game. On a locked screen the dialog is also started at once. A
 * message in the foreground posts nothing. The dialog's buttons cancel the notification, and only
 * the positive one restarts the app at the splash.
 */
package com.dalredex.roc.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void freshProcess() throws Exception {
		GameHost.resetDatamanager();
	}

	/** Runs the app's push service on an intent to its end, as the system would. */
	private static void runService(Intent intent) throws Exception {
		// Creates the service and delivers the intent as one start command. Waiting until the
		// service stops itself makes sure its background work is done before the caller checks the
		// results.
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		GameHost.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	/**
	 * The payload travels Base64-encoded as UTF-8 under the "msg" extra; the assertions expect the
	 * plain text back in the notification and dialog.
	 */
	private static Intent message(String text) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("msg", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void registrationIdReachesTheGame() throws Exception {
		GameHost.launch();
		// Services started during launch are cleared, so the next started service is the
		// registration request from gcmRegister.
		shadowOf(app).clearStartedServices();
		Cocos2dxActivity.gcmRegister();
		Intent registration = shadowOf(app).getNextStartedService();
		runService(registration);
		GameHost.idleFor(0);
		// Whatever registration_id the started intent carries is what the game must be handed,
		// wrapped in onApplicationDeviceToken(...).
		String token = "onApplicationDeviceToken(" + registration.getStringExtra("registration_id") + ")";
		assertEquals(1, GameHost.gameCalls(token).size());

		// the kept id is handed on at once
		Cocos2dxActivity.gcmRegister();
		GameHost.idleFor(0);
		// With an id already kept, no service is started and the game receives the token a second
		// time.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(2, GameHost.gameCalls(token).size());

		// An error reply is passed to the game with its error code inside the call text.
		runService(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		GameHost.idleFor(0);
		assertEquals(1, GameHost.gameCalls("onApplicationDeviceTokenError(SERVICE_NOT_AVAILABLE)").size());
	}

	@Test
	public void messageInTheBackgroundPostsANotificationThatOpensTheDialog() throws Exception {
		ActivityController<RocActivity> game = GameHost.launch();
		game.pause();
		runService(message("Your army is ready"));

		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(DialogActivity.class.getName(), tap.getComponent().getClassName());
		// The tap intent's NotificationMsgIndex is the id the notification was posted under, which
		// lets the dialog cancel it.
		int index = tap.getIntExtra("NotificationMsgIndex", -1);
		assertEquals(notification, shadowOf(nm).getNotification(index));
		assertTrue(game.get().isFinishing());
		// With the screen unlocked, only the notification is shown and no activity is started.
		assertNull(shadowOf(app).getNextStartedActivity());

		Robolectric.buildActivity(DialogActivity.class, tap).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		assertEquals("Your army is ready", shadowOf(dialog).getMessage().toString());

		// on a locked screen the dialog opens at once as well
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		runService(message("Attack!"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Attack!", started.getStringExtra("NotificationMessage"));
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void messageInTheForegroundPostsNothing() throws Exception {
		ActivityController<RocActivity> game = GameHost.launch();
		runService(message("Your army is ready"));
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertFalse(game.get().isFinishing());
	}

	@Test
	public void openStartsTheGameAndCloseOnlyCancels() {
		// Notifications are posted beforehand under 101 and 102, so each dialog has a real
		// notification to cancel by its index.
		nm.notify(101, new Notification());
		nm.notify(102, new Notification());
		Intent tap = new Intent(app, DialogActivity.class).putExtra("NotificationTitle", "t").putExtra("NotificationMessage", "m");

		DialogActivity open = Robolectric.buildActivity(DialogActivity.class, new Intent(tap).putExtra("NotificationMsgIndex", 101)).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idleFor(0);
		assertNull(shadowOf(nm).getNotification(101));
		// The positive button also starts SplashMinoraxisActivity, so the game runs through its
		// normal launch.
		assertEquals(SplashMinoraxisActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(open.isFinishing());

		DialogActivity close = Robolectric.buildActivity(DialogActivity.class, new Intent(tap).putExtra("NotificationMsgIndex", 102)).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.idleFor(0);
		assertNull(shadowOf(nm).getNotification(102));
		// The negative button only cancels and finishes, and starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(close.isFinishing());
	}

	@Test
	public void aSecondTapOnTheOpenDialogShowsTheNewMessage() {
		Intent tap = new Intent(app, DialogActivity.class).putExtra("NotificationTitle", "t");
		ActivityController<DialogActivity> open = Robolectric.buildActivity(DialogActivity.class, new Intent(tap).putExtra("NotificationMessage", "first")).setup();
		// as the system hands a single-top activity a new intent
		open.pause().newIntent(new Intent(tap).putExtra("NotificationMessage", "second")).resume();
		assertEquals("second", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
