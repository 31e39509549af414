package org.cocos2dx.lib;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.proudnet.PN_EntryClient;
import com.dalredex.roc.google.proudnet.PN_GameClient;
import com.dalredex.roc.google.receiver.LocalNotificationReceiver;
import com.dalredex.roc.google.utils.Utils;
import com.dalredex.roc.iap.v3.util.IabHelper;
import com.dalredex.roc.iap.v3.util.IabResult;
import com.dalredex.roc.iap.v3.util.Purchase;
import com.oblarix.proud.ErrorInfo;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class Cocos2dxActivity extends BaseGameActivity{
	public static String TAG = "cocos2d-x debug info";
	public static boolean m_bHomeKeyDied = false;
	public static boolean m_bHomeKey = false;
	
	public static RelativeLayout webviewLayout = null;
	public static WebView webview = null;
	private static Context context = null;
	public static RelativeLayout webviewLayout2 = null;
	public static WebView webview2 = null;
	private static Handler handler = null;
	private static Cocos2dxMusic backgroundMusicPlayer;
	private static Cocos2dxSound soundPlayer;
	private static Cocos2dxAccelerometer accelerometer;
	public static String TAPJOY_APP_ID = null;
    public static String TAPJOY_APP_SECRET_KEY = null;

	public static PN_EntryClient entryClient = null;
	public static PN_GameClient gameClient = null;
	
	// Vungle SDK
	static final VunglePub vunglePub = VunglePub.getInstance();
 
	// Chartboost SDK
	private Chartboost m_cb;
	private static boolean m_bGettingPermistion = false;
	private static AlertDialog builder = null;
	IabHelper mHelper;
	public static Cocos2dxActivity mGameActivity = null;

	// GooglePlay Game Service
	static GamesClient mGamesClient = null;

	public Cocos2dxGLSurfaceView mGLView;
	
	private int m_nShareID;
	private int m_nMissionID;

	// In-App Billing (3.0)
	int REQUEST_CODE;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener;
	private final EventListener vungleListener;

	/**
	 * Runs once per activity instance. The Datamanager setters come first because later steps read
	 * back the activity, context, public key and build flags from it.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LocalNotificationReceiver.setRunApp(true);// 앱이 실행되었다.
		Datamanager.getInstance().setAppName(getResources().getString(R.string.app_name));
		Datamanager.getInstance().setActivity((Cocos2dxActivity)this);
		Datamanager.getInstance().setWindow(getWindow());
		context = this;
		Datamanager.getInstance().setContext(context);
		Datamanager.getInstance().setContentResolver(getContentResolver());
	

		// The native queries can throw if the native library or symbol is not available, so each
		// is caught. The fallbacks are not debug and service build.
		boolean isDebug = false;
		try {
			isDebug = Cocos2dxActivity.nativeIsDEGUG();
		} catch (Throwable e) {
		}

		boolean isServiceBuild = true;
		try {
			isServiceBuild = Cocos2dxActivity.nativeIsSERVICEBUILD();
		} catch (Throwable e) {
		}
		// Both flags must be stored before the isDEBUG and isSERVICEBUILD checks below, which all
		// read Datamanager rather than these locals.
		Datamanager.getInstance().setDEBUG(isDebug);
		Datamanager.getInstance().setSERVICEBUILD(isServiceBuild);
		
		if (Datamanager.getInstance().isDEBUG())
		{
			Log.d("ACTIVITY_LIFE", " onCreate() " + getClass());
		}
		
		// The event listener is attached right after init, so ad show and close events reach the
		// handler as codes 123 and 124.
		vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
 
		vunglePub.setEventListener(vungleListener);
		
		//Enable logging to console
		Hashtable<String, String> flags = new Hashtable<String, String>();
		flags.put("enable_logging", "true");

		//Set your app id and secret key found in your account on the Tapjoy website
		TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
		TAPJOY_APP_SECRET_KEY = "YOUR_TAPJOY_APP_SECRET_KEY";
		
		// The connect callbacks log only on service builds. Success or failure is then forwarded
		// to onConnectSuccess or onConnectFail.
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), TAPJOY_APP_ID, TAPJOY_APP_SECRET_KEY, flags, new TapjoyConnectNotifier() {
			@Override
			public void connectSuccess() 
			{
				if (Datamanager.getInstance().isSERVICEBUILD())
					Log.d("TAPJOY_OFFER", "TAPJOY_OFFER connectSuccess()");
				onConnectSuccess();
			}

			@Override
			public void connectFail() 
			{
				if (Datamanager.getInstance().isSERVICEBUILD())
					Log.d("TAPJOY_OFFER", "TAPJOY_OFFER connectFail()");
				onConnectFail();
			}
		});// end TapjoyConnect.requestTapjoyConnect()
		
		// Chartboost is set up only on service builds, so m_cb stays null on other builds.
		if (Datamanager.getInstance().isSERVICEBUILD())
		{
			// Every should* callback returns false, so no interstitial or more-apps screen is ever
			// requested or shown. The did* callbacks only log.
			ChartboostDelegate cbd = new ChartboostDelegate()
			{
				@Override
				public boolean shouldRequestMoreApps() 
				{
					Log.d("CHART_BOOST", "shouldRequestMoreApps()");
					return false;
				}
				
				@Override
				public boolean shouldRequestInterstitialsInFirstSession() 
				{
					Log.d("CHART_BOOST", "shouldRequestInterstitialsInFirstSession()");
			        return false;
			    }
				
				@Override
			    public boolean shouldRequestInterstitial(String location)
				{
					Log.d("CHART_BOOST", "shouldRequestInterstitial() arg0: " + location);
					return false; // 광고를 불러오지 않음
			    }
				
				@Override
				public boolean shouldDisplayInterstitial(String location) 
				{
					Log.d("CHART_BOOST", "shouldDisplayInterstitial() arg0: " + location);
					return false; // 절대 광고를 표시하지 않음
				}
				
				@Override
				public void didShowInterstitial(String location)
				{
					Log.d("CHART_BOOST", "didShowInterstitial() arg0: " + location);
				}

				@Override
				public void didCacheInterstitial(String location)
				{
					Log.d("CHART_BOOST", "didCacheInterstitial() arg0: " + location);
				}

				@Override
				public void didFailToLoadInterstitial(String location)
				{
					Log.d("CHART_BOOST", "didFailToLoadInterstitial() arg0: " + location);
				}

				@Override
				public void didDismissInterstitial(String location) 
				{
					Log.d("CHART_BOOST", "didDismissInterstitial() arg0: " + location);
				}

				@Override
				public void didCloseInterstitial(String location)
				{
					Log.d("CHART_BOOST", "didCloseInterstitial() arg0: " + location);
				}

				@Override
				public void didClickInterstitial(String location) 
				{
					Log.d("CHART_BOOST", "didClickInterstitial() arg0: " + location);
				}

				@Override
				public boolean shouldDisplayMoreApps()
				{
					Log.d("CHART_BOOST", "shouldDisplayMoreApps()");
					return false;
				}

				@Override
				public void didShowMoreApps()
				{
					Log.d("CHART_BOOST", "didShowMoreApps()");
				}

				@Override
				public void didCacheMoreApps() 
				{
					Log.d("CHART_BOOST", "didCacheMoreApps()");
				}

				@Override
				public void didFailToLoadMoreApps() 
				{
					Log.d("CHART_BOOST", "didFailToLoadMoreApps()");
				}

				@Override
				public void didDismissMoreApps() 
				{
					Log.d("CHART_BOOST", "didDismissMoreApps()");
				}

				@Override
				public void didCloseMoreApps() 
				{
					Log.d("CHART_BOOST", "didCloseMoreApps()");
				}

				@Override
				public void didClickMoreApps() 
				{
					Log.d("CHART_BOOST", "didClickMoreApps()");
				}

				@Override
				public boolean shouldDisplayLoadingViewForMoreApps() 
				{
					Log.d("CHART_BOOST", "shouldDisplayLoadingViewForMoreApps()");
					return false;
				}
				
				@Override
				public void didFailToLoadUrl(String location) 
				{
					Log.d("CHART_BOOST", "didFailToLoadUrl() arg0: " + location);
				}
			};

			m_cb = Chartboost.sharedChartboost();

			String appId = "YOUR_CHARTBOOST_APP_ID";
			String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
			// Passes the activity stored in Datamanager earlier in this method, which is this
			// instance.
			m_cb.onCreate(Datamanager.getInstance().getActivity(),  appId, appSignature, cbd);
		}

		// Pending purchase and consume lists start empty on every creation. Case 48 reads both
		// lists.
		Datamanager.getInstance().setPurchasesClear();
		Datamanager.getInstance().setConsumeListClear();
		Utils.setLocale(Datamanager.getInstance().getActivity());
		// Runs only when the activity is being re-created from saved state. m_bHomeKeyDied is set
		// only when the stored destroy mark and the saved home-key flag both hold.
		if (savedInstanceState != null) {
			m_bHomeKey = savedInstanceState.getBoolean("Homekey");  			
			byte[] tmpByte = Utils.readDataPrefer(Datamanager.getInstance().getContext(), "Destoy");
			// With no stored "Destoy" value, a one-byte array holding 0 is used instead.
			if (tmpByte == null)
			{
				tmpByte = new byte[1];
				tmpByte[0] = Byte.valueOf("0");
			}
			boolean bDestory = 	String.valueOf(tmpByte) == "1";  		
			if (bDestory && m_bHomeKey) 
				m_bHomeKeyDied = true;
			else 
				m_bHomeKeyDied = false;
			// The home-key flag and the stored mark are both reset here, so the next restore
			// starts from zero unless they are set again.
			m_bHomeKey = false;
			tmpByte[0] = 0;
			Utils.saveDataPrefer(Datamanager.getInstance().getContext(), "Destoy", tmpByte, 1);	
		}			
		
		if (Datamanager.getInstance().isDEBUG())
			Utils.showToast(context, "Debug Mode!");		
    	Datamanager.getInstance().setPackageName(getPackageName());   
		Datamanager.getInstance().setExpanstionDir(Utils.getExpanstionDir());		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		accelerometer = new Cocos2dxAccelerometer(this);
		backgroundMusicPlayer = Cocos2dxMusic.getInstance();
		if (backgroundMusicPlayer != null)
			backgroundMusicPlayer.setMediaContext(Datamanager.getInstance().getContext());
		
		soundPlayer = Cocos2dxSound.getInstance();
		if (soundPlayer != null)
			soundPlayer.setSoundContext(this);
		
		Cocos2dxBitmap.setContext(context);		
		// The exit popup is built once here. Message 4 only toggles it between shown and
		// dismissed.
		builder = exitPopup();
		
		// Billing setup completes asynchronously. The result is stored through
		// setStartSetupHelper, and case 47 checks that flag before querying purchases.
		mHelper = new IabHelper(this, Datamanager.getInstance().getPublicKey());
		if (Datamanager.getInstance().isDEBUG()) 
			mHelper.enableDebugLogging(true);

		IabHelper.OnIabSetupFinishedListener iabSetupListener = new IabHelper.OnIabSetupFinishedListener() 
		{
			public void onIabSetupFinished(IabResult result) 
			{
				if (!result.isSuccess()) 
				{
					// Oh noes, there was a problem.
					Datamanager.getInstance().setStartSetupHelper(false);
					if (Datamanager.getInstance().isDEBUG()) 
						Log.d(TAG, "Problem setting up In-app Billing: " + result);
				}
				else
				{
					Datamanager.getInstance().setStartSetupHelper(true);
				}
			}
		};

		mHelper.startSetup(iabSetupListener);

		handler = null;
		// The no-argument Handler binds to the looper of the creating thread, which is the main
		// thread in onCreate. Every case below therefore runs on the UI thread. The field is
		// static, so the most recently created activity receives all messages.
		handler = new Handler() 
		{
			// Dispatches on msg.what. Nothing follows the switch, so "return" and "break" behave
			// the same. Codes with no case are ignored.
			public void handleMessage(Message msg) 
			{
				switch (msg.what) 
				{
				case 0:
					{
						Utils.showToast(context, (String) msg.obj);				
					}
					return;
				case 1:			
					// msg.obj must be a DialogMessage, or the cast throws.
					Cocos2dxActivity.this.showDialog(((DialogMessage) msg.obj).title, ((DialogMessage) msg.obj).message, ((DialogMessage) msg.obj).tag);			
					return;
				case 2:
					{
						// The loading image's background must be an AnimationDrawable, or the cast
						// throws. Case 3 stops the same animation and hides the layout.
						ImageView img = (ImageView) findViewById(R.id.loading_screen);
						AnimationDrawable frameAni = (AnimationDrawable)img.getBackground();
						frameAni.start();
						Cocos2dxActivity.this.getProgressLayout().setVisibility(View.VISIBLE);
					}
					return;
				case 3:
					{
						ImageView img = (ImageView) findViewById(R.id.loading_screen);
						AnimationDrawable frameAni = (AnimationDrawable)img.getBackground();
						frameAni.stop();
						Cocos2dxActivity.this.getProgressLayout().setVisibility(View.GONE);
					}
					return;
				case 4:
					{
						if (builder.isShowing() == true)							
							builder.dismiss();	
						else
							builder.show();
					}
					return;
				// arg1 carries the new network state from the sender.
				case 10: 
					{						
						Cocos2dxActivity.this.mGLView.onChangedNetwork(msg.arg1);
					}		    
					break;

				// Cases 11 to 15 share one layout: msg.obj is an ErrorInfo and arg1 is the server
				// type. The error type is passed to native code as its enum ordinal, so reordering
				// that enum changes the codes native code sees.
				case 11: 
				{
					ErrorInfo errorInfo = (ErrorInfo) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG()) 
					{
						Log.i(TAG, "DataConstants.HANDLER_PROUDNET_OnJoinServerComplete");
						Log.i(TAG, "errorType: [" + errorInfo.errorType + "], comment: [" + errorInfo.comment + "], ServerType: [" + msg.arg1 + "]");
					}
					
					Cocos2dxActivity.this.mGLView.onJoinServerComplete(errorInfo.errorType.ordinal(), errorInfo.comment, msg.arg1);
				}
				break;
					
				case 12: 
				{
					ErrorInfo errorInfo = (ErrorInfo) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG()) 
					{
						Log.i(TAG, "DataConstants.HANDLER_PROUDNET_OnLeaveServer");
						Log.i(TAG, "errorType: [" + errorInfo.errorType + "], comment: [" + errorInfo.comment + "], ServerType: [" + msg.arg1 + "]");
					}
					
					Cocos2dxActivity.this.mGLView.onLeaveServer(errorInfo.errorType.ordinal(), errorInfo.comment, msg.arg1);
				}
				break;
					
				case 13: 
				{
					ErrorInfo errorInfo = (ErrorInfo) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG()) 
					{
						Log.i(TAG, "DataConstants.HANDLER_PROUDNET_OnError");
						Log.i(TAG, "errorType: [" + errorInfo.errorType + "], comment: [" + errorInfo.comment + "], ServerType: [" + msg.arg1 + "]");
					}
					
					Cocos2dxActivity.this.mGLView.onError(errorInfo.errorType.ordinal(), errorInfo.comment, msg.arg1);
				}
				break;
					
				case 14: 
				{
					ErrorInfo errorInfo = (ErrorInfo) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG()) 
					{
						Log.i(TAG, "DataConstants.HANDLER_PROUDNET_OnWarning");
						Log.i(TAG, "errorType: [" + errorInfo.errorType + "], comment: [" + errorInfo.comment + "], ServerType: [" + msg.arg1 + "]");
					}
					
					Cocos2dxActivity.this.mGLView.onWarning(errorInfo.errorType.ordinal(), errorInfo.comment, msg.arg1);
				}
				break;
					
				case 15: 
				{
					ErrorInfo errorInfo = (ErrorInfo) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG()) 
					{
						Log.i(TAG, "DataConstants.HANDLER_PROUDNET_OnInformation");
						Log.i(TAG, "errorType: [" + errorInfo.errorType + "], comment: [" + errorInfo.comment + "], ServerType: [" + msg.arg1 + "]");
					}
					
					Cocos2dxActivity.this.mGLView.onInformation(errorInfo.errorType.ordinal(), errorInfo.comment, msg.arg1);
				}
				break;
					
				case 16: 
				{
					if (Datamanager.getInstance().isDEBUG()) 
						Log.i(TAG, "DataConstants.HANDLER_PROUDNET_OnException");
					// No ErrorInfo is sent with this code, so a fixed code 11 and the text
					// "Exception" stand in for it.
					Cocos2dxActivity.this.mGLView.onException(11, "Exception", msg.arg1);
				}
				break;
					
				case 17: 
				{
					// msg.obj is {String msgID, byte[] payload, Integer length}, and arg1 is the
					// client index. In debug builds the payload is also written to the SD card
					// under msgID.
					int nClientIndex = msg.arg1;
					Object[] objs1 = (Object[]) msg.obj;
					String msgID = (String) objs1[0];		
					byte[] byteArr = (byte[]) objs1[1];
					Integer byteArrLen = (Integer) objs1[2];
					
					if (Datamanager.getInstance().isDEBUG()) 
					{
						Utils.saveFileToSDCard(msgID, byteArr);
						
						if (Datamanager.getInstance().isDEBUG()) 
							Log.w(TAG, "msgID: " + msgID + ", byteLen: " + byteArrLen);
					}
					
					Cocos2dxActivity.this.mGLView.onExtensionResponse(msgID, byteArr, byteArrLen, nClientIndex);
				}
				break;
				
				case 18: 				
				{
					// msg.obj is {x, y, width, height as Integers, url}. Only the left and top
					// margins are set, so x and y place the top-left corner inside the parent
					// layout.
					Object[] objs1 = (Object[]) msg.obj;
					Integer posX = (Integer)objs1[0];
					Integer posY = (Integer)objs1[1];
					Integer nWidth = (Integer)objs1[2];
					Integer nHeight = (Integer)objs1[3];
					String url = (String)objs1[4];	
					RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(nWidth, nHeight);
					layoutParms.setMargins(posX, posY, 0, 0); 								
					webviewLayout.setLayoutParams(layoutParms);
					// The URL is recorded before loading, so the last requested URL is kept even
					// if the load fails.
					Datamanager.getInstance().setWebViewLastURL(url);
					webview.loadUrl(url);
					webviewLayout.setVisibility(View.VISIBLE);						
				}
					return;
				case 19:
					// Clears content, cache and history before hiding, so the next page opened in
					// this view starts empty. The soft keyboard is hidden with it.
					webview.clearView();
					webview.clearCache(true);	
					webview.clearHistory();
					webviewLayout.setVisibility(View.GONE);
					Utils.hideIME(context, webviewLayout);		
					return;
				case 20:
					callRequestPurchase(msg.obj);							
					return;
				case 21:
				{
					// msg.obj is {Object[] whose first element is the product id, String payload}.
					Object[] objs0 = (Object[]) msg.obj;
					Object[] objs1_HPURCHASED = (Object[]) objs0[0];
					String pid = (String)objs1_HPURCHASED[0];					
					String payload = (String)objs0[1];		
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.d("IAP_TEST", "IAP_TEST ----------------------------------------------------------");
						Log.d("IAP_TEST", "IAP_TEST HANDLER_ON_PURCHASED_START: PID=" + pid + ", payload=" + payload);
					}

					// A purchase starts only when the finish listener exists and both pid and
					// payload are non-empty. Otherwise code 25 is posted with the localized
					// payload error plus the code E00000.
					if (mPurchaseFinishedListener != null && pid != null && !pid.equalsIgnoreCase("") && payload != null && !payload.equalsIgnoreCase(""))
					{
						// The running flag and payload are stored before the flow starts, so the
						// finish listener can compare the returned payload against them.
						Datamanager.getInstance().setRuningIAP(true);
						Datamanager.getInstance().setPayLoad(payload);
						Cocos2dxActivity.this.mHelper.launchPurchaseFlow(Datamanager.getInstance().getActivity(), pid, REQUEST_CODE, mPurchaseFinishedListener, payload);
					}
					else
					{
						//cpp 콜수행
						Message msgError = new Message();
						msgError.what = 25;
						String errMsg = Cocos2dxActivity.this.getResources().getString(R.string.payload_error_message);
						errMsg += "\n" + "(eCode=E00000)";
						msgError.obj = errMsg;
						Cocos2dxActivity.handler.sendMessage(msgError);
					}
				}
				return;
				
				case 22:
				{
					Object[] objs0 = (Object[]) msg.obj;
					Purchase purchase = (Purchase)objs0[0];

					String iapCode = purchase.getSku();						// PID
					String transactionID = purchase.getDeveloperPayload() ;	// payload
					String orderID = purchase.getOrderId();					// OrderID
					// Purchase time is converted to whole seconds and truncated to int. For
					// example, 1400000000123 ms becomes 1400000000 s. int holds up to 2147483647
					// s. The exact millisecond value is also sent, as a string.
					int purchaseTime = (int)(purchase.getPurchaseTime()/1000);	// 초 단위
					String purchaseTimeMs = "" + purchase.getPurchaseTime();			// ms 단위
					String purchaseString = purchase.getOriginalJson();		// 사인된 JSON 스트링값
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.d("IAP_TEST", "IAP_TEST ----------------------------------------------------------");
						Log.d("IAP_TEST", "IAP_TEST HANDLER_ON_PURCHASED_TRANSACTION: pid=" + iapCode + ", transactionID=" + transactionID + ", orderID=" + orderID + ", purchaseTime=" + purchaseTime + ", purchaseTimeMs=" + purchaseTimeMs);
						Log.d("IAP_TEST", "IAP_TEST HANDLER_ON_PURCHASED_TRANSACTION: purchaseString=" + purchaseString);
					}
					//cpp 콜수행
					Cocos2dxActivity.this.mGLView.onPurchasedTransaction(iapCode, transactionID, orderID, purchaseTime, purchaseTimeMs, purchaseString);
				}
				return;
				
				case 23:
				{
					// Verification runs only after billing setup is done. Otherwise the user sees
					// a toast, and code 25 reports the same text to native code.
					if (Cocos2dxActivity.this.mHelper.ismSetupDone())
					{
						Cocos2dxActivity.this.verifyPurchaseURL(msg.obj);
					}
					else
					{
						String msgString = "google account does not exist.";
						Cocos2dxActivity.showToastMessage(msgString);

						//cpp 콜수행
						Message msgError = new Message();
						msgError.what = 25;
						msgError.obj = msgString;
						Cocos2dxActivity.handler.sendMessage(msgError);
					}
				}
				return;
				case 24:
				{
					Cocos2dxActivity.this.verifyPurchaseURL2(msg.obj);
				}
				return;
				case 25 :
				{

					// msg.obj must be the error text. arg1 and arg2 are only logged.
					String	errMsg = (String)msg.obj;
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.d("IAP_TEST", "IAP_TEST ----------------------------------------------------------");
						Log.d("IAP_TEST", "IAP_TEST HANDLER_ON_PURCHASED_FAILED: msg.arg1=" + msg.arg1);
						Log.d("IAP_TEST", "IAP_TEST HANDLER_ON_PURCHASED_FAILED: msg.arg2=" + msg.arg2);
						Log.d("IAP_TEST", "IAP_TEST HANDLER_ON_PURCHASED_FAILED: errMsg=" + errMsg);						
					}
					//cpp 콜수행
					Cocos2dxActivity.this.mGLView.onProductPurchaseFailed(errMsg);
				}
				return;
				case 26: 
				{
					Cocos2dxActivity.this.mGLView.onProductPurchasedVerifyFailed(msg.obj);
				}
				return;
				case 28: 
				{
					Cocos2dxActivity.this.sendPurchaseResult(msg.obj);
				}
				return;

				case 29: 
				{
					Object[] objPostData = (Object[]) msg.obj;
					Cocos2dxActivity.sendIAPLogURL(objPostData);					
				}
				return;

				//New Log call
				case 30: 
				{
					Object[] objPostData = (Object[]) msg.obj;
					Cocos2dxActivity.sendNewLogURL(objPostData);					
				}
				return;
				case 31:
				{
					// arg1 is the network type. arg2 equal to 1 means connected, and any other
					// value means not connected.
					Datamanager.getInstance().setNetworkType(msg.arg1);
					Datamanager.getInstance().setNetworkState(msg.arg2 == 1);
				}
				return;
				case 32:
				{
					// msg.obj is the initial text. Code 33 hides the field again.
					String defaultString = (String) msg.obj;										
					Cocos2dxActivity.this.mGLView.getTextField().setText(defaultString);
					Cocos2dxActivity.this.mGLView.getTextField().setVisibility(View.VISIBLE);
				}								
				return;
				case 33:
					Cocos2dxActivity.this.mGLView.getTextField().setVisibility(View.GONE);
					return;
				case 34:
					Cocos2dxActivity.this.mGLView.onconnectionStatus((int)msg.arg1, (int)msg.arg2);
					break;
				case 35:
					Cocos2dxActivity.this.mGLView.onconnectionError((String) msg.obj);
					break;
				case 36:
					Cocos2dxActivity.this.mGLView.onconnectionDidFinishLoading();
					break;
				case 37:
					Cocos2dxActivity.this.mGLView.onAlertViewClick((int)msg.arg1);
					break;
				case 38:
					
					// arg1 equal to 1 turns the boolean flag on. Any other value turns it off.
					Cocos2dxActivity.this.openURLBrowser((String)msg.obj, msg.arg1 == 1);
					break;
				case 40:
					// Code 40 sends to the normal chat and code 125 to the world chat. Their
					// results come back as codes 41 to 43 and 126 to 128.
					Object[] objChatArray = (Object[]) msg.obj;
					Cocos2dxActivity.sendChatURL_Call(objChatArray);					
				break;
				
				case 125:
					Object[] objChatArrayW = (Object[]) msg.obj;
					Cocos2dxActivity.sendWorldChatURL_Call(objChatArrayW);					
				break;

				case 41:
					Cocos2dxActivity.this.mGLView.onConnectionChat((String) msg.obj);					
				break;
				case 42:
					Cocos2dxActivity.this.mGLView.onConnectionChatError((String) msg.obj);	
					break;
				//World
				case 126:
					Cocos2dxActivity.this.mGLView.onConnectionWorldChat((String) msg.obj);					
				break;
				case 127:
					Cocos2dxActivity.this.mGLView.onConnectionWorldChatError((String) msg.obj);	
					break;
				case 128:
					Cocos2dxActivity.this.mGLView.onConnectionWorldChatDidFinishLoading();	
					break;
				
				case 43:
					Cocos2dxActivity.this.mGLView.onConnectionChatDidFinishLoading();	
				break;
				case 44:
					Cocos2dxActivity.this.mGLView.onApplicationDeviceToken((String) msg.obj);					
					break;
				case 45:
					Cocos2dxActivity.this.mGLView.onApplicationDeviceTokenError((String) msg.obj);	
					break;
				case 46:
				{
					Object[] objPushArray = (Object[]) msg.obj;
					Cocos2dxActivity.sendPushURL_Call(objPushArray);		
				}
				break;
				case 47:
				{
					if (Datamanager.getInstance().isStartSetupHelper())
					{
						try {
							// Runs only if billing setup succeeded. Failures are printed and never
							// reported to native code.
							Cocos2dxActivity.this.mHelper.getSignatureAndPurchaseDataEx();
						} catch (RemoteException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}
				}					
				break;
				case 48:
				{
					// Indexes purchases by position up to consumeList.size(). purchases must hold
					// at least that many entries, or get(i) throws.
					List<Purchase> purchases = Datamanager.getInstance().getPurchases();
					List<String> consumeList = Datamanager.getInstance().getConsumeList();
					List<Purchase> dataList =new ArrayList<Purchase>(); 
					
					for (int i = 0; i < consumeList.size(); ++i)
					{
						Purchase purchase = purchases.get(i);
						if (purchase.getOrderId().equalsIgnoreCase(purchase.getOrderId()))
						{
							dataList.add(purchase);
						}
					}

					Cocos2dxActivity.this.mHelper.consumeAsync(dataList, mConsumeMultiFinishedListener);
				}
				return;
				
				case 49:
					{
						// Same pattern as cases 2 and 3, but for the image loading layout. Code 50
						// stops and hides it.
						ImageView img = (ImageView) findViewById(R.id.loading_screen_image);
						AnimationDrawable frameAni = (AnimationDrawable)img.getBackground();
						frameAni.start();
						Cocos2dxActivity.this.getProgressImageLayout().setVisibility(View.VISIBLE);
					}
					return;
				case 50:
					{
						ImageView img = (ImageView) findViewById(R.id.loading_screen_image);
						AnimationDrawable frameAni = (AnimationDrawable)img.getBackground();
						frameAni.stop();
						Cocos2dxActivity.this.getProgressImageLayout().setVisibility(View.GONE);
					}
					return;
				case 51: 				
				{
					// Same layout as case 18, but it drives the second web view and records its
					// last URL separately.
					Object[] objs1 = (Object[]) msg.obj;
					Integer posX = (Integer)objs1[0];
					Integer posY = (Integer)objs1[1];
					Integer nWidth = (Integer)objs1[2];
					Integer nHeight = (Integer)objs1[3];
					String url = (String)objs1[4];	
					RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(nWidth, nHeight);
					layoutParms.setMargins(posX, posY, 0, 0); 								
					webviewLayout2.setLayoutParams(layoutParms);
					Datamanager.getInstance().setWebViewLastURL2(url);
					webview2.loadUrl(url);
					webviewLayout2.setVisibility(View.VISIBLE);						
				}
					return;
				case 52:
					webview2.clearView();
					webview2.clearCache(true);	
					webview2.clearHistory();
					webviewLayout2.setVisibility(View.GONE);
					Utils.hideIME(context, webviewLayout2);		
					return;
					
				case 53: 		{		
					// msg.obj has 8 items: x, y, width, height, base url, LID, Integer LANG and
					// MODEL. The query is appended as plain text. For example, base "page" with
					// LID "7", LANG 2 and MODEL "X" gives "page?LID=7&LANG=2&MODEL=X".
					Object[] objsLDC = (Object[]) msg.obj;
					Integer posXLDC = (Integer)objsLDC[0];
					Integer posYLDC = (Integer)objsLDC[1];
					Integer nWidthLDC = (Integer)objsLDC[2];
					Integer nHeightLDC = (Integer)objsLDC[3];
					String urlLDC = (String)objsLDC[4];	
					String LIDLDC = (String)objsLDC[5];	
					Integer LANGLDC = (Integer)objsLDC[6];	
					String MODELLDC = (String)objsLDC[7];	
					RelativeLayout.LayoutParams layoutParmsLDC = new RelativeLayout.LayoutParams(nWidthLDC, nHeightLDC);
					layoutParmsLDC.setMargins(posXLDC, posYLDC, 0, 0); 								
					webviewLayout.setLayoutParams(layoutParmsLDC);
										
					urlLDC += "?LID=" + LIDLDC + "&LANG=" + LANGLDC.toString() + "&MODEL=" +  MODELLDC;

					Datamanager.getInstance().setWebViewLastURL(urlLDC);
					webview.loadUrl(urlLDC);
					webviewLayout.setVisibility(View.VISIBLE);			
				}			
					return;
				case 54: 		{		
					// Like case 53, with ZoneID and CountryName as items 8 and 9, appended in that
					// order after MODEL.
					Object[] objsLeaderBoard = (Object[]) msg.obj;
					Integer posXLB = (Integer)objsLeaderBoard[0];
					Integer posYLB = (Integer)objsLeaderBoard[1];
					Integer nWidthLB = (Integer)objsLeaderBoard[2];
					Integer nHeightLB= (Integer)objsLeaderBoard[3];
					String urlLB = (String)objsLeaderBoard[4];	
					String LIDLB = (String)objsLeaderBoard[5];	
					Integer LANGLB = (Integer)objsLeaderBoard[6];	
					String MODELLB = (String)objsLeaderBoard[7];	
					Integer ZoneIDLB = (Integer)objsLeaderBoard[8];	
					String CountryNameLB = (String)objsLeaderBoard[9];	
					
					RelativeLayout.LayoutParams layoutParmsLB = new RelativeLayout.LayoutParams(nWidthLB, nHeightLB);
					layoutParmsLB.setMargins(posXLB, posYLB, 0, 0); 								
					webviewLayout.setLayoutParams(layoutParmsLB);
										
					urlLB += "?LID=" + LIDLB + "&LANG=" + LANGLB.toString() + "&MODEL=" +  MODELLB + "&ZoneID=" + ZoneIDLB + "&CountryName=" + CountryNameLB;

					Datamanager.getInstance().setWebViewLastURL(urlLB);
					webview.loadUrl(urlLB);
					webviewLayout.setVisibility(View.VISIBLE);			
				}			
					return;
				
					
				case 75:// 로컬푸쉬메시지 만들기 
		    	{
		    		// msg.obj is {Integer type, key, title, message, Long seconds}. The casts need
		    		// exactly Integer and Long boxes. Seconds become milliseconds, so 90 becomes
		    		// 90000.
		    		Object[] objs = (Object[]) msg.obj;
		    		int nType = (int)objs[0];
		    		String keyValue = (String)objs[1];
		            String title = (String)objs[2];
		            String strMsg = (String)objs[3];
		            long nRemainTimeSec = (long)objs[4];// sec 단위
					Cocos2dxActivity.this.addAlarm(nType, keyValue, title, strMsg, nRemainTimeSec*1000);
		    	}
		    	break;
		    	
		    case 77:
		    	{
		    		Object[] objs = (Object[]) msg.obj;
		    		
		    		String title = (String)objs[0];
		            String message = (String)objs[1];
		            Cocos2dxActivity.this.showDialog(title, message, -1);
		    	}
		    	break;
		    	
		    case 78:
		    	{
		    		// arg1 is the notification type and msg.obj must be a Long id.
		    		int notiType = msg.arg1;
		    		Long cityID = (Long)msg.obj;
		    		Cocos2dxActivity.this.removeAlarm(notiType, cityID); // 삭제요청
		    	}
		    	break;
		    	
		    case 79://레지스터 
		    	{
		    		Cocos2dxActivity.this.registerNetWorkChangeMonitorRecevier();
		    	}
		    	break;
				case 80:
				{
					int tempFlag = msg.arg1;
					// arg1 equal to 1 allows the login UI. Any other value opens the session
					// without UI.
					boolean allowLoginUI = (tempFlag == 1) ? true : false;

					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_OPEN_ACTIVE_SESSION, allowLoginUI: " + allowLoginUI);
					
					Cocos2dxActivity.this.fb_openActiveSessionWithPermissions(allowLoginUI);
				}
				break;
				
				case 81:
				{
					int state = msg.arg1;
					int errorCode = msg.arg2;
					// msg.obj is {fbID, userName, message}. arg1 is the session state and arg2 is
					// the error code.
					Object[] objs = (Object[]) msg.obj;
					String fbID = (String) objs[0];
					String userName = (String) objs[1];
					String message = (String) objs[2];

					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_OPEN_SESSION_WITH_ALLOW_LOGIN_UI, fbID: " + fbID);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_OPEN_SESSION_WITH_ALLOW_LOGIN_UI, userName: " + userName);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_OPEN_SESSION_WITH_ALLOW_LOGIN_UI, message: " + message);
					}

					Cocos2dxActivity.this.mGLView.onOpenSessionWithAllowLoginUI(state, errorCode, message, fbID, userName);
				}
				break;

				case 82:
				{
					int nAppRequestCase = msg.arg1;
					String q = (String) msg.obj;

					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_FRIEND_LIST, nAppRequestCase: " + nAppRequestCase);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_FRIEND_LIST, q: " + q);
					}

					Cocos2dxActivity.getFBRequestFriendListURL(nAppRequestCase, q);
				}
				break;
				
				case 83:
				{
					int nAppRequestCase = msg.arg1;
					int nErrorCode = msg.arg2;
					String jsonData = (String) msg.obj;

					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_FB_REQUEST_FRIEND_LIST, nAppRequestCase: " + nAppRequestCase);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_FB_REQUEST_FRIEND_LIST, nErrorCode: " + nErrorCode);
					}

					Cocos2dxActivity.this.mGLView.onFBRequestFriendList(nAppRequestCase, jsonData, nErrorCode);
				}
				break;
				
				case 84:
				{
					int nAppRequestCase = msg.arg1;
					String q = (String) msg.obj;

					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_APP_REQUEST_LIST, nAppRequestCase: " + nAppRequestCase);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_APP_REQUEST_LIST, q: " + q);
					}

					Cocos2dxActivity.getFBRequestAppRequestListURL(nAppRequestCase, q);
				}
				break;
				
				case 85:
				{
					int nAppRequestCase = msg.arg1;
					int nErrorCode = msg.arg2;
					String jsonData = (String) msg.obj;

					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_FB_REQUEST_APP_REQUEST_LIST, nAppRequestCase: " + nAppRequestCase);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_FB_REQUEST_APP_REQUEST_LIST, nErrorCode: " + nErrorCode);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_FB_REQUEST_APP_REQUEST_LIST, jsonData: " + jsonData);
					}

					Cocos2dxActivity.this.mGLView.onFBRequestAppRequestList(nAppRequestCase, jsonData, nErrorCode);
				}
				break;

				case 86:
				{
					String action = null;
					long friendID = 0;
					String message = null;
					
					// msg.obj is {action, Long friendID, message}. The friend id is sent as its
					// decimal string in "to".
					Object[] objs = (Object[]) msg.obj;
					action = (String) objs[0];
					friendID = (Long) objs[1];
					message = (String) objs[2];
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_INVITE, action: " + action);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_INVITE, friendID: " + friendID);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_INVITE, message: " + message);
					}
					
					Bundle params = new Bundle();
					params.putString("message", message);
					params.putString("to", "" + friendID);
					Cocos2dxActivity.this.showDialogWithoutNotificationBar(action, params);
				}
				break;
				
				case 87:
				{
					final int nGiftIndex = msg.arg1;
					String requestid = (String) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX, nGiftIndex: " + nGiftIndex);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX, requestid: " + requestid);
					}
					
					// Nothing is sent for a null or empty request id, and then onNotificationClear
					// is not called at all.
					if (requestid != null && requestid.length() > 0)
					{
						Bundle params = null;
						Request deleteFBRequestRequest = new Request(Session.getActiveSession(), requestid, params, HttpMethod.DELETE, new Request.Callback()
						{
							public void onCompleted(Response response) 
							{
								FacebookRequestError error = response.getError();
								// 0 means the request was deleted. Otherwise the Graph error code
								// is reported together with the gift index captured from arg1.
								int errorCode = 0;
								
								if (error != null)
								{
									errorCode = error.getErrorCode();
									Log.e("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX: errorCode: " + errorCode);
									Log.e("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX: Deleting consumed Request failed: " + error.getErrorMessage());
								}
								else
								{
									Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX: Consumed Request deleted");
								}
								
								Cocos2dxActivity.this.mGLView.onNotificationClear(errorCode, nGiftIndex);
							}
						});
						
						// If queuing the request throws, the exception is dropped and this request
						// gets no callback.
						try { Request.executeBatchAsync(deleteFBRequestRequest); } catch (Throwable t) { }
					}
				}
				break;
				
				case 88:
				{
					String requestid = (String) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_CLEAR, requestid: " + requestid);
					
					// Same as case 87, but the callback reports only the error code, without a
					// gift index.
					if (requestid != null && requestid.length() > 0)
					{
						Bundle params = null;
						Request deleteFBRequestRequest = new Request(Session.getActiveSession(), requestid, params, HttpMethod.DELETE, new Request.Callback()
						{
							public void onCompleted(Response response) 
							{
								FacebookRequestError error = response.getError();
								int errorCode = 0;
								
								if (error != null)
								{
									errorCode = error.getErrorCode();
									Log.e("FACEBOOK", "FACEBOOK onNotificationClear() errorCode: " + errorCode);
									Log.e("FACEBOOK", "FACEBOOK Deleting consumed Request failed: " + error.getErrorMessage());
								}
								else
								{
									Log.i("FACEBOOK", "FACEBOOK Consumed Request deleted");
								}
								
								Cocos2dxActivity.this.mGLView.onNotificationClear(errorCode);
							}
						});
						
						try { Request.executeBatchAsync(deleteFBRequestRequest); } catch (Throwable t) { }
					}
				}
				break;
				
				case 89:
				{
					// arg1 is the gift number, arg2 is the request case, and msg.obj is the
					// request id. Unlike cases 87 and 88, the id is not checked for emptiness.
					final int nGiftNum = msg.arg1;
					final int nAppRequestCase = msg.arg2;
					String requestid = (String) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, nGiftNum: " + nGiftNum);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, nAppRequestCase: " + nAppRequestCase);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, requestid: " + requestid);
					}
					
					Bundle params = null;
					Request requestRequest = new Request(Session.getActiveSession(), requestid, params, HttpMethod.GET, new Request.Callback() 
					{
						public void onCompleted(Response response) 
						{
							FacebookRequestError error = response.getError();
							int errorCode = 0;
							// Stays empty on error, so native code receives a non-zero code
							// together with "".
							String jsonData = "";
							
							if (error != null)
							{
								errorCode = error.getErrorCode();
								if (Datamanager.getInstance().isDEBUG())
								{
									Log.e("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, onNotificationGet() errorCode: " + errorCode);
									Log.e("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, Deleting consumed Request failed: " + error.getErrorMessage());
								}
							}
							else
							{
								jsonData = response.getGraphObject().getInnerJSONObject().toString();
								// Turns JSON objects stored as strings into arrays and strips the
								// escapes. For example, "data":"{\"Jewel\":\"1\"}" becomes
								// "data":[{"Jewel":"1"}]. The last step also removes every other
								// backslash in the text.
								jsonData = jsonData.replace("\"{", "[{");
								jsonData = jsonData.replace("}\"", "}]");
								jsonData = jsonData.replace("\\", "");
								
								if (Datamanager.getInstance().isDEBUG())
									Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, Consumed Request deleted");
							}
							
							if (Datamanager.getInstance().isDEBUG())
							{
								Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET,  errorCode: " + errorCode);
								Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, jsonData: " + jsonData);
								Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, requestid: " + requestid);
								Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, nGiftNum: " + nGiftNum);
								Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, nAppRequestCase: " + nAppRequestCase);
							}
							
							Cocos2dxActivity.this.mGLView.onNotificationGet(errorCode, jsonData, requestid, nGiftNum, nAppRequestCase);
						}
					});
					
					try { Request.executeBatchAsync(requestRequest); } catch (Throwable t) { }
				}
				break;
					
				case 90:
				{
					String action = null;
					long friendID = 0;
					String giftMessage = null;
					
					Object[] objs = (Object[]) msg.obj;
					action = (String) objs[0];
					friendID = (Long) objs[1];
					giftMessage = (String) objs[2];
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_SEND_REQUEST, action: " + action);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_SEND_REQUEST, friendID: " + friendID);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_SEND_REQUEST, giftMessage: " + giftMessage);
					}

					// The gift payload is sent as a JSON string in "data". This is the
					// quoted-object form that case 89 rewrites when the request is read back.
					String giftStr = "{\"Jewel\":\"1\"}";
					Bundle params = new Bundle();
				    params.putString("message", giftMessage);
				    params.putString("data", giftStr);//"data" -  Optional data you can pass for the request
				    params.putString("to", "" + friendID);
				    
				    if (Datamanager.getInstance().isDEBUG())
						Log.d("FACEBOOK", "FACEBOOK params: " + params.toString());
					
					Cocos2dxActivity.this.showDialogWithoutNotificationBar(action, params);
				}
				break;

				case 91:
				{
					Object[] objsThumbnail = (Object[]) msg.obj;

					// msg.obj is {imageURL, userID}. The network work runs on its own thread
					// because this handler runs on the UI thread.
					final String imageURL = (String) objsThumbnail[0];
					final String userID = (String) objsThumbnail[1];
					
					Thread thread = new Thread(new Runnable() 
					{
						@Override
						public void run() 
						{
							try 
							{
								URL url = new URL(imageURL);
								
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								// Reading a header opens the connection. After that, getURL gives
								// the address reached after any redirects the connection followed,
								// and that address is used for the download.
								String loc = conn.getHeaderField("Location");
								String tmpStr = conn.getURL().toString();
								
								if (Datamanager.getInstance().isDEBUG())
								{
									Log.d("FACEBOOK", "FACEBOOK loc: " + loc);
									Log.d("FACEBOOK", "FACEBOOK tmpStr: " + tmpStr);
								}
								
								Cocos2dxActivity.downloadBitmap(tmpStr, userID);
							} 
							catch (Exception ex) 
							{
								ex.printStackTrace();
							}
						}
					});

					thread.start();
				}
				break;
				
				case 92:
				{
					Object[] objs = (Object[]) msg.obj;
					String userID = (String) objs[0];
					Bitmap bmp = (Bitmap) objs[1];					
					// The bitmap is JPEG-compressed, and the byte count is passed alongside the
					// array.
					byte[] thumbnailData = Utils.bitmapToByteArray(bmp, Bitmap.CompressFormat.JPEG);
					int nSize = thumbnailData.length;
					Cocos2dxActivity.this.mGLView.onLoadthumbnail(userID, thumbnailData, nSize);
				}
				break;
					
				case 95:
				{
					String url = (String) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_DIALOG_COMPLETE_WITH_URL, url: " + url);
					
					Cocos2dxActivity.this.mGLView.dialogCompleteWithUrl(url);
				}
				break;
					
				case 96:
				{
					int state = msg.arg1;
					
					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_SESSION_STATE_CHANGED, SessionState: " + state);
					
					Cocos2dxActivity.this.mGLView.onSessionStateChanged(state);
				}
				break;
					
				case 98:
				{
					Object[] objs = (Object[]) msg.obj;
					// arg1 is the mission id, and msg.obj is {message, link, picture,
					// description}. An active session must exist, or getAccessToken throws.
					int missionID = msg.arg1;
					String message = (String) objs[0];
					String link = (String) objs[1];
					String picture = (String) objs[2];
					String description = (String) objs[3];
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH(): name: " + Datamanager.getInstance().getAppName());
						Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH(): message: " + message);
						Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH(): description: " + description);
						Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH(): link: " + link);
						Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH(): picture: " + picture);
					}
					
					Bundle postParams = new Bundle();
					postParams.putString("access_token", Session.getActiveSession().getAccessToken());
					// The post is named after the app name stored in Datamanager, and the message
					// goes in as its caption.
					postParams.putString("name", Datamanager.getInstance().getAppName());
					postParams.putString("caption", message);
					postParams.putString("description", description);
					postParams.putString("link", link);
					postParams.putString("picture", picture);
					
					Request requestRequest = new Request(Session.getActiveSession(), "me/feed", postParams, HttpMethod.POST, new Request.Callback() 
					{
						public void onCompleted(Response response) 
						{
							FacebookRequestError error = response.getError();
							int errorCode = 0;
							String jsonData = "";
							
							if (error != null)
							{
								errorCode = error.getErrorCode();
								if (Datamanager.getInstance().isDEBUG())
								{
									Log.e("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH().onCompleted(), errorCode: " + errorCode);
									Log.e("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH().onCompleted(), error.getErrorMessage(): " + error.getErrorMessage());
								}
							}
							else
							{
								jsonData = response.getGraphObject().getInnerJSONObject().toString();
								if (Datamanager.getInstance().isDEBUG())
									Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH().onCompleted(), jsonData: " + jsonData);
							}
							
							if (Datamanager.getInstance().isDEBUG())
							{
								Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH().onCompleted(), errorCode: " + errorCode);
								Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH().onCompleted(), jsonData: " + jsonData);
							}
							
							Cocos2dxActivity.this.mGLView.onStartForPostWithGraphPath(missionID, errorCode);
						}
					});
					
					try 
					{
						RequestAsyncTask task = new RequestAsyncTask(requestRequest);
						task.execute();
					} 
					catch (Throwable ex) 
					{
						ex.printStackTrace();
						// If the task cannot start, error code 1 is reported so native code still
						// gets a result for this mission.
						int nErrorCode = 1;
						Cocos2dxActivity.this.mGLView.onStartForPostWithGraphPath(missionID, nErrorCode);
					}
				}
				break;
				
				case 99:
				{
					int nShareID = msg.arg1;
					int nMissionID = msg.arg2;
					
					// The share and mission ids are kept in fields because the permission reply
					// arrives later as code 100, which carries only error and permission values.
					m_bGettingPermistion = true;
					m_nShareID = nShareID;
					m_nMissionID = nMissionID;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_PUBLISH_PERMISSIONS, nShareID: " + nShareID);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_PUBLISH_PERMISSIONS, nMissionID: " + nMissionID);
					}
					
					Session session = Session.getActiveSession();
					
					// Nothing happens without an active session. Otherwise the session is
					// re-opened from cache, and the status callback is moved onto the new session
					// object before publish permission is requested.
					if (session != null)
					{
						session.removeCallback(mStatusCallBack);
						session = Session.openActiveSessionFromCache(Datamanager.getInstance().getContext());
						session.addCallback(mStatusCallBack);
						
						Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(Datamanager.getInstance().getActivity(), "publish_actions");
						session.requestNewPublishPermissions(newPermissionsRequest);
					}
				}
				break;
				
				case 100:
				{
					int nErrorCode = msg.arg1;
					int bFoundPermission = msg.arg2;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_REQUEST_PUBLISH_PERMISSIONS nErrorCode: " + nErrorCode);
						Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_REQUEST_PUBLISH_PERMISSIONS bFoundPermission: " + bFoundPermission);
					}
					
					// Uses the ids stored by the latest code 99.
					Cocos2dxActivity.this.mGLView.onRequestPublishPermissions(m_nShareID, m_nMissionID, nErrorCode, bFoundPermission);
				}
				break;
				
				case 101:
				{
					final int nShareID = msg.arg1;
					final int nMissionID = msg.arg2;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS, nShareID: " + nShareID);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS, nMissionID: " + nMissionID);
					}
					
					// Runs on a worker thread, so onRequestMePermissions is called off the UI
					// thread. Every path reports 0 with the JSON text, or 1 with "".
					Thread thread = new Thread(new Runnable() 
					{
						@Override
						public void run() 
						{
							String url = "https://graph.facebook.com/me/permissions";
							String accessToken = Session.getActiveSession().getAccessToken();
							String access_token;
							
							try 
							{
								// The token is URL-encoded before being added as a query value. If
								// encoding fails, error 1 is reported.
								access_token = URLEncoder.encode(accessToken, "UTF-8");
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
								Cocos2dxActivity.this.mGLView.onRequestMePermissions(1, "", nShareID, nMissionID);
								return;
							}
							
							url += "?access_token=" + access_token;
							
							if (Datamanager.getInstance().isDEBUG())
							{
								Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS --------------------------------------");
								// the access token is left out of the log
								Log.i("FACEBOOK", "FACEBOOK FACEBOOK HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS url: " + url.substring(0, url.indexOf("?access_token=")));
							}
						    
							HttpClient client = new DefaultHttpClient();
							HttpParams httpParams = client.getParams();
							// 10000 ms limits apply both to connecting and to each socket read.
							HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
							HttpConnectionParams.setSoTimeout(httpParams, 10000);
							HttpGet httpGet = new HttpGet(url);
							
							try 
							{
								HttpResponse res = client.execute(httpGet);
								HttpEntity resEntity = res.getEntity();

								if (resEntity != null) 
								{
								    String jsonData = EntityUtils.toString(resEntity);
								    jsonData = Utils.uinicodeDecode(jsonData);
								    
								    if (Datamanager.getInstance().isDEBUG())
								    	Log.i("FACEBOOK", "FACEBOOK FACEBOOK HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS jsonData: " + jsonData);

								    Cocos2dxActivity.this.mGLView.onRequestMePermissions(0, jsonData, nShareID, nMissionID);
								}
								else
								{
									Cocos2dxActivity.this.mGLView.onRequestMePermissions(1, "", nShareID, nMissionID);
									return;
								}
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
								Cocos2dxActivity.this.mGLView.onRequestMePermissions(1, "", nShareID, nMissionID);
							}
						}
					});

					thread.start();
				}
				break;
					
				case 102:
				{
					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_PERMISSIONS");
					
					Session session = Session.getActiveSession();
					
					if (session != null)
					{
						session.removeCallback(mStatusCallBack);
						session = Session.openActiveSessionFromCache(Datamanager.getInstance().getContext());
						session.addCallback(mStatusCallBack);
						
						Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(Datamanager.getInstance().getActivity(), "publish_actions");
						session.requestNewPublishPermissions(newPermissionsRequest);
					}
				}
				break;

				case 103:
				{
					if (mGamesClient != null)
					{
						// Sign-in starts only when the client is neither connecting nor connected,
						// so repeated requests do not start a second sign-in.
						if (!mGamesClient.isConnecting() && !mGamesClient.isConnected())
						{
							String baseURL = Cocos2dxActivity.nativeGetLogBaseURL();
							
							// nativeGetLogBaseURL must not return null. An empty value skips the
							// log call.
							if (!baseURL.equalsIgnoreCase(""))
							{
								Cocos2dxActivity.sendDebugCall(baseURL + "GoogleLogin.php", null);
							}

							beginUserInitiatedSignIn();
						}
					}
				}
				break;

				case 104:
				{
					// Case 104 and the game-service cases after it follow one pattern. If
					// connected, they act now. Otherwise they store a pending status and its
					// objects in Datamanager and call connect, and onConnected replays the action.
					// Only one action can be pending, because a later request overwrites the
					// earlier one before the connection completes.
					if (mGamesClient != null && isSignedIn())
					{
						if (mGamesClient.isConnected())
						{
							if (isSignedIn())
								signOut();
							
							Cocos2dxActivity.this.mGLView.onLocalPlayerAuthenticationChanged(false, "", "");
						}
						else
						{
							Datamanager.getInstance().setGameServiceObjects(null);
							// Status 6 makes onConnected sign out once the connection is up.
							Datamanager.getInstance().setGameServiceStatus(6);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case 105:
				{
					if (mGamesClient != null && isSignedIn())
					{
						if (mGamesClient.isConnected())
						{
							String achievement_id = (String) msg.obj;
							mGamesClient.unlockAchievement(achievement_id);
						}
						else
						{
							Object[] objs = new Object[1];
							objs[0] = (String) msg.obj;
							Datamanager.getInstance().setGameServiceObjects(objs);
							// Status 4 means unlock achievement, with the id in objects[0].
							Datamanager.getInstance().setGameServiceStatus(4);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case 106:
				{
					if (isSignedIn())
					{
						int numSteps = msg.arg1;
						String achievement_id = (String) msg.obj;
						// The listener only logs in debug builds, so native code gets no result
						// for the increment.
						OnAchievementUpdatedListener amul = new OnAchievementUpdatedListener() 
			      		{
							@Override
							public void onAchievementUpdated(int arg0, String arg1) 
							{
								if (Datamanager.getInstance().isDEBUG())
								{
									Log.i("GAME_SERVICE", "GAME_SERVICE onAchievementUpdated() ==========");
									Log.i("GAME_SERVICE", "GAME_SERVICE arg0 resultCode: " + arg0);
									Log.i("GAME_SERVICE", "GAME_SERVICE arg1 achievement_id: " + arg1);
								}
							}
						};// end OnAchievementUpdatedListener amul
						
			      		if (mGamesClient != null)
						{
							if (mGamesClient.isConnected())
							{
								// An empty or null achievement id is skipped. onConnected applies
								// the same check to the pending case.
								if (achievement_id != null && achievement_id.length() > 0)
									mGamesClient.incrementAchievementImmediate(amul, achievement_id, numSteps);
							}
							else
							{
								Object[] objs = new Object[3];
								objs[0] = amul;
								objs[1] = numSteps;
								objs[2] = achievement_id;
								Datamanager.getInstance().setGameServiceObjects(objs);
								// Status 5 stores {listener, numSteps, achievement id} in that
								// order, which is the order onConnected reads them back.
								Datamanager.getInstance().setGameServiceStatus(5);
							 	mGamesClient.connect();
							}
						}
					}
				}
				break;
				
				case 111:
				{
					if (mGamesClient != null && isSignedIn())
					{
						if (mGamesClient.isConnected())
						{
							Cocos2dxActivity.gsLoadAchievements();
						}
						else
						{
							Datamanager.getInstance().setGameServiceObjects(null);
							// Status 2 means load achievements once connected.
							Datamanager.getInstance().setGameServiceStatus(2);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case 107:
				{
					if (mGamesClient != null && isSignedIn())
					{
						if (mGamesClient.isConnected())
						{
							Intent intent = mGamesClient.getAchievementsIntent();
							// Request code 50000 is used for the achievements screen and 50001 for
							// the leaderboards screen.
							startActivityForResult(intent, 50000);
						}
						else
						{
							Datamanager.getInstance().setGameServiceObjects(null);
							// Status 3 means show the achievements screen once connected.
							Datamanager.getInstance().setGameServiceStatus(3);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case 108:
				{
					// msg.obj is {leaderboard id, Integer score}. The cast needs an Integer box.
					Object[] objs = (Object[]) msg.obj;
					String leaderBoard_id = (String) objs[0];
					int score = (int)objs[1];
					
					if (Datamanager.getInstance().isDEBUG())
						Log.i("GAME_SERVICE", "GAME_SERVICE submitScore() leaderBoard_id: " + leaderBoard_id + ", score: " + score);
					
					if (isSignedIn())
					{
						OnScoreSubmittedListener scoreSubmittedListener = new OnScoreSubmittedListener() 
						{
							@Override
							public void onScoreSubmitted(int arg0, SubmitScoreResult arg1) 
							{
								if (Datamanager.getInstance().isDEBUG())
								{
									String resultLeaderboardId = arg1.getLeaderboardId();
									int resultStatusCode = arg1.getStatusCode();
									Log.d("GAME_SERVICE", "GAME_SERVICE onScoreSubmitted() resultLeaderboardId: " + resultLeaderboardId + ", resultStatusCode: " + resultStatusCode);
								}
							}
						};
						
						if (mGamesClient != null)
						{
							if (mGamesClient.isConnected())
							{
								mGamesClient.submitScoreImmediate(scoreSubmittedListener, leaderBoard_id, score);
							}
							else
							{
								Object[] sendObjs = new Object[3];
								sendObjs[0] = scoreSubmittedListener;
								sendObjs[1] = leaderBoard_id;
								sendObjs[2] = score;
								
								Datamanager.getInstance().setGameServiceObjects(sendObjs);
								// Status 1 stores {listener, leaderboard id, score}, matching the
								// reads in onConnected.
								Datamanager.getInstance().setGameServiceStatus(1);
								mGamesClient.connect();
							}
						}
					}
				}
				break;
				
				case 109:
				{
					if (mGamesClient != null && isSignedIn())
					{
						if (mGamesClient.isConnected())
						{
							startActivityForResult(mGamesClient.getAllLeaderboardsIntent(), 50001);
						}
						else
						{
							// Status 0 means show all leaderboards once connected. No objects are
							// needed for it.
							Datamanager.getInstance().setGameServiceStatus(0);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case 110:
				{
					Object[] objs = (Object[]) msg.obj;
					// msg.obj is {Boolean authenticated, playerID, userName}, as built by the
					// connection callbacks.
					boolean isAuthenticated = (boolean) objs[0];
					String playerID = (String) objs[1];
					String userName = (String) objs[2];
					
					Cocos2dxActivity.this.mGLView.onLocalPlayerAuthenticationChanged(isAuthenticated, playerID, userName);
				}
				break;
				
				case 112:
				{
					String jsonData = (String) msg.obj;
					Cocos2dxActivity.this.mGLView.onAchievementsLoaded(jsonData);
				}
				break;
				
				case 113:
				{
					Object[] objs = (Object[]) msg.obj;
					String achievementId = (String) objs[0];
					int percentComplete = (int) objs[1];
					
					Cocos2dxActivity.this.mGLView.onAchievementReported(achievementId, percentComplete);
				}
				break;
				
				case 114:
				{
					Cocos2dxActivity.this.mGLView.onGsCancelled();
				}
				break;
				
				case 115:
				{
					Cocos2dxActivity.this.requestKillApplication();
				}
				break;
				
				case 116: 
				{
					Object[] objGetData = (Object[]) msg.obj;
					Cocos2dxActivity.this.sendDebugCallURL(objGetData);					
				}
				return;
                
				case 117: 
				{    
					Cocos2dxActivity.this.openURLWithOutAppKillBrowser((String) msg.obj);
                }
				break;
				
				case 121: 
				{
					String userID = (String) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("TAPJOY_OFFER", "TAPJOY_OFFER HANDLER_SHOW_OFFERS");
						Log.i("TAPJOY_OFFER", "TAPJOY_OFFER userID: " + userID);
					}
					
					// The user id is set before showing offers, so the offer wall is tied to this
					// user.
					TapjoyConnect.getTapjoyConnectInstance().setUserID(userID);
					TapjoyConnect.getTapjoyConnectInstance().showOffers(new TapjoyOffersNotifier()
					{
						@Override
						public void getOffersResponse()
						{
							if (Datamanager.getInstance().isDEBUG())
								Log.i("TAPJOY_OFFER", "TAPJOY_OFFER getOffersResponse()");
						}

						@Override
						public void getOffersResponseFailed(String error)
						{
							if (Datamanager.getInstance().isDEBUG())
								Log.e("TAPJOY_OFFER", "TAPJOY_OFFER getOffersResponseFailed() error: " + error);
						}
					});
				}
				break;
				
				case 123:
				{
					Cocos2dxActivity.this.mGLView.onVungleSDKwillShowAd();
				}
				break;
				
				case 124:
				{
					// arg1 carries whether the ad was watched to the end. It is passed to native
					// code unchanged.
					int isCompletedView = msg.arg1;
					Cocos2dxActivity.this.mGLView.onVungleSDKwillCloseAdWithViewInfo(isCompletedView);
				}
				break;
				}
			}
		};

		// Other classes post to the handler through Datamanager, so it must be stored after it has
		// been created.
		Datamanager.getInstance().setHandler(handler);
		if (Datamanager.getInstance().isDEBUG())
		{
			try
			{
				// Debug builds only. Each signing certificate is hashed with SHA-1 ("SHA") and
				// logged as Base64, the key hash form used when registering the app for Facebook
				// login.
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				for (Signature signature : info.signatures) 
				{
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
		            Log.d("FACEBOOK:", "FACEBOOK keyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
		        }
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		// Set after the handler exists, so code reaching the activity through this field finds the
		// handler ready.
		mGameActivity = (Cocos2dxActivity) this;
		
		// 게임서비스 사용
		GooglePlayServicesClient.ConnectionCallbacks mConnectionCallbacks = new GooglePlayServicesClient.ConnectionCallbacks() 
		{
			@Override
			public void onDisconnected() 
			{
				if (Datamanager.getInstance().isDEBUG())
					Log.i("GAME_SERVICE", "GAME_SERVICE ConnectionCallbacks() onDisconnected()");
				
				// On disconnect, code 110 reports not authenticated, with empty player id and
				// name.
				Message msg = new Message();
				msg.what = 110;
				
				boolean isAuthenticated = false;
				String playerID = "";
				String userName = "";
				Object[] objs = {isAuthenticated, playerID, userName};
				msg.obj = objs;
				Cocos2dxActivity.handler.sendMessage(msg);
			}
			@Override
			public void onConnected(Bundle arg0) 
			{
				if (Datamanager.getInstance().isDEBUG())
				{
					Log.i("GAME_SERVICE", "GAME_SERVICE ConnectionCallbacks() onConnected()===========");
					if (arg0 != null)
						Log.i("GAME_SERVICE", "GAME_SERVICE ConnectionCallbacks() onConnected() Bundle: " + arg0.toString());
				}
				
				// Replays the action stored before connect was called. Status -1, or any unknown
				// value, does nothing.
				switch (Datamanager.getInstance().getGameServiceStatus())
				{
				case 1:
					if (mGamesClient != null)
					{
						Object[] objs = Datamanager.getInstance().getGameServiceObjects();
						OnScoreSubmittedListener scoreSubmittedListener = (OnScoreSubmittedListener) objs[0];
						String leaderBoard_id = (String) objs[1];
						int score = (int)objs[2];

						mGamesClient.submitScoreImmediate(scoreSubmittedListener, leaderBoard_id, score);
					}
					break;
				case 0:
					if (mGamesClient != null)
						startActivityForResult(mGamesClient.getAllLeaderboardsIntent(), 50001);
					break;
				case 4:
					if (mGamesClient != null)
					{
						String achievement_id = (String) Datamanager.getInstance().getGameServiceObjects()[0];
						mGamesClient.unlockAchievement(achievement_id);
					}
					break;
				case 5:
					if (mGamesClient != null)
					{
						Object[] objs = Datamanager.getInstance().getGameServiceObjects();
						OnAchievementUpdatedListener amul = (OnAchievementUpdatedListener) objs[0];
						int numSteps = (int)objs[1];
						String achievement_id = (String) objs[2];

						if (achievement_id != null && achievement_id.length() > 0)
							mGamesClient.incrementAchievementImmediate(amul, achievement_id, numSteps);
					}
					break;
				case 2:
					Cocos2dxActivity.gsLoadAchievements();
					break;
				case 3:
					if (mGamesClient != null)
					{
						Intent intent = mGamesClient.getAchievementsIntent();
						startActivityForResult(intent, 50000);
					}
					break;
				case 6:
					if (isSignedIn())
						signOut();
					break;
				case 7:
					if (mGamesClient != null)
					{
						OnAchievementsLoadedListener al = (OnAchievementsLoadedListener) Datamanager.getInstance().getGameServiceObjects()[0];
						mGamesClient.loadAchievements(al);
					}
					break;
				default:
					break;
				}// end switch
				
				// Cleared after each replay, so a later reconnect does not repeat the action.
				Datamanager.getInstance().setGameServiceObjects(null);
				Datamanager.getInstance().setGameServiceStatus(-1);
				
				// Posts the player info (110) and then an achievement load (111). Both run on the
				// UI thread in posting order, and by then the client is connected, so 111 loads at
				// once.
				if (mGamesClient != null)
				{
					Message msg = new Message();
					msg.what = 110;
					boolean isAuthenticated = true;
					String playerID = mGamesClient.getCurrentPlayer().getPlayerId();
					String userName = mGamesClient.getCurrentPlayer().getDisplayName();
					Object[] objs = {isAuthenticated, playerID, userName};
					msg.obj = objs;
					Cocos2dxActivity.handler.sendMessage(msg);
					
					msg = new Message();
					msg.what = 111;
					Cocos2dxActivity.handler.sendMessage(msg);
				}
			}
		}; 
		
		mGamesClient = getGamesClient();
		
		if (mGamesClient != null)
		{
			// Callbacks are registered only when a client exists. Without a client, the
			// game-service cases above do nothing, because they check mGamesClient.
			mGamesClient.registerConnectionCallbacks(mConnectionCallbacks);
		}

		// Both clients post their events to this handler as codes 10 to 17. They are created last,
		// after the handler is final.
		entryClient = new PN_EntryClient(handler);
		gameClient = new PN_GameClient(handler);
	}
}
