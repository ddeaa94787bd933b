/*
 * Shows the exactly hit user in the card layout. The SearchHitResultUser is kept as the view's
 * tag, and row and button clicks send that tag to onItemClick and onHitItemPlayerButtonClick.
 * bindSearchResult picks the button's label and visibility from the hit's liveId and voiceId, so
 * the button differs from row to row.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchCardItemView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultUser;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * The exactly hit user at the top of the combined results. The row opens the user (or the live room
 * while live); the button plays the user's voice, or enters the live room while live.
 */
public class SearchHitResultUserItemView extends SearchCardItemView implements View.OnClickListener {

    private int position;
    private MultipleSearchAdapter.OnSearchItemClickListener listener;

    public SearchHitResultUserItemView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the live and playlist cards, no button text is set here; bindSearchResult chooses it
     * for each user.
     */
    public SearchHitResultUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // The button's own listener keeps its taps away from the row's onItemClick.
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHitItemPlayerButtonClick(getTag(), position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(getTag(), position);
        }
    }

    public void bindSearchResult(SearchHitResultUser hitUser, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        // Only a null hit is skipped; a hit whose user is missing still binds with blank texts.
        if (hitUser == null) {
            return;
        }
        setTag(hitUser);
        this.position = position;
        this.listener = listener;
        // These defaults apply when the nested user is missing: the title and subtitle become
        // empty and the image loader gets a null portrait.
        String name = "";
        String waveband = "";
        String portrait = null;
        if (hitUser.user != null && hitUser.user.user != null) {
            name = StringUtils2.emptyIfNull(hitUser.user.user.name);
            // The waveband value is wrapped in the R.string.waveband format, with null treated as
            // an empty string.
            waveband = getResources().getString(R.string.waveband, StringUtils2.emptyIfNull(hitUser.user.waveband));
            // Both portrait and its thumb must exist; otherwise portrait stays null.
            if (hitUser.user.user.portrait != null && hitUser.user.user.portrait.thumb != null) {
                portrait = hitUser.user.user.portrait.thumb.file;
            }
        }
        title.setText(name);
        subtitle.setText(waveband);
        // A live room takes precedence over a voice. For example, liveId 5 with voiceId 9 shows
        // the enter-live label, liveId 0 with voiceId 9 shows play, and both 0 hide the button.
        // Each branch sets visibility, so a reused view never keeps the previous user's button
        // state.
        if (hitUser.liveId > 0) {
            action.setText(R.string.search_card_enter_live);
            action.setVisibility(VISIBLE);
        } else if (hitUser.voiceId > 0) {
            action.setText(R.string.search_card_play);
            action.setVisibility(VISIBLE);
        } else {
            action.setVisibility(GONE);
        }
        LZImageLoader.getInstance().displayImage(portrait, cover);
    }
}
