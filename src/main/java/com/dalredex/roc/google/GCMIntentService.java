/*
 * Receives GCM push events and turns incoming messages into notifications. The no-argument
 * constructor takes the sender id from Datamanager, where gcmRegister stores it. onMessage
 * Base64-decodes the "msg" extra and, only while the app is not running or is in the background,
 * takes a wake lock, advances the message index and posts a notification whose tap opens
 * DialogActivity. A registration id, whether newly received or already stored, is saved in
 * Datamanager and sent to its Handler, as are registration errors, but only when a Handler is set.
 */
package com.dalredex.roc.google;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.dalredex.roc.google.datamanager.DataConstants;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.utils.Utils;

public class GCMIntentService extends GCMBaseIntentService {

	private final static String TAG = "GCMIntentService";

	public GCMIntentService() {
		// The sender id is read from Datamanager, which gcmRegister fills from the app_id string
		// resource.
		super(Datamanager.getInstance().getPROJECT_ID());
	}

	public GCMIntentService(String projectId) {
		super(projectId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		// The "msg" extra carries Base64 text; the decoded string becomes the notification's
		// ticker and body and the dialog's message.
		String message = Utils.getBase64Decode(msg);

		if (Datamanager.getInstance().isDEBUG()) {
			Log.d(TAG, "onMessage msg: " + message);
		}
		
		try {
			// A message that arrives while the app is running in the foreground is decoded and
			// logged but produces no notification.
			if (Datamanager.getInstance().isRunApp() == false || Datamanager.getInstance().isBackground()) {
				//wake up system for set notification.
				
				Utils.setWakeLock(context, false);
				
				String title = getResources().getString(R.string.app_name);
				
				//select message index.
				int msgIndex = Datamanager.getInstance().addMsgIndex(context, 1);
				
	            // The index from addMsgIndex serves as notification id, PendingIntent request code
	            // and dialog extra, so messages with different indices stay in separate
	            // notifications.
	            setNotification(context, msgIndex, title, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "[onMessage] Exception : " + e.getMessage());
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		if (Datamanager.getInstance().isDEBUG()) {
			Log.d(TAG, "on_error. errorId : " + errorId);
		}

		// The what code lets the receiving Handler tell an error, with its id in obj, from a
		// registration token.
		Message msg = new Message();
		msg.obj = errorId;
		msg.what = DataConstants.HANDLER_GCM_DEVICE_TOKEN_ERROR;

		if (Datamanager.getInstance().getHandler() != null) {
			Datamanager.getInstance().getHandler().sendMessage(msg);
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		if (Datamanager.getInstance().isDEBUG()) {
			Log.d(TAG, "onRegistered() regId : " + regId);
		}

		Datamanager.getInstance().setGcmRegId(regId);

		Message msg = new Message();
		msg.obj = regId;
		msg.what = DataConstants.HANDLER_GCM_DEVICE_TOKEN;

		if (Datamanager.getInstance().getHandler() != null) {
			Datamanager.getInstance().getHandler().sendMessage(msg);
		}
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		if (Datamanager.getInstance().isDEBUG()) {
			Log.d(TAG, "onUnregistered() regId : " + regId);
		}

		Datamanager.getInstance().setGcmUnRegId(regId);
	}
	
	
	private void setNotification(Context context, int msgIndex, String title, String message) {
		
		if (RocActivity.m_rocActivity != null) {
			RocActivity.m_rocActivity.finish();
			RocActivity.m_rocActivity = null;
		}
		
		try {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification notification = new Notification();
	        notification.icon = R.drawable.icon;
	        notification.tickerText = message;
	        notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_AUTO_CANCEL; 
			// All default sound, vibration and light settings apply.
			notification.defaults = Notification.DEFAULT_ALL; // set onmessage default 
	        

	        //dialog
	        Intent intent = new Intent(context, DialogActivity.class);
	        intent.putExtra("NotificationMsgIndex", msgIndex);
	        intent.putExtra("NotificationTitle", title);
	        intent.putExtra("NotificationMessage", message);
	        intent.putExtra("GcmChecked", false);
	        
	        // SINGLE_TOP with CLEAR_TOP hands a further tap to an existing DialogActivity through
	        // onNewIntent; NEW_TASK is needed because this starts an activity from a service
	        // context.
	        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        // The per-message request code keeps one notification's PendingIntent from overwriting
	        // another's extras; FLAG_ONE_SHOT lets each fire only once.
	        PendingIntent contentIntent = PendingIntent.getActivity(context, msgIndex, intent, PendingIntent.FLAG_ONE_SHOT);
	        notification.setLatestEventInfo(context, title, message, contentIntent);
	        notificationManager.notify(msgIndex, notification);
			
	        KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		    // On a locked screen the dialog is started immediately as well, without waiting for a
		    // tap, and shows over the keyguard through its window flags.
		    if (km.inKeyguardRestrictedInputMode()) { 
		    	startActivity(intent);
		    }

		} catch (Exception e) {
			Log.e(TAG, "[setNotification] Exception : " + e.getMessage());
		}		
	}
	
	
	/**
	 * Stores the sender id for the service constructor, then runs GCMRegistrar's device and
	 * manifest checks, which throw if GCM cannot be used.
	 */
	public static void gcmRegister() {
		Context context = Datamanager.getInstance().getContext();
		
		String projectId = context.getString(R.string.app_id);
		Datamanager.getInstance().setPROJECT_ID(projectId);
		
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
	
		String regId = GCMRegistrar.getRegistrationId(context);
		
		if (Datamanager.getInstance().isDEBUG()) {
			Log.i(TAG, "gcmRegister() regId: " + regId);
		}
		
		// An empty id means this device has not registered yet; register then works asynchronously
		// and the result arrives in onRegistered or onError, while an existing id is stored and
		// forwarded just as onRegistered would do.
		if ("".equals(regId)) {
			GCMRegistrar.register(context, projectId);
		} 
		else {
			Datamanager.getInstance().setGcmRegId(regId);
			
			Message msg = new Message();
			msg.obj = regId;
			msg.what = DataConstants.HANDLER_GCM_DEVICE_TOKEN;

			if (Datamanager.getInstance().getHandler() != null) {
				Datamanager.getInstance().getHandler().sendMessage(msg);
			}
		} 
	}
	
}
