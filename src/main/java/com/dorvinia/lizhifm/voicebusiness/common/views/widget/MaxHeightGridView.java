/*
 * Caps the grid's height at maxHeight by rewriting the height measure spec before GridView
 * measures. setMaxHeight only stores the cap, which applies from the next measure pass.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MaxHeightGridView extends GridView {
    private int maxHeight = 0;
    public MaxHeightGridView(Context context) {
        super(context);
    }

    public MaxHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//重新计算控件的宽高

        int expandSpec = heightMeasureSpec;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        // A cap of 0 or less disables it, and specs at or under the cap pass through unchanged.
        // Example: AT_MOST 1000 with a cap of 600 becomes EXACTLY 600, so the grid is 600 tall
        // even with few rows.
        if (maxHeight > 0 && size > maxHeight) { // maxHeight节点设置了才生效
            mode = MeasureSpec.EXACTLY;
            size = maxHeight;
        }

        expandSpec = MeasureSpec.makeMeasureSpec(size, mode);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
