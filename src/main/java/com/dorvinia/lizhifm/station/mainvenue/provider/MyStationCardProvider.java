/*
 * Supplies holders for the user's own stations card. onCreateViewHolder builds a MyStationCardView
 * in code. bindItem records the adapter position before passing the MineGroupItem to the view.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.mainvenue.models.MineGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.MyStationCardView;

public class MyStationCardProvider extends LayoutProvider<MineGroupItem, MyStationCardProvider.MyStationCardHolder> {
    @Override
    protected void bindItem(@NonNull MyStationCardHolder holder,
                                    @NonNull MineGroupItem item,
                                    int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bindItem(item);
        }
    }

    private boolean expanded = false;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        MyStationCardView myStationCardView = new MyStationCardView(parent.getContext());
        return new MyStationCardHolder(myStationCardView);
    }

    /**
     * The cardView field is package-visible and is set once in the constructor by casting
     * itemView, so only a MyStationCardView is accepted.
     */
    public class MyStationCardHolder extends LayoutProvider.ViewHolder {

        MyStationCardView cardView;

        public MyStationCardHolder(View itemView) {
            super(itemView);
            cardView = (MyStationCardView) itemView;
        }

        /**
         * Passes the item straight to setItems, without the null check the other holders in this
         * package make.
         */
        void bindItem(@NonNull MineGroupItem item) {
            cardView.setItems(item);
        }
    }
}
