package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dalredex.roc.google.GCMIntentService;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.utils.Utils;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

/**
 * Static bridge methods called from the game side. Most of them package their arguments into a
 * Message and post it to the static handler, so the handler must be set before any of them runs,
 * or sendMessage throws a NullPointerException. The order of each Object[] is the contract with
 * the code that unpacks it by index.
 */
public class Cocos2dxActivity extends BaseGameActivity{
    private static Handler handler;
    public static String TAG = "cocos2d-x debug info";
    public static String WEB_VIEW_TAG = "WEB_VIEW_TAG";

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
        msg.what = 51;
        // The ints are boxed as Integer. The receiver reads position, size and URL at indexes 0 to
        // 4 in this order.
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
        msg.what = 19;
        handler.sendMessage(msg);
    }

    public static void hideWebView2() {
        if(Datamanager.getInstance().isDEBUG()) {
            Log.d(WEB_VIEW_TAG, "-----------------------------------------------");
            Log.d(WEB_VIEW_TAG, "hideWebView2()");
        }

        Message msg = new Message();
        msg.what = 52;
        handler.sendMessage(msg);
    }

    // CS
    public static void showCSForWebView(int x, int y, int width, int height,
                                        String URL, String LID, int LANG, String MODEL) {
        Message msg = new Message();
        msg.what = 53;
        Object[] tmpObj = {x, y, width, height, URL, LID, LANG, MODEL};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static boolean m_bHomeKeyDied = false;

    public static void showForumForWebView(int x, int y, int width, int height,
                                           String URL, String LID, int LANG, String MODEL, int ZoneID, String CountryName) {
        Message msg = new Message();
        msg.what = 54;
        Object[] tmpObj = {x, y, width, height, URL, LID, LANG, MODEL, ZoneID, CountryName};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void sendIAPLog(String strURL, int iData1, int iData2, int CostJewel,
                                  int ItemID, long CJewel, int CScore, int CityCount, long CountryID, int ZoneID, String msgID, int marketType) {
        Message msg = new Message();
        msg.what = 29;
        // CJewel and CountryID are long, so they are boxed as Long at indexes 5 and 8.
        // sendIAPLogURL casts exactly those two to Long and the rest to Integer, so changing a
        // parameter type or the order here causes a ClassCastException there.
        Object[] tmpObj = {strURL, iData1, iData2, CostJewel, ItemID, CJewel, CScore,
                CityCount, CountryID, ZoneID, msgID, marketType};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void sendIAPLogURL(Object[] postData) {
        // Network I/O runs on its own thread because Android does not allow it on the main thread.
        // Callers get no result back, and failures are only logged.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();

                HttpParams httpParams = client.getParams();
                // 10000 ms is a 10 s limit to connect and a 10 s limit for each read, so a dead
                // server ties up this thread for about 10-20 s, not forever.
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 10000);

                if (Datamanager.getInstance().isDEBUG())
                    Log.d("IAP_TEST", "IAP_TEST URL: " + ((String) postData[0]));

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
                params.add(new BasicNameValuePair("MsgID", "" + ((String) postData[10])));
                params.add(new BasicNameValuePair("MarketType", "" + ((Integer) postData[11]).intValue()));
                params.add(new BasicNameValuePair("Platform", "1"));

                try {
                    // UTF-8 is a charset every Java runtime must support, so this catch is not
                    // expected to run. If it did, the post would go out with no body.
                    post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                try {
                    if (Datamanager.getInstance().isDEBUG())
                        Log.d("IAP_TEST", "IAP_TEST client.execute: ===========");
                    HttpResponse response = client.execute(post);

                    if(response != null) {
                        HttpEntity entity = response.getEntity();
                        // The body is read and logged on every call, not only when isDEBUG() is
                        // true.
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

                if (Datamanager.getInstance().isDEBUG())
                    Log.d("IAP_TEST", "IAP_TEST sendIAPLogURL(): END===========");
            }
        });

        thread.start();
    }

    public static void selectorSendNewLog(String postData, String strURL) {
        Message msg = new Message();
        msg.what = 30;
        Object[] tmpObj = {postData, strURL};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void sendNewLogURL(Object[] objs) {
        // This try only covers building and starting the thread. Errors inside run() are caught by
        // the catch inside it.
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
                        Log.d("SEND_NEW_LOG", "SEND_NEW_LOG postData: " + ((String) objs[0]));
                        Log.d("SEND_NEW_LOG", "SEND_NEW_LOG URL: " + ((String) objs[1]));
                    }

                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    HttpPost post = new HttpPost((String) objs[1]);
                    // Each pair is split on "=". For "a=1&b=&c&d=x=y" the result is a=1, b=-1
                    // (split drops the trailing empty part), c=-1, and d=-1 (three parts). Values
                    // are passed on as they appear and get URL-encoded by the form entity, so
                    // already-encoded input like "%20" goes out as "%2520".
                    String[] postDatas = ((String)objs[0]).split("&");

                    // Keys without a single value are sent as "-1"
                    for(int i = 0; i < postDatas.length; i++) {
                        String[] postData = postDatas[i].split("=");
                        String key = postData[0];
                        String value = (postData.length == 2 ? postData[1] : "-1");
                        params.add(new BasicNameValuePair(key, value));
                    }

                    if (Datamanager.getInstance().isDEBUG())
                        Log.d("SEND_NEW_LOG", "SEND_NEW_LOG params: " + params.toString());

                    try {
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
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
        // With a log level of 0 or less, nothing is posted and the call has no effect.
        if(Datamanager.getInstance().getLogLevel() > 0) {
            Message msg = new Message();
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
            msg.what = 116;
            Object[] objs = {strURL, did};
            msg.obj = objs;
            handler.sendMessage(msg);
        }
    }

    /**
     * Instance method, unlike the static senders. It expects the {url, did} array built by
     * sendDebugCall.
     */
    public void sendDebugCallURL(final Object obj) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Object[] objs = (Object[]) obj;
                String strURL = (String) objs[0];
                String strDid = (String) objs[1];
                // The ID is appended without encoding, and "?d=" assumes strURL has no query
                // string yet.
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
                    // Any failure here, including a null entity, which EntityUtils rejects, only
                    // logs when isDEBUG() is true.
                    String result = EntityUtils.toString(response.getEntity());
                    if (Datamanager.getInstance().isDEBUG())
                        Log.d("SEND_DEBUG_CALL_URL", "SEND_DEBUG_CALL_URL sendDebugCallURL(), result: " + result);
                }
                catch (Exception e) {
                    if (Datamanager.getInstance().isDEBUG())
                        Log.d("SEND_DEBUG_CALL_URL", "SEND_DEBUG_CALL_URL sendDebugCallURL(), Exception: " + e.getMessage());
                }
            }
        });

        thread.start();
    }

    public static void showTextViewStatus(String defaultString) {
        Message msg = new Message();
        msg.obj = defaultString;
        msg.what = 32;
        handler.sendMessage(msg);
    }

    public static void hideTextViewStatus() {
        Message msg = new Message();
        msg.what = 33;
        handler.sendMessage(msg);
    }

    public static boolean isHomeKeyDied() {
        return m_bHomeKeyDied;
    }

    public static void openURL(String url) {
        Message msg = new Message();
        msg.obj = url;
        msg.what = 38;
        handler.sendMessage(msg);
    }

    public static void openURLWithOutAppKill(String url) {
        Message msg = new Message();
        msg.obj = url;
        msg.what = 117;
        handler.sendMessage(msg);
    }

    public static String getAppFileDir() {
        return Utils.getAppFileDir();
    }

    public static void downloadWebFile(String url, String path, String fileName) {
        // Download results go to the Datamanager handler, not to this class's handler.
        Utils.downloadFileFromHttp(Datamanager.getInstance().getHandler(), url, path, fileName);
    }

    public static void sendChatURL(String url, String postData) {
        Message msg = new Message();
        msg.what = 40;
        Object[] tmpObj = {url, postData};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static String getBase64Encode(String data) {
        return Utils.getBase64EncodeNoWrap(data);
    }

    public static String getBase64Decode(String data) {
        String decoded = Utils.getBase64Decode(data);
        // Every ASCII '%' becomes the full-width '％', so "50%" is returned as "50％". The string
        // passed back never contains a plain '%'.
        decoded = decoded.replaceAll("%", "％");
        if(Datamanager.getInstance().isDEBUG()) {
            Log.d("CHAT_DECODE", "getBase64Decode() decoded: " + decoded);
        }
        return decoded;
    }

    public static void sendChatURL_Call(Object[] urlAndPostData) {
        final String url = (String)urlAndPostData[0];
        final String postData = (String)urlAndPostData[1];

        if(Datamanager.getInstance().isDEBUG()) {
            Log.i(TAG, "url: " + url);
            Log.i(TAG, "sendChatURL_Call() postData: " + postData);
        }

        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bError = false;
                try {
                    // The whole response is Base64-decoded before XML parsing. An exception at any
                    // step skips message 41 and takes the error path below.
                    String retStr = Utils.getBase64Decode(Utils.getJson(url, postData));
                    if(Datamanager.getInstance().isDEBUG()) {
                        Log.i(TAG, retStr);
                    }
                    retStr = Utils.xmlParsingChat(retStr);
                    if(Datamanager.getInstance().isDEBUG()) {
                        Log.i(TAG, "xmlParsing: " + retStr);
                    }
                    Message msg = new Message();
                    msg.what = 41;
                    msg.obj = retStr;
                    handler.sendMessage(msg);
                } catch(Exception e) {
                    e.printStackTrace();
                    bError = true;
                }

                // Each call posts exactly one of 42 (error, with an empty string rather than null
                // in obj) or 43 (done). On success, 41 is sent first from this same thread, so the
                // handler gets 41 before 43.
                if(bError) {
                    Message msg = new Message();
                    msg.what = 42;
                    String tmpString = "";
                    msg.obj = tmpString;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 43;
                    handler.sendMessage(msg);
                }
            }
        });
        td.start();
    }

    public static void sendWorldChatURL(String url, String postData) {
        Message msg = new Message();
        msg.what = 125;
        Object[] tmpObj = {url, postData};
        msg.obj = tmpObj;
        handler.sendMessage(msg);
    }

    public static void sendWorldChatURL_Call(Object[] urlAndPostData) {
        final String url = (String)urlAndPostData[0];
        final String postData = (String)urlAndPostData[1];

        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bError = false;
                try {
                    // Unlike sendChatURL_Call, the decoded text is passed on as is, without XML
                    // parsing.
                    String retStr = Utils.getBase64Decode(Utils.getJson(url, postData));
                    if(Datamanager.getInstance().isDEBUG()) {
                        Log.i("CHAT", "CHAT sendWorldChatURL_Call() " + retStr);
                    }
                    Message msg = new Message();
                    msg.what = 126;
                    msg.obj = retStr;
                    handler.sendMessage(msg);
                } catch(Exception e) {
                    e.printStackTrace();
                    bError = true;
                }

                // Same ending rule as the chat call: 127 with an empty string on failure, or 126
                // followed by 128 on success.
                if(bError) {
                    Message msg = new Message();
                    msg.what = 127;
                    String tmpString = "";
                    msg.obj = tmpString;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 128;
                    handler.sendMessage(msg);
                }
            }
        });
        td.start();
    }

    public static void gcmRegister() {
        GCMIntentService.gcmRegister();
    }

    public static void sendPushURL(String url, int push_type, String bid, int zone, String from_country_name, String from_city_name, long to_country_id, String to_country_name, String to_city_name, int sandbox) {
        Message msg = new Message();
        msg.what = 46;
        // to_country_id is boxed as Long at index 6, and the ints as Integer. sendPushURL_Call
        // casts by these indexes.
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
                // push_type, zone, to_country_id and sandbox are unboxed with toString(), so they
                // must not be null. A null String field is sent as the text "null" because of the
                // "" + concatenation.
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

                // If the entity could not be built, the post is sent with no body.
                post.setEntity(ent);

                HttpResponse response = null;
                try {
                    response = client.execute(post);
                } catch (ClientProtocolException e) {
                    if(Datamanager.getInstance().isDEBUG())
                        e.printStackTrace();
                    // A failed request ends the thread with no retry and no message to the
                    // handler.
                    return;
                } catch (IOException e) {
                    if(Datamanager.getInstance().isDEBUG())
                        e.printStackTrace();
                    return;
                }

                // Only reached after execute returned, so response is not null here. The entity
                // can still be null.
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
            }
        });

        thread.start();
    }
}
