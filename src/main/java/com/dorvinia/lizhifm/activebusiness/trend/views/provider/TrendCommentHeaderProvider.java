/*
 * Supplies a list row that shows a TrendTextItem's text as a header. onCreateViewHolder inflates
 * the header layout, and the nested ViewHolder binds its single TextView. bindItem then records
 * the position and sets the text for each item.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendTextItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;

public class TrendCommentHeaderProvider
        extends LayoutProvider<TrendTextItem, TrendCommentHeaderProvider.ViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.view_trend_comment_item_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TrendTextItem item, int position) {
        holder.setPosition(position);
        holder.tvDescription.setText(item.text);
    }

    class ViewHolder extends LayoutProvider.BaseViewHolder {
        @BindView(R.id.tv_description)
        TextView tvDescription;

        ViewHolder(View view) {
            super(view);
            // Binding fills tvDescription from the inflated row, which bindItem then writes to.
            ButterKnife.bind(this, view);
        }
    }
}
