/*
 * Hosts the Cocos2d-x game. A static initializer loads the native "game" library and records in
 * Datamanager whether that worked. onCreate finishes the splash, download and dialog activities
 * still open, then either builds the GL surface with its text-input overlay and progress screens
 * when the device reports OpenGL ES 2.0, or shows a dialog that ends the activity. A global layout
 * listener watches the visible window height to tell when the soft keyboard opens or closes, and
 * resizes the overlay through the views handed to mGLView, with Datamanager holding the last
 * height between passes.
 */
package com.dalredex.roc.google;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.expansion.downloader.DownloadActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class RocActivity extends Cocos2dxActivity{
	static {
		// Throwable is caught so a missing or incompatible library (an UnsatisfiedLinkError) only
		// sets the flag to false instead of failing class initialization.
		try {
			System.loadLibrary("game");
			Datamanager.getInstance().setLoadLibrary(true);
		}catch (Throwable e) {
			Datamanager.getInstance().setLoadLibrary(false);
		}

		if (Datamanager.getInstance().isDEBUG()) {
			Log.i("CPU_ABI", "RocActivity LoadLibrary: " + Datamanager.getInstance().isLoadLibrary());
		}
	}

	
	ImageView defaultBg;
	/**
	 * Set to the newest instance at the start of onCreate, and cleared when that instance is
	 * destroyed.
	 */
	public static RocActivity m_rocActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		m_rocActivity = this;
        
        // On a later launch this flag makes SplashMinoraxisActivity skip its splash screens and
        // start DownloadActivity at once.
        Datamanager.getInstance().setLoadGameActivity(true);
        
        // The activities that led here are finished through their static references; of the three,
        // only the splash reference is also cleared here.
        if(SplashMinoraxisActivity.m_splashActivity != null)
        {
        	SplashMinoraxisActivity.m_splashActivity.finish();
        	SplashMinoraxisActivity.m_splashActivity = null;
        }
        
        if(DownloadActivity.m_downloadActivity != null)
        {
        	DownloadActivity.m_downloadActivity.finish();
        }
        
        if(DialogActivity.dialogActivity != null)
        {
        	DialogActivity.dialogActivity.finish();
        }
		// mGLView is assigned only inside this branch, which is why onPause and onResume check it
		// for null.
		if(detectOpenGLES20()) {
			String pkgName = getApplication().getPackageName();
			super.setPackageName(pkgName);
			
			setContentView(R.layout.main);
			framelayout =((RelativeLayout)findViewById(R.id.glLayout));
           	mGLView = (Cocos2dxGLSurfaceView)framelayout.findViewById(R.id.glView1);
           	
			mGLView.setEGLContextClientVersion(2);
			mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
			Datamanager.getInstance().setGLView(mGLView);

	        //textField
			final RelativeLayout mInputTextLayout =(RelativeLayout)findViewById(R.id.inputTextLayout);
			mInputTextLayout.setVisibility(View.GONE);
			
			final RelativeLayout mSubInputTextLayout = (RelativeLayout)mInputTextLayout.findViewById(R.id.subInputTextLayout);
			
			final TextView mTextViewTitle = (TextView)mSubInputTextLayout.findViewById(R.id.textView1);
			mTextViewTitle.setTextColor(Color.WHITE);
			
			final Button mBtnComplete = (Button)mInputTextLayout.findViewById(R.id.button1);
			mBtnComplete.setText(getResources().getString(R.string.keyboard_complete));
			mBtnComplete.setVisibility(View.GONE);
			
			final Cocos2dxEditText mEditText = (Cocos2dxEditText) mInputTextLayout.findViewById(R.id.cocosdxEditText1);
			mEditText.setTextColor(Color.BLACK);
			
			//keyboard hasListener
			mInputTextLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout()
				{
					// This runs on every layout pass of the window, including when the keyboard
					// opens or closes. visibleHeight is the visible frame height (bottom - top).
					Rect r = new Rect();
					View rootview = RocActivity.this.getWindow().getDecorView(); // this = activity
					rootview.getWindowVisibleDisplayFrame(r);
					int visibleHeight = r.bottom - r.top;

					if(Datamanager.getInstance().isDEBUG()) Log.d("KEYBOARD", "KEYBOARD onGlobalLayout() Size: " + visibleHeight + ", ScreenHeight: " + Datamanager.getInstance().getScreenHeight());
					// Both heights must be positive, which also keeps the division below off a
					// zero screen height.
					if(visibleHeight > 0 && Datamanager.getInstance().getScreenHeight() > 0)
					{
						// With a 1280-pixel screen height, a 700-pixel frame gives 700/1280*100 =
						// 54.7, truncated to 54, so not a small screen; a 500-pixel frame gives
						// 39, below 41, so a small screen.
						int visiblePercent = (int)(((float)visibleHeight / (float)Datamanager.getInstance().getScreenHeight()) * 100);
						if (visiblePercent >= 41 ) {
							Datamanager.getInstance().setSmallScreen(false);
						} else {
							Datamanager.getInstance().setSmallScreen(true);
						}
						if(Datamanager.getInstance().isDEBUG()) Log.d("KEYBOARD", "KEYBOARD onGlobalLayout() per: " + visiblePercent);
					}
					
					// Compares with the height stored by the previous pass: a taller frame means
					// the keyboard closed, so the overlay is hidden and mGLView is told; a shorter
					// one means it opened and the overlay is laid out against the visible frame;
					// an equal height changes nothing.
					if(Datamanager.getInstance().getInputLayoutHeight() < visibleHeight )
					{
						mGLView.mInputTextLayout.setVisibility(View.GONE);
						mGLView.onHideKeyboard();
					} else if(Datamanager.getInstance().getInputLayoutHeight() != visibleHeight) {
						{
							// Any non-zero input mode shows the complete button only for
							// multi-line input and sizes the overlay to the visible height with no
							// margins.
							if(Datamanager.getInstance().getInputMode() != 0)
							{
								if(Datamanager.getInstance().isInputSingleLine()){
									mGLView.mBtnComplete.setVisibility(View.GONE);
								} else {
									mGLView.mBtnComplete.setVisibility(View.VISIBLE);
								}
								 
								RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT, visibleHeight );
									layoutParms.setMargins(0, 0, 0, 0);
									mGLView.mInputTextLayout.setLayoutParams(layoutParms);
							} else {
								// Mode 0 hides the title; on a small screen the overlay takes the
								// visible height at the top, otherwise a top margin of minus its
								// own height shifts it up by that much, e.g. 500 pixels for a
								// 500-pixel frame.
								if(Datamanager.getInstance().getInputMode() == 0)
								{
									mGLView.mTextViewTitle.setVisibility(View.GONE);
									
									if (Datamanager.getInstance().isSmallScreen()) {
										RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT, visibleHeight );
										layoutParms.setMargins(0, 0, 0, 0);
										mGLView.mInputTextLayout.setLayoutParams(layoutParms);
									} else {
										RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT, visibleHeight );
										layoutParms.setMargins(0, -visibleHeight, 0, 0);
										mGLView.mInputTextLayout.setLayoutParams(layoutParms);
									}
									
								}
							}
						}
					}
					
					// The height is saved on every pass, whichever branch ran, so the next pass
					// can tell growth from shrinkage.
					Datamanager.getInstance().setInputLayoutHeight(visibleHeight);
				}
			});

			
			initWebView(this);
			initWebView2(this);			
            LayoutInflater layoutInflater = LayoutInflater.from(this); 
            // Both progress layouts are inflated without a parent, added over the GL layout and
            // then handed to the base activity.
            RelativeLayout progressOnlyLayout = (RelativeLayout) layoutInflater.inflate(R.layout.progress_screen, null); 
            framelayout.addView(progressOnlyLayout);
            setProgressLayout(progressOnlyLayout);
            
            RelativeLayout progressImageLayout = (RelativeLayout) layoutInflater.inflate(R.layout.progress_screen_image, null); 
            framelayout.addView(progressImageLayout);
            setProgressImageLayout(progressImageLayout);
            
			// The listener reaches the overlay views through mGLView's fields set here; layout
			// passes run after onCreate returns, so the fields are set before the listener first
			// reads them.
			mGLView.setTextField(mEditText,mBtnComplete,mTextViewTitle,mInputTextLayout );
			System.gc ();
		} else {
			String msg = "don't support gles2.0";
			if(Datamanager.getInstance().isDEBUG()) Log.d("activity", msg);
			
			String title = getResources().getString(R.string.app_name);
			// The dialog ignores back presses and outside touches, so Ok, which finishes the
			// activity, is the only way out.
			Dialog d = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							RocActivity.this.finish();
						}
					}).create();
			d.setCanceledOnTouchOutside(false);
			d.setCancelable(false);
			d.show();
		}
		

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mGLView != null) {
			mGLView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mGLView != null) {
			mGLView.onResume();
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field lets go of this instance, unless a newer one has already taken its place.
		if(m_rocActivity == this) {
			m_rocActivity = null;
		}
	}

	private boolean detectOpenGLES20() {
		ActivityManager am =
		(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits and the minor in the lower
		// 16, so 0x20000 is 2.0 and every later version compares greater.
		return (info.reqGlEsVersion >= 0x20000);
	}
}
