/*
 * Extends the pull-to-refresh list layout with a one-time target lookup, refresh-state helpers and
 * a listener type that adds load more. init hides the refresh view and reads the touch slop.
 * onInterceptTouchEvent uses that slop, when adjustmentTouch is on, to leave wide sideways drags
 * to children. Nothing is intercepted while setCanRefresh(false) is in effect.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ClassicSwipeRefreshLoadRecyclerLayout extends ClassicPullToRefreshRecyclerView {

  private SwipeRecyclerView mRecyclerView;

  public ClassicSwipeRefreshLoadRecyclerLayout(Context context) {
    super(context);
    init(context);
  }

  public ClassicSwipeRefreshLoadRecyclerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ClassicSwipeRefreshLoadRecyclerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    if (getLizhiRefreshView() != null) {
      getLizhiRefreshView().setVisibility(View.GONE);
    }
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  /**
   * May be called once; a second call throws because the first stores the found view. It also
   * throws when the id is missing or the found view is not a SwipeRecyclerView.
   */
  public void offsetTarget(int newInnerViewId) {
    if (mRecyclerView != null) {
      throw new RuntimeException("The inner ListView is inited!");
    }
    View tmpView = findViewById(newInnerViewId);
    if (tmpView == null || !(tmpView instanceof SwipeRecyclerView)) {
      throw new RuntimeException("Resource id [" + newInnerViewId + "] is not exists or finded view is not SwipeRecyclerView[sub_class of SwipeRecyclerView].");
    }
    mRecyclerView = (SwipeRecyclerView) tmpView;
  }

  public void setOnRefreshAndLoadingListener(OnRefreshAndLoadingListener listener) {
    setOnRefreshListener(listener);
  }

  public void showRefreshing(boolean autoRefresh, boolean isAnimation) {
    // 2: refreshing state
    getLizhiRefreshView().setState(2);
    setRefreshing(true, autoRefresh, isAnimation);
  }

  /**
   * When updateRefreshViewState is true this matches showRefreshing; otherwise it only starts
   * refreshing and leaves the refresh view's state alone.
   */
  public void refreshWithState(boolean autoRefresh, boolean isAnimation, boolean updateRefreshViewState) {
    if(updateRefreshViewState){
      getLizhiRefreshView().setState(2);
    }
    setRefreshing(true, autoRefresh, isAnimation);
  }

  public SwipeRecyclerView getSwipeRecyclerView() {
    return mRecyclerView;
  }

  public void finishRefresh() {
    setRefreshing(false, false, autoRefresh);
  }

  /**
   * Mirrored here because onInterceptTouchEvent reads it.
   */
  private boolean canRefresh = true;
  @Override
  public void setCanRefresh(boolean canRefresh) {
    super.setCanRefresh(canRefresh);
    this.canRefresh = canRefresh;
  }

  private float lastTouchX;
  private boolean adjustmentTouch = false;
  private int mTouchSlop;
  private int activePointerId2 = -1;
  public void setAdjustmentTouch(boolean adjustmentTouch){
    this.adjustmentTouch = adjustmentTouch;
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    if(!canRefresh){
      return false;
    }
    if(adjustmentTouch){
      // Compares the current x with the x recorded at ACTION_DOWN and ignores vertical movement.
      // Example: with a touch slop of 24 px, a drag more than 84 px sideways returns false so
      // children keep the event; smaller moves fall through to the parent's check.
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          lastTouchX = ev.getX();
          break;
        }
        case MotionEvent.ACTION_MOVE: {

          final float x = ev.getX();
          float xDiff = Math.abs(x - lastTouchX);
          if (xDiff > mTouchSlop + 60) {
            return false;
          }
          break;
        }
      }
    }
    return super.onInterceptTouchEvent(ev);
  }

  public interface OnRefreshAndLoadingListener extends ClassicPullToRefreshRecyclerView.OnRefreshListener {

    public void onLoadMore();
  }
}
