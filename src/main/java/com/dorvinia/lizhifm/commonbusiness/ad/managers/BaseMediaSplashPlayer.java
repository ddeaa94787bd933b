/*
 * Plays a looping splash video from a local file path. It first shows a frame taken from the file,
 * then hands a prepared MediaPlayer to a display that a subclass supplies. playVideo stores the
 * path and aspect, grabs a frame and passes it to showThumbnail. Subclasses then call
 * playVideoInner, whose async prepare leads to startPlayback, which attaches the display, starts
 * the player and seeks when a resume position is given. The first rendered frame of a start from
 * zero notifies the listener and triggers adjustLayout, while onStop, onResume and onDestroy
 * pause, restart and release the player.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.io.IOException;

public abstract class BaseMediaSplashPlayer
{

	/**
	 * Notified when video frames begin rendering, but only for playback started at startFlag;
	 * playback resumed from a saved position does not notify.
	 */
	public interface OnMediaSplashPlayListener {
		void onPlayerStart();
	}

	/**
	 * Position passed to playVideoInner for a fresh start; onInfo compares the call's msec against
	 * it to tell a fresh start from a resume.
	 */
	protected final int startFlag = 0;

	protected Context context;

	protected String videoPath;

	protected MediaPlayer player = null;

	protected OnMediaSplashPlayListener listener;

	/**
	 * Set only when onStop paused a playing player, so onResume restarts only playback that onStop
	 * paused itself.
	 */
	protected boolean resumeNeeded = false;

	/**
	 * Playback position in milliseconds, saved by subclasses when their display goes away and used
	 * to resume through playVideoInner.
	 */
	protected int savedPosition = 0;

	/**
	 * Height divided by width; adjustLayout multiplies a width by it to get the matching height.
	 */
	protected double videoAspect;

	public BaseMediaSplashPlayer() {
	}

	public abstract void showThumbnail(BitmapDrawable bitmapDrawable);

	public abstract void attachDisplay(MediaPlayer mediaPlayer);

	/**
	 * Hook called from the player's video-size callback with the decoded frame size; it does
	 * nothing unless overridden.
	 */
	protected void onVideoSizeChanged2(int width, int height) {

	}

	protected void adjustLayout() {

	}

	/**
	 * A non-positive aspect falls back to 9/16 = 0.5625, a 16:9 landscape frame. Any exception,
	 * such as a missing file or a failed frame grab, is printed and showThumbnail is not reached,
	 * so no playback starts.
	 */
	public void playVideo(String md5VideoPath, double videoAspect) {
		try {
			LogUtils.error("playVideo md5VideoPath=%s, videoAspect=%s", md5VideoPath, videoAspect);
			this.videoPath = md5VideoPath;
			if (videoAspect > 0) {
				this.videoAspect = videoAspect;
			} else {
				this.videoAspect = 9.0d / 16;
			}
			// Released in finally so the retriever's resources are freed even when setDataSource
			// throws.
			MediaMetadataRetriever mmr2 = new MediaMetadataRetriever();
			Bitmap bitmap;
			try {
				mmr2.setDataSource(md5VideoPath);
				bitmap = mmr2.getFrameAtTime();
			} finally {
				mmr2.release();
			}
			BitmapDrawable bmpDraw2 = new BitmapDrawable(bitmap);
			showThumbnail(bmpDraw2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a new looping player for videoPath and prepares it asynchronously; msec is the resume
	 * position, and startFlag means a fresh start. If the file is missing it returns before
	 * touching the current player.
	 */
	protected void playVideoInner(final int msec) {
		try {
			LogUtils.info("SplashActivity --- ad MediaPlayer playVideoInner msec=%s", msec);
			File adFile = new File(videoPath);
			if (!adFile.exists()) {
				LogUtils.error("ad file lost");
				// 文件找不到
				return;
			}

			// The earlier player is released before it is replaced, so repeated calls, as when a
			// display is recreated, do not leave one running.
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			try {
				player.setDataSource(videoPath);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setLooping(true);
			try {
				player.prepareAsync();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					onVideoSizeChanged2(width, height);
				}
			});
			// Playback begins only after async preparation finishes, and it reuses this call's
			// msec.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				/** Called when MediaPlayer is ready */
				@Override
				public void onPrepared(MediaPlayer mPlayer) {
					startPlayback(msec);
				}
			});

			player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mPlayer) {
					try {
						LogUtils.info("SplashActivity --- ad MediaPlayer onSeekComplete getCurrentPosition=%s",
								mPlayer.getCurrentPosition());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						LogUtils.info("SplashActivity --- ad MediaPlayer onCompletion");
						if (player != null) {
							player.release();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
					LogUtils.error("SplashActivity --- ad MediaPlayer error");
					return false;
				}
			});
			player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					try {
						if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
							// Only a fresh start fires the listener and reworks the layout; a
							// resume at a saved position skips both.
							if (msec == startFlag && listener != null) {
								LogUtils.info("SplashActivity --- ad MediaPlayer onInfo");
								listener.onPlayerStart();
								adjustLayout();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});

		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	/**
	 * Attaches the display before start so the video has a target surface. It seeks only when 0 <
	 * msec < duration: msec 3000 in a 15000 ms clip seeks, while 0 or 20000 plays from the
	 * beginning.
	 */
	protected void startPlayback(int msec) {
		LogUtils.info("SplashActivity --- ad MediaPlayer onPrepared");
		try {
			/*
			 * Start Playback
			 */
			attachDisplay(player);
			player.start();
			LogUtils.info(
					"SplashActivity --- ad MediaPlayer onPrepared mPlayer.getDuration()=%s  mPlayer.getCurrentPosition()=%s",
					player.getDuration(), player.getCurrentPosition());
			if (msec > 0 && msec < player.getDuration()) {
				LogUtils.info("SplashActivity --- ad MediaPlayer onPrepared seekTo=%s", msec);
				player.seekTo(msec);
			}

		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
			LogUtils.error("SplashActivity --- ad MediaPlayer onPrepared error=%s", ex);
		}
	}

	public void onResume() {
		try {
			LogUtils.info("BaseMediaSplashPlayer --- onResume ");
			if (player != null && resumeNeeded && !player.isPlaying()) {
				player.start();
				resumeNeeded = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStop() {
		try {
			LogUtils.info("BaseMediaSplashPlayer --- onStop ");
			if (player != null && player.isPlaying()) {
				player.pause();
				resumeNeeded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops a playing player before releasing it; a player that is paused or finished is released
	 * directly.
	 */
	public void onDestroy() {
		try {
			LogUtils.info("SplashActivity --- onDestroy ");
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
