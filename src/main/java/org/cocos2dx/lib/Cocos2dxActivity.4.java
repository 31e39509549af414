package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.proudnet.PN_EntryClient;
import com.dalredex.roc.google.proudnet.PN_GameClient;
import com.dalredex.roc.google.receiver.LocalNotificationReceiver;
import com.dalredex.roc.google.receiver.NetworkChangeReceiver;
import com.dalredex.roc.google.utils.Utils;
import com.tapjoy.TapjoyConnect;
import com.vungle.publisher.VunglePub;

/**
 * Activity hosting the cocos2d-x game. Its static helpers depend on static state: handler, context
 * and the two network clients must be assigned before those helpers are used.
 */
public class Cocos2dxActivity extends BaseGameActivity{
	
	public static String TAG = "cocos2d-x debug info";
    public static String WEB_VIEW_TAG = "WEB_VIEW_TAG";
    
    // BACK HOME KEY
    public static boolean m_bHomeKey = false;
    
    //네트워크
	private static IntentFilter m_networkReceiverIntentFilter = null;
	private static NetworkChangeReceiver m_networkChangeReceiver = null;
    
    // Fields
    private static Cocos2dxMusic backgroundMusicPlayer;
    private static Cocos2dxSound soundPlayer;
    private static Cocos2dxAccelerometer accelerometer;
    private static boolean accelerometerEnabled = false;
    private static String packageName;
    private static Context context;

    private static Handler handler;
    public static PN_EntryClient entryClient;
    public static PN_GameClient gameClient;

    /**
     * Obtained once, when the class is loaded, and shared by every instance.
     */
    static final VunglePub vunglePub = VunglePub.getInstance();
    private Chartboost m_cb;

    public static RelativeLayout webviewLayout = null;
	public static WebView webview = null;
	public RelativeLayout framelayout;
	public WebViewClient webViewClien;

    public static RelativeLayout webviewLayout2 = null;
    public static WebView webview2 = null;
    public WebViewClient webViewClien2;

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
    
    /**
     * Each player is ended only if it was created.
     */
    public static void end() {
    	if(backgroundMusicPlayer != null)
    		backgroundMusicPlayer .end();
		
		if(soundPlayer != null)
			soundPlayer.end();
	}

    public static String getCocos2dxPackageName() {
        return packageName;
    }

