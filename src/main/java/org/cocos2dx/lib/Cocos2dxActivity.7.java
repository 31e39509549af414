package org.cocos2dx.lib;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.facebook.AccessToken;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.receiver.NetworkChangeReceiver;
import com.dalredex.roc.google.utils.Utils;
import com.dalredex.roc.iap.v3.util.IabHelper;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Activity that turns static calls into Message codes on the shared handler and hosts Facebook,
 * ad, browser, exit-dialog, network and alarm helpers.
 */
public class Cocos2dxActivity extends BaseGameActivity{
	
	private static Handler handler;
	private static String packageName = null;
	public static String WEB_VIEW_TAG = "WEB_VIEW_TAG";
	private static IntentFilter m_networkReceiverIntentFilter = null; 
	private static NetworkChangeReceiver m_networkChangeReceiver = null;
	
	final static VunglePub vunglePub = VunglePub.getInstance();
	
	IabHelper mHelper;
	
		public static void requestPublishPermissions(final int nShareID,
				int nMissionID) {
			if (Datamanager.getInstance().isDEBUG()) {
				Log.i("FACEBOOK", "FACEBOOK requestPublishPermissions() nShareID: " + nShareID);
				Log.i("FACEBOOK", "FACEBOOK requestPublishPermissions() nMissionID: " + nMissionID);
			}

			Message msg = new Message();
			msg.arg1 = nShareID;
			msg.arg2 = nMissionID;
			msg.what = 99;
			// This handleMessage call runs synchronously on the caller's thread instead of being
			// queued, unlike the sendMessage calls below; handler must be non-null.
			handler.handleMessage(msg);
		}

		public static void requestPermissions() {
			if (Datamanager.getInstance().isDEBUG()) {
				Log.i("FACEBOOK", "FACEBOOK requestPermissions()");
			}
			Message msg = new Message();
			msg.what = 102;
			handler.handleMessage(msg);
		}

		public static void openActiveSessionWithPermissions(boolean allowLoginUI) {
			if (Datamanager.getInstance().isDEBUG()) {
				Log.i("FACEBOOK", "FACEBOOK openActiveSessionWithPermissions() allowLoginUI: " + allowLoginUI);
			}
			Message msg = new Message();
			msg.arg1 = allowLoginUI ? 1 : 0;
			msg.what = 80;
			handler.handleMessage(msg);
		}

		void fb_openActiveSessionWithPermissions(boolean allowLoginUI) {
			Session session = Session.getActiveSession();
			if (Datamanager.getInstance().isDEBUG()) {
				Log.d("FACEBOOK", "FACEBOOK fb_openActiveSessionWithPermissions() allowLoginUI: " + allowLoginUI + " session=" + session);
			}
			// An already open active session is left untouched, so repeated calls are no-ops once
			// logged in.
			if (session == null || !session.isOpened()) {
				session = new Session(getApplicationContext());

				Session.setActiveSession(session);
				// With login UI, Single Sign-On is tried first and falls back to the web dialog;
				// mStatusCallBack gets every state change.
				if (allowLoginUI) {
					Session.OpenRequest openRequest = new Session.OpenRequest(
							this);
					openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
					openRequest.setCallback(mStatusCallBack);
					
					session.openForRead(openRequest);
				} else if (session.getState() == SessionState.CREATED_TOKEN_LOADED) {
					AccessToken accessToken = AccessToken
							.createFromExistingAccessToken(
									session.getAccessToken(), null, null, null,
									null);
					session.open(accessToken, mStatusCallBack);
				}
				
			}
		}
	
	
		public static void getFBRequestFriendList(int nAppRequestCase, String q) {		

			Message msg = new Message();
			msg.arg1 = nAppRequestCase;
			msg.obj = q;		
			msg.what = 82;	
			handler.sendMessage(msg);
		}

