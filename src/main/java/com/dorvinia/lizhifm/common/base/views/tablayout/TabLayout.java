/*
 * Extends the design library tab bar with extra listeners and drawing. A selection listener added
 * in the constructor records the selected tab and switches fake bold on and off for its title.
 * addTab attaches a touch listener that reports a finger release on a tab to the tap listener.
 * dispatchDraw paints a dot over each tab flagged in a sparse array, after the children are drawn.
 * Tab views are reached by index through the layout's first child, the tab strip, so positions
 * must match the strip's child order.
 */
package com.dorvinia.lizhifm.common.base.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's tab bar: the support library's TabLayout with a red point per tab, a fixed tab width,
 * an inset indicator, bold selected titles and a listener for taps on a tab.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    protected int scrollPosition;
    protected int selectedTabLimit = 1;
    /**
     * Set whenever a tab is selected and cleared when all tabs are removed.
     */
    protected Tab selectedTab;

    /**
     * Maps a tab position to whether its dot is shown. The keys are positions, not tabs, so an
     * entry stays at its index when tabs are added or removed.
     */
    private final SparseBooleanArray mPoints = new SparseBooleanArray();
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorPaddingLeft;
    private int mIndicatorPaddingRight;
    private boolean mFakeBoldText = true;
    private OnTabItemClickListener mOnTabItemClickListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPointPaint.setColor(Color.parseColor("#FE5353"));
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                selectedTab = tab;
                // The selected title turns bold only when mFakeBoldText is on, while an unselected
                // title is always set back to normal.
                setTitleBold(tab, mFakeBoldText);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                setTitleBold(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    @Override
    public void removeAllTabs() {
        selectedTab = null;
        super.removeAllTabs();
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // The view is looked up after super has added it, at the same insertion position.
        View view = tabView(position);
        if (view != null) {
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the tab's own click and selection handling still run;
                    // the tap listener fires on every ACTION_UP that reaches this view.
                    if (event.getAction() == MotionEvent.ACTION_UP && mOnTabItemClickListener != null) {
                        // The index is looked up at touch time rather than captured here, so it
                        // stays right after tabs in front of it are added or removed.
                        Tab touched = getTabAt(indexOfTabView(v));
                        if (touched != null) {
                            mOnTabItemClickListener.onTabClick(touched);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /** Sets up with the pager's pages, each tab tabWidth pixels wide. */
    public void setupWithViewPager(ViewPager viewPager, int tabWidth) {
        setupWithViewPager(viewPager);
        // Scrollable mode keeps the fixed width instead of stretching the tabs to fill the bar.
        // For example, five tabs at width 200 make a 1000px strip that scrolls on a narrower
        // screen.
        setTabMode(MODE_SCROLLABLE);
        for (int i = 0; i < getTabCount(); i++) {
            View view = tabView(i);
            if (view != null) {
                view.setMinimumWidth(tabWidth);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = tabWidth;
                view.setLayoutParams(params);
            }
        }
    }

    public void selectTab(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        mOnTabItemClickListener = listener;
    }

    /** Shows or hides the red point at the top right of the tab at position. */
    public void setTabViewPointVisibility(int position, boolean visible) {
        mPoints.put(position, visible);
        invalidate();
    }

    public void setSelectedIndicatorPaddingLeft(int padding) {
        mIndicatorPaddingLeft = padding;
        updateIndicator();
    }

    public void setSelectedIndicatorPaddingRight(int padding) {
        mIndicatorPaddingRight = padding;
        updateIndicator();
    }

    /** Whether the selected tab's title is drawn bold (it is by default). */
    public void setFakeBoldText(boolean fakeBold) {
        mFakeBoldText = fakeBold;
        // Applies the setting at once to the current tab; with no selection,
        // getSelectedTabPosition gives -1 and getTabAt then returns null.
        Tab tab = getTabAt(getSelectedTabPosition());
        if (tab != null) {
            setTitleBold(tab, fakeBold);
        }
    }

    private void updateIndicator() {
        // The indicator becomes a white bar inset by the left and right paddings, with no vertical
        // inset.
        setSelectedTabIndicator(new InsetDrawable(new ColorDrawable(Color.WHITE), mIndicatorPaddingLeft, 0, mIndicatorPaddingRight, 0));
    }

    private View tabView(int position) {
        // Assumes the first child is the tab strip; a position outside its children gives null.
        ViewGroup strip = getChildCount() > 0 ? (ViewGroup) getChildAt(0) : null;
        return strip == null || position < 0 || position >= strip.getChildCount() ? null : strip.getChildAt(position);
    }

    private int indexOfTabView(View view) {
        return getChildCount() > 0 ? ((ViewGroup) getChildAt(0)).indexOfChild(view) : -1;
    }

    /**
     * Fake bold thickens the text paint without changing the typeface; each TextView child of the
     * tab view is updated and redrawn.
     */
    private void setTitleBold(Tab tab, boolean bold) {
        View view = tabView(tab.getPosition());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    ((TextView) group.getChildAt(i)).getPaint().setFakeBoldText(bold);
                    group.getChildAt(i).invalidate();
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The dot radius is 4dp, and its centre sits three radii in from the tab's right edge and
        // down from its top; at density 2 that is 8px, centred 24px in and 24px down.
        float radius = 4 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < mPoints.size(); i++) {
            View view = tabView(mPoints.keyAt(i));
            if (mPoints.valueAt(i) && view != null) {
                canvas.drawCircle(view.getRight() - 3 * radius, view.getTop() + 3 * radius, radius, mPointPaint);
            }
        }
    }

    /** Keeps the tabs in step with the pager's page. */
    public static class PageChangeListener extends TabLayoutOnPageChangeListener {
        public PageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }
    }

    public interface OnTabItemClickListener {
        void onTabClick(Tab tab);
    }
}
