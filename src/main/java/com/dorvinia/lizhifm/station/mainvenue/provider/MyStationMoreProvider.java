/*
 * Renders the row that expands the user's station list. It inflates the same layout as the fold
 * row and forwards taps on the whole row to a listener set through setOnMoreClickListener.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.mainvenue.models.PlaceholderItem;

public class MyStationMoreProvider extends LayoutProvider<PlaceholderItem, MyStationMoreProvider.MyStationMoreHolder> {

    /**
     * Checked when a tap happens. With no listener set, taps on the row are ignored.
     */
    private View.OnClickListener clickListener;


    public void setOnMoreClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Unlike the fold row, no label is set here, so the row shows whatever text the layout itself
     * defines. Only the click forwarding is installed on each bind.
     */
    @Override
    protected void bindItem(@NonNull MyStationMoreHolder holder,
                                    @NonNull PlaceholderItem item,
                                    int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return new MyStationMoreHolder(inflater.inflate(R.layout.item_my_station_more_or_fold,parent,false));
    }

    public class MyStationMoreHolder extends LayoutProvider.ViewHolder {

        public MyStationMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
