// Plain stand-in for the games sample's BaseGameActivity: an Activity that holds a GamesClient and
// signs its player in and out. A user-initiated sign-in connects the client and then calls
// onSignInSucceeded; a player who has signed out passes the sign-in screen (request code
// RC_SIGN_IN) first. A failed connection calls onSignInFailed. The client is disconnected while the
// activity is stopped and reconnected on start when the player is signed in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;

public abstract class BaseGameActivity extends Activity {
	/** Request code of the sign-in screen. */
	public static final int RC_SIGN_IN = 9001;
	/** Result code of a service screen whose user signed out there. */
	private static final int RESULT_SIGNED_OUT = 10001;

	private GamesClient gamesClient;
	private boolean signedIn;
	private boolean userInitiated;
	private boolean awaitingSignInScreen;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gamesClient = new GamesClient(new GooglePlayServicesClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle connectionHint) {
				signedIn = true;
				userInitiated = false;
				onSignInSucceeded();
			}

			@Override
			public void onDisconnected() {
			}
		}, new GooglePlayServicesClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(Intent resolution) {
				signedIn = false;
				if (resolution != null && userInitiated) {
					awaitingSignInScreen = true;
					startActivityForResult(resolution, RC_SIGN_IN);
				} else {
					onSignInFailed();
				}
				userInitiated = false;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (signedIn) {
			gamesClient.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		gamesClient.disconnect();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN && awaitingSignInScreen) {
			awaitingSignInScreen = false;
			if (resultCode == RESULT_OK) {
				gamesClient.signIn();
			} else {
				onSignInFailed();
			}
		} else if (resultCode == RESULT_SIGNED_OUT && signedIn) {
			signOut();
		}
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void beginUserInitiatedSignIn() {
		userInitiated = true;
		gamesClient.connect();
	}

	public void signOut() {
		signedIn = false;
		gamesClient.signOut();
	}
}
