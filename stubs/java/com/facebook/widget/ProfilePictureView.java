// Plain stand-in for the social SDK's ProfilePictureView; the game only declares a field of this type.
package com.facebook.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {
	public ProfilePictureView(Context context) {
		super(context);
	}
}
