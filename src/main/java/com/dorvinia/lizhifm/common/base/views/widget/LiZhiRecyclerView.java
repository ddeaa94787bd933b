package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A RecyclerView that can lay out extra rows ahead of the screen, so they are ready when scrolled to. */
public class LiZhiRecyclerView extends RecyclerView {

    private boolean mPreloadEnabled;

    public LiZhiRecyclerView(Context context) {
        super(context);
    }

    public LiZhiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreloadEnabled(boolean enabled) {
        mPreloadEnabled = enabled;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).setItemPrefetchEnabled(enabled);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layout).setItemPrefetchEnabled(mPreloadEnabled);
        }
    }
}
