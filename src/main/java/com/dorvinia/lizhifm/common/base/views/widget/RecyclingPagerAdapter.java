package com.dorvinia.lizhifm.common.base.views.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Pager adapter that reuses destroyed page views through a RecycleBin, in the style of a ListView
 * adapter.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // getViewTypeCount is called from this constructor, before any subclass constructor runs.
        // An override must therefore not depend on subclass fields.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Existing views are moved to scrap before the pager is told to rebuild.
        recycleBin.moveActiveViewsToScrap();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int itemViewType = getItemViewType(position);
        // Items of type ITEM_VIEW_TYPE_IGNORE always get a null scrap view.
        final View scrapView = itemViewType != AdapterView.ITEM_VIEW_TYPE_IGNORE ?
                recycleBin.getScrapView(position, itemViewType) : null;
        View view = getView(position, scrapView, container);
        container.addView(view);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is asked again at destroy time. getItemViewType must therefore return the same
        // type for a position for as long as that page exists.
        int itemViewType = getItemViewType(position);
        if (itemViewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            recycleBin.addScrapView(view, position, itemViewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /*
     * Get a View that displays the data at the specified position for the specifiedItem.
     */
    public abstract View getView(int position, View scrapView, ViewGroup container);

    /**
     * Return the number of view types for this adapter. Each type represents the set of views that can be
     * converted. With a value of 1 the {@link RecycleBin} stores only one type of view. Adapters that
     * return a larger value enable automatic type checking, e.g. with a call to
     * {@link #getItemViewType(int)}.
     *
     * The default implementation of this method skips type checking and returns a value of 1.
     *
     * @return The number of view types this adapter produces.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Returns an integer representing the type of view it will create for the provided position.
     * <p/>
     * <p>
     * The integer returned should be greater or equal to 0 and less than {@link #getViewTypeCount()}. An item type of
     * {@link AdapterView#ITEM_VIEW_TYPE_IGNORE} is special: it indicates that no view will be recycled for this item.
     * It will therefore be passed a null {@code scrapView} again. The default implementation of this method returns 0,
     * making the assumption of a single view type for the adapter.
     * </p>
     *
     * @param position Position to query
     * @return integer representing the type of view to use as a recycled scrap view for the position in
     * question, or {@link AdapterView#ITEM_VIEW_TYPE_IGNORE} if position cannot be recycled.
     */
    public int getItemViewType(int position) {
        return 0;
    }

}
