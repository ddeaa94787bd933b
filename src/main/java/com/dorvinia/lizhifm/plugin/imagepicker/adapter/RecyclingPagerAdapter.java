package com.dorvinia.lizhifm.plugin.imagepicker.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.plugin.imagepicker.widget.BasePagerAdapter;

/**
 * A {@link BasePagerAdapter} which recycles {@link View}s that are
 * scrolled off-screen. This is similar to the recycling behavior provided with {@link
 * android.widget.ListView}.
 */
public abstract class RecyclingPagerAdapter extends BasePagerAdapter {

  private final ViewRecycler viewRecycler;

  public RecyclingPagerAdapter() {
    this(new ViewRecycler());
  }

  RecyclingPagerAdapter(ViewRecycler viewRecycler) {
    this.viewRecycler = viewRecycler;
    // Runs in the constructor, before subclass fields are set, so an override of getViewTypeCount
    // must not depend on instance state.
    this.viewRecycler.setViewTypeCount(getViewTypeCount());
  }

  /** @see android.widget.Adapter#getViewTypeCount() */
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public void notifyDataSetChanged() {
    // Scrap views are moved and trimmed before the pager re-instantiates pages for the new data.
    viewRecycler.moveActiveToScrap();
    super.notifyDataSetChanged();
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    // Let view type of -1 represent no view type
    int viewType = getItemViewType(position);
    View view;
    if (viewType == -1) {
      view = getView(position, null, container);
    } else {
      // Prefers the view last used at this same position, otherwise any scrapped view of the type.
      View recycledView = viewRecycler.getScrapView(position, viewType);
      view = getView(position, recycledView, container);
    }
    // The view is both the page and its key object; isViewFromObject compares by identity.
    container.addView(view);
    return view;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    View view = (View) object;
    container.removeView(view);

    // Let view type of -1 represent no view type
    int viewType = getItemViewType(position);
    if (viewType != -1) {
      // Keyed by position, so a later destroy at the same position replaces the stored view.
      viewRecycler.addScrapView(view, position, viewType);
    }
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public abstract View getView(int position, View contentView, ViewGroup container);

  /** @see android.widget.Adapter#getItemViewType(int) */
  public int getItemViewType(int position) {
    return 0;
  }

  /**
   * A utility class that handles all the details of recycling views.
   **/
  public static class ViewRecycler {

    private int viewTypeCount;

    /**
     * Maps view type to the set of views used by that type
     */
    private SparseArray<View>[] scrapViews;
    /**
     * Scrap Views being used for the view type currently being inflated
     */
    private SparseArray<View> currentScrapViews;
    private View[] activeViews = new View[0];

    private int[] activeViewTypes = new int[0];

    /**
     * Sets the number of view types.
     */
    public void setViewTypeCount(int viewTypeCount) {
      // At least one type is required. With one type, currentScrapViews, the type-0 heap, is used
      // directly.
      if (viewTypeCount < 1) {
        throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
      }
      // noinspection unchecked
      SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
      for (int i = 0; i < viewTypeCount; i++) {
        scrapViews[i] = new SparseArray<>();
      }
      this.viewTypeCount = viewTypeCount;
      currentScrapViews = scrapViews[0];
      this.scrapViews = scrapViews;
    }

    @SuppressWarnings("WeakerAccess")
    protected boolean isValidViewType(int viewType) {
      return viewType >= 0;
    }

    View getScrapView(int position, int viewType) {
      if (viewTypeCount == 1) {
        return findScrapView(currentScrapViews, position);
      } else {
        // Out-of-range types get null and a new view. addScrapView has no such check, so
        // getItemViewType must stay below getViewTypeCount.
        if (viewType < 0 || viewType >= scrapViews.length) {
          return null;
        } else {
          return findScrapView(scrapViews[viewType], position);
        }
      }
    }

    void addScrapView(View scrap, int position, int viewType) {
      if (viewTypeCount == 1) {
        currentScrapViews.put(position, scrap);
      } else {
        scrapViews[viewType].put(position, scrap);
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        // Drops any accessibility delegate left from the view's previous binding.
        scrap.setAccessibilityDelegate(null);
      }
    }

    /**
     * Exact position match first. Otherwise it removes and returns the entry with the highest key,
     * since SparseArray keeps keys sorted. It returns null only when the heap is empty.
     */
    static View findScrapView(SparseArray<View> scrapViews, int position) {
      int size = scrapViews.size();
      if (size > 0) {
        // See if we still have a view for this position.
        View view;
        for (int j = 0; j < size; j++) {
          int fromPosition = scrapViews.keyAt(j);
          view = scrapViews.get(fromPosition);
          if (fromPosition == position) {
            scrapViews.remove(fromPosition);
            return view;
          }
        }

        int index = size - 1;
        view = scrapViews.valueAt(index);
        scrapViews.remove(scrapViews.keyAt(index));
        return view;
      } else {
        // Failed to get a scrapped view for this position
        return null;
      }
    }

    /**
     * Move all views remaining in activeViews to scrapViews.
     */
    void moveActiveToScrap() {
      final View[] activeViews = this.activeViews;
      final int[] activeViewTypes = this.activeViewTypes;
      boolean multipleScraps = viewTypeCount > 1;
      SparseArray<View> scrapViews = currentScrapViews;
      int count = activeViews.length;
      for (int i = count - 1; i >= 0; i--) {
        final View victim = activeViews[i];
        if (victim != null) {
          int whichScrap = activeViewTypes[i];

          activeViews[i] = null;
          activeViewTypes[i] = -1;

          // An invalid type still clears the slot, but the view is dropped instead of scrapped.
          if (!isValidViewType(whichScrap)) {
            continue;
          }
          if (multipleScraps) {
            scrapViews = this.scrapViews[whichScrap];
          }
          scrapViews.put(i, victim);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            victim.setAccessibilityDelegate(null);
          }
        }
      }

      // activeViews is only ever an empty array here, so activeCount is 0 and trimScrapHeap
      // discards every scrap view.
      trimScrapHeap();
    }

    /**
     * Make sure that we do not have more scrap views than the number of active
     * views. Otherwise, these scrap views will never be recycled.
     */
    private void trimScrapHeap() {
      final int activeCount = activeViews.length;
      final int typeCount = viewTypeCount;
      final SparseArray<View>[] scrapViews = this.scrapViews;
      for (int i = 0; i < typeCount; i++) {
        SparseArray<View> heap = scrapViews[i];
        int scrapCount = heap.size();
        //scrapCount should be less than or equal to active count
        int n = scrapCount - activeCount;
        // Removes the excess from the highest keys downward.
        int index = scrapCount - 1;
        for (int j = 0; j < n; j++) {
          heap.remove(heap.keyAt(index));
          index--;
        }
      }
    }

  }
}
