/*
 * Shows a location-based live card by copying it into the live media card form its parent view
 * renders, then tagging it with the card's location text. Clicks and exposures are reported with
 * the stored position and live id. setCobubInfo supplies the tag and source for those reports, and
 * both stay null until it is called.
 */
package com.dorvinia.lizhifm.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCardItem;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveMediaCard;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveMediaCardItem;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.model.LbsLiveCard;

public class LbsLiveListItem extends LiveMediaCardItem implements LiveCardItem.LiveCardItemListener, LbsContainerView.ILbsContainerItemView<LbsLiveCard> {

    @BindView(R.id.live_media_card_cover)
    ImageView mCoverImage;
    @BindView(R.id.live_media_card_ad_tag)
    TextView mTagTv;
    private LbsLiveCard lbsCard;
    private int width;
    private LiveMediaCard liveMediaCard;
    private String cobubTag;
    private String cobubSource;
    private int position;//主要用于上报
    private long dataId;

    public LbsLiveListItem(Context context) {
        this(context, null);
    }

    public LbsLiveListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
    }

    /**
     * Changes the existing layout params in place, so the view must already have them. Height is
     * always reset to wrap_content.
     */
    public void setWidth(int width) {
        this.width = width;
        getLayoutParams().width = width;
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setData(int position, LbsLiveCard lbsLiveCard) {
        // A null card or a card without a live leaves the view showing whatever it was last bound
        // to.
        if (lbsLiveCard == null || lbsLiveCard.live == null) {
            return;
        }
        this.position = position;
        dataId = lbsLiveCard.live.id;
        lbsCard = lbsLiveCard;
        // Passing this as the listener is what routes clicks to onItemClicked below.
        setData(toLiveMediaCard(lbsCard),this);
        mTagTv.setVisibility(VISIBLE);
        // The location tag is kept to a single line at most 4 ems wide.
        mTagTv.setMaxEms(4);
        mTagTv.setMaxLines(1);
        mTagTv.setBackgroundColor(getResources().getColor(R.color.color_10bfaf));
        mTagTv.setText(lbsLiveCard.location);
    }

    @Override
    public void renderSyncView() {
        super.renderSyncView();
    }

    /**
     * One LiveMediaCard is kept per view and overwritten on each bind, so the same object is
     * handed to the parent every time. liveId comes from live.id, which setData has already
     * checked is non-null.
     */
    private LiveMediaCard toLiveMediaCard(LbsLiveCard lbsCard) {
        if (liveMediaCard == null) {
            liveMediaCard = new LiveMediaCard();
        }
        liveMediaCard.badgeText = lbsCard.badgeText;
        liveMediaCard.live = lbsCard.live;
        liveMediaCard.reportData = lbsCard.reportData;
        liveMediaCard.type = lbsCard.type;
        liveMediaCard.liveId = lbsCard.live.id;
        return liveMediaCard;
    }

    @Override
    protected boolean isUseSyncCache(LiveCard model) {
        return false;
    }

    @Override
    public void setCobubInfo(String cobubTag, String cobubSource) {
        this.cobubTag = cobubTag;
        this.cobubSource = cobubSource;
    }

    @Override
    public void onItemClicked(int position, LiveMediaCard model) {
        StatsReporter.reportPositionTitle(getContext(), "EVENT_LBS_MODULE_CLICK", this.position, cobubTag, cobubSource, dataId);
    }

    @Override
    public boolean reportData() {
        if (ScreenUtils.isViewMostlyVisible(this)) {
            StatsReporter.reportPositionTitleAlt(getContext(), "EVENT_LBS_MODULE_EXPOSURE", position, cobubTag, cobubSource, dataId);
            return true;
        }
        return false;
    }

    @Override
    public long getDataId() {
        return dataId;
    }
}
