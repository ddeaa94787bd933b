package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A RecyclerView that can lay out extra rows ahead of the screen, so they are ready when scrolled to. */
public class LiZhiRecyclerView extends RecyclerView {

    private boolean mPreloadEnabled;
    private int mPreloadCount;

    public LiZhiRecyclerView(Context context) {
        super(context);
    }

    public LiZhiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiZhiRecyclerView setPreloadEnabled(boolean enabled) {
        mPreloadEnabled = enabled;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).setItemPrefetchEnabled(enabled);
        }
        return this;
    }

    /** How many rows are prepared ahead when preloading, e.g. 30 for a long result list. */
    public LiZhiRecyclerView setPreloadCount(int count) {
        mPreloadCount = count;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).setInitialPrefetchItemCount(count);
        }
        return this;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layout).setItemPrefetchEnabled(mPreloadEnabled);
            if (mPreloadCount > 0) {
                ((LinearLayoutManager) layout).setInitialPrefetchItemCount(mPreloadCount);
            }
        }
    }
}
