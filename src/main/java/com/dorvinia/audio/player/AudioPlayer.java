package com.dorvinia.audio.player;

import android.content.Context;

import com.dorvinia.audio.player.util.OnlineTempFileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.io.File;

class AudioPlayer {

	private EventListener listener;
	/**
	 * Held while nextPlayer is reset and cleared in stopNextCachePlayer.
	 */
	private final Object lock = new Object();
	private BasePlayerThread currentPlayer = null;
	/**
	 * A preloaded online player. It becomes current only when its sourceUrl2 equals the requested
	 * URL; in every other build it is reset and dropped.
	 */
	private OnLinePlayer nextPlayer = null;
	private INetworkAlert networkAlert;

	public AudioPlayer(EventListener listener) {
		this.listener = listener;
	}

	/**
	 * Resets the preloaded player so it stops its work, then forgets it. Called whenever the
	 * preloaded one will not become current.
	 */
	private void stopNextCachePlayer() {
		LogUtils.debug("AudioPlayer stopNextCachePlayer");
		synchronized (lock) {
			if (nextPlayer != null) {
				nextPlayer.reset();
				nextPlayer = null;
			}
		}
	}

	public long getPositionAt(int currentPos) {
		if (currentPlayer != null) {
			return currentPlayer.getPositionAt(currentPos);
		}
		return 0;
	}

	public void setVolume(float volume) {
		if (currentPlayer != null) {
			currentPlayer.setVolume(volume);
		}
	}

	public void setSpeed(float speed) {
		if (currentPlayer != null) {
			currentPlayer.setSpeed(speed);
		}
	}

	/**
	 * Returns true when the chosen player is ready to start. retryCount and cacheMode pass to both
	 * player kinds, while cacheTime and the Wi-Fi flag reach only the online one.
	 */
	public boolean buildAndPreparePlayer(Context context, String tag, String sourceUrl, int retryCount, int cacheMode,
			int cacheTime) {
		LogUtils.info("buildAndPreparePlayer, tag = %s, url = %s", tag, sourceUrl);

		// The old player is reset here but stays in currentPlayer until one of the branches below
		// replaces it.
		if (currentPlayer != null) {
			currentPlayer.reset();
		}

		// 本地没有缓存文件则使用remote player
		boolean bPrepared = false;
		boolean localFile = false;
		File cacheFile = null;
		if (sourceUrl.startsWith("file://")) {
			localFile = true;
			cacheFile = new File(sourceUrl.substring(7)); // file://length
		} else {
			// A remote URL maps to its temp file path, and if that file exists the cached copy is
			// played locally instead of online.
			cacheFile = new File(OnlineTempFileUtils.getTempFilePath(sourceUrl));
		}

		// 在线播放wifi条件开关
		boolean isWifi = true;
		if (!NetworkUtils.isWifiConnected(AppContext.getContext())) {
			isWifi = false;
		}

		LogUtils.info("cacheFile = %s", cacheFile);

		if (!cacheFile.exists() && !localFile) {
			// 使用OnLine
			LogUtils.info("AudioPlayer use OnlinePlayer");
			// Taking over the preloaded player sets bPrepared, so the prepare step below is
			// skipped for it.
			if (nextPlayer != null && nextPlayer.sourceUrl2.equals(sourceUrl)) {
				nextPlayer.resumePreload();
				currentPlayer = nextPlayer;
				nextPlayer = null;
				bPrepared = true;
			} else {
				stopNextCachePlayer();
				currentPlayer = new OnLinePlayer(context, tag, sourceUrl, retryCount, listener, cacheMode, isWifi,
						cacheTime);
				((OnLinePlayer) (currentPlayer)).setNetworkAlert(networkAlert);
			}
		} else {
			stopNextCachePlayer();
			LogUtils.info("AudioPlayer use LocalPlayer");
			// Local files and cached temp files both play from the file's absolute path.
			currentPlayer = new LocalPlayer(context, tag, cacheFile.getAbsolutePath(), retryCount, cacheMode, listener);
		}

		try {
			// Only a freshly built player is prepared; a reused preloaded player is already
			// preparing.
			if (currentPlayer != null && !bPrepared && cacheFile != null) {
				bPrepared = currentPlayer.prepare();
			}
		} catch (Exception e) {
			LogUtils.debug(e, "AudioPlayer");

			bPrepared = false;
		}

		// A file that failed to prepare is reported as event 2 with code 5; a cached temp file is
		// deleted too, and with it gone, the next build for this URL goes online.
		if (!bPrepared && (localFile || cacheFile.exists())) {
			if (!localFile) {
				OnlineTempFileUtils.deleteTempFile(sourceUrl);
			}
			if (listener != null) {
				listener.event(2, 5, tag);
			}
		}

		LogUtils.info("AudioPlayer buildAndPreparePlayer return %s", bPrepared);
		return bPrepared;
	}

	/**
	 * Does the same as releasePlayer: resets and drops the current player, and leaves nextPlayer
	 * untouched.
	 */
	public void close() {
		if (currentPlayer != null) {
			currentPlayer.reset();
			currentPlayer = null;
		}
	}

	public void pausePlayer() {
		if (currentPlayer != null) {
			currentPlayer.pausePlayback();
		}
	}

	public void releasePlayer() {
		if (currentPlayer != null) {
			currentPlayer.reset();
			currentPlayer = null;
		}
	}

	public void startPlayer() {
		if (currentPlayer != null) {
			currentPlayer.startPlayback();
		}
	}

	public void resumePlayer() {
		if (currentPlayer != null) {
			currentPlayer.resumePlayback();
		}
	}

	public void stopPlayer() {
		if (currentPlayer != null) {
			currentPlayer.stopPlayback();
		}
	}

	public int getPlayerState() {
		return currentPlayer != null ? currentPlayer.getPlayerState() : 3;
	}

	public boolean isPlaying() {
		return currentPlayer != null ? currentPlayer.isPlaying() : false;
	}

	public long getDuration() {
		return currentPlayer != null ? currentPlayer.getDuration() : 0;
	}

	public long getCurrentPosition() {
		return currentPlayer != null ? currentPlayer.getCurrentPosition() : 0;
	}

	public long getBufferedPosition() {
		return currentPlayer != null ? currentPlayer.getBufferedPosition() : 0;
	}

	public long getCacheSize() {
		return currentPlayer != null ? currentPlayer.getCacheSize() : 0;
	}

	public boolean isCacheComplete() {
		return currentPlayer != null ? currentPlayer.isCacheComplete() : false;
	}

	/**
	 * Stored for players built later; it is applied now only when the current player is online.
	 */
	public void setNetworkAlert(INetworkAlert networkAlert) {
		this.networkAlert = networkAlert;
		if (currentPlayer != null && currentPlayer instanceof OnLinePlayer) {
			((OnLinePlayer) currentPlayer).setNetworkAlert(networkAlert);
		}

	}
}
