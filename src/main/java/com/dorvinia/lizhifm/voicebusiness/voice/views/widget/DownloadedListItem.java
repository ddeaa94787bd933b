/*
 * Row view for one downloaded program. bindData fills it from a Download: the author name and
 * fallback cover come from the cached user, an SQ badge from the extra fields, and a play-progress
 * label from the stored playlist position. The view keeps only the program id, which its two
 * actions pass back to the registered listener. The more button opens a one-entry popup whose pick
 * reports onDeleteClick, and the similar button reports onGotoSimilarVoice.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.utils.ListPopupUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 * 已下载的节目单条视图
 */
public class DownloadedListItem extends RelativeLayout implements View.OnClickListener {

    private ImageView coverImage;
    private TextView nameView;
    private TextView playPosView;
    private TextView radioNameView;
    private IconFontTextView qualityIcon;
    private IconFontTextView moreButton;
    private TextView similarButton;

    /**
     * Set by bindData. It stays 0 until a download is bound, and that 0 is what the listener would
     * receive.
     */
    private long programId;

    private DownloadedListItemListener listener;

    public DownloadedListItem(Context context) {
        super(context);
        initViews();
        bindListeners();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_downloaded_list_item, this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        coverImage = (ImageView) findViewById(R.id.collect_program_img_cover);
        nameView = (TextView) findViewById(R.id.collect_program_name);
        playPosView = (TextView) findViewById(R.id.collect_program_play_pos);
        radioNameView = (TextView) findViewById(R.id.collect_radio_name);
        qualityIcon = (IconFontTextView) findViewById(R.id.collect_program_icon_quality_sq);
        moreButton = findViewById(R.id.collect_program_more);
        similarButton = findViewById(R.id.similar_voice_btn);
    }

    private void bindListeners() {
        moreButton.setOnClickListener(this);
        similarButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collect_program_more) {
            // The analytics event is sent on every tap of the more button, before and regardless
            // of any pick in the popup.
            UmsAgent.onEvent(getContext(), "EVENT_MY_DOWNLOAD_VOICEMENU");
            showMoreMenu();

        } else if (id == R.id.similar_voice_btn) {
            if (listener != null) {
                listener.onGotoSimilarVoice(programId);
            }
        }
    }

    private void showMoreMenu() {
        // The popup has a single entry, so the position is not checked: any pick means delete.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The qualified name reaches the view's field, because the local variable named
                // listener shadows it.
                if (DownloadedListItem.this.listener != null) {
                    DownloadedListItem.this.listener.onDeleteClick(programId);
                }
            }
        };
        ListPopupUtils.showListPopup(getContext(), new String[]{getResources()
                .getString(R.string.download_delete)}, listener, 120, 66, moreButton, -100, -10);
    }

    public void bindData(Download download) {
        // A null download leaves every child view as it was, including texts from an earlier
        // binding.
        if (download != null) {
            updateQualityIcon(download.extendFields);
            // Assigned before updatePlayPos runs, because that method looks up the stored position
            // by programId.
            programId = download.voiceId;
            nameView.setText(download.name);
            User user = UserStorage.getInstance().getUser(download.jockeyId);
            if (user != null) {
                radioNameView.setText(user.name);
            } else {
                // Cleared rather than left alone, so a reused row does not keep another author's
                // name.
                radioNameView.setText("");
            }
            String coverUrl = null;
            // Cover choice is the download's own imageUrl when not blank, otherwise the author's
            // portrait thumbnail, otherwise none. Each link of the user chain is null-checked
            // before use.
            if (StringUtils2.isBlankOrNull(download.imageUrl)) {
                if (user != null && user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                    coverUrl = user.portrait.thumb.file;
                }
            } else {
                coverUrl = download.imageUrl;
            }
            // The placeholder is set first so that, when no URL is found, the image from a
            // previous binding does not remain.
            coverImage.setImageResource(R.drawable.voice_main_default_voice_bg);
            if (!StringUtils2.isBlankOrNull(coverUrl)) {
                LZImageLoader.getInstance().displayImage(coverUrl, coverImage, ImageOptions.voiceMainBgRounded);
            }
            updatePlayPos(download.played);
        }
    }

    private void updateQualityIcon(String qualities) {
        // The SQ badge shows only when the extra fields contain "_ud"; null or empty fields hide
        // it.
        boolean hasSq = !StringUtils2.isEmpty(qualities) && qualities.contains("_ud");
        qualityIcon.setVisibility(hasSq ? View.VISIBLE : View.GONE);
    }

    /**
     * A true finished flag wins. Otherwise the label comes from the stored position in
     * milliseconds.
     */
    private void updatePlayPos(boolean finished) {
        if (finished) {
            playPosView.setText(R.string.program_play_pos_finish);
        } else {
            Integer pos = PlaylistStorage.getInstance().getProgramPosition(programId);
            if (pos == null) {
                playPosView.setText(R.string.program_unlistener);
            } else if (pos.intValue() < 0) {
                playPosView.setText(R.string.program_play_pos_finish);
            } else if (pos.intValue() == 0) {
                playPosView.setText(getContext().getString(R.string.program_play_pos)
                        + "00:00");
            } else if (pos.intValue() > 0) {
                // Milliseconds become mm:ss with minutes never wrapped into hours. For example,
                // 125000 gives 125 s, so "02:05", and 3725000 gives "62:05".
                playPosView.setText(getContext().getString(R.string.program_play_pos)
                        + String.format("%02d:%02d",
                        pos.intValue() / 1000 / 60,
                        pos.intValue() / 1000 % 60));
            }
        }
    }

    public void setDownloadedListItemListener(DownloadedListItemListener listener) {
        this.listener = listener;
    }

    /**
     * 设置更多按钮是否可见
     *
     * @param b true-可见
     */
    public void setMoreButtonVisable(boolean b) {
        moreButton.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * 下载节目监听器
     */
    public interface DownloadedListItemListener {

        void onDeleteClick(long programId);

        void onGotoSimilarVoice(long programId);

    }

}