		/**
		 * Runs the query on its own thread and always answers with code 83: arg2 0 means success
		 * with the decoded body in obj, 1 an encoding failure, 2 a request failure, both with obj
		 * "".
		 */
		public static void getFBRequestFriendListURL(final int nAppRequestCase, final String q) {
			
			Thread thread = new Thread(new Runnable() {
				public void run() {
					
					String url = "https://graph.facebook.com/fql";
					
					String query = null;
					String access_token = Session.getActiveSession().getAccessToken();
					
					// parameter 설정
					try {
						query = URLEncoder.encode(q, "UTF-8");
						access_token = URLEncoder.encode(access_token, "UTF-8");
					} catch (Exception e) { 
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 83;
						msg.arg1 = nAppRequestCase;
						msg.arg2 = 1;
						msg.obj = "";						
						handler.sendMessage(msg);
						return;
					}
			
					url = url + "?q=" + query;
					url = url + "&access_token=" + access_token;
					
					if (Datamanager.getInstance().isDEBUG()) {
						Log.i("FACEBOOK", "FACEBOOK getFBRequestFriendListURL() --------------------------------------");
						Log.i("FACEBOOK", "FACEBOOK nAppRequestCase: " + nAppRequestCase);
						Log.i("FACEBOOK", "FACEBOOK q: " + query);
						Log.i("FACEBOOK", "FACEBOOK access_token: <hidden>");
						// The URL is cut at the last "&access_token=" so the token never reaches
						// the log.
						Log.i("FACEBOOK", "FACEBOOK url: " + url.substring(0, url.lastIndexOf("&access_token=")) + "&access_token=<hidden>");
					}
									
					// Create a new HttpClient with connection and socket timeouts
					HttpClient client = new DefaultHttpClient();
					HttpParams httpParams = client.getParams();
					// Both limits are in milliseconds: 10000 gives 10 seconds to connect and 10
					// seconds between received packets.
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);  // 10초 
					HttpConnectionParams.setSoTimeout(httpParams, 10000);  // 10초 
			
					HttpGet get = new HttpGet(url);
			
					// 결과값 얻어오기
					try {
			
						HttpEntity resEntity = client.execute(get).getEntity();
						// A response without an entity posts no message at all, so the receiver
						// gets no reply for that request.
						if (resEntity != null) {
			
							String jsonData = EntityUtils.toString(resEntity);
							
							String s = Utils.uinicodeDecode(jsonData);
				
							if (Datamanager.getInstance().isDEBUG()) {
								Log.i("FACEBOOK", "FACEBOOK nAppRequestCase: " + nAppRequestCase);
								Log.i("FACEBOOK", "FACEBOOK jsonData: " + s);
							}
							
							Message msg = new Message();
							msg.what = 83;
							msg.arg1 = nAppRequestCase;
							msg.arg2 = 0;
							msg.obj = s;						
							handler.sendMessage(msg);
						}						
					} catch (Exception e) {
						e.printStackTrace();						
			
						Message msg = new Message();
						msg.what = 83;
						msg.arg1 = nAppRequestCase;
						msg.arg2 = 2;
						msg.obj = "";						
						handler.sendMessage(msg);
					}			
				}
			});		

