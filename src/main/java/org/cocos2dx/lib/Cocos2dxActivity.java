package org.cocos2dx.lib;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.chartboost.sdk.Chartboost;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.google.android.gms.games.GamesClient;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.proudnet.PN_EntryClient;
import com.dalredex.roc.google.proudnet.PN_GameClient;
import com.dalredex.roc.google.receiver.NetworkChangeReceiver;
import com.dalredex.roc.iap.v3.util.IabHelper;
import com.dalredex.roc.iap.v3.util.IabResult;
import com.dalredex.roc.iap.v3.util.Purchase;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;
import java.util.List;

/**
 * Activity that hosts the game and forwards Vungle, Facebook and in-app billing results to the
 * static handler as Message objects. The handler must be set before any of these callbacks fires.
 */
public class Cocos2dxActivity extends BaseGameActivity{

	
	public final String TAG_KEYBOARD = "KEYBOARD";
	
    private static Cocos2dxMusic backgroundMusicPlayer;
    private static Cocos2dxSound soundPlayer;
    private static Cocos2dxAccelerometer accelerometer;
    private static String packageName;
    private static Context context = null;
    public static String TAG = "cocos2d-x debug info";
    public static String WEB_VIEW_TAG = "WEB_VIEW_TAG";

    private static Handler handler;

	public static boolean m_bHomeKeyDied = false;
	public static boolean m_bHomeKey = false;
	public static long m_adjustTime = 0;
	
	private static IntentFilter m_networkReceiverIntentFilter = null;
	private static NetworkChangeReceiver m_networkChangeReceiver = null;

    private static boolean accelerometerEnabled = false;
    
    
    public WebViewClient webViewClien = null;
    public WebViewClient webViewClien2 = null;
    
    public static RelativeLayout webviewLayout = null;
    public static WebView webview = null;
 
    public static RelativeLayout webviewLayout2 = null;
    public static WebView webview2 = null;
    
    public static String TAPJOY_APP_ID = null;
    public static String TAPJOY_APP_SECRET_KEY = null;
    
    public RelativeLayout framelayout = null; // webView 올릴 Layout
    
    
	/// TAG for debug info.
	final String TAG_VUNGLE = "VUNGLE";
	/// Vungle Ad Reference
	static final VunglePub vunglePub = VunglePub.getInstance();
	static boolean m_isCompletedView = false;
	
    
    private static boolean m_bGettingPermistion = false; 

    private static AlertDialog builder = null;

    private static ZipResourceFile m_zipResourceFile = null;
	
    public static PN_EntryClient entryClient;
    public static PN_GameClient gameClient;
    
    
    static String base64EncodedPublicKey = "";
    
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
        	
