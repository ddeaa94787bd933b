// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven Central does not serve.
// A row of the adapter's title views (scrolling, or sharing the width in adjust mode) over its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        scrollView.addView(titleContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        scrollView.setFillViewport(adjustMode);
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        if (indicator instanceof View) {
            removeView((View) indicator);
        }
        indicator = null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int page = selected < 0 ? 0 : Math.min(selected, titleContainer.getChildCount() - 1);
        selected = -1;
        if (page >= 0) {
            onPageSelected(page);
        }
    }

    /**
     * Titles and indicator change only on a finished selection, so onEnter and onLeave are never
     * called and nothing follows a swipe; the library's navigator also handles page scrolling and
     * moves the indicator and title states during the drag.
     */
    public void onPageSelected(final int position) {
        int count = titleContainer.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        selected = position;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                View child = titleContainer.getChildAt(position);
                if (child == null) {
                    return;
                }
                if (indicator != null) {
                    indicator.onPageSelected(child.getLeft() - scrollView.getScrollX(), child.getRight() - scrollView.getScrollX());
                }
                if (!adjustMode) {
                    scrollView.smoothScrollTo((int) (child.getLeft() + child.getWidth() / 2f - getWidth() * scrollPivotX), 0);
                }
            }
        });
    }
}
