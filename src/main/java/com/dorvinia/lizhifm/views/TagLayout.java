package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A selectable option tile: a rounded frame that turns red, with a tick in its corner, while it
 * is selected. Subclasses add their content in initLayout before calling it here.
 */
public class TagLayout extends FrameLayout {

    private GradientDrawable mFrame;
    private TextView mTick;
    private boolean mSelect;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /** Adds the frame and the tick over what subclasses have added. */
    protected void initLayout() {
        float density = getResources().getDisplayMetrics().density;
        mFrame = new GradientDrawable();
        mFrame.setCornerRadius(4 * density);
        setForeground(mFrame);
        mTick = new TextView(getContext());
        mTick.setText("✓");
        mTick.setTextColor(Color.WHITE);
        mTick.setGravity(Gravity.CENTER);
        mTick.setBackgroundColor(Color.parseColor("#FE5353"));
        addView(mTick, new LayoutParams((int) (16 * density), (int) (16 * density), Gravity.RIGHT | Gravity.BOTTOM));
        setSelect(false);
    }

    public void setSelect(boolean select) {
        mSelect = select;
        float density = getResources().getDisplayMetrics().density;
        mFrame.setStroke((int) Math.max(1, density), Color.parseColor(select ? "#FE5353" : "#1A000000"));
        mTick.setVisibility(select ? VISIBLE : GONE);
        setSelected(select);
    }

    public boolean isSelect() {
        return mSelect;
    }
}
