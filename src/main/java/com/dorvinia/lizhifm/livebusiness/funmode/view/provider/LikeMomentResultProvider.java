/*
 * Binds LikeMomentItem entries to LikeMomentResultItemView rows in a LayoutProvider-based list.
 * onCreateViewHolder builds the row view in code rather than inflating a layout, and wraps it in
 * the inner holder. bindItem then records the position on the holder and passes the position and
 * item to the view's setData.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LikeMomentItem;
import com.dorvinia.lizhifm.livebusiness.funmode.view.LikeMomentResultItemView;

public class LikeMomentResultProvider extends LayoutProvider<LikeMomentItem, LikeMomentResultProvider.LikeMomentResultViewHolder> {

    @Override
    protected void bindItem(@NonNull LikeMomentResultProvider.LikeMomentResultViewHolder vh, @NonNull LikeMomentItem item, int position) {
        if (vh != null) {
            vh.setPosition(position);
            vh.bind(position, item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LikeMomentResultItemView likeMomentResultItemView=new LikeMomentResultItemView(inflater.getContext());
        return new LikeMomentResultProvider.LikeMomentResultViewHolder(likeMomentResultItemView);
    }


    /**
     * Keeps a typed reference to the same view that is passed to the base holder, so bind can call
     * setData without casting each time. Constructing it with any other View type throws
     * ClassCastException.
     */
    class LikeMomentResultViewHolder extends LayoutProvider.ViewHolder {

        LikeMomentResultItemView itemView;

        LikeMomentResultViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView=(LikeMomentResultItemView) itemView;
        }


        void bind(int position, @NonNull LikeMomentItem item) {
            if (this.itemView != null && item != null) {
                this.itemView.setData(position, item);
            }
        }

    }

}
