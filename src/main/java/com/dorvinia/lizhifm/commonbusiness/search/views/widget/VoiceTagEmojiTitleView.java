package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The search results' voice title: a {@link VoiceTagTitleView} whose title may hold emoji
 * (shown as the platform draws them).
 */
public class VoiceTagEmojiTitleView extends VoiceTagTitleView {

    public VoiceTagEmojiTitleView(Context context) {
        super(context);
    }

    public VoiceTagEmojiTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceTagEmojiTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
