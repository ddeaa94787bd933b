/*
 * Supplies a single-text row for a RecyclerView list. onCreateViewHolder inflates
 * layout_bottom_tips_item, the ViewHolder binds its content TextView through ButterKnife, and
 * bindItem records the position and shows the text from the MessageItem's data. These rows have no
 * click handling.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.messagebusiness.message.views.items.MessageItem;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.messagecenter.R2;

public class SimpleTextProvider extends LayoutProvider<MessageItem, SimpleTextProvider.ViewHolder> {

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull MessageItem item, int position) {
        holder.setPosition(position);
        holder.bindText(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_bottom_tips_item, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends LayoutProvider.BaseViewHolder {

        /**
         * The annotation uses R2.id.content, while the binding class looks the view up by
         * R.id.content.
         */
        @BindView(R2.id.content)
        public TextView contentTV;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills contentTV from itemView; this runs in the constructor, so the field is set
            // before any bindText call.
            ButterKnife.bind(this, itemView);
        }

        public void bindText(MessageItem item) {
            // A null item or data leaves the previous text in place.
            if (item != null && item.data != null) {
                contentTV.setText(item.data.text);
            }
        }
    }
}