        	// Only the last reported value is kept; onAdEnd reads it into arg1.
        	m_isCompletedView = isCompletedView;
        }
        

        // Called each time an ad starts playing
        @Override
        public void onAdStart()
        {
        	// Reset at every ad start so a completed view from an earlier ad is not reported for
        	// this one.
        	m_isCompletedView = false;
        	
        	boolean isCachedAdAvailable = vunglePub.isCachedAdAvailable();
        	
        	if( Datamanager.getInstance().isDEBUG() )
        	{
        		Log.d( TAG_VUNGLE, "VUNGLE vungleListener.onAdStart() isCachedAdAvailable: " + isCachedAdAvailable );
        	}
        	
			// With no cached ad, message 123 is not sent, but onAdEnd still sends 124.
			if( isCachedAdAvailable == false )
    		{
    			return;
    		}
        	
			Message msg = new Message();
        	msg.what = 123;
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
            // Gives 1 only if onVideoView reported a completed view after this ad started;
            // otherwise 0.
            msg.arg1 = m_isCompletedView ? 1 : 0;
        	msg.what = 124;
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

	static GamesClient mGamesClient = null;
	
	private int m_nShareID = 0;
	private int m_nMissionID = 0;

    private RelativeLayout progressLayout = null;
    public  RelativeLayout progressImageLayout = null;
////////////////////////////////////////////////////////////////
    int REQUEST_CODE = 10001;
	  
	public static SessionState mSessionState = null;


	public static Request.GraphUserCallback mGraphUserCallback = new Request.GraphUserCallback() {
		
		@Override
		public void onCompleted(GraphUser user, Response response) {

			if( Datamanager.getInstance().isDEBUG() )
			{
				Log.d( "FACEBOOK", "FACEBOOK onCompleted()" );
			}

			// Defaults of 0 and "" mean no error, so the message is still sent when the response
			// is null or has no error.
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
			// Gives -1 when no status callback has stored a state yet.
			msg.arg1 = mSessionState != null ? mSessionState.ordinal() : -1;
			msg.arg2 = errorCode;
			
			// The receiver reads the objects in this order: fbID, userName, errorMsg. Each is ""
			// when no user or no error came back.
			Object[] objs = { fbID, userName, errorMsg };
			msg.obj = objs;
			msg.what = 81;
			
			// handleMessage runs on the calling thread instead of being queued, so message 81 is
			// handled before any session swap below.
			handler.handleMessage( msg );
			
			// on error 190 replace the active session with a fresh one
			if( errorCode == 190 )
			{
				Session.getActiveSession().removeCallback( mStatusCallBack );
				Session session = new Session( Datamanager.getInstance().getContext() );
				session.addCallback( mStatusCallBack ); 
				Session.setActiveSession( session );
			}
		}
	};

	public static Cocos2dxActivity mGameActivity = null;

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
			
			// Stored before branching so later Graph callbacks can report this state.
			mSessionState = state;
			
			if( state == SessionState.OPENED )
			{
				Session.setActiveSession( session );
				
				// While a permission request is pending, an opened session reports message 100
				// instead of fetching the user. The flag is cleared first so the next OPENED
				// fetches the user again.
				if( m_bGettingPermistion )
				{
					m_bGettingPermistion = false;
					
					int nErrorCode = 0;
					int bFoundPermission = 0;
					
					// Exactly one of the two is 1: arg2 when publish_actions was granted, arg1
					// when it was not.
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
					msg.what = 100;
					
					handler.sendMessage( msg );
				}
				else
				{
					// The result arrives in mGraphUserCallback, which sends message 81.
					Request.newMeRequest( session, mGraphUserCallback ).executeAsync();
				}
			}
			else if( state == SessionState.OPENED_TOKEN_UPDATED )
			{
				// A token update only reports a pending permission request. It never fetches the
				// user.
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
					msg.what = 100;
					
					handler.sendMessage( msg );
				}
			}
			else if( state == SessionState.CLOSED_LOGIN_FAILED )
			{
				// Both closed states clear the stored token, so the next login starts from
				// nothing.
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
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
        	if( Datamanager.getInstance().isDEBUG() )
        	{
	            Log.d("IAP_TEST", "IAP_TEST " + "----------------------------------------------------------");
	            Log.d("IAP_TEST", "IAP_TEST " + "onIabPurchaseFinished(): " + result + ", purchase: " + purchase + "result.getResponse(): " + result.getResponse());
        	}
        	
            int eCode = result.getResponse();
        	
            //isFailure는 response code가 실패인 경우에만 true를 리턴.
            if (result.isFailure()) 
            {
            	if( Datamanager.getInstance().isDEBUG() )
            	{
            		Log.e("IAP_TEST", "IAP_TEST " + "onIabPurchaseFinished(): result.getMessage()="+result.getMessage());
            	}

	    		// When nativeGetIngPurchased() returns 1, native code receives the failure code
	    		// and no message is posted for display.
	    		if( nativeGetIngPurchased() == 1 ) 
	    		{
	    			nativeSetIapResultCode( eCode );
	    			
	    			return; 
	    		}
	    		
	    		String errorString = null;

	    		// Codes 7 and -1005 have their own text; every other failure uses the generic
	    		// message.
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
	    		
	    		// The code is appended on a new line, for example "...\n(eCode=-1005)".
	    		errorString += "\n" + "(" + "eCode=" + result.getResponse() + ")";
	    		
        		Message msg = new Message();
        		msg.what = 25;
        		msg.obj = errorString;
        		handler.sendMessage( msg );
            }
            else
            {
           		// Success only passes the response code to native code. No message is sent to the
           		// handler.
           		nativeSetIapResultCode( eCode );
            }
            
           
        }
    };
    
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        public void onConsumeMultiFinished(List<Purchase> purchases,
                List<IabResult> results) 
        {
        	if( Datamanager.getInstance().isDEBUG() )
        	{
	            // The list sizes are logged before both lists are cleared below.
	            Log.d("IAP_TEST", "IAP_TEST " + "purchases.size(): " + purchases.size());
	            Log.d("IAP_TEST", "IAP_TEST " + "results.size(): " + results.size());
	            
	            Log.d("IAP_TEST", "IAP_TEST " + "purchasesListSize: " + Datamanager.getInstance().getPurchases().size() );
	            Log.d("IAP_TEST", "IAP_TEST " + "ConsumeListSize: " + Datamanager.getInstance().getConsumeList().size());
        	}

        	// Both lists are cleared whatever the individual results were, so a failed consume is
        	// not kept for a retry here.
        	Datamanager.getInstance().setPurchasesClear();
        	Datamanager.getInstance().setConsumeListClear();
   
        }
    };
    
//////////////////////////////////////////////////////////////////////////////////
	private Chartboost m_cb;


}
