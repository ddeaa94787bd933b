/*
 * Shows text tags in a flow layout and keeps the list tagNames in step with the child TextViews.
 * addTag builds one styled TextView per distinct tag string. updateTags reconciles a new list with
 * the existing children: it rewrites child text in place and then either adds the extra tags or
 * removes the leftover views. A click on a tag may select it, depending on setClickOrSelect, and
 * then reports the tag's index and text to the registered listener.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;

import java.util.ArrayList;
import java.util.List;

public class CardTagsItem extends LzFlowLayout {
    /**
     * Tag texts in the order they were added. Used for the duplicate check in addTag and for the
     * index reported on click.
     */
    private List<String> tagNames = new ArrayList<>();
    private boolean clickable = true;
    /**
     * Set by updateTags: true when the new list is longer than the current children (tags get
     * added), false otherwise (children get removed).
     */
    boolean removeMode = true;
    /**
     * Views gathered during a shrinking pass and removed only after the loop, so child indices do
     * not shift while updateTags is still walking them.
     */
    List<TextView> viewsToRemove = new ArrayList<>();
    private OnclickListenter clickListener;

    public interface OnclickListenter {
        void onClickListenter(int pos, String str);
    }

    public void setOnclickListenter(OnclickListenter clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Any other value turns selection back on; selection is on by default.
     */
    public void setClickOrSelect(int key) {
        // 65537: clicking a tag does not select it
        clickable = key != 65537;
    }

    public CardTagsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardTagsItem(Context context) {
        super(context, null);
    }

    /**
     * A tag already in tagNames is ignored, so calling addTag("news") twice creates only one view.
     */
    public void addTag(String tag) {
        if (tagNames == null) {
            tagNames = new ArrayList<>();
        }
        if (!tagNames.contains(tag)) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            TextView view = (TextView) layoutInflater.inflate(R.layout.textview_record_template_tag, null);
            view.setText(tag);

            int textPaddingH = DensityUtils2.dpToPx(getContext(), 16);
            int textPaddingV = DensityUtils2.dpToPx(getContext(), 8);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each tag gets a 16dp left margin and an 8dp bottom margin, with 16dp horizontal and
            // 8dp vertical padding inside.
            lp.setMargins(DensityUtils2.dpToPx(16), 0, 0, DensityUtils2.dpToPx(getContext(), 8));

            view.setIncludeFontPadding(false);
            view.setLayoutParams(lp);
            view.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);

            addTagView(view, tag);
        }
    }

    /**
     * Unlike addTag, this does no duplicate check. The index sent to the listener is looked up
     * when the click happens, so it reflects any removals made since the tag was added.
     */
    public void addTagView(final TextView view, final String tag) {
        if (view != null) {
            addView(view);
            tagNames.add(tag);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        selectTag(view.getText().toString());
                    }
                    if (clickListener != null) {
                        clickListener.onClickListenter(tagNames.indexOf(tag), tag);
                    }
                }
            });
        }
    }

    /**
     * A null list resets the layout. For example, with 3 children and a list of 5, children 0–2
     * get new text and list items 3–4 go through addTag. With 4 children and a list of 2, children
     * 0–1 get new text and children 2–3 are removed.
     */
    public void updateTags(List<String> tagList) {
        if (tagList == null) {
            reset();
        } else {
            int max, min;
            if (tagList.size() > getChildCount()) {
                min = getChildCount();
                max = tagList.size();
                removeMode = true;
            } else {
                max = getChildCount();
                min = tagList.size();
                removeMode = false;
            }
            LogUtils.debug("tagList.size = %d", tagList.size());
            LogUtils.debug("getChildCount = %d", getChildCount());

            for (int i = 0; i < max; i++) {
                if (i < min) {
                    // Overwriting a child's text here does not change tagNames.
                    LogUtils.debug("for i = %d  < min = %d  tagname = %s", i, min, tagList.get(i));
                    ((TextView) getChildAt(i)).setText(tagList.get(i));
                } else {
                    if (!removeMode) {
                        TextView child = (TextView) getChildAt(i);
                        if (child != null) {
                            LogUtils.debug("for removeView max > i >= min : max = %d ,min = %d ,i = %d ,textName = %s", min, max, i, child.getText());
                            viewsToRemove.add(child);
                        }
                    } else {
                        LogUtils.debug("for addTag max > i >= min : max = %d ,min = %d ,i = %d ,tagName = %s", min, max, i, tagList.get(i));
                        String tagname = tagList.get(i);
                        addTag(tagname);
                    }
                }
            }
            // Each removed view's text is also dropped from tagNames, so the duplicate check no
            // longer blocks that tag.
            for (TextView textView : viewsToRemove) {
                removeView(textView);
                tagNames.remove(textView.getText().toString());
            }
        }
    }

    /**
     * Unlike updateTags, a null list here leaves the current tags untouched. Tags with null or
     * empty names are skipped before the update.
     */
    public void setTextList(List<PodcastTag> tagList) {
        if (tagList == null) {
            return;
        }
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            if (!TextUtils.isEmpty(tagList.get(i).name)) {
                temp.add(tagList.get(i).name);
                LogUtils.debug("tagList.add %s", tagList.get(i).name);
            }
        }
        updateTags(temp);
    }

    /**
     * Selection is matched by text: every child whose text equals tagName is selected, and all
     * others are deselected. Each child is cast to TextView.
     */
    public void selectTag(String tagName) {
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                TextView textView = (TextView) getChildAt(i);
                if (textView.getText().toString().equals(tagName)) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
        }
    }
}
