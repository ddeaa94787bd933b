/*
 * Shows a PostLikeUsers item through a PostLikeUserItem view that is created in code for each
 * holder. On bind, the holder hands the data to the view and attaches the listener the provider
 * holds at that moment. A listener set with setLikeUserItemListener therefore reaches a row only
 * when that row is next bound.
 */
package com.dorvinia.lizhifm.station.postinfo.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLikeUsers;
import com.dorvinia.lizhifm.station.postinfo.views.adapter.PostInfoLikeUserBarAdapter;
import com.dorvinia.lizhifm.station.postinfo.views.widgets.PostLikeUserItem;

public class LikeUserProvider extends LayoutProvider<PostLikeUsers, LikeUserProvider.LikeUserViewHolder> {

    private PostInfoLikeUserBarAdapter.LikeUserItemListener likeUserItemListener;
    /**
     * Overwritten by each onCreateViewHolder call, so it refers only to the last view created.
     */
    private PostLikeUserItem likeUserItem;

    @Override
    protected void bindItem(@NonNull LikeUserViewHolder viewHolder, @NonNull PostLikeUsers item, int position) {
        if (viewHolder != null) {
            viewHolder.setPosition(position);
            viewHolder.bindLikeUsers(item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        likeUserItem = new PostLikeUserItem(parent.getContext());
        return new LikeUserViewHolder(likeUserItem);
    }


    public void setLikeUserItemListener(PostInfoLikeUserBarAdapter.LikeUserItemListener likeUserItemListener) {
        this.likeUserItemListener = likeUserItemListener;
    }


    /**
     * Inner rather than static, so bindLikeUsers can read the provider's current listener.
     */
    class LikeUserViewHolder extends BaseViewHolder {

        private PostLikeUserItem likeUserItem;

        public LikeUserViewHolder(View itemView) {
            super(itemView);
            likeUserItem = (PostLikeUserItem) itemView;
        }

        /**
         * A null item leaves the view untouched; the listener passed on is null if none has been
         * set.
         */
        public void bindLikeUsers(PostLikeUsers likeUsers) {
            if (likeUserItem != null && likeUsers != null) {
                likeUserItem.setData(likeUsers);
                likeUserItem.setLikeUserBarItemListener(LikeUserProvider.this.likeUserItemListener);
            }
        }
    }
}
