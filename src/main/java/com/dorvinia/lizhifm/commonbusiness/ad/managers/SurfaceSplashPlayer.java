/*
 * Renders the splash video into a SurfaceView inside a ConstraintLayout. The constructor registers
 * for surface callbacks. showThumbnail paints the extracted frame as the view's background and
 * starts playback from zero, and startPlayback attaches the holder as the display. Once rendering
 * begins, adjustLayout clears the background and sizes the view to the video's aspect. When the
 * surface is destroyed the playing position is saved and the player stopped; surfaceCreated later
 * rebuilds the player at that position.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.managers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SurfaceSplashPlayer extends BaseMediaSplashPlayer implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;

    private SurfaceView surfaceView;

    public SurfaceSplashPlayer(Context context, SurfaceView surfaceView, OnMediaSplashPlayListener listener) {
        super();
        this.context = context;
        this.surfaceView = surfaceView;
        this.surfaceHolder = surfaceView.getHolder();
        this.listener = listener;
        // Registering here routes surfaceCreated, surfaceChanged and surfaceDestroyed to this
        // object for the life of the holder.
        surfaceHolder.addCallback(this);
    }


    @Override
    protected void adjustLayout() {
        // Setting color 0, which is transparent, removes the thumbnail once frames render. Width
        // is the screen width minus both side margins, and height is width times videoAspect. For
        // example, a 1080 px screen with 48 px margins gives a width of 984 and, at the default
        // 0.5625, a height of 553. The view is pinned to the parent's left, right and top.
        if (surfaceView != null) {
            surfaceView.setBackgroundColor(0);
            int leftRightMargin = context.getResources().getDimensionPixelSize(R.dimen.general_margin_left_16);
            int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.general_margin_10);
            int marginTop = context.getResources().getDimensionPixelSize(R.dimen.splash_video_top);
            int width = ScreenUtils.getScreenWidth(context) - leftRightMargin * 2;
            int height  = (int) (width * videoAspect);
            ConstraintLayout.LayoutParams lpV = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
            lpV.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            lpV.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            lpV.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lpV.height = height;
            lpV.width = width;
            lpV.setMargins(leftRightMargin, marginTop, leftRightMargin, bottomMargin);
            surfaceView.setLayoutParams(lpV);
        }
    }

    @Override
    public void attachDisplay(MediaPlayer player) {
        try {
            player.setDisplay(surfaceHolder);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void showThumbnail(BitmapDrawable bmpDraw) {
        if (surfaceView != null) {
            // The frame stays as the background until adjustLayout replaces it, and startFlag
            // marks this as a fresh start so the listener fires on first render.
            surfaceView.setBackgroundDrawable(bmpDraw);
            surfaceView.setVisibility(View.VISIBLE);
            playVideoInner(startFlag);
        }

    }

    //此方法最第一个调用
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            LogUtils.error("SplashActivity --- surfaceHolder surfaceCreated");
            // A positive saved position means surfaceDestroyed stopped a playing player, so a new
            // player is built and seeks there. The position is then cleared so a later recreate
            // starts fresh. Otherwise, an existing player that is not playing is started at
            // position 0.
            if (savedPosition > 0) {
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

    //format	int: The new PixelFormat of the surface. width	int: The new width of the surface. height	int: The new height of the surface.
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        LogUtils.error("SplashActivity --- surfaceHolder surfaceChanged");
        try {
            if (player != null) {
                boolean playing = player.isPlaying();
                if (playing) {
                    LogUtils.error("SplashActivity --- surfaceHolder surfaceChanged mPlayer.getCurrentPosition()=%s" + player.getCurrentPosition());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.error("SplashActivity --- surfaceHolder surfaceDestroyed");
        try {
            if (player != null && player.isPlaying()) {
                LogUtils.error("SplashActivity --- surfaceHolder surfaceDestroyed mPlayer.getCurrentPosition()=%s" + player.getCurrentPosition());
                // A stopped MediaPlayer cannot start again without being re-prepared, which is why
                // surfaceCreated builds a new one through playVideoInner.
                savedPosition = player.getCurrentPosition();
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
