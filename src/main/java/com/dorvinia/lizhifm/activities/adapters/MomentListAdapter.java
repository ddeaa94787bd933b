/*
 * Shows moments by id in a RecyclerView adapter, looking each moment up in MomentsCache at bind
 * time, and follows them with one loading footer slot. getItemCount adds the footer slot after a
 * non-empty list. getItemViewType marks that last slot as type 2, and createItemView returns the
 * single shared footer view for it. setFooterHidden only changes the footer's visibility, never
 * the item count.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.activities.moments.cache.MomentsCache;
import com.dorvinia.lizhifm.activities.moments.views.MomentListItem;
import com.dorvinia.lizhifm.common.base.views.adapters.base.SimpleRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.SimpleViewHolder;
import com.dorvinia.lizhifm.common.base.views.adapters.base.ViewHolderHelper;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.ListLoadingFooterView;

import java.util.List;

public class MomentListAdapter extends SimpleRVAdapter<Long> {
    /**
     * A positive value makes bindItem pass 3 instead of 1 to setShowTypeAndPadding.
     */
    private long sourceId;
    private MomentListItem.CacheListener cacheListener;

    private ListLoadingFooterView footerView;
    private boolean footerHidden;

    public MomentListAdapter(Context context, long sourceId, List<Long> items, MomentListItem.CacheListener listener) {
        super(items);
        this.sourceId = sourceId;
        this.cacheListener = listener;
        ListLoadingFooterView footer = new ListLoadingFooterView(context);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView = footer;
        // Hidden from the start, yet its slot is still counted by getItemCount.
        setFooterHidden(true);
    }

    @Override
    public void bindItem(ViewHolderHelper helper, int position, Long item) {
        // Skips the footer slot, which has no entry in items. Position indexes items directly, so
        // position 0 is the first moment and gets the first-row flag.
        if (!isFooterPosition(position)) {
            View contentView = helper.getView();
            if (null != contentView && contentView instanceof MomentListItem) {
                ((MomentListItem) contentView).setShowTypeAndPadding(position == 0, sourceId > 0 ? 3 : 1);
                ((MomentListItem) contentView).bindMoment(MomentsCache.getInstance().getMoment(items.get(position)));
            }
        }
    }

    @Override
    public View getItemView(SimpleViewHolder holder) {
        return null;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        LinearLayout itemView;
        if (viewType == 2) {
            // The same footer instance is returned every time a footer view is created.
            itemView = footerView;
        } else {
            MomentListItem view = new MomentListItem(parent.getContext());
            itemView = view;
            view.setCacheListener(cacheListener);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 2;
        } else {
            return 1;
        }
    }

    public void setFooterHidden(boolean hidden) {
        footerHidden = hidden;
        if (footerView != null) {
            footerView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isFooterPosition(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        // An empty or null list yields 0, so no lone footer appears; for example, 4 ids give 5
        // slots and isFooterPosition(4) is true.
        return (items == null || items.isEmpty()) ? 0 : (items.size() + 1);
    }

    public boolean isFooterShown() {
        return !footerHidden;
    }
}
