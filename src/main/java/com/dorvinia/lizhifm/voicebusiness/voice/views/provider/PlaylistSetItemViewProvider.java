/*
 * Supplies list rows for a set of playlists, each drawn by a PlaylistSetItemView. bind passes the
 * model's playlist and selected flag to the view and sends taps to the listener carried by the
 * model itself. It then copies padding and a bottom margin from model.holder onto the view's first
 * child. Spacing therefore travels with each model, so rows in one list can be spaced differently.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.PlaylistItemModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistSetItemView;

public class PlaylistSetItemViewProvider extends LayoutProvider<PlaylistItemModel, PlaylistSetItemViewProvider.PlaylistSetItemViewHolder> {

    public interface OnAdapterListener {
        void onPlayListClick(PlayList playList);
    }

    @Override
    protected void bindItem(@NonNull PlaylistSetItemViewHolder holder, @NonNull PlaylistItemModel model,
                                    int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bind(model);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        PlaylistSetItemView setItemView = new PlaylistSetItemView(parent.getContext());
        return new PlaylistSetItemViewHolder(setItemView);
    }

    public class PlaylistSetItemViewHolder extends LayoutProvider.BaseViewHolder {

        /**
         * Same object as itemView, kept with its own type for access to bindData and getChildAt.
         */
        PlaylistSetItemView playlistSetItemView;

        public PlaylistSetItemViewHolder(View itemView) {
            super(itemView);
            this.playlistSetItemView = (PlaylistSetItemView) itemView;
        }

        void bind(@NonNull final PlaylistItemModel model) {
            if (itemView != null && model != null) {
                playlistSetItemView.bindData(model.playList, model.selected);
                // The handler reads model.listener at tap time; a model without a listener gives a
                // row that ignores taps.
                playlistSetItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (model.listener != null) {
                            model.listener.onPlayListClick(model.playList);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Padding and margin are applied again on every bind, so a reused row takes the
                // spacing of its new model. The cast below requires the first child to carry
                // RelativeLayout params.
                playlistSetItemView.getChildAt(0).setPadding(model.holder.getPaddingLeft(), model.holder.getPaddingTop(), model.holder.getPaddingRight(), model.holder.getPaddingBottom());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playlistSetItemView.getChildAt(0).getLayoutParams();
                params.bottomMargin = model.holder.getMarginBottom();
                // The params are set back on the child after editing, so it is laid out with the
                // new bottom margin.
                playlistSetItemView.getChildAt(0).setLayoutParams(params);
            }
        }
    }
}
