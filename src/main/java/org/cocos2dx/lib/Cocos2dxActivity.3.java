package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.facebook.Session;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.proudnet.PN_GameClient;
import com.dalredex.roc.google.utils.Utils;
import com.dalredex.roc.iap.v3.util.IabHelper;
import com.dalredex.roc.iap.v3.util.Purchase;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class Cocos2dxActivity extends BaseGameActivity {

	private static Context context = null;
	private static Cocos2dxAccelerometer accelerometer = null;
	private static Cocos2dxMusic backgroundMusicPlayer;
	private static Cocos2dxSound soundPlayer;
	private static boolean accelerometerEnabled = false;

	// IAP
    IabHelper mHelper;
    private static Handler handler;
    public static PN_GameClient gameClient = null;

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
                switch(resultCode)
                {
                    // User canceled
                    case BaseGameActivity.RESULT_CANCELED :
                        Datamanager.getInstance().setActivityResultLoginUserCanceled(true);

    					Message msg = new Message();
    			        msg.what = 114;
    			        handler.sendMessage(msg);
                        
                        break;

                    case 10002 :
                        if(Datamanager.getInstance().getLoginFailCount() == 0){
                        	gsLogin();
                        }
                        break;
                    default :
                        Datamanager.getInstance().setActivityResultLoginUserCanceled(false);
                        break;
                }
                                
                break;

			// IAP
			case 10001: {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Datamanager.getInstance().setRuningIAP(false);
					}
				}, 40000); // 秒後結束交易
			} break;
			
			case 50000:
			case 50001:
				if(resultCode == 10001){
					Datamanager.getInstance().setActivityResultLoginUserCanceled(true);					

					Message msg = new Message();
			        msg.what = 114;
			        handler.sendMessage(msg);

			        Message msgChanged = new Message();
			        msgChanged.what = 110;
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
        Datamanager.getInstance().setVerifyURL2(verifyURL2);

        if(Datamanager.getInstance().isDEBUG()){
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
			Purchase purchase = new Purchase("inapp", data, signature);
			
			// Save iap purchase data.
			Datamanager.getInstance().setPurchaseData(data);
			Datamanager.getInstance().setDataSignature(signature);
			
			Message msg = new Message();					
			Object[] objs = new Object[] { purchase };
			msg.obj = objs;
			msg.what = 24;
	       
	        handler.sendMessage(msg);	
	        
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }    
    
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
    	final Object[] objs = (Object[])obj;

		String passRUL = Datamanager.getInstance().getVerifyURL3();
		if(passRUL == null) return;
		
		final String url = passRUL;
		final String account = Datamanager.getInstance().getAccount();
		final String zone = Datamanager.getInstance().getZone();
		
		final String payload = (String)objs[0];
		final String resultCode = ((Integer)objs[1]).toString();
		final String responseCode = ((Integer)objs[2]).toString();
		final String iabResult = ((Integer)objs[3]).toString();
		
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
        verifyPurchase(obj);
	}	

	public static void iapQueryInventory(String account, int zone) {
		Datamanager.getInstance().setAccount(account);
		Datamanager.getInstance().setZone(""+zone);

		if(Datamanager.getInstance().isDEBUG()){
			Log.d("IAP_TEST", "IAP_TEST ----------------------------------------------------------");
			Log.d("IAP_TEST","IAP_TEST iapQueryInventory() Start");
		}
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

		Message msg = new Message();
		msg.what = 48;

		handler.sendMessage(msg);
	}
	// IAP END ------------------------------------------------------------------------------------
	
	@Override
	public void onLowMemory(){
		if(Datamanager.getInstance().isDEBUG()){
			String strOut = "onLowMemory";
			Utils.showToast(context, strOut); // Test
		}
		
		super.onLowMemory();		
	}

	public static String getCurrentLanguage(){
		String languageName = Locale.getDefault().getLanguage();
		return languageName;
	}

	public static void showMessageBox(String title, String message, int messageType) {
		Message msg = new Message();
        msg.what = 1;
        msg.obj = new DialogMessage(title, message, messageType);
        handler.sendMessage(msg);		
    }
	
	public static void enableAccelerometer() {
        accelerometerEnabled = true;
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
}
