/*
 * Binds FunLikeMomentItem entries to MyFunLikeMomentItemView rows that are built in code from the
 * inflater's context. bindItem stores the position on the holder, but the view's setData receives
 * only the item, not the position.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunLikeMomentItem;
import com.dorvinia.lizhifm.livebusiness.funmode.view.MyFunLikeMomentItemView;

public class MyFunLikeMomentProvider extends LayoutProvider<FunLikeMomentItem, MyFunLikeMomentProvider.MyFunLikeMomentViewHolder> {

    @Override
    protected void bindItem(@NonNull MyFunLikeMomentViewHolder vh, @NonNull FunLikeMomentItem item, int position) {
        if (vh != null) {
            vh.setPosition(position);
            vh.bind(item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
           MyFunLikeMomentItemView myFunLikeMomentItemView=new MyFunLikeMomentItemView(inflater.getContext());
        return new MyFunLikeMomentViewHolder(myFunLikeMomentItemView);
    }

    /**
     * Holds the view cast to MyFunLikeMomentItemView. The constructor throws ClassCastException
     * for any other view type.
     */
    class MyFunLikeMomentViewHolder extends LayoutProvider.ViewHolder {

        MyFunLikeMomentItemView itemView;

        MyFunLikeMomentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView=(MyFunLikeMomentItemView) itemView;
        }


        /**
         * A null item skips setData, so a recycled row keeps its previous content.
         */
        void bind(@NonNull FunLikeMomentItem item) {
            if (this.itemView != null && item != null) {
                this.itemView.setData(item);
            }
        }

    }

}
