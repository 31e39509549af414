/*
 * Connects native game code to Android and to the billing, social, ad and game-service SDKs. Game
 * calls become queued work on one main-thread handler that starts SDK calls, view changes or HTTP
 * worker threads. Results return through the same switch to mGLView callbacks. State shared across
 * these steps lives in static fields and the Datamanager singleton: saved account, zone and
 * purchase data, a single pending game-service action replayed when the client connects, and login
 * and Home-key flags. onResume and onPause pause and resume audio, sensors, the network threads
 * and the SDKs together.
 */
package org.cocos2dx.lib;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.facebook.AccessToken;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dalredex.roc.google.GCMIntentService;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.datamanager.DataConstants;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.proudnet.PN_EntryClient;
import com.dalredex.roc.google.proudnet.PN_GameClient;
import com.dalredex.roc.google.receiver.LocalNotificationReceiver;
import com.dalredex.roc.google.receiver.NetworkChangeReceiver;
import com.dalredex.roc.google.utils.Utils;
import com.dalredex.roc.iap.v3.util.IabHelper;
import com.dalredex.roc.iap.v3.util.IabResult;
import com.dalredex.roc.iap.v3.util.Purchase;
import com.oblarix.proud.ErrorInfo;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoyViewNotifier;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the cocos2d-x game. It links the native game code to in-app billing, Facebook,
 * Play Games sign-in and achievements, Vungle, Tapjoy and Chartboost, local alarms, web views, the
 * exit dialog and the network clients.
 * <p>
 * Most static bridge methods called from the game side wrap their arguments in a Message and post
 * it to the static handler, keyed by the what value, so the work runs on that handler's thread
 * rather than the caller's (the few that call handleMessage directly run it on the caller's
 * thread); the SDK callbacks forward their results the same way. The handler,
 * context and the two network clients must be assigned before any of these run, or sendMessage
 * throws a NullPointerException. The order of each Object[] is the contract with the code that
 * unpacks it by index.
 */
public class Cocos2dxActivity extends BaseGameActivity{

	
    // ===========================================================
    // Fields
    // ===========================================================
	public final String TAG_KEYBOARD = "KEYBOARD";
	
    /**
     * Set in onCreate from Cocos2dxMusic.getInstance(). Every music bridge method below tests it
     * for null and then does nothing or returns a default, so the game can call them before
     * onCreate without a crash.
     */
    private static Cocos2dxMusic backgroundMusicPlayer;
    /**
     * Effect player from Cocos2dxSound.getInstance(). The effect bridge methods fall back to 0 or
     * 0.5f when it is null, but onResume and onPause call resumeAllEffects and pauseAllEffects on
     * it directly.
     */
    private static Cocos2dxSound soundPlayer;
    /**
     * Created in onCreate; enableAccelerometer and disableAccelerometer call it without a null
     * test, so they need onCreate to have run.
     */
    private static Cocos2dxAccelerometer accelerometer;
    /**
     * Assigned only by setPackageName, which also hands the APK path to native code;
     * getCocos2dxPackageName returns null until that call.
     */
    private static String packageName;
    /**
     * The activity itself, stored in onCreate. Static helpers such as the preference, toast,
     * MAC-address and expansion-file methods pass it to Utils, so they depend on onCreate having
     * run.
     */
    private static Context context = null;
    public static String TAG = "cocos2d-x debug info";
    public static String WEB_VIEW_TAG = "WEB_VIEW_TAG";

    /**
     * Built with the no-argument Handler constructor inside onCreate, so it is bound to the main
     * thread's looper and every message sent with sendMessage is handled there. It is also given
     * to Datamanager and to both network clients, which post their events into the same switch.
     */
    private static Handler handler;

	/**
	 * True only when onCreate found both the saved "Homekey" flag and a stored "Destroy" byte of
	 * 1, that is when the previous instance was left through Home and then destroyed;
	 * isHomeKeyDied returns it.
	 */
	public static boolean m_bHomeKeyDied = false;
	// BACK HOME KEY
	public static boolean m_bHomeKey = false;
	public static long m_adjustTime = 0;
	
	//네트워크
	private static IntentFilter m_networkReceiverIntentFilter = null;
	/**
	 * Both stay null until registerNetWorkChangeMonitorRecevier runs once; afterwards onPause
	 * unregisters the receiver and onResume registers it again with the same filter.
	 */
	private static NetworkChangeReceiver m_networkChangeReceiver = null;

    /**
     * Remembers the game's request, so onResume re-enables the sensor and onPause disables it only
     * when the game had turned it on.
     */
    private static boolean accelerometerEnabled = false;
    
    
    /**
     * Clients for the two web views, created by initWebView and initWebView2 and both instances of
     * WebViewClientClass.
     */
    public WebViewClient webViewClien = null;
    public WebViewClient webViewClien2 = null;
    
    /**
     * Static so that onKeyDown and the handler's web-view cases can reach them; they stay null
     * until initWebView has inflated the layout.
     */
    public static RelativeLayout webviewLayout = null;
    public static WebView webview = null;
 
    /**
     * Second web view, used only by the HANDLER_SHOW_WEB_VIEW2 and HANDLER_HIDE_WEB_VIEW2 cases;
     * onKeyDown looks only at the first view.
     */
    public static RelativeLayout webviewLayout2 = null;
    public static WebView webview2 = null;
    
    /**
     * Filled from native code in onCreate just before the Tapjoy connect request that uses them.
     */
    public static String TAPJOY_APP_ID = null;
    public static String TAPJOY_APP_SECRET_KEY = null;
    
    /**
     * Parent that initWebView and initWebView2 add their layouts to; it must be assigned before
     * either is called.
     */
    public RelativeLayout framelayout = null; // webView 올릴 Layout
    
    
	// Vungle SDK
	/// TAG for debug info.
	final String TAG_VUNGLE = "VUNGLE";
	/// Vungle Ad Reference
	static final VunglePub vunglePub = VunglePub.getInstance();
	/**
	 * Completion flag from the last onVideoView call. onAdStart resets it to false and onAdEnd
	 * reports it, so an ad that ends without a view report counts as not completed.
	 */
	static boolean m_isCompletedView = false;
	
    
    /**
     * Set by the publish-permission request case and cleared by mStatusCallBack, which uses it to
     * choose between reporting a permission result and fetching the user's profile when a session
     * opens.
     */
    private static boolean m_bGettingPermistion = false; 

    /**
     * Exit dialog built once in onCreate by exitPopup; the HANDLER_SHOW_EXIT case shows it or,
     * when it is already showing, dismisses it.
     */
    private static AlertDialog builder = null;

    /**
     * Expansion zip opened on the first getExpansionFileData call and reused for every later
     * lookup.
     */
    private static ZipResourceFile m_zipResourceFile = null;
	
    /**
     * Server type 0 selects entryClient and any other value gameClient in the connect, send,
     * disconnect and status bridges. Both are recreated at the end of onCreate with the current
     * handler.
     */
    public static PN_EntryClient entryClient;
    public static PN_GameClient gameClient;
    
    
    /**
     * Mirror of the key given to setPublicKey. onCreate builds mHelper from Datamanager's copy, so
     * a key set after onCreate does not reach the existing helper.
     */
    static String base64EncodedPublicKey = "";
    
	// IAP
    IabHelper mHelper;
    
/////////////////////////////////////////////////////////////////////////////////////////////////
    
    public Cocos2dxGLSurfaceView mGLView;
    private ProfilePictureView userImage;

	/// Vungle Listener
	private final EventListener vungleListener = new EventListener()
    {
        // Tells whether or not the video was watched completely
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis)
        {
	        if( Datamanager.getInstance().isDEBUG() )
	    	{
	    		Log.d( TAG_VUNGLE, "VUNGLE vungleListener.onVideoView() isCompletedView: " + isCompletedView );
	    		Log.d( TAG_VUNGLE, "VUNGLE vungleListener.onVideoView() watchedMillis: " + watchedMillis );
	    		Log.d( TAG_VUNGLE, "VUNGLE vungleListener.onVideoView() videoDurationMillis: " + videoDurationMillis );
	    	}
        	
        	// Kept until onAdEnd, which sends it to the game as 1 or 0.
        	m_isCompletedView = isCompletedView;
        }
        

        // Called each time an ad starts playing
        @Override
        public void onAdStart()
        {
        	m_isCompletedView = false;
        	
        	// The start event reaches the game only while the SDK reports a cached ad; otherwise
        	// this method returns after resetting the completion flag.
        	boolean isCachedAdAvailable = vunglePub.isCachedAdAvailable();
        	
        	if( Datamanager.getInstance().isDEBUG() )
        	{
        		Log.d( TAG_VUNGLE, "VUNGLE vungleListener.onAdStart() isCachedAdAvailable: " + isCachedAdAvailable );
        	}
        	
			if( isCachedAdAvailable == false )
    		{
    			return;
    		}
        	
			// Queued for the handler's looper instead of calling mGLView from the SDK's callback
			// thread.
			Message msg = new Message();
        	msg.what = DataConstants.HANDLER_ON_VUNGLE_SDK_WILL_SHOW_AD;
        	handler.sendMessage( msg );
        }

        // Called each time an ad completely finishes; reports whether the video was watched completely
        @Override
        public void onAdEnd()
        {
        	if( Datamanager.getInstance().isDEBUG() )
        	{
	        	Log.d( TAG_VUNGLE, "VUNGLE vungleListener.onAdEnd()" );
        	}
        	
        	Message msg = new Message();
            // For example, an ad whose onVideoView reported true sends arg1 1, while an ad closed
            // without a full-view report sends 0.
            msg.arg1 = m_isCompletedView ? 1 : 0;
        	msg.what = DataConstants.HANDLER_ON_VUNGLE_SDK_WILL_CLOSE_AD_WITH_VIEW_INFO;
        	handler.sendMessage( msg );
        }
        
        // Called after an ad is cached and ready to be shown
        @Override
        public void onCachedAdAvailable()
        {
        	if( Datamanager.getInstance().isDEBUG() )
        	{
            	Log.d( TAG_VUNGLE, "VUNGLE vungleListener.onCachedAdAvailable()" );
        	}
        }
    };
/////////////////////////////////////////////////////////////////////////////////////////////////

	// GooglePlay Game Service
	static GamesClient mGamesClient = null;
	
	/**
	 * Saved by the publish-permission request case and sent back with the permission result,
	 * because mStatusCallBack does not carry these IDs.
	 */
	private int m_nShareID = 0;
	private int m_nMissionID = 0;

    /**
     * Set through setProgressLayout and setProgressImageLayout. The show and dismiss progress
     * cases call setVisibility on them, so they must be set before setLoadingProgress or
     * setLoadingProgressImage is used.
     */
    private RelativeLayout progressLayout = null;
    public  RelativeLayout progressImageLayout = null;
////////////////////////////////////////////////////////////////
	// In-App Billing (3.0)
    int REQUEST_CODE = 10001;
	  
	/**
	 * Last state seen by mStatusCallBack; mGraphUserCallback reports its ordinal, or -1 while it
	 * is still null.
	 */
	public static SessionState mSessionState = null;


	/**
	 * Handles the profile request that mStatusCallBack starts when a session opens with no
	 * permission request pending. Error code and message come from the response and name and ID
	 * from the user, each defaulting to 0 or an empty string, and they reach the game through a
	 * direct handleMessage call, so the native callback runs on the thread that delivers this
	 * result rather than through the queue.
	 */
	public static Request.GraphUserCallback mGraphUserCallback = new Request.GraphUserCallback() {
		
		@Override
		public void onCompleted(GraphUser user, Response response) {

			if( Datamanager.getInstance().isDEBUG() )
			{
				Log.d( "FACEBOOK", "FACEBOOK onCompleted()" );
			}

			// Defaults that are sent when the response has no error: code 0 and an empty message.
			int errorCode = 0;
			String errorMsg = "";
			
			// check error
			if ( response != null ) {

				FacebookRequestError error = response.getError();
				
				if( error != null )
				{
					errorCode = error.getErrorCode();
					errorMsg = error.getErrorMessage();
					String errorType = error.getErrorType();
					
					if( Datamanager.getInstance().isDEBUG() )
					{
						Log.d( "FACEBOOK", "FACEBOOK onCompleted() FACEBOOK errorCode: " + errorCode );
						Log.d( "FACEBOOK", "FACEBOOK onCompleted() FACEBOOK errorMsg: " + errorMsg );
						Log.d( "FACEBOOK", "FACEBOOK onCompleted() FACEBOOK errorType: " + errorType );
					}				
				}
			}
			
			// Empty ID and name are sent when the request returned no user, for example on an
			// error.
			String userName = "";
			String fbID = "";
			
			if( user != null ) 
			{
				userName = user.getName();
				fbID = user.getId();
				
				if( Datamanager.getInstance().isDEBUG() )
				{
					Log.d( "FACEBOOK", "FACEBOOK state: " + ( mSessionState != null ? mSessionState.ordinal() : "null" ) + "(" + mSessionState + ")" );
					Log.d( "FACEBOOK", "FACEBOOK fbID: " + fbID );
					Log.d( "FACEBOOK", "FACEBOOK userName: " + userName );		
				}
			}

			Message msg = new Message();
			// The state ordinal, or -1 when no status callback has stored a state yet.
			msg.arg1 = mSessionState != null ? mSessionState.ordinal() : -1;
			msg.arg2 = errorCode;
			
			// The handler unpacks this array by index: Facebook ID, user name, error message.
			Object[] objs = { fbID, userName, errorMsg };
			msg.obj = objs;
			msg.what = DataConstants.HANDLER_FACEBOOK_ON_OPEN_SESSION_WITH_ALLOW_LOGIN_UI;
			
			handler.handleMessage( msg );
			
			// on error 190 replace the active session with a fresh one
			if( errorCode == 190 )
			{
				Session.getActiveSession().removeCallback( mStatusCallBack );
				// The replacement session is only created and made active with the status callback
				// attached; it is not opened here.
				Session session = new Session( Datamanager.getInstance().getContext() );
				session.addCallback( mStatusCallBack ); 
				Session.setActiveSession( session );
			}
		}
	};

	public static Cocos2dxActivity mGameActivity = null;

	/**
	 * Receives state changes of every session it is attached to. It stores the state and always
	 * forwards its ordinal to the game. OPENED then makes the session active and either reports
	 * the pending permission result or starts the profile request; OPENED_TOKEN_UPDATED only
	 * reports a pending permission result; both closed states clear the stored token.
	 */
	public static Session.StatusCallback mStatusCallBack = new Session.StatusCallback() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			
			if( Datamanager.getInstance().isDEBUG() )
			{
				Log.d( "FACEBOOK", "FACEBOOK StatusCallback().call() state: " + state );
			}
			
			if( exception != null )
			{
				if( Datamanager.getInstance().isDEBUG() )
				{
					exception.printStackTrace();
				}
			}
			
			// Stored before anything else so that a profile reply arriving later reports the
			// newest state.
			mSessionState = state;
			
			Message stateMsg = new Message();
			stateMsg.what = DataConstants.HANDLER_FACEBOOK_ON_SESSION_STATE_CHANGED;
			stateMsg.arg1 = state.ordinal();
			handler.sendMessage( stateMsg );
			
			if( state == SessionState.OPENED )
			{
				// The session that reported OPENED becomes the active one, which the Graph calls
				// and web dialogs read through Session.getActiveSession().
				Session.setActiveSession( session );
				
				if( m_bGettingPermistion )
				{
					m_bGettingPermistion = false;
					
					// Result encoding sent to the game: arg1 0 with arg2 1 when publish_actions
					// was granted, arg1 1 with arg2 0 when it was not.
					int nErrorCode = 0;
					int bFoundPermission = 0;
					
					if( session.getPermissions().contains( "publish_actions" ) )
					{
						bFoundPermission = 1;
					}
					else
					{
						nErrorCode = 1;
					}
					
					if( Datamanager.getInstance().isDEBUG() )
					{
						Log.d( "FACEBOOK", "FACEBOOK StatusCallback().call() nErrorCode: " + nErrorCode );
						Log.d( "FACEBOOK", "FACEBOOK StatusCallback().call() bFoundPermission: " + bFoundPermission );
					}
					
					Message msg = new Message();
					msg.arg1 = nErrorCode;
					msg.arg2 = bFoundPermission;
					msg.what = DataConstants.HANDLER_FACEBOOK_ON_REQUEST_PUBLISH_PERMISSIONS;
					
					handler.sendMessage( msg );
				}
				else
				{
					// With no permission request pending, opening the session leads to a profile
					// fetch whose reply goes to mGraphUserCallback.
					Request.newMeRequest( session, mGraphUserCallback ).executeAsync();
				}
			}
			else if( state == SessionState.OPENED_TOKEN_UPDATED )
			{
				// A token update only reports a pending permission result; unlike OPENED it never
				// fetches the profile again.
				if( m_bGettingPermistion )
				{
					m_bGettingPermistion = false;
					
					int nErrorCode = 0;
					int bFoundPermission = 0;
					
					if( session.getPermissions().contains(  "publish_actions" ) )
					{
						bFoundPermission = 1;
					}
					else
					{
						nErrorCode = 1;
					}
					
					if( Datamanager.getInstance().isDEBUG() )
					{
						Log.d( "FACEBOOK", "FACEBOOK StatusCallback().call() nErrorCode: " + nErrorCode );
						Log.d( "FACEBOOK", "FACEBOOK StatusCallback().call() bFoundPermission: " + bFoundPermission );
					}
					
					Message msg = new Message();
					msg.arg1 = nErrorCode;
					msg.arg2 = bFoundPermission;
					msg.what = DataConstants.HANDLER_FACEBOOK_ON_REQUEST_PUBLISH_PERMISSIONS;
					
					handler.sendMessage( msg );
				}
			}
			else if( state == SessionState.CLOSED_LOGIN_FAILED )
			{
				// Both closed states clear the cached token, so it is not offered again when a
				// later open request runs without login UI.
				session.closeAndClearTokenInformation();
			}
			else if( state == SessionState.CLOSED )
			{
				session.closeAndClearTokenInformation();
			}
		}
	};
	
/////////google play IAP v3/////////////////////////
    
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Called when the billing activity returns. Success only passes the response code to
        // native code. A failure while native code reports a purchase in progress also passes only
        // the code; any other failure turns into a localized message posted as what 25.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
        	if( Datamanager.getInstance().isDEBUG() )
        	{
	            Log.d("IAP_TEST", "IAP_TEST " + "----------------------------------------------------------");
	            Log.d("IAP_TEST", "IAP_TEST " + "onIabPurchaseFinished(): " + result + ", purchase: " + purchase + "result.getResponse(): " + result.getResponse());
        	}
        	
            // Response code of the billing result; it is the value sent to native code and the
            // number shown in the error text.
            int eCode = result.getResponse();
        	
            //isFailure는 response code가 실패인 경우에만 true를 리턴.
            if (result.isFailure()) 
            {
            	if( Datamanager.getInstance().isDEBUG() )
            	{
            		Log.e("IAP_TEST", "IAP_TEST " + "onIabPurchaseFinished(): result.getMessage()="+result.getMessage());
            	}

	    		// While native code still counts a purchase as running, the failure goes back as a
	    		// bare code and no message is shown here.
	    		if( nativeGetIngPurchased() == 1 ) 
	    		{
	    			nativeSetIapResultCode( eCode );
	    			
	    			return; 
	    		}
	    		
	    		String errorString = null;

	    		// Codes 7 and -1005 have their own strings and every other code gets the generic
	    		// one. For -1005 the text is that string, a line break and "(eCode=-1005)".
	    		switch(eCode)
	    		{
	    		case 7 :	
	    			errorString = getResources().getString( R.string.tEcodeIap_error_7 );
	    			break;
	    		case -1005 :	
	    			errorString = getResources().getString( R.string.tEcodeIap_error_M1005 );
	    			break;
	    		default :
	    			errorString = getResources().getString( R.string.iap_error_message );
	    			break;
	    		}
	    		
	    		errorString += "\n" + "(" + "eCode=" + result.getResponse() + ")";
	    		
        		Message msg = new Message();
        		msg.what = 25;
        		msg.obj = errorString;
        		handler.sendMessage( msg );
            }
            else
            {
           		nativeSetIapResultCode( eCode );
            }
            
           
        }
    };
    
    /**
     * Runs after a batch consume. Both Datamanager lists are emptied whatever each result was, so
     * the next consume round starts from empty lists.
     */
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        public void onConsumeMultiFinished(List<Purchase> purchases,
                List<IabResult> results) 
        {
        	if( Datamanager.getInstance().isDEBUG() )
        	{
	            Log.d("IAP_TEST", "IAP_TEST " + "purchases.size(): " + purchases.size());
	            Log.d("IAP_TEST", "IAP_TEST " + "results.size(): " + results.size());
	            
	            Log.d("IAP_TEST", "IAP_TEST " + "purchasesListSize: " + Datamanager.getInstance().getPurchases().size() );
	            Log.d("IAP_TEST", "IAP_TEST " + "ConsumeListSize: " + Datamanager.getInstance().getConsumeList().size());
        	}

        	Datamanager.getInstance().setPurchasesClear();
        	Datamanager.getInstance().setConsumeListClear();
   
        }
    };
    
