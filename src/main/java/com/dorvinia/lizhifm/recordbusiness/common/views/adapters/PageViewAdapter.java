/*
 * Feeds a pager with ready-made page views and optional titles. Each page object is the view
 * itself, which is why isViewFromObject compares by identity; both lists are used as given, not
 * copied.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PageViewAdapter extends PagerAdapter {

    private List<View> views;
    private List<String> titles;

    public PageViewAdapter(List<View> viewList, List<String> list) {
        this.views = viewList;
        this.titles = list;
    }

    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // addView throws if the view still has a parent, so this relies on destroyItem having
        // removed the page earlier.
        container.addView(view);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short title list gives an empty title instead of an index error.
        return titles == null || titles.size() <= position ? "" : titles.get(position);
    }

}
