/*
 * Adapts a list of users to a RecyclerView of avatar cells, all of one view type built from the
 * avatar-only like-user layout. setUsers copies into the adapter's own list, and each bind loads
 * the user's thumbnail or falls back to the default cover.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.adapters;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class LikeUserRecyclerAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<SimpleUser> users = new ArrayList<>();

    public LikeUserRecyclerAdapter(Context context) {
        this.context = context;
    }


    public void setUsers(List<SimpleUser> users) {
        // The list is copied, so later changes to the caller's list do not reach the adapter; null
        // makes addAll throw NullPointerException after the old users are already cleared.
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LikeUserViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.trend_info_like_user_item, parent, false);
        return new LikeUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LikeUserViewHolder) holder, position);
    }

    public void bindHolder(LikeUserViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so the index is in range.
        SimpleUser user = users.get(position);
        holder.bind(user);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    class LikeUserViewHolder extends RecyclerView.ViewHolder {

        UserIconHollowImageView avatar;

        public LikeUserViewHolder(View itemView) {
            super(itemView);
            // The avatar view is looked up once per holder and reused on each bind.
            avatar = itemView.findViewById(R.id.trend_info_item_like_user);
        }

        public void bind(SimpleUser user) {
            if (user != null) {
                // A missing or empty thumbnail path gets the default cover, replacing any image
                // left by a recycled cell; a null user leaves the cell unchanged.
                if (user.portrait != null && user.portrait.thumb != null && !StringUtils2.isEmpty(user.portrait.thumb.file)) {
                    LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, avatar, ImageOptions.userCover);
                } else {
                    avatar.setImageResource(R.drawable.default_user_cover);
                }
            }
        }
    }
}
