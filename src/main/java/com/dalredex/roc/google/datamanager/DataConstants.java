/*
 * Holds integer codes and names shared across the app. Most are message codes for handlers,
 * covering sockets, ProudNet callbacks, web views, purchases, downloads, chat, push tokens, Kakao,
 * Facebook, Google Play games services and ad callbacks. Alongside them are request codes and
 * status values for Google Play screens, and the name and keys of a shared data store. Nothing
 * here holds state: every member is a constant or the two-value ServerType enum.
 */
package com.dalredex.roc.google.datamanager;

public class DataConstants {
	/**
	 * Two kinds of server, entry and game; their declaration order gives them ordinals 0 and 1.
	 */
	public static enum ServerType { SERVER_ENTRY, SERVER_GAME };
	
	
	// handler
	public static final int HANDLER_SHOW_TOAST = 0;
	/**
	 * Every HANDLER_ code in this class has its own value, so a handler switching on them can tell
	 * each message apart; a new code needs a value not yet taken, and the numbers need not be
	 * consecutive.
	 */
	public static final int HANDLER_SHOW_DIALOG = 1;
	public static final int HANDLER_SHOW_PROGRESS = 2;
	public static final int HANDLER_DISMISS_PROGRESS = 3;
	public static final int HANDLER_SHOW_EXIT = 4;
	public static final int HANDLER_SOCKET_CONNECT = 5;
	public static final int HANDLER_SOCKET_LOGIN = 6;
	public static final int HANDLER_SOCKET_EXTENSION_REQUEST = 7;
	public static final int HANDLER_SOCKET_DISCONNECT = 8;
	public static final int HANDLER_SOCKET_MESSAGE_REQUEST = 9;
	public static final int HANDLER_NETWORK_CHANGE = 10;

	/**
	 * Codes 11 to 17 form the ProudNet group, one code for each suffix named.
	 */
	public static final int HANDLER_PROUDNET_OnJoinServerComplete = 11;
	public static final int HANDLER_PROUDNET_OnLeaveServer = 12;
	public static final int HANDLER_PROUDNET_OnError = 13;
	public static final int HANDLER_PROUDNET_OnWarning = 14;
	public static final int HANDLER_PROUDNET_OnInformation = 15;
	public static final int HANDLER_PROUDNET_OnException = 16;
	public static final int HANDLER_PROUDNET_OnResponse = 17;
	
	public static final int HANDLER_SHOW_WEB_VIEW = 18;
	public static final int HANDLER_HIDE_WEB_VIEW = 19;
	public static final int HANDLER_PURCHASE = 20;
	
	/**
	 * Codes 20 to 30 make up the purchase group, running from the purchase request through
	 * verification to the result and log codes.
	 */
	public static final int HANDLER_ON_PURCHASED_START = 21;
	public static final int HANDLER_ON_PURCHASED_TRANSACTION = 22;
	public static final int HANDLER_VERIFY_PURCHASE = 23;
	public static final int HANDLER_VERIFY_PURCHASE2 = 24;
	public static final int HANDLER_ON_PURCHASED_FAILED = 25;

	public static final int HANDLER_VERIFY_PURCHASE_FAILED = 26;
	public static final int HANDLER_VERIFY_PURCHASE_COMPLETE = 27;
	public static final int HANDLER_SEND_PURCHASED_RESULT = 28;
	public static final int HANDLER_SEND_IAP_LOG = 29;
	public static final int HANDLER_SEND_NEW_LOG = 30;
	
	public static final int HANDLER_NETWORK_SET_TYPE_STATE = 31;
	public static final int HANDLER_SHOW_TEXT_VIEW_STATUS = 32;
	public static final int HANDLER_HIDE_TEXT_VIEW_STATUS = 33;
	public static final int HANDLER_ON_DOWNLOAD_STATUS = 34;
	public static final int HANDLER_ON_DOWNLOAD_ERROR = 35;
	public static final int HANDLER_ON_DOWNLOAD_DIDFINISH = 36;
	public static final int HANDLER_SHOW_DIALOG_OK = 37;
	public static final int HANDLER_OPEN_URL_BROWSER = 38;
	/**
	 * The numbering skips 39 here; 76, 94, 97, 118 to 120 and 122 are also unused further down, so
	 * those values are free in this class.
	 */
	public static final int HANDLER_SEND_CHAT_URL = 40;
	public static final int HANDLER_SEND_CHAT_URL_DATA = 41;
	public static final int HANDLER_SEND_CHAT_URL_ERROR = 42;
	public static final int HANDLER_SEND_CHAT_URL_FINISH = 43;
	public static final int HANDLER_GCM_DEVICE_TOKEN = 44;
	public static final int HANDLER_GCM_DEVICE_TOKEN_ERROR = 45;
	public static final int HANDLER_SEND_PUSH_URL = 46;	
	
