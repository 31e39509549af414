package com.dalredex.roc.google.expansion.downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalredex.roc.google.RocActivity;

/**
 * The launch step between the splash and the game screen: the activity registers itself and starts
 * the game screen, which finishes it through m_downloadActivity.
 */
public class DownloadActivity extends Activity {
	public static DownloadActivity m_downloadActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_downloadActivity = this;
		startActivity(new Intent(this, RocActivity.class));
	}
}
