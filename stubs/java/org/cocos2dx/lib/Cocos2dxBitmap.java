// A plain stand-in for the cocos2d-x engine's Cocos2dxBitmap: it draws no text, so it needs no context.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxBitmap {
	public static void setContext(Context context) {
	}
}
