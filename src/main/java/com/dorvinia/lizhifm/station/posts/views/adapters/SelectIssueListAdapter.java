/*
 * Lists Voice items as PostDraftlistItem rows and forwards a tapped row's Voice to
 * OnAdapterListener.onPlayListClick. Binding first runs bindViewHolder, which records the position
 * on the holder and looks up the item. It then runs bindItem, which fills the row and attaches the
 * click listener. The list can be replaced with setItems or extended with appendItems.
 */
package com.dorvinia.lizhifm.station.posts.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.station.posts.views.items.PostDraftlistItem;

import java.util.List;

public class SelectIssueListAdapter extends AbsBaseRVAdapter<Voice> {

    private OnAdapterListener listener;

    public SelectIssueListAdapter(Context context, List<Voice> items, OnAdapterListener adapterListener) {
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
    private final Voice getItem(int position) {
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
    public void bindItem(RVViewHolder holder, final Voice voice, int position) {
        PostDraftlistItem draftlistItem = (PostDraftlistItem) holder.getView();
        // The voice parameter and getItem(position) are the same object here, because
        // bindViewHolder passes getItem(position).
        draftlistItem.bindVoice(getItem(position));

        // A null listener makes taps do nothing.
        draftlistItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onPlayListClick(voice);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show up on the next
     * refresh.
     */
    public void setItems(List<Voice> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void appendItems(List<Voice> newItems) {
        // With no list set, the new list is taken as is. Otherwise its items are added into the
        // current list, which is the caller's own list if it came from setItems.
        if (this.items == null) {
            this.items = newItems;
        } else {
            this.items.addAll(newItems);
        }

        this.notifyDataSetChanged();
    }

    public interface OnAdapterListener {

        void onPlayListClick(Voice voice);
    }
}
