/*
 * A ScrollView that moves a nested ParallaxLayout as it scrolls, reports whether it sits at the
 * top, the bottom or in between, and reports an idle scroll state after the first draw and after
 * each finger lift once scrolling settles. onFinishInflate finds the layer and wraps it in a
 * ParallaxTranslator. Each onScrollChanged then passes the new scrollY to that translator before
 * dispatchBorderState picks a border callback. The bottom test needs borderChild, which
 * setOnBorderListener takes from the first child, so that listener should be set after children
 * are attached.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget.parallax;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ScrollView;

public class ParallaxBorderScrollView extends ScrollView
{

  /**
   * Built in onFinishInflate and null until then, which is why onScrollChanged checks it first.
   */
  private ParallaxTranslator parallaxTranslator;

  private OnBorderListener borderListener;

  /**
   * Set in init and cleared by the first draw, so the initial idle report happens once per
   * instance.
   */
  private boolean pendingStateNotify;

  /** 监听滑动状态回调接口 **/
  private OnScrollStateChangedListener scrollStateListener;

  /**
   * X of the last ACTION_DOWN seen by onInterceptTouchEvent; later moves are measured against it.
   */
  private float downX;

  private int touchSlop;

  /**
   * Captured from the first child when a border listener is set. Its measured height serves as the
   * content height in the bottom test.
   */
  private View borderChild;

  /**
   * When false, onInterceptTouchEvent skips the horizontal-drag test and leaves interception
   * wholly to ScrollView.
   */
  private boolean interceptEnabled = true;

  public ParallaxBorderScrollView(Context context)
  {
    super(context);
    init(context);
  }

  public ParallaxBorderScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public ParallaxBorderScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);

  }

  /**
   * Shared by all three constructors.
   */
  void init(Context context)
  {
    pendingStateNotify = true;

    // Platform touch slop in pixels, already scaled for screen density.
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    super.onScrollChanged(l, t, oldl, oldt);

    if (parallaxTranslator != null)
    {
      // Runs before the border dispatch, so listeners see the layer already moved for this scroll
      // position.
      parallaxTranslator.applyScroll(t);
    }
    dispatchBorderState();

  }

  // Reports the idle state once, after the first draw
  @Override
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    if (pendingStateNotify)
    {
      pendingStateNotify = false;
      if (scrollStateListener != null)
      {
        // 0 is the value of OnScrollListener.SCROLL_STATE_IDLE.
        scrollStateListener.onScrollStateChanged(this, 0);
      }
    }
  }

  public void setOnBorderListener(OnBorderListener listener)
  {
    borderListener = listener;
    // If no child is attached yet, getChildAt(0) returns null and the bottom test stays off. A
    // later call with a non-null listener tries again.
    if (listener != null && borderChild == null)
    {
      borderChild = this.getChildAt(0);
    }
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Expects child(0) and its first child to be ViewGroups and the innermost first child to be a
    // ParallaxLayout. Otherwise this throws a NullPointerException or a ClassCastException during
    // inflation.
    ViewGroup holder =
        (ViewGroup) ((ViewGroup) this.getChildAt(0)).getChildAt(0);
    parallaxTranslator =
        new ParallaxTranslator(ParallaxLayout.class.cast(holder.getChildAt(0)));
  }

  private void dispatchBorderState()
  {
    // Bottom wins over top. Content of 1500 px in an 800 px view scrolled to 700 gives 1500 <=
    // 1500, so onBottom fires. Content of 600 px gives 600 <= 0 + 800, so onBottom fires even at
    // scrollY 0.
    if (borderChild != null
        && (this.borderChild.getMeasuredHeight() <= this.getScrollY()
            + this.getHeight()))
    {
      if (borderListener != null)
      {
        borderListener.onBottom();
      }
    }
    else
    {
      // Only reached when the bottom test fails or no borderChild is captured. Any nonzero scroll
      // goes to onScroll with the raw scrollY.
      if (this.getScrollY() == 0)
      {
        if (borderListener != null)
        {
          borderListener.onTop();
        }
      }
      else
      {
        if (borderListener != null)
        {
          borderListener.onScroll(this.getScrollY());
        }
      }
    }
  }

  public interface OnScrollStateChangedListener
  {

    /** 状态码在 View 的 OnScrollListener 中定义 **/
    void onScrollStateChanged(ParallaxBorderScrollView view, int scrollState);
  }

  public interface OnBorderListener
  {
    void onTop();

    void onBottom();

    void onScroll(int scroll);
  }

  /**
   * 设置监听滑动状态回调
   */
  public void setOnScrollStateChangedListener(
      OnScrollStateChangedListener listener)
  {
    scrollStateListener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
      case MotionEvent.ACTION_UP:
        // Each finger lift starts a polling chain 200 ms later, so scrolling that continues after
        // the lift, such as a fling, is waited out before idle is reported.
        postDelayed(scrollIdleChecker, SCROLL_DELAY);
        break;
      default:
        break;
    }
    return super.onTouchEvent(event);
  }

  private static final int SCROLL_DELAY = 200;

  // Polls scrollY until it stops changing, then reports the idle state
  private Runnable scrollIdleChecker = new Runnable()
  {

    // Kept across runs because the same Runnable instance is reused. A new gesture starts by
    // comparing against the value left by the previous one.
    private int lastScrollY;

    @Override
    public void run()
    {
      // Example: a lift at scrollY 300 with a fling running. The first run stores 300, the next
      // stores 900, and the next sees 900 again and reports idle. If the view never moved since
      // the last chain, the first run reports idle at once.
      if (lastScrollY == getScrollY())
      {
        // The listener is called from a separate posted message rather than directly inside this
        // run.
        post(new Runnable()
        {

          @Override
          public void run()
          {
            if (scrollStateListener != null)
            {
              scrollStateListener.onScrollStateChanged(
                  ParallaxBorderScrollView.this,
                  OnScrollListener.SCROLL_STATE_IDLE);
            }
          }
        });
      }
      else
      {
        lastScrollY = getScrollY();
        postDelayed(this, SCROLL_DELAY);
      }
    }
  };

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    if (interceptEnabled)
    {
      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          downX = event.getX();
          break;
        case MotionEvent.ACTION_MOVE:
          // Leave clearly horizontal drags to the child views
          if (Math.abs(event.getX() - downX) > (touchSlop + 60))
          {
            return false;
          }
          break;
      }
    }
    return super.onInterceptTouchEvent(event);
  }
}
