// Stand-in for the push client library's registrar (no push service here). It checks the app's
// manifest, makes a registration id for this device (from ANDROID_ID, or a random UUID when there is
// none, and the sender ids), keeps it in the app's preferences and hands it to the app's service
// <package>.GCMIntentService in a registration intent, as the service's answer would arrive.
package com.google.android.gcm;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_UNREGISTERED = "unregistered";

	private static final String PREFERENCES = "gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get package info for " + packageName, e);
		}
		String permission = packageName + ".permission.C2D_MESSAGE";
		if (!declares(info.permissions, permission)) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
		String service = serviceName(context);
		if (!declares(info.services, service)) {
			throw new IllegalStateException("Application does not declare service " + service);
		}
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
		}
		String seed = deviceId + ":" + TextUtils.join(",", senderIds);
		// Unlike the push client library, whose register asks the push service and receives the id
		// from it later, this stub makes the id here: a name-based UUID of ANDROID_ID and the
		// joined sender ids, so the same device and senders give the same id each time, unless
		// ANDROID_ID is null and a random UUID seeds it.
		String regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
		storeRegistrationId(context, regId);

		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setClassName(context, serviceName(context));
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	static void storeRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).apply();
	}

	private static String serviceName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}

	private static boolean declares(PackageItemInfo[] items, String name) {
		if (items != null) {
			for (PackageItemInfo item : items) {
				if (name.equals(item.name)) {
					return true;
				}
			}
		}
		return false;
	}
}
