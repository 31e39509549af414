// A plain stand-in for the cocos2d-x engine's Cocos2dxSound: it plays no audio, and keeps the
// effects it is told about (loaded sounds and started streams with their ids, paused or not, and the
// volume) so that its getters and ids answer from it.
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import android.content.Context;

public class Cocos2dxSound {
	private static Cocos2dxSound instance;

	private static class Stream {
		final String path;
		final boolean loop;
		boolean paused = false;

		Stream(String path, boolean loop) {
			this.path = path;
			this.loop = loop;
		}
	}

	private Context context;
	// path -> sound id of each loaded effect
	private final Map<String, Integer> loaded = new HashMap<String, Integer>();
	// stream id -> each effect started and not stopped
	private final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
	private int nextSoundId = 1;
	private int nextStreamId = 1;
	private float volume = 1.0f;

	public static synchronized Cocos2dxSound getInstance() {
		if (instance == null) {
			instance = new Cocos2dxSound();
		}
		return instance;
	}

	public synchronized void setSoundContext(Context context) {
		this.context = context;
	}

	public synchronized int preloadEffect(String path) {
		Integer soundId = loaded.get(path);
		if (soundId == null) {
			soundId = nextSoundId++;
			loaded.put(path, soundId);
		}
		return soundId;
	}

	public synchronized void unloadEffect(String path) {
		Iterator<Stream> it = streams.values().iterator();
		while (it.hasNext()) {
			if (it.next().path.equals(path)) {
				it.remove();
			}
		}
		loaded.remove(path);
	}

	public synchronized int playEffect(String path, boolean isLoop) {
		preloadEffect(path);
		int streamId = nextStreamId++;
		streams.put(streamId, new Stream(path, isLoop));
		return streamId;
	}

	public synchronized void stopEffect(int streamId) {
		streams.remove(streamId);
	}

	public synchronized void pauseEffect(int streamId) {
		setPaused(streamId, true);
	}

	public synchronized void resumeEffect(int streamId) {
		setPaused(streamId, false);
	}

	private void setPaused(int streamId, boolean paused) {
		Stream stream = streams.get(streamId);
		if (stream != null) {
			stream.paused = paused;
		}
	}

	public synchronized void pauseAllEffects() {
		for (Stream stream : streams.values()) {
			stream.paused = true;
		}
	}

	public synchronized void resumeAllEffects() {
		for (Stream stream : streams.values()) {
			stream.paused = false;
		}
	}

	public synchronized void stopAllEffects() {
		streams.clear();
	}

	public synchronized float getEffectsVolume() {
		return volume;
	}

	public synchronized void setEffectsVolume(float volume) {
		this.volume = volume;
	}

	public synchronized void end() {
		stopAllEffects();
		loaded.clear();
		volume = 1.0f;
	}
}
