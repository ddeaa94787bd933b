/*
 * Supplies RecyclerView items for single voices drawn by VoiceItemView, binding each
 * VoiceItemModel's voice, selected flag and listener onto the view. The OnAdapterListener declared
 * here lists the callbacks a voice row can raise. NoOpAdapterListener implements all of them with
 * empty bodies, so callers can supply a listener that does nothing.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.VoiceItemModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceItemView;

public class VoiceItemViewProvider extends LayoutProvider<VoiceItemModel, VoiceItemViewProvider.VoiceItemHolder> {

    private boolean checkable=false;
    private boolean selectable=false;

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected void bindItem(@NonNull VoiceItemHolder holder, @NonNull VoiceItemModel model, int position) {
        if(holder!=null) {
            holder.setPosition(position);
            holder.bindItem(model);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        VoiceItemView view = new VoiceItemView(parent.getContext());
        return new VoiceItemHolder(view);
    }

    public class VoiceItemHolder extends LayoutProvider.BaseViewHolder {
        VoiceItemView voiceView;

        public VoiceItemHolder(View itemView) {
            super(itemView);
            // The cast is valid because onCreateViewHolder creates only VoiceItemView instances.
            voiceView = (VoiceItemView) itemView;
        }

        void bindItem(@NonNull VoiceItemModel model) {
            voiceView.setVoice(model.voice);
            // The more button's visibility follows the model's selected flag, so it appears only
            // for selected items.
            voiceView.setMoreButtonVisible(model.selected);
            // Set on every bind, so a recycled view reports to the current item's listener.
            voiceView.setOnViewListener(model.listener);
        }
    }

    public interface OnAdapterListener {
        void onVoiceClick(Voice voice);
        void onDeleteClick(Voice voice);
        void onContributeClick(Voice voice);
        void onVoiceCoverClick(Voice voice);
        /**
         * Receives three separate ids rather than a Voice object.
         */
        void handlePlayImageClick(long targetId, long playlistId, long voiceId);
    }

    // OnAdapterListener 的空实现
    public static class NoOpAdapterListener implements OnAdapterListener {

        /**
         * Each method has an empty body, so an instance can be passed wherever an
         * OnAdapterListener is required and every callback is discarded.
         */
        @Override
        public void onVoiceClick(Voice voice) {
        }

        @Override
        public void onDeleteClick(Voice voice) {

        }

        @Override
        public void onContributeClick(Voice voice) {

        }

        @Override
        public void onVoiceCoverClick(Voice voice) {

        }

        @Override
        public void handlePlayImageClick(long targetId, long playlistId, long voiceId) {

        }
    }
}
