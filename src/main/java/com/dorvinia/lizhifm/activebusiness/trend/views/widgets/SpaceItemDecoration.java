/*
 * Item decoration that gives every RecyclerView item the same pixel inset on all four sides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceSize;

    public SpaceItemDecoration(int space) {
        this.spaceSize = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both neighbours add the inset, so two adjacent items end up 2 × spaceSize apart, for
        // example 16 px when space is 8.
        outRect.left = spaceSize;
        outRect.right = spaceSize;
        outRect.bottom = spaceSize;
        outRect.top = spaceSize;
    }
}
