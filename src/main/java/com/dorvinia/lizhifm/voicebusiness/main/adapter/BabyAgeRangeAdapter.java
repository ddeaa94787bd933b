/*
 * Shows baby age ranges as rows with a check icon and lets the user pick one. Each row's look
 * comes from the item's own isSelected flag, so the selection lives in the shared items list and
 * not in the adapter. A click clears the flag on every other item, sets it on the clicked one,
 * redraws the whole list and then tells the registered listener about the chosen item. Click
 * handling is wrapped in instrumentation enter and exit calls, and every return path closes that
 * pair.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BabyAgeRange;

import java.util.List;

/**
 * 儿童的年龄范围
 */
public class BabyAgeRangeAdapter extends RecyclerView.Adapter<BabyAgeRangeAdapter.BabyAgeViewHolder> {

    private Context                   context;
    /**
     * Kept by reference and not copied, so flag changes made on click are seen by whoever passed
     * the list in.
     */
    private List<BabyAgeRange>      items;
    private OnItemClickListener       itemClickListener;

    public BabyAgeRangeAdapter(Context context, List<BabyAgeRange> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public BabyAgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.voice_main_baby_info_select_item, parent, false);
        return new BabyAgeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BabyAgeViewHolder holder, int position) {
        // Guards a null or empty list; getItemCount returns 0 in that case, so binding normally
        // never reaches here with no items.
        if (ListUtils.isEmpty(items)) {
            return;
        }
        final BabyAgeRange item = items.get(position);
        if (item != null) {
            holder.ageRangeView.setText(item.getTitle());
            // Both the row and the icon get setSelected so state-based drawables follow the flag,
            // and the icon text switches between two icon-font glyphs. Both branches set every
            // value, so a recycled holder never keeps the previous row's state.
            if (item.isSelected()) {
                holder.itemView.setSelected(true);
                holder.checkStatusView.setSelected(true);
                holder.checkStatusView.setText(context.getString(R.string.ic_check_circle_o));
            } else {
                holder.itemView.setSelected(false);
                holder.checkStatusView.setSelected(false);
                holder.checkStatusView.setText(context.getString(R.string.ic_unselected_check_box));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Example: with A, B, C and B selected, clicking C clears A and B, sets C,
                    // refreshes and reports C. Clicking B instead clears A, reaches B, finds it
                    // already selected and returns with no refresh and no callback. Items are
                    // matched with equals.
                    for (BabyAgeRange selectableItem : items) {
                        if (!selectableItem.equals(item)) {
                            selectableItem.setSelected(false);
                        } else if (item.isSelected()) { // 已经选中的直接过滤
                            // This early return must still close the instrumentation call opened
                            // on entry.
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        } else {
                            item.setSelected(true);
                        }
                    }
                    // A full refresh is used because the flags of any number of other rows may
                    // have changed.
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listenter) {
        this.itemClickListener = listenter;
    }

    public interface OnItemClickListener {
        void onItemClick(BabyAgeRange item);
    }

    public static class BabyAgeViewHolder extends RecyclerView.ViewHolder {

        public TextView                        ageRangeView;
        public IconFontTextView                checkStatusView;

        public BabyAgeViewHolder(View itemView) {
            super(itemView);
            ageRangeView = itemView.findViewById(R.id.baby_age_range);
            checkStatusView = itemView.findViewById(R.id.check_status_iftv);
        }
    }
}
