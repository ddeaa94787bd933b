/*
 * Backs a card feed with one cell per HomeCardDataList and, while isComplete is false, one
 * trailing loading cell whose view gets the retry listener passed to the constructor. setItems
 * replaces the list and redraws everything, while appendItems adds cards and signals only the
 * inserted range. getItemCount and getItemViewType both use isComplete to decide whether the last
 * position is the loading cell. Only card cells read the list when they are bound.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.listeners.OnRetryClickListener;
import com.dorvinia.lizhifm.voicebusiness.main.holder.VoiceMainCardViewHolder;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardDataList;
import com.dorvinia.lizhifm.voicebusiness.main.view.VoiceMainCardLoadingView;
import com.dorvinia.lizhifm.voicebusiness.main.view.VoiceMainCardView;

import java.util.ArrayList;
import java.util.List;

public class VoiceMainCardAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPES_NORMAL = 1;
    private static final int VIEW_TYPES_BOTTOM = 2;

    private List<HomeCardDataList> items;
    private boolean isComplete;
    private OnRetryClickListener retryListener;

    public VoiceMainCardAdapter(OnRetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VoiceMainCardViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((VoiceMainCardViewHolder) holder);
    }

    /**
     * Keeps the given list itself, so a later appendItems adds into that same list object.
     */
    public void setItems(List<HomeCardDataList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * With 5 cards and 3 appended, the list grows to 8 and positions 5 to 7 are reported as
     * inserted; the loading cell moves from position 5 to 8.
     */
    public void appendItems(List<HomeCardDataList> items) {
        if (this.items == null) {
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    public VoiceMainCardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        VoiceMainCardViewHolder viewHolder;
        // Type 1 gets a card view and any other type gets the loading view; each layout's root
        // must be the class it is cast to.
        if (viewType == VIEW_TYPES_NORMAL) {
            VoiceMainCardView view = (VoiceMainCardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_main_card_item, parent, false);
            viewHolder = new VoiceMainCardViewHolder(view);
        } else {
            VoiceMainCardLoadingView loadingView = (VoiceMainCardLoadingView) LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_main_card_loading_item, parent, false);
            loadingView.setOnRetryClickListener(retryListener);
            viewHolder = new VoiceMainCardViewHolder(loadingView);
        }

        return viewHolder;
    }

    public void bindViewHolder(VoiceMainCardViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPES_NORMAL) {
            HomeCardDataList card = items.get(position);
            holder.bindCard(card);
        } else if (getItemViewType(position) == VIEW_TYPES_BOTTOM) {
            // do nothing
        }
    }

    public void recycleViewHolder(VoiceMainCardViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        if (isComplete) {
            // 不显示加载条目
            return items == null ? 0 : items.size();
        } else {
            // A null list still shows the loading cell. For example, 4 cards give 5 cells, with
            // the loading cell at position 4.
            return items == null ? 1: items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When complete, every position is a card; otherwise only the last position is the loading
        // cell.
        return (isComplete || position != getItemCount() - 1) ? VIEW_TYPES_NORMAL : VIEW_TYPES_BOTTOM;
    }
}
