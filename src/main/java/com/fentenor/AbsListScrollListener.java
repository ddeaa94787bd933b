/*
 * Scroll listener hooked into an AbsListView. It forwards both callbacks to the delegate inherited
 * from AbsListScrollWrapper while that delegate is still reachable, and asks AdhocManager to flush
 * data whenever scrolling comes to rest.
 */
package com.fentenor;

import android.widget.AbsListView;

public class AbsListScrollListener extends AbsListScrollWrapper implements AbsListView.OnScrollListener {
	
    public AbsListScrollListener() {
        super();
    }
  
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegate != null && delegate.get() != null) {
            delegate.get().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (delegate != null && delegate.get() != null) {
        	delegate.get().onScrollStateChanged(view, scrollState);
        }
        AdhocLog.error("Test---Debug", "onScrollStateChanged -------- scrollState"+ scrollState);
        // Flushing happens on SCROLL_STATE_IDLE only, not during touch scrolling or flinging, and
        // only after the delegate has handled the change.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        	AdhocLog.error("OnScrollListener", "onScrollStateChanged");
        	AdhocManager.getInstance().flushData();
        }
    }

}
