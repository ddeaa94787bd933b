/*
 * Feeds a RecyclerView list with a header view at position 0, a fixed title at position 1, and one
 * row per InterestedUser from position 2 on. getItemViewType works out each row's kind from its
 * position and from whether the list is empty. createHolder builds the matching view, and
 * bindHolder fills user rows and sets the placeholder's state from network availability. The list
 * is replaced by setItems or extended by appendItems, and getItemCount, getItemViewType and
 * bindHolder all read it with the same offset of two.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.interest.InterestedUser;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.MaybeInterestedFriendItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.widgets.FollowFriendsHeaderView;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseRecyclerViewHolder;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

public class FollowFriendsAdapter extends RecyclerView.Adapter {
    /**
     * May become null through setItems; getItemCount then reports a third position after the
     * header and title.
     */
    private List<InterestedUser> items = new ArrayList();
    private View.OnClickListener errorClickListener;
    private final Context context;

    public FollowFriendsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, so a later appendItems adds to the caller's list;
     * null is accepted and the whole list is redrawn.
     */
    public void setItems(List<InterestedUser> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<InterestedUser> items) {
        if (items != null) {
            // With no list yet, a copy of the batch becomes the list and everything is redrawn
            // instead of a range insert.
            if (this.items == null) {
                setItems(new ArrayList<InterestedUser>(items));
                return;
            }
            // Example: with 5 users at positions 2 to 6, appending 3 makes the size 8, so the
            // insert starts at 8 - 3 + 2 = 7 and covers positions 7 to 9.
            this.items.addAll(items);
            // the header and the title occupy the first two positions
            notifyItemRangeInserted(this.items.size() - items.size() + 2, items.size());
        }
    }

    public void setErrorClickListener(View.OnClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes are 0 header, 1 title, 2 user row and 3 placeholder; positions from 2 on
        // become the placeholder when ListUtils.isEmpty reports the list empty.
        int itemViewType = 1;
        if (position == 0) {
            itemViewType = 0;
        } else if (position != 1) {
            itemViewType = ListUtils.isEmpty(items) ? 3 : 2;
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder;
        // Every type is wrapped in the same holder class and only the item view differs;
        // getItemViewType returns only 0 to 3, so the default branch is not reached from it.
        switch (viewType) {
            case 0: {
                holder = new MaybeInterestedViewHolder(new FollowFriendsHeaderView(context));
            }
            break;
            case 1: {
                holder = new MaybeInterestedViewHolder(createMaybeInterestedTitle());
            }
            break;
            case 2: {
                holder = new MaybeInterestedViewHolder(new MaybeInterestedFriendItem(context));
            }
            break;
            case 3: {
                LzEmptyViewLayout lzEmptyViewLayout = new LzEmptyViewLayout(context);
                holder = new MaybeInterestedViewHolder(lzEmptyViewLayout);
            }
            break;
            default: {
                holder = new MaybeInterestedViewHolder(new MaybeInterestedFriendItem(context));
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseRecyclerViewHolder) holder, position);
    }

    public void bindHolder(BaseRecyclerViewHolder holder, int position) {

        // The type is recomputed from the position rather than read from the holder, so it
        // reflects the list at bind time; header and title need no binding.
        int itemType = getItemViewType(position);

        switch (itemType) {
            case 2: {
                MaybeInterestedViewHolder maybeInterestedViewHolder = (MaybeInterestedViewHolder) holder;
                // User rows are offset by the header and title: position 2 shows items[0].
                maybeInterestedViewHolder.bind(items.get(position - 2));

            }
            break;
            case 3: {
                LzEmptyViewLayout lzEmptyViewLayout = (LzEmptyViewLayout) holder.itemView;
                // The placeholder state is decided each time a placeholder is bound, from the
                // network and the list. With no network and a non-empty list, it stays in content state.
                lzEmptyViewLayout.showContent();
                if (NetworkUtils.isNetworkAvailable(context)) {
                    lzEmptyViewLayout.showEmpty();
                } else if (ListUtils.isEmpty(items)) {
                    lzEmptyViewLayout.showNetError();
                    // The listener is read each time the placeholder is bound.
                    if (errorClickListener != null) {
                        lzEmptyViewLayout.setOnErrorBtnClickListener(errorClickListener);
                    }
                }
            }
            break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list still yields header, title and one extra position, while an empty non-null
        // list yields only the header and title.
        if (items == null) return 3;
        return items.size() + 2;
    }

    private TextView createMaybeInterestedTitle() {
        TextView textView = new TextView(context);
        // Full width and 48dp tall, with 15dp left and 19dp top padding; the sizes go through
        // dpToPx so they scale with screen density.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(48.0F)));
        textView.setPadding(DensityUtils2.dpToPx(15.0F), DensityUtils2.dpToPx(19.0F), 0, 0);
        textView.setGravity(51);
        textView.setText(AppResources.getString(R.string.follow_friend_maybe_interested, new Object[0]));
        textView.setTextColor(AppResources.getColor(R.color.color_000000_30));
        textView.setTextSize(2, 12.0F);
        return textView;
    }


    class MaybeInterestedViewHolder extends BaseRecyclerViewHolder {

        MaybeInterestedViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The cast requires a holder made for type 2; calling this on a header, title or
         * placeholder holder throws ClassCastException.
         */
        void bind(InterestedUser interestedUser) {
            MaybeInterestedFriendItem item = (MaybeInterestedFriendItem) (itemView);

            item.setData(interestedUser);
        }
    }
}
