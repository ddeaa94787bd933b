/*
 * Builds one TextView per tag in a horizontal LinearLayout inside the scroll view. The selection
 * is an index, selectPosition, that setTags, taps, selectTag and select all share. select marks
 * the matching child as selected, which the tag colour state list shows, and scrolls so that child
 * sits in the middle. A tap on the tag already selected does nothing.
 */
package com.dorvinia.lizhifm.template.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateTag;
import com.dorvinia.lizhifm.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The template square's horizontal tag bar: one text per tag, one of them selected. A tap selects
 * a tag and tells the listener; selectTag (mirroring a choice made elsewhere) does not.
 */
public class RecordTemplateTagView extends HorizontalScrollView {

    public interface OnSelectTagListener {
        void onSelect(TemplateTag tag, int position);
    }

    private final LinearLayout container;
    private final List<TemplateTag> tags = new ArrayList<>();
    /**
     * Index into both tags and container; setDefaultSelectPosition sets it before the tags exist,
     * and select sets it after that.
     */
    private int selectPosition;
    private OnSelectTagListener onSelectTagListener;

    public RecordTemplateTagView(Context context) {
        this(context, null);
    }

    public RecordTemplateTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSelectTagListener(OnSelectTagListener listener) {
        onSelectTagListener = listener;
    }

    /**
     * The position selected by the next setTags.
     */
    public void setDefaultSelectPosition(int position) {
        selectPosition = position;
    }

    public void setTags(List<TemplateTag> tagList) {
        tags.clear();
        // Children are rebuilt from scratch on every call, so a child's index is always its tag's
        // index.
        container.removeAllViews();
        if (tagList != null) {
            tags.addAll(tagList);
        }
        // 12dp converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            TextView tagText = new TextView(getContext());
            tagText.setText(tags.get(i).name);
            tagText.setGravity(Gravity.CENTER);
            tagText.setPadding(padding, 0, padding, 0);
            tagText.setTextColor(getResources().getColorStateList(R.color.record_template_tag_text));
            tagText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag that is already selected fires no callback.
                    if (position != selectPosition) {
                        select(position);
                        if (onSelectTagListener != null) {
                            onSelectTagListener.onSelect(tags.get(position), position);
                        }
                    }
                }
            });
            container.addView(tagText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // A default past the end falls back to 0; for example, default 5 with 3 tags selects the
        // first. With no tags this selects 0, which marks nothing and skips the scroll.
        select(selectPosition < tags.size() ? selectPosition : 0);
    }

    /**
     * Selects the first tag with this name, without calling the listener; an unknown name changes
     * nothing.
     */
    public void selectTag(String name) {
        for (int i = 0; i < tags.size(); i++) {
            // The null check means a null name matches no tag.
            if (name != null && name.equals(tags.get(i).name)) {
                select(i);
                return;
            }
        }
    }

    private void select(int position) {
        selectPosition = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
        }
        if (position < container.getChildCount()) {
            final View selected = container.getChildAt(position);
            // Posted so the scroll runs after layout, once the new children have their left
            // position and width.
            post(new Runnable() {
                @Override
                public void run() {
                    // Puts the child's center at the view's center, clamped at 0: a child at left
                    // 300 with width 100 in a 400-wide view gives 300 - (400 - 100) / 2 = 150.
                    smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
                }
            });
        }
    }
}
