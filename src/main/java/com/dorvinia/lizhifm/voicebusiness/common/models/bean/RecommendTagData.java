package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import android.content.Context;

import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 推荐: the fixed recommend tag at the head of the user's interest tags (always shown, never
 * removable), labelled with the recommend tag text.
 */
public class RecommendTagData extends InterestingTagData {

    public RecommendTagData(Context context) {
        setText(context.getString(R.string.podcast_tag_recommend));
        setState(STATE_FIX);
    }
}
