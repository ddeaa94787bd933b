/*
 * Keeps pools of detached views for reuse, with one SparseArray per view type keyed by the
 * position the view last showed. setViewTypeCount must run first, because it creates the pools.
 * addScrapView files a view, and getScrapView hands one back. moveActiveViewsToScrap moves the
 * views held in the active arrays into the pools and then trims every pool.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class RecycleBin {
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;
    /**
     * These two arrays run in parallel by slot: activeViewTypes[i] is the type of activeViews[i],
     * and -1 marks an emptied slot.
     */
    private int[] activeViewTypes = new int[0];
    private View[] activeViews = new View[0];
    /**
     * The pool for type 0, used directly whenever there is only one view type.
     */
    private SparseArray<View> currentScrapViews;


    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        } else {
            SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];

            for(int i = 0; i < viewTypeCount; ++i) {
                scrapViews[i] = new SparseArray();
            }

            this.viewTypeCount = viewTypeCount;
            this.currentScrapViews = scrapViews[0];
            this.scrapViews = scrapViews;
        }
    }

    /**
     * Negative types, including the -1 left in emptied slots, are never pooled.
     */
    protected boolean isValidType(int itemViewType) {
        return itemViewType >= 0;
    }

    View getScrapView(int position, int viewType) {
        SparseArray scrapView;
        // With a single type the viewType argument is ignored; with several, an out-of-range type
        // returns null instead of throwing.
        if(this.viewTypeCount == 1) {
            scrapView = this.currentScrapViews;
            return retrieveScrapView(scrapView, position);
        } else if(viewType >= 0 && viewType < this.scrapViews.length) {
            scrapView = this.scrapViews[viewType];
            return retrieveScrapView(scrapView, position);
        } else {
            return null;
        }
    }

    @SuppressLint("NewApi")
    void addScrapView(View scrap, int position, int viewType) {
        SparseArray scrapView;
        if(this.viewTypeCount == 1) {
            scrapView = this.currentScrapViews;
            scrapView.put(position, scrap);
        } else {
            // No range check is made here, so viewType must lie between 0 and viewTypeCount - 1.
            scrapView = this.scrapViews[viewType];
            scrapView.put(position, scrap);
        }

        // On API 14 and above the accessibility delegate is cleared, so a pooled view does not
        // keep the one set for its previous item.
        if(Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate((View.AccessibilityDelegate)null);
        }

    }

    @SuppressLint("NewApi")
    void moveActiveViewsToScrap() {
        View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;
        boolean multipleScraps = this.viewTypeCount > 1;
        SparseArray<View> scrapViews = this.currentScrapViews;

        for(int i = activeViews.length - 1; i >= 0; --i) {
            View victim = activeViews[i];
            if(victim != null) {
                int whichScrap = activeViewTypes[i];
                // The slot is emptied before the type check, so a view with a negative type leaves
                // the active arrays without being pooled.
                activeViews[i] = null;
                activeViewTypes[i] = -1;
                if(this.isValidType(whichScrap)) {
                    if(multipleScraps) {
                        scrapViews = this.scrapViews[whichScrap];
                    }

                    scrapViews.put(i, victim);
                    if(Build.VERSION.SDK_INT >= 14) {
                        victim.setAccessibilityDelegate((View.AccessibilityDelegate)null);
                    }
                }
            }
        }

        this.trimScrap();
    }

    private void trimScrap() {
        int activeViewsCount = this.activeViews.length;
        int scrapViewsLength = this.viewTypeCount;
        SparseArray<View>[] scrapViews = this.scrapViews;

        for(int length = 0; length < scrapViewsLength; ++length) {
            SparseArray<View> scrapPile = scrapViews[length];
            int size = scrapPile.size();
            // Each pool is cut to at most as many entries as there are active slots, removing the
            // highest keys first: keys 1, 4 and 9 with two active slots lose key 9.
            int extras = size - activeViewsCount;
            int i = size - 1;

            for(int j = 0; j < extras; ++j) {
                scrapPile.remove(scrapPile.keyAt(i--));
            }
        }

    }

    static View retrieveScrapView(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if(size > 0) {
            // An exact position match is preferred; otherwise the entry with the highest key is
            // taken, because SparseArray keeps its keys in ascending order. With keys 2, 5 and 8,
            // position 5 returns that view and position 3 returns the view at 8. An empty pool
            // gives null.
            for(int key = 0; key < size; ++key) {
                int index = scrapViews.keyAt(key);
                View view = scrapViews.get(index);
                if(index == position) {
                    scrapViews.remove(index);
                    return view;
                }
            }

            int lastIndex = size - 1;
            View lastView = scrapViews.valueAt(lastIndex);
            scrapViews.remove(scrapViews.keyAt(lastIndex));
            return lastView;
        } else {
            return null;
        }
    }
}
