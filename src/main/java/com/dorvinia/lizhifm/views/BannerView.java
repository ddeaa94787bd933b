/*
 * Auto-scrolling banner carousel: a view pager shows one page per child model of a BannerModel,
 * with a row of indicator dots when there are two or more children. Auto-scroll is a chain of
 * handler messages. A tick waits the interval and starts a fake drag, then step messages drag
 * about one pager width in ten 20 ms steps before the next tick is scheduled. startScroll and
 * stopScroll clear pending messages and end any running fake drag first, so a restart does not
 * leave an old chain running. When looping, the adapter reports a huge page count and every
 * position is mapped back to a child by modulo.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LZViewPager;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.NeedCheckViewsVisibility;
import com.dorvinia.lizhifm.page.json.model.BannerModel;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BannerView extends FrameLayout {

   private View rootView;
   private LZViewPager viewPager;
   private BannerPagerAdapter adapter;
   private ImageView[] pointViews;
   private BannerModel model;
   /**
    * Seconds between slides; converted to milliseconds for each delayed tick.
    */
   private double intervalSeconds;
   /**
    * With two or more children, true makes the pager effectively endless; false makes auto-scroll
    * stop at the last child.
    */
   private boolean loop;
   /**
    * Banner height as a fraction of screen width; 0 makes updateLayoutSize do nothing.
    */
   private double ratio;
   /**
    * Set by setIsExposed; page selections only trigger the child's visibility check while this is
    * true.
    */
   private boolean exposed;
   private static int pageLimit = 8;
   /**
    * Only ever set to true, by a tick; once true, every later tick ends the chain without
    * rescheduling.
    */
   private boolean reachedEnd = false;
   /**
    * Set by stopScroll and cleared by startScroll; handler messages check it before scheduling
    * another tick.
    */
   private boolean stopped;
   private Context context;

   /**
    * Message 1 is a tick and message 2 is one drag step, carrying the distance dragged so far in
    * arg1.
    */
   private Handler scrollHandler = new Handler() {

      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 1:
               // Ends the chain when there is nothing to scroll, or when a non-looping pager
               // already shows the last child, e.g. 3 children and current item 2.
               if (reachedEnd
                     || model.getChildModels().size() <= 1
                     || !loop
                     && viewPager.getCurrentItem() >= model.getChildModels().size() - 1) {
                  reachedEnd = true;
               } else {
                  // If the fake drag cannot start, no step runs; the tick is retried after a full
                  // interval unless stopped.
                  if (viewPager != null ? viewPager.beginFakeDrag() : false) {
                     sendEmptyMessageDelayed(2, 20);
                  } else {
                     if (!stopped) {
                        sendEmptyMessageDelayed(1, (long) (intervalSeconds * 1000));
                     }
                  }
               }
               break;
            case 2:
               // The step is a tenth of the pager width, so a slide takes ten 20 ms steps, about
               // 200 ms.
               final int interval = viewPager.getMeasuredWidth() / 10;
               if (viewPager != null && viewPager.isFakeDragging()) {
                  try {
                     // Negative offsets move toward the next page. Every step but the last moves
                     // interval-1 px; e.g. width 1080 gives nine 107 px steps and a final 108 px
                     // one, 1071 px in total, and endFakeDrag then lets the pager settle.
                     viewPager
                           .fakeDragBy(msg.arg1 + interval >= viewPager.getWidth() ? -interval
                                 : -(interval - 1));
                  } catch (Exception e) {
                     // A failing drag ends the chain here without a new tick; a later startScroll
                     // or touch release restarts it.
                     return;
                  }
                  // arg1 adds a full interval per step, and that total decides when the slide is
                  // done.
                  msg.arg1 += interval;
                  if (msg.arg1 >= viewPager.getWidth()) {
                     viewPager.endFakeDrag();
                     if (!stopped) {
                        sendEmptyMessageDelayed(1, (long) (intervalSeconds * 1000));
                     }
                  } else {
                     // A fresh message carries the running total because the handled message is
                     // recycled once handleMessage returns.
                     sendMessageDelayed(obtainMessage(2, msg.arg1, 0), 20);
                  }
               }
               break;
         }
      }
   };

   private void initViewPager() {
      viewPager = (LZViewPager) rootView.findViewById(R.id.banner_viewpager);
      viewPager.setDisallowParentInterceptTouchEvent(true);
      adapter = new BannerPagerAdapter();
   }

   private void setupViewPager() {
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(0);
      viewPager.setOnPageChangeListener(new PageChangeListener());
      // Looping starts at size*500 so there are many pages in both directions; e.g. 4 children
      // give item 2000, and 2000 % 4 = 0 shows the first child, matching the first dot.
      if (model.getChildModels().size() > 1 && loop) {
         viewPager.setCurrentItem(model.getChildModels().size() * 500);
      }
      // pointViews stays null with fewer than two children, which setCurPosition checks.
      if (model.getChildModels().size() > 1) {
         initPoints();
      }
   }


   /**
    * Fields are assigned before initViewPager and setupViewPager because both read model and loop;
    * the layout is inflated first so the pager can be found.
    */
   public BannerView(Context context, BannerModel model, double ratio, double intervalSeconds, boolean loop) {
      super(context);
      this.rootView =
            inflate(context, com.dorvinia.lizhifm.R.layout.activity_finder_banner_viewpager, this);
      this.context = context;
      this.model = model;
      this.ratio = ratio;
      this.intervalSeconds = intervalSeconds;
      this.loop = loop;
      this.setBackgroundDrawable(null);
      initViewPager();
      setupViewPager();
   }

   /**
    * Builds one disabled 5 dp dot per child, 6 dp apart with no margin on the first; the enabled
    * dot marks the current page, starting with the first.
    */
   private void initPoints() {
      LinearLayout linearLayout =
            (LinearLayout) rootView.findViewById(R.id.banner_point_layout);
      pointViews = new ImageView[this.model.getChildModels().size()];
      int leftMargin = ScreenUtils.dpToPx(context, 6.0F);
      int size = ScreenUtils.dpToPx(context, 5.0F);
      for (int i = 0; i < this.model.getChildModels().size(); i++) {
         pointViews[i] = new ImageView(context);
         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
         if (i > 0) {
            layoutParams.setMargins(leftMargin, 0, 0, 0);
         }
         pointViews[i].setLayoutParams(layoutParams);
         pointViews[i].setImageResource(R.drawable.point);
         pointViews[i].setEnabled(false);
         linearLayout.addView(pointViews[i]);
      }
      pointViews[0].setEnabled(true);
   }

   /**
    * Maps the virtual position to a child index; e.g. position 2005 with 4 children enables dot 1.
    */
   private void setCurPosition(int position) {
      if (position >= 0 && pointViews != null) {
         for (int i = 0; i < pointViews.length; i++) {
            if (i == position % this.model.getChildModels().size()) {
               pointViews[i].setEnabled(true);
            } else {
               pointViews[i].setEnabled(false);
            }
         }
      }
   }

   /**
    * Does nothing for zero or one child; otherwise clears queued messages and any running drag,
    * then schedules a fresh tick one interval out.
    */
   public void startScroll() {
      if (this.model.getChildModels().size() > 1) {
         LogUtils.info("banner view start scroll,loop = " + this.loop);
         scrollHandler.removeMessages(1);
         scrollHandler.removeMessages(2);
         if (viewPager != null && viewPager.isFakeDragging()) {
            viewPager.endFakeDrag();
         }
         this.stopped = false;
         scrollHandler.sendEmptyMessageDelayed(1, (long) (this.intervalSeconds * 1000));
      }
   }

   /**
    * Unlike startScroll, it runs whatever the child count.
    */
   public void stopScroll() {
      LogUtils.info("banner view stop scroll,loop = " + this.loop);
      scrollHandler.removeMessages(1);
      scrollHandler.removeMessages(2);
      if (viewPager != null && viewPager.isFakeDragging()) {
         viewPager.endFakeDrag();
      }
      this.stopped = true;
   }

   /**
    * Any touch ends an automatic drag so the finger takes over. A press cancels queued messages; a
    * lift or cancel schedules a tick after a fixed 3000 ms, not the configured interval.
    */
   @Override public boolean dispatchTouchEvent(MotionEvent event) {
      Log.i("bannerdebug", "is fakedraging: fakedrag: " + (viewPager != null && viewPager.isFakeDragging()));
      if (viewPager != null && viewPager.isFakeDragging()) {
         viewPager.endFakeDrag();
      }
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            scrollHandler.removeMessages(2);
            scrollHandler.removeMessages(1);
            break;
         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP:
            scrollHandler.sendEmptyMessageDelayed(1, 3000);
            break;
      }
      return super.dispatchTouchEvent(event);
   }

   /**
    * Exposure starts scrolling and asks the current child, found by modulo, to check its views'
    * visibility; losing exposure, or having no children, stops scrolling.
    */
   public void setIsExposed(boolean isExposed) {
      this.exposed = isExposed;
      if (isExposed && this.model.getChildModels().size() > 0) {
         startScroll();
         BasePageModel model =
               this.model.getChildModels()
                     .get(viewPager.getCurrentItem() % this.model.getChildModels().size());
         if (model instanceof NeedCheckViewsVisibility) {
            ((NeedCheckViewsVisibility) model).checkViewsVisibility();
         }
      } else {
         stopScroll();
      }
   }

   /**
    * Sizes from the screen width; e.g. width 1080 and ratio 0.4 give a 432 px height, with the
    * pager 16 dp narrower (8 dp per side). The root gets LinearLayout params.
    */
   public void updateLayoutSize() {
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      int width = displayMetrics.widthPixels;
      int height = displayMetrics.heightPixels;
      if (ratio != 0) {
         int margin = ScreenUtils.dpToPx(8.0F);
         if (rootView != null) {
            LinearLayout.LayoutParams rootLayoutParams =
                  new LinearLayout.LayoutParams(width, (int) (width * ratio));
            rootLayoutParams.leftMargin = margin;
            rootLayoutParams.rightMargin = margin;
            rootLayoutParams.bottomMargin = margin;
            rootView.setLayoutParams(rootLayoutParams);
         }

         if (viewPager != null) {
            FrameLayout.LayoutParams layoutParams =
                  new FrameLayout.LayoutParams(width - margin * 2, (int) (width * ratio));
            viewPager.setLayoutParams(layoutParams);
         }
      }
   }

   public class BannerPagerAdapter extends PagerAdapter {

      /**
       * view is the child's primary view; cachedView is a second copy used while the primary is
       * still attached.
       */
      class PageHolder {

         View cachedView;
         View view;
      }

      private SparseArray<PageHolder> holders = new SparseArray<>();

      /**
       * Removes the page only when the container has children, clearing its click listener first.
       */
      @Override
      public void destroyItem(ViewGroup group, int position, Object object) {
         if (group.getChildCount() > 0) {
            View view = (View) object;
            if (view != null) {
               view.setOnClickListener(null);
            }
            group.removeView(view);
         }
      }

      /**
       * A child can be needed twice at once when looping with few children: with 2 children,
       * positions 999, 1000 and 1001 map to indices 1, 0 and 1. If the primary view already has a
       * parent, a second view is built once and reused. Returns null when there are no children.
       */
      @Override
      public Object instantiateItem(ViewGroup group, int position) {

         View view = null;

         if (BannerView.this.model.getChildModels().size() > 0) {
            int index = position % BannerView.this.model.getChildModels().size();
            PageHolder holder = holders.get(index);

            if (holder == null || holder.view == null) {
               holder = new PageHolder();
               holder.view = BannerView.this.model.getChildModels().get(index).getView();
               holders.put(index, holder);
            }

            view = holder.view;

            if (view != null && view.getParent() != null) {
               if (holder.cachedView == null) {
                  //make another
                  view = BannerView.this.model.getChildModels().get(index).getView();
                  holder.cachedView = view;
               } else {
                  view = holder.cachedView;
               }
            }

            if (group != null && view != null) {
               group.addView(view);
            }
         }

         return view;
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
         return view == object;
      }

      /**
       * A practically endless count when looping with two or more children; otherwise one page per
       * child.
       */
      @Override
      public int getCount() {
         if (BannerView.this.loop && BannerView.this.model.getChildModels().size() > 1) {
           return  Integer.MAX_VALUE;
         } else {
           return BannerView.this.model.getChildModels().size();
         }
      }

      @Override protected void finalize() throws Throwable {
         holders.clear();
         super.finalize();
      }
   }

   @NBSInstrumented
   private class PageChangeListener implements ViewPager.OnPageChangeListener {


      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      /**
       * Updates the dots and, only while exposed, asks the newly selected child to check its
       * views' visibility.
       */
      @Override
      public void onPageSelected(int position) {
         NBSActionInstrumentation.onPageSelectedEnter(position, this);
         setCurPosition(position);
         if (exposed) {
            BasePageModel model =
                  BannerView.this.model.getChildModels()
                        .get(position % BannerView.this.model.getChildModels().size());
            if (model instanceof NeedCheckViewsVisibility) {
               ((NeedCheckViewsVisibility) model).checkViewsVisibility();
            }
         }
         NBSActionInstrumentation.onPageSelectedExit();
      }


   }

}
