/*
 * Static helpers for an Android game client. They read device and app identity, keep small byte
 * values as Base64 strings in one private SharedPreferences file, and write files. They also run
 * an HTTP download on a worker thread and report it to a Handler, send form POST requests, turn a
 * chat JSON reply into property-list XML, and compute time offsets against the Asia/Seoul zone.
 * Several methods cache results in the Datamanager singleton, whose context (and, for
 * getDisplaySize, its activity) must be set before they run. Values saved with saveDataPrefer are
 * read back with readDataPrefer, and the version helpers store shorts in the two-byte form of
 * shortToByteArray.
 */
package com.dalredex.roc.google.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalredex.roc.google.datamanager.DataConstants;
import com.dalredex.roc.google.datamanager.Datamanager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; the only mutable state kept here is the lazily created Random, while
 * cached identifiers, paths and the wake lock live in Datamanager.
 */
public class Utils {

	/**
	 * Log tag shared by several debug messages below.
	 */
	static String TAG = "cocos2d-x debug info";

	//get Mac Address
	public static String getMacAddress(Context context){
		// Lookup order is the singleton cache, then the "MAC_ADD" preference, then the system, and
		// each later step refills the earlier caches. Preferences are read and written through the
		// singleton's context, not the context argument, which is used only for the Wi-Fi service
		// and the content resolver.
		String macAddress = Datamanager.getInstance().getMacAddress();
		if (macAddress == null || macAddress == "") {
			byte[] tmpByte = Utils.readDataPrefer(Datamanager.getInstance().getContext(), "MAC_ADD");
			if (tmpByte != null && macAddress != "") {
				macAddress = new String(tmpByte);
				Datamanager.getInstance().setMacAddress(macAddress);
			}else{
				// With Wi-Fi off, the secure ANDROID_ID is used instead; prefixing "" turns a null
				// setting into the text "null", so this branch never yields null.
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				boolean prevWifiState = wm.isWifiEnabled();

				if(!prevWifiState) {
					ContentResolver cor = context.getContentResolver();
					macAddress = ""+Settings.Secure.getString(cor, Settings.Secure.ANDROID_ID);
				}else{
					// A null connection info leaves macAddress as it was before this lookup.
					WifiInfo wi = wm.getConnectionInfo();
					if(wi != null)
						macAddress = wi.getMacAddress();
				}
				if (Datamanager.getInstance().isDEBUG()) {
					Log.i("MacAdress","MacAdress: ["+ macAddress + "]");
				}

				// A null result is returned as "" and not cached, so the next call asks the system
				// again. Any non-null value, including the ANDROID_ID fallback, is stored in both
				// caches and returned from then on, even after Wi-Fi comes up.
				if (macAddress == null) {
					macAddress = "";
				}else{
					Datamanager.getInstance().setMacAddress(macAddress);
					tmpByte = macAddress.getBytes();
					Utils.saveDataPrefer(Datamanager.getInstance().getContext(), "MAC_ADD", tmpByte, tmpByte.length);
				}
			}
		}
		return macAddress;
	}

	/**
	 * Returns "" when the package lookup fails.
	 */
	public static String getAppVersionName(Context context){

		String version = "";

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		}
		catch(PackageManager.NameNotFoundException e) {  }

