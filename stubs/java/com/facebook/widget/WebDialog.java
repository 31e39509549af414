// Plain stand-in for the social SDK's WebDialog. Once shown, an app-request dialog ("apprequests") is
// sent by the user after USER_DELAY_MS: LocalGraph keeps the request with its "message", "data" and
// "to" parameters, and the listener gets its new id in "request" and the recipient in "to[0]". The
// pages of other dialogs cannot be loaded on this device: they fail after USER_DELAY_MS with a
// FacebookException. A user who cancels the dialog first gets a FacebookOperationCanceledException
// instead. The listener hears once.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LocalGraph;
import com.facebook.Session;

public class WebDialog extends Dialog {
	/** How long the user stays on a shown dialog before it completes. */
	public static final long USER_DELAY_MS = 5000;
	private static final String APP_REQUESTS = "apprequests";

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final Context context;
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
			this.action = action;
			this.parameters = parameters != null ? parameters : new Bundle();
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, parameters, listener);
		}
	}

	private final String action;
	private final Bundle parameters;
	private final OnCompleteListener listener;
	private boolean completed;

	private WebDialog(Context context, String action, Bundle parameters, OnCompleteListener listener) {
		super(context);
		this.action = action;
		this.parameters = parameters;
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (completed) {
					return;
				}
				if (APP_REQUESTS.equals(action)) {
					String to = parameters.getString("to");
					Bundle values = new Bundle();
					values.putString("request", LocalGraph.sendRequest(parameters.getString("message"), parameters.getString("data"), to));
					if (to != null) {
						values.putString("to[0]", to);
					}
					complete(values, null);
				} else {
					complete(null, new FacebookException("the dialog page cannot be loaded: " + action));
				}
				dismiss();
			}
		}, USER_DELAY_MS);
	}

	@Override
	public void cancel() {
		complete(null, new FacebookOperationCanceledException("dialog cancelled: " + action));
		super.cancel();
	}

	private void complete(Bundle values, FacebookException error) {
		if (completed) {
			return;
		}
		completed = true;
		if (listener != null) {
			listener.onComplete(values, error);
		}
	}
}
