// Plain stand-in for the social SDK's AppEventsLogger: app activations are logged on the device only.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + applicationId + " (" + context.getPackageName() + ")");
	}
}
