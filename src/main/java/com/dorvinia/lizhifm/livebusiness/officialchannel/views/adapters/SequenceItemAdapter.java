/*
 * Supplies the queue list rows: each new holder wraps a fresh SequenceItemView, and each bind
 * pushes the row's position and SequenceInfo into it. The three click listeners are copied into
 * the view only when it is created. The setters therefore have to be called before the list
 * creates its rows, and later calls leave existing rows unchanged.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.SequenceInfo;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.SequenceItemView;

/**
 * 队列列表的adapter
 */
public class SequenceItemAdapter extends LayoutProvider<SequenceInfo, SequenceItemAdapter.SequenceItemHolder> {

    /**
     * Stored here and copied into each new item view in `onCreateViewHolder`. It is null until its
     * setter is called.
     */
    private SequenceItemView.OnOperationClickListener operationClickListener;
    private SequenceItemView.OnSubscribeClickListener subscribeClickListener;
    private SequenceItemView.OnItemAvatarClickListener itemAvatarClickListener;
    /**
     * 展示每个列表的数据
     */
    @Override
    protected void bindItem(@NonNull SequenceItemHolder holder, @NonNull SequenceInfo item, int position) {
        if (null != holder) {
            // Position is stored on the holder and also passed with the data, so the view knows
            // its current row after recycling.
            holder.setPosition(position);
            holder.setData(position, item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A new item view is built in code rather than inflated, so the inflater is used only for
        // its context.
        SequenceItemView itemView = new SequenceItemView(inflater.getContext());
        // The listeners are captured now. Changing them later does not update views that already
        // exist.
        itemView.setOnOperationClickListener(operationClickListener);
        itemView.setOnItemAvatarClickListener(itemAvatarClickListener);
        itemView.setOnSubscribeClickListener(subscribeClickListener);
        return new SequenceItemHolder(itemView);
    }


    public void setOnItemAvatarClickListener(SequenceItemView.OnItemAvatarClickListener itemAvatarClickListener) {
        this.itemAvatarClickListener = itemAvatarClickListener;
    }

    public void setOnOperationClickListener(SequenceItemView.OnOperationClickListener listener) {
        this.operationClickListener = listener;
    }

    public void setOnSubscribeClickListener(SequenceItemView.OnSubscribeClickListener subscribeClickListener) {
        this.subscribeClickListener = subscribeClickListener;
    }

    /**
     * SequenceItemView的holder
     */
    class SequenceItemHolder extends LayoutProvider.ViewHolder {
        SequenceItemView sequenceItemView;

        SequenceItemHolder(@NonNull View itemView) {
            super(itemView);
            // This cast throws if the holder is given any view other than a SequenceItemView.
            sequenceItemView = (SequenceItemView) itemView;
        }

        void setData(int position, @NonNull SequenceInfo info) {
            // A null view or info makes this bind a no-op instead of a crash. The row then keeps
            // whatever data it showed before.
            if (null != sequenceItemView && null != info) {
                sequenceItemView.setData(position, info);
            }
        }

    }
}
