/*
 * Renders the closing tip row at the bottom of a list. It takes the MoreItem's count as the bottom
 * padding in dp and its title as the tip text. The tip text and both divider lines are shown only
 * when a title is present.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.item.MoreItem;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;

/**
 * 底部更多tip
 */
public class BottomEndTipProvider extends UpgradedLayoutProvider<MoreItem, BottomEndTipProvider.BottomEndTipViewHolder> {

    /**
     * Delegates to a protected factory, so a subclass can supply its own holder without overriding
     * this method.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createEndTipViewHolder(inflater, parent);
    }

    @NonNull
    protected BottomEndTipViewHolder createEndTipViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with the parent's context instead of the passed inflater; attachToRoot is false
        // because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_end_tip_view, parent, false);
        return new BottomEndTipViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull BottomEndTipViewHolder viewHolder, @NonNull MoreItem moreItem, int i) {
        // Only a count above 0 and other than 50 changes the row. For example, a count of 20 gives
        // dpToPx(20) bottom padding. A count of 0 or 50 leaves a recycled holder with whatever
        // padding and visibility it had before.
        if (moreItem.getCount() > 0 && moreItem.getCount() != 50) {
            //底部留白高度
            viewHolder.itemView.setPadding(viewHolder.itemView.getPaddingLeft(), viewHolder.itemView.getPaddingTop(),
                    viewHolder.itemView.getPaddingRight(), ScreenUtils.dpToPx(moreItem.getCount()));
            //底部 - 更多提示语
            if (TextUtils.isEmpty(moreItem.title)) {
                // INVISIBLE rather than GONE keeps the tip's space, so the row height does not
                // collapse when there is no title.
                viewHolder.tipText.setVisibility(View.INVISIBLE);
                viewHolder.leftLine.setVisibility(View.INVISIBLE);
                viewHolder.rightLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tipText.setVisibility(View.VISIBLE);
                viewHolder.leftLine.setVisibility(View.VISIBLE);
                viewHolder.rightLine.setVisibility(View.VISIBLE);
                viewHolder.tipText.setText(moreItem.title);
            }
        }
    }

    /**
     * Caches the tip text and both divider lines once per inflated row, so binding does no view
     * lookups.
     */
    public static class BottomEndTipViewHolder extends RecyclerView.ViewHolder {

        TextView tipText;//提示语
        View leftLine;//左分割线
        View rightLine;//右分割线

        public BottomEndTipViewHolder(View itemView) {
            super(itemView);
            tipText = (TextView) itemView.findViewById(R.id.tv_end_tip);
            leftLine = itemView.findViewById(R.id.view_left);
            rightLine = itemView.findViewById(R.id.view_right);
        }
    }
}
