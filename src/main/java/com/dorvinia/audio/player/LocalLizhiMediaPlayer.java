/*
 * Wraps LizhiMediaPlayer with its own state field and a table of the states each call is allowed
 * in, so a call in the wrong state is dropped instead of reaching the engine. Each allowed call
 * forwards to the superclass, then sets the new state and holds or releases a partial wake lock:
 * held while started, released on pause, stop, reset and release. Refused calls return 0 or false,
 * and all except getDuration notify the listener stored in a static field by the latest
 * constructor.
 */
package com.dorvinia.audio.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class LocalLizhiMediaPlayer extends LizhiMediaPlayer {
	private PowerManager.WakeLock wakeLock;
	private boolean dirty = false;
	private int playerState;

	/**
	 * Static, so the listener of the most recently built player receives refusals from every
	 * instance.
	 */
	private static IllegalStateListner illegalStateListener;

	public LocalLizhiMediaPlayer(IllegalStateListner illegalStateListener) {
		super();
		createWakeLock(1);
		dirty = false;
		LocalLizhiMediaPlayer.illegalStateListener = illegalStateListener;
		playerState = 0;
		// Fills the shared table only once, when it is empty; later constructions leave it
		// unchanged.
		StateChecker.initStateMasks();

	}

	@SuppressLint("Wakelock")
    private void setWakeLockHeld(boolean wakeLockHeld) {
		if (wakeLock != null) {
			if (wakeLockHeld && !wakeLock.isHeld()) {
				wakeLock.acquire();
				LogUtils.debug(" mWakeLock is acquire");
			} else if (!wakeLockHeld && wakeLock.isHeld()) {
				wakeLock.release();
				LogUtils.debug(" mWakeLock is release");
			}
		}
	}

	/**
	 * Replaces any existing lock and carries over its held status, so the device stays awake
	 * across the swap.
	 */
	private void createWakeLock(int wakeLockStrategy) {
		boolean isHeld = false;
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				isHeld = true;
				wakeLock.release();
				LogUtils.debug(" mWakeLock is release");
			}
			wakeLock = null;
		}

		PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(wakeLockStrategy, LocalLizhiMediaPlayer.class.getName());
		// Not reference counted, so a single release undoes any number of acquires.
		wakeLock.setReferenceCounted(false);

		if (isHeld) {
			wakeLock.acquire();
			LogUtils.debug(" mWakeLock is acquire");
		}
	}

	/**
	 * Sets the state with no check; the error and completion callbacks use it.
	 */
	public void setState(int state) {
		playerState = state;
		LogUtils.debug("CURSTATE:%d", state);
	}

	public int getState() {
		return playerState;
	}

	@Override
	public synchronized int getCurrentPosition() {
		// Returns 0 instead of querying the engine when the state does not allow it.
		return StateChecker.isAllowed("getCurrentPosition", playerState) ? super.getCurrentPosition() : 0;

	}

	@Override
	public synchronized int getDuration() {
		return StateChecker.isAllowed("getDuration", playerState) ? super.getDuration() : 0;
	}

	@Override
	public synchronized boolean isPlaying() {
		return StateChecker.isAllowed("mediaPlayerIsPlaying", playerState) ? super.isPlaying() : false;
	}

	@Override
	public synchronized void pause() {
		if (StateChecker.isAllowed("pause", playerState)) {
			super.pause();
			setWakeLockHeld(false);
			setState(5);
		}
	}

	@Override
	public synchronized void prepare() {
		if (StateChecker.isAllowed("prepare", playerState)) {
			super.prepare();
			// prepare here is synchronous, so the state moves straight to prepared (2).
			setState(2);
		}
	}

	@Override
	public synchronized void reset() {
		if (StateChecker.isAllowed("reset", playerState)) {
			super.reset();
			// After reset the player is idle, so the wake lock is not held.
			setWakeLockHeld(false);
			setState(0);
		}
	}

	@Override
	public synchronized void seekTo(int msec) {
		if (StateChecker.isAllowed("seekTo", playerState)) {
			try {
				// A failed seek is only logged and leaves the state unchanged.
				super.seekTo(msec);
			} catch (IOException e) {
				LogUtils.error(e);
			}
		}
	}

	@Override
	public synchronized void setDataSource(String uri, long startPos) throws Exception {
		if (StateChecker.isAllowed("setDataSource", playerState)) {
			super.setDataSource(uri, startPos);
			setState(1);
		}
	}

	@Override
	public synchronized void setVolume(float volume) {
		if (StateChecker.isAllowed("setVolume", playerState)) {
			super.setVolume(volume);
		}
	}

	@Override
	public synchronized void start() {
		if (StateChecker.isAllowed("start", playerState)) {
			super.start();
			// The lock is taken only after the engine has accepted the start.
			setWakeLockHeld(true);
			setState(4);
		}
	}

	@Override
	public synchronized void stop() {
		if (StateChecker.isAllowed("stop", playerState)) {
			super.stop();
			setWakeLockHeld(false);
			setState(6);
		}
	}

	@Override
	public synchronized void release() {
		if (StateChecker.isAllowed("release", playerState)) {
			super.release();
			setWakeLockHeld(false);
			setState(8);
		}
	}

	interface IllegalStateListner {
		public void illegalState();
	}

	/**
	 * Bit masks of the player states in which each call is allowed.
	 * States: 0 idle, 1 initialized, 2 prepared, 3 preparing, 4 started, 5 paused,
	 * 6 stopped, 7 completed, 8 released, 9 error.
	 */
	public static class StateChecker {
		/**
		 * Keyed by call name; bit n set means the call is allowed in state n. LocalMediaPlayer
		 * reads the same map.
		 */
		static Map<String, Integer> stateMasks = new HashMap<String, Integer>();

		/**
		 * Example: start with states {2,4,5,7} gives mask 4+16+32+128 = 180.
		 */
		public StateChecker(String fun, int[] states) {
			int mask = 0;
			for (int i = 0; i < states.length; i++) {
				mask |= (1 << states[i]);
			}
			stateMasks.put(fun, mask);
		}

		public static void initStateMasks() {
			if (stateMasks.size() == 0) {
				new StateChecker("getCurrentPosition", new int[] { 0, 1, 2, 4, 5, 6, 7 });
				new StateChecker("getDuration", new int[] { 2, 4, 5, 6, 7 });
				new StateChecker("pause", new int[] { 2, 4, 5, 7 });
				new StateChecker("start", new int[] { 2, 4, 5, 7 });
				new StateChecker("stop", new int[] { 2, 4, 5, 6, 7 });
				new StateChecker("seekTo", new int[] { 2, 4, 5, 7 });
				new StateChecker("reset", new int[] { 0, 1, 2, 4, 5, 6, 7, 9 });
				new StateChecker("prepare", new int[] { 1, 6 });
				new StateChecker("prepareAsync", new int[] { 1, 6 });
				new StateChecker("mediaPlayerIsPlaying", new int[] { 0, 1, 2, 4, 5, 6, 7 });
				new StateChecker("setDataSource", new int[] { 0 });
				new StateChecker("setAudioSessionId", new int[] { 0 });
				new StateChecker("setAudioStreamType", new int[] { 0, 1, 2, 4, 5, 6, 7 });
				new StateChecker("setVolume", new int[] { 0, 1, 2, 4, 5, 6, 7 });
				new StateChecker("attachAuxEffect", new int[] { 1, 2, 4, 5, 6, 7 });
				new StateChecker("getVideoHeight", new int[] { 0, 1, 2, 4, 5, 6, 7 });
				new StateChecker("getVideoWidth", new int[] { 0, 1, 2, 4, 5, 6, 7 });
				new StateChecker("setLooping", new int[] { 0, 1, 2, 4, 5, 6, 7 });
				new StateChecker("setVideoScalingMode", new int[] { 1, 2, 4, 5, 6, 7 });
				new StateChecker("getTrackInfo", new int[] { 2, 4, 5, 6, 7 });
				new StateChecker("addTimedTextSource", new int[] { 2, 4, 5, 6, 7 });
				new StateChecker("selectTrack", new int[] { 2, 4, 5, 6, 7 });
				new StateChecker("deselectTrack", new int[] { 2, 4, 5, 6, 7 });
				new StateChecker("release", new int[] { 0, 1, 2, 4, 5, 6, 7, 9 });
			}
		}

		/**
		 * Example: start in state 6 gives 180 & 64 = 0, so it returns false and tells the
		 * listener. A name missing from the table is refused without any notice.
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
