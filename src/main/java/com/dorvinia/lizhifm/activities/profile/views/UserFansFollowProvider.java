/*
 * Provides the rows of a fans or following list. Each row is a UserFansItem wired to one shared
 * click listener when it is created. Each bind hands the row its bean together with two flags that
 * decide whether the follow button and the extra info show. The flags are fixed at construction
 * and apply to every row.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.UserFansFollowBean;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;

public class UserFansFollowProvider
        extends LayoutProvider<UserFansFollowBean, UserFansFollowProvider.UserFansHolder> {

    private UserFansItem.OnUserFansItemClickListener clickListener;
    private boolean showFollowBtn = true;
    private boolean showExtra = true;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createFansHolder(inflater, parent);
    }

    /**
     * Leaves showExtra at its default of true.
     */
    public UserFansFollowProvider(UserFansItem.OnUserFansItemClickListener clickListener, boolean showFollowBtn) {
        this.clickListener = clickListener;
        this.showFollowBtn = showFollowBtn;
    }

    public UserFansFollowProvider(UserFansItem.OnUserFansItemClickListener clickListener, boolean showFollowBtn, boolean showExtra) {
        this.clickListener = clickListener;
        this.showFollowBtn = showFollowBtn;
        this.showExtra = showExtra;
    }

    /**
     * Protected so subclasses can build a different holder; the listener is attached here, so it
     * is set once per holder rather than on each bind.
     */
    @NonNull
    protected UserFansHolder createFansHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        UserFansItem item = new UserFansItem(parent.getContext());
        item.setOnUserFansItemClickListener(clickListener);
        return new UserFansHolder(item);
    }

    @Override
    protected void bindItem(@NonNull UserFansHolder holder, @NonNull UserFansFollowBean item, int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bindItem(item);
        }
    }

    /**
     * Inner rather than static so binding can read the provider's flags.
     */
    class UserFansHolder extends BaseViewHolder {

        UserFansItem fansItem;

        UserFansHolder(@NonNull View itemView) {
            super(itemView);
            fansItem = (UserFansItem) itemView;
        }

        void bindItem(@NonNull UserFansFollowBean item) {
            if (fansItem != null && item != null) {
                fansItem.setData(item, showFollowBtn, showExtra);
            }
        }
    }
}