//////////////////////////////////////////////////////////////////////////////////
	// Chartboost SDK
	private Chartboost m_cb;

	/**
	 * The order of the steps matters: Datamanager receives activity, window and context first
	 * because later steps read them back; the native debug and service-build flags come next
	 * because logging and Chartboost setup test them; the handler, the game-service callbacks and
	 * the two network clients are created last, and the clients receive the new handler.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LocalNotificationReceiver.setRunApp(true);// 앱이 실행되었다.
		Datamanager.getInstance().setAppName(getResources().getString(R.string.app_name));
		Datamanager.getInstance().setActivity(this);
		Datamanager.getInstance().setWindow(getWindow());
		context = this;
		Datamanager.getInstance().setContext(context);
		Datamanager.getInstance().setContentResolver(getContentResolver());
	

		// If the native call throws, for example with an UnsatisfiedLinkError, debug stays false
		// and service build stays true.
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
		// Later code reads both flags only from Datamanager, so they are copied there before any
		// logging or SDK setup tests them.
		Datamanager.getInstance().setDEBUG(isDebug);
		Datamanager.getInstance().setSERVICEBUILD(isServiceBuild);
		
		if (Datamanager.getInstance().isDEBUG())
		{
			Log.d("ACTIVITY_LIFE", " onCreate() " + getClass());
		}
		
		vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
 
		// The listener posts ad start and end to the handler, which this method assigns further
		// down.
		vunglePub.setEventListener(vungleListener);
		
		//Enable logging to console
		Hashtable<String, String> flags = new Hashtable<String, String>();
		// The flags table is passed to Tapjoy with the connect request below.
		flags.put("enable_logging", "true");

		//Set your app id and secret key found in your account on the Tapjoy website
		TAPJOY_APP_ID = nativeGetTapJoyAppIDGoogle();
		TAPJOY_APP_SECRET_KEY = nativeGetTapJoyAppSecretKeyGoogle();
		
		// The result arrives through the notifier: success installs the points and view notifiers
		// in onConnectSuccess, and failure only logs.
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), TAPJOY_APP_ID, TAPJOY_APP_SECRET_KEY, flags, new TapjoyConnectNotifier() {
			@Override
			public void connectSuccess() 
			{
				// Logging in these two callbacks is gated on the service-build flag rather than
				// the debug flag.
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
		
		// Chartboost is set up only in service builds. onStart, onStop, onDestroy and
		// onBackPressed use m_cb under the same test, so it stays null otherwise.
		if (Datamanager.getInstance().isSERVICEBUILD())
		{
			// Every should-callback returns false, so with this delegate no interstitial or
			// more-apps page is requested or shown; the did-callbacks only log.
			ChartboostDelegate delegate = new ChartboostDelegate()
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
			m_cb.onCreate(Datamanager.getInstance().getActivity(),  appId, appSignature, delegate);
		}

		// Both purchase lists start empty on every create.
		Datamanager.getInstance().setPurchasesClear();
		Datamanager.getInstance().setConsumeListClear();
		// Applies the app's locale setting to the activity before any UI is built.
		Utils.setLocale(Datamanager.getInstance().getActivity());
		// Home-key death check. onSaveInstanceState stored whether onUserLeaveHint ran, and
		// onDestroy writes 1 under "Destroy". A restore with both set means the earlier instance
		// was left through Home and then destroyed.
		if (savedInstanceState != null) {
			m_bHomeKey = savedInstanceState.getBoolean("Homekey");  			
			byte[] tmpByte = Utils.readDataPrefer(Datamanager.getInstance().getContext(), "Destroy");
			// With no stored "Destroy" value, a one-byte array holding 0 is used instead.
			if (tmpByte == null)
			{
				tmpByte = new byte[1];
				tmpByte[0] = Byte.valueOf("0");
			}
			// For example a stored byte 1 together with Homekey true sets m_bHomeKeyDied to true;
			// any other pair sets it to false.
			boolean bDestory = 	tmpByte[0] == 1;  		
			if (bDestory && m_bHomeKey) 
				m_bHomeKeyDied = true;
			else 
				m_bHomeKeyDied = false;
			// Both markers are reset and the 0 byte is saved, so the next restore only reports a
			// destruction that happens after this point.
			m_bHomeKey = false;
			tmpByte[0] = 0;
			Utils.saveDataPrefer(Datamanager.getInstance().getContext(), "Destroy", tmpByte, 1);	
		}			
		
		// Debug builds announce themselves with a toast on every create.
		if (Datamanager.getInstance().isDEBUG())
			Utils.showToast(context, "Debug Mode!");		
    	// Package name and expansion directory are stored for the alarm intents and the
    	// expansion-file helpers.
    	Datamanager.getInstance().setPackageName(getPackageName());   
		Datamanager.getInstance().setExpanstionDir(Utils.getExpanstionDir());		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The audio and sensor helpers are created here; the static bridges below use these
		// fields.
		accelerometer = new Cocos2dxAccelerometer(this);
		backgroundMusicPlayer = Cocos2dxMusic.getInstance();
		if (backgroundMusicPlayer != null)
			backgroundMusicPlayer.setMediaContext(Datamanager.getInstance().getContext());
		
		soundPlayer = Cocos2dxSound.getInstance();
		if (soundPlayer != null)
			soundPlayer.setSoundContext(this);
		
		// The bitmap helper needs a context for drawing text and loading fonts.
		Cocos2dxBitmap.setContext(context);		
		// The exit dialog is built once and reused; HANDLER_SHOW_EXIT toggles it.
		builder = exitPopup();
		
		// The billing helper takes the key Datamanager holds at this moment. Setup runs
		// asynchronously and records its outcome in Datamanager, which the inventory-query case
		// checks before calling the helper.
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

		// The listener may run after onCreate returns; until it records success, the inventory
		// query case does nothing.
		mHelper.startSetup(iabSetupListener);

		// A fresh handler replaces the previous one on every create; the game-side bridges always
		// use whichever is current.
		handler = null;
		handler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				// Cases ending in return and cases ending in break behave the same, because
				// nothing follows the switch.
				switch (msg.what) 
				{
				case DataConstants.HANDLER_SHOW_TOAST:
					{
						Utils.showToast(context, (String) msg.obj);				
					}
					return;
				case DataConstants.HANDLER_SHOW_DIALOG:			
					// The dialog's OK button posts the tag back as HANDLER_SHOW_DIALOG_OK, which
					// the game receives through onAlertViewClick.
					Cocos2dxActivity.this.showDialog(((DialogMessage) msg.obj).title, ((DialogMessage) msg.obj).message, ((DialogMessage) msg.obj).tag);			
					return;
				case DataConstants.HANDLER_SHOW_PROGRESS:
					{
						// The loading animation is the background drawable of the loading view; it
						// is started, then the layout set by setProgressLayout is shown.
						ImageView img = (ImageView) findViewById(R.id.loading_screen);
						AnimationDrawable frameAni = (AnimationDrawable)img.getBackground();
						frameAni.start();
						Cocos2dxActivity.this.getProgressLayout().setVisibility(View.VISIBLE);
					}
					return;
				case DataConstants.HANDLER_DISMISS_PROGRESS:
					{
						ImageView img = (ImageView) findViewById(R.id.loading_screen);
						AnimationDrawable frameAni = (AnimationDrawable)img.getBackground();
						frameAni.stop();
						Cocos2dxActivity.this.getProgressLayout().setVisibility(View.GONE);
					}
					return;
				case DataConstants.HANDLER_SHOW_EXIT:
					{
						// Acts as a toggle: a second request while the dialog is showing dismisses
						// it.
						if (builder.isShowing() == true)							
							builder.dismiss();	
						else
							builder.show();
					}
					return;
				case DataConstants.HANDLER_NETWORK_CHANGE: 
					{						
						// arg1 carries the network value from the change receiver straight to the
						// game.
						Cocos2dxActivity.this.mGLView.onChangedNetwork(msg.arg1);
					}		    
					break;

				case DataConstants.HANDLER_PROUDNET_OnJoinServerComplete: 
				{
					// Each server event carries an ErrorInfo in obj and the server type in arg1.
					// The game receives the ordinal of the error type, so reordering that enum
					// changes the numbers it sees.
					ErrorInfo errorInfo = (ErrorInfo) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG()) 
					{
						Log.i(TAG, "DataConstants.HANDLER_PROUDNET_OnJoinServerComplete");
						Log.i(TAG, "errorType: [" + errorInfo.errorType + "], comment: [" + errorInfo.comment + "], ServerType: [" + msg.arg1 + "]");
					}
					
					Cocos2dxActivity.this.mGLView.onJoinServerComplete(errorInfo.errorType.ordinal(), errorInfo.comment, msg.arg1);
				}
				break;
					
				case DataConstants.HANDLER_PROUDNET_OnLeaveServer: 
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
					
				case DataConstants.HANDLER_PROUDNET_OnError: 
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
					
				case DataConstants.HANDLER_PROUDNET_OnWarning: 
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
					
				case DataConstants.HANDLER_PROUDNET_OnInformation: 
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
					
				case DataConstants.HANDLER_PROUDNET_OnException: 
				{
					if (Datamanager.getInstance().isDEBUG()) 
						Log.i(TAG, "DataConstants.HANDLER_PROUDNET_OnException");
					// Exception events carry no ErrorInfo; the fixed code 11 and the text
					// "Exception" are sent with the server type instead.
					Cocos2dxActivity.this.mGLView.onException(11, "Exception", msg.arg1);
				}
				break;
					
				case DataConstants.HANDLER_PROUDNET_OnResponse: 
				{
					// Unpacked by index as {message id, byte array, Integer length}.
					int nClientIndex = msg.arg1;
					Object[] objs = (Object[]) msg.obj;
					String msgID = (String) objs[0];		
					byte[] byteArr = (byte[]) objs[1];
					Integer byteArrLen = (Integer) objs[2];
					
					if (Datamanager.getInstance().isDEBUG()) 
					{
						// Debug builds also write each response body to the SD card under its
						// message id.
						Utils.saveFileToSDCard(msgID, byteArr);
						
						if (Datamanager.getInstance().isDEBUG()) 
							Log.w(TAG, "msgID: " + msgID + ", byteLen: " + byteArrLen);
					}
					
					Cocos2dxActivity.this.mGLView.onExtensionResponse(msgID, byteArr, byteArrLen, nClientIndex);
				}
				break;
				
				case DataConstants.HANDLER_SHOW_WEB_VIEW: 				
				{
					// The array is {x, y, width, height, url}. Width and height set the size and
					// the left and top margins set the position; for example {10, 20, 300, 400,
					// url} gives a 300 by 400 view 10 px from the left and 20 px from the top.
					Object[] objs = (Object[]) msg.obj;
					Integer posX = (Integer)objs[0];
					Integer posY = (Integer)objs[1];
					Integer nWidth = (Integer)objs[2];
					Integer nHeight = (Integer)objs[3];
					String url = (String)objs[4];	
					RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(nWidth, nHeight);
					layoutParms.setMargins(posX, posY, 0, 0); 								
					webviewLayout.setLayoutParams(layoutParms);
					// The URL is stored in Datamanager before loading starts.
					Datamanager.getInstance().setWebViewLastURL(url);
					webview.loadUrl(url);
					webviewLayout.setVisibility(View.VISIBLE);						
				}
					return;
				case DataConstants.HANDLER_HIDE_WEB_VIEW:
					// Content, cache (including files on disk, as the true flag asks) and history
					// are dropped, so the next show starts fresh and onKeyDown finds no back
					// history; then the layout is hidden and the keyboard closed.
					webview.clearView();
					webview.clearCache(true);	
					webview.clearHistory();
					webviewLayout.setVisibility(View.GONE);
					Utils.hideIME(context, webviewLayout);		
					return;
				case DataConstants.HANDLER_PURCHASE:
					// callRequestPurchase only reposts the same object with what 23, so the
					// verification runs as a separate message.
					callRequestPurchase(msg.obj);							
					return;
				case DataConstants.HANDLER_ON_PURCHASED_START:
				{
					// objs0 is {request array, payload}, and the request array's first item is the
					// product id. The flow starts only when both are non-empty; otherwise an error
					// with E00000 is posted as what 25.
					Object[] objs0 = (Object[]) msg.obj;
					Object[] objs1_HPURCHASED = (Object[]) objs0[0];
					String pid = (String)objs1_HPURCHASED[0];					
					String payload = (String)objs0[1];		
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.d("IAP_TEST", "IAP_TEST ----------------------------------------------------------");
						Log.d("IAP_TEST", "IAP_TEST HANDLER_ON_PURCHASED_START: PID=" + pid + ", payload=" + payload);
					}

					if (mPurchaseFinishedListener != null && pid != null && !pid.equalsIgnoreCase("") && payload != null && !payload.equalsIgnoreCase(""))
					{
						// Marks a purchase as running; onKeyDown ignores the back key until
						// onActivityResult clears the flag 40 seconds after the billing activity
						// returns.
						Datamanager.getInstance().setRuningIAP(true);
						Datamanager.getInstance().setPayLoad(payload);
						// Opens the billing activity with REQUEST_CODE 10001 and the payload as
						// developer payload; onActivityResult hands the result to mHelper, which
						// then calls mPurchaseFinishedListener.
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
				
				case DataConstants.HANDLER_ON_PURCHASED_TRANSACTION:
				{
					Object[] objs0 = (Object[]) msg.obj;
					// The purchase fields go to native code. purchaseTime is cut to whole seconds,
					// for example 12345678 ms becomes 12345, while purchaseTimeMs keeps all digits
					// as text.
					Purchase purchase = (Purchase)objs0[0];

					String iapCode = purchase.getSku();						// PID
					String transactionID = purchase.getDeveloperPayload() ;	// payload
					String orderID = purchase.getOrderId();					// OrderID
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
				
				case DataConstants.HANDLER_VERIFY_PURCHASE:
				{
					// Verification against the server runs only after billing setup has finished;
					// otherwise a toast and an error posted as what 25 are sent.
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
				case DataConstants.HANDLER_VERIFY_PURCHASE2:
				{
					// Second verification step; the array carries the Purchase built in
					// verifyPurchase2.
					Cocos2dxActivity.this.verifyPurchaseURL2(msg.obj);
				}
				return;
				case DataConstants.HANDLER_ON_PURCHASED_FAILED :
				{

					// The failure text is logged with both args in debug builds and passed
					// unchanged to the game.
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
				case DataConstants.HANDLER_VERIFY_PURCHASE_FAILED: 
				{
					// The object is passed through unchanged.
					Cocos2dxActivity.this.mGLView.onProductPurchasedVerifyFailed(msg.obj);
				}
				return;
				case DataConstants.HANDLER_SEND_PURCHASED_RESULT: 
				{
					// sendPurchaseResult posts on a worker thread and reports nothing back to the
					// game.
					Cocos2dxActivity.this.sendPurchaseResult(msg.obj);
				}
				return;

				case DataConstants.HANDLER_SEND_IAP_LOG: 
				{
					// The twelve-item array built by sendIAPLog; sendIAPLogURL reads it by index.
					Object[] objPostData = (Object[]) msg.obj;
					Cocos2dxActivity.sendIAPLogURL(objPostData);					
				}
				return;

				//New Log call
				case DataConstants.HANDLER_SEND_NEW_LOG: 
				{
					// The two-item array built by selectorSendNewLog: post data first, then the
					// URL.
					Object[] objPostData = (Object[]) msg.obj;
					Cocos2dxActivity.sendNewLogURL(objPostData);					
				}
				return;
				case DataConstants.HANDLER_NETWORK_SET_TYPE_STATE:
				{
					// arg1 is the network type and arg2 1 means connected; both are stored for
					// getNetworkType and getNetworkState.
					Datamanager.getInstance().setNetworkType(msg.arg1);
					Datamanager.getInstance().setNetworkState(msg.arg2 == 1);
				}
				return;
				case DataConstants.HANDLER_SHOW_TEXT_VIEW_STATUS:
				{
					String defaultString = (String) msg.obj;										
					// The text is set first so the field never appears with its old content.
					Cocos2dxActivity.this.mGLView.getTextField().setText(defaultString);
					Cocos2dxActivity.this.mGLView.getTextField().setVisibility(View.VISIBLE);
				}								
				return;
				case DataConstants.HANDLER_HIDE_TEXT_VIEW_STATUS:
					Cocos2dxActivity.this.mGLView.getTextField().setVisibility(View.GONE);
					return;
				case DataConstants.HANDLER_ON_DOWNLOAD_STATUS:
					// The three download cases forward progress, the error text and completion to
					// the game.
					Cocos2dxActivity.this.mGLView.onconnectionStatus(msg.arg1, msg.arg2);
					break;
				case DataConstants.HANDLER_ON_DOWNLOAD_ERROR:
					Cocos2dxActivity.this.mGLView.onconnectionError((String) msg.obj);
					break;
				case DataConstants.HANDLER_ON_DOWNLOAD_DIDFINISH:
					Cocos2dxActivity.this.mGLView.onconnectionDidFinishLoading();
					break;
				case DataConstants.HANDLER_SHOW_DIALOG_OK:
					// arg1 is the tag given to showDialog, for example the messageType from
					// showMessageBox.
					Cocos2dxActivity.this.mGLView.onAlertViewClick(msg.arg1);
					break;
				case DataConstants.HANDLER_OPEN_URL_BROWSER:
					
					// arg1 1 opens a file from the app directory; anything else is treated as a
					// web address. openURLBrowser closes the app afterwards.
					Cocos2dxActivity.this.openURLBrowser((String)msg.obj, msg.arg1 == 1);
					break;
				case DataConstants.HANDLER_SEND_CHAT_URL:
					// Chat requests run in sendChatURL_Call on a worker thread, which posts data,
					// error and finish messages back here.
					Object[] objChatArray = (Object[]) msg.obj;
					Cocos2dxActivity.sendChatURL_Call(objChatArray);					
				break;
				
				case DataConstants.HANDLER_SEND_WORLD_CHAT_URL:
					Object[] objChatArrayW = (Object[]) msg.obj;
					Cocos2dxActivity.sendWorldChatURL_Call(objChatArrayW);					
				break;

				case DataConstants.HANDLER_SEND_CHAT_URL_DATA:
					// The three local chat results and the three world chat results each go to
					// their own native callback.
					Cocos2dxActivity.this.mGLView.onConnectionChat((String) msg.obj);					
				break;
				case DataConstants.HANDLER_SEND_CHAT_URL_ERROR:
					Cocos2dxActivity.this.mGLView.onConnectionChatError((String) msg.obj);	
					break;
				//World
				case DataConstants.HANDLER_SEND_WORLD_CHAT_URL_DATA:
					Cocos2dxActivity.this.mGLView.onConnectionWorldChat((String) msg.obj);					
				break;
				case DataConstants.HANDLER_SEND_WORLD_CHAT_URL_ERROR:
					Cocos2dxActivity.this.mGLView.onConnectionWorldChatError((String) msg.obj);	
					break;
				case DataConstants.HANDLER_SEND_WORLD_CHAT_URL_FINISH:
					Cocos2dxActivity.this.mGLView.onConnectionWorldChatDidFinishLoading();	
					break;
				
				case DataConstants.HANDLER_SEND_CHAT_URL_FINISH:
					Cocos2dxActivity.this.mGLView.onConnectionChatDidFinishLoading();	
				break;
				case DataConstants.HANDLER_GCM_DEVICE_TOKEN:
					// Device token and token error go straight to the game.
					Cocos2dxActivity.this.mGLView.onApplicationDeviceToken((String) msg.obj);					
					break;
				case DataConstants.HANDLER_GCM_DEVICE_TOKEN_ERROR:
					Cocos2dxActivity.this.mGLView.onApplicationDeviceTokenError((String) msg.obj);	
					break;
				case DataConstants.HANDLER_SEND_PUSH_URL:
				{
					// The ten-item array built by sendPushURL; sendPushURL_Call reads it by index
					// on a worker thread.
					Object[] objPushArray = (Object[]) msg.obj;
					Cocos2dxActivity.sendPushURL_Call(objPushArray);		
				}
				break;
				case DataConstants.HANDLER_IAP_QUERY_INVENTORY:
				{
					// The helper is called only after its setup succeeded; remote and JSON errors
					// are only printed.
					if (Datamanager.getInstance().isStartSetupHelper())
					{
						try {
							Cocos2dxActivity.this.mHelper.getSignatureAndPurchaseDataEx();
						} catch (RemoteException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}
				}					
				break;
				case DataConstants.HANDLER_IAP_REQUEST_CONSUME_ASYNC:
				{
					// Pairs each consume-list entry with the purchase at the same index and keeps
					// the purchase only when the order IDs match ignoring case. For example order
					// IDs [A, B] with the consume list [A, C] consume only A. The listener then
					// clears both lists.
					List<Purchase> purchases = Datamanager.getInstance().getPurchases();
					List<String> consumeList = Datamanager.getInstance().getConsumeList();
					List<Purchase> dataList =new ArrayList<Purchase>(); 
					
					for (int i = 0; i < consumeList.size(); ++i)
					{
						Purchase purchase = purchases.get(i);
						if (purchase.getOrderId().equalsIgnoreCase(consumeList.get(i)))
						{
							dataList.add(purchase);
						}
					}

					Cocos2dxActivity.this.mHelper.consumeAsync(dataList, mConsumeMultiFinishedListener);
				}
				return;
				
				case DataConstants.HANDLER_SHOW_PROGRESS_IMAGE:
					{
						// Same as the progress case but for the image loader and the layout set by
						// setProgressImageLayout.
						ImageView img = (ImageView) findViewById(R.id.loading_screen_image);
						AnimationDrawable frameAni = (AnimationDrawable)img.getBackground();
						frameAni.start();
						Cocos2dxActivity.this.getProgressImageLayout().setVisibility(View.VISIBLE);
					}
					return;
				case DataConstants.HANDLER_DISMISS_PROGRESS_IMAGE:
					{
						ImageView img = (ImageView) findViewById(R.id.loading_screen_image);
						AnimationDrawable frameAni = (AnimationDrawable)img.getBackground();
						frameAni.stop();
						Cocos2dxActivity.this.getProgressImageLayout().setVisibility(View.GONE);
					}
					return;
				case DataConstants.HANDLER_SHOW_WEB_VIEW2: 				
				{
					// Same layout and loading as the first web view, with its own layout, view and
					// stored URL.
					Object[] objs = (Object[]) msg.obj;
					Integer posX = (Integer)objs[0];
					Integer posY = (Integer)objs[1];
					Integer nWidth = (Integer)objs[2];
					Integer nHeight = (Integer)objs[3];
					String url = (String)objs[4];	
					RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(nWidth, nHeight);
					layoutParms.setMargins(posX, posY, 0, 0); 								
					webviewLayout2.setLayoutParams(layoutParms);
					Datamanager.getInstance().setWebViewLastURL2(url);
					webview2.loadUrl(url);
					webviewLayout2.setVisibility(View.VISIBLE);						
				}
					return;
				case DataConstants.HANDLER_HIDE_WEB_VIEW2:
					webview2.clearView();
					webview2.clearCache(true);	
					webview2.clearHistory();
					webviewLayout2.setVisibility(View.GONE);
					Utils.hideIME(context, webviewLayout2);		
					return;
					
				case DataConstants.HANDLER_SHOW_CS_FOR_WEB_VIEW: 		{		
					// msg.obj has 8 items: x, y, width, height, base url, LID, Integer LANG and
					// MODEL. The query is appended as plain text, MODEL URL-encoded. For example,
					// base "page" with LID "7", LANG 2 and MODEL "X" gives "page?LID=7&LANG=2&MODEL=X".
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
										
					urlLDC += "?LID=" + LIDLDC + "&LANG=" + LANGLDC.toString() + "&MODEL=" +  Uri.encode(MODELLDC);

					Datamanager.getInstance().setWebViewLastURL(urlLDC);
					webview.loadUrl(urlLDC);
					webviewLayout.setVisibility(View.VISIBLE);			
				}			
					return;
				case DataConstants.HANDLER_SHOW_FORUM_FOR_WEB_VIEW: 		{		
					// Like case 53, with ZoneID and CountryName (URL-encoded) as items 8 and 9,
					// appended in that order after MODEL.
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
										
					urlLB += "?LID=" + LIDLB + "&LANG=" + LANGLB.toString() + "&MODEL=" +  Uri.encode(MODELLB) + "&ZoneID=" + ZoneIDLB + "&CountryName=" + Uri.encode(CountryNameLB);

					Datamanager.getInstance().setWebViewLastURL(urlLB);
					webview.loadUrl(urlLB);
					webviewLayout.setVisibility(View.VISIBLE);			
				}			
					return;
				
					
				case DataConstants.HANDLER_ADD_MESSAGE:// 로컬푸쉬메시지 만들기 
		    	{
		    		// objs is {type, key, title, text, delay in seconds}; the delay becomes
		    		// milliseconds before addAlarm, for example 90 seconds becomes 90000.
		    		Object[] objs = (Object[]) msg.obj;
		    		int nType = (int)objs[0];
		    		String keyValue = (String)objs[1];
		            String title = (String)objs[2];
		            String strMsg = (String)objs[3];
		            long nRemainTimeSec = (long)objs[4];// sec 단위
					Cocos2dxActivity.this.addAlarm(nType, keyValue, title, strMsg, nRemainTimeSec*1000);
		    	}
		    	break;
		    	
		    case DataConstants.HANDLER_SHOW_GCM_DIALOG:
		    	{
		    		Object[] objs = (Object[]) msg.obj;
		    		
		    		String title = (String)objs[0];
		            String message = (String)objs[1];
		            // Tag -1 is sent back if the user presses OK on this dialog.
		            Cocos2dxActivity.this.showDialog(title, message, -1);
		    	}
		    	break;
		    	
		    case DataConstants.HANDLER_REMOVE_LOCAL_MESSAGE:
		    	{
		    		int notiType = msg.arg1;
		    		// The city id arrives boxed as Long from cancelLocalNotification.
		    		Long cityID = (Long)msg.obj;
		    		Cocos2dxActivity.this.removeAlarm(notiType, cityID); // 삭제요청
		    	}
		    	break;
		    	
		    case DataConstants.HANDLER_NETWORK_MONITORING://레지스터 
		    	{
		    		// Registers the network receiver once; repeated requests do nothing.
		    		Cocos2dxActivity.this.registerNetWorkChangeMonitorRecevier();
		    	}
		    	break;
				case DataConstants.HANDLER_FACEBOOK_OPEN_ACTIVE_SESSION:
				{
					// openActiveSessionWithPermissions calls handleMessage directly, so this case
					// and the session open run on that caller's thread.
					boolean allowLoginUI = msg.arg1 == 1;

					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_OPEN_ACTIVE_SESSION, allowLoginUI: " + allowLoginUI);
					
					Cocos2dxActivity.this.fb_openActiveSessionWithPermissions(allowLoginUI);
				}
				break;
				
				case DataConstants.HANDLER_FACEBOOK_ON_OPEN_SESSION_WITH_ALLOW_LOGIN_UI:
				{
					// arg1 is the session state ordinal or -1, arg2 the Facebook error code, and
					// the array order was fixed by mGraphUserCallback.
					int state = msg.arg1;
					int errorCode = msg.arg2;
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

				case DataConstants.HANDLER_FACEBOOK_FB_REQUEST_FRIEND_LIST:
				{
					// arg1 is passed back unchanged with the result so the game can match it to
					// its request.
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
				
				case DataConstants.HANDLER_FACEBOOK_ON_FB_REQUEST_FRIEND_LIST:
				{
					int nAppRequestCase = msg.arg1;
					// arg2 is the error code set by the worker thread: 0 with data, 1 when
					// encoding failed, 2 when the request failed.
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
				
				case DataConstants.HANDLER_FACEBOOK_FB_REQUEST_APP_REQUEST_LIST:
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
				
				case DataConstants.HANDLER_FACEBOOK_ON_FB_REQUEST_APP_REQUEST_LIST:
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

				case DataConstants.HANDLER_FACEBOOK_FB_REQUEST_INVITE:
				{
					String action = null;
					long friendID = 0;
					String message = null;
					
					Object[] objs = (Object[]) msg.obj;
					// objs is {dialog action, friend id as Long, message}.
					action = (String) objs[0];
					friendID = (Long) objs[1];
					message = (String) objs[2];
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_INVITE, action: " + action);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_INVITE, friendID: " + friendID);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_FB_REQUEST_INVITE, message: " + message);
					}
					
					// The dialog receives the message and the friend id as decimal text under
					// "to".
					Bundle params = new Bundle();
					params.putString("message", message);
					params.putString("to", "" + friendID);
					Cocos2dxActivity.this.showDialogWithoutNotificationBar(action, params);
				}
				break;
				
				case DataConstants.HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX:
				{
					// Final so the delete callback can return it to the game together with the
					// error code.
					final int nGiftIndex = msg.arg1;
					String requestid = (String) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX, nGiftIndex: " + nGiftIndex);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX, requestid: " + requestid);
					}
					
					// A null or empty request id sends no request, so the game gets no
					// onNotificationClear.
					if (requestid != null && requestid.length() > 0)
					{
						Bundle params = null;
						// DELETE on the request id; the callback reports 0 or the Facebook error
						// code and the gift index.
						Request deleteFBRequestRequest = new Request(Session.getActiveSession(), requestid, params, HttpMethod.DELETE, new Request.Callback()
						{
							public void onCompleted(Response response) 
							{
								FacebookRequestError error = response.getError();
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
						
						// If starting the batch throws, the throwable is dropped and no callback
						// follows.
						try { Request.executeBatchAsync(deleteFBRequestRequest); } catch (Throwable t) { }
					}
				}
				break;
				
				case DataConstants.HANDLER_FACEBOOK_NOTIFICATION_CLEAR:
				{
					String requestid = (String) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_CLEAR, requestid: " + requestid);
					
					// A null or empty request id sends nothing here either.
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
				
				case DataConstants.HANDLER_FACEBOOK_NOTIFICATION_GET:
				{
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
					// GET on the request id, with no null test on the id.
					Request requestRequest = new Request(Session.getActiveSession(), requestid, params, HttpMethod.GET, new Request.Callback() 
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
									Log.e("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, onNotificationGet() errorCode: " + errorCode);
									Log.e("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_NOTIFICATION_GET, Deleting consumed Request failed: " + error.getErrorMessage());
								}
							}
							else
							{
								// Embedded JSON strings become arrays and backslashes are dropped;
								// for example "data":"{\"Jewel\":\"1\"}" becomes
								// "data":[{"Jewel":"1"}].
								jsonData = response.getGraphObject().getInnerJSONObject().toString();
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
							
							// Request id, gift number and case number are sent back with the
							// result so the game can match it.
							Cocos2dxActivity.this.mGLView.onNotificationGet(errorCode, jsonData, requestid, nGiftNum, nAppRequestCase);
						}
					});
					
					try { Request.executeBatchAsync(requestRequest); } catch (Throwable t) { }
				}
				break;
					
				case DataConstants.HANDLER_FACEBOOK_SEND_REQUEST:
				{
					String action = null;
					long friendID = 0;
					String giftMessage = null;
					
					Object[] objs = (Object[]) msg.obj;
					action = (String) objs[0];
					// Unpacked as {action, friend id as Long, gift message}.
					friendID = (Long) objs[1];
					giftMessage = (String) objs[2];
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_SEND_REQUEST, action: " + action);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_SEND_REQUEST, friendID: " + friendID);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_SEND_REQUEST, giftMessage: " + giftMessage);
					}

					// Every gift request carries the same JSON payload in "data", whatever the
					// message.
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

				case DataConstants.HANDLER_FACEBOOK_LOAD_THUMBNAIL_FOR_INVITE:
				case DataConstants.HANDLER_FACEBOOK_LOAD_THUMBNAIL:
				{
					Object[] objsThumbnail = (Object[]) msg.obj;

					// Both thumbnail kinds take {image URL, user id}.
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
								
								// Reading a header makes the connection request the URL and follow
								// redirects, so getURL() afterwards is the final address, which
								// downloadBitmap then fetches.
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								String loc = conn.getHeaderField("Location");
								String tmpStr = conn.getURL().toString();
								conn.disconnect();
								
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
				
				case DataConstants.HANDLER_FACEBOOK_ON_LOAD_THUMBNAIL:
				{
					Object[] objs = (Object[]) msg.obj;
					String userID = (String) objs[0];
					Bitmap bmp = (Bitmap) objs[1];					
					// The bitmap is compressed to JPEG bytes and passed to the game with its
					// length.
					byte[] thumbnailData = Utils.bitmapToByteArray(bmp, Bitmap.CompressFormat.JPEG);
					int nSize = thumbnailData.length;
					Cocos2dxActivity.this.mGLView.onLoadthumbnail(userID, thumbnailData, nSize);
				}
				break;
					
				case DataConstants.HANDLER_FACEBOOK_DIALOG_COMPLETE_WITH_URL:
				{
					String url = (String) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_DIALOG_COMPLETE_WITH_URL, url: " + url);
					
					Cocos2dxActivity.this.mGLView.dialogCompleteWithUrl(url);
				}
				break;
					
				case DataConstants.HANDLER_FACEBOOK_ON_SESSION_STATE_CHANGED:
				{
					int state = msg.arg1;
					
					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_SESSION_STATE_CHANGED, SessionState: " + state);
					
					// arg1 is the SessionState ordinal from mStatusCallBack.
					Cocos2dxActivity.this.mGLView.onSessionStateChanged(state);
				}
				break;
					
				case DataConstants.HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH:
				{
					Object[] objs = (Object[]) msg.obj;
					// Posts to me/feed with the app name as name and the message as caption. The
					// callback reports 0 or the Facebook error code with the mission id; if
					// creating or starting the task throws, 1 is reported at once.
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
						int nErrorCode = 1;
						Cocos2dxActivity.this.mGLView.onStartForPostWithGraphPath(missionID, nErrorCode);
					}
				}
				break;
				
				case DataConstants.HANDLER_FACEBOOK_REQUEST_PUBLISH_PERMISSIONS:
				{
					int nShareID = msg.arg1;
					int nMissionID = msg.arg2;
					
					// Stores the share and mission ids for the permission result and sets the flag
					// that tells mStatusCallBack a request is pending.
					m_bGettingPermistion = true;
					m_nShareID = nShareID;
					m_nMissionID = nMissionID;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_PUBLISH_PERMISSIONS, nShareID: " + nShareID);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_PUBLISH_PERMISSIONS, nMissionID: " + nMissionID);
					}
					
					Session session = Session.getActiveSession();
					
					if (session != null)
					{
						// The active session is replaced by one reopened from the token cache with
						// the status callback attached, and publish_actions is requested on it.
						// With no active session nothing is requested and the pending flag stays
						// set.
						session.removeCallback(mStatusCallBack);
						session = Session.openActiveSessionFromCache(Datamanager.getInstance().getContext());
						session.addCallback(mStatusCallBack);
						
						Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(Datamanager.getInstance().getActivity(), "publish_actions");
						session.requestNewPublishPermissions(newPermissionsRequest);
					}
				}
				break;
				
				case DataConstants.HANDLER_FACEBOOK_ON_REQUEST_PUBLISH_PERMISSIONS:
				{
					int nErrorCode = msg.arg1;
					int bFoundPermission = msg.arg2;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_REQUEST_PUBLISH_PERMISSIONS nErrorCode: " + nErrorCode);
						Log.d("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_ON_REQUEST_PUBLISH_PERMISSIONS bFoundPermission: " + bFoundPermission);
					}
					
					Cocos2dxActivity.this.mGLView.onRequestPublishPermissions(m_nShareID, m_nMissionID, nErrorCode, bFoundPermission);
				}
				break;
				
				case DataConstants.HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS:
				{
					// On a new thread, GETs the permission list with the URL-encoded token and
					// 10-second timeouts. It reports 0 with the decoded body, or 1 with an empty
					// string when encoding fails, there is no body, or the request throws. The
					// callback runs on that worker thread, and the client is shut down in finally.
					final int nShareID = msg.arg1;
					final int nMissionID = msg.arg2;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS, nShareID: " + nShareID);
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS, nMissionID: " + nMissionID);
					}
					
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
							finally
							{
								client.getConnectionManager().shutdown();
							}
						}
					});

					thread.start();
				}
				break;
					
				case DataConstants.HANDLER_FACEBOOK_REQUEST_PERMISSIONS:
				{
					if (Datamanager.getInstance().isDEBUG())
						Log.i("FACEBOOK", "FACEBOOK HANDLER_FACEBOOK_REQUEST_PERMISSIONS");
					
					Session session = Session.getActiveSession();
					
					if (session != null)
					{
						session.removeCallback(mStatusCallBack);
						// Same swap and request as the publish-permission case, without storing
						// ids or setting the pending flag.
						session = Session.openActiveSessionFromCache(Datamanager.getInstance().getContext());
						session.addCallback(mStatusCallBack);
						
						Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(Datamanager.getInstance().getActivity(), "publish_actions");
						session.requestNewPublishPermissions(newPermissionsRequest);
					}
				}
				break;

				case DataConstants.HANDLER_GS_BEGIN_USER_INITATED_SIGNIN:
				{
					// Interactive sign-in starts only when the client is neither connecting nor
					// connected. When the native log base URL is non-empty a ping to base +
					// "GoogleLogin.php" is sent first.
					if (mGamesClient != null)
					{
						if (!mGamesClient.isConnecting() && !mGamesClient.isConnected())
						{
							String baseURL = Cocos2dxActivity.nativeGetLogBaseURL();
							
							if (!baseURL.equalsIgnoreCase(""))
							{
								Cocos2dxActivity.sendDebugCall(baseURL + "GoogleLogin.php", null);
							}

							beginUserInitiatedSignIn();
						}
					}
				}
				break;

				case DataConstants.HANDLER_GS_SIGN_OUT:
				{
					// When connected, signs out and reports an unauthenticated player. When not
					// connected, records STATUS_GS_SIGN_OUT and connects; onConnected then signs
					// out.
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
							Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_SIGN_OUT);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case DataConstants.HANDLER_GS_UNLOCK_ACHIEVEMENT:
				{
					// Game-service cases share one pattern: run at once when connected, otherwise
					// store the arguments and a status in Datamanager and call connect();
					// onConnected replays the stored action once. Only one pending action is kept,
					// so a second one before the connection replaces the first.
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
							objs[0] = msg.obj;
							Datamanager.getInstance().setGameServiceObjects(objs);
							Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_UNLOCK_ACHIEVEMENT);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case DataConstants.HANDLER_GS_INCREMENT_ACHIEVEMENT:
				{
					// This case checks only isSignedIn at first; a null or empty achievement id is
					// skipped when connected.
					if (isSignedIn())
					{
						int numSteps = msg.arg1;
						String achievement_id = (String) msg.obj;
						OnAchievementUpdatedListener updatedListener = new OnAchievementUpdatedListener() 
			      		{
							@Override
							public void onAchievementUpdated(int statusCode, String achievementId) 
							{
								if (Datamanager.getInstance().isDEBUG())
								{
									Log.i("GAME_SERVICE", "GAME_SERVICE onAchievementUpdated() ==========");
									Log.i("GAME_SERVICE", "GAME_SERVICE resultCode: " + statusCode);
									Log.i("GAME_SERVICE", "GAME_SERVICE achievement_id: " + achievementId);
								}
							}
						};// end OnAchievementUpdatedListener updatedListener
						
			      		if (mGamesClient != null)
						{
							if (mGamesClient.isConnected())
							{
								if (achievement_id != null && achievement_id.length() > 0)
									mGamesClient.incrementAchievementImmediate(updatedListener, achievement_id, numSteps);
							}
							else
							{
								// Stored as {listener, steps, id}, the order onConnected reads
								// them back in.
								Object[] objs = new Object[3];
								objs[0] = updatedListener;
								objs[1] = numSteps;
								objs[2] = achievement_id;
								Datamanager.getInstance().setGameServiceObjects(objs);
								Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_INCREMENT_ACHIEVEMENT);
							 	mGamesClient.connect();
							}
						}
					}
				}
				break;
				
				case DataConstants.HANDLER_GS_ACHIEVEMENTS_LOAD:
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
							Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_ACHIEVEMENTS_LOAD);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case DataConstants.HANDLER_GS_SHOW_ACHIEVEMENT:
				{
					if (mGamesClient != null && isSignedIn())
					{
						if (mGamesClient.isConnected())
						{
							Intent intent = mGamesClient.getAchievementsIntent();
							startActivityForResult(intent, DataConstants.REQUESTCODE_GS_SHOW_ACHIEVEMENT);
						}
						else
						{
							Datamanager.getInstance().setGameServiceObjects(null);
							Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_SHOW_ACHIEVEMENT);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case DataConstants.HANDLER_GS_SUBMIT_SCORE:
				{
					// Unpacked as {leaderboard id, score}; the score arrives boxed as Integer from
					// gsSubmitScore.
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
							public void onScoreSubmitted(int statusCode, SubmitScoreResult result) 
							{
								if (Datamanager.getInstance().isDEBUG())
								{
									String resultLeaderboardId = result.getLeaderboardId();
									int resultStatusCode = result.getStatusCode();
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
								// Stored as {listener, leaderboard id, score}, the order
								// onConnected expects.
								Object[] sendObjs = new Object[3];
								sendObjs[0] = scoreSubmittedListener;
								sendObjs[1] = leaderBoard_id;
								sendObjs[2] = score;
								
								Datamanager.getInstance().setGameServiceObjects(sendObjs);
								Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_SUBMIT_SCORE);
								mGamesClient.connect();
							}
						}
					}
				}
				break;
				
				case DataConstants.HANDLER_GS_SHOW_LEADERBOARD:
				{
					if (mGamesClient != null && isSignedIn())
					{
						if (mGamesClient.isConnected())
						{
							startActivityForResult(mGamesClient.getAllLeaderboardsIntent(), DataConstants.REQUESTCODE_GS_SHOW_LEADERBOARD);
						}
						else
						{
							// No arguments are needed, so only the status is stored before
							// connecting.
							Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_SHOW_LEADERBOARD);
							mGamesClient.connect();
						}
					}
				}
				break;
				
				case DataConstants.HANDLER_GS_ON_LOCAL_PLAYER_AUTHENTICATION_CHANGED:
				{
					Object[] objs = (Object[]) msg.obj;
					// Unpacked as {authenticated, player id, display name}.
					boolean isAuthenticated = (boolean) objs[0];
					String playerID = (String) objs[1];
					String userName = (String) objs[2];
					
					Cocos2dxActivity.this.mGLView.onLocalPlayerAuthenticationChanged(isAuthenticated, playerID, userName);
				}
				break;
				
				case DataConstants.HANDLER_GS_ON_ACHIEVEMENTS_LOADED:
				{
					String jsonData = (String) msg.obj;
					Cocos2dxActivity.this.mGLView.onAchievementsLoaded(jsonData);
				}
				break;
				
				case DataConstants.HANDLER_GS_ON_ACHIEVEMENT_REPORTED:
				{
					Object[] objs = (Object[]) msg.obj;
					String achievementId = (String) objs[0];
					// Percentages from gsLoadAchievementWithID, already rounded down to whole
					// numbers.
					int percentComplete = (int) objs[1];
					
					Cocos2dxActivity.this.mGLView.onAchievementReported(achievementId, percentComplete);
				}
				break;
				
				case DataConstants.HANDLER_GS_ON_CANCELLED:
				{
					Cocos2dxActivity.this.mGLView.onGsCancelled();
				}
				break;
				
				case DataConstants.HANDLER_KILL_APPLICATION:
				{
					// Ends the app through exitApp.
					Cocos2dxActivity.this.requestKillApplication();
				}
				break;
				
				case DataConstants.HANDLER_SEND_DEBUG_CALL_URL: 
				{
					// The {URL, device id} pair built by sendDebugCall.
					Object[] objGetData = (Object[]) msg.obj;
					Cocos2dxActivity.this.sendDebugCallURL(objGetData);					
				}
				return;
                
				case DataConstants.HANDLER_OPEN_URL_WITHOUT_APPKILL_BROWSER: 
				{    
					// Opens the URL as given and keeps the app running.
					Cocos2dxActivity.this.openURLWithOutAppKillBrowser((String) msg.obj);
                }
				break;
				
				case DataConstants.HANDLER_SHOW_OFFERS: 
				{
					// The user id is set on the shared Tapjoy instance before the offer wall
					// opens; the notifier only logs.
					String userID = (String) msg.obj;
					
					if (Datamanager.getInstance().isDEBUG())
					{
						Log.i("TAPJOY_OFFER", "TAPJOY_OFFER HANDLER_SHOW_OFFERS");
						Log.i("TAPJOY_OFFER", "TAPJOY_OFFER userID: " + userID);
					}
					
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
				
				case DataConstants.HANDLER_ON_VUNGLE_SDK_WILL_SHOW_AD:
				{
					Cocos2dxActivity.this.mGLView.onVungleSDKwillShowAd();
				}
				break;
				
				case DataConstants.HANDLER_ON_VUNGLE_SDK_WILL_CLOSE_AD_WITH_VIEW_INFO:
				{
					// 1 when the video was watched completely, else 0.
					int isCompletedView = msg.arg1;
					Cocos2dxActivity.this.mGLView.onVungleSDKwillCloseAdWithViewInfo(isCompletedView);
				}
				break;
				}
			}
		};

		// Datamanager keeps the handler for code that has no direct reference to it, such as the
		// download helper called by downloadWebFile.
		Datamanager.getInstance().setHandler(handler);
		if (Datamanager.getInstance().isDEBUG())
		{
			try
			{
				// Debug builds log the Base64 SHA-1 digest of each signing certificate, the
				// key-hash form the Facebook SDK uses.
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
		
		// Static reference used by gsIsLogin, which cannot reach the instance otherwise.
		mGameActivity = this;
		
		// 게임서비스 사용
		GooglePlayServicesClient.ConnectionCallbacks mConnectionCallbacks = new GooglePlayServicesClient.ConnectionCallbacks() 
		{
			@Override
			public void onDisconnected() 
			{
				if (Datamanager.getInstance().isDEBUG())
					Log.i("GAME_SERVICE", "GAME_SERVICE ConnectionCallbacks() onDisconnected()");
				
				// A disconnect always reports an unauthenticated player with empty id and name.
				Message msg = new Message();
				msg.what = DataConstants.HANDLER_GS_ON_LOCAL_PLAYER_AUTHENTICATION_CHANGED;
				
				boolean isAuthenticated = false;
				String playerID = "";
				String userName = "";
				Object[] objs = {isAuthenticated, playerID, userName};
				msg.obj = objs;
				Cocos2dxActivity.handler.sendMessage(msg);
			}
			@Override
			public void onConnected(Bundle connectionHint) 
			{
				if (Datamanager.getInstance().isDEBUG())
				{
					Log.i("GAME_SERVICE", "GAME_SERVICE ConnectionCallbacks() onConnected()===========");
					if (connectionHint != null)
						Log.i("GAME_SERVICE", "GAME_SERVICE ConnectionCallbacks() onConnected() Bundle: " + connectionHint.toString());
				}
				
				// Replays the single action stored while the client was disconnected, reading its
				// arguments in the order the storing case used.
				switch (Datamanager.getInstance().getGameServiceStatus())
				{
				case DataConstants.STATUS_GS_SUBMIT_SCORE:
					if (mGamesClient != null)
					{
						Object[] objs = Datamanager.getInstance().getGameServiceObjects();
						OnScoreSubmittedListener scoreSubmittedListener = (OnScoreSubmittedListener) objs[0];
						String leaderBoard_id = (String) objs[1];
						int score = (int)objs[2];

						mGamesClient.submitScoreImmediate(scoreSubmittedListener, leaderBoard_id, score);
					}
					break;
				case DataConstants.STATUS_GS_SHOW_LEADERBOARD:
					if (mGamesClient != null)
						startActivityForResult(mGamesClient.getAllLeaderboardsIntent(), DataConstants.REQUESTCODE_GS_SHOW_LEADERBOARD);
					break;
				case DataConstants.STATUS_GS_UNLOCK_ACHIEVEMENT:
					if (mGamesClient != null)
					{
						String achievement_id = (String) Datamanager.getInstance().getGameServiceObjects()[0];
						mGamesClient.unlockAchievement(achievement_id);
					}
					break;
				case DataConstants.STATUS_GS_INCREMENT_ACHIEVEMENT:
					if (mGamesClient != null)
					{
						Object[] objs = Datamanager.getInstance().getGameServiceObjects();
						OnAchievementUpdatedListener updatedListener = (OnAchievementUpdatedListener) objs[0];
						int numSteps = (int)objs[1];
						String achievement_id = (String) objs[2];

						if (achievement_id != null && achievement_id.length() > 0)
							mGamesClient.incrementAchievementImmediate(updatedListener, achievement_id, numSteps);
					}
					break;
				case DataConstants.STATUS_GS_ACHIEVEMENTS_LOAD:
					Cocos2dxActivity.gsLoadAchievements();
					break;
				case DataConstants.STATUS_GS_SHOW_ACHIEVEMENT:
					if (mGamesClient != null)
					{
						Intent intent = mGamesClient.getAchievementsIntent();
						startActivityForResult(intent, DataConstants.REQUESTCODE_GS_SHOW_ACHIEVEMENT);
					}
					break;
				case DataConstants.STATUS_GS_SIGN_OUT:
					if (isSignedIn())
						signOut();
					break;
				case DataConstants.STATUS_GS_ACHIEVEMENTS_LOADED_LISTENER:
					if (mGamesClient != null)
					{
						OnAchievementsLoadedListener loadedListener = (OnAchievementsLoadedListener) Datamanager.getInstance().getGameServiceObjects()[0];
						mGamesClient.loadAchievements(loadedListener);
					}
					break;
				default:
					break;
				}// end switch
				
				// The pending action is cleared after the replay, so each stored action runs at
				// most once.
				Datamanager.getInstance().setGameServiceObjects(null);
				Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_NONE);
				
				// After every connect the game gets the current player's id and name, and an
				// achievement load is queued behind that notice.
				if (mGamesClient != null)
				{
					Message msg = new Message();
					msg.what = DataConstants.HANDLER_GS_ON_LOCAL_PLAYER_AUTHENTICATION_CHANGED;
					boolean isAuthenticated = true;
					String playerID = mGamesClient.getCurrentPlayer().getPlayerId();
					String userName = mGamesClient.getCurrentPlayer().getDisplayName();
					Object[] objs = {isAuthenticated, playerID, userName};
					msg.obj = objs;
					Cocos2dxActivity.handler.sendMessage(msg);
					
					msg = new Message();
					msg.what = DataConstants.HANDLER_GS_ACHIEVEMENTS_LOAD;
					Cocos2dxActivity.handler.sendMessage(msg);
				}
			}
		}; 
		
		// getGamesClient comes from BaseGameActivity; when it returns null the game-service cases
		// skip their work.
		mGamesClient = getGamesClient();
		
		if (mGamesClient != null)
		{
			mGamesClient.registerConnectionCallbacks(mConnectionCallbacks);
		}

		// The network clients post their events to this handler and are recreated on every create.
		entryClient = new PN_EntryClient(handler);
		gameClient = new PN_GameClient(handler);
	}

    /**
     * The billing helper sees every result first and the base class whatever the helper leaves;
     * the switch below then acts on the request code in any case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(Datamanager.getInstance().isDEBUG()) {
            Log.d("FACEBOOK","FACEBOOK onActivityResult() ========================");
            Log.d("FACEBOOK","FACEBOOK requestCode:"+requestCode);
            Log.d("FACEBOOK","FACEBOOK resultCode:"+resultCode);
            Log.d("FACEBOOK","FACEBOOK data: "+(data==null ? "null":data.toString()));
        }

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data))
        {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
        
        switch(requestCode)
        {
            case 9001:
                // Google Play Games services 登入的 request code
                super.onActivityResult(requestCode, resultCode, data);
                // RESULT_CANCELED marks the sign-in as cancelled by the user, which keeps gsLogin
                // from trying again until gsReLogin or gsSetUserCanceled clears the flag.
                switch(resultCode)
                {
                    // User canceled
                    case BaseGameActivity.RESULT_CANCELED :
                        Datamanager.getInstance().setActivityResultLoginUserCanceled(true);

    					Message msg = new Message();
    			        msg.what = DataConstants.HANDLER_GS_ON_CANCELLED;
    			        handler.sendMessage(msg);
                        
                        break;

                    case 10002 :
                        // For result 10002, gsLogin runs again only when no sign-in failure has
                        // been counted.
                        if(Datamanager.getInstance().getLoginFailCount() == 0){
                        	gsLogin();
                        }
                        break;
                    default :
                        // Any other result clears the cancelled flag.
                        Datamanager.getInstance().setActivityResultLoginUserCanceled(false);
                        break;
                }
                                
                break;

			// IAP
			case 10001: {
				// 10001 is REQUEST_CODE, the purchase flow. The running flag is cleared 40000 ms
				// later on the main thread, so the back key stays blocked for that time.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Datamanager.getInstance().setRuningIAP(false);
					}
				}, 40000); // 秒後結束交易
			} break;
			
			case DataConstants.REQUESTCODE_GS_SHOW_ACHIEVEMENT:
			case DataConstants.REQUESTCODE_GS_SHOW_LEADERBOARD:
				// A result code of 10001 from these screens is reported to the game as a cancel
				// followed by an unauthenticated player, in that order.
				if(resultCode == 10001){
					Datamanager.getInstance().setActivityResultLoginUserCanceled(true);					

					Message msg = new Message();
			        msg.what = DataConstants.HANDLER_GS_ON_CANCELLED;
			        handler.sendMessage(msg);

			        Message msgChanged = new Message();
			        msgChanged.what = DataConstants.HANDLER_GS_ON_LOCAL_PLAYER_AUTHENTICATION_CHANGED;
			        boolean isAuthenticated = false;
		            String playerID = "";            		
		            String userName = "";
		            Object[] objs = {isAuthenticated, playerID, userName};
			        msgChanged.obj = objs;
			        handler.sendMessage(msgChanged);
            	}
				break;

			case Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE: {
			    if(Datamanager.getInstance().isDEBUG()) {
					Log.i("FACEBOOK","FACEBOOK onActivityResult(), requestCode: " + requestCode);
					Log.i("FACEBOOK","FACEBOOK onActivityResult(), resultCode: " + resultCode);
                }

				// The login activity's result goes to the active session, which completes the
				// login and calls the status callback.
				Session session = Session.getActiveSession();
				if(session != null){
					session.onActivityResult(this, requestCode, resultCode, data);
				}
                break;
			}
			
		}
    }

    boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    // IAP START ----------------------------------------------------------------------------------
    public static void purchaseProduct(final String iapCode, final int bonusItemID, final int bonusJewel, final String desc1, final String desc2, final int jewel, final String tidSecretKey, final int zoneId, final String loginID, final String verifyURL, final String verifyURL2){
        // Builds a ten-item request array whose indexes verifyPurchaseURL reads: 0 product id, 7
        // zone, 8 login id, 9 verify URL; the remaining items are carried but not read in this
        // class. verifyURL2 is stored now for the second verification step.
        Datamanager.getInstance().setVerifyURL2(verifyURL2);

        if(Datamanager.getInstance().isDEBUG()){
            // Debug builds also remember the product code.
            Datamanager.getInstance().setIapCode(iapCode);
        }

        Message msg = new Message();

        msg.what = 20;

        Object[] tmpObj = new Object[]{iapCode, bonusItemID, bonusJewel, desc1, desc2, jewel, tidSecretKey, zoneId, loginID, verifyURL};

        msg.obj = tmpObj;

        handler.sendMessage(msg);

    } // purchaseProduct()
    
    public static void verifyPurchase2(String signature, String data){
		try {
			// Builds a Purchase from the signed JSON and signature and stores both raw values for
			// verifyPurchaseURL2. If the JSON cannot be parsed the exception is printed and
			// nothing is posted.
			Purchase purchase = new Purchase("inapp", data, signature);
			
			// Save iap purchase data.
			Datamanager.getInstance().setPurchaseData(data);
			Datamanager.getInstance().setDataSignature(signature);
			
			Message msg = new Message();					
			Object[] objs = new Object[] { purchase };
			msg.obj = objs;
			// The purchase goes as a one-item array, the shape verifyPurchaseURL2 unpacks.
			msg.what = 24;
	       
	        handler.sendMessage(msg);	
	        
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }    
    
    /**
     * Reposts the request array with what 23 for the verification case.
     */
    public static void verifyPurchase(Object obj){
    	Message msg = new Message();
        msg.what = 23;
		msg.obj = obj;	
        handler.sendMessage(msg);
    }
    
	/**
	 * 用 pid, tid 和 account 向 web service 做驗證.
	 */
	public void verifyPurchaseURL(Object obj){
		//Simple http sending 
		Thread t = new Thread(new Runnable() {                        
			// On a worker thread: creates a transaction id, stores account and zone, and POSTs
			// account, zone, pid and tid as UTF-8 form data with 10-second timeouts. A
			// Base64-decoded reply of "0" (case ignored) posts what 21 with {request array, tid}.
			// Error suffixes: E00000 when the form entity fails, E00001 for any other reply,
			// E00002 for a parse failure, E00003 for any other exception; each goes out as what
			// 25.
			public void run()
	        {
				String tid = Utils.createNewTID();

				if(Datamanager.getInstance().isDEBUG())
					Log.d("IAP_TEST", "IAP_TEST ----------------------------------------------------------");

				// init client
				HttpClient client = new DefaultHttpClient();
		    	HttpParams httpParams = client.getParams();
				// 設置登陸超時時間
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				// 設置socket超時時間
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				if(Datamanager.getInstance().isDEBUG())
					Log.d("IAP_TEST", "IAP_TEST URL " + (String)((Object[])obj)[9]);
				
				// 先將 account/zone 寫入 Data
				Datamanager.getInstance().setAccount((String)((Object[])obj)[8]);
				// Stored before the request so that verifyPurchaseURL2 and sendPurchaseResult can
				// send the same account and zone; the zone becomes decimal text, for example
				// Integer 3 becomes "3".
				Datamanager.getInstance().setZone(String.valueOf(((Integer)((Object[])obj)[7]).intValue()));

		        HttpPost post = new HttpPost((String)((Object[])obj)[9]);
		    	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		    	params.add(new BasicNameValuePair("account", (String)((Object[])obj)[8]));
		    	params.add(new BasicNameValuePair("zone", String.valueOf(((Integer)((Object[])obj)[7]).intValue())));
		    	params.add(new BasicNameValuePair("pid", (String)((Object[])obj)[0]));
		    	params.add(new BasicNameValuePair("tid", tid));  

		    	if(Datamanager.getInstance().isDEBUG())
		    		Log.d("IAP_TEST", "IAP_TEST params: " + params.toString());

				try {
			        //發出HTTP request
		         	post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			     } 
				catch (Exception e) {		     		
		     		if(Datamanager.getInstance().isDEBUG())
		     			Log.d("IAP_TEST", "IAP_TEST verifyPurchaseURL(): e.getMessage()=" + e.getMessage());

		     		String errCode = "(eCode=E00000)";

					Message msg = new Message();
					msg.what = 25;

					String errMsg = getResources().getString(R.string.payload_error_message);
					errMsg += "\n" + errCode;

					msg.obj = errMsg;

					handler.sendMessage(msg);					

					return;
				}		        
		         
		        try {
		        	//取得HTTP response
		        	HttpResponse response = client.execute(post);

		        	// getBase64Decode also turns every % into a full-width ％, which does not
		        	// affect a reply of "0".
		        	String strResult = getBase64Decode(EntityUtils.toString(response.getEntity()));

		        	
		        	if(Datamanager.getInstance().isDEBUG())
		        		Log.d("IAP_TEST", "IAP_TEST result: " + strResult); 
		        		
		         	if(strResult.equalsIgnoreCase("0")){
		         		Message msg = new Message();					
		         		Object[] objs = new Object[] { obj, tid };
		         		msg.obj = objs;
		         		msg.what = 21;
				        
				        handler.sendMessage(msg);				        
			         }				     
					else{
			        	String errCode = "(eCode=E00001)";

						Message msg = new Message();
						msg.what = 25;	
						
						String errMsg = getResources().getString(R.string.payload_error_message);
						errMsg += "\n" + errCode;	
						
						msg.obj = errMsg;				        
				        
						handler.sendMessage(msg);
			        }
		     }
		     catch (ParseException e) {
		     	if(Datamanager.getInstance().isDEBUG())
		     		Log.d("IAP_TEST", "IAP_TEST verifyPurchaseURL(): e.getMessage()=" + e.getMessage());
		     	
	        	String errCode = "(eCode=E00002)";

				Message msg = new Message();
				msg.what = 25;	
				
				String errMsg = getResources().getString(R.string.payload_error_message);
				errMsg += "\n" + errCode;	
				
				msg.obj = errMsg;
		        
				handler.sendMessage(msg);		         		
		     } 
		     catch (Exception e) {
		     	if(Datamanager.getInstance().isDEBUG())
		     		Log.d("IAP_TEST", "IAP_TEST verifyPurchaseURL(): e.getMessage()=" + e.getMessage());
		     		
	        	String errCode = "(eCode=E00003)";

				Message msg = new Message();
				msg.what = 25;	
				
				String errMsg = getResources().getString(R.string.payload_error_message);
				errMsg += "\n" + errCode;	
				
				msg.obj = errMsg;				        
		        
				handler.sendMessage(msg);		         		
		     }
	    }
	  });
	  t.start();
	}
    
	/**
	 * 用 account / zone 及已儲存的購買資料向伺服器再次驗證.
	 */
	public void verifyPurchaseURL2(Object obj){
		// Second check: POSTs the stored account and zone, the purchase's SKU as pid and developer
		// payload as tid, and the signature and purchase JSON stored by verifyPurchase2. A decoded
		// reply of "0" posts what 22; any other reply or an exception posts what 26; both carry
		// {purchase}. If building the form entity fails, nothing is posted.
		final Object[] objs = (Object[])obj;
		
		//Simple http sending 
		Thread t = new Thread(new Runnable() {                        
			public void run()
	        {
				// init client
				HttpClient client = new DefaultHttpClient();
		    	HttpParams httpParams = client.getParams();
				// 設置登陸超時時間
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				// 設置socket超時時間
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				
				// URL stored by purchaseProduct or setVerifyURL2.
				HttpPost post = new HttpPost(Datamanager.getInstance().getVerifyURL2());
		    	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		        
		    	params.add(new BasicNameValuePair("account", Datamanager.getInstance().getAccount()));
		    	params.add(new BasicNameValuePair("zone", Datamanager.getInstance().getZone()));
		    	
		    	Purchase purchase = (Purchase)objs[0];
		    	
		    	
		    	params.add(new BasicNameValuePair("pid", purchase.getSku()));
		        
		    	params.add(new BasicNameValuePair("tid", purchase.getDeveloperPayload()));
		    	
		    	params.add(new BasicNameValuePair("signature", Datamanager.getInstance().getDataSignature()));
		        params.add(new BasicNameValuePair("receiptdata", Datamanager.getInstance().getPurchaseData()));
		        
		        if(Datamanager.getInstance().isDEBUG()){
		        	Log.d("IAP_TEST", "IAP_TEST verifyPurchaseURL2() params: " + params.toString());
		        	Log.d("IAP_TEST", "IAP_TEST verifyPurchaseURL2() getVerifyURL2(): " + Datamanager.getInstance().getVerifyURL2());
		        }

				try {
			        //發出HTTP request
		         	post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			     } catch (Exception e) {			     	
			     	if(Datamanager.getInstance().isDEBUG())
			     		Log.d("IAP_TEST", "IAP_TEST verifyPurchaseURL2(): e.getMessage()=" + e.getMessage());
			     	
			     	return;
				}
		        
		        //取得HTTP response
		        try{
		        	HttpResponse response = client.execute(post);
		        	
		        	String strResult = getBase64Decode(EntityUtils.toString(response.getEntity()));
				        
		        	if(Datamanager.getInstance().isDEBUG())
		        		Log.d("IAP_TEST", "IAP_TEST verifyPurchaseURL2() result: " + strResult);
		        		       
		        	if(strResult.equalsIgnoreCase("0")){
		        		Message msg = new Message();					
		        		msg.obj = new Object[] { purchase };
		        		msg.what = 22;
				        
				        handler.sendMessage(msg);				        
			        }				     
					else{
			        	Object[] objs = new Object[] { purchase };
						
						Message msg = new Message();
						msg.what = 26;		        
						msg.obj = objs;
				        
						handler.sendMessage(msg);	
				    }
		     }catch (Exception e){
		     	if(Datamanager.getInstance().isDEBUG())
		     		Log.e("IAP_TEST", "IAP_TEST verifyPurchaseURL()2: e.getMessage()=" + e.getMessage());
		     	
				Object[] objs = new Object[] { purchase };
				            
				Message msg = new Message();
				msg.what = 26;		        
				msg.obj = objs;
		        
				handler.sendMessage(msg);
		     }	        
	    }
	  });
	  t.start();
	}
	
    public void sendPurchaseResult(Object obj){
    	// objs is {payload, result code, response code, billing result}; the last three are
    	// Integers sent as decimal text under "result", "response" and "lab".
    	final Object[] objs = (Object[])obj;

		String passRUL = Datamanager.getInstance().getVerifyURL3();
		// Nothing is sent while no URL has been set through setVerifyURL3.
		if(passRUL == null) return;
		
		final String url = passRUL;
		final String account = Datamanager.getInstance().getAccount();
		final String zone = Datamanager.getInstance().getZone();
		
		final String payload = (String)objs[0];
		final String resultCode = ((Integer)objs[1]).toString();
		final String responseCode = ((Integer)objs[2]).toString();
		final String iabResult = ((Integer)objs[3]).toString();
		
		// Nothing is sent for a null or empty payload either; these two checks run before any
		// thread starts.
		if(payload==null || payload.length()==0) return;
		
		//Simple http sending 
		Thread t = new Thread(new Runnable() {                        
			public void run()
	        {
				// init client
				HttpClient client = new DefaultHttpClient();
		    	HttpParams httpParams = client.getParams();
				// 設置登陸超時時間
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				// 設置socket超時時間
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				
		        HttpPost post = new HttpPost(url);
		        
		    	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		    	
		    	params.add(new BasicNameValuePair("account", account));
		        params.add(new BasicNameValuePair("zone", zone));

		        params.add(new BasicNameValuePair("tid", payload));
		        params.add(new BasicNameValuePair("result", resultCode));

		        params.add(new BasicNameValuePair("response", responseCode));
		        params.add(new BasicNameValuePair("lab", iabResult));
		        
		        if(Datamanager.getInstance().isDEBUG()){
					Log.d("IAP_TEST", "IAP_TEST sendPurchaseResult() params: " + params.toString());
		        }

				try {
			        //發出HTTP request
		         	post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			     } catch (Exception e) {			     	
			     	if(Datamanager.getInstance().isDEBUG())
			     		Log.d("IAP_TEST", "IAP_TEST sendPurchaseResult(): e.getMessage()=" + e.getMessage());

					return;
				}
		        
		        //取得HTTP response
		        try{
		        	HttpResponse response = client.execute(post);
		           	// The reply is read only to log it; no result goes back to the game.
		           	String strResult = EntityUtils.toString(response.getEntity());
				        
		        	if(Datamanager.getInstance().isDEBUG())
		        		Log.d("IAP_TEST", "IAP_TEST sendPurchaseResult() result: " + strResult);
		        		       
		        }catch (ParseException e){
		       	 	if(Datamanager.getInstance().isDEBUG())
	     				Log.d("IAP_TEST", "IAP_TEST sendPurchaseResult(): e.getMessage()=" + e.getMessage());
	     		 } catch (Exception e) {			     	
			     	if(Datamanager.getInstance().isDEBUG())
			     		Log.d("IAP_TEST", "IAP_TEST sendPurchaseResult(): e.getMessage()=" + e.getMessage());
				}
	    }
	  });
	  t.start();
	}
    
	private void callRequestPurchase(Object obj) {
        // Verification is queued as its own message instead of running inside the current case.
        verifyPurchase(obj);
	}	

	public static void iapQueryInventory(String account, int zone) {
		// Account and zone are stored (zone as text) for the verification steps.
		Datamanager.getInstance().setAccount(account);
		Datamanager.getInstance().setZone(""+zone);

		if(Datamanager.getInstance().isDEBUG()){
			Log.d("IAP_TEST", "IAP_TEST ----------------------------------------------------------");
			Log.d("IAP_TEST","IAP_TEST iapQueryInventory() Start");
		}
        // The query message (what 47) is sent only while the app runs with a network connection,
        // and only when the game client is missing or connected.
        if(Datamanager.getInstance().isRunApp() && Datamanager.getInstance().getNetworkState()){
            // 再次詢問購買資料
            if(Cocos2dxActivity.gameClient == null || gameClient.hasServerConnection()){
                Message msg = new Message();
                msg.what = 47;

                handler.sendMessage(msg);
            }
        }
	}

	// 遊戲端，呼叫此 method 來進行 consumeAsync
	public static void requestConsumeAsync(String iapCode){

		if(Datamanager.getInstance().isDEBUG()){
			Log.d("IAP_TEST", "IAP_TEST ----------------------------------------------------------");
			Log.d("IAP_TEST", "IAP_TEST requestConsumeAsync(): iapCode=" + iapCode);
		}

		// The iapCode is only logged; the consume case uses the consume list filled through
		// addConsumeList.
		Message msg = new Message();
		msg.what = 48;

		handler.sendMessage(msg);
	}
	// IAP END ------------------------------------------------------------------------------------
	
	@Override
	public void onLowMemory(){
		if(Datamanager.getInstance().isDEBUG()){
			Utils.showToast(context, "onLowMemory"); // Test
		}
		
		super.onLowMemory();		
	}

	public static String getCurrentLanguage(){
		return Locale.getDefault().getLanguage();
	}

	public static void showMessageBox(String title, String message, int messageType) {
		Message msg = new Message();
        msg.what = DataConstants.HANDLER_SHOW_DIALOG;
        // messageType becomes the dialog tag, which comes back through onAlertViewClick when OK is
        // pressed.
        msg.obj = new DialogMessage(title, message, messageType);
        handler.sendMessage(msg);		
    }
	
	public static void enableAccelerometer() {
        accelerometerEnabled = true;
        // The flag is set first so onResume and onPause follow the game's choice.
        accelerometer.enable();
	}

	public static void disableAccelerometer() {
        accelerometerEnabled = false;
        accelerometer.disable();
    }
	
	public static void preloadBackgroundMusic(String path) {
	    if (backgroundMusicPlayer != null) {
	    	backgroundMusicPlayer.preloadBackgroundMusic(path);
	    }		
	}

	public static void playBackgroundMusic(String path, boolean isLoop) {
		// Logged on every call, not only in debug builds.
		Log.i("SOUND", "playBackgroundMusic(): " + path);
		
	    if (backgroundMusicPlayer == null) {
	    	
	    } else {
	    	backgroundMusicPlayer.playBackgroundMusic(path, isLoop);
	    }		
	}
	
	public static void stopBackgroundMusic() {
		if (backgroundMusicPlayer == null) {
			
		} else {
			backgroundMusicPlayer.stopBackgroundMusic();
		}
	}
	
	public static void pauseBackgroundMusic() {
	    if (backgroundMusicPlayer == null) {
	    	
	    } else {
	    	backgroundMusicPlayer.pauseBackgroundMusic();
	    }			
	}
	
	public static void resumeBackgroundMusic() {
	    if (backgroundMusicPlayer == null) {
	    	
	    } else {
	    	backgroundMusicPlayer.resumeBackgroundMusic();
	    }			
	}
	
	public static void rewindBackgroundMusic() {
	    if (backgroundMusicPlayer == null) {
	    	
	    } else {
	    	backgroundMusicPlayer.rewindBackgroundMusic();
	    }		
	}
	
	public static boolean isBackgroundMusicPlaying() {
	    if (backgroundMusicPlayer == null) {
	    	return false;
	    } else {
	    	return backgroundMusicPlayer.isBackgroundMusicPlaying();
	    }
	}
	
	public static float getBackgroundMusicVolume(){
		if (backgroundMusicPlayer == null) {
			// 0.5f is the volume reported while no player exists.
			return 0.5f;
		} else {
			return backgroundMusicPlayer.getBackgroundVolume();
		}
	}

	public static void setBackgroundMusicVolume(float volume){
		if (backgroundMusicPlayer == null) {
			
		} else {
			backgroundMusicPlayer.setBackgroundVolume(volume);
		}
		
	}
	
	public static int playEffect(String path, boolean isLoop) {
        // Returns 0 as the sound id when there is no effect player.
        return (soundPlayer == null)?0: soundPlayer.playEffect(path, isLoop);
	}
	
	public static void stopEffect(int soundId){
		if (soundPlayer == null) {
			
		} else {
			soundPlayer.stopEffect(soundId);
		}
	}
	
	public static void pauseEffect(int soundId){
		if (soundPlayer == null) {
			
		} else {
			soundPlayer.pauseEffect(soundId);
		}
	}
	
	public static void resumeEffect(int soundId){
		if (soundPlayer == null) {
			
		} else {
			soundPlayer.resumeEffect(soundId);
		}
	}
	
	public static float getEffectsVolume(){
		if (soundPlayer == null) {
			// Same 0.5f fallback as the music volume.
			return 0.5f;
		} else {
			return soundPlayer.getEffectsVolume();
		}		
	}

	public static void setEffectsVolume(float volume){
        if (soundPlayer == null) {

        } else {
        	soundPlayer.setEffectsVolume(volume);
        }
	}
	
	public static void preloadEffect(String path){
		if (soundPlayer != null) {
			soundPlayer.preloadEffect(path);
		}
	}
	
	public static void unloadEffect(String path){
		if (soundPlayer != null) {
			soundPlayer.unloadEffect(path);
		}		
	}
	
	public static void stopAllEffects(){
		if (soundPlayer != null) {
			soundPlayer.stopAllEffects();
		}		
	}

    public static void pauseAllEffects() {
        if (soundPlayer != null) {
            soundPlayer.pauseAllEffects();
        }
    }

    public static void resumeAllEffects() {
        if (soundPlayer != null) {
            soundPlayer.resumeAllEffects();
        }
    }
    
    public static void end() {
    	// Releases both players; each is tested for null first.
    	if(backgroundMusicPlayer != null)
    		backgroundMusicPlayer .end();
		
		if(soundPlayer != null)
			soundPlayer.end();
	}

    public static String getCocos2dxPackageName() {
        return packageName;
    }

    public static void terminateProcess() {
        // Kills this process at once; no further lifecycle callback runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    @Override
    protected void onResume() {
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", " onResume() " + String.valueOf(getClass()));
        // SDKs resume first and the network receiver is registered again when it exists.
        vunglePub.onResume();
        TapjoyConnect.getTapjoyConnectInstance().appResume();
        AppEventsLogger.activateApp(Datamanager.getInstance().getContext(), getResources().getString(R.string.fb_app_id));
        
        if (m_networkChangeReceiver != null && m_networkReceiverIntentFilter != null){
        	registerReceiver(m_networkChangeReceiver, m_networkReceiverIntentFilter);
        }

        // The notification receiver is told the app is in the foreground.
        LocalNotificationReceiver.setBackground(false);
        
        // During an incoming call only super.onResume runs, so wake lock, sensor, audio and the
        // network threads stay paused until a later resume.
        if(Datamanager.getInstance().isIncomingCall())
        	super.onResume();
        else {
        	Utils.setWakeLock(Datamanager.getInstance().getContext(), true);
            if (accelerometerEnabled) {
                accelerometer.enable();
            }
            resumeBackgroundMusic();
            soundPlayer.resumeAllEffects();
            
            // Releases the network threads that onPause told to wait.
            if(entryClient != null && entryClient.thread != null){
        		entryClient.thread.setThreadWait(false);
        	}
        	if(gameClient != null && gameClient.thread != null){
        		gameClient.thread.setThreadWait(false);
        	}
            
        	// The app is marked foreground and running, which iapQueryInventory tests.
        	Datamanager.getInstance().setBackground(false);
        	
        	Datamanager.getInstance().setRunApp(true);
       
            super.onResume();
		}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is ignored while a purchase runs. With the web view showing it goes back in the
        // page history, or opens the exit dialog when there is none. These three paths return
        // false without calling super; Back with the web view hidden and all other keys go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(Datamanager.getInstance().isRuningIAP()){
        		return result;
        	}
        	if(webview.canGoBack() && webviewLayout.isShown()) {
        		webview.goBack();
        		return result;
        	} else if(webviewLayout.isShown()){        		
        		showExitPopup();
        		return result;
        	}
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    
    @Override
    protected void onPause() {
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", " onPause() " + String.valueOf(getClass()));
		// Hides the GL view's text input layout, if any, so it does not stay on screen while
		// paused.
		super.onPause();
		if(Datamanager.getInstance().getGLView().mInputTextLayout!=null)
			Datamanager.getInstance().getGLView().mInputTextLayout.setVisibility(View.GONE);
		
        // Mirror of onResume: SDK pause, receiver removal, wake-lock release, sensor and audio
        // pause, and waiting network threads, with no incoming-call branch.
        vunglePub.onPause();
        TapjoyConnect.getTapjoyConnectInstance().appPause();

        if (m_networkChangeReceiver != null){
        	unregisterReceiver(m_networkChangeReceiver);
        }

        LocalNotificationReceiver.setBackground(true);
        
        Utils.setWakeLock(Datamanager.getInstance().getContext(), false);
		if (accelerometerEnabled) {
			accelerometer.disable();
		}
		pauseBackgroundMusic();
		soundPlayer.pauseAllEffects();
		
		// Marks the app as in the background.
		Datamanager.getInstance().setBackground(true);
	
		// Tells each network thread to wait, when the client and its thread exist.
		if(entryClient != null && entryClient.thread != null){
			entryClient.thread.setThreadWait(true);
		}
		if(gameClient != null && gameClient.thread != null){
			gameClient.thread.setThreadWait(true);
		}
    }
    

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", " onPostCreate() " + String.valueOf(getClass()));
    	
    super.onPostCreate(savedInstanceState);
    }
    
    protected void setPackageName(String packageName) {
        // Stores the name and hands the APK path of that package to native code. An unknown
        // package ends with a RuntimeException.
        Cocos2dxActivity.packageName = packageName;
        PackageManager pack = getApplication().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pack.getApplicationInfo(packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		final String apkFilePath = ai.sourceDir;
		if(Datamanager.getInstance().isDEBUG())
			Log.w("apk path", apkFilePath);

		nativeSetPaths(apkFilePath);
    }

	private void showDialog(String pTitle, String pMessage, final int tag) {
		// Modal: neither Back nor a touch outside closes it, so OK is the only way out and it
		// always reports the tag.
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(pTitle)
				.setMessage(pMessage)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Message msg = new Message();
						msg.arg1 = tag;
						msg.what = DataConstants.HANDLER_SHOW_DIALOG_OK;
						handler.sendMessage(msg);
					}
				}).create();        
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	//-------------------------------------------------------------------------
	// Runs on UI thread. You must run this below at onStart function of UI activities.
	// The UI activities begin with Cocos2dx
	//-------------------------------------------------------------------------
    @Override
    protected void onStart() {
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", " onStart() " + String.valueOf(getClass()));
        super.onStart();
        if(Datamanager.getInstance().isSERVICEBUILD()){
            // Chartboost starts a session on every start of the activity, in service builds only.
            m_cb.onStart(this);
            m_cb.startSession();
        }
    }

    
    //-------------------------------------------------------------------------
	// Runs on UI thread. You must run this below at onRestart function of UI activities.
	// The UI activities begin with Cocos2dx
	//-------------------------------------------------------------------------
    @Override
    protected void onRestart() {
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", " onRestart() " + String.valueOf(getClass()));
        super.onRestart();
    }
    
    
    //-------------------------------------------------------------------------
	// Runs on UI thread. You must run this below at onStop function of UI activities.
	// The UI activities begin with Cocos2dx
	//-------------------------------------------------------------------------
    @Override
    protected void onStop() {
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", " onStop() " + String.valueOf(getClass()));
        super.onStop();
        if(Datamanager.getInstance().isSERVICEBUILD()){
        	// Chartboost is stopped only in service builds, where m_cb was created.
        	m_cb.onStop(this);
        }
    }

    
    //-------------------------------------------------------------------------
	// Runs on UI thread. You must run this below at onRestoreInstanceState function of UI activities.
	// The UI activities begin with Cocos2dx
	//-------------------------------------------------------------------------
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", "onRestoreInstanceState() " + String.valueOf(getClass()) + "=============================");
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    
    //-------------------------------------------------------------------------
	// Runs on UI thread. You must run this below at onSaveInstanceState function of UI activities.
	// The UI activities begin with Cocos2dx
	//-------------------------------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle outState){
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", "onSaveInstanceState() " + String.valueOf(getClass()) + "=============================");
        super.onSaveInstanceState(outState);
        // Saved for onCreate, which combines it with the stored "Destroy" byte.
        outState.putBoolean("Homekey", m_bHomeKey);
    };
    
    //-------------------------------------------------------------------------
	// Runs on UI thread. You must run this below at onUserLeaveHint function of UI activities.
	// The UI activities begin with Cocos2dx
	//-------------------------------------------------------------------------
    @Override
    protected void onUserLeaveHint()
    {
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", "onUserLeaveHint() " + String.valueOf(getClass()) + "=============================");
        // Set when the user leaves through Home or a similar action, stored by onSaveInstanceState
        // and reset by the next onCreate.
        m_bHomeKey = true;
    	
    }
    @Override
    public void onBackPressed() {
    	// Outside service builds Back does nothing here, because super is not called.
    	if(Datamanager.getInstance().isSERVICEBUILD()){
    		// If the Chartboost cannot handle the event, pass it to super
    		if (!m_cb.onBackPressed()) {
              super.onBackPressed();
      		}
    	} 
    }
	     
	     //-------------------------------------------------------------------------
		// Runs on UI thread. You must run this below at onDestroy function of UI activities.
		// The UI activities begin with Cocos2dx
		//-------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
       	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", " onDestroy() " + String.valueOf(getClass()));
    	
       	// Marks the app as no longer running for the notification receiver.
       	LocalNotificationReceiver.setRunApp(false);
       	byte[] tmpByte = new byte[1];
       	tmpByte[0] = (byte)1;
       	// Writes 1 under "Destroy", which the next onCreate reads together with the saved Home
       	// flag.
       	Utils.saveDataPrefer(Datamanager.getInstance().getContext(), "Destroy", tmpByte, 1);
       	// exitApp runs before super.onDestroy; it disposes the billing helper and on FROYO and
       	// later also kills the process.
       	exitApp();
       	super.onDestroy();
       	if(Datamanager.getInstance().isSERVICEBUILD()){
       		m_cb.onDestroy(this);
       	}
    }

    
    // netwrok client method
    public static boolean connectProudNet(String pServerIP, int pPort, int pServerType) {
    	
    	if(Datamanager.getInstance().isDEBUG())
    		Log.w(TAG, "connectProudNet() serverIP: [" + pServerIP + "], port: [" + pPort + "], serverType: [" + pServerType + "]");
    	
    	boolean _ret = false;
		
		// Server type 0 connects the entry client and any other value the game client.
		if(pServerType == 0)
			_ret = entryClient.connect(pServerIP, pPort);
		else{
			_ret = gameClient.connect(pServerIP, pPort);
		}
		return _ret;
	}
    
    public static void disconnectProudNet(int pServerType){
    	if(Datamanager.getInstance().isDEBUG())
    		Log.w("IAP_TEST", "IAP_TEST disconnectProudNet() serverType: [" + pServerType + "]");
    	
    	// Same selection as connectProudNet: 0 for the entry client, otherwise the game client.
    	if(pServerType == 0)
			entryClient.disconnect();
		else{
			gameClient.disconnect();
		}
    }
    
	public static boolean sendProudNet(String pString, byte[] pBytes, int pSize, int nServerType) {
		
		if(Datamanager.getInstance().isDEBUG())
			Log.w(TAG, "sendProudNet() extCmd: " + pString + ", size: " + pSize + ", ServerType: " + nServerType);
		
		boolean ret = false;
		// pSize tells the client how many bytes of pBytes to send; the result says whether the
		// send was accepted.
		if(nServerType == 0)
			ret = entryClient.send(pString, pBytes, pSize);
		else{
			ret = gameClient.send(pString, pBytes, pSize);
		}
		
		if(Datamanager.getInstance().isDEBUG())
			Log.w(TAG, "sendProudNet() ret: [" + ret + "]");
		
		return ret;
	}
	    
	public static boolean hasServerConnection(int nServerType) {
		boolean ret = false;
		// 0 asks the entry client, any other value the game client.
		if(nServerType == 0)
			ret = entryClient.hasServerConnection();
		else{
			ret = gameClient.hasServerConnection();
		}
		return ret;
	}
	
	// ---------------------------------------------------------------------------------------------
	//  String search method
	// ---------------------------------------------------------------------------------------------
	public static String getFotmaterString(String orgString, String[] tokensString, int pSize){
		
		// Formatting is done by Utils; the result is logged in debug builds.
		String ret = Utils.getFotmaterString(orgString, tokensString, pSize);
	
		if(Datamanager.getInstance().isDEBUG())
			Log.w(TAG, ret);
	
		return ret;
	}
	
	// ---------------------------------------------------------------------------------------------
	// Get Mac Address Method
	// ---------------------------------------------------------------------------------------------
	public static String getMacAddress(){
		// Reads the address through Utils with the stored context.
		return Utils.getMacAddress(context);
	}
	
	public static int getNetworkType() {
		return Datamanager.getInstance().getNetworkType();
	}
	
	public static int getNetworkState() {
		boolean state =  Datamanager.getInstance().getNetworkState();
		// Stored boolean mapped to 1 for connected and 0 otherwise, for native code.
		if(state == true){
			return 1;
		}else {
			return 0;
		}
	}
	
	//For getting network state (connected 1, disconnected 0)
	public static void startNetWorkChangeMonitoring() {
		// Registration runs through the handler so it happens on the main thread.
		Message msg = new Message();
		msg.what = DataConstants.HANDLER_NETWORK_MONITORING;
		msg.obj = null;
		handler.sendMessage(msg);
	}
	
	public static void saveDataPrefer(String _fileName, byte[] _byte, int _size) {
		
		if(Datamanager.getInstance().isDEBUG())
			Log.e( "saveDataPrefer saveDataForPrefer", "fileName == " + _fileName + "/// size == " + _size );
		
		// Stores the bytes under _fileName through Utils with the stored context; _size is passed
		// on with them.
		Utils.saveDataPrefer(context, _fileName, _byte, _size);
	}
	
	public static byte[] readDataPrefer(String _fileName) {
		
		if(Datamanager.getInstance().isDEBUG())
			Log.e( "readDataForPrefer readDataForPrefer", "fileName == " + _fileName + "/// Start == " );
		
		// Returns null when nothing is stored; the length is only logged.
		byte[] buf = Utils.readDataPrefer(context, _fileName);
		
		if(buf == null)
		{
			buf = null;
		}
		else
		{
			int bufLength = buf.length;
			
			if(Datamanager.getInstance().isDEBUG())
				Log.e( "readDataForPrefer readDataForPrefer", "fileName == " + _fileName + "/// size == " + bufLength );
		}	
		
		return buf;
	}
	
	public static int readDataPreferSize(String _fileName) {
		
		byte[] buf = Utils.readDataPrefer(context, _fileName);
		// Returns 0 for a missing entry as well as for an empty one.
		if(buf == null)
		{
			return 0;
		}
		return buf.length;
	}
	
	public static void deleteDataPrefer(String _fileName) {
		// Removes the stored entry through Utils.
		Utils.deleteDataPrefer(context, _fileName);
	}
	
	// ---------------------------------------------------------------------------------------------
	//  About Device Info Methods
	// ---------------------------------------------------------------------------------------------
	public static String getAppVersionName() {
		// Version name and server version code come from Utils with the stored context.
		return Utils.getAppVersionName(context);
	}
	
	public static String getAppVersionServerCode(){
		return Utils.getAppVersionServerCode(context);
	}
	
	public static String getSystemVersion(){
		return Utils.getSystemVersion();
	}
	
	public static String getDeviceModel(){
		return Utils.getDeviceModel();
	}
	
	// ---------------------------------------------------------------------------------------------
	// Call Toast method
	// ---------------------------------------------------------------------------------------------
	public static void showToastMessage(String message){
		Message msg = new Message();
		msg.what = DataConstants.HANDLER_SHOW_TOAST;
		// The text is copied into the message before posting.
		msg.obj = new String(message);
		handler.sendMessage(msg);
	}
	
	// ---------------------------------------------------------------------------------------------
	// Get String Width
	// ---------------------------------------------------------------------------------------------
	public static int getStringWidth(String string, String fontName, int fontSize, int alignment){
		// Measuring is done by Utils; it returns the width of the text in the given font, size and
		// alignment.
		return Utils.getStringWidth(string, fontName, fontSize, alignment);
	}

	// ---------------------------------------------------------------------------------------------
	// Notify Progress
	// ---------------------------------------------------------------------------------------------
	public static void setLoadingProgress(int flag){

		Message msg = new Message();
		// Any positive flag shows the spinner and zero or below hides it; for example 1 shows and
		// 0 hides.
		if(flag > 0){
			msg.what = DataConstants.HANDLER_SHOW_PROGRESS;
		}
		else {
			msg.what = DataConstants.HANDLER_DISMISS_PROGRESS;
		}
		
		handler.sendMessage(msg);		
	}

	// ---------------------------------------------------------------------------------------------
	// Notify Progress
	// ---------------------------------------------------------------------------------------------
	public static void setLoadingProgressImage(int flag) {
		Message msg = new Message();
		// Same rule as setLoadingProgress, for the image loader.
		if (flag > 0) {
			msg.what = DataConstants.HANDLER_SHOW_PROGRESS_IMAGE;
		} else {
			msg.what = DataConstants.HANDLER_DISMISS_PROGRESS_IMAGE;
		}
		handler.sendMessage(msg);
	}

	// ---------------------------------------------------------------------------------------------
	// ShowExitPopup
	// ---------------------------------------------------------------------------------------------
	public static void showExitPopup() {

		if(Datamanager.getInstance().isDEBUG())
			Log.e("showExitPopup", "showExitPopup");
		Message msg = new Message();
		msg.what = DataConstants.HANDLER_SHOW_EXIT; 
		// Posting toggles the dialog, so a second call while it shows closes it.
		handler.sendMessage(msg);
	}
	
	public static int getDefaultLanguage(){
		return Utils.getDefaultLanguage();
	}
	
	public static long dateToLongLong(String _date){
		// The Utils value is divided by 1000 with truncation, for example 5500 becomes 5.
		return Utils.dateStringToLong(_date) / 1000;
	}
	
	public static String longlongToDate(String _formater, long _datetime){
		return Utils.longToDateString(_datetime, _formater);
	}
	
	public static long getSystemTime(){
		// Same truncating division by 1000, for example 1999 becomes 1.
		return Utils.getSystemTime() / 1000;
	}
	
	public static long getCurrentTimeMills(){
		// Returns the Utils value unchanged.
		return Utils.getSystemTime();
	}
	
	public static long getNowTime(){
		long tmpTime = Utils.getTimeWithSeoul();
		// A zero value stays 0; any other value is divided by 1000.
		if(tmpTime != 0){
			tmpTime = tmpTime / 1000;
		}
		return tmpTime;
	}
	
	public static long getDefTimeWithSeoul(){
		return Utils.getDefTimeWithSeoul();
	}
	
	public static long getAdjustTime(String strDate){
		return Utils.getAdjustTime(strDate);
	}
	
	/**
	 * Inflates the layout hidden and adds it to framelayout, which must already be set. Pages use
	 * WebViewClientClass for navigation and the spinner; JavaScript alerts become modal dialogs
	 * titled with the app name whose OK confirms the alert. Pages load zoomed out to their wide
	 * viewport.
	 */
	public void initWebView(final Context context) {
		// Web View Setting init
		webviewLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.web_view, null);
		webviewLayout.setBackgroundColor(Color.TRANSPARENT);
		webviewLayout.setVisibility(View.GONE);
		framelayout.addView(webviewLayout);
		webview = (WebView) webviewLayout.findViewById(R.id.webview);
		/*
		 * If you will not use this method all click will be handled by the
		 * application or operating system
		 */
		webViewClien = new WebViewClientClass();
		webview.setWebViewClient(webViewClien);
		webview.setBackgroundColor(Color.TRANSPARENT);
		// In android multi language support
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		WebSettings ws = webview.getSettings();
		ws.setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient() {
			// Setup a WebChromeClient for alert in html code
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// The dialog uses Datamanager's context and cannot be cancelled, so the page waits
				// until OK confirms the alert.
				new AlertDialog.Builder(Datamanager.getInstance().getContext())
						.setTitle(getResources().getString(R.string.app_name))
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										result.confirm();
									}
								})
						.setCancelable(false)
						.create()
						.show();
				// Returning true tells the web view that this dialog handles the alert.
				return true;
			}
		});
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setScrollbarFadingEnabled(true);
		webview.getSettings().setDefaultFixedFontSize(10);
		// With LOAD_CACHE_ELSE_NETWORK, cached copies are used even when stale and the network
		// only when none exists; the hide case clears this cache.
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}
	
