// A plain stand-in for the cocos2d-x engine's Cocos2dxSound: it plays no audio, so there is nothing
// to load, stop, pause or resume. Each effect started gets a new stream id, and the volume is kept
// so that its getter answers from it.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxSound {
	private static Cocos2dxSound instance;

	private int nextStreamId = 1;
	private float volume = 1.0f;

	public static synchronized Cocos2dxSound getInstance() {
		if (instance == null) {
			instance = new Cocos2dxSound();
		}
		return instance;
	}

	public void setSoundContext(Context context) {
	}

	public void preloadEffect(String path) {
	}

	public void unloadEffect(String path) {
	}

	public synchronized int playEffect(String path, boolean isLoop) {
		return nextStreamId++;
	}

	public void stopEffect(int streamId) {
	}

	public void pauseEffect(int streamId) {
	}

	public void resumeEffect(int streamId) {
	}

	public void pauseAllEffects() {
	}

	public void resumeAllEffects() {
	}

	public void stopAllEffects() {
	}

	public synchronized float getEffectsVolume() {
		return volume;
	}

	public synchronized void setEffectsVolume(float volume) {
		this.volume = volume;
	}

	public synchronized void end() {
		volume = 1.0f;
	}
}
