/*
 * Holds back the start of playback until at least 1500 ms after this player thread was created;
 * when asked too early, it posts the start to the main thread for the remaining time.
 */
package com.dorvinia.audio.player;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

abstract class DelayedStartPlayer extends BasePlayerThread {
	private long startTime;
	/**
	 * Runs later on the main thread, and skips the start if the player is gone or the session
	 * state has become 2, 1 or 6 by then.
	 */
	private Runnable startRunnable = new Runnable() {
		@Override
		public void run() {
			// 资源被释放
			if (player == null) {
				return;
			}
			int state = getPlayerState();
			if (state != 2 && state != 1
					&& state != 6) {
				updateState(0);
				player.start();
			}
		}
	};

	public DelayedStartPlayer(Context context, String tag, String sourceUrl, int retryCount, int cacheMode,
			EventListener eventListener) {
		super(context, tag, sourceUrl, retryCount, cacheMode, eventListener);
		startTime = System.currentTimeMillis();
	}

	protected void startAfterDelay(boolean isAutoPlayback) {

		long currentTime = System.currentTimeMillis();

		updateState(0);
		// Start no earlier than 1500 ms after creation
		if (currentTime - startTime >= 1500) {
			synchronized (this) {
				// start的时候判断下，是否被reset.
				if (player != null && isAutoPlayback) {
					player.start();
				}
			}
		} else if (isAutoPlayback) {
			// Example: created at t and called at t+400, so the start is posted with a 1100 ms
			// delay.
			ThreadUtils.MainHandler.postDelayed(startRunnable, 1500 - (currentTime - startTime));
		}
	}
}
