/*
 * Renders the row that folds the user's station list back up. It inflates a shared layout, sets
 * the fold label on its TextView, and forwards row taps to a listener supplied through
 * setOnFoldClickListener. The EmptyItem carries no data, so the row looks the same at every
 * position.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.mainvenue.models.EmptyItem;

public class MyStationFoldProvider extends LayoutProvider<EmptyItem, MyStationFoldProvider.MyStationFoldHolder> {

    /**
     * Read when a tap happens, so setting or replacing it after the row is bound still takes
     * effect. While it is null, taps do nothing.
     */
    private View.OnClickListener foldClickListener;

    public void setOnFoldClickListener(View.OnClickListener listener) {
        this.foldClickListener = listener;
    }

    @Override
    protected void bindItem(@NonNull MyStationFoldHolder holder,
                                    @NonNull EmptyItem item,
                                    int position) {

        holder.foldText.setText(R.string.station_fold_my_station);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != foldClickListener) {
                    foldClickListener.onClick(v);
                }
            }
        });

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        // Uses the same layout as MyStationMoreProvider. Passing parent with attachToRoot false
        // takes layout params from parent without adding the view, since RecyclerView attaches it
        // itself.
        return new MyStationFoldHolder(inflater.inflate(R.layout.item_my_station_more_or_fold, parent, false));
    }

    public class MyStationFoldHolder extends LayoutProvider.ViewHolder {

        private TextView foldText;

        public MyStationFoldHolder(View itemView) {
            super(itemView);
            this.foldText = (TextView) itemView.findViewById(R.id.tv_my_station_expand_or_fold);
        }
    }
}
