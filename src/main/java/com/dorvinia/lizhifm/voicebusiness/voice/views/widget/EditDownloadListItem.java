/*
 * Shows one downloaded program as a selectable row in edit mode. bindDownload stores the voiceId
 * and then fills in the name, the author from UserStorage, the cover, the quality icon, the play
 * position and the selection mark. Selection state belongs to the OnCheckSelectStatusInterface
 * owner, not to this view. Tapping the row reads the state with checkIsSelected, writes the
 * opposite with setSelectStatus, and redraws the mark. The play position comes from
 * PlaylistStorage in milliseconds and is checked against AudioPlayerManager's state for the
 * program being played.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 * 编辑模式下的已下载View
 */
public class EditDownloadListItem extends RelativeLayout {

    private ImageView coverImage;
    private TextView nameText;
    private TextView playPosText;
    private TextView radioNameText;
    private IconFontTextView selectIcon;
    private IconFontTextView qualityIcon;
    /**
     * This is the key for selection queries and play-position lookups; it is set only by
     * bindDownload.
     */
    private long voiceId;

    /**
     * Without an owner, taps change nothing and the select mark is left as the layout drew it.
     */
    private OnCheckSelectStatusInterface selectStatusListener;

    public EditDownloadListItem(Context context) {
        this(context, null);
    }

    public EditDownloadListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_edit_download_list_item, this);
        findViews();
    }

    public void setOnCheckSelectStatusInterface(OnCheckSelectStatusInterface onCheckSelectStatusInterface) {
        this.selectStatusListener = onCheckSelectStatusInterface;
    }

    public void bindDownload(Download download) {
        if (download != null) {
            // voiceId is stored before the other steps because updatePlayPosition and
            // refreshSelectIcon read it. A null download leaves the row unchanged.
            this.voiceId = download.voiceId;
            renderDownloadInfo(download);
            updatePlayPosition(download.played);
            refreshSelectIcon();
        }
    }

    private void findViews() {
        coverImage = (ImageView) findViewById(R.id.collect_program_img_cover);
        nameText = (TextView) findViewById(R.id.collect_program_name);
        playPosText = (TextView) findViewById(R.id.collect_program_play_pos);
        selectIcon = (IconFontTextView) findViewById(R.id.ic_download_program_select);
        radioNameText = (TextView) findViewById(R.id.collect_radio_name);
        qualityIcon = (IconFontTextView) findViewById(R.id.collect_program_icon_quality_sq);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectStatusListener != null) {
                    boolean selected = selectStatusListener.checkIsSelected(voiceId);
                    // The toggle is written through the owner, and the icon is redrawn from the
                    // owner's answer instead of from a local flag.
                    selectStatusListener.setSelectStatus(!selected, voiceId);
                    refreshSelectIcon();
                }
            }
        });
    }

    private void renderDownloadInfo(Download download) {
        nameText.setText(download.name);

        //电台名称
        User user = UserStorage.getInstance().getUser(download.jockeyId);
        if (user != null) {
            radioNameText.setText(user.name);
        } else {
            // An author missing from UserStorage gives an empty radio name instead of leaving old
            // text.
            radioNameText.setText("");
        }
        String img = null;
        if (StringUtils2.isBlankOrNull(download.imageUrl)) {
            if (user != null && user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                img = user.portrait.thumb.file;
            }
        } else {
            img = download.imageUrl;
        }
        // The default cover is set first, so it stays when no image URL is found and shows until
        // the loader replaces it.
        coverImage.setImageResource(R.drawable.ic_default_radio_corner_cover);
        if (!StringUtils2.isBlankOrNull(img)) {
            LZImageLoader.getInstance().displayImage(img, coverImage, ImageOptions.radioCornerCover);
        }

        //精品icon获取
        updateQualityIcon(download.extendFields);
    }

    /**
     * Shows the icon when extendFields contains "_ud" anywhere, so a value containing "x_ud" shows
     * it. A null or empty value hides it.
     */
    private void updateQualityIcon(String extendFields) {
        boolean hasSuperBand = false;
        if (!StringUtils2.isEmpty(extendFields)) {
            if (extendFields.contains("_ud")) {
                hasSuperBand = true;
            } else {
                hasSuperBand = false;
            }
        }
        qualityIcon.setVisibility(hasSuperBand ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新选中图标
     */
    private void refreshSelectIcon() {
        if (selectStatusListener != null) {
            boolean selected = selectStatusListener.checkIsSelected(voiceId);
            if (selected) {
                selectIcon.setText(getResources().getString(R.string.ic_s_finish));
                selectIcon.setTextColor(getResources().getColor(R.color.color_fe5353));
            } else {
                selectIcon.setText(getResources().getString(R.string.ic_unselected_check_box));
                selectIcon.setTextColor(getResources().getColor(R.color.color_66625b));
            }
        }
    }

    /**
     * A played download always shows the finished text. Otherwise a missing position means never
     * listened, a negative one means finished, zero means not started unless this voice is playing
     * now, and a positive one is shown as a time.
     */
    private void updatePlayPosition(boolean isListened) {
        if (isListened) {
            playPosText.setText(R.string.program_play_pos_finish);
        } else {
            Integer pos = PlaylistStorage.getInstance().getProgramPosition(voiceId);
            if (pos == null) {
                playPosText.setText(R.string.program_unlistener);
            } else if (pos < 0) {
                playPosText.setText(R.string.program_play_pos_finish);
            } else if (pos == 0) {
                boolean isPlaying = isPlayingVoice(voiceId);
                if (!isPlaying) {
                    playPosText.setText(getContext().getString(R.string.program_play_pos) + "00'00''");
                } else {
                    playPosText.setText("");
                }
            } else if (pos > 0) {
                // The position is in milliseconds, so 125000 becomes 2 minutes and 5 seconds,
                // shown as "02'05''".
                playPosText.setText(getContext().getString(R.string.program_play_pos) + String.format("%02d'%02d''", pos / 1000 / 60, pos / 1000 % 60));
            }
        }
    }

    /**
     * Counts as playing only when the playlist's played voice has this voiceId and the player
     * state is 3, 4 or 5.
     */
    private boolean isPlayingVoice(long voiceId) {
        boolean isPlaying = false;
        int status = AudioPlayerManager.getInstance().getState();
        LogUtils.debug("mediaPlayerIsPlaying status = " + status);
        PlayListManager.getInstance();
        Voice voice = PlayListManager.getPlayList().getPlayedVoice();
        if (voice != null && voice.voiceId == voiceId) {
            if (status == 5 || status == 4 || status == 3) {
                isPlaying = true;
            }
        }
        return isPlaying;
    }

    public interface OnCheckSelectStatusInterface {
        boolean checkIsSelected(long voiceId);  //检查是否选中

        void setSelectStatus(boolean isSelected, long voiceId); //设置选中状态
    }
}
