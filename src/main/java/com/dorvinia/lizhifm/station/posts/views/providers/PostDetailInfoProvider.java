/*
 * Supplies a list row that shows one Post. onCreateViewHolder builds a StationThemeDetailInfoView
 * in code and ignores the inflater, and bindItem passes each Post to that view through the holder.
 */
package com.dorvinia.lizhifm.station.posts.views.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.posts.views.widgets.StationThemeDetailInfoView;

public class PostDetailInfoProvider extends LayoutProvider<Post, PostDetailInfoProvider.PostDetailInfoHolder> {

    @Override
    protected void bindItem(@NonNull PostDetailInfoHolder holder, @NonNull Post data, int position) {
        holder.bind(data);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        StationThemeDetailInfoView view = new StationThemeDetailInfoView(parent.getContext());
        return new PostDetailInfoHolder(view);
    }

    public class PostDetailInfoHolder extends BaseViewHolder {
        private final StationThemeDetailInfoView detailInfoView;

        public PostDetailInfoHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder above always builds this view type; a
            // holder made around any other view would throw ClassCastException here.
            detailInfoView = (StationThemeDetailInfoView) itemView;
        }

        public void bind(Post data) {
            detailInfoView.setData(data);
        }
    }
}