	public static final int HANDLER_IAP_QUERY_INVENTORY = 47;
	public static final int HANDLER_IAP_REQUEST_CONSUME_ASYNC = 48;
	
	/**
	 * Codes 49 to 54 add the image progress screen and a second web view, alongside the first
	 * progress codes (2 and 3) and web view codes (18 and 19).
	 */
	public static final int HANDLER_SHOW_PROGRESS_IMAGE = 49;
	public static final int HANDLER_DISMISS_PROGRESS_IMAGE = 50;
	public static final int HANDLER_SHOW_WEB_VIEW2 = 51;
	public static final int HANDLER_HIDE_WEB_VIEW2 = 52;
	public static final int HANDLER_SHOW_CS_FOR_WEB_VIEW = 53;
	public static final int HANDLER_SHOW_FORUM_FOR_WEB_VIEW = 54;
	/**
	 * HANDLER_KAKAO_LOGOIN (58) is a separate code from HANDLER_KAKAO_LOGIN (55), and the two
	 * cannot stand in for each other.
	 */
	public static final int HANDLER_KAKAO_LOGIN = 55;
	public static final int HANDLER_KAKAO_LOGOUT = 56;
	public static final int HANDLER_KAKAO_UNREGISTER = 57;
	public static final int HANDLER_KAKAO_LOGOIN = 58;

	/**
	 * The Kakao codes continue from 59 to 74, broken only by 63 for HANDLER_REMOVE_URL.
	 */
	public static final int HANDLER_KAKAO_LOGIN_RESULT = 59;
	public static final int HANDLER_KAKAO_USER_INFO = 60;
	public static final int HANDLER_KAKAO_USER_INFO_RESULT = 61;
	public static final int HANDLER_KAKAO_LOGOUT_RESULT = 62;
	public static final int HANDLER_REMOVE_URL = 63;
	
	public static final int HANDLER_KAKAO_FRIENDS = 64;
	public static final int HANDLER_KAKAO_FRIENDS_REULST = 65;	
	public static final int HANDLER_KAKAO_LOAD_THUMBNAIL_IMAGE = 66;

	public static final int HANDLER_KAKAO_LOAD_ALL_THUMBNAIL_IMAGE = 67;
	public static final int HANDLER_KAKAO_LOAD_THUMBNAIL_IMAGE_RESULT = 68;
	public static final int HANDLER_KAKAO_SEND_MESSAGE = 69;

	public static final int HANDLER_KAKAO_SEND_MESSAGE_RESULT_INVITE = 70;
	public static final int HANDLER_KAKAO_SEND_MESSAGE_RESULT_GIFT = 71;
	public static final int HANDLER_KAKAO_SEND_MESSAGE_RESULT_NORMAL = 72;	
	public static final int HANDLER_KAKAO_SEND_PAYMENT_INFO = 73;
	public static final int HANDLER_KAKAO_UNREGISTER_RESULT = 74;

	public static final int HANDLER_ADD_MESSAGE = 75;
	public static final int HANDLER_SHOW_GCM_DIALOG = 77;
	public static final int HANDLER_REMOVE_LOCAL_MESSAGE = 78;
	public static final int HANDLER_NETWORK_MONITORING = 79;
	
	//Facebook
	public static final int HANDLER_FACEBOOK_OPEN_ACTIVE_SESSION = 80;
	public static final int HANDLER_FACEBOOK_ON_OPEN_SESSION_WITH_ALLOW_LOGIN_UI = 81;
	public static final int HANDLER_FACEBOOK_FB_REQUEST_FRIEND_LIST = 82;
	public static final int HANDLER_FACEBOOK_ON_FB_REQUEST_FRIEND_LIST = 83;
	public static final int HANDLER_FACEBOOK_FB_REQUEST_APP_REQUEST_LIST = 84;
	public static final int HANDLER_FACEBOOK_ON_FB_REQUEST_APP_REQUEST_LIST = 85;
	public static final int HANDLER_FACEBOOK_FB_REQUEST_INVITE = 86;
	public static final int HANDLER_FACEBOOK_NOTIFICATION_CLEAR_GIFTINDEX = 87;
	public static final int HANDLER_FACEBOOK_NOTIFICATION_CLEAR = 88;
	public static final int HANDLER_FACEBOOK_NOTIFICATION_GET = 89;
	public static final int HANDLER_FACEBOOK_SEND_REQUEST = 90;
	public static final int HANDLER_FACEBOOK_LOAD_THUMBNAIL = 91;
	public static final int HANDLER_FACEBOOK_ON_LOAD_THUMBNAIL = 92;
	public static final int HANDLER_FACEBOOK_LOAD_THUMBNAIL_FOR_INVITE = 93;
	public static final int HANDLER_FACEBOOK_DIALOG_COMPLETE_WITH_URL = 95;
	public static final int HANDLER_FACEBOOK_ON_SESSION_STATE_CHANGED = 96;
	public static final int HANDLER_FACEBOOK_ON_START_FOR_POST_WITH_GRAPH_PATH = 98;
	public static final int HANDLER_FACEBOOK_REQUEST_PUBLISH_PERMISSIONS = 99;
	public static final int HANDLER_FACEBOOK_ON_REQUEST_PUBLISH_PERMISSIONS = 100;
	public static final int HANDLER_FACEBOOK_REQUEST_ME_PERMISSIONS = 101;
	public static final int HANDLER_FACEBOOK_REQUEST_PERMISSIONS = 102;

