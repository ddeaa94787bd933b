/*
 * Shows a MoreItem as the end-of-list tip row: a text between two side views, with bottom padding
 * taken from the item's count in dp. Holder creation goes through the protected
 * createEndTipHolder, which a subclass can override to supply another layout. Binding changes the
 * row only for some counts, so a recycled holder can keep padding and visibility from an earlier
 * item.
 */
package com.dorvinia.lizhifm.commonbusiness.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.item.MoreItem;

public class BottomEndTipAdapter extends LayoutProvider<MoreItem, BottomEndTipAdapter.EndTipViewHolder> {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createEndTipHolder(inflater, parent);
    }

    @NonNull
    protected EndTipViewHolder createEndTipHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates through the parent's context instead of the given inflater. attachToRoot is
        // false because RecyclerView attaches the row itself.
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_end_tip_view, parent, false);
        EndTipViewHolder endTipViewHolder = new EndTipViewHolder(itemLayout);
        return endTipViewHolder;
    }

    @Override
    protected void bindItem(@NonNull EndTipViewHolder holder, @NonNull MoreItem model, int position) {
        // Only counts above 0 other than 50 are applied; for 0, negatives or 50, the row is left
        // as it was. For example, a count of 24 sets bottom padding to ScreenUtils.dpToPx(24).
        if (model.getCount() > 0 && model.getCount() != 50) {
            holder.itemView.setPadding(
                    holder.itemView.getPaddingLeft(),
                    holder.itemView.getPaddingTop(),
                    holder.itemView.getPaddingRight(),
                    ScreenUtils.dpToPx(model.getCount()));
            // An empty or null title hides the text and both side views as INVISIBLE, not GONE, so
            // the row keeps its height.
            if (TextUtils.isEmpty(model.title)){
                holder.endTipText.setVisibility(View.INVISIBLE);
                holder.leftView.setVisibility(View.INVISIBLE);
                holder.rightView.setVisibility(View.INVISIBLE);
            } else {
                holder.endTipText.setVisibility(View.VISIBLE);
                holder.leftView.setVisibility(View.VISIBLE);
                holder.rightView.setVisibility(View.VISIBLE);
                holder.endTipText.setText(model.title);
            }
        }
    }

    /**
     * Caches the three child views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class EndTipViewHolder extends RecyclerView.ViewHolder {
        TextView endTipText;
        View leftView;
        View rightView;
        public EndTipViewHolder(View itemView) {
            super(itemView);
            endTipText = itemView.findViewById(R.id.tv_end_tip);
            leftView = itemView.findViewById(R.id.view_left);
            rightView = itemView.findViewById(R.id.view_right);
        }
    }
}
