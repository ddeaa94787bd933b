/*
 * Shows a live room as a search card, filling the inherited title, subtitle, action label and
 * cover from a LiveCard. bindSearchResult tags the view with the SearchResultLive and then hands
 * its LiveCard to bindLiveCard. bindLiveCard stores the card, position and listener that the
 * view's own click handler later reads. If a caller uses bindLiveCard directly, the tag is not
 * changed, so a click reports whatever tag the view already had.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchCardItemView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultLive;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Search result row for a live room: cover, name, host and listener count. A click passes the view's
 * tag (the SearchResultLive when bound through bindSearchResult) and the bound position on.
 */
public class SearchResultLiveItemView extends SearchCardItemView implements View.OnClickListener {

    /**
     * The last bound card, kept for getLiveCard; it stays at its old value when a bind returns
     * early.
     */
    private LiveCard liveCard;
    private int position;
    private MultipleSearchAdapter.OnSearchItemClickListener listener;

    public SearchResultLiveItemView(Context context) {
        this(context, null);
    }

    public SearchResultLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener for its whole life, and what a click reports depends
        // only on the fields set by the latest bind.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The view passes its tag, not liveCard, so the listener receives the SearchResultLive
            // object that bindSearchResult set.
            listener.onItemClick(getTag(), position);
        }
    }

    public LiveCard getLiveCard() {
        return liveCard;
    }

    public void bindSearchResult(SearchResultLive searchResultLive, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        // A result with no live card is skipped entirely, with no tag change, so the view keeps
        // its previous content.
        if (searchResultLive == null || searchResultLive.live == null) {
            return;
        }
        setTag(searchResultLive);
        bindLiveCard(searchResultLive.live, position, listener);
    }

    public void bindLiveCard(LiveCard liveCard, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        if (liveCard == null) {
            return;
        }
        this.liveCard = liveCard;
        this.position = position;
        this.listener = listener;
        title.setText(StringUtils2.emptyIfNull(liveCard.name));
        // The subtitle is the host name, two spaces, then the formatted listener count put into
        // the search_card_listeners string.
        subtitle.setText(StringUtils2.emptyIfNull(liveCard.jockey) + "  "
                + getResources().getString(R.string.search_card_listeners, NumberFormatUtil.formatCount(liveCard.totalListeners)));
        action.setText(R.string.search_living_tag);
        action.setVisibility(VISIBLE);
        LZImageLoader.getInstance().displayImage(liveCard.image, cover);
    }
}