	//GOOGLE PLAY
	public static final int HANDLER_GS_BEGIN_USER_INITATED_SIGNIN = 103;
	public static final int HANDLER_GS_SIGN_OUT = 104;
	public static final int HANDLER_GS_UNLOCK_ACHIEVEMENT = 105;
	public static final int HANDLER_GS_INCREMENT_ACHIEVEMENT = 106;			
	public static final int HANDLER_GS_SHOW_ACHIEVEMENT = 107;						
	public static final int HANDLER_GS_SUBMIT_SCORE = 108;					
	public static final int HANDLER_GS_SHOW_LEADERBOARD = 109;				
	public static final int HANDLER_GS_ON_LOCAL_PLAYER_AUTHENTICATION_CHANGED = 110;
	public static final int HANDLER_GS_ACHIEVEMENTS_LOAD = 111;
	public static final int HANDLER_GS_ON_ACHIEVEMENTS_LOADED = 112;
	public static final int HANDLER_GS_ON_ACHIEVEMENT_REPORTED = 113;
	public static final int HANDLER_GS_ON_CANCELLED = 114;
	
	public static final int HANDLER_KILL_APPLICATION = 115;
	public static final int HANDLER_SEND_DEBUG_CALL_URL = 116;
	public static final int HANDLER_OPEN_URL_WITHOUT_APPKILL_BROWSER = 117;
	
	/**
	 * From 121 on, the codes cover offers, the two Vungle ad callbacks and world chat, whose four
	 * codes follow the same request, data, error and finish order as the chat codes 40 to 43.
	 */
	public static final int HANDLER_SHOW_OFFERS = 121;
	public static final int HANDLER_ON_VUNGLE_SDK_WILL_SHOW_AD = 123;
	public static final int HANDLER_ON_VUNGLE_SDK_WILL_CLOSE_AD_WITH_VIEW_INFO = 124;
	public static final int HANDLER_SEND_WORLD_CHAT_URL = 125;
	public static final int HANDLER_SEND_WORLD_CHAT_URL_DATA = 126;
	public static final int HANDLER_SEND_WORLD_CHAT_URL_ERROR = 127;
	public static final int HANDLER_SEND_WORLD_CHAT_URL_FINISH = 128;
	
	// google play
	public static final int REQUESTCODE_GS_SHOW_ACHIEVEMENT = 50000;
	/**
	 * Request codes start at 50000, well above every handler code, so the two sets never share a
	 * value.
	 */
	public static final int REQUESTCODE_GS_SHOW_LEADERBOARD = 50001;
	/**
	 * -1 means no action and 0 to 7 name the actions; these values overlap handler codes 0 to 7,
	 * so status and handler values have to be kept in separate variables.
	 */
	public static final int STATUS_GS_NONE = -1;
	public static final int STATUS_GS_SHOW_LEADERBOARD = 0;
	public static final int STATUS_GS_SUBMIT_SCORE = 1;
	public static final int STATUS_GS_ACHIEVEMENTS_LOAD = 2;
	public static final int STATUS_GS_SHOW_ACHIEVEMENT = 3;					
	public static final int STATUS_GS_UNLOCK_ACHIEVEMENT = 4;			
	public static final int STATUS_GS_INCREMENT_ACHIEVEMENT = 5;
	public static final int STATUS_GS_SIGN_OUT = 6;	
	public static final int STATUS_GS_ACHIEVEMENTS_LOADED_LISTENER = 7;
	
	
	// global shared data 
	public static final String SHARED_DATA_FILE_NAME = "BigFun_Data";
	
	/**
	 * The two keys name the base-info and text-info version entries inside the store named by
	 * SHARED_DATA_FILE_NAME.
	 */
	public static final String SHARED_DATA_BASE_INFO_VERSION = "BaseInfoVersion";
	public static final String SHARED_DATA_TEXT_INFO_VERSION = "TextInfoVersion";

}
