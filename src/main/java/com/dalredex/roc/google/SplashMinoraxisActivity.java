/*
 * Shows two splash images in turn, then hands off to DownloadActivity. The first layout appears at
 * once, a handler swaps in the second after 2000 ms and starts DownloadActivity after 4000 ms.
 * When Datamanager reports the game activity already loaded, no splash is shown and
 * DownloadActivity starts at once.
 */
package com.dalredex.roc.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.AppEventsLogger;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.expansion.downloader.DownloadActivity;

public class SplashMinoraxisActivity extends Activity {

	private static final int DELAY_TIME = 2000;
	public static SplashMinoraxisActivity m_splashActivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ACTIVITY_LIFE", " onCreate() " + this.getClass());

		if(!Datamanager.getInstance().isLoadGameActivity())
		{
			// Static references left from an earlier run are cleared before this instance
			// registers itself, so RocActivity later finishes this instance.
			m_splashActivity = null;
			DownloadActivity.m_downloadActivity = null;
			DialogActivity.dialogActivity = null;
			m_splashActivity = this;
			setContentView(R.layout.splash_activity);
			float winWidth = getResources().getDisplayMetrics().widthPixels;
			float scale = 1.0f;
			// Widths up to 854 pixels keep scale 1.0 and any wider width gets 1.8; a 1080-pixel
			// width, for example, gives 1.8.
			if (winWidth <= 854.0f) {
				scale = 1.0f;
			} else if (winWidth > 854.0f) {
				scale = 1.8f;
			} else if (winWidth >= 1600.0f) {
				scale = 2.2f;
			}
			
			// setScaleX and setScaleY need API level 11 (Honeycomb), so older devices show the
			// image unscaled.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				ImageView imgViewSplashGoogle = (ImageView) findViewById(R.id.splash_google);
				imgViewSplashGoogle.setScaleX(scale);
				imgViewSplashGoogle.setScaleY(scale);
				
			}
	
	
			new Handler().postDelayed(new Runnable() {
	
				@Override
				public void run() {
	
					setContentView(R.layout.splash_minoraxis_activity);
					float winWidth = getResources().getDisplayMetrics().widthPixels;
					float scale = 1.0f;
					if (winWidth <= 854.0f) {
						scale = 1.0f;
					} else if (winWidth > 854.0f) {
						scale = 2.0f;
					} else if (winWidth >= 1600.0f) {
						scale = 2.4f;
					}
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						ImageView imgViewSplashMinoraxis = (ImageView) findViewById(R.id.splash_minoraxis);
						imgViewSplashMinoraxis.setScaleX(scale);
						imgViewSplashMinoraxis.setScaleY(scale);
					}
		
				}
			}, DELAY_TIME);
	
			// Posted at twice DELAY_TIME, 4000 ms, so the second splash stays up 2000 ms before
			// DownloadActivity starts.
			new Handler().postDelayed(new Runnable() {
	
				@Override
				public void run() {
						startActivity(new Intent(SplashMinoraxisActivity.this, DownloadActivity.class));
				}
			}, DELAY_TIME * 2);
		} else {
			startActivity(new Intent(SplashMinoraxisActivity.this, DownloadActivity.class));
		}
	}

	@Override
    protected void onResume() {
        AppEventsLogger.activateApp(this,  getResources().getString(R.string.fb_app_id));
        super.onResume();
    }
	
	@Override
	protected void onDestroy() {
		Log.d("ACTIVITY_LIFE", " onDestroy() " + this.getClass());
		super.onDestroy();
	}
	
	
	@Override
	public void onBackPressed() {
		Log.d("ACTIVITY_LIFE", " onBackPressed() " + this.getClass());
	}
}
