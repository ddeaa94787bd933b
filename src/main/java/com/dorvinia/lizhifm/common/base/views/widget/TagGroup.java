/*
 * Lays out TagView children in wrapping rows, using one spacing value between tags and between
 * rows, and keeps an optional tail tag as the last child. setTags and addTag fill the group, and
 * each added tag is reported to the change listener. A tap goes through onTagClicked, which
 * removes the tag when a change listener is set and then tells the click listener. onMeasure and
 * onLayout walk the children with the same wrapping rule, so they must stay in step.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.IconFonts;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap. A tap on a tag reports it to the OnTagClickListener; in a
 * group with an OnTagChangeListener a tap removes the tag and reports the deletion. An optional
 * tail tag (such as "+") always stays last.
 */
public class TagGroup extends ViewGroup {

    /**
     * Used both as the horizontal gap between tags and as the vertical gap between rows.
     */
    private final int mSpacing;
    private final int mPaddingH;
    private final int mPaddingV;
    /**
     * Kept apart from the ordinary tags: getTags skips it, a tap never removes it, and setTags
     * re-adds it last.
     */
    private TagView mTailTag;
    private OnTagClickListener mOnTagClickListener;
    private OnTagChangeListener mOnTagChangeListener;
    private OnTagGroupOnMeasureHeight mOnMeasureHeight;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mSpacing = (int) (8 * density);
        mPaddingH = (int) (12 * density);
        mPaddingV = (int) (4 * density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        mOnTagChangeListener = listener;
    }

    public void setOnTagGroupOnMeasureHeight(OnTagGroupOnMeasureHeight listener) {
        mOnMeasureHeight = listener;
    }

    public void setTags(List<String> tags) {
        // A null list clears the group.
        setTags(tags == null ? new String[0] : tags.toArray(new String[0]));
    }

    public void setTags(String... tags) {
        // removeAllViews also detaches the tail tag, so each addTag below appends at the end and
        // the tail is re-added after them. Every tag fires onAppend when a change listener is set.
        removeAllViews();
        for (String tag : tags) {
            addTag(tag);
        }
        if (mTailTag != null) {
            addView(mTailTag);
        }
    }

    /** The tags' texts, without the tail tag. */
    public String[] getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mTailTag) {
                tags.add(((TagView) getChildAt(i)).getText().toString());
            }
        }
        return tags.toArray(new String[0]);
    }

    public TagView getTagAt(int index) {
        // The index counts the tail tag too, which is the last child when one is set.
        return (TagView) getChildAt(index);
    }

    public void addTag(String tag) {
        addTag(tag, true);
    }

    public void addTag(String tag, boolean clickable) {
        addTag(tag, null, 0, clickable);
    }

    /** Adds a tag with its own background and text colour (a colour resource). */
    public void addTag(String tag, Drawable background, int textColorRes, boolean clickable) {
        TagView view = new TagView(getContext(), tag, false, clickable);
        if (background != null) {
            view.setBackground(background);
        }
        if (textColorRes != 0) {
            view.setTextColor(getResources().getColor(textColorRes));
        }
        // Inserts before the tail tag while it is in this group: with children [a, b, +] the index
        // is 2, giving [a, b, new, +]. Otherwise the tag goes last.
        int index = mTailTag != null && mTailTag.getParent() == this ? indexOfChild(mTailTag) : getChildCount();
        addView(view, index);
        if (mOnTagChangeListener != null) {
            mOnTagChangeListener.onAppend(this, tag);
        }
    }

    /** Sets the tag kept last: its text, whether that is an icon glyph, and whether it stands out. */
    public void setTailTag(String text, boolean iconFont, boolean highlight) {
        if (mTailTag != null) {
            removeView(mTailTag);
        }
        // The tail tag is always clickable, is added at the end and does not fire onAppend.
        mTailTag = new TagView(getContext(), text, iconFont, true);
        if (highlight) {
            mTailTag.setTextColor(Color.parseColor("#FE5353"));
        }
        addView(mTailTag);
    }

    public void setAppendTag(String text, boolean iconFont, boolean highlight) {
        setTailTag(text, iconFont, highlight);
    }

    private void onTagClicked(TagView tag) {
        String text = tag.getText().toString();
        // The tail tag is never deleted. A normal tag is removed before onDelete, and the click
        // listener below is told in either case, after any removal.
        if (tag != mTailTag && mOnTagChangeListener != null) {
            removeView(tag);
            mOnTagChangeListener.onDelete(this, text);
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each tag may be as wide as the whole group, with padding not subtracted, and as tall
            // as it needs.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Wraps only when the row already holds a tag, so a tag wider than the row sits alone
            // on its own row instead of leaving an empty row above it.
            if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            // With width 300, no padding, spacing 8 and three tags 100 wide and 30 high, x goes 0,
            // 108, 216. The third tag would end at 316, past 300, so it wraps to y 38, and the
            // height comes to 38 + 30 = 68.
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize respects an exact or capped parent height, while the listener below gets the
        // full content height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        if (mOnMeasureHeight != null) {
            // Called on every measure pass, which can run several times for one layout.
            mOnMeasureHeight.OnMeasureHeight(height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is the width set in onMeasure, so rows break at the same tags as measured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /** One tag: rounded, bordered text. */
    public class TagView extends TextView {

        /**
         * Non-static, so it uses the group's padding values and reports taps to the group's
         * onTagClicked. A tag made with clickable false gets no click listener.
         */
        public TagView(Context context, String text, boolean iconFont, boolean clickable) {
            super(context);
            setText(text);
            setGravity(Gravity.CENTER);
            setSingleLine();
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setTextColor(Color.parseColor("#66625B"));
            setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV);
            GradientDrawable background = new GradientDrawable();
            // A radius of 100 px fully rounds the ends of any tag up to 200 px high.
            background.setCornerRadius(100);
            background.setStroke(1, Color.parseColor("#D5D1CC"));
            setBackground(background);
            if (iconFont) {
                setTypeface(IconFonts.getPrimaryIconTypeface());
            }
            setClickable(clickable);
            if (clickable) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTagClicked(TagView.this);
                    }
                });
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * onAppend fires for each tag added through addTag, including those added by setTags; onDelete
     * fires only when a tap removes a tag.
     */
    public interface OnTagChangeListener {
        void onAppend(TagGroup tagGroup, String tag);

        void onDelete(TagGroup tagGroup, String tag);
    }

    public interface OnTagGroupOnMeasureHeight {
        void OnMeasureHeight(int viewHeight);
    }
}
