package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

/**
 * The corner tag of a voice card: shows one tag's text, and hides itself when there is none.
 */
public class VoiceMainCardTagView extends TextView {

    public VoiceMainCardTagView(Context context) {
        this(context, null);
    }

    public VoiceMainCardTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceMainCardTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
    }

    /** The card's left-top type tag. */
    public void setData(String leftTopTypeTag) {
        setText(leftTopTypeTag);
        setVisibility(StringUtils2.isBlankOrNull(leftTopTypeTag) ? View.GONE : View.VISIBLE);
    }

    /** The first of the tags. */
    public void setData(List<VoiceOperateTag> tags) {
        setData(tags == null || tags.isEmpty() || tags.get(0) == null ? null : tags.get(0).tagText);
    }

    /** The first operate tag whose type is not filterTagType (that type is shown in the title). */
    public void setData(List<VoiceOperateTag> operateTags, int filterTagType) {
        VoiceOperateTag tag = VoiceOperateTag.filterTag(operateTags, filterTagType);
        setData(tag == null ? null : tag.tagText);
    }

    public void setData(Voice voice, int filterTagType) {
        setData(voice == null ? null : voice.voiceOperateTags, filterTagType);
    }
}
