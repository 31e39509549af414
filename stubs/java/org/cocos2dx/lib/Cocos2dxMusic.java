// A plain stand-in for the cocos2d-x engine's Cocos2dxMusic: it plays no audio, and keeps the
// background music it is told about (path, looping, playing or paused, volume) so that its getters
// answer from it.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxMusic {
	private static Cocos2dxMusic instance;

	private String path;
	private boolean looping = false;
	private boolean playing = false;
	private boolean paused = false;
	private float volume = 1.0f;

	public static synchronized Cocos2dxMusic getInstance() {
		if (instance == null) {
			instance = new Cocos2dxMusic();
		}
		return instance;
	}

	public void setMediaContext(Context context) {
	}

	public synchronized void preloadBackgroundMusic(String path) {
		if (!path.equals(this.path)) {
			stopBackgroundMusic();
			this.path = path;
		}
	}

	public synchronized void playBackgroundMusic(String path, boolean isLoop) {
		this.path = path;
		looping = isLoop;
		playing = true;
		paused = false;
	}

	public synchronized void stopBackgroundMusic() {
		playing = false;
		paused = false;
	}

	public synchronized void pauseBackgroundMusic() {
		if (playing) {
			playing = false;
			paused = true;
		}
	}

	public synchronized void resumeBackgroundMusic() {
		if (paused) {
			playing = true;
			paused = false;
		}
	}

	public synchronized void rewindBackgroundMusic() {
		if (path != null) {
			playBackgroundMusic(path, looping);
		}
	}

	public synchronized boolean isBackgroundMusicPlaying() {
		return playing;
	}

	public synchronized float getBackgroundVolume() {
		return volume;
	}

	public synchronized void setBackgroundVolume(float volume) {
		this.volume = volume;
	}

	public synchronized void end() {
		stopBackgroundMusic();
		path = null;
		looping = false;
		volume = 1.0f;
	}
}
