/*
 * Gives every item in a RecyclerView the same fixed gap, in pixels as passed, on all four sides.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Adjacent items each add their own margin, so the gap between two neighbours is twice spacing
     * while the list edges get spacing once.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
