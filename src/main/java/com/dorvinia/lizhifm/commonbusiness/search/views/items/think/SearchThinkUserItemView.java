/*
 * Shows a suggested user as a search card: the name as title, the waveband as subtitle, and the
 * portrait thumbnail as cover. A play action appears only when the suggestion has a voice, and its
 * listener receives the whole suggestion.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.think;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchCardItemView;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkUser;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * A suggested user: portrait, name and waveband; the play button plays the user's voice (the row click is the provider's).
 */
public class SearchThinkUserItemView extends SearchCardItemView {

    public interface OnVoiceItemClickListener {
        void onVoiceItemClick(SearchThinkUser item);
    }

    public SearchThinkUserItemView(Context context) {
        this(context, null);
    }

    public SearchThinkUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final SearchThinkUser item, final OnVoiceItemClickListener listener) {
        if (item == null) {
            return;
        }
        // The portrait stays null unless the user, portrait and thumb are all present, and
        // displayImage is then called with null.
        String portrait = null;
        // A missing user or inner user leaves the title and subtitle as a previous bind set them.
        if (item.user != null && item.user.user != null) {
            title.setText(StringUtils2.emptyIfNull(item.user.user.name));
            // The waveband, or an empty string when it is null, is formatted into the waveband
            // string.
            subtitle.setText(getResources().getString(R.string.waveband, StringUtils2.emptyIfNull(item.user.waveband)));
            if (item.user.user.portrait != null && item.user.user.portrait.thumb != null) {
                portrait = item.user.user.portrait.thumb.file;
            }
        }
        LZImageLoader.getInstance().displayImage(portrait, cover);
        action.setText(R.string.search_card_play);
        // The play button is hidden when voiceId is 0 or negative, but the listener below is still
        // attached.
        action.setVisibility(item.voiceId > 0 ? VISIBLE : GONE);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVoiceItemClick(item);
                }
            }
        });
    }
}
