/*
 * Trend card whose content area is a single programme view, created once in createContentView and
 * refilled on each bindContent with the card's listener, cobubTab, position, trend and style.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardProgramView;

/**
 * Trend card whose content is a voice programme.
 */
public class TrendCardProgramItem extends BaseTrendCardItem {

    private TrendCardProgramView programView;

    public TrendCardProgramItem(Context context) {
        this(context, null);
    }

    public TrendCardProgramItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView() {
        programView = new TrendCardProgramView(getContext(), null);
        return programView;
    }

    @Override
    protected void bindContent() {
        // Relies on createContentView having run first, since programView is only assigned there.
        programView.setTrendCardItemListener(listener);
        programView.setCobubTab(cobubTab);
        programView.setData(position, trend, style);
    }
}
