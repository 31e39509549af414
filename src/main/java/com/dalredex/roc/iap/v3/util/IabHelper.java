package com.dalredex.roc.iap.v3.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.dalredex.roc.google.datamanager.Datamanager;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

/**
 * Talks to the store's in-app billing service (API version 3) for the game: binds to it, starts a
 * purchase, reads the purchase's activity result and checks its signature against the game's public
 * key (read from Datamanager at each check: the game hands it over after the activity, and so this
 * helper, is created), lists the owned items into Datamanager and consumes them. Where the device
 * has no billing service, setup fails with BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE and every
 * purchase reports a failure to its listener.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// The helper's own codes, below the service's.
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String STORE_PACKAGE = "com.android.vending";

	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String BUY_INTENT = "BUY_INTENT";
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private final Context mContext;
	private boolean mDebugLog = false;

	private volatile IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	private volatile boolean mSetupDone = false;

	// The purchase waiting for its activity result.
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	// base64PublicKey is Datamanager's key at creation, empty until the game sets it; verifySignature
	// reads the key Datamanager holds at the time of the check.
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public boolean ismSetupDone() {
		return mSetupDone;
	}

	/**
	 * Binds to the billing service and asks whether it sells in-app items to this package. The
	 * listener hears the outcome once, on the main thread.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				IabResult result;
				mService = IInAppBillingService.Stub.asInterface(binder);
				if (mService == null) {
					result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
				} else {
					try {
						int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
						if (response == BILLING_RESPONSE_RESULT_OK) {
							mSetupDone = true;
							result = new IabResult(response, "Setup successful.");
						} else {
							result = new IabResult(response, "In-app billing v3 not supported for this package.");
						}
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException during setup.");
					}
				}
				logDebug("Setup finished: " + result);
				if (listener != null)
					listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mSetupDone = false;
				mService = null;
			}
		};

		Intent intent = new Intent(BIND_ACTION);
		intent.setPackage(STORE_PACKAGE);
		boolean bound;
		try {
			bound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		if (!bound) {
			mServiceConn = null;
			IabResult result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
			logDebug("Setup finished: " + result);
			if (listener != null)
				listener.onIabSetupFinished(result);
		}
	}

	/**
	 * Asks the service for the buy screen of sku and starts it; the outcome reaches the listener
	 * through handleActivityResult, or at once when the purchase cannot start.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		IInAppBillingService service = mService;
		if (!mSetupDone || service == null) {
			reportPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up; cannot buy " + sku + "."), null);
			return;
		}
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				reportPurchase(listener, new IabResult(response, "Unable to buy " + sku + "."), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
			if (pendingIntent == null) {
				reportPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent for " + sku + "."), null);
				return;
			}
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			mPurchaseListener = null;
			reportPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send the buy intent."), null);
		} catch (RemoteException e) {
			mPurchaseListener = null;
			reportPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while starting the purchase."), null);
		}
	}

	/**
	 * Reads the result of the buy screen started by launchPurchaseFlow. Returns false when the
	 * result belongs to another request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		final OnIabPurchaseFinishedListener gameListener = mPurchaseListener;
		mPurchaseListener = null;
		final int billingResponse = data == null || data.getExtras() == null ? BILLING_RESPONSE_RESULT_OK : getResponseCode(data.getExtras());
		// Each outcome goes to the game's server at verify URL 3 (handler case 28) before the listener hears of it.
		OnIabPurchaseFinishedListener listener = new OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				Handler handler = Datamanager.getInstance().getHandler();
				if (handler != null)
					handler.sendMessage(handler.obtainMessage(28, new Object[] {Datamanager.getInstance().getPayLoad(), resultCode, billingResponse, result.getResponse()}));
				gameListener.onIabPurchaseFinished(result, purchase);
			}
		};

		if (resultCode == Activity.RESULT_CANCELED) {
			reportPurchase(listener, new IabResult(IABHELPER_USER_CANCELLED, "User cancelled."), null);
			return true;
		}
		if (resultCode != Activity.RESULT_OK) {
			reportPurchase(listener, new IabResult(IABHELPER_UNKNOWN_ERROR, "Unknown purchase result " + resultCode + "."), null);
			return true;
		}
		if (data == null) {
			reportPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "No data in the purchase result."), null);
			return true;
		}
		int response = getResponseCode(data.getExtras());
		if (response != BILLING_RESPONSE_RESULT_OK) {
			reportPurchase(listener, new IabResult(response, "Problem purchasing the item."), null);
			return true;
		}
		String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(INAPP_DATA_SIGNATURE);
		if (purchaseData == null || dataSignature == null) {
			reportPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Purchase data or signature missing."), null);
			return true;
		}
		Purchase purchase;
		try {
			purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
		} catch (JSONException e) {
			reportPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Purchase data is not JSON."), null);
			return true;
		}
		if (!verifySignature(purchase)) {
			reportPurchase(listener, new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for " + purchase.getSku() + "."), purchase);
			return true;
		}
		reportPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	/**
	 * Lists the owned in-app items from the service. Each one with a valid signature that
	 * Datamanager does not hold yet is added to its purchases, and its signature and purchase data
	 * go to the game's server check (Cocos2dxActivity.verifyPurchase2).
	 */
	public void getSignatureAndPurchaseDataEx() throws RemoteException, JSONException {
		IInAppBillingService service = mService;
		if (!mSetupDone || service == null)
			return;
		String continueToken = null;
		do {
			Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = getResponseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				logDebug("getPurchases failed: " + response);
				return;
			}
			ArrayList<String> dataList = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
			if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
				logDebug("getPurchases gave a bad response.");
				return;
			}
			for (int i = 0; i < dataList.size(); ++i) {
				Purchase purchase = new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i));
				if (!verifySignature(purchase)) {
					logDebug("Owned item with a bad signature skipped: " + purchase.getSku());
					continue;
				}
				if (isListed(purchase))
					continue;
				Datamanager.getInstance().addPurchases(purchase);
				Cocos2dxActivity.verifyPurchase2(purchase.getSignature(), purchase.getOriginalJson());
			}
			continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
		} while (continueToken != null && continueToken.length() > 0);
	}

	/**
	 * Consumes each purchase on a worker thread; the listener hears the results, one for each
	 * purchase in order, on the main thread.
	 */
	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final List<IabResult> results = new ArrayList<IabResult>();
				for (Purchase purchase : purchases)
					results.add(consume(purchase));
				if (listener != null) {
					mainHandler.post(new Runnable() {
						public void run() {
							listener.onConsumeMultiFinished(purchases, results);
						}
					});
				}
			}
		}).start();
	}

	public void dispose() {
		mSetupDone = false;
		mPurchaseListener = null;
		if (mServiceConn != null) {
			try {
				mContext.unbindService(mServiceConn);
			} catch (IllegalArgumentException e) {
				// not bound any more
			}
			mServiceConn = null;
		}
		mService = null;
	}

	private IabResult consume(Purchase purchase) {
		IInAppBillingService service = mService;
		if (!mSetupDone || service == null)
			return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up; cannot consume " + purchase.getSku() + ".");
		try {
			int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
			if (response == BILLING_RESPONSE_RESULT_OK)
				return new IabResult(response, "Consumed " + purchase.getSku() + ".");
			return new IabResult(response, "Error consuming " + purchase.getSku() + ".");
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while consuming " + purchase.getSku() + ".");
		}
	}

	private boolean isListed(Purchase purchase) {
		for (Purchase listed : Datamanager.getInstance().getPurchases()) {
			if (listed.getToken().equals(purchase.getToken()))
				return true;
		}
		return false;
	}

	private void reportPurchase(OnIabPurchaseFinishedListener listener, IabResult result, Purchase purchase) {
		logDebug("Purchase finished: " + result);
		if (listener != null)
			listener.onIabPurchaseFinished(result, purchase);
	}

	// The service puts the code in as an Integer, sometimes as a Long; no code means OK.
	private static int getResponseCode(Bundle bundle) {
		if (bundle == null)
			return IABHELPER_BAD_RESPONSE;
		Object code = bundle.get(RESPONSE_CODE);
		if (code == null)
			return BILLING_RESPONSE_RESULT_OK;
		if (code instanceof Number)
			return ((Number) code).intValue();
		return IABHELPER_BAD_RESPONSE;
	}

	/**
	 * Checks the purchase's signature (SHA1withRSA over its JSON text) with the game's base64 X.509
	 * public key. A missing key or signature fails.
	 */
	private boolean verifySignature(Purchase purchase) {
		String base64Key = Datamanager.getInstance().getPublicKey();
		if (base64Key == null || base64Key.length() == 0
				|| purchase.getSignature() == null || purchase.getSignature().length() == 0)
			return false;
		try {
			byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
		} catch (Exception e) {
			logDebug("Signature check failed: " + e);
			return false;
		}
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}
}
