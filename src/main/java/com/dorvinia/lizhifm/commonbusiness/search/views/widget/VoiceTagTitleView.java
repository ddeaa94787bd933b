package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

/**
 * A voice title led by its hand-set (ARTIFICIAL_TAG) operate tags, each in brackets and in the
 * tag colour; the other tag types are shown by {@link VoiceMainCardTagView}.
 */
public class VoiceTagTitleView extends TextView {

    private static final int TAG_COLOR = Color.parseColor("#fe5353");

    public VoiceTagTitleView(Context context) {
        this(context, null);
    }

    public VoiceTagTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceTagTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleWithTags(String title, List<VoiceOperateTag> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tags != null) {
            for (VoiceOperateTag tag : tags) {
                if (tag != null && tag.tagType == VoiceOperateTag.ARTIFICIAL_TAG) {
                    appendTag(builder, tag.tagText);
                }
            }
        }
        builder.append(title == null ? "" : title);
        setText(builder);
    }

    /** A card title led by its one title tag, as setTitleWithTags shows a hand-set tag; no tag, the title alone. */
    public void setTitleWithTag(String title, String titleTag) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendTag(builder, titleTag);
        builder.append(title == null ? "" : title);
        setText(builder);
    }

    private static void appendTag(SpannableStringBuilder builder, String tagText) {
        if (!StringUtils2.isBlankOrNull(tagText)) {
            int start = builder.length();
            builder.append('[').append(tagText).append(']');
            builder.setSpan(new ForegroundColorSpan(TAG_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(' ');
        }
    }
}
