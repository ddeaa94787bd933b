/*
 * A pull-to-refresh container for a SwipeRecyclerView bound by id, with its own refresh view
 * hidden at creation. Touch interception is gated by canRefresh and, when adjustment is on, by
 * horizontal travel since the last down event, so sideways drags stay with the children. The
 * setRefreshing and setLoadingRefreshing variants all pass through the base class's three-argument
 * setRefreshing; the loading variants may first change the refresh view's state.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * RecyclerView的普通刷新
 *
 */
public class SwipeRefreshLoadRecyclerLayout extends PullToRefreshRecyclerView {
	
	/** 要显示在此控件内的recyclerView */
	private SwipeRecyclerView swipeRecyclerView;

	private boolean canRefresh = true;
	
	private boolean adjustmentTouch = false;


	public SwipeRefreshLoadRecyclerLayout(Context context) {
		super(context);
		init(context);
	}
	
	public SwipeRefreshLoadRecyclerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SwipeRefreshLoadRecyclerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Hidden only when the base class supplies a refresh view.
		if (getLizhiRefreshView() != null) {
			getLizhiRefreshView().setVisibility(GONE);
		}

		// Platform touch slop in pixels, used in the horizontal threshold of
		// onInterceptTouchEvent.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private int touchSlop;

	/*
	* recyclerView的下拉刷新和加载更多
	*/
	public void setOnRefreshAndLoadingListener(final OnRefreshAndLoadingListener listener){
		setOnRefreshListener(listener);
	}
	
	/**
	 * 必须被调用:初始化SwipeRecyclerView
	 * @param resId 对应于xml文件中的id
	 */	
	public void bindRecyclerView(int resId) {
		// A second call throws; so does an id that is missing or not a SwipeRecyclerView.
		if (this.swipeRecyclerView != null) {
			throw new RuntimeException("The inner ListView is inited!");
		} else {
			View v = this.findViewById(resId);
            if (v == null || !(v instanceof SwipeRecyclerView)) {
            	throw new RuntimeException("Resource id ["+resId+"] is not exists or finded view is not SwipeRecyclerView[sub_class of SwipeRecyclerView].");
            } else {
				swipeRecyclerView = (SwipeRecyclerView) v;
            }
		}	
	}

	/**
	 * 控制是否可以刷新的函数，通过打开或者禁止此功能就可以在界面上控制是否可以刷新
	 * @param enable 是否可以刷新
	 */
	@Override
	public void setCanRefresh(boolean enable) {
	    // Kept here as well because onInterceptTouchEvent reads the local copy.
	    super.setCanRefresh(enable);
		canRefresh = enable;
	}

    public void setRefreshing(boolean refreshing, boolean notify) {
        setRefreshing(refreshing, notify, true);
    }
    public void setLoadingRefreshing(boolean refreshing, boolean notify) {
        getLizhiRefreshView().setState(2);
        setRefreshing(refreshing, notify, true);
    }
    public void setLoadingRefreshing(boolean refreshing, boolean notify, boolean showLoadingRefreshing) {
        // With the flag false the refresh view state is left unchanged and only setRefreshing
        // runs.
        if (showLoadingRefreshing) {
            getLizhiRefreshView().setState(2);
        }
        setRefreshing(refreshing, notify, true);
    }

    public SwipeRecyclerView getSwipeRecyclerView() {
    	return swipeRecyclerView;
	}

	public interface OnRefreshAndLoadingListener extends OnRefreshListener {
		void onLoadMore();
	}

	/** Ends the refresh, keeping the automatic flag it was started with. */
	public void finishRefresh() {
		// Passes autoRefresh, so the end of a refresh carries the same flag as its start.
		setRefreshing(false, false, autoRefresh);
	}

	public void refreshAfterPending(){
	    setRefreshing(false, shouldNotify, false);
	}

	/**
	 * 开启后，横向滑动距离超过阈值时不拦截触摸事件
	 * @param isAdjustActionDown 是否开启
	 */
	public void setAdjustmentTouch(boolean isAdjustActionDown){
		this.adjustmentTouch = isAdjustActionDown;
	}


	private int activePointerId = -1;
	private float downX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (canRefresh) {
			if (adjustmentTouch) {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// The down X is the reference for every later move in the gesture.
						downX = ev.getX();
						break;
					case MotionEvent.ACTION_MOVE:
						float offsetX = Math.abs(ev.getX() - downX);
						// Threshold is touchSlop plus 60 pixels. Example: slop 24 gives 84; a move
						// from X 100 to 190 is 90, so the parent does not intercept and the child
						// keeps the drag.
						if (offsetX > (touchSlop + 60)) {
							return false;
						}
						break;
				}
			}
			return super.onInterceptTouchEvent(ev);
		}
		// Refreshing disabled: nothing is intercepted.
		return false;
	}


}
