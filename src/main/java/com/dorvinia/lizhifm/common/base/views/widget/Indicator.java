package com.dorvinia.lizhifm.common.base.views.widget;

import android.view.View;
import android.view.ViewGroup;

/** A row of tabs or dots that shows which page of a pager is current. */
public interface Indicator {

    void setAdapter(Adapter adapter);

    Adapter getAdapter();

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** The tabs: how many, and the view of each. */
    abstract class Adapter {
        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract View getView(int position, View convertView, ViewGroup container);
    }

    abstract class IndicatorAdapter extends Adapter {
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
