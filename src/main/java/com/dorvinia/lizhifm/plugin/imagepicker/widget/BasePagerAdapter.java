package com.dorvinia.lizhifm.plugin.imagepicker.widget;

import android.support.v4.view.PagerAdapter;

/**
 * A pager adapter that can rebuild every page it shows (refresh), not only add or drop pages as
 * notifyDataSetChanged does.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    private boolean refreshing;

    public void refresh() {
        refreshing = true;
        notifyDataSetChanged();
        refreshing = false;
    }

    @Override
    public int getItemPosition(Object object) {
        return refreshing ? POSITION_NONE : super.getItemPosition(object);
    }
}
