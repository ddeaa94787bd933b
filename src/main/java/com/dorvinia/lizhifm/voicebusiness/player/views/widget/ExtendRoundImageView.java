/*
 * Draws a playback progress arc over a RoundImageView. setDuration stores the total length, and
 * setCurPosition turns a position into a sweep angle, which draw renders clockwise from 12 o'clock
 * on top of the image. Arc color and line width come from the ExtendRoundImageView style
 * attributes, with the field values as defaults.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

public class ExtendRoundImageView extends RoundImageView {
  private long duration;
  private int progressColor = -1297330;

  private float progressLineWidth = 2.0f;
  private Paint progressPaint;
  private RectF arcBounds;
  private float defaultRadius = 80.0f;
  private int progressAngle = 0;

  public ExtendRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendRoundImageView);
    progressColor = typedArray.getColor(R.styleable.ExtendRoundImageView_progressColor, progressColor);

    // Read as a whole pixel offset, so fractional dimensions are truncated and the default of 2.0
    // is passed as 2.
    progressLineWidth =
        typedArray.getDimensionPixelOffset(R.styleable.ExtendRoundImageView_progressLineWidth, (int) progressLineWidth);
    typedArray.recycle();

    arcBounds = new RectF();
    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);
    progressPaint.setColor(progressColor);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(progressLineWidth);
  }

  public ExtendRoundImageView(Context context) {
    this(context, null);
  }

  public ExtendRoundImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    float radius;
    // The circle fits the smaller side and is anchored at the top-left. The arc is inset by half
    // the line width so its stroke stays inside, e.g. 200 x 160 with a 4 px line gives bounds 2,
    // 2, 158, 158.
    if (w == h) {
      radius = w / 2f;
    } else {
      radius = Math.min(w, h) / 2f;
    }
    float arcRadius = radius - progressLineWidth / 2f;
    arcBounds.set(radius - arcRadius, radius - arcRadius, radius + arcRadius, radius + arcRadius);
  }

  @Override public void draw(Canvas canvas) {
    // Drawing after super puts the arc on top of the image; 270 degrees is 12 o'clock.
    super.draw(canvas);
    //画进度线条
    canvas.drawArc(arcBounds, 270, progressAngle, false, progressPaint);
  }

  private void setProgress(int angle) {
    this.progressAngle = angle;
    // postInvalidate lets position updates come from any thread.
    postInvalidate();
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setCurPosition(long position) {
    LogUtils.debug("setCurPosition curPosition=%s",position);
    // E.g. position 50000 of duration 200000 gives 0.25 * 360 = 90 degrees; a duration of zero or
    // less gives 0 and avoids a division by zero.
    setProgress(duration > 0 ? (int) (position * 1.0f / duration * 360) : 0);
  }
}
