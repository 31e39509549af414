// A plain stand-in for the cocos2d-x engine's Cocos2dxBitmap: it only keeps the context it is given.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxBitmap {
	private static Context context;

	public static void setContext(Context context) {
		Cocos2dxBitmap.context = context;
	}
}
