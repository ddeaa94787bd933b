/*
 * Lays out children left to right in wrapped lines, filling gaps in each line with later children
 * that still fit, up to a maximum number of lines. onMeasure computes a size from plain in-order
 * wrapping and stops counting at maxLines. onLayout rebuilds FlowItem wrappers, groups them into
 * lines with gap filling, positions the first maxLines lines and gives every other item zero-size
 * bounds. The public lines, lineHeights and items lists hold the result of the last layout pass.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对 FlowLayout 进行扩展，包括两部分.
 * stup 1 ： 每一行填满元素.
 * stup 2 ： 隐藏多出的行。
 */
public class LzFlowLayout extends ViewGroup {

    public List<List<FlowItem>> lines = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();
    public List<FlowItem> items = new ArrayList<>();

    /**
     * Defaults to 10; the max_lines XML attribute overrides it.
     */
    private int maxLines = 10;

    /**
     * When true, lines keep strict child order and no later child is pulled forward.
     */
    private boolean skipFill = false;

    public LzFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LzFlowLayout);
        maxLines = array.getInt(R.styleable.LzFlowLayout_max_lines, maxLines);
        array.recycle();
    }

    /**
     * All three factories return MarginLayoutParams, which the casts in onMeasure and onLayout
     * require.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    /**
     * 最大行数
     */
    public void setMaxLine(int maxLine) {
        // Does not request a new layout; the value applies on the next measure and layout pass.
        this.maxLines = maxLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int finalWidth = 0;
        int finalHeight = 0;
        int cCount = getChildCount();
        int lineCount = 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child that would overflow starts a new line. Example: widthSize 300 and child
            // widths 120, 120, 120 reach 360 at the third, so line one ends at width 240 and the
            // third opens line two. With maxLines 1 the loop breaks here and the height covers
            // line one only.
            if (width + childWidth > widthSize) {
                //换行
                lineCount++;
                if (lineCount == maxLines) {
                    finalWidth = Math.max(finalWidth, width);
                    finalHeight += height;
                    break;
                }
                finalWidth = Math.max(finalWidth, Math.max(width, childWidth));
                finalHeight += height;
                height = childHeight;
                width = childWidth;
            } else {
                width += childWidth;
                height = Math.max(height, childHeight);
            }

            // The last child closes its line, since no later overflow will add that line's height.
            if (i == cCount - 1) {
                finalWidth = Math.max(finalWidth, width);
                finalHeight += height;
            }
        }

        // Exact specs keep the given size; otherwise the content size plus padding is used.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : finalWidth + getPaddingLeft() +
                getPaddingRight(), (heightMode ==
                MeasureSpec.EXACTLY) ? heightSize : finalHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    public void reset() {
        for (FlowItem item : items) {
            item.recycle();
        }
        items.clear();
        lines.clear();
        lineHeights.clear();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Clears wrappers from the previous pass so the lists describe only this layout.
        reset();

        int width = getWidth();
        int lineHeight = 0;
        int lineWidth = 0;
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Children as wide as the layout or wider are also left out of items, so this pass
            // never lays them out.
            if (childWidth != 0 && childWidth < width) {//filter 0 size width view，or will be this line container
                // many 0 size views
                FlowItem item = new FlowItem();
                item.view = child;
                item.width = childWidth + lp.leftMargin + lp.rightMargin;
                item.height = childHeight + lp.topMargin + lp.bottomMargin;
                item.added = false;

                items.add(item);
            }
        }

        int itemSize = items.size();
        List<FlowItem> lineItems = new ArrayList<FlowItem>();
        for (int i = 0; i < itemSize; i++) {
            FlowItem item = items.get(i);
            if (item.added) {
                continue;
            }

            // Items go into the current line in child order while they fit.
            if (width - lineWidth >= item.width) {
                lineItems.add(item);
                item.added = true;
                lineWidth += item.width;
                lineHeight = Math.max(lineHeight, item.height);
            } else {
                if (!skipFill) {
                    // Before a line is closed, later unplaced items that fit the remaining gap are
                    // pulled into it; they are marked added and skipped when the loop reaches
                    // them.
                    fillLine(width, lineItems, lineWidth, i, itemSize);
                    for (FlowItem filled : lineItems) {
                        lineHeight = Math.max(lineHeight, filled.height);
                    }
                }

                // Retries the item that did not fit, now at the start of an empty line, where it
                // always fits because only items narrower than the layout were kept.
                i--;

                // Stops once there are as many lines as items, which bounds the loop.
                if (lineHeights.size() > itemSize - 1) {
                    break;
                }

                lineHeights.add(lineHeight);
                lines.add(lineItems);

                //new line
                lineWidth = 0;
                lineHeight = 0;
                lineItems = new ArrayList<FlowItem>();

            }
        }
        // Stores the last, unfinished line.
        if (lineItems.size() > 0)    {
            lineHeights.add(lineHeight);
            lines.add(lineItems);
        }

        int lineCount = lines.size();
        if (lineCount > maxLines) {
            lineCount = maxLines;
        }
        int top = 0;
        int left = 0;
        for (int i = 0; i < lineCount; i++) {//only layout as limited line count
            List<FlowItem> lineChildrenView = lines.get(i);
            int tempLineHeight = lineHeights.get(i);
            left = 0;

            for (int j = 0; j < lineChildrenView.size(); j++) {
                FlowItem item = lineChildrenView.get(j);
                // GONE children take no horizontal space and stay unmarked, so the loop below
                // gives them zero-size bounds.
                if (item.view.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) item.view.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + item.view.getMeasuredWidth();
                int bc = tc + item.view.getMeasuredHeight();
                item.laidOut = true;
                item.view.layout(lc, tc, rc, bc);

                // Advances by the full item width, which includes both margins.
                left += item.width;
            }

            top += tempLineHeight;
        }

        // Items in lines past maxLines, and GONE ones, get zero-size bounds at the origin, so none
        // of them is drawn in a line.
        for (FlowItem item : items) {
            if (!item.laidOut) {
                item.view.layout(0, 0, 0, 0);
            }
        }
    }

    /**
     * Scans forward from endIndex for the first unplaced item narrower than the gap, adds it, then
     * recurses from that item with the smaller gap. An item exactly as wide as the gap is not
     * pulled in. Example: width 300 and items 200, 150, 90: 150 leaves a gap of 100, 90 is pulled
     * in, so line one holds 200 and 90 and 150 starts line two.
     */
    private void fillLine(int width, List<FlowItem> lineItem, int lineWidth, int endIndex, int cc) {
        int left = width - lineWidth;
        for (int i = endIndex + 1; i < cc; i++) {
            FlowItem item = items.get(i);
            if (left > item.width && !item.added) {
                lineItem.add(item);
                item.added = true;
                lineWidth += item.width;
                fillLine(width, lineItem, lineWidth, i, cc);
                break;
            }
        }
    }

    /**
     * Wrapper for one child for one layout pass: width and height include margins, added marks
     * that it has a line, and laidOut marks that it got real bounds.
     */
    public final class FlowItem {
        public View view;
        public int width;
        public int height;
        public boolean laidOut = false;
        public boolean added = false;//added to line

        /**
         * Drops the view reference when reset discards the item.
         */
        public void recycle() {
            view = null;
        }
    }
}
