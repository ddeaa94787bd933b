/*
 * Renders the header of a playlist details screen: cover art, title, owner, play count, and the
 * favourite, comment, share and download buttons. Button taps are forwarded to a listener. The
 * layout is inflated and bound in the constructor. setPlayList stores the playlist and runs four
 * update methods, which read that stored field, and the click handlers read the same field.
 * Collect, comment and share taps turn into a toast instead of a callback when the owner is the
 * current user or the playlist is private. Apart from the cover tap, nothing reaches the listener
 * until a non-null playlist and a listener are both set.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old.PodcastCobubEventUtil;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;

public class PlaylistDetailsHeadItem extends RelativeLayout {
    /**
     * This is the last non-null playlist given to setPlayList. It stays null until then, and a
     * null argument never clears it.
     */
    private PlayList playList;

    @BindView(R.id.img_icon_0)
    RoundedImageView imgIcon0;
    @BindView(R.id.img_icon_1)
    RoundedImageView imgIcon1;
    @BindView(R.id.img_icon_2)
    RoundedImageView imgIcon2;
    @BindView(R.id.img_icon_3)
    RoundedImageView imgIcon3;
    @BindView(R.id.img_icon_4)
    RoundedImageView imgIcon4;

    @BindView(R.id.img_operate)
    ImageView imgOperate;

    @BindView(R.id.txv_user_name)
    EmojiTextView txvUserName;
    @BindView(R.id.view_user_info_layout)
    LinearLayout viewUserInfoLayout;

    @BindView(R.id.txv_add_playlist_icon)
    IconFontTextView txvAddPlaylistIcon;
    @BindView(R.id.txv_add_playlist_text)
    TextView txvAddPlaylistText;
    @BindView(R.id.view_add_to_playlist_layout)
    LinearLayout viewAddToPlaylistLayout;
    @BindView(R.id.txv_playlist_name)
    EmojiTextView txvPlaylistName;


    @BindView(R.id.txv_share_text)
    TextView txvShareText;
    @BindView(R.id.view_share_layout)
    LinearLayout viewShareLayout;
    @BindView(R.id.view_download_layout)
    LinearLayout viewDownloadLayout;
    @BindView(R.id.view_comment_layout)
    LinearLayout viewCommentLayout;
    @BindView(R.id.txv_comment_text)
    TextView txvCommentText;
    @BindView(R.id.playlist_total_play_count_tv)
    TextView mTotalPlayCountTv;

    /**
     * May stay null, in which case taps are ignored, though a cover tap is still reported to
     * PodcastCobubEventUtil.
     */
    private OnHeadItemClick onHeadItemClickListener;

    public interface OnHeadItemClick {
        void onCommentClick();

        void onAddCollectClick();

        void onShareClick();

        void onDownloadClick();

        void onCoverClick();
    }

    public PlaylistDetailsHeadItem(Context context) {
        this(context, null);
    }

    public PlaylistDetailsHeadItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaylistDetailsHeadItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflation must come before ButterKnife.bind, because binding finds the ids among the
        // children just attached here. boldTitle needs the bound title view.
        inflate(context, R.layout.view_playlist_details_head_item, this);
        ButterKnife.bind(this);
        boldTitle();
    }

    private void boldTitle() {
        txvPlaylistName.getPaint().setFakeBoldText(true);
    }

    public void setPlayList(PlayList playList, boolean isFavor) {
        // The owner row is hidden when there is no playlist or no owner. This line runs even for a
        // null argument, which otherwise leaves the previous content on screen.
        viewUserInfoLayout.setVisibility(playList == null || playList.owner == null ? GONE : VISIBLE);

        if (playList != null) {
            this.playList = playList;
            txvPlaylistName.setText(this.playList.name);

            if (this.playList.owner != null) {
                txvUserName.setEmojiText(this.playList.owner.name);
            }
            mTotalPlayCountTv.setText(StringUtils2.formatChineseCount(this.playList.playCount));

            // The update calls run only here, after this.playList is set, because each one
            // dereferences the field without a null check.
            updateFavorView( isFavor );
            updateCommentView();
            updateShareView();
            updateCoverView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void updateFavorView( boolean isFavor) {
        if (playList.owner != null) {
            // The owner's own playlist shows the collect button at half opacity. With no owner,
            // the alpha keeps its earlier value.
            viewAddToPlaylistLayout.setAlpha((playList.owner.isMySelf() ? 0.5f : 1.f));
        }

        if (isFavor) {
            txvAddPlaylistIcon.setText(R.string.ic_star);
            txvAddPlaylistIcon.setTextColor(getResources().getColor(R.color.color_fe5353));
            txvAddPlaylistText.setText(String.valueOf(playList.favorCount));
            txvAddPlaylistText.setTextColor(getResources().getColor(R.color.color_fe5353));
        } else {
            txvAddPlaylistIcon.setText(R.string.ic_unstar);
            txvAddPlaylistIcon.setTextColor(getResources().getColor(R.color.color_cc000000));
            // Example: when not favoured, favorCount 0 shows the add-to-playlist label and 12
            // shows "12". The favoured branch always prints the number, even "0".
            txvAddPlaylistText.setText(playList.favorCount == 0 ? getContext().getString(R.string.playlists_details_add_to_playlist) : String.valueOf(playList.favorCount));
            txvAddPlaylistText.setTextColor(getResources().getColor(R.color.color_cc000000));
        }
    }

    private void updateCommentView() {
        viewCommentLayout.setAlpha(isPrivate() ? 0.5f : 1.f);
        // Counts of zero or below show the comment label; otherwise the formatted count is shown.
        // Share instead tests only for zero and prints the raw number.
        txvCommentText.setText(playList.commentCount <= 0 ? getContext().getString(R.string.program_info_comment) : StringUtils2.formatChineseCount(playList.commentCount));
    }

    private void updateShareView() {
        viewShareLayout.setAlpha(isPrivate() ? 0.5f : 1.f);
        txvShareText.setText(playList.shareCount == 0 ? getContext().getString(R.string.more_popub_text_6) : String.valueOf(playList.shareCount));
    }

    private void updateCoverView() {
        // All five slots are hidden first, because the header can be refilled with a playlist that
        // has a different icon count. Only the slots the chosen branch turns back on remain
        // visible.
        imgIcon0.setVisibility(GONE);
        imgIcon1.setVisibility(GONE);
        imgIcon2.setVisibility(GONE);
        imgIcon3.setVisibility(GONE);
        imgIcon4.setVisibility(GONE);
        // The branches are checked in priority order: private beats any cover, and an explicit
        // cover beats the icon collage. When cover is empty, icons must be non-null, since isEmpty
        // is called on it.
        if (isPrivate()) {
            imgIcon0.setVisibility(VISIBLE);
            imgIcon0.setImageDrawable(getResources().getDrawable(R.drawable.ic_playlist_private));
        } else if (StringUtils2.isEmpty(playList.cover) && playList.icons.isEmpty()) {
            imgIcon0.setVisibility(VISIBLE);
            imgIcon0.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_radio_cover));
        } else if (!StringUtils2.isEmpty(playList.cover)) {//设置了封面
            imgIcon0.setVisibility(VISIBLE);
            LZImageLoader.getInstance().displayImage(playList.cover, imgIcon0);
        } else {
            // Slot use by icon count: 1 icon uses slot 0; 2 use slots 1 and 2; 3 use slots 1, 3
            // and 4; 4 use slots 1 to 4. Larger sizes match no case, so all slots stay hidden.
            switch (playList.icons.size()) {
                case 1:
                    imgIcon0.setVisibility(VISIBLE);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(0), imgIcon0);
                    break;
                case 2:
                    imgIcon1.setVisibility(VISIBLE);
                    imgIcon2.setVisibility(VISIBLE);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(0), imgIcon1);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(1), imgIcon2);
                    break;
                case 3:
                    imgIcon1.setVisibility(VISIBLE);
                    imgIcon3.setVisibility(VISIBLE);
                    imgIcon4.setVisibility(VISIBLE);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(0), imgIcon1);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(1), imgIcon3);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(2), imgIcon4);
                    break;
                case 4:
                    imgIcon1.setVisibility(VISIBLE);
                    imgIcon2.setVisibility(VISIBLE);
                    imgIcon3.setVisibility(VISIBLE);
                    imgIcon4.setVisibility(VISIBLE);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(0), imgIcon1);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(1), imgIcon2);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(2), imgIcon3);
                    LZImageLoader.getInstance().displayImage(playList.icons.get(3), imgIcon4);
                    break;
            }
        }
        // The badge is loaded from the operateTag URL with 4dp rounded corners. It is decided
        // independently of the cover branch, so a private playlist can still show it.
        if (!StringUtils2.isEmpty(playList.operateTag)) {
            imgOperate.setVisibility(VISIBLE);
            VoiceImageLoader.newBuilder().setUrl(playList.operateTag).setRoundCorners(DensityUtils2.dpToPx(4.0F))
                    .display(imgOperate);
        } else {
            imgOperate.setVisibility(GONE);
        }
    }

    @OnClick(R.id.view_user_info_layout)
    public void onViewUserInfoLayoutClicked() {
        if (playList != null && playList.owner != null) {
            // Opens the owner's page by user id. It is guarded so a header without playlist or
            // owner ignores the tap.
            RouteLauncher.openPageByLong(getContext(), playList.owner.userId);
        }
    }

    @OnClick(R.id.view_add_to_playlist_layout)
    public void onViewAddToPlaylistLayoutClicked() {
        if (playList != null && onHeadItemClickListener != null) {
            // A null owner counts as not the current user, so the tap is forwarded.
            if (playList.owner != null && playList.owner.isMySelf()) {
                ToastUtils.showShortToast(getContext(), R.string.playlists_can_not_collect_your_self);
            } else {
                onHeadItemClickListener.onAddCollectClick();
            }
        }
    }

    @OnClick(R.id.view_comment_layout)
    public void onViewCommentLayoutClicked() {
        if (playList != null && onHeadItemClickListener != null) {
            if (isPrivate()) {
                ToastUtils.showShortToast(getContext(), R.string.playlists_can_not_comment_private);
            } else {
                onHeadItemClickListener.onCommentClick();
            }
        }
    }

    @OnClick(R.id.view_share_layout)
    public void onViewShareLayoutClicked() {
        if (playList != null && onHeadItemClickListener != null) {
            if (isPrivate()) {
                ToastUtils.showShortToast(getContext(), R.string.playlists_can_not_share_private);
            } else {
                onHeadItemClickListener.onShareClick();
            }
        }
    }

    @OnClick(R.id.view_download_layout)
    public void onViewDownloadLayoutClicked() {
        if (playList != null && onHeadItemClickListener != null) {
            // The download event is recorded before the listener runs, and only when a listener
            // exists.
            PodcastCobubEventUtil.eventPlaylistDownload(playList.id);
            onHeadItemClickListener.onDownloadClick();
        }
    }

    @OnClick(R.id.icon_layout)
    public void onIconLayoutClicked() {
        // Unlike download, the cover event is recorded even with no playlist or listener.
        PodcastCobubEventUtil.eventPlaylistCoverClick();
        if (onHeadItemClickListener != null) {
            onHeadItemClickListener.onCoverClick();
        }
    }

    public void setOnHeadItemClick(OnHeadItemClick onHeadItemClickListener) {
        this.onHeadItemClickListener = onHeadItemClickListener;
    }

    // the lowest permission bit marks a private playlist
    private boolean isPrivate() {
        // Example: permission 3 gives 3 & 1 = 1, so the playlist is private. Permission 2 gives 0,
        // so it is public. Callers reach this only once playList is non-null.
        return (playList.permission & 1) == 1;
    }
}
