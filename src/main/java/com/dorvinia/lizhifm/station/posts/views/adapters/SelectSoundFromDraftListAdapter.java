/*
 * Lists VoiceUpload drafts as PostDraftlistItem rows and forwards a tapped row's VoiceUpload to
 * OnAdapterListener.onPlayListClick. bindViewHolder records the position on the holder and looks
 * up the item, then bindItem fills the row and attaches the click listener. setItems swaps in a
 * new list and refreshes.
 */
package com.dorvinia.lizhifm.station.posts.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.station.posts.views.items.PostDraftlistItem;

import java.util.List;

/**
 * @Description 草稿列表适配器
 */
public class SelectSoundFromDraftListAdapter extends AbsBaseRVAdapter<VoiceUpload> {


    private OnAdapterListener listener;

    public SelectSoundFromDraftListAdapter(Context context, List<VoiceUpload> items, OnAdapterListener adapterListener) {
        super(context, items, null);
        listener = adapterListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null for positions outside 0 to size - 1 instead of throwing.
     */
    private final VoiceUpload getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public final RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.createItemView(parent, viewType);
        return RVViewHolder.create(context, parent, itemView);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Every row is a PostDraftlistItem, whatever the view type.
        return new PostDraftlistItem(context);
    }

    @Override
    public final void bindViewHolder(RVViewHolder holder, int position) {
        holder.bindPosition(position);
        this.bindItem(holder, getItem(position), position);
    }

    @Override
    public void bindItem(RVViewHolder holder, final VoiceUpload voiceUpload, int position) {
        PostDraftlistItem draftlistItem = (PostDraftlistItem) holder.getView();
        // voiceUpload and getItem(position) are the same object here, because bindViewHolder
        // passes getItem(position).
        draftlistItem.bindVoiceUpload(getItem(position));

        draftlistItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A null listener makes taps do nothing.
                if (listener != null) {
                    listener.onPlayListClick(voiceUpload);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Keeps the given list itself rather than copying it, so later changes the caller makes show
     * up on the next refresh.
     */
    public void setItems(List<VoiceUpload> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }


    public interface OnAdapterListener {

        void onPlayListClick(VoiceUpload voice);
    }
}
