/*
 * Shows the evaluation labels for a customer-service rating in a RecyclerView and tracks which
 * labels the user picked under the current satisfaction level. updateData swaps in the labels and
 * the level. Tapping a label toggles its selected flag and files it into the group for that level,
 * while the other groups are deselected and emptied. getEvaluation then reads the current level's
 * group and returns its still-selected label texts, with the level mapped to 1, 2 or 3.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.EvaluateOption;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.EvaluateResult;
import com.dorvinia.lizhifm.messagecenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客服评价选项适配器
 */
public class OnlineServiceEvaluateAdapter extends RecyclerView.Adapter {

    private List<EvaluateOption> items = new ArrayList<>();
    /**
     * Per-level buckets of tapped labels, keyed by the same three strings levelToIndex knows; the
     * constructor creates all three, so the get() in assignToGroup finds a list for each of them.
     */
    private HashMap<String, List<EvaluateOption>> evaluationGroups = new HashMap<>();

    /**
     * Level that taps are filed under; it stays "good" until updateData passes another one.
     */
    private String selectedLevel = "good";

    private Context context;

    public OnlineServiceEvaluateAdapter(List<EvaluateOption> items, Context context) {
        this.context = context;
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list don't show here.
        this.items.addAll(items);
        evaluationGroups.put("good", new ArrayList<EvaluateOption>());
        evaluationGroups.put("medium", new ArrayList<EvaluateOption>());
        evaluationGroups.put("bad", new ArrayList<EvaluateOption>());
    }

    /**
     * Groups are not touched here: labels picked under an earlier level stay in their group until
     * the next tap clears it.
     */
    public void updateData(String selectedLevel, List<EvaluateOption> items) {
        if (this.items != null) {
            this.selectedLevel = selectedLevel;
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((EvaluateViewHolder) holder, position);
    }

    public EvaluateViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_online_service_evaluate_item,
                parent, false);
        return new EvaluateViewHolder(view);
    }

    public void bindItemView(EvaluateViewHolder holder, final int position) {
        final EvaluateOption item = items.get(position);
        String data = item.getText();
        // Both branches set both text color and background, so a recycled holder never keeps the
        // style of the row it showed before.
        if (item.isSelected()) {
            holder.label.setTextColor(getColor3(R.color.color_fe5353));
            holder.label.setBackgroundResource(R.drawable.shape_online_service_evaluate_lable_bg);
        } else {
            holder.label.setTextColor(getColor3(R.color.black_70));
            holder.label.setBackgroundResource(R.drawable.shape_corner_45dp_19000000_bg);
        }

        holder.label.setText(data);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles and redraws just this row; even on deselect the item still goes to
                // assignToGroup and stays in the group, and getEvaluation skips it by checking
                // isSelected.
                if (item.isSelected()) {
                    item.setSelected(false);
                    notifyItemChanged(position);//更新这个item的UI
                } else {
                    item.setSelected(true);
                    notifyItemChanged(position);
                }
                assignToGroup(selectedLevel, item);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 归类到不同的评价中
     */
    public void assignToGroup(String selectedLevel, EvaluateOption item) {
        // Keeps only one level's group filled: the current level's group gains the item once
        // (contains goes by equals), while every other group has its items deselected and is
        // emptied. E.g. labels tapped under "good", then updateData("bad", ...) and one tap: the
        // good group is cleared and the bad group holds the tapped label.
        for (String level : evaluationGroups.keySet()) {
            List<EvaluateOption> evaluationItemForItsLevel = evaluationGroups.get(level);
            if (level.equals(selectedLevel)) {
                if (!evaluationItemForItsLevel.contains(item)) {
                    evaluationItemForItsLevel.add(item);
                }
            } else {
                for (EvaluateOption evaluationItem : evaluationItemForItsLevel) {
                    evaluationItem.setSelected(false);
                }
                evaluationItemForItsLevel.clear();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class EvaluateViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public EvaluateResult getEvaluation() {
        String evaluationLevel = "good";
        List<EvaluateOption> evaluationItemForItsLevel = new ArrayList<>();
        List<String> evaluationStrings = new ArrayList<>();
        // This takes the group of the level most recently set by updateData. If that level has
        // no group, the level stays "good" and no labels are collected.
        for (String level : evaluationGroups.keySet()) {
            if (level.equals(selectedLevel) && evaluationGroups.get(level) != null) {
                evaluationItemForItsLevel = evaluationGroups.get(level);
                evaluationLevel = level;
                break;
            }
        }

        // Only labels still flagged selected count, since a label tapped off remains in the group.
        for (EvaluateOption item : evaluationItemForItsLevel) {
            if (item.isSelected()) {
                evaluationStrings.add(item.getText());
            }
        }

        EvaluateResult evaluation = new EvaluateResult(levelToIndex(evaluationLevel), evaluationStrings);
        return evaluation;
    }

    /**
     * 满意度　string-->　int
     */
    private int levelToIndex(String level) {
        // Maps "good", "medium" and "bad" to 1, 2 and 3; any other string falls back to 1.
        int index = 1;
        switch (level) {
            case "good":
                index = 1;
                break;
            case "medium":
                index = 2;
                break;
            case "bad":
                index = 3;
                break;
            default:
                index = 1;
        }

        return index;
    }

    private int getColor3(@ColorRes int resId) {
        return context.getResources().getColor(resId);
    }
}