    /**
     * Kills this process at once; no further lifecycle callbacks run.
     */
    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    @Override
    protected void onResume() {
    	if(Datamanager.getInstance().isDEBUG())
    		Log.e("ACTIVITY_LIFE", " onResume() " + String.valueOf(getClass()));
        // Ad, offer and analytics SDKs are told about the resume before the game state is
        // restored.
        vunglePub.onResume();
        TapjoyConnect.getTapjoyConnectInstance().appResume();
        // Logs an app activation against the Facebook app id in the string resources.
        AppEventsLogger.activateApp(Datamanager.getInstance().getContext(), getResources().getString(R.string.fb_app_id));
        
        // Registration needs both the receiver and the filter. onPause unregisters whenever the
        // receiver alone is non-null, so the two must stay paired across pause and resume.
        if (m_networkChangeReceiver != null && m_networkReceiverIntentFilter != null){
        	registerReceiver(m_networkChangeReceiver, m_networkReceiverIntentFilter);
        }

        LocalNotificationReceiver.setBackground(false);
        
        // An incoming-call flag makes resume do nothing but call super. The wake lock,
        // accelerometer, music, effects and network threads stay as onPause left them, and the
        // background and run flags are not cleared.
        if(Datamanager.getInstance().isIncomingCall())
        	super.onResume();
        else {
        	Utils.setWakeLock(Datamanager.getInstance().getContext(), true);
            if (accelerometerEnabled) {
                accelerometer.enable();
            }
            resumeBackgroundMusic();
            soundPlayer.resumeAllEffects();
            
            if(entryClient != null && entryClient.thread != null){
        		entryClient.thread.setThreadWait(false);
        	}
        	if(gameClient != null && gameClient.thread != null){
        		gameClient.thread.setThreadWait(false);
        	}
            
        	Datamanager.getInstance().setBackground(false);
        	
        	Datamanager.getInstance().setRunApp(true);
       
            super.onResume();
		}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is not passed to super while a purchase is running or the web view layout is
        // showing. The result is still false. The page goes back if it has history; otherwise the
        // exit popup is posted.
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
		// Super runs first here, while onResume calls super last. The steps after it undo, in
		// roughly reverse order, what onResume set up.
		super.onPause();
		// The GL view's text input layout is hidden on pause; onResume does not show it again.
		if(Datamanager.getInstance().getGLView().mInputTextLayout!=null)
			Datamanager.getInstance().getGLView().mInputTextLayout.setVisibility(View.GONE);
		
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
		
		Datamanager.getInstance().setBackground(true);
	
		// Client threads are told to wait while the app is in the background; onResume releases
		// them with setThreadWait(false).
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
    
    /**
     * The name is kept statically, and the installed APK path is handed to native code. An unknown
     * package is fatal: the checked exception is rethrown as RuntimeException.
     */
    protected void setPackageName(String packageName) {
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

	/**
	 * Dialog that can't be dismissed by touch or back, so Ok is the only way out. Ok posts what 37
	 * with the caller's tag in arg1.
	 */
	private void showDialog(String pTitle, String pMessage, final int tag) {
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(pTitle)
				.setMessage(pMessage)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Message msg = new Message();
						msg.arg1 = tag;
						msg.what = 37;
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
        // m_cb is touched only in service builds and must be non-null there. The same holds in
        // onStop, onBackPressed and onDestroy.
        if(Datamanager.getInstance().isSERVICEBUILD()){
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
        // Written after super, so the flag is added to the same bundle the framework saves.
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
        // Set on every user-initiated leave. Nothing here resets it to false; onSaveInstanceState
        // stores it under "Homekey".
        m_bHomeKey = true;
    	
    }
    @Override
    public void onBackPressed() {
    	// Outside service builds the back press is dropped entirely and super is never called. In
    	// service builds Chartboost gets the first chance, and super runs only if it did not
    	// handle the press.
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
    	
       	LocalNotificationReceiver.setRunApp(false);
       	// A single byte of value 1 is saved under "Destroy" before exitApp and super.onDestroy
       	// run, so it is written even if teardown stops early.
       	byte[] tmpByte = new byte[1];
       	tmpByte[0] = (byte)1;
       	Utils.saveDataPrefer(Datamanager.getInstance().getContext(), "Destroy", tmpByte, 1);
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
		
		String ret = Utils.getFotmaterString(orgString, tokensString, pSize);
	
		if(Datamanager.getInstance().isDEBUG())
			Log.w(TAG, ret);
	
		return ret;
	}
	
	// ---------------------------------------------------------------------------------------------
	// Get Mac Address Method
	// ---------------------------------------------------------------------------------------------
	public static String getMacAddress(){
		String macAddress = Utils.getMacAddress(context);
		return macAddress;
	}
	
	public static int getNetworkType() {
		return Datamanager.getInstance().getNetworkType();
	}
	
	/**
	 * Converts the boolean state to an int: 1 when connected, 0 otherwise.
	 */
	public static int getNetworkState() {
		boolean state =  Datamanager.getInstance().getNetworkState();
		if(state == true){
			return 1;
		}else {
			return 0;
		}
	}
	
	//For getting network state (connected 1, disconnected 0)
	public static void startNetWorkChangeMonitoring() {
		// Posts what 79 with no payload.
		Message msg = new Message();
		msg.what = 79;
		msg.obj = null;
		handler.sendMessage(msg);
	}
	
	public static void saveDataPrefer(String _fileName, byte[] _byte, int _size) {
		
		if(Datamanager.getInstance().isDEBUG())
			Log.e( "saveDataPrefer saveDataForPrefer", "fileName == " + _fileName + "/// size == " + _size );
		
		Utils.saveDataPrefer(context, _fileName, _byte, _size);
	}
	
	public static byte[] readDataPrefer(String _fileName) {
		
		if(Datamanager.getInstance().isDEBUG())
			Log.e( "readDataForPrefer readDataForPrefer", "fileName == " + _fileName + "/// Start == " );
		
		byte[] buf = Utils.readDataPrefer(context, _fileName);
		
		// A missing entry comes back as null, so callers must check for it. A found buffer is
		// returned as is.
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
	
	/**
	 * Reads the whole stored entry only to measure it. A missing entry gives 0, the same as an
	 * empty one.
	 */
	public static int readDataPreferSize(String _fileName) {
		
		byte[] buf = Utils.readDataPrefer(context, _fileName);
		if(buf == null)
		{
			return 0;
		}
		return buf.length;
	}
	
	public static void deleteDataPrefer(String _fileName) {
		Utils.deleteDataPrefer(context, _fileName);
	}
	
	// ---------------------------------------------------------------------------------------------
	//  About Device Info Methods
	// ---------------------------------------------------------------------------------------------
	public static String getAppVersionName() {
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
		// The text is copied into a new String; a null message throws NullPointerException here,
		// before anything is posted.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = new String(message);
		handler.sendMessage(msg);
	}
	
	// ---------------------------------------------------------------------------------------------
	// Get String Width
	// ---------------------------------------------------------------------------------------------
	public static int getStringWidth(String string, String fontName, int fontSize, int alignment){
		return getStringWidth(string, fontName, fontSize, alignment);
	}

	// ---------------------------------------------------------------------------------------------
	// Notify Progress
	// ---------------------------------------------------------------------------------------------
	public static void setLoadingProgress(int flag){

		Message msg = new Message();
		// Any positive flag posts what 2; zero and negatives post what 3.
		if(flag > 0){
			msg.what = 2;
		}
		else {
			msg.what = 3;
		}
		
		handler.sendMessage(msg);		
	}

	// ---------------------------------------------------------------------------------------------
	// Notify Progress
	// ---------------------------------------------------------------------------------------------
	public static void setLoadingProgressImage(int flag) {
		Message msg = new Message();
		// Positive posts what 49; zero and negatives post what 50.
		if (flag > 0) {
			msg.what = 49;
		} else {
			msg.what = 50;
		}
		handler.sendMessage(msg);
	}

	// ---------------------------------------------------------------------------------------------
	// ShowExitPopup
	// ---------------------------------------------------------------------------------------------
	public static void showExitPopup() {

		if(Datamanager.getInstance().isDEBUG())
			Log.e("showExitPopup", "showExitPopup");
		// Posts what 4; the handler shows the popup on its own thread.
		Message msg = new Message();
		msg.what = 4; 
		handler.sendMessage(msg);
	}
	
	public static int getDefaultLanguage(){
		return Utils.getDefaultLanguage();
	}
	
	/**
	 * Integer division truncates milliseconds to whole seconds. For example 1500999 becomes 1500.
	 */
	public static long dateToLongLong(String _date){
		return Utils.dateStringToLong(_date) / 1000;
	}
	
	public static String longlongToDate(String _formater, long _datetime){
		return Utils.longToDateString(_datetime, _formater);
	}
	
	/**
	 * Seconds, truncated; getCurrentTimeMills returns the same source value undivided.
	 */
	public static long getSystemTime(){
		return Utils.getSystemTime() / 1000;
	}
	
	public static long getCurrentTimeMills(){
		return Utils.getSystemTime();
	}
	
	public static long getNowTime(){
		long tmpTime = Utils.getTimeWithSeoul();
		// A zero result is returned as zero; any other value is cut to whole seconds.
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
	 * framelayout must be set before this runs. The layout is added hidden (GONE), and showing it
	 * is left to the handler. JavaScript is enabled.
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
		webview.setBackgroundColor(0);
		// In android multi language support
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		WebSettings ws = webview.getSettings();
		ws.setJavaScriptEnabled(true);
		// Turns page alerts into a non-cancelable dialog. result.confirm() runs only on Ok, and
		// returning true tells WebView the alert is handled so it shows no default one.
		webview.setWebChromeClient(new WebChromeClient() {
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
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setScrollbarFadingEnabled(true);
		webview.getSettings().setDefaultFixedFontSize(10);
		webview.getSettings().setAppCacheEnabled(true);
		// Cached content is used whenever present, even if stale; the network is used only on a
		// cache miss.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}
	
/**
 * Same setup as initWebView, but with its own layout, view id and client instance, so both views
 * can exist in framelayout at once.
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
		webview2.setBackgroundColor(0);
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

    /**
     * The handler receives what 18, arg1 1 for an asset file or 0 for a plain URL, and obj as
     * {posX, posY, nWidth, nHeight, url}. The ints are boxed as Integer, and the unpacking code
     * must read them in this order.
     */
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
		msg.arg1 = isHtmlFile ? 1:0;
		msg.what = 18;
		Object[] tmpObj = {posX,posY,nWidth,nHeight,url};
		msg.obj = tmpObj;
		handler.sendMessage(msg);	       
    };

}
