/*
 * Supplies list rows that each show a title and subtitle in a ListSmallTextView, forwarding the
 * item's click listener to the right-hand text and copying the item data's padding and vertical
 * margins onto the row's first child.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.activities.profile.items.ProfileItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;

public class ListSmallTextProvider extends LayoutProvider<ProfileItem, ListSmallTextProvider.ListSmallTextHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Each holder owns a view built in code, so the inflater is not used.
        return new ListSmallTextHolder(new ListSmallTextView(parent.getContext()));
    }

    @Override
    protected void bindItem(@NonNull ListSmallTextHolder holder, @NonNull ProfileItem item, int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bindItem(item);
        }
    }

    public class ListSmallTextHolder extends BaseViewHolder {

        ListSmallTextView textView;

        public ListSmallTextHolder(View itemView) {
            super(itemView);
            textView = (ListSmallTextView) itemView;
        }

        void bindItem(@NonNull ProfileItem item) {
            if (itemView != null && item != null) {
                textView.setLeftText(item.title);
                textView.setRightText(item.subtitle);
                textView.setOnRightTextClickListener(item.clickListener);
            }
            // Padding and margins are written on every bind because a recycled row still holds the
            // values of the item it showed before.
            textView.getChildAt(0).setPadding(item.data.getPaddingLeft(), item.data.getPaddingTop(), item.data.getPaddingRight(), item.data.getPaddingBottom());
            // Requires the first child to sit in a RelativeLayout, or this cast throws.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getChildAt(0).getLayoutParams();
            layoutParams.topMargin = item.data.getMarginTop();
            layoutParams.bottomMargin = item.data.getMarginBottom();
            textView.getChildAt(0).setLayoutParams(layoutParams);

        }
    }
}
