/*
 * Scroll view that can draw a thin line across the top of its visible area and reports scroll
 * position to listeners. onScrollChanged updates the scrolled flag and the header that draw reads,
 * then tells the border listener whether the view is at the top, at the bottom or in between.
 * After a finger lift, a runnable polls every 200 ms until the offset stops changing and then
 * reports state 0. State 0 is also reported once after the first draw. Bottom detection uses the
 * first child, captured when a border listener is set.
 */
package com.dorvinia.lizhifm.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BorderScrollView extends ScrollView {
   private OnBorderListener borderListener;
   private OnScrollStateChangedListener scrollStateListener;
   private View content;
   private boolean scrolled;
   private int borderHeight;
   private Drawable background;
   private Rect srcRect;
   private Rect dstRect;
   private Paint paint;
   private boolean firstDraw;
   // 0: show border once scrolled, 1: always show, 2: never show
   private int borderMode = 2;

   private View header;

   public BorderScrollView(Context context) {
      super(context);
      this.init();
   }

   public BorderScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }

   void init() {
      // The border is a 1 px solid color strip; srcRect is only used when the drawable is a
      // bitmap.
      this.background = new ColorDrawable(this.getResources().getColor(R.color.color_1a66625b));
      this.borderHeight = 1;
      this.srcRect =
            new Rect(0, 0, this.background.getIntrinsicWidth(), this.background.getIntrinsicHeight());
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.firstDraw = true;
   }

   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      // The header is looked up from the hosting activity on every scroll, for draw to use.
      if (this.getContext() instanceof Activity) {
         this.header =
               ((Activity) this.getContext()).findViewById(R.id.header);
      }

      // scrolled is only updated in mode 0, the only mode in which draw reads it.
      if (this.borderMode == 0) {
         if (this.getScrollY() > 0) {
            this.scrolled = true;
         } else {
            this.scrolled = false;
         }
      }

      this.notifyScrollPosition();
   }

   @Override
   public void draw(Canvas canvas) {
      super.draw(canvas);
      if (this.borderMode != 2) {
         if (this.borderMode == 1 || this.scrolled) {
            // The destination rect is built once, from the width at the first border draw.
            if (this.dstRect == null) {
               this.dstRect = new Rect(0, 0, this.getWidth(), this.borderHeight);
            }

            int saveId = canvas.save();
            // The canvas uses content coordinates, so translating by scrollY pins the border to
            // the top of the visible area. When this view's top is exactly at the status bar
            // height, the border also moves down by the header's height.
            if (this.header != null) {
               this.getLocationOnScreen(this.location);
               if (this.location[1] == ScreenUtils.getStatusBarHeight(this.getContext())) {
                  canvas.translate(0.0F, this.getScrollY() + this.header.getHeight());
               } else {
                  canvas.translate(0.0F, this.getScrollY());
               }
            } else {
               canvas.translate(0.0F, this.getScrollY());
            }

            if (this.background instanceof BitmapDrawable) {
               canvas.drawBitmap(((BitmapDrawable) this.background).getBitmap(), this.srcRect, this.dstRect, this.paint);
            } else {
               this.background.draw(canvas);
            }

            canvas.restoreToCount(saveId);
         }
      }

      // Gives listeners an initial idle report, once.
      if (this.firstDraw) {
         this.firstDraw = false;
         if (this.scrollStateListener != null) {
            this.scrollStateListener.onScrollStateChanged(this, 0);
         }
      }

   }

   public void setOnBorderListener(OnBorderListener listener) {
      this.borderListener = listener;
      // If there is no child yet, content stays null and bottom detection is skipped.
      if (this.borderListener != null && this.content == null) {
         this.content = this.getChildAt(0);
      }

   }

   /**
    * Reusable buffer for getLocationOnScreen in draw.
    */
   int[] location = new int[2];

   /**
    * Bottom is checked before top, so content no taller than the view reports onBottom even at
    * scroll 0; e.g. content 800 px in a 1000 px view gives 800 <= 0 + 1000. Without a captured
    * content view, only onTop and onScroll fire.
    */
   private void notifyScrollPosition() {
      if (this.content != null && this.content.getMeasuredHeight() <= this.getScrollY() + this.getHeight()) {
         if (this.borderListener != null) {
            this.borderListener.onBottom();
         }
      } else if (this.getScrollY() == 0) {
         if (this.borderListener != null) {
            this.borderListener.onTop();
         }
      } else if (this.borderListener != null) {
         this.borderListener.onScroll(this.getScrollY());
      }

   }

   public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
      this.scrollStateListener = listener;
   }

   // Polls the scroll position until it settles, then reports the idle state
   private Runnable scrollChecker = new Runnable() {
      private int lastScrollY;

      public void run() {
         // lastScrollY starts at 0 and persists across runs; an offset unchanged since the
         // previous run means scrolling has settled.
         if (this.lastScrollY == BorderScrollView.this.getScrollY()) {
            BorderScrollView.this.post(new Runnable() {
               public void run() {
                  if (BorderScrollView.this.scrollStateListener != null) {
                     BorderScrollView.this.scrollStateListener.onScrollStateChanged(BorderScrollView.this, 0);
                  }

               }
            });
         } else {
            this.lastScrollY = BorderScrollView.this.getScrollY();
            BorderScrollView.this.postDelayed(this, 200L);
         }

      }
   };

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      // Action 1 is ACTION_UP; the settle check starts 200 ms after the lift.
      if (ev.getAction() == 1) {
         LogUtils.error("BorderScrollView onTouchEvent ev.getAction = %s, ev.getPointId(%s) = %s", ev.getAction(), ev.getActionIndex(), ev.getPointerId(ev.getActionIndex()));
         this.postDelayed(this.scrollChecker, 200L);
      }
      return super.onTouchEvent(ev);
   }

   /**
    * This class passes only state 0.
    */
   public interface OnScrollStateChangedListener {
      void onScrollStateChanged(BorderScrollView view, int state);
   }

   public interface OnBorderListener {
      void onTop();

      void onBottom();

      void onScroll(int scrollY);
   }

}
