/*
 * Builds its children in code as a vertical stack. A grey top block is hidden at first. Below it
 * is a padded horizontal row holding a red bar, the bold title, which takes the row's leftover
 * width, and a ">" mark. The setters only change text or visibility. addRightView appends further
 * views to the end of that same row. Every size is given in dp and turned into pixels with the
 * display density.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A section title: a coloured bar before bold title text, an optional "more" mark at the right,
 * and an optional colour block above it.
 */
public class GeneralColorBarTitleView extends LinearLayout {

    private final View mTopBlock;
    private final TextView mTitle;
    private final TextView mMore;
    private final LinearLayout mRow;

    public GeneralColorBarTitleView(Context context) {
        this(context, null);
    }

    public GeneralColorBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts dp to pixels, e.g. at density 3 the 8dp block is 24px high and the row padding
        // is 48px by 36px.
        float density = getResources().getDisplayMetrics().density;
        mTopBlock = new View(context);
        mTopBlock.setBackgroundColor(0xFFF5F5F5);
        // GONE, so the block takes no height until setShowTopColorBlock(true).
        mTopBlock.setVisibility(GONE);
        addView(mTopBlock, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (8 * density)));
        // Kept in a field so addRightView can append to this row after construction.
        LinearLayout row = mRow = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        View bar = new View(context);
        bar.setBackgroundColor(0xFFFE5353);
        LayoutParams barParams = new LayoutParams((int) (3 * density), (int) (14 * density));
        barParams.rightMargin = (int) (8 * density);
        row.addView(bar, barParams);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        // Width 0 with weight 1 means the title gets whatever width the bar, the more mark and any
        // right views leave.
        row.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMore = new TextView(context);
        mMore.setText(">");
        row.addView(mMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setShowMore(boolean show) {
        // GONE rather than INVISIBLE, so the freed width goes to the title.
        mMore.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Puts a view at the right end of the title row, after the more arrow, clicking through the listener.
     * A text keeps to one line of at most 96dp, finger-high, so the title keeps its width.
     */
    public void addRightView(View view, OnClickListener listener) {
        view.setOnClickListener(listener);
        if (view instanceof TextView) {
            float density = getResources().getDisplayMetrics().density;
            TextView text = (TextView) view;
            // One line with an end ellipsis, so a long label is cut off instead of making the row
            // taller.
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setMaxWidth((int) (96 * density));
            text.setMinHeight((int) (40 * density));
            text.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Each call appends one more view. A view that already has a parent makes addView throw.
        mRow.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShowTopColorBlock(boolean show) {
        mTopBlock.setVisibility(show ? VISIBLE : GONE);
    }
}
