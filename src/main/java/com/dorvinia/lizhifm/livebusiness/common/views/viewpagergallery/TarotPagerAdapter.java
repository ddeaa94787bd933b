/*
 * Turns a fixed list of views that are already built into ViewPager pages, with each page's object
 * being its view, so isViewFromObject compares identity. A null list yields zero pages.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.viewpagergallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the card views the tarot popup built, one page per view; the page object is the view.
 */
public class TarotPagerAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public TarotPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A View can have only one parent and addView throws on a view that already has one, so a
        // page still attached is not added again.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container but stays in the list, so instantiateItem can add
        // it back later.
        container.removeView((View) object);
    }
}
