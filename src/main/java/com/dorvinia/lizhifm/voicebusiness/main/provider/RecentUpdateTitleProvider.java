/*
 * Renders a RecentUpdateItem as a single date title line, taking the text from the item's
 * displayTime.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RecentUpdateItem;

public class RecentUpdateTitleProvider extends LayoutProvider<RecentUpdateItem, RecentUpdateTitleProvider.RecentUpdateTitleViewHolder> {

    @Override
    protected void bindItem(@NonNull RecentUpdateTitleViewHolder viewHolder, @NonNull RecentUpdateItem item, int position) {
        viewHolder.bindData(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false; the RecyclerView attaches the inflated row.
        return new RecentUpdateTitleViewHolder(inflater.inflate(R.layout.voice_main_recent_update_time_title, parent, false));
    }

    public class RecentUpdateTitleViewHolder extends BaseViewHolder {

        TextView titleView;

        public RecentUpdateTitleViewHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once here so that binding only sets text.
            titleView = (TextView) itemView.findViewById(R.id.tv_date);
        }

        public void bindData(RecentUpdateItem item){
            // Sets displayTime directly, without any formatting or empty-value handling.
            titleView.setText(item.displayTime);
        }

    }

}
