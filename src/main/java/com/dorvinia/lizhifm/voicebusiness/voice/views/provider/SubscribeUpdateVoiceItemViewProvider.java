/*
 * Supplies RecyclerView items for updated voices from subscriptions, each drawn by a
 * SubscribeUpdateVoiceItemView. Binding passes the model's voice and listener straight to the
 * view. It then copies padding and top and bottom margins from the model's holder onto the view's
 * first child. Spacing therefore comes from each model, and every bind overwrites the spacing left
 * by the previously bound item.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SubscribeUpdateVoiceModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SubscribeUpdateVoiceItemView;

public class SubscribeUpdateVoiceItemViewProvider extends LayoutProvider<SubscribeUpdateVoiceModel,SubscribeUpdateVoiceItemViewProvider.SubscribeUpdateVoiceItemHolder> {

    @Override
    protected void bindItem(@NonNull SubscribeUpdateVoiceItemHolder holder, @NonNull SubscribeUpdateVoiceModel model, int position) {
        if(holder!=null) {
            holder.setPosition(position);
            holder.bindModel(model);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        SubscribeUpdateVoiceItemView view = new SubscribeUpdateVoiceItemView(parent.getContext());
        return new SubscribeUpdateVoiceItemHolder(view);
    }

    public interface OnAdapterListener {
        void onVoiceClick(Voice voice);
    }

    public class SubscribeUpdateVoiceItemHolder extends LayoutProvider.BaseViewHolder {
        SubscribeUpdateVoiceItemView itemView;

        public SubscribeUpdateVoiceItemHolder(View view) {
            super(view);
            // The cast holds because onCreateViewHolder creates only SubscribeUpdateVoiceItemView
            // instances.
            itemView = (SubscribeUpdateVoiceItemView) view;
        }

        void bindModel(@NonNull SubscribeUpdateVoiceModel model) {
            itemView.setVoice(model.voice);
            itemView.setOnViewListener(model.listener);
            // Padding and margins are reapplied on every bind; otherwise a recycled view would
            // keep the previous item's spacing.
            itemView.getChildAt(0).setPadding(model.holder.getPaddingLeft(), model.holder.getPaddingTop(), model.holder.getPaddingRight(), model.holder.getPaddingBottom());
            // The cast requires the first child's parent to be a RelativeLayout; any other parent
            // type throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemView.getChildAt(0).getLayoutParams();
            layoutParams.topMargin = model.holder.getMarginTop();
            layoutParams.bottomMargin = model.holder.getMarginBottom();
            // Setting the params again makes the view request a new layout with the changed
            // margins.
            itemView.getChildAt(0).setLayoutParams(layoutParams);
        }
    }
}
