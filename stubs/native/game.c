/*
 * A plain stand-in for the native "game" library (the cocos2d-x engine with the game), built into
 * libgame.so. It implements the native methods of org.cocos2dx.lib.Cocos2dxActivity and
 * com.dalredex.roc.google.receiver.LocalNotificationReceiver, and logs through android.util.Log
 * under the tag "game".
 *
 * Getters answer from Java system properties, read at each call, so a run (-Dname=value) or a test
 * (System.setProperty) can set them while the program runs:
 *   game.logBaseURL         nativeGetLogBaseURL          default ""
 *   game.postData           nativeGetPostData            default ""
 *   game.publicKey          nativeGetPublicKey           default ""
 *   game.sessionLoggingURL  nativeGetSessionLoggingURL   default ""
 *   game.tapjoyAppId        nativeGetTapJoyAppIDGoogle   default ""
 *   game.tapjoySecretKey    nativeGetTapJoyAppSecretKeyGoogle default ""
 *   game.debug              nativeIsDEGUG                "true" or "1" is true, default false
 *   game.serviceBuild       nativeIsSERVICEBUILD         "true" or "1" is true, default false
 *   game.countryCode        nativeGetNowCountryCode      default ""
 *   game.ingPurchased       nativeGetIngPurchased        an int, default 0
 *
 * Setters log what they are handed and write it to a system property so a test can read what the
 * game was handed:
 *   nativeSetPaths          -> game.paths
 *   nativeSetIapResultCode  -> game.iapResultCode
 *   nativeSetIngPurchased   -> game.ingPurchased (so nativeGetIngPurchased answers from it)
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

static jstring getProperty(JNIEnv *env, const char *name)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring key = (*env)->NewStringUTF(env, name);
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
	(*env)->DeleteLocalRef(env, key);
	(*env)->DeleteLocalRef(env, system);
	return value;
}

static void setProperty(JNIEnv *env, const char *name, const char *value)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID set = (*env)->GetStaticMethodID(env, system, "setProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring key = (*env)->NewStringUTF(env, name);
	jstring val = (*env)->NewStringUTF(env, value);
	jobject old = (*env)->CallStaticObjectMethod(env, system, set, key, val);
	(*env)->DeleteLocalRef(env, old);
	(*env)->DeleteLocalRef(env, val);
	(*env)->DeleteLocalRef(env, key);
	(*env)->DeleteLocalRef(env, system);
}

/* Logs through android.util.Log.i, found with the caller's class loader; stderr if it is missing. */
static void logInfo(JNIEnv *env, const char *message)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	if (log == NULL) {
		(*env)->ExceptionClear(env);
		fprintf(stderr, "game: %s\n", message);
		return;
	}
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "game");
	jstring msg = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log, i, tag, msg);
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

static jstring stringSetting(JNIEnv *env, const char *name)
{
	jstring value = getProperty(env, name);
	return value != NULL ? value : (*env)->NewStringUTF(env, "");
}

static jboolean booleanSetting(JNIEnv *env, const char *name)
{
	jstring value = getProperty(env, name);
	jboolean result = JNI_FALSE;
	if (value != NULL) {
		const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
		result = (strcasecmp(chars, "true") == 0 || strcmp(chars, "1") == 0) ? JNI_TRUE : JNI_FALSE;
		(*env)->ReleaseStringUTFChars(env, value, chars);
		(*env)->DeleteLocalRef(env, value);
	}
	return result;
}

static jint intSetting(JNIEnv *env, const char *name)
{
	jstring value = getProperty(env, name);
	jint result = 0;
	if (value != NULL) {
		const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
		result = (jint) atoi(chars);
		(*env)->ReleaseStringUTFChars(env, value, chars);
		(*env)->DeleteLocalRef(env, value);
	}
	return result;
}

static void setIntProperty(JNIEnv *env, const char *name, const char *method, int value)
{
	char text[32];
	char message[128];
	snprintf(text, sizeof text, "%d", value);
	snprintf(message, sizeof message, "%s(%d)", method, value);
	logInfo(env, message);
	setProperty(env, name, text);
}

JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeGetIngPurchased(JNIEnv *env, jclass cls)
{
	return intSetting(env, "game.ingPurchased");
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeGetLogBaseURL(JNIEnv *env, jclass cls)
{
	return stringSetting(env, "game.logBaseURL");
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeGetPostData(JNIEnv *env, jclass cls)
{
	return stringSetting(env, "game.postData");
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeGetPublicKey(JNIEnv *env, jclass cls)
{
	return stringSetting(env, "game.publicKey");
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeGetSessionLoggingURL(JNIEnv *env, jclass cls)
{
	return stringSetting(env, "game.sessionLoggingURL");
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeGetTapJoyAppIDGoogle(JNIEnv *env, jclass cls)
{
	return stringSetting(env, "game.tapjoyAppId");
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeGetTapJoyAppSecretKeyGoogle(JNIEnv *env, jclass cls)
{
	return stringSetting(env, "game.tapjoySecretKey");
}

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeIsDEGUG(JNIEnv *env, jclass cls)
{
	return booleanSetting(env, "game.debug");
}

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeIsSERVICEBUILD(JNIEnv *env, jclass cls)
{
	return booleanSetting(env, "game.serviceBuild");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeSetIapResultCode(JNIEnv *env, jclass cls, jint resultCode)
{
	setIntProperty(env, "game.iapResultCode", "nativeSetIapResultCode", resultCode);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeSetIngPurchased(JNIEnv *env, jclass cls, jint purchased)
{
	setIntProperty(env, "game.ingPurchased", "nativeSetIngPurchased", purchased);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeSetPaths(JNIEnv *env, jclass cls, jstring path)
{
	const char *chars = path != NULL ? (*env)->GetStringUTFChars(env, path, NULL) : "";
	size_t length = strlen(chars);
	char *message = malloc(length + 32);
	snprintf(message, length + 32, "nativeSetPaths(%s)", chars);
	logInfo(env, message);
	free(message);
	setProperty(env, "game.paths", chars);
	if (path != NULL)
		(*env)->ReleaseStringUTFChars(env, path, chars);
}

JNIEXPORT jstring JNICALL Java_com_dalredex_roc_google_receiver_LocalNotificationReceiver_nativeGetNowCountryCode(JNIEnv *env, jclass cls)
{
	return stringSetting(env, "game.countryCode");
}
