/*
 * Keeps an icon-font sex mark as child 0 of a horizontal, vertically centred row and appends one
 * plain TextView per tag after it. The mark is created once in the constructor, and later calls
 * only change its glyph and colour.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyTag;

import java.util.List;

/**
 * A podcaster's row of tags: the sex mark (gender 1 is female) followed by one chip per tag.
 */
public class JockeyTagView extends LinearLayout {

    private final IconFontTextView sexView;

    public JockeyTagView(Context context) {
        this(context, null);
    }

    public JockeyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        sexView = new IconFontTextView(context);
        addView(sexView);
    }

    public void setSex(int gender) {
        // Any gender other than 1, including 0 or an unknown value, gets the male glyph and
        // colour.
        boolean female = gender == 1;
        sexView.setText(female ? R.string.ic_female : R.string.ic_male);
        sexView.setTextColor(female ? Color.parseColor("#FF6B9D") : Color.parseColor("#3B82F6"));
    }

    /**
     * labels must not be null. Existing chips are cleared first, so repeated calls replace the
     * chips instead of stacking them.
     */
    public void setLabels(List<JockeyTag> labels) {
        clearTags();
        for (JockeyTag label : labels) {
            addTag(label.getName());
        }
    }

    public void addTag(String tag) {
        TextView tagView = new TextView(getContext());
        // 4dp in pixels, for example 12px at density 3.0. It is applied to the left and right
        // only.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        tagView.setPadding(padding, 0, padding, 0);
        tagView.setTextColor(Color.parseColor("#666666"));
        tagView.setText(tag);
        addView(tagView);
    }

    /** Removes the tag chips; the sex mark stays. */
    public void clearTags() {
        // Starts at index 1 to keep the sex mark. When the mark is the only child the count is 0
        // and nothing is removed.
        removeViews(1, getChildCount() - 1);
    }
}
