/*
 * Renders a playlist header: its name in fake bold, an owner line, a cover area made of five image
 * views, and an optional operate-tag image. setPlaylist is the entry point: it stores the playlist
 * and calls updateIcons. updateIcons hides all five cover views, then shows the set chosen by the
 * playlist's permission bit, cover URL and icon list. The owner layout is shown only when both the
 * playlist and its owner are present.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.Locale;

public class PlaylistCommentHeaderView extends FrameLayout {

    @BindView(R.id.view_user_info_layout)
    LinearLayout viewUserInfoLayout;
    @BindView(R.id.img_operate)
    ImageView imgOperate;
    @BindView(R.id.txv_playlist_name)
    EmojiTextView txvPlaylistName;
    @BindView(R.id.txv_user_name)
    EmojiTextView txvUserName;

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

    private PlayList playlist;

    public PlaylistCommentHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlaylistCommentHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlaylistCommentHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.voice_voice_playlist_comment_header_view, this);
        // Binding must follow the inflate, since it looks up the annotated fields among the
        // inflated children.
        ButterKnife.bind(this);

        txvPlaylistName.getPaint().setFakeBoldText(true);
    }

    public void setPlaylist(PlayList playlist) {
        // Visibility is decided before the null check, so a null playlist still hides the owner
        // block; otherwise a null playlist is only logged, and the earlier stored playlist and
        // texts remain.
        viewUserInfoLayout.setVisibility(playlist != null && playlist.owner != null ? VISIBLE : GONE);
        if (playlist == null) {
            LogUtils.error("playlist is null");
        } else {
            this.playlist = playlist;
            txvPlaylistName.setText(this.playlist.name);
            if (this.playlist.owner != null && !StringUtils2.isEmpty(this.playlist.owner.name)) {
                // For waveband 123 and owner name A, the line reads " 123 A" with a leading space;
                // when the owner's name is empty, the user text keeps whatever it showed before.
                String name = String.format(Locale.CHINA, " %s %s", this.playlist.waveband, this.playlist.owner.name);
                txvUserName.setEmojiText(name);
            }
            updateIcons();
        }

    }

    /**
     * Needs a stored non-null playlist, which holds because it is called only from setPlaylist
     * after the null check. Resetting all five views first keeps icons from an earlier playlist
     * from staying visible.
     */
    private void updateIcons() {
        imgIcon0.setVisibility(GONE);
        imgIcon1.setVisibility(GONE);
        imgIcon2.setVisibility(GONE);
        imgIcon3.setVisibility(GONE);
        imgIcon4.setVisibility(GONE);

        // The branches are ordered so the private bit wins over any cover. Permission 3 gives 3 &
        // 1 = 1 and shows the private icon, while permission 2 falls through to the cover checks.
        if ((playlist.permission & 1) == 1) { //--------- 私密
            imgIcon0.setVisibility(VISIBLE);
            imgIcon0.setImageDrawable(getResources().getDrawable(R.drawable.ic_playlist_private));

        } else if (StringUtils2.isEmpty(playlist.cover) && playlist.icons.isEmpty()) {  //--------- 无封面
            imgIcon0.setVisibility(VISIBLE);
            imgIcon0.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_radio_cover));

        } else if (!StringUtils2.isEmpty(playlist.cover)) { //--------- 封面
            imgIcon0.setVisibility(VISIBLE);
            LZImageLoader.getInstance().displayImage(playlist.cover, imgIcon0);

        } else {  // 图标拼接
            // This branch is reached only with an empty cover and a non-empty icon list, so size
            // is at least 1; five or more icons match no case and leave every cover view hidden.
            int size = playlist.icons.size();

            if (size == 1) {
                imgIcon0.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(0), imgIcon0);

            } else if (size == 2) {
                imgIcon1.setVisibility(View.VISIBLE);
                imgIcon2.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(0), imgIcon1);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(1), imgIcon2);

            } else if (size == 3) {
                imgIcon1.setVisibility(View.VISIBLE);
                imgIcon3.setVisibility(View.VISIBLE);
                imgIcon4.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(0), imgIcon1);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(1), imgIcon3);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(2), imgIcon4);

            } else if (size == 4) {
                imgIcon1.setVisibility(View.VISIBLE);
                imgIcon2.setVisibility(View.VISIBLE);
                imgIcon3.setVisibility(View.VISIBLE);
                imgIcon4.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(0), imgIcon1);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(1), imgIcon2);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(2), imgIcon3);
                LZImageLoader.getInstance().displayImage(playlist.icons.get(3), imgIcon4);
            }
        }

        // The operate tag is handled apart from the cover branches and is hidden when empty, so a
        // tag from a previous playlist does not stay shown.
        if (!StringUtils2.isEmpty(playlist.operateTag)) {
            imgOperate.setVisibility(View.VISIBLE);
            LZImageLoader.getInstance().displayImage(playlist.operateTag, imgOperate);
        } else {
            imgOperate.setVisibility(View.GONE);
        }
    }

}
