// A plain stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView: it starts no GL thread and
// draws nothing. Each on... callback is the game's side of a job; here it only logs its name and
// arguments under TAG, so a run shows what the game was handed.
package org.cocos2dx.lib;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Every callback funnels into log, which writes one info line under TAG of the form name(arg,
 * arg). A byte array prints as its length followed by its whole contents read as UTF-8, an Object
 * array goes through Arrays.deepToString, and anything else, null included, goes through
 * StringBuilder.append. So onJoinServerComplete(0, null, 1) logs "onJoinServerComplete(0, null,
 * 1)".
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public static final String TAG = "Cocos2dxGLSurfaceView";

	public RelativeLayout mInputTextLayout;
	public Button mBtnComplete;
	public TextView mTextViewTitle;
	private Cocos2dxEditText mTextField;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the renderer without calling setRenderer, which would start a GL thread. */
	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
	}

	public void setTextField(Cocos2dxEditText textField, Button btnComplete, TextView textViewTitle, RelativeLayout inputTextLayout) {
		mTextField = textField;
		mBtnComplete = btnComplete;
		mTextViewTitle = textViewTitle;
		mInputTextLayout = inputTextLayout;
	}

	public Cocos2dxEditText getTextField() {
		return mTextField;
	}

	// GLSurfaceView's own onPause and onResume drive the GL thread, which is never started here.
	@Override
	public void onPause() {
		log("onPause");
	}

	@Override
	public void onResume() {
		log("onResume");
	}

	private static void log(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			Object arg = args[i];
			if (arg instanceof byte[]) {
				byte[] bytes = (byte[]) arg;
				// The whole array is decoded whatever the separate len argument says, and bytes
				// that are not valid UTF-8 show as replacement characters.
				sb.append("byte[").append(bytes.length).append("] ").append(new String(bytes, StandardCharsets.UTF_8));
			} else if (arg instanceof Object[]) {
				sb.append(Arrays.deepToString((Object[]) arg));
			} else {
				sb.append(arg);
			}
		}
		Log.i(TAG, sb.append(')').toString());
	}

	public void onHideKeyboard() {
		log("onHideKeyboard");
	}

	public void onChangedNetwork(int networkType) {
		log("onChangedNetwork", networkType);
	}

	public void onJoinServerComplete(int errorType, String comment, int serverType) {
		log("onJoinServerComplete", errorType, comment, serverType);
	}

	public void onLeaveServer(int errorType, String comment, int serverType) {
		log("onLeaveServer", errorType, comment, serverType);
	}

	public void onError(int errorType, String comment, int serverType) {
		log("onError", errorType, comment, serverType);
	}

	public void onWarning(int errorType, String comment, int serverType) {
		log("onWarning", errorType, comment, serverType);
	}

	public void onInformation(int errorType, String comment, int serverType) {
		log("onInformation", errorType, comment, serverType);
	}

	public void onException(int errorType, String comment, int serverType) {
		log("onException", errorType, comment, serverType);
	}

	public void onExtensionResponse(String msgID, byte[] data, int len, int clientIndex) {
		log("onExtensionResponse", msgID, data, len, clientIndex);
	}

	public void onPurchasedTransaction(String sku, String payload, String orderId, int purchaseTimeSec, String purchaseTimeMs, String originalJson) {
		log("onPurchasedTransaction", sku, payload, orderId, purchaseTimeSec, purchaseTimeMs, originalJson);
	}

	public void onProductPurchaseFailed(String message) {
		log("onProductPurchaseFailed", message);
	}

	public void onProductPurchasedVerifyFailed(Object purchases) {
		log("onProductPurchasedVerifyFailed", purchases);
	}

	public void onconnectionStatus(int downloaded, int total) {
		log("onconnectionStatus", downloaded, total);
	}

	public void onconnectionError(String message) {
		log("onconnectionError", message);
	}

	public void onconnectionDidFinishLoading() {
		log("onconnectionDidFinishLoading");
	}

	public void onAlertViewClick(int tag) {
		log("onAlertViewClick", tag);
	}

	public void onConnectionChat(String data) {
		log("onConnectionChat", data);
	}

	public void onConnectionChatError(String message) {
		log("onConnectionChatError", message);
	}

	public void onConnectionChatDidFinishLoading() {
		log("onConnectionChatDidFinishLoading");
	}

	public void onConnectionWorldChat(String data) {
		log("onConnectionWorldChat", data);
	}

	public void onConnectionWorldChatError(String message) {
		log("onConnectionWorldChatError", message);
	}

	public void onConnectionWorldChatDidFinishLoading() {
		log("onConnectionWorldChatDidFinishLoading");
	}

	public void onApplicationDeviceToken(String token) {
		log("onApplicationDeviceToken", token);
	}

	public void onApplicationDeviceTokenError(String message) {
		log("onApplicationDeviceTokenError", message);
	}

	public void onOpenSessionWithAllowLoginUI(int state, int errorCode, String message, String fbID, String userName) {
		log("onOpenSessionWithAllowLoginUI", state, errorCode, message, fbID, userName);
	}

	public void onFBRequestFriendList(int appRequestCase, String json, int errorCode) {
		log("onFBRequestFriendList", appRequestCase, json, errorCode);
	}

	public void onFBRequestAppRequestList(int appRequestCase, String json, int errorCode) {
		log("onFBRequestAppRequestList", appRequestCase, json, errorCode);
	}

	public void onNotificationClear(int errorCode, int giftIndex) {
		log("onNotificationClear", errorCode, giftIndex);
	}

	public void onNotificationClear(int errorCode) {
		log("onNotificationClear", errorCode);
	}

	public void onNotificationGet(int errorCode, String json, String requestId, int giftNum, int appRequestCase) {
		log("onNotificationGet", errorCode, json, requestId, giftNum, appRequestCase);
	}

	public void onLoadthumbnail(String userID, byte[] jpeg, int size) {
		log("onLoadthumbnail", userID, jpeg, size);
	}

	public void dialogCompleteWithUrl(String url) {
		log("dialogCompleteWithUrl", url);
	}

	public void onSessionStateChanged(int state) {
		log("onSessionStateChanged", state);
	}

	public void onStartForPostWithGraphPath(int missionID, int errorCode) {
		log("onStartForPostWithGraphPath", missionID, errorCode);
	}

	public void onRequestPublishPermissions(int shareID, int missionID, int errorCode, int found) {
		log("onRequestPublishPermissions", shareID, missionID, errorCode, found);
	}

	public void onRequestMePermissions(int errorCode, String json, int shareID, int missionID) {
		log("onRequestMePermissions", errorCode, json, shareID, missionID);
	}

	public void onLocalPlayerAuthenticationChanged(boolean isAuthenticated, String playerID, String userName) {
		log("onLocalPlayerAuthenticationChanged", isAuthenticated, playerID, userName);
	}

	public void onAchievementsLoaded(String json) {
		log("onAchievementsLoaded", json);
	}

	public void onAchievementReported(String achievementId, int percent) {
		log("onAchievementReported", achievementId, percent);
	}

	public void onGsCancelled() {
		log("onGsCancelled");
	}

	public void onVungleSDKwillShowAd() {
		log("onVungleSDKwillShowAd");
	}

	public void onVungleSDKwillCloseAdWithViewInfo(int isCompletedView) {
		log("onVungleSDKwillCloseAdWithViewInfo", isCompletedView);
	}
}
