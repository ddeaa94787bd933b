package com.fentenor;

import android.widget.AbsListView;

import java.lang.ref.WeakReference;

/**
 * A list's scroll listener that keeps the listener it replaced as its delegate, held weakly.
 */
public abstract class AbsListScrollWrapper implements AbsListView.OnScrollListener {
    protected WeakReference<AbsListView.OnScrollListener> delegate;

    public void setDelegate(AbsListView.OnScrollListener listener) {
        delegate = new WeakReference<AbsListView.OnScrollListener>(listener);
    }
}
