/*
 * Limits a drag-sortable RecyclerView to maxHeight by replacing an oversized height spec before
 * DragSortRecyclerView measures. setMaxHeight stores the cap without requesting layout, so it
 * takes effect on the next measure.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag.DragSortRecyclerView;

public class MaxHeightRecyclerView extends DragSortRecyclerView {
    private int maxHeight = 0;
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        // Forcing EXACTLY fixes the height at the cap instead of letting content shrink it: a size
        // of 900 in any mode with a cap of 500 becomes EXACTLY 500, while a size of 400 passes
        // through untouched.
        if (maxHeight > 0 && size > maxHeight) { // maxHeight节点设置了才生效
            mode = MeasureSpec.EXACTLY;
            size = maxHeight;
        }

        expandSpec = MeasureSpec.makeMeasureSpec(size, mode);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
