package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Grid span item decoration.
 * 适用 GridView, StaggeredGridView 布局等, 设置间距
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Assigned from the layout manager on every getItemOffsets call before setGridOffsets reads
     * it, so a span count change takes effect on the next layout pass.
     */
    private int spanCount;
    private int spacing;
    private int headerCount;
    private boolean includeEdge;
    private int layoutType;

    /**
     * Instantiates a new Grid span item decoration.
     *
     * @param spacing     the spacing
     * @param headerCount the header count
     * @param includeEdge the include edge
     * @param layoutType  the layout type
     */
    public GridSpaceItemDecoration(int spacing, int headerCount, boolean includeEdge, int layoutType) {
        this.spacing = spacing;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
        this.layoutType = layoutType;
    }

    /**
     * Instantiates a new Grid span item decoration.
     *
     * @param spacing    the spacing
     * @param layoutType the layout type
     */
    public GridSpaceItemDecoration(int spacing, int layoutType) {
        // Defaults to no header items and with outer edges spaced.
        this(spacing, 0, true, layoutType);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // 0: linear, 1: grid, 2: staggered grid
        switch (layoutType) {
            case 0:
                setLinearOffsets(outRect, view, parent, state);
                break;
            case 1:
                // The cast throws ClassCastException unless the RecyclerView really uses a
                // GridLayoutManager for type 1, or a StaggeredGridLayoutManager for type 2.
                spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                setGridOffsets(outRect, view, parent, state);
                break;
            case 2:
                spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                setGridOffsets(outRect, view, parent, state);
                break;
        }
    }

    /**
     * Set linear offsets.
     *
     * @param outRect the out rect
     * @param view    the view
     * @param parent  the parent
     * @param state   the state
     */
    private void setLinearOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // Only the first item gets a top gap. Between items the previous item's bottom alone makes
        // the spacing, so gaps are not doubled.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }

    /**
     * Set grid offsets.
     *
     * @param outRect the out rect
     * @param view    the view
     * @param parent  the parent
     * @param state   the state
     */
    private void setGridOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount; // item position

        // Adapter position 0 counts as the header and gets no offset at all.
        if (headerCount != 0 && position == -headerCount) return;

        int column = position % spanCount; // item column

        if (includeEdge) {
            // Integer shares keep each pair of neighbouring gaps equal to spacing. With spacing 10
            // and 4 columns, left/right come out as 10/2, 8/5, 5/7 and 3/10, so the inner gaps are
            // 2+8, 5+5 and 7+3.
            outRect.left = spacing - spacing * column / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap. Later rows rely on the bottom gap of the row
            // above.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Outer edges get no gap. With spacing 10 and 4 columns, left/right come out as 0/8,
            // 2/5, 5/3 and 7/0, so every inner gap still sums to 10.
            outRect.left = spacing * column / spanCount;
            outRect.right = spacing - spacing * (column + 1) / spanCount;
            // The top gap starts from the second row, and there is no bottom gap, so the outer top
            // and bottom stay at zero.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    /**
     * The interface Layout manager.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManager {
        /**
         * SOURCE retention means this annotation is never visible at runtime.
         */
        int type() default 0;
    }
}
