/*
 * Fills a GridLayout inside dialogView with one TextView per tag, and shows or hides the panel by
 * setting dialogView's visibility. The selection is kept as a tag name rather than an index, so it
 * survives setTags with a new list. refreshSelection marks every grid child whose tag has that
 * name.
 */
package com.dorvinia.lizhifm.template.common.views.widget.delegate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateTag;
import com.dorvinia.lizhifm.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "all tags" panel of the template square: an overlay view of the screen (dialogView) holding
 * a grid of every tag. A tapped tag becomes the selected one, the panel closes and the listener is
 * told; a tap on the dimmed area only closes it. selectTag mirrors a choice made in the tag bar.
 */
public class TemplateTagDialogDelegate {

    public interface OnDialogDisplayListener {
        void onTagSelected(TemplateTag tag);
    }

    private final Context context;
    private final View dialogView;
    private final GridLayout tagGrid;
    private final List<TemplateTag> tags = new ArrayList<>();
    /**
     * Null until setTags or selectTag sets it.
     */
    private String selectedName;
    private OnDialogDisplayListener onDialogDisplayListener;

    public TemplateTagDialogDelegate(Context context, View dialogView) {
        this.context = context;
        this.dialogView = dialogView;
        this.tagGrid = dialogView.findViewById(R.id.template_tag_grid);
        // A tap on the dimmed area closes the panel; tag views take their own clicks, so a tap on
        // a tag does not reach this listener.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnDialogDisplayListener(OnDialogDisplayListener listener) {
        onDialogDisplayListener = listener;
    }

    public void setTags(List<TemplateTag> tagList) {
        tags.clear();
        if (tagList != null) {
            tags.addAll(tagList);
        }
        // Falls back to the first tag only when no name was chosen before. An earlier choice is
        // kept even if the new list lacks it, and then no tag is marked.
        if (selectedName == null && !tags.isEmpty()) {
            selectedName = tags.get(0).name;
        }
        tagGrid.removeAllViews();
        for (final TemplateTag tag : tags) {
            TextView tagText = new TextView(context);
            tagText.setText(tag.name);
            tagText.setGravity(Gravity.CENTER);
            tagText.setTextColor(context.getResources().getColorStateList(R.color.record_template_tag_text));
            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is marked and closed before the listener runs, so the listener
                    // finds it already hidden.
                    selectTag(tag.name);
                    dismiss();
                    if (onDialogDisplayListener != null) {
                        onDialogDisplayListener.onTagSelected(tag);
                    }
                }
            });
            // Undefined row and column let the grid place tags in order; column weight 1 together
            // with width 0 splits each row's width evenly.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            // 40dp converted to pixels.
            params.height = (int) (40 * context.getResources().getDisplayMetrics().density);
            tagGrid.addView(tagText, params);
        }
        refreshSelection();
    }

    public void selectTag(String name) {
        selectedName = name;
        refreshSelection();
    }

    public void show() {
        dialogView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        dialogView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return dialogView.getVisibility() == View.VISIBLE;
    }

    private void refreshSelection() {
        for (int i = 0; i < tagGrid.getChildCount(); i++) {
            // Every child whose tag has the selected name is marked, so two tags with the same
            // name are both marked.
            tagGrid.getChildAt(i).setSelected(i < tags.size() && tags.get(i).name != null && tags.get(i).name.equals(selectedName));
        }
    }
}
