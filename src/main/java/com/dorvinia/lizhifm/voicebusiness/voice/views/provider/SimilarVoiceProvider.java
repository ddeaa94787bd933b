/*
 * Supplies RecyclerView items for similar-voice entries: each SimilarVoiceModel is handed whole to
 * a SimilarVoiceItem view, which does all the drawing. No click handling or position tracking is
 * set up here. bindItem ignores the position and does not call setPosition.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SimilarVoiceModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SimilarVoiceItem;

public class SimilarVoiceProvider extends LayoutProvider<SimilarVoiceModel, SimilarVoiceProvider.SimilarVoiceHolder> {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        SimilarVoiceItem view = new SimilarVoiceItem(parent.getContext());
        return new SimilarVoiceHolder(view);
    }

    @Override
    protected void bindItem(@NonNull SimilarVoiceHolder holder, @NonNull SimilarVoiceModel model, int position) {
        holder.bindModel(model);
    }

    public class SimilarVoiceHolder extends LayoutProvider.BaseViewHolder {
        /**
         * Hides RecyclerView.ViewHolder's itemView field with the typed view, so inside this
         * holder itemView refers to the SimilarVoiceItem.
         */
        SimilarVoiceItem itemView;

        public SimilarVoiceHolder(SimilarVoiceItem itemView) {
            super(itemView);
            this.itemView = itemView;
        }


        public void bindModel(SimilarVoiceModel model) {
            // A null model leaves the view unchanged.
            if(model!=null) {
                itemView.setData(model);
            }
        }
    }


}
