/*
 * Draws a play/pause icon that morphs between two vertical bars (progress 1, shown while playing)
 * and a triangle made of two halves (progress 0, paused), turned sideways by rotation. play() and
 * pause() flip the playing flag and then either set progress directly or run a 200 ms
 * ObjectAnimator through the PROGRESS property. Each progress change goes through setProgress,
 * which invalidates the drawable so draw() rebuilds both paths from the current value. While an
 * animation runs, the optional target ImageView is disabled so it cannot be tapped again
 * mid-transition.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PlayPauseDrawable extends Drawable {

  /**
   * Lets ObjectAnimator reach the private progress accessors, so every animation frame goes
   * through setProgress and triggers a redraw.
   */
  private static final Property<PlayPauseDrawable, Float> PROGRESS = new Property<PlayPauseDrawable, Float>(
      Float.class, "progress") {
    @Override
    public Float get(PlayPauseDrawable object) {
      return object.getProgress();
    }

    @Override
    public void set(PlayPauseDrawable object, Float value) {
      object.setProgress(value);
    }
  };

  private final Path leftPath = new Path();
  private final Path rightPath = new Path();
  private final Paint paint = new Paint();
  /**
   * Ranges from 0 (paused triangle) to 1 (playing bars); lerp calls in draw read it through its
   * complement.
   */
  private float progress;//就是动画进举  1-0 变化过程
  private boolean playing;
  @Nullable
  private Animator animator;
  /**
   * Optional; disabled from the start to the end of each animation.
   */
  private ImageView targetView;

  /**
   * Inner drawing area, allocated on first draw and reused, inset by a quarter of the size on
   * every side.
   */
  private Rect bounds;

  public PlayPauseDrawable() {
    this.paint.setAntiAlias(true);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(Color.WHITE);
  }

  public PlayPauseDrawable(int color) {
    this.paint.setAntiAlias(true);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(color);
  }

  /**
   * Linear interpolation: ratio 0 gives min, ratio 1 gives max, e.g. lerp(0, 10, 0.25) = 2.5.
   */
  private static float lerp(float min, float max, float ratio) {
    return min + ratio * (max - min);
  }

  @Override
  public void draw(Canvas canvas) {
    final float progress = this.progress;//进度，也就是播放状态到暂停状态，或暂停状态到播放状态的过程
    final float invertedProgress = 1.0F - progress;
    leftPath.rewind();//分别是两条竖边
    rightPath.rewind();

    if (bounds == null) {
      bounds = new Rect();
    }
    Rect drawableBounds = getBounds();
    int boundsHeight = drawableBounds.height();
    int boundsWidth = drawableBounds.width();

    // E.g. bounds (0,0,100,100) become (25,25,75,75), so the icon fills the central half.
    bounds.set(
        (int) (drawableBounds.left + boundsWidth / 4f),
        (int) (drawableBounds.top + boundsHeight / 4f),
        (int) (drawableBounds.right - boundsWidth / 4f),
        (int) (drawableBounds.bottom - boundsHeight / 4f));

    canvas.translate(bounds.left, bounds.top);
    // Icon height; for an inner height of 50 this is about 29.2.
    final float width = 0.5833333F * bounds.height();
    final float padding = 0.0F;

    // With width 29.2, each bar is about 9.7 wide at progress 1 and each triangle half about 16.7
    // wide at progress 0.
    final float w = width / 3.0F; //线间宽度,也就是两条平行竖线的宽度
    final float gap = width / 1.75F;
    // Space between the shapes: width/3.6 (about 8.1) at progress 1, shrinking to 0 at progress 0
    // so the halves meet.
    final float firstPauseBarTranslation = lerp(width / 3.6F, padding, invertedProgress);
    final float pauseBarWidth = lerp(w, gap, invertedProgress);
    // At progress 0 each path's top corner collapses onto its inner edge, which turns it into a
    // triangle; at progress 1 it sits at the bar edge and gives a rectangle.
    final float firstPlayTriangleRatio = lerp(padding, pauseBarWidth, invertedProgress);
    final float secondPlayTriangleRatio = lerp(firstPauseBarTranslation + pauseBarWidth * 2F,
        firstPauseBarTranslation + pauseBarWidth, invertedProgress);
    // Both paths run upward from a baseline at y = 0 to y = -width; the later translation moves
    // them into place.
    leftPath.moveTo(padding, padding);
    leftPath.lineTo(firstPlayTriangleRatio, -width);
    leftPath.lineTo(pauseBarWidth, -width);
    leftPath.lineTo(pauseBarWidth, padding);
    leftPath.close();
    rightPath.moveTo(pauseBarWidth + firstPauseBarTranslation, padding);
    rightPath.lineTo(pauseBarWidth + firstPauseBarTranslation, -width);
    rightPath.lineTo(secondPlayTriangleRatio, -width);
    rightPath.lineTo(pauseBarWidth * 2F + firstPauseBarTranslation, padding);
    rightPath.close();
    canvas.save();
    canvas.translate(lerp(padding, width / 8F, invertedProgress), padding);
    // While playing, the angle rises from 90 to 180 as progress rises; while paused it rises from
    // 0 to 90 as progress falls. The triangle therefore always sits at 90 degrees, and the centred
    // bars look identical at 0 and 180, so flipping the flag causes no jump.
    canvas.rotate(
        lerp(playing ? 90F : 0F, playing ? 180F : 90F,
            playing ? 1.0F - invertedProgress : invertedProgress),
        (float) bounds.width() / 2F, (float) bounds.height() / 2F);
    // Centres the combined shape width (gap plus two shape widths) horizontally and the icon
    // height vertically inside the inner bounds.
    canvas.translate((float) bounds.width() / 2F - (firstPauseBarTranslation + pauseBarWidth * 2F) / 2F,
        (float) bounds.height() / 2f + (width / 2f));
    canvas.drawPath(leftPath, paint);
    canvas.drawPath(rightPath, paint);
    canvas.restore();
  }

  /**
   * Does nothing if already paused. The flag flips before the animation starts, so draw uses the
   * paused rotation range from the first frame.
   */
  public void pause(boolean animate) {
    if (playing) {
      if (animate) {
        playing = false;
        animateProgress(1F, 0F);
      } else {
        playing = false;
        setProgress(0F);
      }
    }
  }

  /**
   * Cancels any running transition and snaps progress to match the flag: 1 if playing, 0
   * otherwise.
   */
  @Override
  public void jumpToCurrentState() {
    if (animator != null) {
      animator.cancel();
    }
    setProgress(playing ? 1F : 0F);
  }

  public void play(boolean animate) {
    if (!playing) {
      if (animate) {
        playing = true;
        animateProgress(0F, 1F);
      } else {
        playing = true;
        setProgress(1F);
      }
    }
  }

  /**
   * Cancelling the previous animator ends it, which re-enables the target view, before the new one
   * disables it again; this keeps two animators from writing progress at once.
   */
  private void animateProgress(float start, float end) {//动画执行的地方
    if (animator != null) {
      animator.cancel();
    }

    animator = ObjectAnimator.ofFloat(this, PROGRESS, start, end);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(Animator animation) {
        if (targetView != null) {
          targetView.setEnabled(false);
        }
      }

      @Override public void onAnimationEnd(Animator animation) {
        if (targetView != null) {
          targetView.setEnabled(true);
        }
      }
    });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(200L);
    animator.start();
  }

  private float getProgress() {
    return progress;
  }

  /**
   * Single entry point for every progress change; it logs the change and invalidates so the next
   * draw uses the new value.
   */
  private void setProgress(float progress) {
    LogUtils.error("jdoe PlayPauseDrawable isplay = %s this.progress = %s, progress = %s",playing,this.progress,progress);
    this.progress = progress;
    invalidateSelf();
  }

  public boolean isPlaying() {
    return playing;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  public void setTargetView(ImageView targetView) {
    this.targetView = targetView;
  }

}