/**
 * Same setup as initWebView for the second view and its own layout.
 */
public void initWebView2(final Context context) {
		// Web View Setting init
		webviewLayout2 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.web_view2, null);
		webviewLayout2.setBackgroundColor(Color.TRANSPARENT);
		webviewLayout2.setVisibility(View.GONE);
		framelayout.addView(webviewLayout2);
		webview2 = (WebView) webviewLayout2.findViewById(R.id.webview2);
		/*
		 * If you will not use this method all click will be handled by the
		 * application or operating system
		 */
		webViewClien2 = new WebViewClientClass();
		webview2.setWebViewClient(webViewClien2);
		webview2.setBackgroundColor(Color.TRANSPARENT);
		// In android multi language support
		webview2.getSettings().setDefaultTextEncodingName("UTF-8");
		webview2.getSettings().setJavaScriptEnabled(true);
		webview2.setWebChromeClient(new WebChromeClient() {
			// Setup a WebChromeClient for alert in html code
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(Datamanager.getInstance().getContext())
						.setTitle(getResources().getString(R.string.app_name))
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										result.confirm();
									}
								})
						.setCancelable(false)
						.create()
						.show();
				return true;
			}
		});

		webview2.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webview2.getSettings().setLoadWithOverviewMode(true);
		webview2.getSettings().setUseWideViewPort(true);
		webview2.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview2.setScrollbarFadingEnabled(true);
		webview2.getSettings().setDefaultFixedFontSize(10);
		webview2.getSettings().setAppCacheEnabled(true);
		webview2.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}

    public static void showWebView(int posX,int posY,int nWidth,int nHeight,String url,boolean isHtmlFile) 
    {
        if(isHtmlFile)
            url = "file:///android_asset/" + url;
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.d( WEB_VIEW_TAG, "-----------------------------------------------"  );
            Log.d( WEB_VIEW_TAG, "showWebView() url=" + url  );
        }
        
		Message msg = new Message();
		// arg1 is filled but the show case reads only the array.
		msg.arg1 = isHtmlFile ? 1:0;
		msg.what = DataConstants.HANDLER_SHOW_WEB_VIEW;
		// Order fixed by the show case: x, y, width, height, url.
		Object[] tmpObj = {posX,posY,nWidth,nHeight,url};
		msg.obj = tmpObj;
		handler.sendMessage(msg);	       
    };

    public static void showWebView2(int posX, int posY, int nWidth, int nHeight, String url, boolean isHtmlFile) {
        if(isHtmlFile) {
            url = "file:///android_asset/" + url; // assets 경로에 있음을 알려주는 절대경로
        }

        if(Datamanager.getInstance().isDEBUG()) {
            Log.d(WEB_VIEW_TAG, "-----------------------------------------------");
            Log.d(WEB_VIEW_TAG, "showWebView2() url=" + url);
        }

        Message msg = new Message();
        msg.arg1 = isHtmlFile ? 1 : 0; // arg1에 isHtmlFile파라미터 값을 전달
        msg.what = DataConstants.HANDLER_SHOW_WEB_VIEW2;
        Object[] tmpObj = {posX, posY, nWidth, nHeight, url};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void hideWebView() {
        if(Datamanager.getInstance().isDEBUG()) {
            Log.d(WEB_VIEW_TAG, "-----------------------------------------------");
            Log.d(WEB_VIEW_TAG, "hideWebView()");
        }

        Message msg = new Message();
        // The hide case clears the page, cache and history before hiding.
        msg.what = DataConstants.HANDLER_HIDE_WEB_VIEW;
        handler.sendMessage(msg);
    }

    public static void hideWebView2() {
        if(Datamanager.getInstance().isDEBUG()) {
            Log.d(WEB_VIEW_TAG, "-----------------------------------------------");
            Log.d(WEB_VIEW_TAG, "hideWebView2()");
        }

        Message msg = new Message();
        msg.what = DataConstants.HANDLER_HIDE_WEB_VIEW2;
        handler.sendMessage(msg);
    }

    // CS
    public static void showCSForWebView(int x, int y, int width, int height,
                                        String URL, String LID, int LANG, String MODEL) {
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_SHOW_CS_FOR_WEB_VIEW;
        // Eight items in the order the CS case reads them.
        Object[] tmpObj = {x, y, width, height, URL, LID, LANG, MODEL};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void showForumForWebView(int x, int y, int width, int height,
                                           String URL, String LID, int LANG, String MODEL, int ZoneID, String CountryName) {
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_SHOW_FORUM_FOR_WEB_VIEW;
        // Ten items in the order the forum case reads them.
        Object[] tmpObj = {x, y, width, height, URL, LID, LANG, MODEL, ZoneID, CountryName};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void sendIAPLog(String strURL, int iData1, int iData2, int CostJewel,
                                  int ItemID, long CJewel, int CScore, int CityCount, long CountryID, int ZoneID, String msgID, int marketType) {
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_SEND_IAP_LOG;
        // Twelve values in the order sendIAPLogURL reads them. CJewel and CountryID arrive as Long
        // and the other numbers as Integer, matching the casts there.
        Object[] tmpObj = {strURL, iData1, iData2, CostJewel, ItemID, CJewel, CScore,
                CityCount, CountryID, ZoneID, msgID, marketType};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void sendIAPLogURL(Object[] postData) {
        // On a new thread, POSTs the twelve values plus Platform "1" as UTF-8 form fields with
        // 10-second timeouts.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();

                HttpParams httpParams = client.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 10000);

                if (Datamanager.getInstance().isDEBUG())
                    Log.d("IAP_TEST", "IAP_TEST URL: " + postData[0]);

                HttpPost post = new HttpPost((String) postData[0]);

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("iData1", "" + ((Integer) postData[1]).intValue()));
                params.add(new BasicNameValuePair("iData2", "" + ((Integer) postData[2]).intValue()));
                params.add(new BasicNameValuePair("CostJewel", "" + ((Integer) postData[3]).intValue()));
                params.add(new BasicNameValuePair("ItemID", "" + ((Integer) postData[4]).intValue()));
                params.add(new BasicNameValuePair("CJewel", "" + ((Long) postData[5]).longValue()));
                params.add(new BasicNameValuePair("CScore", "" + ((Integer) postData[6]).intValue()));
                params.add(new BasicNameValuePair("CityCount", "" + ((Integer) postData[7]).intValue()));
                params.add(new BasicNameValuePair("CountryID", "" + ((Long) postData[8]).longValue()));
                params.add(new BasicNameValuePair("ZoneID", "" + ((Integer) postData[9]).intValue()));
                // MsgID goes through string concatenation, so a null becomes the text "null".
                params.add(new BasicNameValuePair("MsgID", "" + postData[10]));
                params.add(new BasicNameValuePair("MarketType", "" + ((Integer) postData[11]).intValue()));
                params.add(new BasicNameValuePair("Platform", "1"));

                try {
                    // If building the entity fails, the POST is sent without a body.
                    post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    if (Datamanager.getInstance().isDEBUG())
                        Log.d("IAP_TEST", "IAP_TEST client.execute: ===========");
                    HttpResponse response = client.execute(post);

                    if(response != null) {
                        HttpEntity entity = response.getEntity();
                        // The body, when there is one, is read and logged on every call, not only
                        // when isDEBUG() is true.
                        if (entity != null)
                            Log.d("IAP_TEST", "IAP_TEST entity:" + EntityUtils.toString(entity));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    if (Datamanager.getInstance().isDEBUG()) {
                        Log.d("IAP_TEST", "IAP_TEST ParseException " + e.getMessage() + "===========");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (Datamanager.getInstance().isDEBUG()) {
                        Log.d("IAP_TEST", "IAP_TEST IOException " + e.getMessage() + "===========");
                    }
                }
                // The connection manager is shut down after the request or after a caught parse or
                // I/O failure.
                client.getConnectionManager().shutdown();

                if (Datamanager.getInstance().isDEBUG())
                    Log.d("IAP_TEST", "IAP_TEST sendIAPLogURL(): END===========");
            }
        });

        thread.start();
    }

    public static void selectorSendNewLog(String postData, String strURL) {
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_SEND_NEW_LOG;
        // Post data first, then the URL; sendNewLogURL reads them in that order.
        Object[] tmpObj = {postData, strURL};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void sendNewLogURL(Object[] objs) {
        try
        {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpClient client = new DefaultHttpClient();

                    HttpParams httpParams = client.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                    HttpConnectionParams.setSoTimeout(httpParams, 10000);

                    if (Datamanager.getInstance().isDEBUG()) {
                        Log.d("SEND_NEW_LOG", "SEND_NEW_LOG sendNewLogURL() ==================");
                        Log.d("SEND_NEW_LOG", "SEND_NEW_LOG postData: " + objs[0]);
                        Log.d("SEND_NEW_LOG", "SEND_NEW_LOG URL: " + objs[1]);
                    }

                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    HttpPost post = new HttpPost((String) objs[1]);
                    // Splits the post data on & and then each piece on =.
                    String[] postDatas = ((String)objs[0]).split("&");

                    // Keys without a single value are sent as "-1"
                    for(int i = 0; i < postDatas.length; i++) {
                        String[] postData = postDatas[i].split("=");
                        String key = postData[0];
                        // For example "a=1&b&c=x=y" gives a=1, b=-1 and c=-1, because only a piece
                        // with exactly two parts keeps its value.
                        String value = (postData.length == 2 ? postData[1] : "-1");
                        params.add(new BasicNameValuePair(key, value));
                    }

                    if (Datamanager.getInstance().isDEBUG())
                        Log.d("SEND_NEW_LOG", "SEND_NEW_LOG params: " + params.toString());

                    try {
                        // If building the entity fails, the POST is sent without a body.
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try
                    {
                        if (Datamanager.getInstance().isDEBUG())
                            Log.d("SEND_NEW_LOG", "SEND_NEW_LOG client.execute: ===========");
                        HttpResponse response = client.execute(post);

                        if(response != null) {
                            HttpEntity entity = response.getEntity();
                            if (Datamanager.getInstance().isDEBUG())
                                Log.d("SEND_NEW_LOG", "SEND_NEW_LOG entity:" + EntityUtils.toString(entity));
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        if (Datamanager.getInstance().isDEBUG())
                            Log.d("SEND_NEW_LOG", "SEND_NEW_LOG Exception " + e.getMessage() + "===========");
                    }
                    // Closes the connection, whose answer is read only in debug mode.
                    client.getConnectionManager().shutdown();

                    if (Datamanager.getInstance().isDEBUG())
                        Log.d("SEND_NEW_LOG", "SEND_NEW_LOG sendNewLogURL(): END===========");
                }
            });

            thread.start();
        }
        catch (Exception e) {
            e.printStackTrace();
            if (Datamanager.getInstance().isDEBUG())
                Log.d("SEND_NEW_LOG", "SEND_NEW_LOG Exception " + e.getMessage() + "===========");
        }
    }

    public static void sendDebugCall(String strURL, String did) {
        // Only active while the log level is above 0.
        if(Datamanager.getInstance().getLogLevel() > 0) {
            Message msg = new Message();
            // A null device id is replaced by the Android ID cut to 12 characters when it has 13
            // or more; for example a 16-character ID keeps its first 12. A null ID or an exception
            // gives an empty id.
            if (did == null) {
                try {
                    String aID = getAndroidID();
                    if (aID != null)
                        if (aID.length() >= 13)
                            did = aID.substring(0, 12);
                        else
                            did = aID;
                    else
                        did = "";
                } catch (Exception e) {
                    did = "";
                }
            }
            msg.what = DataConstants.HANDLER_SEND_DEBUG_CALL_URL;
            Object[] objs = {strURL, did};
            msg.obj = objs;
            handler.sendMessage(msg);
        }
    }

    public void sendDebugCallURL(final Object obj) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Object[] objs = (Object[]) obj;
                String strURL = (String) objs[0];
                String strDid = (String) objs[1];
                // The id is appended without encoding as a single query parameter.
                strURL += "?d=" + strDid;

                HttpClient client = new DefaultHttpClient();

                HttpParams httpParams = client.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 10000);

                if (Datamanager.getInstance().isDEBUG())
                    Log.d("SEND_DEBUG_CALL_URL", "SEND_DEBUG_CALL_URL sendDebugCallURL(), strURL: " + strURL);

                try
                {
                    HttpGet httpGet = new HttpGet(strURL);
                    HttpResponse response = client.execute(httpGet);
                    // The reply is read only to log it.
                    String result = EntityUtils.toString(response.getEntity());
                    if (Datamanager.getInstance().isDEBUG())
                        Log.d("SEND_DEBUG_CALL_URL", "SEND_DEBUG_CALL_URL sendDebugCallURL(), result: " + result);
                }
                catch (Exception e) {
                    if (Datamanager.getInstance().isDEBUG())
                        Log.d("SEND_DEBUG_CALL_URL", "SEND_DEBUG_CALL_URL sendDebugCallURL(), Exception: " + e.getMessage());
                }
                client.getConnectionManager().shutdown();
            }
        });

        thread.start();
    }

    public static void showTextViewStatus(String defaultString) {
        Message msg = new Message();
        // The text is set before the field is made visible by the handler case.
        msg.obj = defaultString;
        msg.what = DataConstants.HANDLER_SHOW_TEXT_VIEW_STATUS;
        handler.sendMessage(msg);
    }

    public static void hideTextViewStatus() {
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_HIDE_TEXT_VIEW_STATUS;
        handler.sendMessage(msg);
    }

    public static boolean isHomeKeyDied() {
        // Computed once in onCreate.
        return m_bHomeKeyDied;
    }

    public static void openURL(String url) {
        Message msg = new Message();
        // The handler opens the URL through openURLBrowser, which closes the app afterwards.
        msg.obj = url;
        msg.what = DataConstants.HANDLER_OPEN_URL_BROWSER;
        handler.sendMessage(msg);
    }

    public static void openURLWithOutAppKill(String url) {
        Message msg = new Message();
        // Opens the URL as given and leaves the app running.
        msg.obj = url;
        msg.what = DataConstants.HANDLER_OPEN_URL_WITHOUT_APPKILL_BROWSER;
        handler.sendMessage(msg);
    }

    public static String getAppFileDir() {
        return Utils.getAppFileDir();
    }

    public static void downloadWebFile(String url, String path, String fileName) {
        // Datamanager's handler is passed to the download helper so it can post to the same
        // switch.
        Utils.downloadFileFromHttp(Datamanager.getInstance().getHandler(), url, path, fileName);
    }

    public static void sendChatURL(String url, String postData) {
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_SEND_CHAT_URL;
        Object[] tmpObj = {url, postData};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static String getBase64Encode(String data) {
        // Encoding without line wraps is done by Utils.
        return Utils.getBase64EncodeNoWrap(data);
    }

    public static String getBase64Decode(String data) {
        String decoded = Utils.getBase64Decode(data);
        // Every % is replaced by the full-width ％ (U+FF05), for example "50%" becomes "50％"; as a
        // regex "%" matches only itself.
        decoded = decoded.replaceAll("%", "％");
        if(Datamanager.getInstance().isDEBUG()) {
            Log.d("CHAT_DECODE", "getBase64Decode() decoded: " + decoded);
        }
        return decoded;
    }

    public static void sendChatURL_Call(Object[] urlAndPostData) {
        // The pair built by sendChatURL: URL first, then the post data.
        final String url = (String)urlAndPostData[0];
        final String postData = (String)urlAndPostData[1];

        if(Datamanager.getInstance().isDEBUG()) {
            Log.i(TAG, "url: " + url);
            Log.i(TAG, "sendChatURL_Call() postData: " + postData);
        }

        // On a new thread, fetches through Utils.getJson, Base64-decodes with Utils directly (so %
        // is kept), runs xmlParsingChat and posts the data, then posts finish. Any exception posts
        // an error with an empty string instead.
        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bError = false;
                try {
                    String retStr = Utils.getBase64Decode(Utils.getJson(url, postData));
                    if(Datamanager.getInstance().isDEBUG()) {
                        Log.i(TAG, retStr);
                    }
                    retStr = Utils.xmlParsingChat(retStr);
                    if(Datamanager.getInstance().isDEBUG()) {
                        Log.i(TAG, "xmlParsing: " + retStr);
                    }
                    Message msg = new Message();
                    msg.what = DataConstants.HANDLER_SEND_CHAT_URL_DATA;
                    msg.obj = retStr;
                    handler.sendMessage(msg);
                } catch(Exception e) {
                    e.printStackTrace();
                    bError = true;
                }

                if(bError) {
                    Message msg = new Message();
                    msg.what = DataConstants.HANDLER_SEND_CHAT_URL_ERROR;
                    msg.obj = "";
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = DataConstants.HANDLER_SEND_CHAT_URL_FINISH;
                    handler.sendMessage(msg);
                }
            }
        });
        td.start();
    }

    public static void sendWorldChatURL(String url, String postData) {
        // The world chat pair has the same order as the local chat pair.
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_SEND_WORLD_CHAT_URL;
        Object[] tmpObj = {url, postData};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void sendWorldChatURL_Call(Object[] urlAndPostData) {
        final String url = (String)urlAndPostData[0];
        final String postData = (String)urlAndPostData[1];

        // Same as sendChatURL_Call but without the XML parsing, and with the world-chat message
        // kinds.
        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bError = false;
                try {
                    String retStr = Utils.getBase64Decode(Utils.getJson(url, postData));
                    if(Datamanager.getInstance().isDEBUG()) {
                        Log.i("CHAT", "CHAT sendWorldChatURL_Call() " + retStr);
                    }
                    Message msg = new Message();
                    msg.what = DataConstants.HANDLER_SEND_WORLD_CHAT_URL_DATA;
                    msg.obj = retStr;
                    handler.sendMessage(msg);
                } catch(Exception e) {
                    e.printStackTrace();
                    bError = true;
                }

                if(bError) {
                    Message msg = new Message();
                    msg.what = DataConstants.HANDLER_SEND_WORLD_CHAT_URL_ERROR;
                    msg.obj = "";
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = DataConstants.HANDLER_SEND_WORLD_CHAT_URL_FINISH;
                    handler.sendMessage(msg);
                }
            }
        });
        td.start();
    }

    public static void gcmRegister() {
        // Registration is handled by GCMIntentService; its token or error comes back through the
        // device-token cases.
        GCMIntentService.gcmRegister();
    }

    public static void sendPushURL(String url, int push_type, String bid, int zone, String from_country_name, String from_city_name, long to_country_id, String to_country_name, String to_city_name, int sandbox) {
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_SEND_PUSH_URL;
        // Ten values in the order sendPushURL_Call reads them; to_country_id arrives as Long and
        // the other numbers as Integer.
        Object[] tmpObj = {url, push_type, bid, zone, from_country_name, from_city_name, to_country_id, to_country_name, to_city_name, sandbox };
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void sendPushURL_Call(final Object[] urlAndPostData) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String url = (String)urlAndPostData[0];
                Integer push_type = (Integer)urlAndPostData[1];
                String bid = (String)urlAndPostData[2];
                Integer zone = (Integer)urlAndPostData[3];
                String from_country_name = (String)urlAndPostData[4];
                String from_city_name = (String)urlAndPostData[5];
                Long to_country_id = (Long)urlAndPostData[6];
                String to_country_name = (String)urlAndPostData[7];
                String to_city_name = (String)urlAndPostData[8];
                Integer sandbox = (Integer)urlAndPostData[9];
                if(Datamanager.getInstance().isDEBUG())
                    Log.i("GCM", "url: " + url);

                HttpClient client = new DefaultHttpClient();

                HttpParams httpParams = client.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 10000);

                HttpPost post = new HttpPost(url);

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                // String fields go through concatenation, so a null is sent as "null".
                params.add(new BasicNameValuePair("push_type", "" + push_type.toString()));
                params.add(new BasicNameValuePair("bid", "" + bid));
                params.add(new BasicNameValuePair("zone", "" + zone.toString()));
                params.add(new BasicNameValuePair("from_country_name", "" + from_country_name));
                params.add(new BasicNameValuePair("from_city_name", "" + from_city_name));
                params.add(new BasicNameValuePair("to_country_id", "" + to_country_id.toString()));
                params.add(new BasicNameValuePair("to_country_name", "" + to_country_name));
                params.add(new BasicNameValuePair("to_city_name", "" + to_city_name));
                params.add(new BasicNameValuePair("sandbox", "" + sandbox.toString()));

                UrlEncodedFormEntity ent = null;
                try {
                    ent = new UrlEncodedFormEntity(params, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    if(Datamanager.getInstance().isDEBUG())
                        e.printStackTrace();
                }

                // If the entity could not be built, ent stays null and the POST goes out without a
                // body.
                post.setEntity(ent);

                HttpResponse response = null;
                try {
                    // A protocol or I/O failure returns from the thread here.
                    response = client.execute(post);
                } catch (ClientProtocolException e) {
                    if(Datamanager.getInstance().isDEBUG())
                        e.printStackTrace();
                    return;
                } catch (IOException e) {
                    if(Datamanager.getInstance().isDEBUG())
                        e.printStackTrace();
                    return;
                }

                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    try {
                        if(Datamanager.getInstance().isDEBUG())
                            Log.i("GCM", "sendPushURL_Call: " + EntityUtils.toString(resEntity));
                    } catch (ParseException e) {
                        if(Datamanager.getInstance().isDEBUG())
                            e.printStackTrace();
                    } catch (IOException e) {
                        if(Datamanager.getInstance().isDEBUG())
                            e.printStackTrace();
                    }
                }
                // Closes the connection, whose answer is read only in debug mode.
                client.getConnectionManager().shutdown();
            }
        });

        thread.start();
    }
    public static void setPublicKey(String key)
    {
        // Stored here and in Datamanager; the mHelper built in onCreate keeps the key it was given
        // then.
        base64EncodedPublicKey = key;
        Datamanager.getInstance().setPublicKey(key);
        
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.i("IAP_TEST", "IAP_TEST base64EncodedPublicKey: " + base64EncodedPublicKey);
        }
    }
    
    /*
     * returns the root directory for obb files
     */
    public static String getExpanstionDir(){
        // Directory lookup is done by Utils.
        return Utils.getExpanstionDir();
    }
    
    public static byte[] getExpansionFileData(String fileName) {
    	if(Datamanager.getInstance().isDEBUG()){
    		Log.d("EXPANSION_FILE", "EXPANSION_FILE getExpansionFileData(), fileName: " + fileName);
    	}
    	byte[] rtnData = null;

    	try {
    		if(Datamanager.getInstance().isDEBUG()){
	    		Log.d("EXPANSION_FILE", "EXPANSION_FILE 1 m_zipResourceFile: " + m_zipResourceFile);
    		}
    		
			// The zip is opened on the first call with main version 291 and patch version 0 and
			// kept for later calls.
			if(m_zipResourceFile == null){
   				m_zipResourceFile = APKExpansionSupport.getAPKExpansionZipFile( 
   						context, 291, 0);
    		}

    		if(Datamanager.getInstance().isDEBUG()){
	    		Log.d("EXPANSION_FILE", "EXPANSION_FILE 2 m_zipResourceFile: " + m_zipResourceFile);
    		}
    		
       		// Returns the whole entry as bytes, or null when the entry is missing or an I/O error
       		// is caught.
       		InputStream ips = m_zipResourceFile.getInputStream(fileName);
       		
       		if(ips!=null){
				int readCount = 0;
				byte[] buffer = new byte[4096];
				
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				// Copies the whole entry in 4096-byte chunks, since one read may return fewer
				// bytes than the entry holds. The stream is closed after the copy, also when a read
				// fails.
				try {
					while ((readCount = ips.read(buffer)) != -1) {
						byteOutputStream.write(buffer, 0, readCount);
					}
				} finally {
					ips.close();
				}
				rtnData = byteOutputStream.toByteArray();
				return rtnData;
       		}    		
		} catch (IOException e) {
			e.printStackTrace();
		}
        return rtnData;
    }
    
    /*
     * 매개변수로 들어온 Unicode String 값을 잘라서 넘겨준다
     */
    public static String getShotString(String pszString, int pSize)
    {
        String rtn = pszString;
        
        // Cuts to the first pSize UTF-16 units, for example "abcdef" with 4 gives "abcd"; shorter
        // strings come back unchanged.
        if(pszString.length() > pSize)
        {
            rtn = pszString.substring(0, pSize);
        }
        
        if(Datamanager.getInstance().isDEBUG()){
            Log.d("CHAT_DECODE", " getShotString() rtn: " + rtn);
        }
        return rtn;
    }
    
    /*
     * 매개변수로 들어온 Unicode String 값을 encoding해서 넘겨준다
     */
    public static String stringByAddingPercentEscapesUsingEncoding(String pszString)
    {
        String encoded = pszString;
        try {
            // Form encoding: a space becomes "+" and & becomes %26, for example "a b&c" gives
            // "a+b%26c". On failure the input is returned unchanged.
            encoded = URLEncoder.encode(pszString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return encoded;
    }
    
    /*
     * 매개변수로 들어온 Unicode String 값을 decode해서 넘겨준다
     */
    public static String decodeString(String pszString)
    {
        String decoded = pszString;
        
        try {
            // Reverses form encoding, for example "a+b%26c" gives "a b&c". On failure the input is
            // returned unchanged.
            decoded = URLDecoder.decode(pszString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        if(Datamanager.getInstance().isDEBUG()){
            Log.d("CHAT_DECODE", "decodeString() decoded: " + decoded);
        }
        
        return decoded;
    }
    
    public static void setVerifyURL2(String pszString)
    {
        // URL for the second verification step, read by verifyPurchaseURL2.
        Datamanager.getInstance().setVerifyURL2(pszString);
    }
    public static void setVerifyURL3(String pszString)
    {
        // URL for sendPurchaseResult; until it is set, that method sends nothing.
        Datamanager.getInstance().setVerifyURL3(pszString);
    }
    public static void addConsumeList(String pszString)
    {
        // Each added order id also posts what 47, the same message iapQueryInventory sends.
        Datamanager.getInstance().addConsumeList(pszString);
        
        Message msg = new Message();
        msg.what = 47;
        handler.sendMessage(msg);
    }
    
    public static void cancelLocalNotification(int notiType, long cityID)
    {
        Message msg = new Message();
        msg.arg1 = notiType;
        // The city id is boxed as Long, matching the cast in the remove case.
        msg.obj = cityID;
        msg.what = DataConstants.HANDLER_REMOVE_LOCAL_MESSAGE;
        handler.sendMessage(msg);
       
    }
    /*
     * strMsg : 푸시 메시지로 보여질 스트링
     * nRemainTimeSec : 푸시 노티가 날라가는 시간 ( 단위초 ), 현재 시간 + nRemainTimeSec 후에 날라간다 (diff)
     * nType : 도시에서 짓고 있는 건물일 경우 부여하는 것으로 건물 ID가 부여된다.(getBuildCityID)
     * bOnlyBackground : 백그라운드 상태일 경우에만 노티 등록 및 취소를 하도록 한다. ( home 버튼을 누를 경우 true, go버튼을 누를 경우 false )
     * bRemoveGoBack : go back 버튼 클릭시 ture, 일 경우 지우고, 등록 ( 아닐경우엔 등록만 - 이미 등록된 것을 지우지 않고 추가 등록만 한다 )
     * bRepeat : 반복적으로 노티 요청을 할 경우, true 값을 셋팅
     * nRepeatCount : 반복적으로 요청 할 횟수 1이면 그냥 1번 요청하는거임.
     */
    public static void registLocalNotification(String strMsg, String keyValue, long nRemainTimeSec, int nType,
        boolean bOnlyBackground, boolean bRemoveGoBack, boolean bRepeat, int nRepeatCount)
    {
        // The notification title is always the app name.
        String title = Datamanager.getInstance().getAppName();
    	
    	// With bRepeat and more than one repetition, one request per repetition is posted with
    	// delays 1, 2, … n times nRemainTimeSec, for example 3 repeats of 60 s give 60, 120 and
    	// 180 s; all use the same keyValue. Otherwise a single request uses the given delay.
    	if(bRepeat)
    	{
    		if(nRepeatCount <= 1)
    		{
    			Message msg = new Message();   	
    	    	// The delay stays a long, boxed as Long, matching the (long) cast in the handler
    	    	// case.
    	    	Object[] objs = {nType, keyValue, title, strMsg, nRemainTimeSec};
    	    	msg.obj = objs;
    	    	msg.what = DataConstants.HANDLER_ADD_MESSAGE;
    	    	handler.sendMessage(msg);
    		}
    		else
    		{
    			for(int i=1; i<= nRepeatCount; i++)
    			{
        			Message msg = new Message();   	
        	    	Object[] objs = {nType, keyValue, title, strMsg, i*nRemainTimeSec};
        	    	msg.obj = objs;
        	    	msg.what = DataConstants.HANDLER_ADD_MESSAGE;
        	    	handler.sendMessage(msg);
    			}
    		}
    	}
    	else
    	{
	    	Message msg = new Message();   	
	    	Object[] objs = {nType, keyValue, title, strMsg, nRemainTimeSec};
	    	msg.obj = objs;
	    	msg.what = DataConstants.HANDLER_ADD_MESSAGE;
	    	handler.sendMessage(msg);
    	}
    }
    public static String getTimeZoneTime(String timeZone, long milliseconds)
    {
        // Formats the instant in the named zone as yyyyMMddHHmmss and returns a JSON object with
        // the hour and minute keys. For example 0 ms in "UTC" gives hour 0 and minute 0; an
        // unknown zone id falls back to GMT, as TimeZone.getTimeZone does.
        Date date = new Date(milliseconds);
        
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    	
    	  TimeZone tz = TimeZone.getTimeZone(timeZone);  // TimeZone은 시간대(UTC 포함)이다.
    	  
    	// 시간을 설정한다.
    	df.setTimeZone(tz);
        
    	String timeData = df.format(date);
    	// Characters 8 to 9 of the formatted text are the hour and 10 to 11 the minute.
    	int hourOfDay = Integer.valueOf( timeData.substring(8, 10) );
    	int minute = Integer.valueOf( timeData.substring(10, 12) );
            
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("hour", hourOfDay);
            jsonData.put("minute", minute);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
    	return jsonData.toString(); 
    }
    
    public static long getTimeZoneMillisecond(String timeZone)
    {
        // Reads the wall-clock fields of now in the named zone and rebuilds them in a Calendar in
        // the device's default zone, so the result is shifted by the offset difference. For
        // example with the device in UTC and the zone "GMT+09:00", the result is about 32,400,000
        // ms (9 hours) after the current time.
        Date date = new Date();
        
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    	
    	  TimeZone tz = TimeZone.getTimeZone(timeZone);  // TimeZone은 시간대(UTC 포함)이다.

    	// 시간을 설정한다.
    	df.setTimeZone(tz);
        
    	String timeData = df.format(date);
    	if(Datamanager.getInstance().isDEBUG())
    	    Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() timeData: " + timeData);
    	
        int year = Integer.valueOf(timeData.substring(0, 4));
        int month = Integer.valueOf(timeData.substring(4, 6));
        int day = Integer.valueOf(timeData.substring(6, 8));
        int hourOfDay = Integer.valueOf(timeData.substring(8, 10));
        int minute = Integer.valueOf(timeData.substring(10, 12));
        int second = Integer.valueOf(timeData.substring(12, 14));
        
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() year: " + year);
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() month: " + month);
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() day: " + day);
            
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() hourOfDay: " + hourOfDay);
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() minute: " + minute);
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() second: " + second);
            
        }
        
    	Calendar cal = Calendar.getInstance();
    	// Calendar months start at 0, hence month-1.
    	cal.set(year, month-1, day, hourOfDay, minute, second);
    	// Milliseconds are zeroed, so the result is always a whole second.
    	cal.set(Calendar.MILLISECOND, 0);
    	
    	if(Datamanager.getInstance().isDEBUG())
    	{
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() cal.getTimeInMillis(): " + cal.getTimeInMillis());
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() System.currentTimeMillis(): " + System.currentTimeMillis());
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() cal.getTimeInMillis()/1000: " + cal.getTimeInMillis()/1000);
            
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() cal.getTime().toString(): " + cal.getTime().toString());
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() cal.getTime().getTime(): " + cal.getTime().getTime());
            
            long millis = cal.getTimeInMillis();
            Date tmpDate = new Date(millis);
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() tmpDate: " + df.format(tmpDate));
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() millis: " + millis);
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() tmpDate.getTime(): " + tmpDate.getTime());
    	}
    	
    	return cal.getTimeInMillis(); 
    }
    
    public static String getLocalTimeZoneTime(long milliseconds)
    {
        // Same as getTimeZoneTime but in the device's default zone.
        Date date = new Date();
        date.setTime(milliseconds);
        
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
  	  	TimeZone tz = TimeZone.getDefault();  // TimeZone은 시간대(UTC 포함)이다.
    	
    	// 시간을 설정한다.
    	df.setTimeZone(tz);
        
    	String timeData = df.format(date);
    	if(Datamanager.getInstance().isDEBUG())
    	    Log.d("TIME_ZONE", "TIME_ZONE getLocalTimeZoneTime() timeData: " + timeData);
    	
      	int hourOfDay = Integer.valueOf( timeData.substring(8, 10) );
      	int minute = Integer.valueOf( timeData.substring(10, 12) );
      	
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() hourOfDay: " + hourOfDay);
            Log.d("TIME_ZONE", "TIME_ZONE getTimeZoneMillisecond() minute: " + minute);
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("hour", hourOfDay);
            jsonData.put("minute", minute);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
        if(Datamanager.getInstance().isDEBUG())
            Log.d("TIME_ZONE", "TIME_ZONE getLocalTimeZoneTime() ZoneName: " + tz.getDisplayName() + ", jsonData: " + jsonData.toString());
        
    	return jsonData.toString(); 
    }
    // ===========================================================
    // Methods
    // ===========================================================
    
    public static String getAndroidID()
    {
        ContentResolver contentResolver = Datamanager.getInstance().getContentResolver();
        
        // The Android ID is read through the content resolver stored in onCreate.
        return Utils.getAndroidID(contentResolver);
    }
    
    
    public static void loadThumbnail(String imageURL, String userID){
        Message msg = new Message();
        // Order fixed by the thumbnail case: image URL, user id.
        Object[] objs = {imageURL, userID};   
        msg.obj = objs;
        msg.what = DataConstants.HANDLER_FACEBOOK_LOAD_THUMBNAIL;
        handler.sendMessage(msg);
    }
    
    /**
     * On its own thread, fetches the image; a non-200 status is only logged and the body is still
     * decoded. Only a decodable bitmap is posted, paired with userID; any exception aborts the
     * request and logs. The client is closed in every case.
     */
    static void downloadBitmap(final String url, final String userID) {
        // AndroidHttpClient is not allowed to be used from the main thread
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
                final HttpGet getRequest = new HttpGet(url);

                try {
                    HttpResponse response = client.execute(getRequest);
                    final int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode != HttpStatus.SC_OK) { 
                        Log.w("FACEBOOK", "FACEBOOK Error " + statusCode + " while retrieving bitmap from " + url); 
                    }
                    
                    final HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = entity.getContent(); 
                            final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            
                            if(bitmap != null){
                                Message msg = new Message();
                                Object[] objs = {userID, bitmap};   
                                msg.obj = objs;
                                msg.what = DataConstants.HANDLER_FACEBOOK_ON_LOAD_THUMBNAIL;
                                handler.sendMessage(msg);
                            }
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();  
                            }
                            // The input stream is closed and the entity consumed even when
                            // decoding fails.
                            entity.consumeContent();
                        }
                    }
                } catch (Exception e) {
                    getRequest.abort();
                    Log.e("FACEBOOK", "FACEBOOK Error while retrieving bitmap from " + url);
                } finally {
                    if (client != null) {
                        client.close();
                    }
                }
            }
        });
        th.start();
    }
    
    public static void loadthumbnail_ForInvite(String imageURL, String userID){
        Message msg = new Message();
        Object[] objs = {imageURL, userID};   
        msg.obj = objs;
        // The handler treats this kind the same as loadThumbnail.
        msg.what = DataConstants.HANDLER_FACEBOOK_LOAD_THUMBNAIL_FOR_INVITE;
        handler.sendMessage(msg);
    }
    
    public static void sendRequest(String action, long friendID, String giftMessage){
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.i("FACEBOOK", "FACEBOOK sendRequest(), action: " + action);
            Log.i("FACEBOOK", "FACEBOOK sendRequest(), friendID: " + friendID);
            Log.i("FACEBOOK", "FACEBOOK sendRequest(), giftMessage: " + giftMessage);
        }
        
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_FACEBOOK_SEND_REQUEST;
        // The friend id is boxed as Long, matching the handler's cast.
        Object[] objs = {action, friendID, giftMessage};   
        msg.obj = objs;
        
        handler.sendMessage(msg);
    }
    
    public static void notificationGet(String requestid, int nGiftNum, int nAppRequestCase){
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.i("FACEBOOK", "FACEBOOK notificationGet(), nGiftNum: " + nGiftNum);
            Log.i("FACEBOOK", "FACEBOOK notificationGet(), nAppRequestCase: " + nAppRequestCase);
        }
        
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_FACEBOOK_NOTIFICATION_GET;
        
        // arg1 and arg2 are sent back unchanged with the reply.
        msg.arg1 = nGiftNum;
        msg.arg2 = nAppRequestCase;
        msg.obj = requestid;
        
        handler.sendMessage(msg);
    }
    
    public static void notificationClear(String requestid){
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.i("FACEBOOK", "FACEBOOK notificationClear(), requestid: " + requestid);
        }
        
        Message msg = new Message();
        // Variant without a gift index; its callback reports only the error code.
        msg.what = DataConstants.HANDLER_FACEBOOK_NOTIFICATION_CLEAR;
        msg.obj = requestid;
        handler.sendMessage(msg);
    }
    
    public static void notificationClear(String requestid, int nGiftIndex){
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.i("FACEBOOK", "FACEBOOK notificationClear(), requestid: " + requestid);
            Log.i("FACEBOOK", "FACEBOOK notificationClear(), nGiftIndex: " + nGiftIndex);
        }
        
        Message msg = new Message();
        // The gift index travels in arg1 and returns with the result.
        msg.what = DataConstants.HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX;
        msg.arg1 = nGiftIndex;
        
        msg.obj = requestid;
        handler.sendMessage(msg);
    }
    
    private void showDialogWithoutNotificationBar(String action, Bundle params) {
        if(Datamanager.getInstance().isDEBUG())
            Log.i("FACEBOOK", "FACEBOOK showDialogWithoutNotificationBar(), action: " + action);
        
        // Shows a Facebook web dialog in full screen. An error other than a user cancel shows a
        // network-error toast; otherwise a non-empty result bundle posts its "request" value.
        WebDialog dialog = (new WebDialog.Builder(Datamanager.getInstance().getContext(), Session.getActiveSession(), action, params))
            .setOnCompleteListener(new WebDialog.OnCompleteListener(){//Facebook에서 기본 제공되는 인터페이스를 호출한다
                /*
                 * Bundle values : "request" 키에 요청 ID가 담겨 온다
                 */
                @Override
                public void onComplete(Bundle values,
                        FacebookException error) {
                    if(Datamanager.getInstance().isDEBUG())
                    {
                        if(values != null)
                            Log.i("FACEBOOK", "FACEBOOK Bundle values: " + values.toString());
                    }
                    
                    if(error != null && !(error instanceof FacebookOperationCanceledException)){
                        showToastMessage(getResources().getString(R.string.text_facebook_network_error));
                    }
                    else{
                        // A bundle whose text is "Bundle[{}]", the empty form, sends nothing.
                        if(values != null && !(values.toString().equalsIgnoreCase("Bundle[{}]"))) {                            
                            Message msg = new Message();
                            msg.what = DataConstants.HANDLER_FACEBOOK_DIALOG_COMPLETE_WITH_URL;
                            String requestID = values.getString("request");
                            msg.obj = requestID;
                            handler.sendMessage(msg);
                        }
                    }
                }

         
            }).build();
        
        Window dialog_window = dialog.getWindow();
        // Full-screen flags on the dialog window hide the status bar while it shows.
        dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        dialog.show();
    }
    
    public static void sendRequestInvite(String action, long friendID, String message){
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.i("FACEBOOK", "FACEBOOK sendRequestInvite(), action: " + action);
            Log.i("FACEBOOK", "FACEBOOK sendRequestInvite(), friendID: " + friendID);
            Log.i("FACEBOOK", "FACEBOOK sendRequestInvite(), message: " + message);
        }
        
        Message msg = new Message();
        msg.what = DataConstants.HANDLER_FACEBOOK_FB_REQUEST_INVITE;
        Object[] objs = {action, friendID, message};   
        msg.obj = objs;
          
        handler.sendMessage(msg);
    }
    
    public static void setSessionClose(){
        if(Datamanager.getInstance().isDEBUG())
            Log.i("FACEBOOK", "FACEBOOK setSessionClose()");
        
        // Needs an active session; it closes it and clears the stored token.
        Session.getActiveSession().closeAndClearTokenInformation();
    }
    
    public static int getSessionState(){
        
        // Returns the ordinal of the active session's state, or CLOSED's ordinal when there is
        // none; native code compares these numbers, so they follow SessionState's declaration
        // order.
        int rtn = SessionState.CLOSED.ordinal();
        
        if(Session.getActiveSession() == null){
            if(Datamanager.getInstance().isDEBUG())
                Log.i("FACEBOOK", "FACEBOOK getSessionState() session == null");
            
            rtn = SessionState.CLOSED.ordinal();
        }
        else{
            SessionState sessionState = Session.getActiveSession().getState();
            rtn = sessionState.ordinal();
        }
        return rtn;
    }
    
    public static boolean isFBSessionOpen(){
        boolean rtn = false;
        
        if(Session.getActiveSession() != null ){
            // Counts a session as open when its state is OPENED_TOKEN_UPDATED or isOpened() is
            // true.
            if(Session.getActiveSession().getState() == SessionState.OPENED_TOKEN_UPDATED ||
                Session.getActiveSession().isOpened()){
                rtn = true;
            }
        }
        
        if(Datamanager.getInstance().isDEBUG())
            Log.i("FACEBOOK", "FACEBOOK isFBSessionOpen() rtn: " + rtn);
        
        return rtn;
    }
    
    public static String  getFBAppID(){
		
    	// Needs an active session.
    	String  appId = Session.getActiveSession().getApplicationId();
    	if(Datamanager.getInstance().isDEBUG())
    	{
    	    Log.i("FACEBOOK", "FACEBOOK getFBAppID() appId: " + appId);
    	}
    	return appId;
    }
    
    /*
     * Facebook Feed wall에 posting 요청
     */
    public static void startForPostWithGraphPath(int nMissionID, String message, String link, String picture, String description)
    {
        Message msgGraphPath = new Message();
        // Order fixed by the post case: message, link, picture, description.
        Object[] objs = {message, link, picture, description};
        msgGraphPath.obj = objs;
        msgGraphPath.what = DataConstants.HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH;
        msgGraphPath.arg1 = nMissionID;
        handler.sendMessage(msgGraphPath);
    }
    
    /*
     * FB Graph Update를 요청하기전 먼저 요청해야하는 Permissions 요청
     */
    public static void requestMePermissions(int nShareID, int nMissionID)
    {
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.i("FACEBOOK", "FACEBOOK requestMePermissions() nShareID: " + nShareID);
            Log.i("FACEBOOK", "FACEBOOK requestMePermissions() nMissionID: " + nMissionID);
        }
        
        Message msg = new Message();
        msg.arg1 = nShareID;
        msg.arg2 = nMissionID;
        msg.what = DataConstants.HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS;
     
        // Runs the handler case directly on the caller's thread; that case only starts a worker
        // thread.
        handler.handleMessage(msg);
    }
	
		public static void requestPublishPermissions(final int nShareID,
				int nMissionID) {
			if (Datamanager.getInstance().isDEBUG()) {
				Log.i("FACEBOOK", "FACEBOOK requestPublishPermissions() nShareID: " + nShareID);
				Log.i("FACEBOOK", "FACEBOOK requestPublishPermissions() nMissionID: " + nMissionID);
			}

			Message msg = new Message();
			msg.arg1 = nShareID;
			msg.arg2 = nMissionID;
			msg.what = DataConstants.HANDLER_FACEBOOK_REQUEST_PUBLISH_PERMISSIONS;
			// Direct call, so the session swap and the permission request start on the caller's
			// thread.
			handler.handleMessage(msg);
		}

		public static void requestPermissions() {
			if (Datamanager.getInstance().isDEBUG()) {
				Log.i("FACEBOOK", "FACEBOOK requestPermissions()");
			}
			Message msg = new Message();
			msg.what = DataConstants.HANDLER_FACEBOOK_REQUEST_PERMISSIONS;
			// Direct call, like requestPublishPermissions but without ids or the pending flag.
			handler.handleMessage(msg);
		}

		public static void openActiveSessionWithPermissions(boolean allowLoginUI) {
			if (Datamanager.getInstance().isDEBUG()) {
				Log.i("FACEBOOK", "FACEBOOK openActiveSessionWithPermissions() allowLoginUI: " + allowLoginUI);
			}
			Message msg = new Message();
			msg.arg1 = allowLoginUI ? 1 : 0;
			msg.what = DataConstants.HANDLER_FACEBOOK_OPEN_ACTIVE_SESSION;
			// Direct call, so fb_openActiveSessionWithPermissions runs on the caller's thread.
			handler.handleMessage(msg);
		}

		void fb_openActiveSessionWithPermissions(boolean allowLoginUI) {
			Session session = Session.getActiveSession();
			if (Datamanager.getInstance().isDEBUG()) {
				Log.d("FACEBOOK", "FACEBOOK fb_openActiveSessionWithPermissions() allowLoginUI: " + allowLoginUI + " session=" + session);
			}
			// An already opened session is left as it is. Otherwise a new session becomes active:
			// with login UI it opens for read with SSO and web fallback; without UI it opens only
			// when a cached token was loaded, reusing that token. In any other state nothing more
			// happens and the game gets no callback.
			if (session == null || !session.isOpened()) {
				session = new Session(getApplicationContext());

				Session.setActiveSession(session);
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
			// The query string goes in obj and the case number in arg1.
			msg.obj = q;		
			msg.what = DataConstants.HANDLER_FACEBOOK_FB_REQUEST_FRIEND_LIST;	
			handler.sendMessage(msg);
		}

		public static void getFBRequestFriendListURL(final int nAppRequestCase, final String q) {
			
			// On a new thread, builds the fql query URL with query and token URL-encoded and GETs
			// it with 10-second timeouts. It posts arg2 0 with the unicode-decoded body, 1 when
			// encoding fails, and 2 when the request fails. No message is posted when the response
			// has no body.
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
						msg.what = DataConstants.HANDLER_FACEBOOK_ON_FB_REQUEST_FRIEND_LIST;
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
						// The debug log cuts the URL at its last "&access_token=" so the token is
						// not written out.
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
							
							String decodedJson = Utils.uinicodeDecode(jsonData);
				
							if (Datamanager.getInstance().isDEBUG()) {
								Log.i("FACEBOOK", "FACEBOOK nAppRequestCase: " + nAppRequestCase);
								Log.i("FACEBOOK", "FACEBOOK jsonData: " + decodedJson);
							}
							
							Message msg = new Message();
							msg.what = DataConstants.HANDLER_FACEBOOK_ON_FB_REQUEST_FRIEND_LIST;
							msg.arg1 = nAppRequestCase;
							msg.arg2 = 0;
							msg.obj = decodedJson;						
							handler.sendMessage(msg);
						}						
					} catch (Exception e) {
						e.printStackTrace();						
			
						Message msg = new Message();
						msg.what = DataConstants.HANDLER_FACEBOOK_ON_FB_REQUEST_FRIEND_LIST;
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
			
			msg.what = DataConstants.HANDLER_FACEBOOK_FB_REQUEST_APP_REQUEST_LIST;
			handler.sendMessage(msg);
		}

		public static void getFBRequestAppRequestListURL(final int nAppRequestCase, final String q) {

			if (Datamanager.getInstance().isDEBUG()) {
				Log.d("FACEBOOK", "FACEBOOK getFBRequestAppRequestListURL() nAppRequestCase: " + nAppRequestCase);
				Log.d("FACEBOOK", "FACEBOOK getFBRequestAppRequestListURL() q: " + q);
			}

			// Same as the friend-list request, except the body is not unicode-decoded and embedded
			// JSON strings are turned into arrays as in the notification-get case.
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
						msg.what = DataConstants.HANDLER_FACEBOOK_ON_FB_REQUEST_APP_REQUEST_LIST;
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
							jsonData = jsonData.replace("}\"", "}]");
							jsonData = jsonData.replace("\\", "");
							if (Datamanager.getInstance().isDEBUG()) {
								Log.i("FACEBOOK", "FACEBOOK jsonData: " + jsonData);
							}
																			

							Message msg = new Message();
							msg.what = DataConstants.HANDLER_FACEBOOK_ON_FB_REQUEST_APP_REQUEST_LIST;
							msg.arg1 = nAppRequestCase;
							msg.arg2 = 0;
							msg.obj = jsonData;						
							handler.sendMessage(msg);
						}						
					} catch (Exception e) {
						e.printStackTrace();						
			
						Message msg = new Message();
						msg.what = DataConstants.HANDLER_FACEBOOK_ON_FB_REQUEST_APP_REQUEST_LIST;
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
		// Capitalizing is done by Utils.
		return Utils.capitalizedString(str);
	}

	public static String getAppName(){
		return  Datamanager.getInstance().getAppName();
	}

	public static String getLocaleCountryCode() {
		 // Country code of the default locale, which may be empty.
		 return Locale.getDefault().getCountry();
	}

	public static boolean playIncentivizedAd(String userID)
	{
		// Plays an incentivized ad tagged with userID, without a close button and with sound, only
		// when one is cached; returns false otherwise so the game can react at once.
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
		// The parameter is used as the Tapjoy user id by the offers case.
		msg.what = DataConstants.HANDLER_SHOW_OFFERS;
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

		// The app exits right after starting the browser.
		exitApp();
	}

	public void openURLWithOutAppKillBrowser (String url) {

		if (Datamanager.getInstance().isDEBUG())
			Log.i(WEB_VIEW_TAG, "openURLWithOutAppKillBrowser() url: [" + url + "]");

		Intent intent = null;
		// The URL is used as given, so it must carry its own scheme.
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Cocos2dxActivity.this.startActivity(intent);
	}
	public void setProgressLayout (RelativeLayout progressBarLayout) {

		if (Datamanager.getInstance().isDEBUG()) {
			if (progressBarLayout == null) {
				if (Datamanager.getInstance().isDEBUG())
					Log.e("error", "progressBarLayout is null ==========================");
			}
		}
		// The layout starts hidden; the show and dismiss progress cases change it.
		progressLayout = progressBarLayout;
		progressLayout.setVisibility(View.GONE);
	}
	public RelativeLayout getProgressLayout() {
		return progressLayout;
	}
	public void setProgressImageLayout(RelativeLayout progressBarLayout) {

		if (Datamanager.getInstance().isDEBUG()) {
			if (progressBarLayout == null) {
				if (Datamanager.getInstance().isDEBUG())
					Log.e("error", "progressBarLayout is null ==========================");
			}
		}
		// Same as setProgressLayout, for the image loader layout.
		progressImageLayout = progressBarLayout;
		progressImageLayout.setVisibility(View.GONE);
	}

	public RelativeLayout getProgressImageLayout() {
		return progressImageLayout;
	}

	public AlertDialog exitPopup () {

		// YES ends the app through requestKillApplication, NO only closes the dialog, and a touch
		// outside does not close it.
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
					// Every key-down except Back, Home and the volume keys is consumed, so only
					// those reach the system while the dialog shows.
					if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_HOME)  // 하드웨어 백버튼제외
							&& (keyCode != KeyEvent.KEYCODE_VOLUME_UP) && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)){ // 볼륨부분 제외
						return true;  // 재정의한 키로 입력된 키값은 다른 리스너에 전달하지 않는다. 따라서, 시스템 리스너에 전달되지 않는다.
					}
				}
				return false;
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void requestKillApplication() {
		exitApp();
	}

	private void exitApp ()
	{

		// The billing helper is disposed and cleared first.
		if (mHelper != null){
			mHelper.dispose();
		}
		mHelper = null;
		int nSdkVersion = android.os.Build.VERSION.SDK_INT;

		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Below FROYO it only asks the system to kill background processes of this package. From
		// FROYO on it sets RESULT_OK with extra data=1, finishes, moves the task back and kills
		// its own process.
		if (nSdkVersion < android.os.Build.VERSION_CODES.FROYO)
		{
			manager.killBackgroundProcesses(getPackageName( ));
		}
		else
		{
			Bundle extra = new Bundle();
			extra.putInt("data", 1) ;
			Intent intent = new Intent();
			intent.putExtras(extra);

			setResult(RESULT_OK, intent);
			finish();

			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void registerNetWorkChangeMonitorRecevier () {
		// Registers only once, for connectivity and Wi-Fi state changes; later calls do nothing
		// while the receiver exists.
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
		// On a worker thread, Datamanager removes the stored keys of this type and city and
		// returns their message indexes. Each alarm is cancelled by rebuilding the same action
		// with that index as request code, which matches the PendingIntent addAlarm made, because
		// extras do not count in the match.
		Thread td = new Thread(new Runnable() {
			@Override
			public void run() {
				Context tmpContext = getApplicationContext();
				ArrayList<Integer> removeMsgIndexLists = Datamanager.getInstance().removeGcmMsgKeyWithNotiType(tmpContext, notiType, cityID);
				int dataCount = removeMsgIndexLists.size();
				if(dataCount != 0){
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					for(int i = 0 ; i < dataCount ; i++){
						int msgIndex = removeMsgIndexLists.get(i);
						String packageName = Datamanager.getInstance().getPackageName();
						Intent intent = new Intent(packageName + ".LocalNotification");
						PendingIntent pi = PendingIntent.getBroadcast
								(Datamanager.getInstance().getContext(), msgIndex,
										intent, 0);
						alarmManager.cancel(pi);
					}
				}
			}
		});

		td.start();

	}

	public void addAlarm(final int nType, final String keyValue, final String title, final String message, final long when) {
		if( Datamanager.getInstance().isDEBUG()) {
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() =============================");
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() nType: " + nType);
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() keyValue: " + keyValue);
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() title: " + title);
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() message: " + message);
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() when: " + when);
		}

		// On a worker thread, looks up the message index stored for keyValue. A new key gets a
		// fresh index and an RTC alarm at now + when ms, which does not wake the device. An
		// existing key reuses its index, so its earlier alarm is replaced rather than a second one
		// added.
		Thread td = new Thread(new Runnable() {
			@Override
			public void run() {
				Context tmpContext = getApplicationContext();
				int msgIndex = Datamanager.getInstance().getGcmMsgKey(tmpContext, keyValue);

				// keyValue is "<type>:<cityID>..."
				String[] keyInfo = keyValue.split(":");
				String cityID = null;
				// A key without a colon stores a null city id; for example "3:120" gives "120" and
				// "3" gives null.
				if (keyInfo != null && keyInfo.length >= 2) {
					cityID = keyInfo[1];
				}

				if( Datamanager.getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() msgIndex: " + msgIndex);

				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

				if (msgIndex == -1) {
					// A new index is reserved and stored with the key before the alarm is set.
					msgIndex = Datamanager.getInstance().addMsgIndex(tmpContext, 1);
					if( Datamanager.getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() msgIndex: " + msgIndex);

					String packageName = Datamanager.getInstance().getPackageName();
					Intent intent = new Intent(packageName + ".LocalNotification");
					intent.putExtra("keyValue", keyValue);
					intent.putExtra("msgIndex", msgIndex);
					intent.putExtra("title", title);
					intent.putExtra("message", message);
					PendingIntent pi = PendingIntent.getBroadcast(Datamanager.getInstance().getContext(), msgIndex, intent, 0);

					Datamanager.getInstance().addGcmMsgKey(tmpContext, keyValue, msgIndex, nType, cityID);
					alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + when, pi);
				} else {
					// an alarm for this key already exists: reschedule it
					String packageName = Datamanager.getInstance().getPackageName();
					Intent intent = new Intent(packageName + ".LocalNotification");
					intent.putExtra("keyValue", keyValue);
					intent.putExtra("msgIndex", msgIndex);
					intent.putExtra("title", title);
					intent.putExtra("message", message);
					// Intent matching ignores extras, so the same action and request code msgIndex
					// return the PendingIntent created earlier for this key, which cancel() finds
					// the old alarm by. FLAG_UPDATE_CURRENT puts the new extras into it.
					PendingIntent pi = PendingIntent.getBroadcast(Datamanager.getInstance().getContext(), msgIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					alarmManager.cancel(pi);
					Datamanager.getInstance().addGcmMsgKey(tmpContext, keyValue, msgIndex, nType, cityID);
					alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + when, pi);
					Datamanager.getInstance().removeGcmMsgKey(tmpContext, keyValue);
					Datamanager.getInstance().addGcmMsgKey(tmpContext, keyValue, msgIndex, nType, cityID);
				}
			}
		});
		td.start();
	}
	
	public static void gsShowLeaderboard() {
		// The spinner is shown before the leaderboard request is queued.
		setLoadingProgress(1);
		Message msg = new Message();
		msg.what = DataConstants.HANDLER_GS_SHOW_LEADERBOARD;
		handler.sendMessage(msg);
	}

	public static void gsSubmitScore(String leaderBoard_id, int score) {
		Message msg = new Message();
		msg.what = DataConstants.HANDLER_GS_SUBMIT_SCORE;
		// The score is boxed as Integer, matching the (int) cast in the handler.
		Object[] objs = { leaderBoard_id, score };
		msg.obj = objs;
		handler.sendMessage(msg);
	}

	public static void gsShowAchievement() {
		// The spinner is shown before the achievement screen request.
		setLoadingProgress(1);
		Message msg = new Message();
		msg.what = DataConstants.HANDLER_GS_SHOW_ACHIEVEMENT;
		handler.sendMessage(msg);
	}

	public static void gsUnlockAchievement(String achievement_id) {
		Message msg = new Message();
		msg.what = DataConstants.HANDLER_GS_UNLOCK_ACHIEVEMENT;
		msg.obj = achievement_id;
		handler.sendMessage(msg);
	}
	
	public static void setLogLevel(int logLevel) {
		// Sets the level that sendDebugCall checks; 0 or less turns those calls off.
		Datamanager.getInstance().setLogLevel(logLevel);
	}
	
	
	
	public static boolean gsIsLoginUserCanceled(){
		// Reads the cancelled flag that the activity result and gsLogOut set.
		return Datamanager.getInstance().isActivityResultLoginUserCanceled();
	}
	
	
	public static boolean gsIsLogin(){
		boolean rtn = false;
		
		// Needs onCreate to have set mGameActivity; true only when signed in and the client is
		// connected.
		if(mGameActivity.isSignedIn() == true
				&& mGamesClient != null
				&& mGamesClient.isConnected())
		{
			rtn = true;
		}
		
		if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE gsIsLogin() rtn: " + rtn );
		return rtn;
	}
	
	public static void gsSetUserCanceled(boolean value){
		Datamanager.getInstance().setActivityResultLoginUserCanceled(value);
	}
	
	public static void gsLogin(){
		if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE gsLogin() isActivityResultLoginUserCanceled: " + Datamanager.getInstance().isActivityResultLoginUserCanceled() );
		
		// Asks for sign-in only while no failure has been counted and the user has not cancelled;
		// gsReLogin resets both and always asks.
		if( Datamanager.getInstance().getLoginFailCount() <= 0
				&& Datamanager.getInstance().isActivityResultLoginUserCanceled() == false ){
			
			Datamanager.getInstance().setActivityResultLoginUserCanceled(false);
			Message msg = new Message();
			msg.what = DataConstants.HANDLER_GS_BEGIN_USER_INITATED_SIGNIN;
			handler.sendMessage(msg);
		}
	}
	
	public static void gsReLogin(){
		Datamanager.getInstance().resetLoginFailCount();
		Datamanager.getInstance().setActivityResultLoginUserCanceled(false);
		
		Message msg = new Message();
		msg.what = DataConstants.HANDLER_GS_BEGIN_USER_INITATED_SIGNIN;
		handler.sendMessage(msg);
	}
	
	public static void gsLogOut(){
		// Sets cancelled first so gsLogin does not sign in again on its own, then queues the
		// sign-out and a cancel notice in that order.
		Datamanager.getInstance().setActivityResultLoginUserCanceled(true);
		
		Message signOutMsg = new Message();
		signOutMsg.what = DataConstants.HANDLER_GS_SIGN_OUT;
		handler.sendMessage(signOutMsg);
		
		Message msg = new Message();
		msg.what = DataConstants.HANDLER_GS_ON_CANCELLED;
		handler.sendMessage(msg);
	}
	
	
	@Override
	public void onSignInFailed() {
		if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE onSignInFailed()");
		
		// When the native log base URL is non-empty, a ping to base + "GoogleLoginFailed.php" is
		// sent.
		String baseURL = nativeGetLogBaseURL();
		if( baseURL.equalsIgnoreCase("") == false )
		{
			sendDebugCall(baseURL + "GoogleLoginFailed.php", null);
		}
		
		// Each failure raises the count, which blocks gsLogin and the 10002 retry until it is
		// reset.
		Datamanager.getInstance().addLoginFailCount();
	}

	@Override
	public void onSignInSucceeded() {
		if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE onSignInSucceeded()");
		
		String baseURL = nativeGetLogBaseURL();
		if( baseURL.equalsIgnoreCase("") == false )
		{
			sendDebugCall(baseURL + "GoogleLoginSucceeded.php", null);
		}
		
		// Success clears the cancelled flag and the failure count, so gsLogin works again.
		Datamanager.getInstance().setActivityResultLoginUserCanceled(false);
		Datamanager.getInstance().resetLoginFailCount();
	}

	static void gsLoadAchievements() {

		// Builds a JSON array with id and type for each achievement, adding currentSteps and
		// totalSteps for incremental ones, closes the buffer and posts the text. When disconnected
		// the listener is stored and connect() replays it.
		OnAchievementsLoadedListener loadedListener = new OnAchievementsLoadedListener() {
			@Override
			public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("GAME_SERVICE", "GAME_SERVICE onAchievementsLoaded() ==================");

				JSONArray jsonData = new JSONArray();
				int bufferCount = buffer.getCount();

				try {
					for (int i = 0; i < bufferCount; i++) {
						Achievement achievement = buffer.get(i);
						JSONObject item = new JSONObject();
						item.put("id", achievement.getAchievementId());
						item.put("type", achievement.getType());

						if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
							item.put("currentSteps", achievement.getCurrentSteps());
							item.put("totalSteps", achievement.getTotalSteps());
						}
						jsonData.put(item);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				buffer.close();

				Message msg = new Message();
				msg.what = DataConstants.HANDLER_GS_ON_ACHIEVEMENTS_LOADED;
				msg.obj = jsonData.toString();
				handler.sendMessage(msg);
			}
		};

		if (mGamesClient != null && mGamesClient.isConnected()) {
			mGamesClient.loadAchievements(loadedListener);
		} else {
			if (mGamesClient != null) {

				Object[] objs = { loadedListener };
				Datamanager.getInstance().setGameServiceObjects(objs);
				Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_ACHIEVEMENTS_LOADED_LISTENER);

				mGamesClient.connect();
			}
		}
	}
	
	static void gsLoadAchievementWithID(final String achievementID) {
		// Finds the incremental achievement with this id and reports its progress as a whole
		// percentage, rounded down: for example 3 of 7 steps gives 42. Other types and unknown ids
		// report nothing.
		OnAchievementsLoadedListener loadedListener = new OnAchievementsLoadedListener() {

			@Override
			public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {

				int bufferCount = buffer.getCount();

				for (int i = 0; i < bufferCount; i++) {
					Achievement achievement = buffer.get(i);
					int type = achievement.getType();
					int currentSteps = 0;
					int totalSteps = 0;
					
					if (type == Achievement.TYPE_INCREMENTAL) {
						currentSteps = achievement.getCurrentSteps();
						totalSteps = achievement.getTotalSteps();
					}

					String achievementId = achievement.getAchievementId();
					if (type == Achievement.TYPE_INCREMENTAL && achievementId.equalsIgnoreCase(achievementID)) {
						int percentComplete = 0;
						
						if( currentSteps > 0 ){
							percentComplete = (int) ( ((float)currentSteps / (float)totalSteps) * 100f );
						}
						
						if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE gsLoadAchievementWithID() ==================");
						if( Datamanager.getInstance().isDEBUG()) Log.i("GAME_SERVICE", "GAME_SERVICE percentComplete: " + percentComplete + "%");
						
						Message msg = new Message();
						msg.what = DataConstants.HANDLER_GS_ON_ACHIEVEMENT_REPORTED;
						Object[] objs = { achievementId, percentComplete };
						msg.obj = objs;
						handler.sendMessage(msg);
						
						break;
					}
				}
				buffer.close();

			}
		};

		if (mGamesClient != null && mGamesClient.isConnected()) {
			mGamesClient.loadAchievements(loadedListener);
		} else {
			if (mGamesClient != null) {
				Object[] objs = { loadedListener };
				Datamanager.getInstance().setGameServiceObjects(objs);
				Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_ACHIEVEMENTS_LOADED_LISTENER);

				mGamesClient.connect();
			}
		}
	}

	public static void gsIncrementAchievement(final String achievement_id, final float percent) {
		// percent is used as an absolute step target: the increment is target minus current steps,
		// sent only when the current steps are below both the target and the total. For example 4
		// current steps and percent 10.7 send 6 steps (10 minus 4).
		OnAchievementsLoadedListener loadedListener = new OnAchievementsLoadedListener() {

			@Override
			public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {

				int bufferCount = buffer.getCount();

				for (int i = 0; i < bufferCount; i++) {
					Achievement achievement = buffer.get(i);
					int type = achievement.getType();
					int currentSteps = 0;
					int totalSteps = 0;
					
					if (type == Achievement.TYPE_INCREMENTAL) {
						currentSteps = achievement.getCurrentSteps();
						totalSteps = achievement.getTotalSteps();
					}

					String achievementId = achievement.getAchievementId();
					if (type == Achievement.TYPE_INCREMENTAL && achievementId.equalsIgnoreCase(achievement_id)) {
						
						if ( currentSteps < (int)percent && currentSteps < totalSteps ) {
							if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE onAchievementsLoaded()");
							if( Datamanager.getInstance().isDEBUG()) Log.w("GAME_SERVICE", "GAME_SERVICE achievement_id: " + achievement_id);
							if( Datamanager.getInstance().isDEBUG()) Log.w("GAME_SERVICE", "GAME_SERVICE currentSteps: " + currentSteps);
							if( Datamanager.getInstance().isDEBUG()) Log.w("GAME_SERVICE", "GAME_SERVICE numSteps: " + (int)percent);

							Message msg = new Message();
							msg.what = DataConstants.HANDLER_GS_INCREMENT_ACHIEVEMENT;
							msg.arg1 = (int)percent - currentSteps;
							msg.obj = achievement_id;
							handler.sendMessage(msg);
						}

						break;
					}

				}
				buffer.close();
			}
		};

		if (mGamesClient != null && mGamesClient.isConnected()) {
			mGamesClient.loadAchievements(loadedListener);
		} else {
			if (mGamesClient != null) {

				Object[] objs = { loadedListener };
				Datamanager.getInstance().setGameServiceObjects(objs);
				Datamanager.getInstance().setGameServiceStatus(DataConstants.STATUS_GS_ACHIEVEMENTS_LOADED_LISTENER);

				mGamesClient.connect();
			}

		}
	}

	public void onConnectSuccess() {
		// Both notifiers installed after a successful connect only log.
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier() {
			public void earnedTapPoints(int amount) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER earnedTapPoints()" );
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER You've just earned " + amount + " Tap Points!");
			}
		});

		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapjoyViewNotifier() {
			public void viewWillOpen(int viewType) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewWillOpen()");
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewWillOpen: " + getViewName(viewType));
			}

			public void viewWillClose(int viewType) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewWillClose()");
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewWillClose: " + getViewName(viewType));
			}

			public void viewDidOpen(int viewType) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewDidOpen()");
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewDidOpen: " + getViewName(viewType));
			}

			public void viewDidClose(int viewType) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewDidClose()");
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewDidClose: " + getViewName(viewType));
			}

		});
	}

	public void onConnectFail() {
		// A failed connect is only logged; the offers case still calls the shared Tapjoy instance.
		if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER onConnectFail()");
		if( Datamanager.getInstance().isDEBUG()) Log.e("TAPJOY_OFFER", "TAPJOY_OFFER Tapjoy connect call failed.");
	}
	
	
	public String getViewName(int type) {
		String name;
		// Unknown types become "undefinedType" and the number, for example 7 gives
		// "undefinedType7".
		switch (type) {
		case 0:
			name = "offerWallAd";
			break;
		case 1:
			name = "fullscreenAd";
			break;
		case 2:
			name = "dailyRewardAd";
			break;
		case 3:
			name = "videoAd";
			break;
		default:
			name = "undefinedType" + type;
		}

		return name;
	}
	
	
	/**
	 * nativeGetIngPurchased returns 1 while native code counts a purchase as running, as the
	 * billing listener tests.
	 */
	private static native int nativeGetIngPurchased();

	private static native String nativeGetLogBaseURL();

	private static native String nativeGetPostData();

	private static native String nativeGetPublicKey();

	private static native String nativeGetSessionLoggingURL();

	public static native String nativeGetTapJoyAppIDGoogle();

	public static native String nativeGetTapJoyAppSecretKeyGoogle();

	/**
	 * onCreate wraps both flag calls in try blocks and falls back to defaults when they throw.
	 */
	private static native boolean nativeIsDEGUG();
	
	private static native boolean nativeIsSERVICEBUILD();

	private static native void nativeSetIapResultCode(int resultCode);

	private static native void nativeSetIngPurchased(int purchased);

	/**
	 * Receives the APK path from setPackageName.
	 */
	private static native void nativeSetPaths(String path);

	class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(WEB_VIEW_TAG, "WebViewClientClass.shouldOverrideUrlLoading() url: " + url);

			// "minorevent://" links are opened in an external browser
			boolean newBrowser = false;
			if (url.startsWith("minorevent://")) {
				newBrowser = true;
				url = url.replace("minorevent://", "http://");
			}

			Log.d(WEB_VIEW_TAG, "WebViewClientClass.shouldOverrideUrlLoading() after url: " + url);

			if (newBrowser) {
				openURLWithOutAppKill(url);
				// Returns true because the browser handles this URL, not the web view.
				return true;
			} else {
				// Other links load in the same view, and true keeps the system from opening them
				// elsewhere.
				view.loadUrl(url);
				return true;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(WEB_VIEW_TAG, "WebViewClientClass.onPageFinished() url: " + url);
			super.onPageFinished(view, url);
			// Hides the spinner started in onPageStarted.
			setLoadingProgress(0);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(WEB_VIEW_TAG, "WebViewClientClass.onPageStarted() url: " + url);
			super.onPageStarted(view, url, favicon);
			setLoadingProgress(1);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.e(WEB_VIEW_TAG, "WebViewClientClass.onReceivedError() url: " + failingUrl);
			Log.e(WEB_VIEW_TAG, "WebViewClientClass.onReceivedError() errorCode: " + errorCode);
			Log.e(WEB_VIEW_TAG, "WebViewClientClass.onReceivedError() description: " + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Failed loads hide the spinner too, so it never stays on after an error.
			setLoadingProgress(0);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Log.e(WEB_VIEW_TAG, "WebViewClientClass.onReceivedSslError() error.getUrl: " + error.getUrl());
			// The default handling cancels the load on an SSL error; the spinner is hidden
			// afterwards.
			super.onReceivedSslError(view, handler, error);
			setLoadingProgress(0);
		}
	}


}
