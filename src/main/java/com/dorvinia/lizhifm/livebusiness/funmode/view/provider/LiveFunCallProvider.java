/*
 * Binds LiveFunCall entries to LiveFunCallItemView rows and forwards the two item-view listeners
 * that the provider holds. Listeners are attached only when a holder is created, so the setters
 * must run before the list creates its rows. A listener set later reaches only the views created
 * after that. Binding stores the position on the holder, then hands the position and the call to
 * the view's setData.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunCall;
import com.dorvinia.lizhifm.livebusiness.funmode.view.LiveFunCallItemView;

public class LiveFunCallProvider extends LayoutProvider<LiveFunCall, LiveFunCallProvider.LiveFunCallViewHolder> {

    /**
     * Either listener may stay null. It is passed unchanged to each new item view.
     */
    private LiveFunCallItemView.OnConnectChangedClickListener connectChangedClickListener;
    private LiveFunCallItemView.OnLiveFunCallItemListener itemListener;

    @Override
    protected void bindItem(@NonNull LiveFunCallViewHolder vh, @NonNull LiveFunCall item, int position) {
        if (vh != null) {
            vh.setPosition(position);
            vh.bind(position, item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LiveFunCallItemView liveFunCallItemView=new LiveFunCallItemView(inflater.getContext());
        liveFunCallItemView.setOnConnectChangedClickListener(connectChangedClickListener);
        liveFunCallItemView.setItemListener(itemListener);
        return new LiveFunCallViewHolder(liveFunCallItemView);
    }

    public void setConnectChangedClickListener(LiveFunCallItemView.OnConnectChangedClickListener connectChangedClickListener) {
        this.connectChangedClickListener = connectChangedClickListener;
    }

    public void setItemListener(LiveFunCallItemView.OnLiveFunCallItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Casts its view once in the constructor and expects a LiveFunCallItemView; any other type
     * throws ClassCastException.
     */
    class LiveFunCallViewHolder extends LayoutProvider.ViewHolder {

        LiveFunCallItemView itemView;

        LiveFunCallViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView=(LiveFunCallItemView) itemView;
        }


        /**
         * A null call skips setData, so the view keeps showing what it last displayed.
         */
        void bind(int position, @NonNull LiveFunCall funicon) {
            if (this.itemView != null && funicon != null) {
                this.itemView.setData(position, funicon);
            }
        }

    }



}
