/*
 * A pull-to-refresh container that drives a SwipeLoadListView found among its children by id.
 * initListView must run first: it hands the list a RefreshStateListener, and most other methods
 * reach the list without a null check. During a pull refresh the list can read isStateRefreshing
 * to hold back data changes, as SwipeLoadNestedListGrid above does; the showResult callback
 * installed by setOnRefreshAndLoadingListener then calls resetLoadState to apply them. Touch moves
 * also record the last vertical direction for getDirection.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.dorvinia.lizhifm.common.R;

/**
 * listview的普通刷新
 *
 */
public class SwipeRefreshLoadListViewLayout extends PullToRefreshView {
    	
	/**要显示在此控件内的listview*/
	private SwipeLoadListView listView;
	private OnRefreshAndLoadingListener refreshAndLoadingListener;
	private int lastTouchY = 0;

	private boolean canRefresh = true;

	/**
	 * 0 after a move downward (Y grew), 1 after a move up or one with no vertical change; updated
	 * in dispatchTouchEvent.
	 */
	private int direction = 0;// down 0 and up 1

	public void setSelection(int selection) {
		// Does nothing until initListView has set the list.
		if (listView != null) {
			listView.setSelection(selection);
		}
	}

	public void smoothScrollToPosition(int position) {
		if (listView != null) {
			listView.smoothScrollToPosition(position);
		}
	}

	public SwipeRefreshLoadListViewLayout(Context context) {
		super(context);
		init(context);
	}
	
	public SwipeRefreshLoadListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
	}
	
	public void setColorSchemeColors(int color){
	}
	
	/**
	 * 必须被调用:初始化SwipeLoadListView
	 * @param resId 对应于xml文件中的id
	 */	
	public void initListView(int resId) {
		// A second call throws rather than rebinding, as does an id that is missing or not a
		// SwipeLoadListView.
		if (this.listView != null) {
			throw new RuntimeException("The inner ListView is inited!");
		}else{
			View v = this.findViewById(resId);
            if (v == null || !(v instanceof SwipeLoadListView)) {
            	throw new RuntimeException("Resource id ["+resId+"] is not exists or finded view is not ListView[sub_class of ListView].");
            }else{
            	listView = (SwipeLoadListView) v;
            	listView.setRefreshStateListener(refreshStateListener);
            	// A list with no background gets a white one.
            	if (listView.getBackground() == null) {
            		listView.setBackgroundResource(R.color.color_ffffff);
            	}
            }
		}	
	}

	/**   
	 * 下拉刷新监听
	 */
	public void setOnRefreshAndLoadingListener(OnRefreshAndLoadingListener listener){
		setOnRefreshListener(listener);
		// showResult is where deferred data changes reach the list, through resetLoadState.
		setOnRefreshListener2(new OnRefreshListener2() {
			@Override
			public void showResult() {
				listView.resetLoadState();
			}
		});
		// The same listener also receives load-more events from the list, which must already be
		// bound.
		this.listView.setOnLoadingListener(listener);
		this.refreshAndLoadingListener = listener;
	}
	
	/**
	 * 停止刷新
	 */
	public void finishRefreshing() {
		setRefreshing(false);
	}
	
	/**
	 * 停止加载
	 */
	public void finishLoading(){
		this.listView.finishLoading();
	}
	
	/**
	 * 控制是否可以刷新的函数，通过打开或者禁止此功能就可以在界面上控制是否可以刷新
	 * @param enable 是否可以刷新
	 */
	public void setCanRefresh(boolean enable){
		canRefresh = enable;
	}

	/**
	 * 控制是否可以加载更多的函数，通过打开或者禁止此功能就可以在界面上控制是否可以加载更多的表现形式
	 * @param enable 是否可以加载更多
	 */
	public void setCanLoadMore(boolean enable){
		listView.setCanLoadMore(enable);
	}
	
	/**
	 * 获取当前的listview 的加载更多状态
	 */
	public boolean getCanLoadMore(){
		return 	listView.getCanLoadMore();
	}
	
	/**
	 * 初次进入界面主动去刷新数据的时候，我们也想有刷新的动画，于是提供了此函数，主动去刷新
	 */
	public void refresh(){
		// The listener is called here directly alongside setRefreshing(true), so a first load both
		// shows the refresh animation and starts fetching.
		setRefreshing(true);
		if(refreshAndLoadingListener!=null)refreshAndLoadingListener.onRefresh();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With refreshing disabled no event is intercepted, so a pull never starts and children
		// get the whole gesture.
		return (canRefresh ? super.onInterceptTouchEvent(ev): false);
	}
	
	public void setOnScrollListener(AbsListView.OnScrollListener l){
		listView.setOnScrollListener(l);
	}
	
	public void setSuperOnScrollListener(AbsListView.OnScrollListener l){
		listView.setSuperOnScrollListener(l);
	}
	
	public interface OnRefreshAndLoadingListener extends OnRefreshListener,SwipeLoadListView.OnLoadingListener{}
	
	public interface RefreshStateListener{
		/** 获取当前刷新控件的top偏移 **/
		public int getTop();
		/** 是否是下拉刷新状态，否则可以是上拉加载状态 **/
		public boolean isStateRefreshing();
	}
	
	private RefreshStateListener refreshStateListener = new RefreshStateListener() {
		@Override
		public boolean isStateRefreshing() {
			// True only while a refresh is active and the base class's animate-to-refresh flag is
			// also set.
			return isRefreshing() && isAnimateToRefresh();
		}

		@Override
		public int getTop() {
			return getCurrentOffsetTop();
		}
	};
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int)ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move is compared with the previous event, not the down point. Example: last Y
			// 200, move to 230 gives direction 0; move to 180 gives 1.
			int moveY = (int)ev.getY();
			direction = 1;
			if (moveY > lastTouchY) {
                direction = 0;
            } else {
                direction = 1;
            }
			lastTouchY = moveY;
			break;
		default:
			break;
		}
		// The event is always passed on; direction tracking never consumes it.
		return super.dispatchTouchEvent(ev);
	}
	
	public int getDirection(){
	    return direction;
	}
}
