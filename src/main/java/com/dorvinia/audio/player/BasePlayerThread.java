/*
 * Base for one playback session. It owns a LocalLizhiMediaPlayer, wires that player's error and
 * completion callbacks, and reports its own session state to the EventListener. Subclasses supply
 * preparation, the transport controls and the position queries. The base calls onCompletion2 when
 * the media player finishes, and turns state changes, seeks, errors and refused calls into
 * dispatchEvent calls. updateState reads the subclass's getCurrentPosition and getDuration.
 */
package com.dorvinia.audio.player;

import android.content.Context;

import com.dorvinia.audio.player.util.OnlineTempFileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public abstract class BasePlayerThread extends Thread implements LocalLizhiMediaPlayer.IllegalStateListner {
	protected LocalLizhiMediaPlayer player;
	protected Context context;
	protected String sourceUrl;
	protected String tag;
	protected int cacheMode;
	protected boolean paused = false;
	protected int retryCount;
	protected float speed = 1.0f;
	private final EventListener eventListener;
	protected int seekTarget = 0;
	protected long seekTime = 0;
	/**
	 * Session state, reported through event 4; it is kept apart from the media player's own state
	 * inside player.
	 */
	private int state;
	private ILizhiMediaPlayer.OnErrorListener errorListener;

	/**
	 * Ignores completion once the player is gone or after an error (state 9); otherwise marks the
	 * media player completed (7) before handing off to the subclass.
	 */
	private ILizhiMediaPlayer.OnCompletionListener completionListener = new ILizhiMediaPlayer.OnCompletionListener() {

		public void onCompletion(ILizhiMediaPlayer mp) {

			if (player == null || player.getState() == 9) {
				return;
			}
			player.setState(7);
			// We are really done playing, inform someone!
			onCompletion2(mp);
		}
	};

	public BasePlayerThread(Context context, String tag, final String sourceUrl, int retryCount, int cacheMode,
			final EventListener eventListener) {
		super("Aplayer");
		// Runs before player and any subclass field are set, so the overridden position and
		// duration getters that updateState calls must cope with both being empty.
		this.updateState(3);
		// Uses the URL given to the constructor
		errorListener = new ILizhiMediaPlayer.OnErrorListener() {
			public void onError(ILizhiMediaPlayer mp, int what, int extra, String errorStr) {
				LogUtils.error("[onError] what = %s, extra = %s, mediaErrorStr = %s", what, extra, errorStr);
				if (extra == 0) {
					return;
				}
				if (player != null) {
					player.setState(9);
				}

				updateState(2);

				final StringBuffer log = new StringBuffer();
				log.append("ERR_MEDIA " + what + " EXTRA:" + extra);

				if (!StringUtils2.isBlankOrNull(errorStr)) {
					log.append(" STR_LOG:" + errorStr);
				}

				String url = sourceUrl;
				if (url.endsWith(".cached") || url.endsWith(".tmp")) {
					int lastDotPos = url.lastIndexOf('.');
					url = url.substring(0, lastDotPos);
				}
				OnlineTempFileUtils.deleteTempFile(url);
				if (BasePlayerThread.this.tag != null) {
					dispatchEvent(2, extra, BasePlayerThread.this.tag);
				}
			}
		};
		this.sourceUrl = sourceUrl;
		this.tag = tag;
		this.cacheMode = cacheMode;
		this.retryCount = retryCount;
		this.eventListener = eventListener;
		this.context = context;

		// Init Player
		player = new LocalLizhiMediaPlayer(this);
		player.setOnErrorListener(errorListener);
		player.setOnCompletionListener(completionListener);
		try {
			if (!StringUtils2.isEmpty(tag)) {
				final String[] sepTag = tag.split(",");
				if (sepTag != null && sepTag.length > 1) {
					final String cdnIp = sepTag[1];
				}
			}
		} catch (Exception e) {
		}
	}

	protected void setVolume(float volume) {
		if (player != null) {
			player.setVolume(volume);
		}
	}

	/**
	 * Only a changed speed reaches the player.
	 */
	protected void setSpeed(float speed) {
		if (this.speed != speed) {
			this.speed = speed;
			if (player != null) {
				player.setSpeed(this.speed);
			}
		}
	}

	abstract protected void onCompletion2(ILizhiMediaPlayer mp);

	protected void dispatchEvent(int event, int arg1, Object obj) {
		if (eventListener != null) {
			eventListener.event(event, arg1, obj);
		}
	}

	/**
	 * Stores the seek target and the position at request time for subclasses, then reports the
	 * target as event 2.
	 */
	protected void setPendingSeek(int pos, long currentPosition) {
		seekTarget = pos;
		seekTime = currentPosition;

		dispatchEvent(2, seekTarget, tag);
	}

	protected void updateState(int state) {

		// Example: at position 59500 of 60000, 59500 + 1000 >= 60000, so 0 is sent; position 30000
		// is sent as is.
		long currentPos = getCurrentPosition();
		long maxPosition = getDuration();

		LogUtils.info("set stat = %s, state = %s curPos = %s, duration = %s, mediaState = %s", state, this.state,
				currentPos, maxPosition, player != null ? player.getState() : "UnInit");

		// Report position 0 when within 1000 ms of the end or once playback has completed
		long pos = currentPos + 1000 >= maxPosition || (player != null && player.getState() == 7) ? 0
				: currentPos;

		// Only a real change is dispatched, as event 4 with the new state and pos. A move from 6
		// to 1 updates the state without an event.
		if (this.state != state) {
			boolean needUpdate = true;
			if (this.state == 6 && state == 1) {
				needUpdate = false;
			}
			this.state = state;
			if (needUpdate) {
				dispatchEvent(4, state, pos);
			}
		}
	}

	/** A hook for a player thread whose player is ready; none is called by the base. */
	protected void onPlayerInit(ILizhiMediaPlayer mediaPlayer) {
	}

	/**
	 * Returns 0 in session states 3 and 2, and whenever the player throws.
	 */
	protected long getPlayerPosition() {
		long result = 0;
		try {
			if (player != null && this.state != 3
					&& this.state != 2) {
				result = player.getCurrentPosition();
			}
		} catch (Exception e) {
		}
		return result;
	}

	protected abstract void pausePlayback();

	protected abstract void resumePlayback();

	protected abstract void startPlayback();

	protected abstract void stopPlayback();

	protected abstract long getPositionAt(int currentPos);

	protected void reset() {
	}

	protected abstract boolean prepare();

	protected abstract long getBufferedPosition();

	protected abstract boolean isPlaying();

	protected abstract long getDuration();

	protected abstract long getCurrentPosition();

	protected abstract long getCacheSize();

	abstract public boolean isCacheComplete();

	/**
	 * Called when StateChecker refuses a call in the current media state, and reported as event 2
	 * with code 3.
	 */
	@Override
	public void illegalState() {
		if (tag != null) {
			dispatchEvent(2, 3, tag);
		}
	}

	protected int getPlayerState() {
		return state;
	}
}
