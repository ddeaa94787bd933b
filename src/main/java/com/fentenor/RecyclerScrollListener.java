/*
 * RecyclerView scroll listener that forwards both callbacks to an optional, weakly held delegate,
 * and calls AdhocManager.flushData each time scrolling becomes idle.
 */
package com.fentenor;

import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
	/**
	 * Held weakly so the hook doesn't keep the delegate alive. It stays null until setDelegate is
	 * called, and forwarding is skipped while it is null or collected.
	 */
	private WeakReference<RecyclerView.OnScrollListener> delegate = null;

    public void setDelegate(RecyclerView.OnScrollListener delegate) {
    	this.delegate = new WeakReference<RecyclerView.OnScrollListener>(delegate);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {

        super.onScrollStateChanged(recyclerView, scrollState);
        if (delegate != null && delegate.get() != null) {
        	delegate.get().onScrollStateChanged(recyclerView, scrollState);
        }
        // Flushes once per stop, after the delegate has handled the state change.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
        	AdhocManager.getInstance().flushData();
    	}
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (delegate != null && delegate.get() != null) {
        	delegate.get().onScrolled(recyclerView, dx, dy);
        }
        
    }

}
