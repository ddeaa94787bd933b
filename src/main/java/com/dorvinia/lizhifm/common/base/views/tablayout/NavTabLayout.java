package com.dorvinia.lizhifm.common.base.views.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/** The tab bar of the navigation header; a tap on a tab is reported with the tab's position. */
public class NavTabLayout extends TabLayout {

    public NavTabLayout(Context context) {
        super(context);
    }

    public NavTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabItemClickListener(final OnTabItemClickListener listener) {
        super.setOnTabItemClickListener(listener == null ? null : new TabLayout.OnTabItemClickListener() {
            @Override
            public void onTabClick(Tab tab) {
                listener.onTabClick(new TabItem(tab.getPosition()));
            }
        });
    }

    /** A tapped tab. */
    public static class TabItem {
        private final int position;

        public TabItem(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabItemClickListener {
        void onTabClick(TabItem tabItem);
    }
}
