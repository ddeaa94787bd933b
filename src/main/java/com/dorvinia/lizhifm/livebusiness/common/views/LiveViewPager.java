/*
 * Extends ViewPager with page-turn throttling, per-page blocking of swipes, and hit areas where
 * horizontal drags are left to the page content. Each touch records its down x. On release,
 * horizontal travel over 25 dp sets a direction, and the release becomes a cancel if it comes too
 * soon after the last turn or the current page may not be swiped. In the blocked-page case a
 * listener is told the direction and a tag. Raw move coordinates taken in dispatchTouchEvent feed
 * canScroll, which checks them against the widget area list. The pager also strips the top window
 * inset.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;

import com.dorvinia.lizhifm.common.base.models.bean.live.WidgetArea;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.common.utils.EnergyOptimization;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class LiveViewPager extends ViewPager {

    /**
     * 两次翻页之间的最小间隔（毫秒）
     */
    private int slideDuration = 500;
    /**
     * 是否可以左右滑动
     */
    private boolean canSlide = true;

    /**
     * 当前页是否可以左右滑动
     */
    private boolean canSlideCurPage = true;

    /**
     * 自定义标记
     */
    private int customerTag = 0;

    /**
     * Top system inset in pixels, written by onApplyWindowInsets on API 20 and later. It is
     * static, so the last pager to receive insets sets the value for every reader.
     */
    public static int statusBarHeight = 0;

    /**
     * 记录touch down是的位置
     */
    private float downX = 0;

    /**
     * 页面滑动的方向（向左-1 、向右-2， 不能滑动-0）
     */
    private int direction = 0;

    /**
     * 最后一次滑动的时间戳
     */
    private long lastSwitchTime;

    /**
     * 滑动的widget区域
     */
    private int widgetLeft = 0;
    private int widgetTop = 0;
    private int widgetRight = 0;
    private int widgetBottom = 0;

    /**
     * Last raw screen position of a move event, stored before ViewPager's own handling so that
     * canScroll sees the current finger position.
     */
    private int lastRawX;
    private int lastRawY;

    /**
     * 包含widget Areas 的列表
     */
    private int areaOffsetX;
    private int areaOffsetY;
    private List<WidgetArea> widgetAreas;

    private onTouchEvent touchListener;

    /**
     * Called when a release on a page with canSlideCurPage false is turned into a cancel.
     * direction is 1 or 2, and tag is the value from setCustomerTag.
     */
    public interface onTouchEvent {
        void onActionCancel(int direction, int tag);
    }

    public LiveViewPager(Context context) {
        super(context);
        initSlideDuration();
    }

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSlideDuration();
    }

    private void initSlideDuration(){
        // The minimum gap between turns is 800 ms below Lollipop and 500 ms otherwise.
        if (EnergyOptimization.isBelowAndroidLollipop()) {
            slideDuration = 800;
        } else {
            slideDuration = 500;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int id = action & MotionEvent.ACTION_MASK;
        switch (id) {
            case MotionEvent.ACTION_DOWN:
                // A down that a child consumes reaches only this method, so downX is also set here
                // for the release check in onTouchEvent.
                downX = ev.getX();
                break;
            default:
                break;
        }
        // With canSlide false the pager never intercepts, so children receive every touch.
        return (!canSlide) ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int id = action & MotionEvent.ACTION_MASK;
        switch (id) {
            case MotionEvent.ACTION_DOWN: { //手指按下
                downX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_CANCEL: //系统接管事件，手指松开
            case MotionEvent.ACTION_UP: { //手指松开
                // Signed horizontal travel since the down event, which must exceed 25 dp to count
                // as a swipe. At density 2, 25 dp is 50 px, so a move from x 300 to 200 gives -100
                // and direction 1, and a move from 200 to 300 gives direction 2.
                float upX = ev.getX() - downX;
                direction = 0;
                if (Math.abs(upX) > ScreenUtils.dpToPx(25)) {
                    if (ev.getX() > downX) { //从左向右滑动，右翻页
                        direction = 2;
                    } else { //从右向左滑动，左翻页
                        direction = 1;
                    }

                    //判断是否在滑动间隔时间内
                    if (System.currentTimeMillis() - lastSwitchTime < slideDuration) {
                        // Inside slideDuration of the last turn, the release becomes a cancel and
                        // lastSwitchTime is left unchanged, so ViewPager treats it as an aborted
                        // drag. With 500 ms, a second swipe 300 ms after the first is cancelled.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        break;
                    }
                    // Only accepted swipes restart the interval.
                    lastSwitchTime = System.currentTimeMillis();
                }
                break;
            }
        }

        //满足 不可左右滑动 and 发生了滑动 and 手指松开
        if (!canSlideCurPage && (direction != 0 && (id == MotionEvent.ACTION_UP || id == MotionEvent.ACTION_CANCEL))) {
            // id was read before any setAction, so a release already turned into a cancel above
            // still matches here. The listener therefore also hears about swipes that were
            // throttled.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            if (null != touchListener) {
                touchListener.onActionCancel(direction, customerTag);
            }
        }

        // The possibly rewritten event goes to ViewPager, which handles a cancel by dropping the
        // drag instead of paging.
        return (!canSlide) ? false : super.onTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only MOVE events are tracked, so canScroll always uses the latest move position.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                LogUtils.debug("[jdoe widgetArea] dispatchTouchEvent.. currRawX = %d, currRawY = %d, currX = %d, currY = %d",
                        (int) ev.getRawX(), (int) ev.getRawY(), (int) ev.getX(), (int) ev.getY());
            }
            break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets replaceInsets;
        // On API 20 and later the top inset is recorded and set to 0 before ViewPager applies the
        // rest, so the pages are not offset by the status bar. Older versions pass the insets on
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            statusBarHeight = insets.getSystemWindowInsetTop();
            replaceInsets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                    0,
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
            replaceInsets = super.onApplyWindowInsets(replaceInsets);
        } else {
            replaceInsets = super.onApplyWindowInsets(insets);
        }
        return replaceInsets;
    }

    /**
     * Checked on each release in onTouchEvent; false turns swipes into cancels and notifies the
     * listener.
     */
    public void setCanSlideCurPage(boolean flag) {
        this.canSlideCurPage = flag;
    }

    public boolean getCanSlideCurPage() {
        return canSlideCurPage;
    }

    public void setCanSlide(boolean flag) {
        this.canSlide = flag;
    }

    public void setCustomerTag(int tag) {
        this.customerTag = tag;
    }

    /**
     * Returns 1 after a qualifying swipe to the left, 2 after one to the right, and 0 after a
     * short release. It keeps the value from the most recent release.
     */
    public int getDirection() {
        return direction;
    }

    public void setOnTouchEvent(onTouchEvent listener) {
        this.touchListener = listener;
    }

    /**
     * 设置可以滑动的widget区域
     */
    public void setScrollWidgetArea(int left, int right, int top, int bottom) {
        // Arguments arrive in left, right, top, bottom order, unlike the field order; the
        // rectangle is only stored and logged.
        this.widgetLeft = left;
        this.widgetTop = top;
        this.widgetRight = right;
        this.widgetBottom = bottom;

        LogUtils.debug("[jdoe widgetArea] setScrollWidgetArea.. mWidgetLeft = %d, mWidgetTop = %d, mWidgetRight = %d, mWidgetBottom = %d,",
                widgetLeft, widgetTop, widgetRight, widgetBottom);
    }

    /**
     * 设置可滑动的区域
     */
    public void setScrollWidgetArea(List<WidgetArea> scrollWidgets, int offsetY, int offsetX) {
        final int width = ScreenUtils.getScreenWidth(getContext());
        final int height = ScreenUtils.getScreenHeight(getContext());
        //这里获得头部高度
        boolean isTransparentStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        ScreenUtils.dpToPx(getContext(), 56f);
        int top = (isTransparentStatusBar ? statusBarHeight : 0) + ScreenUtils.dpToPx(getContext(), 166f);
        LogUtils.debug("mWidgetAres full_width * 3 / 4 =%s top=%s", width * 3 / 4, top);
        // The offsets are added to each area's x and y in isOnWidgetArea before comparing with raw
        // touch coordinates. Note that offsetY comes before offsetX in the parameters.
        this.areaOffsetX = offsetX;
        this.areaOffsetY = offsetY;
        this.widgetAreas = scrollWidgets;
        LogUtils.debug("mWidgetAres mWebViewLeft =%s mWidgetTop=%s", this.areaOffsetX, this.areaOffsetY);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        //若手指落在可以滑动的区域,不消费该滑动事件
        if (isOnWidgetArea(lastRawX, lastRawY)) {
            return true;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }

    private boolean isOnWidgetArea(int currentX, int currY) {
        LogUtils.debug("mWidgetAres currentX =%s currY=%s", currentX, currY);
        LogUtils.debug("mWidgetAres mWebViewLeft =%s mWidgetTop=%s", this.areaOffsetX, this.areaOffsetY);
        if (widgetAreas != null) {
            LogUtils.debug("mWidgetAres" + widgetAreas.toString());
            for (int i = 0; i < widgetAreas.size(); i++) {
                WidgetArea widgetArea = widgetAreas.get(i);
                int realX = widgetArea.x + this.areaOffsetX;
                int realY = widgetArea.y + this.areaOffsetY;
                LogUtils.debug("mWidgetAres realX =%s realY=%s", realX, realY);
                // Bounds are strict. With area x 10, width 100 and offset 0, raw x from 11 to 109
                // is inside, while 10 and 110 are not. A null or empty list returns false.
                if (currentX > realX
                        && currentX < realX + widgetArea.w
                        && currY > realY
                        && currY < realY + widgetArea.h) {
                    LogUtils.debug("mWidgetAres== isOnWidgetRank");
                    return true;
                }
            }

        }

        return false;
    }
}
