/*
 * A live card view that adds a badge label to what LiveCardItem already shows. It inflates its own
 * layout into itself, looks up the badge TextView in initView, and sets the badge's visibility
 * from liveMediaCard.badgeText in both displayLiveItemCofig and renderView.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class LiveMediaCardItem extends LiveCardItem {
    private TextView mBadgeText;


    public LiveMediaCardItem(Context context) {
        this(context, null);
    }

    public LiveMediaCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addLayout() {
        View.inflate(getContext(), R.layout.view_live_media_card_item, this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Looked up after super.initView. The overrides below dereference mBadgeText, so they
        // depend on initView having run first.
        mBadgeText = (TextView) findViewById(R.id.live_media_card_badge_text);
    }

    @Override
    protected void displayLiveItemCofig(LiveItemElementsConfig config) {
        super.displayLiveItemCofig(config);
        if (config != null) {
            // The badge shows only when the config allows it and the text is not blank. For
            // example, isShowBadge true with badgeText "  " still gives GONE.
            mBadgeText.setVisibility(config.isShowBadge() && !StringUtils2.isBlankOrNull(liveMediaCard.badgeText) ? VISIBLE : GONE);
        }
    }


    @Override
    protected void renderView() {
        super.renderView();
        if (null != liveMediaCard) {
            LogUtils.debug("renderView liveMediaCard.badgeText=%s", liveMediaCard.badgeText);
            // Unlike displayLiveItemCofig, this ignores the config and shows any non-blank badge.
            // Whichever of the two methods runs last decides the visibility.
            if (!StringUtils2.isBlankOrNull(liveMediaCard.badgeText)) {
                mBadgeText.setVisibility(VISIBLE);
                mBadgeText.setText(liveMediaCard.badgeText);
            } else {
                mBadgeText.setVisibility(GONE);
            }
        }
    }

}
