// Plain stand-in for the social SDK's WebDialog. The dialog's page lives on the service, which cannot
// be reached from this device: once shown, the page fails to load after LOAD_TIMEOUT_MS and the
// listener gets a FacebookException. A user who cancels the dialog first gets a
// FacebookOperationCanceledException instead. The listener hears once.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
	/** How long the dialog waits for its page before it reports the failure. */
	public static final long LOAD_TIMEOUT_MS = 5000;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final Context context;
		private final String action;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
			this.action = action;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, listener);
		}
	}

	private final String action;
	private final OnCompleteListener listener;
	private boolean completed;

	private WebDialog(Context context, String action, OnCompleteListener listener) {
		super(context);
		this.action = action;
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (complete(new FacebookException("the dialog page cannot be loaded: " + action))) {
					dismiss();
				}
			}
		}, LOAD_TIMEOUT_MS);
	}

	@Override
	public void cancel() {
		complete(new FacebookOperationCanceledException("dialog cancelled: " + action));
		super.cancel();
	}

	private boolean complete(FacebookException error) {
		if (completed) {
			return false;
		}
		completed = true;
		if (listener != null) {
			listener.onComplete(null, error);
		}
		return true;
	}
}
