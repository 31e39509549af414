// A plain stand-in for the cocos2d-x engine's Cocos2dxAccelerometer: it reads no sensor and only
// keeps whether it is enabled.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxAccelerometer {
	private boolean enabled = false;

	public Cocos2dxAccelerometer(Context context) {
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}
}
