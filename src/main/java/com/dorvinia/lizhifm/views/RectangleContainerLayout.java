/*
 * Arranges its children as a grid with a fixed number of columns, every child sized to the width
 * and height given by `setChildSize`. Measuring tags each child with its index and attaches a
 * shared click listener, which reports that index to the `OnItemSelectListener`. `setChildSize`
 * must be called before layout, or every cell has zero size. Spacing and padding come from private
 * fields read from styled attributes, not from the view's own padding.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

/**
 * 多个矩形仅文字的View容器
 */
public class RectangleContainerLayout extends ViewGroup {

    private int paddingTop;
    private int paddingBottom;
    private int paddingStart;
    private int defaultHorizontalSpacing;
    private int horizontalSpacing;
    private int defaultVerticalSpacing;
    private int verticalSpacing;
    private int defaultCellPadding;

    private int cellPadding;

    private int columns; // 每行小格数量

    private int childWidth = 0;
    private int childHeight = 0;

    private OnItemSelectListener itemSelectListener;

    public RectangleContainerLayout(Context context) {
        this(context, null);
    }

    public RectangleContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Default spacings in pixels, used as fallbacks for the styled attributes below.
        defaultHorizontalSpacing = ScreenUtils.dpToPx(getContext(), 16);
        defaultVerticalSpacing = ScreenUtils.dpToPx(getContext(), 10);
        defaultCellPadding = ScreenUtils.dpToPx(getContext(), 11);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RectangleContainerLayout);
        paddingTop = ta.getDimensionPixelOffset(1, 0);
        paddingStart = ta.getDimensionPixelOffset(3, defaultHorizontalSpacing);
        cellPadding = ta.getDimensionPixelOffset(4, defaultHorizontalSpacing);
        paddingBottom = ta.getDimensionPixelOffset(2, 0);
        verticalSpacing = ta.getDimensionPixelOffset(5, defaultVerticalSpacing);
        horizontalSpacing = ta.getDimensionPixelOffset(6, defaultCellPadding);
        // Columns default to 3 and must be positive, because measuring and layout divide by this
        // value.
        columns = ta.getInteger(0, 3);
        ta.recycle();
    }

    /**
     * Sets the cell size used for height measurement and for every child's bounds. Nothing here
     * requests a new layout.
     */
    public void setChildSize(int width, int height) {
        this.childWidth = width;
        this.childHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // When there are no children, the dimensions chosen by the superclass are kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View childAt = getChildAt(i);
                // The tags and listener are reapplied on every measure pass, so indices follow the
                // current child order.
                childAt.setTag(R.id.tag_index, i);
                childAt.setOnClickListener(clickListener);
                // 测量View
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            }
            // 计算行数
            int col = count / columns;
            // Row count rounds up: 7 children in 3 columns give 2 + 1 = 3 rows.
            if (count % columns != 0) {
                col += 1;
            }
            // With 3 rows, a `childHeight` of 100, a `verticalSpacing` of 10 and no padding, the
            // height is 300 + 2 * 10 = 320.
            int height = childHeight * col + paddingTop + paddingBottom + (col - 1) * verticalSpacing;
            setMeasuredDimension(widthMeasureSpec, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left = paddingStart;
        int top = paddingTop;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Each row restarts at `paddingStart`, and cells advance by `childWidth` +
            // `horizontalSpacing`.
            if (i % columns == 0) {
                // 开始新的一行
                left = paddingStart;
            }
            // For i=4 with 3 columns, the row is 1 and the column is 1, so top = `paddingTop` +
            // `childHeight` + `verticalSpacing`.
            top = paddingTop + (i / columns) * (childHeight + verticalSpacing);
            view.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + horizontalSpacing;
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the listener call. The index tag
            // set during measuring is read back as an `Integer`.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelect(((Integer) (v.getTag(R.id.tag_index))).intValue());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }
    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

}
