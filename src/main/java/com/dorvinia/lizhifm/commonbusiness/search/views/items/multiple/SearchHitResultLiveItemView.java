/*
 * Shows the exactly hit live room from a SearchHitResultLive in the card layout, with the action
 * button fixed to the living label. bindSearchResult stores the hit, position and listener and
 * fills the texts and cover from its simpleLiveCard. Clicks forward the stored hit and position to
 * the listener's onItemClick, and getLive exposes the same object to other code.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchCardItemView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultLive;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/** The exactly hit live room at the top of the combined results; a click enters it. */
public class SearchHitResultLiveItemView extends SearchCardItemView implements View.OnClickListener {

    /**
     * Set only by bindSearchResult; getLive returns null until a hit with a card has been bound.
     */
    private SearchHitResultLive live;
    private int position;
    private MultipleSearchAdapter.OnSearchItemClickListener listener;

    public SearchHitResultLiveItemView(Context context) {
        this(context, null);
    }

    public SearchHitResultLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        action.setText(R.string.search_living_tag);
        action.setVisibility(VISIBLE);
        setOnClickListener(this);
    }

    /**
     * Only the listener is checked, so once a listener is bound the stored hit and position are
     * passed on as they stand.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(live, position);
        }
    }

    public SearchHitResultLive getLive() {
        return live;
    }

    public void bindSearchResult(SearchHitResultLive hitLive, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        // A hit without a simpleLiveCard is skipped entirely; the view keeps its earlier binding
        // instead of clearing it.
        if (hitLive == null || hitLive.simpleLiveCard == null) {
            return;
        }
        this.live = hitLive;
        this.position = position;
        this.listener = listener;
        title.setText(StringUtils2.emptyIfNull(hitLive.simpleLiveCard.name));
        // Built like SearchResultLiveListItem's subtitle, but from simpleLiveCard.jockeyName:
        // name, two spaces, formatted listener count.
        subtitle.setText(StringUtils2.emptyIfNull(hitLive.simpleLiveCard.jockeyName) + "  "
                + getResources().getString(R.string.search_card_listeners, NumberFormatUtil.formatCount(hitLive.simpleLiveCard.totalListeners)));
        LZImageLoader.getInstance().displayImage(hitLive.simpleLiveCard.image, cover);
    }
}
