/*
 * Builds its children in code: a hidden column of three option rows above a 48 dp "+" toggle, all
 * aligned to the right. mCollapse tracks whether the column is hidden; the toggle flips it, and
 * expand() and collapse() set it directly. Tapping an option closes the column first, then calls
 * the listener method that matches the option's number.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;

/**
 * A "+" button that opens into three options (start a live, post a voice, post a trend); an
 * option tap is reported and closes it again.
 */
public class ExpandableMoreView extends LinearLayout {

    private final LinearLayout mOptions;
    /**
     * Starts true to match the options column, which starts hidden.
     */
    private boolean mCollapse = true;
    private OnMoreViewOptionClickListener mListener;

    public ExpandableMoreView(Context context) {
        this(context, null);
    }

    public ExpandableMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        mOptions = new LinearLayout(context);
        mOptions.setOrientation(VERTICAL);
        mOptions.setVisibility(GONE);
        // The numbers 0, 1 and 2 choose which listener method the option calls.
        mOptions.addView(option(R.string.common_views_more_live, 0));
        mOptions.addView(option(R.string.common_views_more_voice, 1));
        mOptions.addView(option(R.string.common_views_more_trend, 2));
        // Added before the toggle, so in the vertical layout the options open above it.
        addView(mOptions);
        TextView toggle = new TextView(context);
        toggle.setText("+");
        toggle.setTextSize(24);
        toggle.setGravity(Gravity.CENTER);
        // The toggle is 48 dp square; at density 2 that is 96 by 96 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(toggle, new LayoutParams(size, size));
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCollapse) {
                    expand();
                } else {
                    collapse();
                }
            }
        });
    }

    private TextView option(int textRes, final int which) {
        TextView option = new TextView(getContext());
        option.setText(textRes);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        option.setPadding(padding, padding, padding, padding);
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the column even when no listener is set.
                collapse();
                if (mListener == null) {
                    return;
                }
                if (which == 0) {
                    mListener.onLiveClick();
                } else if (which == 1) {
                    mListener.onPostVoiceClick();
                } else {
                    // Any number other than 0 and 1 ends up here; only 2 is passed in.
                    mListener.onPostTrendClick();
                }
            }
        });
        return option;
    }

    public void setOnMoreViewOptionClickListener(OnMoreViewOptionClickListener listener) {
        mListener = listener;
    }

    public void expand() {
        mCollapse = false;
        mOptions.setVisibility(VISIBLE);
    }

    public void collapse() {
        mCollapse = true;
        mOptions.setVisibility(GONE);
    }

    public boolean getIsCollapse() {
        return mCollapse;
    }

    public interface OnMoreViewOptionClickListener {
        void onLiveClick();

        void onPostVoiceClick();

        void onPostTrendClick();
    }
}
