package org.cocos2dx.lib;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge whose methods mostly wrap their arguments in a Message and post it to the static
 * handler, keyed by the what value. The handler and context must be assigned before any of these
 * static methods run.
 */
public class Cocos2dxActivity extends BaseGameActivity {
    // ===========================================================
    // Fields
    // ===========================================================

    private static Handler handler;

    private static Context context;
    
    /**
     * Opened once on first use and then reused for every later lookup.
     */
    private static ZipResourceFile m_zipResourceFile = null;
    
    static String base64EncodedPublicKey = "";
    public static void setPublicKey(String key)
    {
        base64EncodedPublicKey = key;
        
        if(Datamanager.getInstance().isDEBUG())
        {
            Log.i("IAP_TEST", "IAP_TEST base64EncodedPublicKey: " + base64EncodedPublicKey);
        }
    }
    
    /*
     * returns the root directory for obb files
     */
    public static String getExpanstionDir(){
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
    		
			// The expansion zip is opened lazily and needs context to be set first.
			if(m_zipResourceFile == null){
   				m_zipResourceFile = APKExpansionSupport.getAPKExpansionZipFile( 
   						context, 291, 0);
    		}

    		if(Datamanager.getInstance().isDEBUG()){
	    		Log.d("EXPANSION_FILE", "EXPANSION_FILE 2 m_zipResourceFile: " + m_zipResourceFile);
    		}
    		
       		InputStream ips = m_zipResourceFile.getInputStream(fileName);
       		
       		// A null stream means the entry is not in the expansion file, so null is returned.
       		if(ips!=null){
				int readCount = 0;
				byte[] buffer = new byte[4096];
				
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				// Copies the whole entry in 4096-byte chunks, since one read may return fewer
				// bytes than the entry holds.
				while ((readCount = ips.read(buffer)) != -1) {
					byteOutputStream.write(buffer, 0, readCount);
				}	
				rtnData = byteOutputStream.toByteArray();
				return rtnData;
       		}    		
		} catch (IOException e) {
			e.printStackTrace();
		}
        // Reached only when the entry is missing or an IOException occurred, and in both cases the
        // value is null.
        return rtnData;
    }
    
    /*
     * 매개변수로 들어온 Unicode String 값을 잘라서 넘겨준다
     */
    public static String getShotString(String pszString, int pSize)
    {
        String rtn = pszString;
        
        // Cuts by UTF-16 char count, not bytes. For example, "abcdef" with 3 gives "abc". A string
        // no longer than pSize is returned as is, and pSize must not be negative.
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
            // Form encoding turns a space into '+' and other reserved characters into %XX. For
            // example, "a b&c" becomes "a+b%26c". If encoding fails, the input is returned
            // unchanged.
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
            // '+' decodes to a space. A malformed % sequence throws IllegalArgumentException,
            // which is not caught here.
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
        Datamanager.getInstance().setVerifyURL2(pszString);
    }
    public static void setVerifyURL3(String pszString)
    {
        Datamanager.getInstance().setVerifyURL3(pszString);
    }
    public static void addConsumeList(String pszString)
    {
        Datamanager.getInstance().addConsumeList(pszString);
        
        Message msg = new Message();
        msg.what = 47;
        handler.sendMessage(msg);
    }
    
    public static void cancelLocalNotification(int notiType, long cityID)
    {
        Message msg = new Message();
        msg.arg1 = notiType;
        // The long cityID is boxed into a Long for msg.obj, while the type travels in arg1.
        msg.obj = cityID;
        msg.what = 78;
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
        String title = Datamanager.getInstance().getAppName();
    	
    	if(bRepeat)
    	{
    		// A repeat count of 1 or less, including zero and negatives, still queues exactly one
    		// notification.
    		if(nRepeatCount <= 1)
    		{
    			Message msg = new Message();   	
    	    	// The receiver reads this array by position, so the order nType, keyValue, title,
    	    	// strMsg, delay must be kept the same in all three branches.
    	    	Object[] objs = {nType, keyValue, title, strMsg, nRemainTimeSec};
    	    	msg.obj = objs;
    	    	msg.what = 75;
    	    	handler.sendMessage(msg);
    		}
    		else
    		{
    			// Each repetition gets its own message, with the delay multiplied by its index.
    			// For example, 60 seconds and 3 repeats queue delays of 60, 120 and 180.
    			for(int i=1; i<= nRepeatCount; i++)
    			{
        			Message msg = new Message();   	
        	    	Object[] objs = {nType, keyValue, title, strMsg, i*nRemainTimeSec};
        	    	msg.obj = objs;
        	    	msg.what = 75;
        	    	handler.sendMessage(msg);
    			}
    		}
    	}
    	else
    	{
	    	Message msg = new Message();   	
	    	Object[] objs = {nType, keyValue, title, strMsg, nRemainTimeSec};
	    	msg.obj = objs;
	    	msg.what = 75;
	    	handler.sendMessage(msg);
    	}
    }
    public static String getTimeZoneTime(String timeZone, long milliseconds)
    {
        Date date = new Date(milliseconds);
        
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    	
    	  // An unknown zone ID yields GMT rather than an error.
    	  TimeZone tz = TimeZone.getTimeZone(timeZone);  // TimeZone은 시간대(UTC 포함)이다.
    	  
    	// 시간을 설정한다.
    	df.setTimeZone(tz);
        
    	String timeData = df.format(date);
    	// In the yyyyMMddHHmmss pattern, chars 8 and 9 hold the hour and chars 10 and 11 hold the
    	// minute.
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
    
    /**
     * Reads the current wall-clock fields in the given zone, then rebuilds them with a Calendar in
     * the device's default zone. The result is therefore the present instant shifted by the
     * difference between the two offsets. For example, a zone at UTC+9 on a device at UTC+0 gives
     * a value 32,400,000 ms ahead of System.currentTimeMillis().
     */
    public static long getTimeZoneMillisecond(String timeZone)
    {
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
    	// Calendar months are zero-based, so the parsed month is lowered by one.
    	cal.set(year, month-1, day, hourOfDay, minute, second);
    	// Calendar.getInstance() carries the current millisecond, so it is cleared to make the
    	// result a whole second.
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
        Date date = new Date();
        date.setTime(milliseconds);
        
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
  	  	TimeZone tz = TimeZone.getDefault();  // TimeZone은 시간대(UTC 포함)이다.
    	
    	// 시간을 설정한다.
    	df.setTimeZone(tz);
        
    	String timeData = df.format(date);
    	if(Datamanager.getInstance().isDEBUG())
    	    Log.d("TIME_ZONE", "TIME_ZONE getLocalTimeZoneTime() timeData: " + timeData);
    	
      	// Same positions as the zone-specific version, but read in the device's default zone.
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
        
        return Utils.getAndroidID(contentResolver);
    }
    
    
    public static void loadThumbnail(String imageURL, String userID){
        Message msg = new Message();
        Object[] objs = {imageURL, userID};   
        msg.obj = objs;
        msg.what = 91;
        handler.sendMessage(msg);
    }
    
    static void downloadBitmap(final String url, final String userID) {
        // AndroidHttpClient is not allowed to be used from the main thread
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The HTTP call runs on a new thread because AndroidHttpClient may not be used
                // from the main thread.
                final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
                final HttpGet getRequest = new HttpGet(url);

                try {
                    HttpResponse response = client.execute(getRequest);
                    final int statusCode = response.getStatusLine().getStatusCode();
                    // A non-200 status is only logged, and the body is still handed to the
                    // decoder.
                    if (statusCode != 200) { 
                        Log.w("FACEBOOK", "FACEBOOK Error " + statusCode + " while retrieving bitmap from " + url); 
                    }
                    
                    final HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = entity.getContent(); 
                            final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            
                            // Nothing is posted when the body does not decode to a bitmap.
                            if(bitmap != null){
                                Message msg = new Message();
                                Object[] objs = {userID, bitmap};   
                                msg.obj = objs;
                                msg.what = 92;
                                handler.sendMessage(msg);
                            }
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();  
                            }
                            entity.consumeContent();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including closing the stream, aborts the request, and the
                    // client is still closed in the outer finally.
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
        msg.what = 93;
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
        msg.what = 90;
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
        msg.what = 89;
        
        // The gift count goes in arg1, the request case in arg2, and the request ID in obj.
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
        msg.what = 88;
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
        // This overload uses a different what value from the one without an index. Both carry the
        // request ID in obj.
        msg.what = 87;
        msg.arg1 = nGiftIndex;
        
        msg.obj = requestid;
        handler.sendMessage(msg);
    }
    
    private void showDialogWithoutNotificationBar(String action, Bundle params) {
        if(Datamanager.getInstance().isDEBUG())
            Log.i("FACEBOOK", "FACEBOOK showDialogWithoutNotificationBar(), action: " + action);
        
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
                    
                    // A user cancel is not treated as an error, so it shows no toast and sends no
                    // request ID.
                    if(error != null && !(error instanceof FacebookOperationCanceledException)){
                        showToastMessage(getResources().getString(R.string.text_facebook_network_error));
                    }
                    else{
                        // An empty Bundle prints as "Bundle[{}]". Comparing against that string
                        // skips dialogs that returned nothing.
                        if(values != null && !(values.toString().equalsIgnoreCase("Bundle[{}]"))) {                            
                            Message msg = new Message();
                            msg.what = 95;
                            // The value may be null when the bundle lacks a "request" key, and it
                            // is posted as is.
                            String requestID = values.getString("request");
                            msg.obj = requestID;
                            handler.sendMessage(msg);
                        }
                    }
                }

         
            }).build();
        
        Window dialog_window = dialog.getWindow();
        // The flag is set before show() so that the dialog opens without the notification bar.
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
        msg.what = 86;
        Object[] objs = {action, friendID, message};   
        msg.obj = objs;
          
        handler.sendMessage(msg);
    }
    
    public static void setSessionClose(){
        if(Datamanager.getInstance().isDEBUG())
            Log.i("FACEBOOK", "FACEBOOK setSessionClose()");
        
        // Requires an active session, because getActiveSession() returning null throws here.
        Session.getActiveSession().closeAndClearTokenInformation();
    }
    
    public static int getSessionState(){
        
        // Returns the enum ordinal, so callers depend on the declaration order of SessionState.
        // With no active session, this is the ordinal of CLOSED.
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
            // OPENED_TOKEN_UPDATED is tested alongside isOpened(), and either one counts as open.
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
		
    	// Requires an active session, as with setSessionClose.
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
        Object[] objs = {message, link, picture, description};
        msgGraphPath.obj = objs;
        msgGraphPath.what = 98;
        // The mission ID goes in arg1, and the array order message, link, picture, description
        // must match what the receiver unpacks.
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
        msg.what = 101;
     
        // This runs handleMessage directly on the calling thread instead of queuing the message,
        // so it completes before this method returns.
        handler.handleMessage(msg);
    }

}
