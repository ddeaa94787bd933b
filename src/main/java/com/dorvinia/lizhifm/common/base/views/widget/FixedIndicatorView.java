/*
 * Lays out one tab per adapter item in a horizontal row and marks only the current tab as
 * selected. setAdapter rebuilds every tab from scratch and keeps the current index within the new
 * tab count. A tap on a tab moves the selection through setCurrentItem, then reports the tapped
 * and previous positions to the listener.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** An Indicator whose tabs share its width equally; the current tab is selected. */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private Adapter mAdapter;
    private int mCurrentItem;
    private OnItemSelectedListener mListener;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        // A null adapter ends the loop at once and leaves the row empty; it is still stored for
        // getAdapter.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentItem overwrites mCurrentItem. Tapping the tab that is
                    // already current still calls the listener, with select equal to preSelect.
                    int pre = mCurrentItem;
                    setCurrentItem(position, true);
                    if (mListener != null) {
                        mListener.onItemSelected(v, position, pre);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the free width, e.g. three
            // tabs in 300px get 100px each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Clamps the old index into the new range, e.g. current 4 with a 3-tab adapter becomes 2,
        // and an empty adapter gives 0.
        mCurrentItem = Math.min(mCurrentItem, Math.max(0, getChildCount() - 1));
        updateSelection();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // Out-of-range indexes are ignored. The anim flag is not used.
        if (item >= 0 && item < getChildCount()) {
            mCurrentItem = item;
            updateSelection();
        }
    }

    @Override
    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == mCurrentItem);
        }
    }
}
