/*
 * Applies the same state guarding to the platform MediaPlayer. Each call is checked against the
 * mask table filled by LocalLizhiMediaPlayer, forwarded when allowed, and followed by the new
 * state. Refused calls return 0 or false, and all except getDuration notify the listener from the
 * latest constructor. It adds checks for prepareAsync, the setDataSource variants and
 * setAudioStreamType, and holds no wake lock.
 */
package com.dorvinia.audio.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class LocalMediaPlayer extends MediaPlayer {
	private boolean asyncPreparing;
	private int playerState;

	/**
	 * Static, so refusals from any instance go to the listener of the latest constructed one.
	 */
	private static IllegalStateListner illegalStateListener;

	public LocalMediaPlayer(IllegalStateListner illegalStateListener) {
		super();
		LocalMediaPlayer.illegalStateListener = illegalStateListener;
		playerState = 0;
		// The masks are LocalLizhiMediaPlayer's, filled on the first construction of either player.
		LocalLizhiMediaPlayer.StateChecker.initStateMasks();
	}

	public void setState(int state) {
		playerState = state;
		LogUtils.debug("CURSTATE:%d", state);
	}

	@Override
	public synchronized int getCurrentPosition() {
		return MediaStateChecker.isAllowed("getCurrentPosition", playerState) ? super.getCurrentPosition() : 0;

	}

	@Override
	public synchronized int getDuration() {
		return MediaStateChecker.isAllowed("getDuration", playerState) ? super.getDuration() : 0;
	}

	@Override
	public synchronized boolean isPlaying() {
		return MediaStateChecker.isAllowed("mediaPlayerIsPlaying", playerState) ? super.isPlaying() : false;
	}

	@Override
	public synchronized void pause() {
		if (MediaStateChecker.isAllowed("pause", playerState)) {
			super.pause();
			setState(5);
		}
	}

	@Override
	public synchronized void prepare() throws IOException, IllegalStateException {
		if (MediaStateChecker.isAllowed("prepare", playerState)) {
			// The state becomes prepared (2) before the blocking super.prepare() runs.
			setState(2);
			super.prepare();
		}
	}

	@Override
	public synchronized void prepareAsync() {
		if (MediaStateChecker.isAllowed("prepareAsync", playerState)) {
			asyncPreparing = true;
			super.prepareAsync();
			// Stays at preparing (3) until setState is called from outside, since this class does
			// not move it on its own.
			setState(3);
		}
	}

	@Override
	public synchronized void reset() {
		if (MediaStateChecker.isAllowed("reset", playerState)) {
			super.reset();
			setState(0);
		}
	}

	@Override
	public synchronized void seekTo(int msec) {
		if (MediaStateChecker.isAllowed("seekTo", playerState)) {
			super.seekTo(msec);
		}
	}

	@Override
	public synchronized void setAudioStreamType(int streamtype) {
		if (MediaStateChecker.isAllowed("setAudioStreamType", playerState)) {
			super.setAudioStreamType(streamtype);
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		// Each setDataSource variant is allowed only in idle (0) and moves the state to
		// initialized (1).
		if (MediaStateChecker.isAllowed("setDataSource", playerState)) {
			super.setDataSource(context, uri);
			setState(1);
		}
	}

	@Override
	@TargetApi(14)
	public synchronized void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		if (MediaStateChecker.isAllowed("setDataSource", playerState)) {
			super.setDataSource(context, uri, headers);
			setState(1);
		}
	}

	@Override
	public synchronized void setDataSource(FileDescriptor fd, long offset, long length) throws IOException,
			IllegalArgumentException, IllegalStateException {
		if (MediaStateChecker.isAllowed("setDataSource", playerState)) {
			super.setDataSource(fd, offset, length);
			setState(1);
		}
	}

	@Override
	public synchronized void setDataSource(String path) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		if (MediaStateChecker.isAllowed("setDataSource", playerState)) {
			super.setDataSource(path);
			setState(1);
		}
	}

	@Override
	public synchronized void setVolume(float leftVolume, float rightVolume) {
		// Left and right volumes share the single setVolume mask.
		if (MediaStateChecker.isAllowed("setVolume", playerState)) {
			super.setVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public synchronized void start() {
		if (MediaStateChecker.isAllowed("start", playerState)) {
			super.start();
			setState(4);
		}
	}

	@Override
	public synchronized void stop() {
		if (MediaStateChecker.isAllowed("stop", playerState)) {
			super.stop();
			setState(6);
		}
	}

	@Override
	public synchronized void release() {
		if (MediaStateChecker.isAllowed("release", playerState)) {
			super.release();
			setState(8);
		}
	}

	interface IllegalStateListner {
		public void illegalState();
	}

	/**
	 * Reads the same map object as LocalLizhiMediaPlayer.StateChecker, so masks added there apply
	 * here too.
	 */
	public static class MediaStateChecker {
		private static Map<String, Integer> stateMasks = LocalLizhiMediaPlayer.StateChecker.stateMasks;

		/**
		 * Example: prepareAsync in state 6 has mask 2+64 = 66, and 66 & 64 = 64 is non-zero, so it
		 * is allowed.
		 */
		public static boolean isAllowed(String fun, int state) {
			if (stateMasks.get(fun) != null) {
				if ((stateMasks.get(fun) & 1 << state) != 0) {
					return true;
				} else {
					LogUtils.debug("fun = %s and state = %d", fun, state);
					if (!fun.equals("getDuration")) {
						illegalStateListener.illegalState();
					}
				}
			}
			return false;
		}

	}
}
