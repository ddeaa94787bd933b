/*
 * Shows a LiveCard in the shared card layout with the action button fixed to the living label.
 * bindLiveCard stores the card, position and listener and fills title, subtitle and cover. A later
 * click reads those stored fields, so clicks do nothing until a card is bound.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * A live room card inserted among the tag search results; a click hands the live id and the bound
 * position to the OnLiveClickListener.
 */
public class SearchResultLiveListItem extends SearchCardItemView implements View.OnClickListener {

    /**
     * All three fields are written only by bindLiveCard and read only by onClick.
     */
    private LiveCard liveCard;
    private int position;
    private OnLiveClickListener listener;

    public interface OnLiveClickListener {
        void onClickListener(long liveId, long interactiveId, int pos);
    }

    public SearchResultLiveListItem(Context context) {
        this(context, null);
    }

    public SearchResultLiveListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button text and visibility are set once here rather than in bindLiveCard, so every
        // instance shows the living label.
        action.setText(R.string.search_living_tag);
        action.setVisibility(VISIBLE);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before the first bind, liveCard is null and the click is dropped; the same happens when
        // no listener was given.
        if (listener != null && liveCard != null) {
            // The card carries no interactive room, so its id is 0.
            listener.onClickListener(liveCard.id, 0, position);
        }
    }

    public void bindLiveCard(LiveCard liveCard, int position, OnLiveClickListener listener) {
        // A null card returns before anything is stored, so a reused view keeps the card,
        // position, listener and texts of its previous bind.
        if (liveCard == null) {
            return;
        }
        this.liveCard = liveCard;
        this.position = position;
        this.listener = listener;
        title.setText(StringUtils2.emptyIfNull(liveCard.name));
        // The subtitle is the jockey name, two spaces, then the listener-count string formatted
        // with NumberFormatUtil.formatCount; a null jockey yields just the two spaces before the
        // count text.
        subtitle.setText(StringUtils2.emptyIfNull(liveCard.jockey) + "  "
                + getResources().getString(R.string.search_card_listeners, NumberFormatUtil.formatCount(liveCard.totalListeners)));
        LZImageLoader.getInstance().displayImage(liveCard.image, cover);
    }
}
