/*
 * Draws one post row: an inflated frame shows the author, time, pin and punch marks and the laud
 * and comment counts, and its container hosts the content view of a holder that the provider
 * supplies. The footer and station-info setters take effect only on the next setUpData, which
 * reads them while it fills the frame from a BasePostItem and keeps that item. Clicks on the row,
 * the author area, the laud area, the comment area and the more button all reach one handler. That
 * handler forwards the kept item to the listener and does nothing until both the listener and the
 * item are set.
 */
package com.dorvinia.lizhifm.station.detail.views.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.image.ImageLoaderHelper;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.provider.BaseItemViewHolder;
import com.dorvinia.lizhifm.station.detail.provider.PostFrameProvider;

/**
 * The common frame of a station post row: author, time, top mark and footer around the content
 * view that the provider builds. Clicks go to the provider's StationDetailItemListener.
 */
public class PostFrameItemView extends LinearLayout implements View.OnClickListener {

    ImageView avatar;
    TextView username;
    TextView ownerName;
    LinearLayout avatarOuterFrame;
    FrameLayout container;
    TextView createTime;
    TextView staionDetailItemPostFrameProgress;
    TextView staionDetailItemPostFrameLikeCount;
    TextView staionDetailItemPostFrameCommentCount;
    IconFontTextView staionDetailItemPostFrameLikeIcon;
    RelativeLayout staionDetailItemPostFrameAvatarContainer;
    LinearLayout staionDetailItemPostFrameLikeContainer;
    LinearLayout postIsTopContainer;
    LinearLayout stationCommentContainer;
    TextView punchDaysTextView;
    IconFontTextView stationDetailPostItemMore;
    View divider;
    FrameLayout commentAndLaudFr;

    public BaseItemViewHolder contentViewHolder;
    private PostFrameProvider.StationDetailItemListener listener;
    private BasePostItem item;
    private boolean allowAddPostCommentAndLaudList = true;
    private boolean showStationInfo = true;

    public PostFrameItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_station_post_frame_item, this);
        // Made in code by its provider: the row takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The listener registrations below dereference the view fields, so they must come after
        // inflation and binding.
        ButterKnife.bind(this);
        setOnClickListener(this);
        avatarOuterFrame.setOnClickListener(this);
        staionDetailItemPostFrameLikeContainer.setOnClickListener(this);
        stationCommentContainer.setOnClickListener(this);
        stationDetailPostItemMore.setOnClickListener(this);
    }

    public void setContentView(BaseItemViewHolder holder) {
        contentViewHolder = holder;
        // Clearing first keeps the container to a single content view when the row gets a new
        // holder.
        container.removeAllViews();
        container.addView(holder.itemView);
    }

    public void setStationDetailItemListener(PostFrameProvider.StationDetailItemListener listener) {
        this.listener = listener;
    }

    /** Simple mode shows the content without the author; the row's more button stays. */
    public void enableSimpleMode() {
        avatarOuterFrame.setVisibility(GONE);
    }

    public void disableSimpleMode() {
        avatarOuterFrame.setVisibility(VISIBLE);
    }

    public void hideFooter() {
        staionDetailItemPostFrameLikeContainer.setVisibility(GONE);
        stationCommentContainer.setVisibility(GONE);
    }

    public void setAllowAddPostCommentAndLaudList(boolean allow) {
        // This flag is read only in setUpData, so set it before binding data; a row that is
        // already filled keeps its old footer visibility.
        this.allowAddPostCommentAndLaudList = allow;
    }

    public void setShowStationInfo(boolean showStationInfo) {
        this.showStationInfo = showStationInfo;
    }

    public void setUpData(BasePostItem item) {
        this.item = item;
        // The name and the avatar both need the whole item.user.user chain; a missing link blanks
        // the name and skips the image load.
        username.setText(item.user != null && item.user.user != null ? item.user.user.name : "");
        if (item.user != null && item.user.user != null) {
            ImageLoaderHelper.builder().url(item.user.user.getImage()).circleCrop().into(avatar);
        }
        // createTime is taken as seconds; multiplying by a long gives long milliseconds, so
        // 1,700,000,000 becomes 1,700,000,000,000.
        createTime.setText(DateFormatter.formatDate(item.createTime * 1000L));
        // The pin mark needs both the top flag and showStationInfo, so it stays hidden whenever
        // station info is turned off.
        postIsTopContainer.setVisibility(showStationInfo && item.isTop() ? VISIBLE : GONE);
        punchDaysTextView.setVisibility(item.punchCount > 0 ? VISIBLE : GONE);
        // The count is written even when the view is hidden, so a zero is never shown.
        punchDaysTextView.setText(String.valueOf(item.punchCount));
        // exCount is the laud count and exFlag the comment count; a lauded post has its lock bit set.
        staionDetailItemPostFrameLikeCount.setText(String.valueOf(item.exCount));
        staionDetailItemPostFrameCommentCount.setText(String.valueOf(item.exFlag));
        staionDetailItemPostFrameLikeIcon.setSelected(item.isLocked());
        // The comment and laud block appears only when it is allowed and the item carries
        // postExtra.
        commentAndLaudFr.setVisibility(allowAddPostCommentAndLaudList && item.postExtra != null ? VISIBLE : GONE);
    }

    public long getmStationId() {
        // Returns 0 before any data has been set.
        return item != null ? item.stationId : 0;
    }

    public long getPostUserId() {
        return item != null && item.user != null && item.user.user != null ? item.user.user.userId : 0;
    }

    @Override
    public void onClick(View v) {
        if (listener == null || item == null) {
            return;
        }
        if (v == avatarOuterFrame) {
            listener.onUserClick(item);
        } else if (v == staionDetailItemPostFrameLikeContainer) {
            // The first argument is the state wanted after the tap: the opposite of the lock state
            // that also drives the laud icon.
            listener.onLikeViewClick(!item.isLocked(), item);
        } else if (v == stationCommentContainer) {
            listener.onCommentClick(item);
        } else if (v == stationDetailPostItemMore) {
            listener.onMoreClick(item);
        } else {
            // The row itself, and any other view that lands here, counts as a plain item click.
            listener.onItemClick(item);
        }
    }
}
