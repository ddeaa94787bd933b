/*
 * Builds the pages of a gift panel pager: each page is a four-column grid of either gifts or
 * parcel items cut from one gift group, or an empty-parcel layout. The caller supplies the groups,
 * the page count and a map from group id to the pager positions that group's pages occupy. A
 * page's slice comes from that page's index inside its group's position list. The slice built for
 * each page is kept in one of two caches so callers can read back what a page shows, and the
 * stored selected product id flags the matching gift when a gift page is built.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGiftGroup;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveGiftPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Used as the number of items per page when slicing a group, not as the grid's span count,
     * which is fixed at 4 in createPageView.
     */
    private int columnCount;
    private OnLiveGiftParcelItemClickListener itemClickListener;
    /**
     * Supplied by the caller; getCount reports it only while at least one group is set.
     */
    private int pageCount = 0;
    /**
     * Group id to the pager positions that group's pages occupy, in page order; createPageView
     * relies on that order through indexOf.
     */
    private Map<Long, List<Integer>> groupPositions = new HashMap<>();
    /**
     * Page position to the slice last built for it, so a rebuilt page overwrites its entry.
     * Entries are subList views of the group's own list.
     */
    private Map<Integer, List<LiveGiftProduct>> giftPageCache = new LinkedHashMap<>();
    private Map<Integer, List<LiveParcelProduct>> parcelPageCache = new LinkedHashMap<>();
    /**
     * A gift whose product id equals this is flagged selected when its page is built, and every
     * other gift on that page is cleared.
     */
    private Long selectedProductId = 0L;
    private List<LiveGiftGroup> groups = new ArrayList<>();

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childPosition = parent.getChildPosition(view);
            // Integer division by the 4-column span: children 0 to 3 form the first row and get no
            // top offset, and child 4 onward gets the spacing. Example: child 5 gives 5 / 4 = 1,
            // so it is pushed down by spacing.
            if (childPosition / 4 >= 1) {
                outRect.top = spacing;
            }
        }
    }

    public LiveGiftPagerAdapter(Context context) {
        this.context = context;
    }

    public LiveGiftPagerAdapter setItemClickListener(OnLiveGiftParcelItemClickListener clickListener) {
        itemClickListener = clickListener;
        return this;
    }

    public LiveGiftPagerAdapter setColumnCount(int count) {
        columnCount = count;
        return this;
    }

    public LiveGiftPagerAdapter setPageCount(int count) {
        pageCount = count;
        return this;
    }

    public LiveGiftPagerAdapter setGroupPositions(Map<Long, List<Integer>> groupPositions) {
        this.groupPositions = groupPositions;
        return this;
    }

    public List<LiveGiftGroup> getGroups() {
        return groups;
    }

    public LiveGiftPagerAdapter setGroups(List<LiveGiftGroup> groups) {
        this.groups = groups;
        return this;
    }

    /**
     * True only when both positions resolve to groups and their ids differ; a position that
     * resolves to no group yields false.
     */
    public boolean isDifferentGroup(int pos1, int pos2) {
        LiveGiftGroup group1 = findGroupByPosition(pos1);
        LiveGiftGroup group2 = findGroupByPosition(pos2);
        return (group1 != null && group2 != null && group1.getGroupId() != group2.getGroupId());
    }

    public LiveGiftGroup findGroupByPosition(int position) {
        if (groupPositions != null && groupPositions.size() > 0) {
            long groupId = 0;
            // Takes the first entry, in map iteration order, whose list holds the position.
            for (Map.Entry<Long, List<Integer>> entry : groupPositions.entrySet()) {
                if (entry.getValue().contains(position)) {
                    groupId = entry.getKey();
                    break;
                }
            }

            for (LiveGiftGroup group : groups) {
                if (group.getGroupId() == groupId) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null or empty group list shows no pages even if pageCount was set.
        return groups == null || groups.size() == 0 ? 0 : pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object returned by instantiateItem is the page view itself.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Null when the maps are empty or the group can't be resolved, and that null is returned
        // to the pager as the page object.
        View view = (View) createPageView(position);
        if (view != null) {
            container.addView(view);
        } else {
            view = null;
        }
        return view;
    }

    public List<Integer> getPositionsByGroupId(long groupId) {
        if (groupPositions != null && groupPositions.size() > 0) {
            for (Map.Entry<Long, List<Integer>> entry : groupPositions.entrySet()) {
                if (entry.getKey() == groupId) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns the whole position list of the group that holds position, or null when none holds
     * it.
     */
    public List<Integer> findGroupPositions(int position) {
        if (groupPositions != null && groupPositions.size() > 0) {
            for (Map.Entry<Long, List<Integer>> entry : groupPositions.entrySet()) {
                List<Integer> positions = entry.getValue();
                if (positions.contains(position)) {
                    return positions;
                }
            }
        }
        return null;
    }

    @Nullable
    private Object createPageView(int position) {
        Object view = null;
        if (groupPositions != null && groupPositions.size() > 0 && groups != null && groups.size() > 0) {
            List<Integer> positions = null;
            long groupId = 0;
            for (Map.Entry<Long, List<Integer>> entry : groupPositions.entrySet()) {
                positions = entry.getValue();
                if (positions.contains(position)) {
                    groupId = entry.getKey();
                    break;
                }
            }

            LiveGiftGroup targetGroup = null;
            for (LiveGiftGroup group : groups) {
                if (group.getGroupId() == groupId) {
                    targetGroup = group;
                    break;
                }
            }

            if (targetGroup != null && positions != null) {
                List<LiveGiftProduct> gifts = targetGroup.gifts;
                List<LiveParcelProduct> parcels = targetGroup.parcels;
                // Gifts win over parcels when a group has both; the parcel branch runs only when
                // the gift list is null or empty.
                if (gifts != null && gifts.size() > 0) {
                    // The page's index within its group picks the range from index * columnCount
                    // up to (index + 1) * columnCount, cut at the list size. Example: columnCount
                    // 8, group positions [3, 4, 5] and 20 gifts; position 5 has index 2, giving
                    // gifts 16 to 19.
                    List<LiveGiftProduct> giftsInPage = gifts.subList(positions.indexOf(position) * columnCount,
                            (positions.indexOf(position) + 1) * columnCount > gifts.size() ?
                                    gifts.size() : (positions.indexOf(position) + 1) * columnCount);

                    if (giftPageCache == null) {
                        giftPageCache = new LinkedHashMap<>();
                    }
                    giftPageCache.put(position, giftsInPage);

                    // The flags are set on the group's own product objects, since the slice is a
                    // view of the group's list.
                    for (LiveGiftProduct liveGiftProduct : giftsInPage) {
                        if (liveGiftProduct.getProductId() == selectedProductId) {
                            liveGiftProduct.isSelected = true;
                        } else {
                            liveGiftProduct.isSelected = false;
                        }
                    }

                    GiftGridAdapter gridAdapter = new GiftGridAdapter(itemClickListener);
                    gridAdapter.setGifts(giftsInPage);
                    // A new RecyclerView with its own adapter and decoration is made on every
                    // instantiation; no page view is reused.
                    view = new RecyclerView(context);
                    ((RecyclerView) view).setLayoutManager(new GridLayoutManager(context, 4));
                    ((RecyclerView) view).addItemDecoration(new GridSpacingDecoration(
                            ScreenUtils.dpToPx(context, 8.0F)));
                    ((RecyclerView) view).setAdapter(gridAdapter);
                    gridAdapter.notifyDataSetChanged();
                } else if (parcels != null && parcels.size() > 0) {
                    List<LiveParcelProduct> parcelsInPage = parcels.subList(positions.indexOf(position) * columnCount,
                            (positions.indexOf(position) + 1) * columnCount > parcels.size() ?
                                    parcels.size() : (positions.indexOf(position) + 1) * columnCount);
                    if (parcelPageCache == null) {
                        parcelPageCache = new LinkedHashMap<>();
                    }
                    parcelPageCache.put(position, parcelsInPage);
                    ParcelGridAdapter parcelAdapter = new ParcelGridAdapter(itemClickListener);
                    parcelAdapter.setParcels(parcelsInPage);
                    view = new RecyclerView(context);
                    ((RecyclerView) view).setLayoutManager(new GridLayoutManager(context, 4));
                    ((RecyclerView) view).addItemDecoration(new GridSpacingDecoration(
                            ScreenUtils.dpToPx(context, 8.0F)));
                    ((RecyclerView) view).setAdapter(parcelAdapter);
                    parcelAdapter.notifyDataSetChanged();
                } else if (parcels == null || parcels.size() == 0) {
                    view = LayoutInflater.from(context).inflate(R.layout.view_live_parcel_empty, null);
                }
            }
        }
        return view;
    }

    public List<LiveGiftProduct> getGiftsOfPage(int page) {
        // Null when nothing is cached yet or the page has not been built.
        return giftPageCache != null && giftPageCache.size() > 0 ? giftPageCache.get(page) : null;
    }

    public List<LiveParcelProduct> getParcelsOfPage(int page) {
        return parcelPageCache != null && parcelPageCache.size() > 0 ? parcelPageCache.get(page) : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page view; the page's cache entries stay.
        container.removeView((View) object);
    }
}
