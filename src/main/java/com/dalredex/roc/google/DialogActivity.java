/*
 * Shows a pushed message as a modal dialog that can appear over the lock screen. onCreate sets up
 * a blank, untitled, blurred full-screen window that may show while locked, dismiss the keyguard
 * and turn the screen on. onResume reads the notification index, title and message from the
 * current intent, shows the dialog, and two seconds later clears those lock-screen flags. Each
 * dialog exit removes the notification with the same index and finishes the activity; the open
 * button also starts SplashMinoraxisActivity first.
 */
package com.dalredex.roc.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;

public class DialogActivity extends Activity {
	/**
	 * Set in onCreate to the newest instance; the dialog's button and cancel handlers call finish
	 * on this reference, not on the enclosing instance.
	 */
	public static DialogActivity dialogActivity;
	
	private Context context;
    
	/**
	 * Kept between calls so showDialog can dismiss the previous dialog before building the next
	 * one.
	 */
	Dialog m_dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dialogActivity = this;
		context = getApplicationContext();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	
		// These three flags let the window appear on a locked, dark screen; onResume clears the
		// same three after a delay.
		int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
			    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
		
		getWindow().addFlags(flags);
		
		ViewGroup.LayoutParams framelayout_params =
	            new ViewGroup.LayoutParams(
	                    ViewGroup.LayoutParams.FILL_PARENT,
	                    ViewGroup.LayoutParams.FILL_PARENT);
	    RelativeLayout framelayout = new RelativeLayout( this );
	    framelayout.setLayoutParams(framelayout_params);
	    
	    setContentView(framelayout);		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A tap on a further notification reuses this single-top activity, so onResume must read
		// that notification's intent, not the first one.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		AppEventsLogger.activateApp(this, getResources().getString(R.string.fb_app_id));
		// Without an intent the dialog uses index 0 with empty title and message; with one, a
		// missing string extra gives null instead.
		int msgIndex = 0;
		String title = "";
		String message = "";
		
		Intent intent = getIntent();
		if (intent != null) {
			msgIndex = intent.getIntExtra("NotificationMsgIndex", 0);
			title = intent.getStringExtra("NotificationTitle");
			message = intent.getStringExtra("NotificationMessage");
			intent.getBooleanExtra("GcmChecked", true);
		}
		
		// This runs on every resume, so each return to this activity builds and shows a new
		// dialog in place of the last one.
		showDialog(msgIndex, title, message);

		Handler handler = new Handler();
		Runnable clearLockScreenFlags = new Runnable() {
			public void run() {
				getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			}
		};
		// After 2000 ms the window stops dismissing the keyguard, showing when locked and turning
		// the screen on, once it has had time to appear.
		handler.postDelayed(clearLockScreenFlags, 2000);			
	}
	
	private void showDialog(final int msgIndex, final String title, final String message) {
		
		if (m_dialog != null) {
			m_dialog.dismiss();
		}
		m_dialog = new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.buttonOpenApp, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	        	// msgIndex is the id GCMIntentService passed to notify, so this removes that
	        	// message's entry from the status bar.
	        	nm.cancel(msgIndex);
	        	
				Intent intent = new Intent(context, SplashMinoraxisActivity.class);
				startActivity(intent);
								
				dialogActivity.finish();				
			}
		})
	   .setNegativeButton(R.string.buttonClose, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        	nm.cancel(msgIndex);
        	
			dialogActivity.finish();
		}
		})
		.create();
		
		// With both set to false, the back key and outside taps do not close the dialog, so the
		// buttons are the usual way out; the cancel listener covers a cancel made in code.
		m_dialog.setCanceledOnTouchOutside(false);
		m_dialog.setCancelable(false);

		OnCancelListener cancelListener = new OnCancelListener() {
			
			public void onCancel(DialogInterface dialog) {
				NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	        	nm.cancel(msgIndex);
				dialogActivity.finish();
			}
		};
		m_dialog.setOnCancelListener(cancelListener);

		if (m_dialog != null) {
			m_dialog.show();
		}
	}
}
