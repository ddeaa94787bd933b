/*
 * Adds a time bubble over the base bar's thumb that appears while the user touches it and fades
 * after release. Touches set the bubble state, a handler message 500 ms after lift-off starts the
 * fade, and onDraw advances the fade by the clock, redrawing until 300 ms pass. The text comes
 * from a provider set by the owner; without one, with the thumb hidden or with showBubble off,
 * nothing extra is drawn.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melink.baseframe.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class LzBubbleProgressBarView extends LzProgressBarView {
  protected ICurrentTimeTextProvider timeTextProvider;
  private Paint bubblePaint;
  private BubbleHideHandler hideHandler;

  // 气泡提示状态
  // 0：不显示， 1：显示，2：开始退场 3：退场动画中
  protected int bubbleState = 0;
  protected long hideStartTime;
  protected boolean showBubble = true;

  public LzBubbleProgressBarView(Context context) {
    super(context);
  }

  public LzBubbleProgressBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LzBubbleProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Runs inside the base constructor; bubblePaint has no initializer, so the value set here
   * survives this class's field initialization.
   */
  @Override
  protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    super.initAttributes(context, attrs, defStyleAttr);
    bubblePaint = new Paint();
    bubblePaint.setAntiAlias(true);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // 需要画thumb 和气泡
    if (thumbMode != 2 && showBubble) {
      if (bubbleState != 0) {
        if (bubbleState == 2) {
          hideStartTime = System.currentTimeMillis();
        }

        if (timeTextProvider != null) {
          String text = timeTextProvider.getCurrentTimeText();
          // thumbX plus half the thumb width; for a circle thumb thumbX is the unclamped progress
          // point and thumbWidth may be 0.
          int centerX = (int) (thumbX + thumbWidth * 0.5f);
          drawBubble(text, centerX, canvas);
          timeTextProvider.updateCurrentTime();
        }
      }
    }
  }

  private void drawBubble(String text, int centerX, Canvas canvas) {
    // 由于要绘制气泡的渐隐动画，这里直接在绘制时改变bubbleState
    long deltaTime = 0;
    // States 2 and 3 both become 3; after 300 ms, or if the clock went backwards, the bubble is
    // hidden and nothing is drawn.
    if (bubbleState == 2 || bubbleState == 3) {
      bubbleState = 3;
      deltaTime = System.currentTimeMillis() - hideStartTime;
      if (deltaTime < 0 || deltaTime > 300) {
        bubbleState = 0;
        return;
      }
    }

    // 画气泡
    bubblePaint.setTextSize(DensityUtils.sp2px(getContext(), 14));
    Rect rect = new Rect();
    bubblePaint.getTextBounds(text, 0, text.length(), rect);
    int textWidth = rect.width();
    int textHeight = rect.height();
    // Text bounds plus 24 dp across and 12 dp down; the translate below centres the bubble on
    // centerX with its bottom 7 dp above the view's top.
    int bubbleHorizontalWidth = textWidth + DensityUtils.dip2px(24);
    int bubbleVerticalHeight = textHeight + DensityUtils.dip2px(12);
    // 箭头高5dp
    canvas.translate(centerX - bubbleHorizontalWidth * 0.5f,
        -DensityUtils.dip2px(7) - bubbleVerticalHeight);

    bubblePaint.setColor(0xCC000000);
    if (bubbleState == 3) {
      // Alpha falls linearly with elapsed time: at 150 ms the fill alpha is 0xCC times 0.5, or
      // 102, and the text alpha 127.
      bubblePaint.setARGB((int) ((0xCC) * ((300 - deltaTime) / 300f)), 0x00, 0x00, 0x00);
    }
    // Rounded body from y -10 px to 4 dp above the bubble bottom, then a 10 dp wide, 5 dp high
    // triangle pointing down from the bottom centre, its base 1 dp inside the body.
    Path bubblePath = new Path();
    bubblePath.addRoundRect(
        new RectF(0, -10, bubbleHorizontalWidth, bubbleVerticalHeight - DensityUtils.dip2px(4)),
        40f, 40f, Path.Direction.CCW);
    // 绘制三角指针
    bubblePath.moveTo(bubbleHorizontalWidth * 0.5f, bubbleVerticalHeight);
    bubblePath.rLineTo(DensityUtils.dip2px(5), -DensityUtils.dip2px(5));
    bubblePath.rLineTo(-DensityUtils.dip2px(10), 0f);
    bubblePath.close();
    canvas.drawPath(bubblePath, bubblePaint);

    bubblePaint.setColor(Color.WHITE);
    if (bubbleState == 3) {
      bubblePaint.setARGB((int) (0xFF * ((300 - deltaTime) / 300f)), 0xFF, 0xFF, 0xFF);
    }
    canvas.drawText(text, 0, text.length(),
        0.5f * (bubbleHorizontalWidth - textWidth),
        DensityUtils.dip2px(2) + textHeight,
        bubblePaint);

    // Redraws each frame during the fade until the check above sets state 0.
    if (bubbleState == 3) {
      invalidate();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean eatTouchEvent = super.onTouchEvent(event);
    // Down and move show the bubble and cancel any pending hide, so a drag keeps it shown; up or
    // cancel schedule the fade 500 ms later.
    if (seekEnabled && showBubble) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          bubbleState = 1;
          if (hideHandler == null) {
            hideHandler = new BubbleHideHandler(this);
          }
          hideHandler.removeMessages(6195);
          invalidate();
          break;
        case MotionEvent.ACTION_MOVE:
          if (hideHandler == null) {
            hideHandler = new BubbleHideHandler(this);
          }
          bubbleState = 1;
          hideHandler.removeMessages(6195);
          invalidate();
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          if (hideHandler == null) {
            hideHandler = new BubbleHideHandler(this);
          }
          hideHandler.sendEmptyMessageDelayed(6195, 500);
          break;
        default:
          break;
      }
    }
    return eatTouchEvent;
  }

  public void setShowBubble(boolean showBubble) {
    if (this.showBubble != showBubble) {
      this.showBubble = showBubble;
      invalidate();
    }
  }

  public void setCurrentTimeTextProvider(ICurrentTimeTextProvider provider) {
    this.timeTextProvider = provider;
  }

  public interface ICurrentTimeTextProvider {
    String getCurrentTimeText();

    void updateCurrentTime();
  }

  /**
   * Holds the view weakly so a queued message does not keep it reachable; the hide message sets
   * state 2 and redraws, which starts the fade in onDraw.
   */
  private static class BubbleHideHandler extends Handler {
    WeakReference<LzBubbleProgressBarView> viewRef;

    public BubbleHideHandler(LzBubbleProgressBarView barView) {
      viewRef = new WeakReference<>(barView);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 6195) {
        removeMessages(6195);
        LzBubbleProgressBarView lzBubbleProgressBar = viewRef.get();
        if (lzBubbleProgressBar != null) {
          lzBubbleProgressBar.bubbleState = 2;
          lzBubbleProgressBar.invalidate();
        }
      }
    }
  }
}
