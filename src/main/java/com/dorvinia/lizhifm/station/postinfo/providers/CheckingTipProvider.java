/*
 * Shows a CheckingTip as one row. The layout is inflated once per holder, and its tv_tips view is
 * looked up at that point. Each bind then writes the tip's text into that view.
 */
package com.dorvinia.lizhifm.station.postinfo.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.postinfo.models.bean.CheckingTip;

/**
 * 动态审核状态提示
 */

public class CheckingTipProvider extends LayoutProvider<CheckingTip, CheckingTipProvider.CheckingTipViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own size parameters apply.
        View view = inflater.inflate(R.layout.view_post_is_checking, parent, false);
        return new CheckingTipViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull CheckingTipViewHolder viewHolder,
                            @NonNull CheckingTip item,
                            int position) {

        // A null text leaves the TextView empty.
        viewHolder.tipsView.setText(item.text);
    }

    static class CheckingTipViewHolder extends RecyclerView.ViewHolder {
        TextView tipsView;

        CheckingTipViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder so that each bind only has to set text.
            tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}
