/*
 * Keeps the purchase's signed JSON and signature as given, with fields parsed once here; IabHelper
 * checks the signature over getOriginalJson and spots an already-listed purchase by getToken.
 */
package com.dalredex.roc.iap.v3.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: the signed JSON text, its signature and
 * the fields read from the JSON.
 */
public class Purchase {
	private final String originalJson;
	private final String signature;
	private final String orderId;
	private final String sku;
	private final long purchaseTime;
	private final String developerPayload;
	private final String token;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		// Stored unparsed because the signature covers exactly this text.
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		// Malformed text throws JSONException here; absent keys do not throw, since optString
		// gives an empty string and optLong gives 0.
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		this.orderId = json.optString("orderId");
		this.sku = json.optString("productId");
		this.purchaseTime = json.optLong("purchaseTime");
		this.developerPayload = json.optString("developerPayload");
		this.token = json.optString("purchaseToken");
	}

	public String getOriginalJson()		{ return originalJson; }
	public String getSignature()		{ return signature; }
	public String getOrderId()			{ return orderId; }
	public String getSku()				{ return sku; }
	public long getPurchaseTime()		{ return purchaseTime; }
	public String getDeveloperPayload()	{ return developerPayload; }
	public String getToken()			{ return token; }
}
