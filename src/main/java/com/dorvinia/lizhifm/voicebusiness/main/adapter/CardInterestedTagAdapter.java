/*
 * Shows interest labels as chip-style TextViews built in code and lets the user toggle any number
 * of them. A click flips the label's own isSelected flag, restyles only that chip, and adds the
 * label to or removes it from selectedLabels, which callers read through getSelectedLabels. After
 * each toggle the listener gets the bound position, the new state and the label.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片中的兴趣标签
 */
public class CardInterestedTagAdapter extends RecyclerView.Adapter<CardInterestedTagAdapter.TagViewHolder> {

    private Context                   context;
    // 选中的标签
    private List<LabelClass>          selectedLabels = new ArrayList<>();
    private List<LabelClass>          labels;
    private OnItemClickListener       itemClickListener;

    public CardInterestedTagAdapter(Context context, List<LabelClass> labels) {
        this.context = context;
        this.labels = labels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns the live list and not a copy, so later clicks keep changing what the caller holds.
     * The list is filled only by clicks; a label whose flag is already set when it is bound is not
     * added to it.
     */
    public List<LabelClass> getSelectedLabels() {
        return selectedLabels;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tagView =  createTagView();
        return new TagViewHolder(tagView);
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, final int position) {
        // getItemCount returns 0 for a null list, so this lookup only runs when labels exist.
        final LabelClass label = labels.get(position);
        holder.bindLabel(label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Example: an unselected label clicked once becomes selected and is appended;
                // clicked again it becomes unselected and is removed by equals. No notify call is
                // made because updateSelectedStyle redraws this chip directly.
                label.isSelected = !label.isSelected;
                holder.updateSelectedStyle(label);
                if (label.isSelected) {
                    selectedLabels.add(label);
                } else {
                    selectedLabels.remove(label);
                }
                if (itemClickListener != null) {
                    // The position passed is the one captured when this row was last bound.
                    itemClickListener.onItemClick(position, label.isSelected, label);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    /**
     * Builds each chip with 4dp side margins, 8dp top and bottom margins, 8dp vertical and 12dp
     * horizontal padding, and 14sp single-line text. Its starting background and text colour match
     * the unselected style in updateSelectedStyle.
     */
    private TextView createTagView() {
        TextView tagView =  new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtils.dpToPx(4.0f);
        layoutParams.leftMargin = ScreenUtils.dpToPx(4.0f);
        layoutParams.topMargin = ScreenUtils.dpToPx(8.0f);
        layoutParams.bottomMargin = ScreenUtils.dpToPx(8.0f);
        tagView.setLayoutParams(layoutParams);
        tagView.setBackgroundResource(R.drawable.bg_voice_18dp_stroke_4c979797);
        int verticalPadding = ScreenUtils.dpToPx(8.0f);
        int HorizontalPadding = ScreenUtils.dpToPx(12.0f);
        tagView.setPadding(HorizontalPadding, verticalPadding, HorizontalPadding, verticalPadding);
        tagView.setTextColor(context.getResources().getColor(R.color.color_000000));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagView.setMaxLines(1);
        return tagView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean selected, LabelClass labelClass);
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {

        TextView                   tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView;
        }

        /**
         * Runs on every bind, so a recycled chip always takes the current label's text and style.
         */
        private void bindLabel(LabelClass lc) {
            tagView.setText(lc.name);
            updateSelectedStyle(lc);
        }

        /**
         * Selected chips get the fe5353 stroke background and text colour; unselected chips go
         * back to the 4c979797 stroke and black text.
         */
        private void updateSelectedStyle(LabelClass lc) {
            if (lc.isSelected) {
                tagView.setBackgroundResource(R.drawable.bg_voice_18dp_stroke_fe5353);
                tagView.setTextColor(tagView.getContext().getResources().getColor(R.color.color_fe5353));
            } else {
                tagView.setBackgroundResource(R.drawable.bg_voice_18dp_stroke_4c979797);
                tagView.setTextColor(tagView.getContext().getResources().getColor(R.color.color_000000));
            }
        }
    }
}
