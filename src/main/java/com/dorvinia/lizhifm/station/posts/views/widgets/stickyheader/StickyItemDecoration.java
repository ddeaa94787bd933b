package com.dorvinia.lizhifm.station.posts.views.widgets.stickyheader;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pins the rows of one view type: while such a row has scrolled past the top of the list, the
 * StickyHeadContainer (its copy) is made visible through the listener, and the next row of that
 * type pushes it up as it arrives. Works with a LinearLayoutManager.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer stickyHeadContainer;
    private final int stickyViewType;
    private OnStickyChangeListener onStickyChangeListener;

    public StickyItemDecoration(StickyHeadContainer stickyHeadContainer, int stickyViewType) {
        this.stickyHeadContainer = stickyHeadContainer;
        this.stickyViewType = stickyViewType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener onStickyChangeListener) {
        this.onStickyChangeListener = onStickyChangeListener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || onStickyChangeListener == null
                || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int firstVisible = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // The sticky row that owns the top of the list: the last one at or above the first visible row.
        int stickyPosition = -1;
        for (int i = Math.min(firstVisible, adapter.getItemCount() - 1); i >= 0; i--) {
            if (adapter.getItemViewType(i) == stickyViewType) {
                stickyPosition = i;
                break;
            }
        }
        View firstView = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        if (stickyPosition < 0 || firstView == null
                || (stickyPosition == firstVisible && firstView.getTop() >= 0)) {
            // The row itself is (still) in sight, or there is none above: no pinned copy.
            onStickyChangeListener.onInVisible();
            return;
        }
        // A following sticky row pushes the pinned copy up as it reaches it.
        int height = stickyHeadContainer.getHeight();
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == stickyViewType) {
                if (child.getTop() < height) {
                    offset = child.getTop() - height;
                }
                break;
            }
        }
        stickyHeadContainer.scrollChild(offset);
        onStickyChangeListener.onScrollable(stickyHeadContainer, height, true, stickyPosition);
        onStickyChangeListener.onVisible();
    }
}
