/*
 * Renders the splash video into an AdTextureView through a Surface built from its SurfaceTexture.
 * showThumbnail only registers as the texture listener and shows the view; playback begins in
 * onSurfaceTextureAvailable. startPlayback wraps the kept texture in a Surface for the player, and
 * video size changes go to the view's adjustVideoTransform. When the texture is destroyed, the
 * position is saved and the player stopped, and onDestroy releases the player, the Surface and the
 * texture.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.managers;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.dorvinia.lizhifm.commonbusiness.ad.views.widget.AdTextureView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TextureSplashPlayer extends BaseMediaSplashPlayer implements TextureView.SurfaceTextureListener
{


	private Surface surface;
	private AdTextureView textureView;
	private SurfaceTexture surfaceTexture;
	
	public TextureSplashPlayer(Context context, AdTextureView adTextureView,
			OnMediaSplashPlayListener listener) {
		super();
		this.context = context;
		this.textureView = adTextureView;
		this.listener  = listener;
	}

	/**
	 * The bitmap is not used. Unless the listener is registered here, onSurfaceTextureAvailable
	 * never reaches this object and playback never starts.
	 */
	@Override
	public void showThumbnail(BitmapDrawable bitmapDrawable) {
		// 这句话很关键
		if  (textureView != null) {
			textureView.setSurfaceTextureListener(this);
			textureView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		try {
			if (player != null) {
				boolean playing = player.isPlaying();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		try {
			if (player != null && player.isPlaying()) {
				savedPosition = player.getCurrentPosition();
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false keeps the SurfaceTexture alive after the view lets it go, so it can be
		// reattached later and is released in onDestroy instead.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		try {
			// keep the first texture and reattach it when the view is recreated
			if (surfaceTexture == null) {
				surfaceTexture = surface;
			} else {
				textureView.setSurfaceTexture(surfaceTexture);
			}

			// A saved position of 0 also passes, so the first availability starts playback from
			// the beginning; the position is then reset for the next recreate.
			if (savedPosition >= 0) {
				LogUtils.debug("bqta   从之前位置继续播放：" + savedPosition);
				playVideoInner(savedPosition);
				savedPosition = 0;
			} else if (player != null && !player.isPlaying()) {
				LogUtils.debug("bqta   SplashActivity 之前没准备好，现在重新开始播放");
				startPlayback(savedPosition);
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	@Override
	protected void onVideoSizeChanged2(int width, int height) {
		if (textureView != null) {
			textureView.adjustVideoTransform(width, height);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			if  (surface != null) {
				surface.release();
				surface = null;
			}
			
			if  (surfaceTexture != null) {
				surfaceTexture.release();
				surfaceTexture = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
     
	}

	@Override
	public void attachDisplay(MediaPlayer player) {
		try {
			// The Surface is created once from the kept texture and reused for every new player.
			if (surface == null) {
				surface = new Surface(surfaceTexture);
			}
			player.setSurface(surface);
		} catch (Exception e) {
			LogUtils.error(e);
		}
		
	}

}
