package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardForwardView;

/**
 * Trend card of a forward: the forwarder's text and the original trend; taps go through the card's own handlers.
 */
public class TrendCardForwardItem extends BaseTrendCardItem {

    private TrendCardForwardView forwardView;

    public TrendCardForwardItem(Context context) {
        this(context, null);
    }

    public TrendCardForwardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView() {
        forwardView = new TrendCardForwardView(getContext());
        forwardView.setTrendCardForwardViewListener(forwardViewListener);
        return forwardView;
    }

    @Override
    protected void bindContent() {
        forwardView.setCobubTab(cobubTab);
        forwardView.setData(position, trend);
    }
}