			thread.start();
		}

    // Facebook /////////////////////////////////////////////////////////////////////////////////////
		public static void getFBRequestAppRequestList(int nAppRequestCase, String q) {
			if (Datamanager.getInstance().isDEBUG()) {
				Log.d("FACEBOOK", "FACEBOOK getFBRequestAppRequestList() nAppRequestCase: " + nAppRequestCase);
				Log.d("FACEBOOK", "FACEBOOK getFBRequestAppRequestList() q: " + q);
			}
			Message msg = new Message();
			msg.arg1 = nAppRequestCase;
			msg.obj = q;
			
			msg.what = 84;
			handler.sendMessage(msg);
		}

		/**
		 * Same request flow as the friend list, but replies with code 85 using the same arg2
		 * meanings.
		 */
		public static void getFBRequestAppRequestListURL(final int nAppRequestCase, final String q) {

			if (Datamanager.getInstance().isDEBUG()) {
				Log.d("FACEBOOK", "FACEBOOK getFBRequestAppRequestListURL() nAppRequestCase: " + nAppRequestCase);
				Log.d("FACEBOOK", "FACEBOOK getFBRequestAppRequestListURL() q: " + q);
			}

			Thread thread = new Thread(new Runnable() {
				public void run() {
					
					String url = "https://graph.facebook.com/fql";
					
					String query = null;
					String access_token = Session.getActiveSession().getAccessToken();
					
					// parameter 설정
					try {
						query = URLEncoder.encode(q, "UTF-8");
						access_token = URLEncoder.encode(access_token, "UTF-8");
					} catch (Exception e) { 
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 85;
						msg.arg1 = nAppRequestCase;
						msg.arg2 = 1;
						msg.obj = "";						
						handler.sendMessage(msg);
						return;
					}
			
					url = url + "?q=" + query;
					url = url + "&access_token=" + access_token;
					
					if (Datamanager.getInstance().isDEBUG()) {
						Log.i("FACEBOOK", "FACEBOOK getFBRequestAppRequestListURL() --------------------------------------");
						Log.i("FACEBOOK", "FACEBOOK nAppRequestCase: " + nAppRequestCase);
						Log.i("FACEBOOK", "FACEBOOK q: " + query);
						Log.i("FACEBOOK", "FACEBOOK access_token: <hidden>");
						Log.i("FACEBOOK", "FACEBOOK url: " + url.substring(0, url.lastIndexOf("&access_token=")) + "&access_token=<hidden>");
					}
									
					// Create a new HttpClient with connection and socket timeouts
					HttpClient client = new DefaultHttpClient();
					HttpParams httpParams = client.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);  // 10초 
					HttpConnectionParams.setSoTimeout(httpParams, 10000);  // 10초 
			
					HttpGet get = new HttpGet(url);
			
					// 결과값 얻어오기
					try {
			
						HttpEntity resEntity = client.execute(get).getEntity();
						if (resEntity != null) {
			
							String jsonData = EntityUtils.toString(resEntity);

							if (Datamanager.getInstance().isDEBUG()) {
								Log.i("FACEBOOK", "FACEBOOK nAppRequestCase: " + nAppRequestCase);
								Log.i("FACEBOOK", "FACEBOOK jsonData: " + jsonData);
							}

							// Turn JSON objects embedded as strings into arrays and strip the escape characters
							jsonData = jsonData.replace("\"{", "[{");  // string 형식의 jsonObj 문자열에 대한 "는 제거하고 [로 바꿔준다.
							// Example: "data":"{\"a\":1}" becomes "data":[{\"a\":1}] and then
							// "data":[{"a":1}]. Backslashes go only after both brackets are
							// swapped, and every "{ and }" in the body is replaced, including ones
							// inside plain string values.
							jsonData = jsonData.replace("}\"", "}]");
							jsonData = jsonData.replace("\\", "");
							if (Datamanager.getInstance().isDEBUG()) {
								Log.i("FACEBOOK", "FACEBOOK jsonData: " + jsonData);
							}
																			

							Message msg = new Message();
							msg.what = 85;
							msg.arg1 = nAppRequestCase;
							msg.arg2 = 0;
							msg.obj = jsonData;						
							handler.sendMessage(msg);
						}						
					} catch (Exception e) {
						e.printStackTrace();						
			
						Message msg = new Message();
						msg.what = 85;
						msg.arg1 = nAppRequestCase;
						msg.arg2 = 2;
						msg.obj = "";						
						handler.sendMessage(msg);
					}			
				}
			});		

			thread.start();
		}

	public static String capitalizedString(String str) {
		return Utils.capitalizedString(str);
	}

	public static String getAppName(){
		return  Datamanager.getInstance().getAppName();
	}

	public static String getLocaleCountryCode() {
		 return Locale.getDefault().getCountry();
	}

	public static boolean playIncentivizedAd(String userID)
	{
		// Returns false and plays nothing when no ad is cached yet; the user ID is only attached
		// when an ad is played.
		if(vunglePub.isCachedAdAvailable())
		{
			AdConfig overrideConfig = new AdConfig();
			overrideConfig.setIncentivized(true);
			overrideConfig.setIncentivizedUserId(userID);
			overrideConfig.setShowClose(false);
			overrideConfig.setSoundEnabled(true);
			vunglePub.playAd(overrideConfig);
			return true;
		}
		else{
			return false;
		}
	}


	public static void showTapjoyOffer(String params) {
		Message msg = new Message();
		msg.obj = params;
		msg.what = 121;
		handler.sendMessage(msg);
	}


	public void openURLBrowser(String url, boolean isHtmlFile) {
		if (Datamanager.getInstance().isDEBUG())
			Log.i(WEB_VIEW_TAG, "openURLBrowser() url: [" + url + "]");

		Intent intent = null;
		if (isHtmlFile) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + Utils.getAppFileDir() + "/" + url));
		}
		else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Cocos2dxActivity.this.startActivity(intent);

		// The process is ended right after the browser is launched.
		exitApp();
	}

	public void openURLWithOutAppKillBrowser (String url) {

		if (Datamanager.getInstance().isDEBUG())
			Log.i(WEB_VIEW_TAG, "openURLWithOutAppKillBrowser() url: [" + url + "]");

		Intent intent = null;
		// Unlike openURLBrowser, the url is parsed as given and must carry its own scheme.
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Cocos2dxActivity.this.startActivity(intent);
	}

	private RelativeLayout progressLayout = null;
	public void setProgressLayout (RelativeLayout progressBarLayout) {

		if (Datamanager.getInstance().isDEBUG()) {
			if (progressBarLayout == null) {
				if (Datamanager.getInstance().isDEBUG())
					Log.e("error", "progressBarLayout is null ==========================");
			}
		}
		// The layout must be non-null: it is hidden at once, and null is only logged in debug
		// builds.
		progressLayout = progressBarLayout;
		progressLayout.setVisibility(View.GONE);
	}
	public RelativeLayout getProgressLayout() {
		return progressLayout;
	}


	public  RelativeLayout progressImageLayout = null;
	public void setProgressImageLayout(RelativeLayout progressBarLayout) {

		if (Datamanager.getInstance().isDEBUG()) {
			if (progressBarLayout == null) {
				if (Datamanager.getInstance().isDEBUG())
					Log.e("error", "progressBarLayout is null ==========================");
			}
		}
		progressImageLayout = progressBarLayout;
		progressImageLayout.setVisibility(View.GONE);
	}

	public RelativeLayout getProgressImageLayout() {
		return progressImageLayout;
	}

	public AlertDialog exitPopup () {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(getResources().getString(R.string.exitGame));

		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Cocos2dxActivity.this.requestKillApplication();
				}
			}

		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN){
					// Key-down events other than back, home and the volume keys are consumed, so
					// they never reach the system; back still cancels the dialog, and the cancel
					// listener does nothing.
					if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_HOME)  // 하드웨어 백버튼제외
							&& (keyCode != KeyEvent.KEYCODE_VOLUME_UP) && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)){ // 볼륨부분 제외
						return true;  // 재정의한 키로 입력된 키값은 다른 리스너에 전달하지 않는다. 따라서, 시스템 리스너에 전달되지 않는다.
					}
				}
				return false;
			}
		});

		AlertDialog dialog = builder.create();
		// Touching outside does not dismiss the dialog; only YES, NO or back close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void requestKillApplication() {
		exitApp();
	}

	private void exitApp ()
	{

		// The billing helper is disposed before the process is ended; mHelper is null afterwards
		// either way.
		if (mHelper != null){
			mHelper.dispose();
		}
		mHelper = null;
		int nSdkVersion = android.os.Build.VERSION.SDK_INT;

		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Below API level 8 only background processes of this package are killed and the activity
		// keeps running.
		if (nSdkVersion < 8)
		{
			manager.killBackgroundProcesses(getPackageName( ));
		}
		else
		{
			Bundle extra = new Bundle();
			extra.putInt("data", 1) ;
			Intent intent = new Intent();
			intent.putExtras(extra);

			// setResult must come before finish() to be attached to the activity result.
			setResult(RESULT_OK, intent);
			finish();

			moveTaskToBack(true);
			// Ending the own process means no further lifecycle callbacks can be relied on after
			// this line.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void registerNetWorkChangeMonitorRecevier () {
		// The receiver is static, so it is registered at most once per process; later calls, even
		// from another instance, do nothing.
		if (m_networkChangeReceiver == null){
			m_networkReceiverIntentFilter = new IntentFilter();
			// 와이파이, 모바일 인터넷 연결 상태 변경 시
			m_networkReceiverIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			m_networkReceiverIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			m_networkReceiverIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			m_networkChangeReceiver = new NetworkChangeReceiver();
			registerReceiver(m_networkChangeReceiver, m_networkReceiverIntentFilter);
		}
	}

	// Cancels the pending local notification alarms of the given type and city
	public void removeAlarm(final int notiType,final  long cityID)
	{
		// Runs on a worker thread; the stored message keys are removed first and their indices
		// returned.
		Thread td = new Thread(new Runnable() {
			@Override
			public void run() {
				Context tmpContext = getApplicationContext();
				ArrayList<Integer> removeMsgIndexLists = Datamanager.getInstance().removeGcmMsgKeyWithNotiType(tmpContext, notiType, cityID);
				int dataCount = removeMsgIndexLists.size();
				if(dataCount != 0){
					AlarmManager mManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					for(int i = 0 ; i < dataCount ; i++){
						int msgIndex = removeMsgIndexLists.get(i);
						String packageName = Datamanager.getInstance().getPackageName();
						// Each PendingIntent must match the one used when scheduling: the same
						// action and the message index as request code, since extras play no part
						// in matching.
						Intent intent = new Intent(packageName + ".LocalNotification");
						PendingIntent pi = PendingIntent.getBroadcast
								(Datamanager.getInstance().getContext(), msgIndex,
										intent, 0);
						// Cancelling a request code with no alarm behind it has no effect.
						mManager.cancel(pi);
					}
				}
			}
		});

		td.start();

	}

}