		return version;


	}
	/**
	 * Strips every dot from versionName before the cut; a failed package lookup gives "".
	 */
	public static String getAppVersionServerCode(Context context){
		String version = "";

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
			version = version.replace(".", "");
			// At most the first four digits: "2.9.1.0" gives "2910", "1.0" gives "10".
			version = version.substring(0, Math.min(4, version.length()));
		} catch (PackageManager.NameNotFoundException e) {
		}

		return version;
	}
	/**
	 * Falls back to 100 when the package lookup fails.
	 */
	public static int getAppVersionCode(Context context){

		int version = 100;

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionCode;
		}
		catch(PackageManager.NameNotFoundException e) {  }

		if (Datamanager.getInstance().isDEBUG()) {
			Log.w(TAG, "getAppVersionCode() version: " + version);
		}


		return version;

	}

	public static String getAppVersionCodeString(Context context){
		short version = 100;

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The cast keeps only the low 16 bits, so a versionCode above 32767 wraps: 40000
			// becomes -25536.
			version = (short) packageInfo.versionCode;
		}
		catch(PackageManager.NameNotFoundException e) {  }

		// Pads to at least three digits: 7 gives "007", 100 gives "100", 1234 gives "1234".
		DecimalFormat myFormat = new DecimalFormat("000");
		String rtnString = myFormat.format(version);

		if (Datamanager.getInstance().isDEBUG()) {
			Log.w("getAppVersionCode", "version: " + rtnString);
		}


		return rtnString;
	}

	
	public static String getSystemVersion(){
		int version = android.os.Build.VERSION.SDK_INT;
		return String.valueOf(version);
	}
	
	/**
	 * The stored value is the two-byte big-endian form; 0 is returned when nothing has been saved
	 * yet.
	 */
	public static short getBaseInfoVersion(Context context){
		byte[] baseInfoVersion = Utils.readDataPrefer(context, DataConstants.SHARED_DATA_BASE_INFO_VERSION);
		if (baseInfoVersion != null) {
			return byteArrayToShort(baseInfoVersion);
		}else{
			return 0;
		}
	}
	/**
	 * Writes the same two-byte form that getBaseInfoVersion reads; setTextInfoVersion does the
	 * same under its own key.
	 */
	public static void setBaseInfoVersion(Context context, short baseInfoVersion){
		byte[] value = Utils.shortToByteArray(baseInfoVersion);
		Utils.saveDataPrefer(context, DataConstants.SHARED_DATA_BASE_INFO_VERSION, value, value.length);
	}
	public static short getTextInfoVersion(Context context){
		byte[] textInfoVersion = Utils.readDataPrefer(context, DataConstants.SHARED_DATA_TEXT_INFO_VERSION);
		if (textInfoVersion != null) {
			return byteArrayToShort(textInfoVersion);
		}else{
			return 0;
		}
	}
	
	public static void setTextInfoVersion(Context context, short textInfoVersion){
		byte[] value = Utils.shortToByteArray(textInfoVersion);
		Utils.saveDataPrefer(context, DataConstants.SHARED_DATA_TEXT_INFO_VERSION, value, value.length);
	}

	/**
	 * Each key lives in the one private preferences file named by DataConstants; the whole buffer
	 * is Base64 encoded, and commit() writes it synchronously before returning.
	 */
	public static void saveDataPrefer(Context context, String fileName, byte[] buffer, int size)
	{
		String jniToString = Base64.encodeToString(buffer, Base64.DEFAULT);

		SharedPreferences mPrefs = context.getSharedPreferences(DataConstants.SHARED_DATA_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putString(fileName, jniToString);
		ed.commit();
	}

	public static byte[] readDataPrefer(Context context, String fileName)
	{
		SharedPreferences  mPrefs = context.getSharedPreferences(DataConstants.SHARED_DATA_FILE_NAME, Context.MODE_PRIVATE);
        // The literal "empty" stands for a missing key, so a missing entry returns null rather
        // than an empty array.
        String savedData = mPrefs.getString(fileName, "empty");
		byte[] buffer;
		if (!savedData.equalsIgnoreCase("empty")) {
			buffer = Base64.decode(savedData, Base64.DEFAULT);
		}else{
			buffer = null;
		}

		return buffer;
	}
	
	public static void deleteDataPrefer(Context context, String fileName)
	{
		SharedPreferences  mPrefs = context.getSharedPreferences(DataConstants.SHARED_DATA_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.remove(fileName);
		ed.commit();
	}

	/**
	 * Big-endian split: 0x1234 gives {0x12, 0x34}, and -1 gives {0xFF, 0xFF}.
	 */
	public static byte[] shortToByteArray(short value) {
		byte[] rtn = new byte[2];
        rtn[0] = (byte)((value & 0xFF00) >> 8);
        rtn[1] = (byte)(value & 0x00FF);
        return rtn;
    }
	public static short byteArrayToShort(byte[] value) {
		// The high byte is sign-extended before the shift, and the low byte is masked so its sign
		// does not spread: {0xFF, 0xFF} gives 0xFFFFFF00 | 0xFF, which casts back to -1. The array
		// needs at least two entries.
		return (short) ((value[0] <<  8) | (value[1] & 0xff));
    }

	//get device model
	public static String getDeviceModel(){
		// Concatenating with "" turns a null model into "null".
		return "" + Build.MODEL;
	}

	//get String Width
	private static final int ALIGNLEFT = 49;
	private static final int ALIGNRIGHT = 50;
	private static final int ALIGNCENTER = 51;

	/**
	 * Returns the rendered text width in pixels at fontSize with the named typeface, rounded up to
	 * a whole pixel.
	 */
	public static int getStringWidth(String string, String fontName, int fontSize, int alignment){
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(fontName,android.graphics.Typeface.NORMAL));
		
		// Alignment codes are the three constants above; any other value is treated as left.
		switch(alignment)
		{
		case ALIGNLEFT:
			paint.setTextAlign(Paint.Align.LEFT);
			break;
		case ALIGNRIGHT:
			paint.setTextAlign(Paint.Align.RIGHT);
			break;
		case ALIGNCENTER:
			paint.setTextAlign(Paint.Align.CENTER);
			break;
		default:
			paint.setTextAlign(Paint.Align.LEFT);
			break;	
		}
		
		int rtn;
		// A fractional width is rounded up: 10.2 gives 11, and 10.0 stays 10.
		if ((paint.measureText(string) % 1.0f) > 0) {
			rtn = (int) paint.measureText(string) + 1;
		}else{
			rtn =  (int) paint.measureText(string);
		}
		return rtn;
	}
	
	/**
	 * Writes byteBuffs to projectD/fileName under external storage, creating the folder when
	 * absent and replacing any existing file. The storage state is only logged, and any exception
	 * is printed and dropped, so the caller is never told whether the write happened.
	 */
	public static void saveFileToSDCard(String fileName, byte[] byteBuffs){
		
		String sdCardState;
		boolean result;

		sdCardState = Environment.getExternalStorageState();
		if (Datamanager.getInstance().isDEBUG()) {
			Log.w("", "sdCardState: " + sdCardState);
		}

		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String fullPath = sdCardPath + "/projectD";
		File dir = new File(fullPath);
		if (!dir.exists()) {
			result = dir.mkdirs(); 
			if (Datamanager.getInstance().isDEBUG()) {
				Log.w("", "Make Dir: " + result);
			}
		}
		
		String file_path = fullPath + "/" + fileName;
		if (Datamanager.getInstance().isDEBUG()) {
			Log.w("", "file_path: " + file_path);
		}
		
		File file = new File(file_path);
		try{
			if (file.exists()) {
				result = file.delete(); 
				if (Datamanager.getInstance().isDEBUG()) {
					Log.w("", "delete file: " + result + ",  " + file_path);
				}
			}
			result = file.createNewFile(); 
			if (Datamanager.getInstance().isDEBUG()) {
				Log.w("", "createNewFile: " + result + ",  " + file_path);
			}
			
			// try-with-resources closes the stream even when write throws.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(byteBuffs);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same delete, create and write sequence as saveFileToSDCard, aimed at a path built from the
	 * literal /data/data/ prefix and packageName; errors are printed and dropped.
	 */
	public static void saveFileToPackage(String packageName, String fileName, byte[] byteBuffs){

		boolean result; 

		String file_path = "/data/data/" + packageName + "/" + fileName;
		if (Datamanager.getInstance().isDEBUG()) {
			Log.w("", "file_path: " + file_path);
		}

		File file = new File(file_path);
		try{
			if (file.exists()) {
				result = file.delete(); 
				if (Datamanager.getInstance().isDEBUG()) {
					Log.w("", "delete file: " + result + ",  " + file_path);
				}
			}

			result = file.createNewFile(); 
			if (Datamanager.getInstance().isDEBUG()) {
				Log.w("", "createNewFile: " + result + ",  " + file_path);
			}

			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(byteBuffs);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Internal files directory of the singleton's context.
	 */
	public static String getAppFileDir(){
		Context context = Datamanager.getInstance().getContext();
		return context.getFilesDir().getPath();
	}
	
	
	/**
	 * Returns at once, because the transfer runs on a new thread for each call. The handler then
	 * receives HANDLER_ON_DOWNLOAD_STATUS messages while bytes arrive, and one
	 * HANDLER_ON_DOWNLOAD_DIDFINISH or HANDLER_ON_DOWNLOAD_ERROR at the end.
	 */
	public static void downloadFileFromHttp(final Handler activityHandler,final String httpUrl, final String savePath, final String fileName){
	

		if (Datamanager.getInstance().isDEBUG()) {
			Log.i("downloadFileFromHttp", httpUrl);
		}


		Thread thread = new Thread(new Runnable() {	
			public void run() {
				try {
					URL url = new URL(httpUrl);


					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					// Connect and each read give up after 10 seconds, which lands in the catch
					// below and sends the error message.
					urlConnection.setConnectTimeout(10000);
					urlConnection.setReadTimeout(10000);
					urlConnection.connect();


					String saveFullPath;
					// An empty fileName means savePath already holds the full target path.
					if (fileName.equalsIgnoreCase("")) {
						saveFullPath = savePath;
					}else{
						saveFullPath = savePath + "/" + fileName;
					}
					if (Datamanager.getInstance().isDEBUG()) {
						Log.i(TAG, saveFullPath);
					}
					String[] strArray = saveFullPath.split("/");
					String s = strArray[strArray.length - 1];

					// Whatever savePath and fileName name, the bytes are written to temp.plist in
					// the app's files directory, which is created here if missing.
					saveFullPath = getAppFileDir();
					File tmpFile = new File(saveFullPath);
					if (!tmpFile.exists()) {
						tmpFile.mkdir();
					}


					// Any earlier temp.plist is deleted, so each download replaces it completely.
					File downloadingMediaFile = new File(saveFullPath, "temp.plist");
					if (downloadingMediaFile.exists()) {
						downloadingMediaFile.delete();
					}


					// Both streams and the connection are closed on every path, a failed read too.
					try (FileOutputStream fileOutput = new FileOutputStream(downloadingMediaFile);
							InputStream inputStream = urlConnection.getInputStream()) {//throws IOException


						// This is -1 when the server sends no length.
						int totalSize = urlConnection.getContentLength();
						int bufferLength = 0;
						int downloadedSize = 0;
						// 1 KB chunks, with one progress post per chunk read.
						byte[] buffer = new byte[1024*1];


						// read returns -1 at end of stream, which ends the loop.
						while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
							fileOutput.write(buffer, 0, bufferLength);
							downloadedSize += bufferLength;
							updateProgress(activityHandler, downloadedSize, totalSize);
							if (Datamanager.getInstance().isDEBUG()) {
								Log.d("download", "downloadedSize: " + downloadedSize + " / totalSize: " + totalSize);
							}
						}



					} finally {
						urlConnection.disconnect();
					}


					if (Datamanager.getInstance().isDEBUG()) {
						Log.d("download", "fileOutput.close()");
					}


					// sendMessage delivers HANDLER_ON_DOWNLOAD_DIDFINISH on the handler's own looper
					// thread once the file is closed. Any exception sends HANDLER_ON_DOWNLOAD_ERROR
					// instead.
					Message msg = new Message();
					msg.what = DataConstants.HANDLER_ON_DOWNLOAD_DIDFINISH;
					activityHandler.sendMessage(msg);



				} catch (Exception e) {
					// Any failure, including a bad URL, a timeout or a write error, sends only the
					// error message; bytes already written stay in temp.plist.
					if (Datamanager.getInstance().isDEBUG()) {
						Log.i("DOWNLOAD_URL", "" + e.getMessage());
					}
					Message msg = new Message();
					msg.what = DataConstants.HANDLER_ON_DOWNLOAD_ERROR;
					activityHandler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}


	/**
	 * Two hops: the runnable is posted to the handler's thread, and only when it runs does it send
	 * the status message, with arg1 the bytes so far and arg2 the reported total. Because
	 * DIDFINISH is sent straight from the worker, it can reach the handler before the last status
	 * messages.
	 */
	protected static void updateProgress(final Handler activityHandler, final int downloadedSize, final int totalSize) {
		Runnable updater = new Runnable() {
			public void run() {

				if (Datamanager.getInstance().isDEBUG()) {
					Log.i(TAG,"Download status: " + downloadedSize +"/" + totalSize);
				}

				Message msg = new Message();
				msg.what = DataConstants.HANDLER_ON_DOWNLOAD_STATUS;
				msg.arg1 = downloadedSize;
				msg.arg2 = totalSize;
				activityHandler.sendMessage(msg);
			}
		};
		activityHandler.post(updater);
	}

	/**
	 * Turns positional printf-style placeholders into MessageFormat ones and fills them from
	 * params. Trace: "Hi %1$@, you have %2$d" becomes "Hi %1$, you have %2$", then "Hi \"{0}\",
	 * you have \"{1}\"", and with params {"Bob","3"} the result is "Hi Bob, you have 3".
	 */
	public static String getFotmaterString(String formatString, String[] params, int paramsCount){

		if (Datamanager.getInstance().isDEBUG()) {
			Log.i("formatString", formatString);
		}


		// Every type suffix after $ is dropped so each placeholder reads %n$; the two-character
		// text backslash-n becomes a real line break.
		String s = formatString.replace("$@", "$").replace("$s", "$").replace("$d", "$").replace("$c", "$").replace("$f", "$").replace("$%", "$").replace("\\n", "\n");


		// Only placeholders numbered 1 to params.length are replaced; %3$ with two params stays as
		// plain text.
		for (int i = 0; i < params.length; i++) {
			Log.e("formatString", params[i]);
			s = s.replace("%" + (i+1) + "$", "\"{" + i + "}\"");
		}
		// MessageFormat treats a lone single quote as the start of literal text, so each one is
		// doubled to print as itself.
		String s1 = s.replace("'", "''");


		if (Datamanager.getInstance().isDEBUG()) {
			Log.w("formatString", s1);
		}

		// After formatting, the marker double quotes are stripped, along with any other double
		// quote in the text or the params. Quote pairs left next to them are collapsed to one
		// apostrophe, and %% becomes %.
		return MessageFormat.format(s1, (Object[]) params).replace("''", "'").replace("'\"", "'").replace("\"'", "'").replace("\"", "").replace("%%", "%");
	}


	/**
	 * Parses the fourteen-digit yyyyMMddHHmmss form in the device's default time zone and returns
	 * epoch milliseconds.
	 */
	public static long dateStringToLong(String dateString){
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = df.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On a parse failure the stack trace is printed and date is still null here, so getTime
		// throws NullPointerException.
		return date.getTime();
	}

	/**
	 * Formats in the device's default time zone with the caller's pattern.
	 */
	public static String longToDateString(long time, String pattern){
		DateFormat df = new SimpleDateFormat(pattern);
		String str = df.format(time);
		if (Datamanager.getInstance().isDEBUG()) {
			Log.w(TAG ,"longToDateString: " + str);
		}

		return str;
	}

	public static long getSystemTime(){

		return System.currentTimeMillis();
	}

	/**
	 * Maps the device locale to the game's language index: en 0, ko 1, ja 2, fr 3, ru 4, de 5, zh
	 * with country TW 6, es 7, pt with country BR 8. Every other case, including zh or pt with any
	 * other country, gives 0.
	 */
	public static int getDefaultLanguage(){

		Locale lc = Locale.getDefault();
		int ret = 0;
		String language = lc.getLanguage();

		if(language.equalsIgnoreCase("en") == true)
		{
			ret = 0;
		}
		else if(language.equalsIgnoreCase("ko") == true)
		{
			ret = 1;
		}
		else if(language.equalsIgnoreCase("ja") == true)
		{
			ret = 2;
		}
		else if(language.equalsIgnoreCase("fr") == true)
		{
			ret = 3;
		}
		else if(language.equalsIgnoreCase("ru") == true)
		{
			ret = 4;
		}
		else if(language.equalsIgnoreCase("de") == true)
		{
			ret = 5;
		}
		else if( language.equalsIgnoreCase("zh") == true )
		{
			if( lc.getCountry().equalsIgnoreCase("tw") == true )
			{
				ret = 6;
			}
			else
			{
				ret = 0;
			}
		}
		else if(language.equalsIgnoreCase("es") == true)
		{
			ret = 7;
		}
		//Brazil Portuguese
		else if(language.equalsIgnoreCase("pt") == true)
		{
			if( lc.getCountry().equalsIgnoreCase("br") == true )
			{
				ret = 8;
			}		
		}
		return ret;
	}

	//Hide the VKB
	public static void hideIME(Context context, View v){
		
		// The view only supplies the window token whose soft keyboard is hidden.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	//shared random generator, created lazily
	static Random m_aRandom = null;

	//Creating random routine
	protected static synchronized Random getRandom()
	{
		// synchronized makes concurrent first calls share one instance; the field has package
		// access and is never reset here.
		if(m_aRandom == null)
		{
			m_aRandom = new Random();
		}	

		return m_aRandom;
	}

	// number to char
	public static char numberToChar(int nNum)
	{
		// Maps 0..9 to '0'..'9' and 10..35 to 'A'..'Z', so 12 gives 'C' and 35 gives 'Z'; anything
		// outside 0..35 gives '0'.
		char nResult;

		// result is 0~9
		if( (nNum >= 0) && (nNum <= 9) )
		{	
			nResult = (char)('0' + nNum);
			return nResult;
		}

		// Convert the value within 0 to 25
		nNum = nNum - 10;

		// The number is within A to Z
		if( (nNum >= 0) && (nNum <= 25) )
		{	
			nResult = (char)('A' + nNum);
			return nResult;
		}

		nResult = '0';
		return nResult;

	}
	
	/** Generates a random UUID string. */
	public static synchronized String createNewTID()
	{
		return UUID.randomUUID().toString();
	}

	/*
	 * @desc 클라이언트 단말정보에 대한 기기고유ID 생성
	 */
	public static String getDevicesUUID(Context context)
	{
		// Builds a UUID from hash codes of ANDROID_ID, the device ID and the SIM serial, so the
		// same three values always give the same string; null values enter as the text "null".
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		// ANDROID_ID's hash fills the most significant 64 bits; the device ID hash is shifted into
		// the upper half of the low 64 bits and combined with the SIM serial hash.
		final UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}

	/*
	 * post json
	 */
	public static String getJson(String serverUrl, String postPara) throws Exception{

		// A malformed URL throws before the try block and reaches the caller, and so does an I/O
		// error or an error status inside it, after it is printed.
		URL url = new URL(serverUrl);
		// POSTs postPara as a form body and returns the whole response text.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		StringBuilder json = new StringBuilder();
		conn.setDoOutput(true);
		conn.setUseCaches(true);

		try {
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Content-Length counts UTF-8 bytes, not characters: "é" is one character but two
			// bytes.
			conn.setRequestProperty("Content-Length", Integer.toString(postPara.getBytes("UTF-8").length));
			conn.setConnectTimeout(5000); // milliseconds
			conn.setDoInput(true); //InputStream

			PrintWriter postReq = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			postReq.write(postPara);
			postReq.flush();


			BufferedReader postRes = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
			String line;

			// readLine drops line breaks, so a reply of "{", newline, "\"a\":1", newline, "}"
			// comes back as {"a":1}.
			while( (line = postRes.readLine() ) != null) {
				json.append(line);
			}

		} catch (ProtocolException e) {
			e.printStackTrace();
			throw e;
		} catch (UnsupportedEncodingException e) {
			// An encoding error is only printed; the method then returns whatever text was
			// collected, possibly "".
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// disconnect runs on success and on every rethrown error.
			conn.disconnect();  
		}
		return json.toString();  
	}  

    /**
     * Null gives null. The bytes use the platform default charset, and DEFAULT breaks the output
     * into lines and ends it with a newline.
     */
    public static String getBase64Encode(String data) { 
    	if (data == null)
			return null;
        return Base64.encodeToString(data.getBytes(), Base64.DEFAULT);  
    }

    /**
     * Same as getBase64Encode, but NO_WRAP yields a single line with no trailing newline.
     */
    public static String getBase64EncodeNoWrap(String data) {
    	if (data == null)
			return null;
        return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
    }

    /**
     * The decoded bytes are turned into text with the platform default charset.
     */
    public static String getBase64Decode(String data) {  
        return new String(Base64.decode(data, Base64.DEFAULT));
    }
    
	/**
	 * Builds property-list XML from a chat JSON reply. The fixed top keys (error, TrnID,
	 * NoticeCount, NoticeID1..NoticeIDn, count) are copied as strings. Each record r1..rcount,
	 * itself JSON, then becomes a nested dict of eight string keys, and a missing key writes an
	 * empty string. Example: {"NoticeCount":"0","count":"1","r1":{"ChatID":"5"}} yields one r1
	 * dict whose ChatID is 5 and whose other fields are empty.
	 */
	public static String xmlParsingChat(String json){
		String xmlString = "";
		JSONObject jObj;

		try {
			jObj = new JSONObject(json);

			if (Datamanager.getInstance().isDEBUG()) {
				Log.i(TAG, jObj.toString());
			}

			xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
			xmlString += "<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n";
			xmlString += "<plist version=\"1.0\">\n";
			xmlString += "<dict>\n";
			xmlString += ("<key>error</key><string>" + escapeXml(jObj.optString("error")) +"</string>" + "\n");
			xmlString += ("<key>TrnID</key><string>" + escapeXml(jObj.optString("TrnID")) +"</string>" + "\n");
			xmlString += ("<key>NoticeCount</key><string>" + escapeXml(jObj.optString("NoticeCount")) +"</string>" + "\n");

			// A missing or non-numeric NoticeCount makes Integer.valueOf throw
			// NumberFormatException, which the JSONException catch does not take, so it reaches
			// the caller; the same holds for count below.
			int iNoticeCount = Integer.valueOf(jObj.optString("NoticeCount"));
			for (int i = 0; i < iNoticeCount; i++) {
				xmlString += ("<key>NoticeID" + (i+1) + "</key><string>" + escapeXml(jObj.optString("NoticeID" + (i+1))) +"</string>" + "\n");
			}

			xmlString += ("<key>count</key><string>" + escapeXml(jObj.optString("count")) +"</string>" + "\n");
			int count = Integer.valueOf(jObj.optString("count"));
			for (int i = 0; i < count; i++) {

				String recName = "r" + (i + 1);
				// A missing record throws JSONException, which the catch hands on to the caller.
				JSONObject jObjRec = new JSONObject(jObj.optString(recName));

				xmlString += ("<key>" + recName + "</key>" + "\n");
				xmlString += "<dict>\n";
				xmlString += ("<key>ChatID</key><string>" + escapeXml(jObjRec.optString("ChatID")) +"</string>" + "\n");
				xmlString += ("<key>CountryID</key><string>" + escapeXml(jObjRec.optString("CountryID")) +"</string>" + "\n");
				xmlString += ("<key>CapitalID</key><string>" + escapeXml(jObjRec.optString("CapitalID")) +"</string>" + "\n");
				xmlString += ("<key>CountryType</key><string>" + escapeXml(jObjRec.optString("CountryType")) +"</string>" + "\n");
				xmlString += ("<key>CountryName</key><string>" + escapeXml(jObjRec.optString("CountryName")) +"</string>" + "\n");
				xmlString += ("<key>ChatMsg</key><string>" + escapeXml(jObjRec.optString("ChatMsg")) +"</string>" + "\n");
				xmlString += ("<key>NoticeFlag</key><string>" + escapeXml(jObjRec.optString("NoticeFlag")) +"</string>" + "\n");
				xmlString += ("<key>Date</key><string>" + escapeXml(jObjRec.optString("Date")) +"</string>" + "\n");
				xmlString += "</dict>\n";
			}
			xmlString += "</dict>\n";
			xmlString += "</plist>\n";
		} catch (JSONException e) {
			e.printStackTrace();
			// JSON errors reach the caller as an IllegalArgumentException wrapping the cause.
			throw new IllegalArgumentException(e);
		}

		return xmlString;
	}
	
	/**
	 * Replaces the five XML-reserved characters with entities, so a<b&c becomes a&lt;b&amp;c;
	 * every value passes through here before going inside a string element.
	 */
	private static String escapeXml(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	// APK expansion file
	public static String getExpanstionDir(){
		// Both the package name and the path are cached in the singleton after the first call.
		String expanstionDir = Datamanager.getInstance().getExpanstionDir();
		String packageName = Datamanager.getInstance().getPackageName();
		if (packageName == null) {
			packageName = Datamanager.getInstance().getContext().getPackageName();
			Datamanager.getInstance().setPackageName(packageName);
		}
		
		if (expanstionDir == null) {
			// Example: versionCode 12 and package com.example.game give <external
			// storage>/Android/obb/com.example.game/main.12.com.example.game.obb.
			expanstionDir = Environment.getExternalStorageDirectory().getAbsolutePath() 
			+ "/Android/obb/" + packageName + "/" + "main." 
			+ getAppVersionCode(Datamanager.getInstance().getContext()) + "." + packageName + ".obb";
			Datamanager.getInstance().setExpanstionDir(expanstionDir);
		}
		return expanstionDir;
	}
	
	public static boolean isSdCardMounted(){
		String sdState = Environment.getExternalStorageState();  
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if(sdState.equals(android.os.Environment.MEDIA_MOUNTED)){  // SDCard 가 있는지 확인  
			return true;
		}else{
			return false;
		}
	}

	public static byte[] bitmapToByteArray( Bitmap bitmap , Bitmap.CompressFormat compressFormat) {       
	    ByteArrayOutputStream stream = new ByteArrayOutputStream() ; 
	    // Quality 100 is the highest setting, and the whole image is encoded into memory.
	    bitmap.compress( compressFormat , 100, stream) ;
	    return stream.toByteArray() ;
	}
	
	/**
	 * Applies the game's chosen language to the activity's resources. A stored GAME_LANGUAGE_TYPE
	 * preference overrides the device default. Only types 0, 1 and 2 change the locale, so 3
	 * (French) or any other type leaves it as it is.
	 */
	public static void setLocale(Activity activity)
	{
		//0:english, 1:korea, 2:japan
		int languageType = Utils.getDefaultLanguage();
		String languageCode = null;
		
		byte[] buff = Utils.readDataPrefer(activity.getApplicationContext(), "GAME_LANGUAGE_TYPE");
		if (buff != null) {
			String strLanguageType = new String(buff, 0, buff.length);
			// The stored bytes must be the decimal text of the type; other text throws
			// NumberFormatException.
			languageType = Integer.parseInt(strLanguageType);
		}
		
		switch(languageType)
		{
		case 0://English
			languageCode = "en";
			break;
		case 1://Korea
			languageCode = "ko";
				break;
		case 2://Japan
			languageCode = "ja";
			break;
		}

		if(languageCode != null)
		{
			// The current default country is kept: ko with country US becomes ko_US.
			Locale locale = new Locale(languageCode, Locale.getDefault().getCountry()); 
			// Because the default also changes, a later getDefaultLanguage call reports the
			// applied language.
			Locale.setDefault(locale); 
			Configuration config = new Configuration(); 
			config.locale = locale; 
			activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());  
		}
	}
	
	/**
	 * One screen-dim wake lock is created on first use, tagged with the context's class name and
	 * kept in the singleton; a null context does nothing.
	 */
	public static void setWakeLock(Context context, boolean bValue) {
		if (context != null) {
			if (Datamanager.getInstance().getWakeLock() == null) {
				PowerManager powerMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				Datamanager.getInstance().setWakeLock(powerMgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                        , context.getClass().getName()));
			}
			
			PowerManager.WakeLock wakeLock = Datamanager.getInstance().getWakeLock();
			// Each true call acquires again. Wake locks count references by default, so one false
			// call releases only one acquire, and the lock stays held while any remain.
			if(bValue) {
				if(wakeLock != null) {
					wakeLock.acquire();
				}
			} else {
				if(wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}
			}
		} 
	}
	
	/**
	 * Keeps only the characters Character.isDigit accepts: "a1-2b3" gives "123". Null comes back
	 * as null, and an input with no digits gives "".
	 */
	public static String getNumberString(String str) {
		StringBuffer sBuf = null;
		if (str != null) {
			sBuf = new StringBuffer();
			int length = str.length();
			for (int i = 0; i < length; i++) {
				char curChar = str.charAt(i);
				if (Character.isDigit(curChar)) {
					sBuf.append(curChar);
				}
			}
			str = sBuf.toString();
		}
		return str;
	}
	
	public static String uinicodeDecode(String unicode) {

		StringBuffer str = new StringBuffer();
		int i;
		while ((i = unicode.indexOf("\\u")) > -1) {
			char ch = (char) Integer.parseInt(unicode.substring(i + 2, i + 6), 16);
			str.append(unicode.substring(0, i));
			str.append(String.valueOf(ch));
			unicode = unicode.substring(i + 6);
		}

		str.append(unicode);

		return str.toString();
	}
	
	public static String unicodeEncode(String unicode){
		StringBuffer str = new StringBuffer();
		for(int i = 0; i < unicode.length(); i++){
			if(unicode.charAt(i) == ' '){
				str.append(" ");
			}else{
				str.append("\\u");
				// Four hex digits, as uinicodeDecode reads them: 'a' gives "\\u0061".
				str.append(String.format("%04x", (int) unicode.charAt(i)));
			}
		}
		
		return str.toString();
	}
	
	
	public static String getAndroidID(ContentResolver contentResolver)
	{
		String androidId = "";
		// Prefixing "" turns a null setting into "null".
		androidId = "" + android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID);
		
		 if (Datamanager.getInstance().isDEBUG()) {
			Log.i("ANDROID_ID", "androidId: " + androidId);
		}
		 
		 return androidId;
	}
	
	public static String capitalizedString(String str) {
		
		// "hELLO" gives "Hello". Case changes use the default locale, and an empty string throws
		// StringIndexOutOfBoundsException.
		String transString = str.substring(0,1);
		String subString = str.substring(1);
		
		transString = transString.toUpperCase();
		subString = subString.toLowerCase();
		
		return transString + subString;
	}
	
	public static void showToast(Context context, String str)
	{
		Toast toast;
		toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Device Screen Size Checker method
	 * @param bPixel
	 * TRUE : return width/height pixel
	 * FALSE : return a 120x90 dp size converted to pixels
	 * @return Object[]
	 */
	public static Object[] getDisplaySize(boolean bPixel)
	{	
		// Metrics is for width/height device pixel
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Needs the singleton's activity; both readings come from its default display.
		Datamanager.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int deviceWidth = displayMetrics.widthPixels;
		int deviceHeight = displayMetrics.heightPixels;
		
		// Metrics is for transforming 120x90 dp to pixels
		Datamanager.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Density converts dp to pixels and the cast drops fractions: at 2.0 the result is
		// 240x180, at 1.5 it is 180x135, and at 1.33 it is 159x119.
		int dipWidth = (int)(120.0f * displayMetrics.density);
		int dipHeight = (int)(90.0f * displayMetrics.density);
		
		//>> setting return value up
		Object[] objs;
		// The two ints come back boxed as Integer in a two-element array.
		if (bPixel){
			objs = new Object[]{deviceWidth, deviceHeight};
		}else{
			objs = new Object[]{dipWidth, dipHeight};
		}
		//<< 
		return objs;

	}
	
	
	/**
	 * Returns how many seconds the Asia/Seoul wall clock is ahead of the local one. Both
	 * wall-clock readings are parsed as if local, so their difference is the offset between the
	 * two zones: a device on UTC gives 32400, and one already on Seoul time gives 0.
	 */
	public static long getDefTimeWithSeoul(){
		//base Time
		String dateFormat = "yyyyMMddHHmmss";
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		String timeData = df.format(date);
		// Formatting and reparsing drops the milliseconds, as for the Seoul reading, so the
		// difference is in whole seconds.
		long localTime = Utils.dateStringToLong(timeData);

		long seoulTime = getTimeWithSeoul();

		long rtnTime = seoulTime - localTime;

		if (Datamanager.getInstance().isDEBUG()) {

			Log.d("TIME_ZONE", "TIME_ZONE getDefTimeWithSeoul() =====================");
			Log.d("TIME_ZONE", "TIME_ZONE getDefTimeWithSeoul() localTime: " + localTime + ", Date: " + Utils.longToDateString(localTime, dateFormat));
			Log.d("TIME_ZONE", "TIME_ZONE getDefTimeWithSeoul() seoulTime: " + seoulTime + ", Date: " + Utils.longToDateString(seoulTime, dateFormat));
			Log.d("TIME_ZONE", "TIME_ZONE getDefTimeWithSeoul() rtnTime: " + rtnTime);

		}
		
		if (rtnTime != 0) {
			rtnTime /= 1000;
		} 
		
		return rtnTime;
		
	}
	
	/**
	 * Returns the current Seoul wall-clock time parsed as if it were local time, which is not true
	 * epoch time unless the device itself is on Seoul time. On a UTC device at 12:00 UTC, it
	 * returns the epoch value of 21:00 UTC.
	 */
	public static long getTimeWithSeoul(){

		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
		df.setTimeZone(tz);
		String timeData = df.format(date);
		return Utils.dateStringToLong(timeData);

	}
	
	public static long getAdjustTime(String strDate){

		long svrDate = Utils.dateStringToLong(strDate);
		long nowTime = getTimeWithSeoul();
		// Both strDate and nowTime are parsed in the local zone, so a strDate given as Seoul
		// wall-clock time yields the seconds from now until it: one minute ahead gives 60, one
		// minute behind gives -60.
		long rtnTime = svrDate - nowTime;

		if (Datamanager.getInstance().isDEBUG()) {

			Log.d("TIME_ZONE", "TIME_ZONE getTimeWithTimeZone() =====================");
			Log.d("TIME_ZONE", "TIME_ZONE getTimeWithTimeZone() svrDate: " + svrDate);
			Log.d("TIME_ZONE", "TIME_ZONE getTimeWithTimeZone() nowTime: " + nowTime);
			Log.d("TIME_ZONE", "TIME_ZONE getTimeWithTimeZone() rtnTime: " + rtnTime);
			Log.d("TIME_ZONE", "TIME_ZONE getTimeWithTimeZone() rtnTime/1000: " + rtnTime / 1000);

		}
		
		// Integer division truncates toward zero, so -1500 ms becomes -1.
		if (rtnTime != 0) {
			rtnTime /= 1000;
		} 
		
		return rtnTime;
	}
	
}
