/*
 * Renders one downloaded program as a vertical list row and keeps that row in step with download
 * and playback state. The constructor inflates the layout once, and bindData fills it from a
 * Download, storing editMode, checked and downloadId in fields. The DownloadBtn calls back into
 * the four render methods as the download's state changes. Each of those writes the info text and
 * then calls refreshLayout, which switches between edit mode (checkbox) and normal mode (play
 * controls and download button) using the stored fields. Play position is read from
 * PlaylistStorage and the player state, and onProgramPlaying re-renders it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.items;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.widget.ProgramPlayOrPauseView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DownloadAndCollectListAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadBtn;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.GeneralTitleView;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.text.SimpleDateFormat;

/**
 * Download List Item View
 */
public class DownloadListItem extends LinearLayout implements ProgramPlayOrPauseView.OnProgramPlayingListener,
        DownloadBtn.DownloadViewsRender {

    /**
     * 播放控制布局
     */
    private View playControlLayout;
    /**
     * 节目封面
     */
    private ImageView coverImage;
    /**
     * 多选Program Checkbox
     */
    private CheckBox selectCheckBox;
    /**
     * program name
     */
    private TextView nameText;
    /**
     * 下载/时长信息
     */
    private TextView infoText;
    /**
     * 日期标题
     */
    private GeneralTitleView titleView;
    /**
     * 下载按钮
     */
    private DownloadBtn downloadBtn;
    /**
     * 播放进度
     */
    private TextView playPosText;
    /**
     * 播放标签
     */
    private ImageView playFlagImage;
    /**
     * 节目序号
     */
    private TextView numberText;
    /**
     * 是否处于操作模式
     */
    private boolean editMode;
    /**
     * 编辑模式是否选择该条目
     */
    private boolean checked;
    /**
     * 某项对应的节目 id
     */
    private long downloadId;
    /**
     * List Type
     */
    private int listType;



    /**
     * The listener may be null, in which case checkbox changes neither update the checked field
     * nor notify anyone. listType decides whether the unplayed flag can ever show.
     */
    public DownloadListItem(Context context, final DownloadAndCollectListAdapter.FragmentProgramListener listener, int listType) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.view_download_list_item, this);
        this.listType = listType;
        playControlLayout = findViewById(R.id.play_control_layout);
        coverImage = (ImageView) findViewById(R.id.collect_program_img_cover);
        selectCheckBox = (CheckBox) findViewById(R.id.download_program_img_select);
        nameText = (TextView) findViewById(R.id.collect_program_name);
        infoText = (TextView) findViewById(R.id.download_program_info);
        playPosText = (TextView) findViewById(R.id.collect_program_play_pos);
        downloadBtn = (DownloadBtn) findViewById(R.id.download_program_btn);
        titleView = (GeneralTitleView) findViewById(R.id.download_list_item_title);
        playFlagImage = (ImageView) findViewById(R.id.img_play_flag);
        numberText = (TextView) findViewById(R.id.download_program_no_txt);

        // Registers this row as the renderer, so the download button's state changes drive the
        // render methods below.
        downloadBtn.setDownloadViewsRender(this);

        //register checked changed listener
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked field only follows the box when a listener exists. CompoundButton
                // calls this only when the state actually changes, so refreshLayout's setChecked
                // also reaches the listener whenever it flips the box.
                if (listener != null) {
                    checked = isChecked;
                    listener.onItemChecked(isChecked, downloadId);
                }
            }
        });
    }

    /**
     * Bind Data
     */
    public void bindData(Download download, boolean editMode, boolean checked, boolean showHeader, int number) {
        this.editMode = editMode;
        this.checked = checked;
        this.downloadId = download.id;

        nameText.setText(download.name);
        titleView.setTitle(String.format(getResources().getString(R.string.download_data), (new SimpleDateFormat("yyyy-MM-dd")).format(download.createTime)));

        //set the program img url
        String coverImageUrl = download.imageUrl;
        // The default cover is set first so a reused row never keeps the previous program's image
        // while a new one loads or when the URL is empty.
        coverImage.setImageResource(R.drawable.ic_default_radio_corner_cover);
        if (!StringUtils2.isEmpty(coverImageUrl)) {
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().setCornerRadius(DensityUtils2.dpToPx(4f)).build();
            LZImageLoader.getInstance().displayImage(coverImageUrl, coverImage, options);
        }

        downloadBtn.setDownload(download);
        if (showHeader) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // For example, number 3 gives "No.3".
        numberText.setText("No.".concat(String.valueOf(number)));

        // updatePlayFlag runs with the editMode just bound, so in edit mode it leaves the flag and
        // number colour as they were.
        updatePlayPosText();
        updatePlayFlag(download.played);
    }

    /**
     * 更新播放进度文本
     */
    private void updatePlayPosText() {
        // 获取播放位置
        Integer pos = PlaylistStorage.getInstance().getProgramPosition(downloadId);
        // A null position means no stored progress. A negative one means the program finished.
        // Zero shows 00'00'' unless this program is the one playing, in which case the text is
        // blank. A positive position is in milliseconds.
        if (pos == null) {
            playPosText.setText(R.string.program_unlistener);
        } else if (pos < 0) {
            playPosText.setText(R.string.program_play_pos_finish);
        } else if (pos == 0) {
            if (!isPlayingProgram(downloadId)) {
                playPosText.setText(getContext().getString(R.string.program_play_pos) + "00'00''");
            } else {
                playPosText.setText("");
            }
        } else if (pos > 0) { // 播放到某个位置
            // For example, pos 125000 becomes 125 seconds, so the text shows "02'05''" after the
            // prefix.
            playPosText.setText(getContext().getString(R.string.program_play_pos) + String.format("%02d'%02d''", pos / 1000 / 60, (pos / 1000) % 60));
        }
    }

    /**
     * 更新播放标签
     */
    private void updatePlayFlag(boolean isPlayed) {
        // For list type 2 the flag is always hidden. Otherwise, outside edit mode, a program with
        // no stored position that is not marked played shows the flag and a darker number. Every
        // other program gets the lighter colour and no flag.
        if (listType == 2) {
            playFlagImage.setVisibility(ImageView.INVISIBLE);
        } else if (!editMode) {
            if (PlaylistStorage.getInstance().getProgramPosition(downloadId) == null && !isPlayed) {
                playFlagImage.setVisibility(ImageView.VISIBLE);
                numberText.setTextColor(getResources().getColor(R.color.color_423c35));
            } else {
                numberText.setTextColor(getResources().getColor(R.color.color_a6a29c));
                playFlagImage.setVisibility(ImageView.INVISIBLE);
            }
        }
    }

    /**
     * 刷新UI,根据是否是编辑模式,是否被选定,是否已播放
     */
    public void refreshLayout(int visibility) {
        // 编辑模式布局隐藏
        if (editMode) {
            // In edit mode only the selection checkbox is shown. The play controls, download
            // button and flag are hidden.
            selectCheckBox.setVisibility(View.VISIBLE);
            playControlLayout.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.GONE);
            playFlagImage.setVisibility(View.INVISIBLE);
        } else {
            selectCheckBox.setVisibility(View.GONE);
            playControlLayout.setVisibility(View.VISIBLE);

            // The caller chooses the button visibility. The downloading, paused and not-downloaded
            // callbacks pass VISIBLE, and success passes GONE.
            downloadBtn.setVisibility(visibility);

            Download download = DownloadDataManager.getInstance().getDownload(downloadId);
            // If the data manager no longer holds this download, the method returns here, and the
            // checkbox sync below is skipped.
            if (download == null) {
                return;
            }

            updatePlayFlag(download.played);
        }

        // Pushes the stored checked value into the box. Because of the listener above, this can
        // report the selection back for downloadId.
        if (checked) {
            selectCheckBox.setChecked(true);
        } else {
            selectCheckBox.setChecked(false);
        }
    }

    /**
     * 是否正在播放该节目
     */
    public boolean isPlayingProgram(long fmId) {
        // Only player states 3, 4 and 5 count as playing. The state is logged for debugging.
        int status = AudioPlayerManager.getInstance().getState();
        LogUtils.debug("[isPlayerProgram] status = " + status);
        Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
        // True only when the playlist's current voice has the given id and the player is in one of
        // those states.
        return voice != null && voice.voiceId == fmId && (status == 5 || status == 4 || status == 3);
    }


    @Override
    public void renderViewsWhenDownloading(int fileLength, int offset, float percent) {
        // The file length is shown as a short size string. The percent is formatted with two
        // decimals, so 37.5 becomes "37.50".
        String strFileLengt = Formatter.formatShortFileSize(getContext(), fileLength);
        infoText.setText(getContext().getString(R.string.download_running_msg, strFileLengt, String.format("%.2f", percent)));
        refreshLayout(View.VISIBLE);
    }

    @Override
    public void renderViewsWhenPaused(int fileLength, int offset) {
        String strFileLengt = Formatter.formatShortFileSize(getContext(), fileLength);
        // Only the total size is shown while paused, and the download button stays visible.
        infoText.setText(getContext().getString(R.string.download_paused_msg, strFileLengt));
        refreshLayout(View.VISIBLE);
    }

    @Override
    public void renderViewsWhenSuccess() {
        Download download = DownloadDataManager.getInstance().getDownload(downloadId);
        if (download != null) {
            // duration is split by 60 into minutes and seconds, so 185 gives "03'05''". Nothing is
            // rendered if the download record is gone.
            infoText.setText(String.format("%02d'%02d''", download.duration / 60, download.duration % 60));
            refreshLayout(View.GONE);

            downloadBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void renderViewWhenNotDownload(int fileLength, int offset) {
        Download download = DownloadDataManager.getInstance().getDownload(downloadId);
        if (download != null) {
            infoText.setText(String.format("%02d'%02d''", download.duration / 60, download.duration % 60));
            // A program not yet downloaded shows its duration and keeps the button visible so a
            // download can be started.
            refreshLayout(View.VISIBLE);
        }
    }

    public View getContentlayout() {
        // Looks up the row's content area by id on each call, rather than caching it.
        return findViewById(R.id.content_info_layout);
    }

    @Override
    public void onProgramPlaying(long programId, boolean switchToPlay) {
        // Only the position text is refreshed on a playback change. The played flag updates only
        // through bindData or refreshLayout.
        updatePlayPosText();
    }
}
