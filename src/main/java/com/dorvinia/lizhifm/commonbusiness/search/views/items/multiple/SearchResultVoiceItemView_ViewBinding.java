/*
 * Connects each bound field of SearchResultVoiceItemView to its child view, looked up by id in the
 * given source view, and later drops those links. The constructor fills all twelve fields at once,
 * and any id that is absent or holds a view of another class makes findRequiredViewAsType throw,
 * naming the field. unbind nulls the same fields and its own target reference, so it may run only
 * once per binding.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagEmojiTitleView;

public class SearchResultVoiceItemView_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind relies on this to refuse a second call.
     */
    private SearchResultVoiceItemView target;

    /**
     * Must run on the UI thread after the target's layout is inflated into source, since every
     * lookup is required.
     */
    @UiThread
    public SearchResultVoiceItemView_ViewBinding(SearchResultVoiceItemView target, View source) {
        this.target = target;

        target.voiceListItemImgCover = Utils.findRequiredViewAsType(source, R.id.voice_list_item_img_cover, "field 'voiceListItemImgCover'", RoundedImageView.class);
        target.voiceItemTextName = Utils.findRequiredViewAsType(source, R.id.voice_item_text_name, "field 'voiceItemTextName'", VoiceTagEmojiTitleView.class);
        target.mWavebandTv = Utils.findRequiredViewAsType(source, R.id.tv_waveband, "field 'mWavebandTv'", TextView.class);
        target.voiceItemName = Utils.findRequiredViewAsType(source, R.id.voice_item_name, "field 'voiceItemName'", EmojiTextView.class);
        target.iconFontTextView2 = Utils.findRequiredViewAsType(source, R.id.iconFontTextView2, "field 'iconFontTextView2'", IconFontTextView.class);
        target.voiceItemPlayCountTxt = Utils.findRequiredViewAsType(source, R.id.voice_item_play_count_txt, "field 'voiceItemPlayCountTxt'", TextView.class);
        target.iconFontTextView3 = Utils.findRequiredViewAsType(source, R.id.iconFontTextView3, "field 'iconFontTextView3'", IconFontTextView.class);
        target.voiceItemDurationTxt = Utils.findRequiredViewAsType(source, R.id.voice_item_duration_txt, "field 'voiceItemDurationTxt'", TextView.class);
        target.iconFontTextView4 = Utils.findRequiredViewAsType(source, R.id.iconFontTextView4, "field 'iconFontTextView4'", IconFontTextView.class);
        target.voiceItemCommentsTxt = Utils.findRequiredViewAsType(source, R.id.voice_item_comments_txt, "field 'voiceItemCommentsTxt'", TextView.class);
        target.resultVoiceWrap = Utils.findRequiredViewAsType(source, R.id.result_voice_wrap, "field 'resultVoiceWrap'", ConstraintLayout.class);
        target.mTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mTagView'", VoiceMainCardTagView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared before the views are nulled, so a
        // repeated call fails at the check instead of clearing twice.
        SearchResultVoiceItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these references stops the target from holding its child views after unbinding;
        // this binding object cannot fill them again.
        target.voiceListItemImgCover = null;
        target.voiceItemTextName = null;
        target.mWavebandTv = null;
        target.voiceItemName = null;
        target.iconFontTextView2 = null;
        target.voiceItemPlayCountTxt = null;
        target.iconFontTextView3 = null;
        target.voiceItemDurationTxt = null;
        target.iconFontTextView4 = null;
        target.voiceItemCommentsTxt = null;
        target.resultVoiceWrap = null;
        target.mTagView = null;
    }
}
