/*
 * Handles a scheduled local notification broadcast. It first drops the broadcast's key from
 * Datamanager's GCM key list. When both static flags say the app is running and not in the
 * background, it may ask Datamanager's handler to show a dialog. Otherwise it finishes the main
 * activity, turns the wake lock off and posts a system notification that opens DialogActivity.
 * Other code sets the two flags through the static setters before broadcasts arrive.
 */
package com.dalredex.roc.google.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalredex.roc.google.DialogActivity;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.RocActivity;
import com.dalredex.roc.google.datamanager.DataConstants;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.utils.Utils;

public class LocalNotificationReceiver extends BroadcastReceiver
{
	/**
	 * Process-wide flags read in onReceive; only the combination running and not background takes
	 * the in-app dialog path, every other combination posts a system notification.
	 */
	private static boolean isBackground = false;
	private static boolean isRunApp = false;	
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Pop up 문구
		String keyValue = intent.getStringExtra("keyValue");
		// msgIndex defaults to 0 and serves as both the notification id and the PendingIntent
		// request code, so two alarms with the same index replace each other.
		int msgIndex = intent.getIntExtra("msgIndex", 0);
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");

		if( Datamanager.getInstance().isDEBUG() )
		{
			Log.d("LOCAL_GCM", "LOCAL_GCM: =======================");
			Log.d("LOCAL_GCM", "LOCAL_GCM: LocalNotificationReceiver.onReceive() keyValue: " + keyValue);
			Log.d("LOCAL_GCM", "LOCAL_GCM: LocalNotificationReceiver.onReceive() msgIndex: " + msgIndex);
			Log.d("LOCAL_GCM", "LOCAL_GCM: LocalNotificationReceiver.onReceive() title: " + title);
			Log.d("LOCAL_GCM", "LOCAL_GCM: LocalNotificationReceiver.onReceive() message: " + message);
		}
		
		//=================================================================
		// Local Wake Up Notification
		//=================================================================	
		if( keyValue != null )
		{
			// GCM 메시지 키 목록에서 삭제
			Datamanager.getInstance().removeGcmMsgKey(context, keyValue);
		}
		
		if (isRunApp() && !isBackground())
		{
			if( keyValue != null )
			{
				// The second colon-separated field is read as a country code, for example "id:US"
				// splits into {"id","US"} and yields "US"; a key without a colon is ignored here.
				String[] keys = keyValue.split(":");
				if( keys.length >= 2 )
				{
					String countryCode = keys[1];
					String nowCountryCode = nativeGetNowCountryCode();
					
					if( Datamanager.getInstance().isDEBUG() )
					{
						Log.d("LOCAL_GCM", "LOCAL_GCM: onStartCommand() countryCode: " + countryCode + ", nowCountryCode: " + nowCountryCode);
					}
					
					// The dialog is shown only when the codes differ; if the native call returns
					// null, equalsIgnoreCase returns false and the dialog is shown.
					if( !countryCode.equalsIgnoreCase(nowCountryCode) )
					{
						// The handler receives title and message packed as an Object array in obj,
						// in that order.
						Message msg = new Message();
						Object[] objs = { title, message };
						msg.obj = objs;
						msg.what = DataConstants.HANDLER_SHOW_GCM_DIALOG;
						
						Handler handler = Datamanager.getInstance().getHandler();
						handler.sendMessage(msg);	
					}
				}
			}
		}
		else
		{
			// The static activity reference is cleared after finish so a later broadcast does not
			// finish it twice.
			if( RocActivity.m_rocActivity != null )
			{
				RocActivity.m_rocActivity.finish();				
				RocActivity.m_rocActivity = null;
			}
			
			Utils.setWakeLock(context, false);
			
			try
			{
				NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
		        // 노티피케이션 생성
		        Notification notify = new Notification();
		        notify.icon = R.drawable.icon;
		        notify.tickerText = message;  		
				notify.when = System.currentTimeMillis();
				// Auto-cancel removes the notification once tapped; DEFAULT_ALL adds the default
				// sound, vibration and lights.
				notify.flags |= Notification.FLAG_AUTO_CANCEL;
				notify.defaults |= Notification.DEFAULT_ALL;
				
				// 노티피케이션 클릭시 실행할 Activity 설정 
				Intent clickIntent = new Intent(context, DialogActivity.class);
				clickIntent.putExtra("NotificationMsgIndex", msgIndex);
				clickIntent.putExtra("NotificationTitle", title);
				clickIntent.putExtra("NotificationMessage", message);
				clickIntent.putExtra("GcmChecked", false);
				// NEW_TASK is needed because a receiver context has no task; CLEAR_TOP with
				// SINGLE_TOP reuses an existing DialogActivity instead of stacking another.
				clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
						
				// FLAG_ONE_SHOT lets the pending intent fire once; the msgIndex request code keeps
				// intents with different indices distinct.
				PendingIntent contentIntent = PendingIntent.getActivity(context, msgIndex, clickIntent, PendingIntent.FLAG_ONE_SHOT);			
				notify.setLatestEventInfo(context, title, message, contentIntent);
				
				mgr.notify(msgIndex, notify);
			}
			catch (Exception e)
			{
				
			}			
		}	
	}	
	
	public static boolean isBackground()
	{
		return LocalNotificationReceiver.isBackground;
	}
	
	public static void setBackground(boolean isBackground)
	{
		LocalNotificationReceiver.isBackground = isBackground;
	}
	
	public static boolean isRunApp()
	{
		return LocalNotificationReceiver.isRunApp;
	}
	
	public static void setRunApp(boolean isRunApp)
	{
		LocalNotificationReceiver.isRunApp = isRunApp;
	}
	
	/**
	 * Implemented in a native library; its result is the code compared against the key's country
	 * field.
	 */
	private static native String nativeGetNowCountryCode();
}
