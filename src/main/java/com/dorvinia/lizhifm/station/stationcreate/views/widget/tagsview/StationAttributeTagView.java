/*
 * Shows each string as a padded TextView in the flow layout and keeps selectedTags in step with
 * each view's selected state, which the color state list turns into the tag's look. Taps pass
 * through the cap and the lock flag and report each real change to the listener, while
 * setSelectedTags sets the state from outside without reporting it.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.widget.tagsview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.station.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The station attribute tags of the station property page: one toggle per tag, at most
 * maxSelectedNums selected at once, and no changes once the selection is locked.
 */
public class StationAttributeTagView extends LzFlowLayout {

    public interface OnAttributeTagChangeListener {
        void onTagChange(String text, boolean isSelected);
    }

    /**
     * Holds tags in the order they were selected, one entry per selected view, so text shared by
     * two views can appear twice.
     */
    private final List<String> selectedTags = new ArrayList<>();
    /**
     * The default means no limit, and lowering the cap later leaves tags that are already selected
     * as they are.
     */
    private int maxSelectedNums = Integer.MAX_VALUE;
    private boolean locked;
    private OnAttributeTagChangeListener onTagChangeListener;

    public StationAttributeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        selectedTags.clear();
        if (tags == null) {
            return;
        }
        // 8dp converted to pixels gives 16dp of padding left and right, 8dp top and bottom, and an
        // 8dp gap to the right of and below each tag.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (final String tag : tags) {
            final TextView tagText = new TextView(getContext());
            tagText.setText(tag);
            tagText.setPadding(padding * 2, padding, padding * 2, padding);
            tagText.setTextColor(getResources().getColorStateList(R.color.station_attribute_tag_text));
            tagText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tagText, tag);
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, padding, padding);
            addView(tagText, params);
        }
    }

    /**
     * Unselecting is always allowed, but selecting only while fewer than maxSelectedNums are
     * chosen: with a cap of 3 and 3 selected, a fourth tap does nothing and the listener is not
     * called.
     */
    private void toggle(TextView tagText, String tag) {
        if (locked) {
            return;
        }
        if (tagText.isSelected()) {
            tagText.setSelected(false);
            selectedTags.remove(tag);
        } else if (selectedTags.size() < maxSelectedNums) {
            tagText.setSelected(true);
            selectedTags.add(tag);
        } else {
            return;
        }
        if (onTagChangeListener != null) {
            onTagChangeListener.onTagChange(tag, tagText.isSelected());
        }
    }

    public void setMaxSelectedNums(int maxSelectedNums) {
        this.maxSelectedNums = maxSelectedNums;
    }

    public void setOnTagChangeListener(OnAttributeTagChangeListener listener) {
        this.onTagChangeListener = listener;
    }

    /** Selects the shown tags that are in the list; others are cleared. */
    public void setSelectedTags(List<String> tags) {
        selectedTags.clear();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tagText = (TextView) getChildAt(i);
            String tag = tagText.getText().toString();
            // The cap applies in child order, so with a cap of 2 and three matching tags only the
            // first two shown are selected; tags must not be null.
            boolean selected = tags.contains(tag) && selectedTags.size() < maxSelectedNums;
            tagText.setSelected(selected);
            if (selected) {
                selectedTags.add(tag);
            }
        }
    }

    public List<String> getSelectedTags() {
        // A copy, so callers cannot change the view's selection through it.
        return new ArrayList<>(selectedTags);
    }

    /** After this the selection can no longer be changed. */
    public void lockSelection() {
        // Nothing here clears locked, so tags set after this get enabled views whose taps are
        // still ignored.
        locked = true;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(false);
        }
    }
}
