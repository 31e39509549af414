// Plain stand-in for the play services client interfaces: what a client reports about its connection.
package com.google.android.gms.common;

import android.content.Intent;
import android.os.Bundle;

public interface GooglePlayServicesClient {
	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	/** A failed connection; resolution is the sign-in screen when the user can still sign in, else null. */
	interface OnConnectionFailedListener {
		void onConnectionFailed(Intent resolution);
	}
}
