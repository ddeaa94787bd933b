/*
 * Renders the placeholder row of a rank list: a RecyclerView row is inflated from the empty-rank
 * layout, and each bind copies the SimpleEmptyItem's description text and icon into the holder's
 * two views.
 */
package com.dorvinia.lizhifm.template.common.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleEmptyItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.template.R;

public class EmptyRankProvider extends LayoutProvider<SimpleEmptyItem, EmptyRankProvider.EmptyViewHolder> {
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflate, @NonNull ViewGroup parent) {
        // The base class asks for a plain RecyclerView.ViewHolder; delegating to the typed factory
        // keeps holder creation in one place.
        return createViewHolder(inflate, parent);
    }

    public EmptyRankProvider() {
    }

    @NonNull
    protected EmptyViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View view = inflater.inflate(R.layout.view_record_template_rank_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull EmptyViewHolder holder, @NonNull SimpleEmptyItem item, int position) {
        holder.setPosition(position);
        holder.descriptionView.setText(item.description);
        // item.icon is used as a drawable resource id.
        holder.iconView.setImageResource(item.icon);
    }

    class EmptyViewHolder extends LayoutProvider.BaseViewHolder {
        TextView descriptionView;
        ImageView iconView;

        EmptyViewHolder(View itemView) {
            super(itemView);
            this.descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
