/*
 * Holds the app-wide state of the Android side of the game in one lazily created shared object. It
 * keeps handles to the activity, context, window, handler and GL view, along with debug and build
 * flags, network status, billing data and game-service login state. Most members are plain get/set
 * pairs over shared fields, and callers reach them through getInstance(). A few methods keep data
 * in preferences through Utils.readDataPrefer and Utils.saveDataPrefer: a rolling local message
 * index, a JSON map of notification entries under "GCM_MSG_KEY", and the login-canceled flag. Each
 * method that writes the JSON map reads the whole string, changes it and writes it back, and those
 * methods are synchronized on this instance. isActivityResultLoginUserCanceled and
 * setActivityResultLoginUserCanceled use this.context, so setContext has to be called before
 * either one.
 */
package com.dalredex.roc.google.datamanager;

import android.content.ContentResolver;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;

import com.dalredex.roc.google.utils.Utils;
import com.dalredex.roc.iap.v3.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public final class Datamanager {
    /**
     * Starts as null and is filled by the first call to getInstance(); every member reached
     * through getInstance() shares this one object's fields.
     */
    private static Datamanager instance = null;

    /**
     * Creates the object on the first call and returns that same object on every later call; the
     * null check takes no lock.
     */
    public static Datamanager getInstance() {
        if (instance == null) {
            instance = new Datamanager();
        }
        return instance;
    }


    /******************* 遊戲資料 ************************/
    private android.os.Handler handler = null;
    /**
     * The activity, context, window, handler and GL view fields only hold what callers pass to
     * their setters, so each one stays null until its setter runs.
     */
    private android.app.Activity activity;

    private boolean loadLibrary = false;
    private boolean LoadGameActivity = false;
    private Cocos2dxGLSurfaceView GLView;
    private boolean isDEBUG = false;
    private boolean isSERVICEBUILD = false ;
    private boolean isRunApp = false;
    private boolean isBackground = false;
    private int inputLayoutHeight = 0;
    /**
     * No initializer, so the value is 0 until setInputMode is called.
     */
    private int inputMode;
    private int screenHeight = 0;
    private boolean inputSingleLine = true;
    private boolean isSmallScreen = false;

    /* log */
    public boolean isNewLogExitApp = false;
    /**
     * Stored and returned as given; no check limits the level to any range.
     */
    private int logLevel = 0;

    private Context context;
    private String appName = null;

    private ContentResolver contentResolver = null;
    private Window window;

    /* google play in-app billing */
    private String packageName = null;
    private String expanstionDir = null;
    /**
     * Starts as an empty string, while packageName and expanstionDir start as null, so callers
     * reading these before setup see different empty values.
     */
    private String publicKey = "";

    /* wake lock, incoming call */
    private PowerManager.WakeLock wakeLock = null;
    private boolean isIncomingCall = false;

    /* web view url */
    private String webViewLastURL = null;
    private String webViewLastURL2 = null;

    /* message tag */
    private HashMap<String, Integer> messageTag = new HashMap<String, Integer>();

    /* mac address */
    private String macAddress = null;

    /**
     * Created with isDaemon false when the shared object is built, so its background thread is not
     * a daemon thread; setLoadingTimer replaces the reference and does not cancel the old timer.
     */
    private Timer loadingTimer = new Timer(false);
    /**
     * Network state starts as true and networkType as 1 until a setter changes them; the
     * disconnected time starts at 0.
     */
    private boolean networkState = true;
    private int networkType = 1;
    private long networkDisconnectedTime = 0;

    /* google msg api */
    private String PROJECT_ID = "";
    private String gcmRegId = "";
    private String gcmUnRegId = "";

    /* local gcm index */
    private final int GCM_START_INDEX = 100;
    private final int GCM_MAX_INDEX = 1000;
    private int msgIndex = GCM_START_INDEX;
    private boolean isRuningIAP = false;
    private boolean isStartSetupHelper = false;

    /* 已消化成功的資訊暫時放在這 */
    private List<Purchase> purchases = new ArrayList<Purchase>();

    /* 暫存 */
    private String purchaseData = null;
    private String dataSignature = null;
    private String payLoad = null;

    /* account, zone, IAP code */
    private String account;
    private String zone;
    private String iapCode;

    /* verify URLs */
    private String verifyURL2;
    private String verifyURL3;

    /**
     * Declared with a raw ArrayList, so the element type is only enforced through the List<String>
     * field type. As with purchases, the getter returns the live list.
     */
    private List<String> consumeList = new ArrayList();
    private boolean isActivityResultLoginUserCanceled = false;

    /* google game service */
    private int gameServiceStatus = -1;
    /**
     * The array is stored and returned by reference, so a caller that changes its elements changes
     * what later callers of getGameServiceObjects see.
     */
    private Object[] gameServiceObjects = null;
    private int loginFailCount = 0;
    private int tapPointTotal = 0;


    /**
     * Package-private, so code outside this package has to go through getInstance(); code inside
     * the package could still build another instance with its own separate fields.
     */
    Datamanager() {}

    /* 網路類型 */
    public int getNetworkType()                 { return networkType; }
    public void setNetworkType(int type)        { this.networkType = type; }

    /* 網路狀態 */
    public boolean getNetworkState()            { return this.networkState; }
    public void setNetworkState(boolean state)  { this.networkState = state; }

    /* 取得handler */
    public android.os.Handler getHandler()                      { return handler; }
    public void setHandler(android.os.Handler handler)          { this.handler = handler; }

    public android.app.Activity getActivity()                      { return activity; }
    public void setActivity(android.app.Activity activity)          { this.activity = activity; }

    public android.content.Context getContext()                      { return context; }
    public void setContext(android.content.Context context)          { this.context = context; }

    public android.view.Window getWindow()                      { return window; }
    public void setWindow(android.view.Window window)          { this.window = window; }

    /* return 是否為debug模式*/
    public boolean isDEBUG()                                    { return isDEBUG; }
    public void setDEBUG(boolean isDEBUG)                       { this.isDEBUG = isDEBUG; }

    /* msg*/
    public String getPROJECT_ID()                               { return PROJECT_ID; }
    public void setPROJECT_ID(String s)                         { PROJECT_ID = s; }

    public String getGcmRegId()                                 { return gcmRegId; }
    public void setGcmRegId(String s)                           { gcmRegId = s; }

    public String getGcmUnRegId()                               { return gcmUnRegId; }
    public void setGcmUnRegId(String s)                         { gcmUnRegId = s; }

    public boolean isBackground()                               { return this.isBackground; }
    public void setBackground(boolean isBackground)             { this.isBackground = isBackground; }

    public boolean isRunApp()                                   { return this.isRunApp; }
    public void setRunApp(boolean isRunApp)                     { this.isRunApp = isRunApp; }

    /* google play in app billing */
    public String getIapCode()                                  { return this.iapCode; }
    public void setIapCode(String iapCode)                      { this.iapCode = iapCode; }

    public boolean isStartSetupHelper()                         { return this.isStartSetupHelper; }
    public void setStartSetupHelper(boolean isStartSetupHelper) { this.isStartSetupHelper = isStartSetupHelper; }

    public String getPackageName()                              { return this.packageName; }
    public void setPackageName(String s)                        { this.packageName = s; }

    public String getExpanstionDir()                            { return this.expanstionDir; }
    public void setExpanstionDir(String s)                      { this.expanstionDir = s; }

    public String getPublicKey()                                { return this.publicKey; }
    public void setPublicKey(String s)                          { this.publicKey = s; }

    public List<Purchase> getPurchases()                { return purchases; }
    public void setPurchases(List<Purchase> purchases)  { this.purchases = purchases; }
    /**
     * Empties the list currently installed rather than making a new one, so any caller still
     * holding the result of getPurchases sees it become empty.
     */
    public void setPurchasesClear()                     { this.purchases.clear(); }
    public void addPurchases(Purchase purchase)         { this.purchases.add(purchase); }

    public boolean isSERVICEBUILD()             { return this.isSERVICEBUILD; }
    public void setSERVICEBUILD (boolean value) { this.isSERVICEBUILD= value; }

    public long getNetworkDisconnectedTime()            { return this.networkDisconnectedTime; }
    public void setNetworkDisconnectedTime(long value)  { this.networkDisconnectedTime = value; }

    public String getPurchaseData()        { return purchaseData; }
    public void setPurchaseData(String purchaseData)  { this.purchaseData = purchaseData; }

    public String getDataSignature()        { return dataSignature; }
    public void setDataSignature(String s) { this.dataSignature = s; }


    public String getAccount()                  { return account; }
    public void setAccount(String s)            { this.account = s; }

    public String getZone()                     { return zone; }
    public void setZone(String s)               { this.zone = s; }

    public String getVerifyURL2()               { return verifyURL2; }
    public void setVerifyURL2(String s)          { this.verifyURL2 = s; }

    public List<String> getConsumeList()        { return consumeList; }
    public void addConsumeList(String s)        { this.consumeList.add(s); }
    public void setConsumeList(List<String> s)  { this.consumeList = s; }
    /**
     * Like setPurchasesClear, this clears the current list in place, and callers holding it see
     * the change.
     */
    public void setConsumeListClear()           { this.consumeList.clear(); }

    /* 存放payload */
    public String getPayLoad()                  { return payLoad; }
    public void setPayLoad(String s)            { this.payLoad = s; }

    /* verify URL */
    public String getVerifyURL3()               { return verifyURL3; }
    public void setVerifyURL3(String s)         { this.verifyURL3 = s; }

    public PowerManager.WakeLock getWakeLock()               { return this.wakeLock; }
    public void setWakeLock(PowerManager.WakeLock wakeLock)  { this.wakeLock= wakeLock; }

    public boolean isIncomingCall()             { return isIncomingCall; }
    public void setIncomingCall(boolean value)  { this.isIncomingCall = value; }

    /* message tag */
    public void addMessageTag(int value) {
        // The key is the decimal text of the value and the stored value is the number itself.
        // Adding the same value twice just overwrites one entry, so each value appears at most
        // once.
        messageTag.put(""+value, value);
    }

    /**
     * Because each key maps to its own number, this returns k when k was added and -1 when it was
     * not. For example, after addMessageTag(7), getMessageTag(7) is 7 and getMessageTag(8) is -1.
     */
    public int getMessageTag(int k) {
        int rtn = -1;
        Integer tag = messageTag.get(""+k);
        if (tag != null) rtn = tag;
        return rtn;
    }

    public void removeMessageTag(int k) {
        // HashMap.remove returns null when the key is absent, so the debug log shows null for a
        // tag that was never added or was already removed.
        Integer tag = messageTag.remove(""+k);
        if (Datamanager.getInstance().isDEBUG()) Log.d("Message", "tag: " + tag);
    }

    /* web view last URL */
    public String getWebViewLastURL()                   { return webViewLastURL; }
    public void setWebViewLastURL(String webViewLastURL){ this.webViewLastURL = webViewLastURL; }

    public String getWebViewLastURL2()                   { return webViewLastURL2; }
    public void setWebViewLastURL2(String webViewLastURL2){ this.webViewLastURL2 = webViewLastURL2; }

    /* mac address*/
    public String getMacAddress()                       { return macAddress; }
    public void setMacAddress(String address)           { this.macAddress = address; }

    /* app name*/
    public String getAppName()                          { return appName; }
    public void setAppName(String appName)              { this.appName = appName; }

    /* 取得loading Timer */
    public Timer getLoadingTimer()                      { return loadingTimer; }
    public void setLoadingTimer(Timer loadingTimer)     { this.loadingTimer = loadingTimer; }

    /* local msg index */
    public int getMsgIndex()                            { return msgIndex; }
    public void setMsgIndex(int value)                  { msgIndex = value; }
    /**
     * The stored value always overrides the in-memory msgIndex, and memory is used only when
     * nothing has been saved yet. The wrap test runs before the step is added, so a result can go
     * past 1000. For example, stored "998" with value 5 gives 1003. The next call sees 1003 >=
     * 1000, resets to 100 and returns 105.
     */
    public synchronized int addMsgIndex(Context context, int value) {

        byte []tmpByte =  Utils.readDataPrefer(context, "MsgIndex");
        if (tmpByte != null)  {
            String strMsgIndex = new String(tmpByte);
            // Integer.valueOf throws NumberFormatException if the stored bytes are not a decimal
            // integer, and that exception is not caught here.
            msgIndex = Integer.valueOf(strMsgIndex);
        }
        if (msgIndex >= GCM_MAX_INDEX)
            msgIndex = GCM_START_INDEX;
        msgIndex += value;

        String strMsgIndex = "" + msgIndex;
        tmpByte = strMsgIndex.getBytes();
        // Saves the new value before returning, so the next call continues from it even after the
        // process restarts.
        Utils.saveDataPrefer(context, "MsgIndex", tmpByte, tmpByte.length);

        return msgIndex;
    }

    public boolean isRuningIAP()                        { return isRuningIAP; }
    public void setRuningIAP(boolean value)             { this.isRuningIAP = value; }

    /**
     * Returns the stored INDEX for uniqID, or -1. It gives -1 when nothing is saved, because the
     * map starts empty, and when uniqID is absent, because JSONObject.get throws JSONException,
     * which is caught. Unlike the methods that write the map, this one is not synchronized.
     */
    public int getGcmMsgKey(Context context,  String uniqID) {

        int msgIndex = -1;
        try {
            JSONObject msgKeys = null;
            byte[] tmpByte = Utils.readDataPrefer(context, "GCM_MSG_KEY");
            if (tmpByte == null) {
                msgKeys = new JSONObject();
            } else {
                String strMsgIndexData = new String(tmpByte);
                msgKeys = new JSONObject(strMsgIndexData);
            }

            JSONObject notiContent = (JSONObject)msgKeys.get(uniqID);
            Integer value = (Integer)notiContent.get("INDEX");
            if (value != null) msgIndex = value;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgIndex;
    }

    /**
     * Stores the entry {INDEX, TYPE, CITYID} under uniqID and replaces any entry already kept for
     * that key. For example, adding ("b", 105, 3, null) to a saved {"a":{...}} gives
     * {"a":{...},"b":{"INDEX":105,"TYPE":3,"CITYID":""}}.
     */
    public synchronized void addGcmMsgKey(Context context, String uniqID, int msgIndex, int notiType, String cityID) {

        try {
            if (getInstance().isDEBUG()){
                Log.d("LOCAL_GCM", "LOCAL_GCM: addGcmMsgKey()  key: " + uniqID);
                Log.d("LOCAL_GCM", "LOCAL_GCM: addGcmMsgKey()  msgIndex: " + msgIndex);
                Log.d("LOCAL_GCM", "LOCAL_GCM: addGcmMsgKey()  notiType: " + notiType);
                Log.d("LOCAL_GCM", "LOCAL_GCM: addGcmMsgKey()  cityID: " + cityID);
            }

            JSONObject msgKeys = null;
            //取出 JSON format key資料
            byte[] tmpByte = Utils.readDataPrefer(context, "GCM_MSG_KEY");
            if (tmpByte == null) {
                msgKeys = new JSONObject();
            } else {
                String strMsgIndexData = new String(tmpByte);
                msgKeys = new JSONObject(strMsgIndexData);
            }

            JSONObject notiContent = new JSONObject();
            notiContent.put("INDEX", msgIndex);
            notiContent.put("TYPE", notiType);
            // A null cityID is saved as an empty string, so removeGcmMsgKeyWithNotiType can always
            // cast CITYID to a String.
            notiContent.put("CITYID", cityID == null ? "" : cityID);
            msgKeys.put(uniqID, notiContent);

            String strMsgIndexData = msgKeys.toString();
            if (getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: addGcmMsgKey() GCM_MSG_KEY: " + strMsgIndexData);
            tmpByte = strMsgIndexData.getBytes();
            // Writes the whole map back as one string, so anything another writer saved between
            // this method's read and this save is lost. Holding the instance lock keeps the other
            // synchronized writers out.
            Utils.saveDataPrefer(context, "GCM_MSG_KEY", tmpByte, tmpByte.length);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing a key that is not present leaves the map as it was, but the map is still rewritten
     * to preferences.
     */
    public synchronized void removeGcmMsgKey(Context context, String uniqID) {

        try {
            JSONObject msgKeys = null;
            //取出 JSON format key資料
            byte[] tmpByte = Utils.readDataPrefer(context, "GCM_MSG_KEY");
            if (tmpByte == null) {
                msgKeys = new JSONObject();
            } else {
                String strMsgIndexData = new String(tmpByte);
                msgKeys = new JSONObject(strMsgIndexData);
            }

            if (getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: removeGcmMsgKey() key: " + uniqID);
            msgKeys.remove(uniqID);

            String strMsgIndexData = msgKeys.toString();
            if (getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: removeGcmMsgKey() GCM_MSG_KEYS: " + strMsgIndexData);
            tmpByte = strMsgIndexData.getBytes();
            Utils.saveDataPrefer(context, "GCM_MSG_KEY", tmpByte, tmpByte.length);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 依類別清除推播 */
    public synchronized ArrayList<Integer> removeGcmMsgKeyWithNotiType(Context context, int notiType, long cityID) {

        // Gathers every entry whose stored TYPE equals notiType, deletes those entries, saves the
        // map and returns their INDEX values. If a JSONException occurs partway through, the
        // indexes found so far are returned and nothing is saved.
        ArrayList<Integer> removedMsgIndex = new ArrayList<Integer>();
        ArrayList<String> removedMsgKeys = new ArrayList<String>();
        try {
            JSONObject msgKeys = null;
            //取出 JSON format key資料
            byte[] tmpByte = Utils.readDataPrefer(context, "GCM_MSG_KEY");
            if (tmpByte == null) {
                msgKeys = new JSONObject();
            } else {
                String strMsgIndexData = new String(tmpByte);
                msgKeys = new JSONObject(strMsgIndexData);
            }

            if (getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: removeGcmMsgKeyWithNotiType() notiType: " + notiType);

            // With no saved data the map is empty, so the loop is skipped and an empty list is
            // returned after the empty map is saved.
            if (msgKeys.length() > 0) {
                Iterator<String> gcmMsgs = msgKeys.keys();
                if (gcmMsgs != null) {
                    while (gcmMsgs.hasNext()) {
                        String key = gcmMsgs.next();
                        JSONObject data = (JSONObject)msgKeys.get(key);
                        if (getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: removeGcmMsgKeyWithNotiType() data: " + data.toString());
                        // The casts expect the types that addGcmMsgKey wrote: an Integer TYPE and
                        // INDEX and a String CITYID. An entry stored in another shape would raise
                        // ClassCastException, which is not caught here.
                        Integer tmpNotiType = (Integer)data.get("TYPE");
                        String tmpCityID = (String)data.get("CITYID");
                        Integer tmpMsgIndex = (Integer)data.get("INDEX");
                        int t = (tmpNotiType != null ? tmpNotiType.intValue() : -1);
                        // For example, with entry a at TYPE 2 and INDEX 101 and entry b at TYPE 3
                        // and INDEX 102, notiType 3 returns [102] and the saved map keeps only a.
                        if (notiType == t) {
                            removedMsgIndex.add(tmpMsgIndex);
                            removedMsgKeys.add(key);
                        }
                    }
                }
            }

            // Keys are removed in a second loop after the scan so that the map is not changed
            // while its key iterator is still in use.
            for (int i=0; i<removedMsgKeys.size(); ++i) {
                msgKeys.remove(removedMsgKeys.get(i));
            }

            String strMsgIndexData = msgKeys.toString();
            if (getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: removeGcmMsgKeyWithNotiType() GCM_MSG_KEYS: " + strMsgIndexData);
            tmpByte = strMsgIndexData.getBytes();
            Utils.saveDataPrefer(context, "GCM_MSG_KEY", tmpByte, tmpByte.length);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return removedMsgIndex;
    }

    public ContentResolver getContentResolver() { return this.contentResolver; }
    public void setContentResolver(ContentResolver value) { this.contentResolver = value; }

    /* google game service, Login */
    public boolean isActivityResultLoginUserCanceled() {

        // Reads the persisted flag on each call and overwrites the field with it. Nothing saved
        // counts as canceled (true). Otherwise only text equal to "true", in any letter case,
        // gives true, and any other text gives false.
        byte []tmpByte = Utils.readDataPrefer(this.context, "GSLoginUserCanceled");
        if (tmpByte == null) {
            isActivityResultLoginUserCanceled = true;
        } else {
            String strVal = new String(tmpByte);
            if (strVal.equalsIgnoreCase("true")) {
                isActivityResultLoginUserCanceled = true;
            }
            else {
                isActivityResultLoginUserCanceled = false;
            }
        }
        return isActivityResultLoginUserCanceled;
    }

    /**
     * Updates the field and persists the value together, so a later
     * isActivityResultLoginUserCanceled call, which reads preferences, returns the same value.
     */
    public void setActivityResultLoginUserCanceled(boolean isActivityResultLoginUserCanceled) {

        if (Datamanager.getInstance().isDEBUG())
            Log.d("GAME_SERVICE", "GAME_SERVICE setActivityResultLoginUserCanceled() isActivityResultLoginUserCanceled: " + isActivityResultLoginUserCanceled);

        this.isActivityResultLoginUserCanceled = isActivityResultLoginUserCanceled;
        // The boolean becomes "true" or "false", which is the exact text the reader compares
        // case-insensitively.
        String strVal = "" + isActivityResultLoginUserCanceled;
        byte []tmpByte = strVal.getBytes();
        Utils.saveDataPrefer(this.context, "GSLoginUserCanceled", tmpByte, tmpByte.length);

    }

    public int getGameServiceStatus() { return this.gameServiceStatus; }
    public void setGameServiceStatus(int gameServiceStatus) { this.gameServiceStatus = gameServiceStatus; }

    public Object[] getGameServiceObjects() { return this.gameServiceObjects; }
    public void setGameServiceObjects(Object[] gameServiceObjects) { this.gameServiceObjects = gameServiceObjects; }

    // login fail count
    public int getLoginFailCount() { return this.loginFailCount; }
    /**
     * Increments without any upper limit; only resetLoginFailCount puts the count back to 0.
     */
    public void addLoginFailCount() { this.loginFailCount++; }
    public void resetLoginFailCount() { this.loginFailCount = 0;}

    /* log */
    public boolean isNewLogExitApp() { return isNewLogExitApp; }
    public void setNewLogExitApp(boolean isNewLogExitApp) {this.isNewLogExitApp = isNewLogExitApp;}
    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int logLevel) {this.logLevel = logLevel;}

    public int getTapPointTotal() { return tapPointTotal; }
    public void setTapPointTotal(int tapPointTotal) {this.tapPointTotal = tapPointTotal;}


    public boolean isLoadLibrary() {
        return loadLibrary;
    }

    public void setLoadLibrary(boolean loadLibrary) {
        this.loadLibrary = loadLibrary;
    }

    public boolean isLoadGameActivity() {
        return LoadGameActivity;
    }

    /**
     * The field starts with a capital letter, so the assignment needs no this qualifier to reach
     * it past the lowercase parameter.
     */
    public void setLoadGameActivity(boolean loadGameActivity) {
        LoadGameActivity = loadGameActivity;
    }

    public int getInputMode() {
        return inputMode;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public int getInputLayoutHeight() {
        return inputLayoutHeight;
    }

    public void setInputLayoutHeight(int inputLayoutHeight) {
        this.inputLayoutHeight = inputLayoutHeight;
    }

    public boolean isInputSingleLine() {
        return inputSingleLine;
    }

    public void setInputSingleLine(boolean inputSingleLine) {
        this.inputSingleLine = inputSingleLine;
    }

    public boolean isSmallScreen() {
        return isSmallScreen;
    }

    public void setSmallScreen(boolean isSmallScreen) {
        this.isSmallScreen = isSmallScreen;
    }

    public Cocos2dxGLSurfaceView getGLView() {
        return GLView;
    }

    /**
     * Only stores the reference; nothing in this class uses the GL view, so its lifecycle stays
     * with whoever created it.
     */
    public void setGLView(Cocos2dxGLSurfaceView GLView) {
        this.GLView = GLView;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Starts at 0 until this setter runs. This class only stores screenHeight and
     * inputLayoutHeight and never works one out from the other.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
