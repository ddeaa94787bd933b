/*
 * Shows one row of a voice-room song-selection list: position, singer avatar and name, song title,
 * duration, a lyric tag, and one status panel out of downloaded, downloading, failed or singing.
 * setData stores the entry, and bindItem picks the panel from the entry's state and whether the
 * song file is on disk. Download progress arrives as bus events while the view is registered.
 * onSongEvent updates the panel and the stored progress for a matching song id, and bindItem
 * reuses that progress on the next bind. Every panel method hides the other three panels, then
 * shows or hides the singing icon and starts or stops its animation.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.DownloadProgressEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.SongDownloadHelper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSelectedSongsItemView extends RelativeLayout {

    @BindView(R2.id.singer_no)
    TextView singerNo;
    @BindView(R2.id.singer_avatar)
    RoundedImageView singerAvatar;
    @BindView(R2.id.singer_name)
    TextView singerName;
    @BindView(R2.id.song_name)
    TextView songName;
    @BindView(R2.id.song_time)
    TextView songTime;
    @BindView(R2.id.song_lyric_tag)
    TextView songLyricTag;
    @BindView(R2.id.status_download_success)
    TextView statusDownloadSuccess;
    @BindView(R2.id.status_download_failed_txt)
    TextView statusDownloadFailedTxt;
    @BindView(R2.id.status_download_failed_linear_layout)
    LinearLayout statusDownloadFailedLinearLayout;
    @BindView(R2.id.status_downloading_progressbar)
    ProgressBar statusDownloadingProgressbar;
    @BindView(R2.id.status_downloading_progress_txt)
    TextView statusDownloadingProgressTxt;
    @BindView(R2.id.status_downloading_rel_layout)
    RelativeLayout statusDownloadingRelLayout;
    @BindView(R2.id.status_singing_icon)
    VectorDrawableImageView statusSingingIcon;
    @BindView(R2.id.status_singing_txt)
    TextView statusSingingTxt;
    @BindView(R2.id.status_singing_linear_layout)
    LinearLayout statusSingingLinearLayout;
    @BindView(R2.id.song_status)
    RelativeLayout songStatus;

    private UserWithSong userWithSong;
    private DownloadProgressEvent progressEvent;
    /**
     * Last percentage seen for this row's song: 100 after a finished-download event, or the
     * event's value while downloading. Only onSongEvent writes it and setData does not reset it,
     * so bindItem reads whatever the latest matching event left.
     */
    private int progress;

    /**
     * Receives row clicks; while it is null, clicks do nothing.
     */
    private OnRoomSelectedSongListener listener;

    public void setOnRoomSelectedSongListener(OnRoomSelectedSongListener onRoomSelectedSongListener) {
        this.listener = onRoomSelectedSongListener;
    }

    public UserSelectedSongsItemView(Context context) {
        this(context, null);
    }

    public UserSelectedSongsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSelectedSongsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.view_room_selected_songs_list_item, this);
        ButterKnife.bind(this);
        // A row click hands the current entry to the listener; before setData runs, that entry is
        // null.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(userWithSong);

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Registering here lets the view receive progress events before it is attached. The
        // isRegistered check matters because EventBus throws if the same subscriber registers
        // twice, and onAttachedToWindow registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The entry, its song and its user must be non-null, since the debug log and bindItem read
     * them directly. pos is printed as given in the number label.
     */
    public void setData(UserWithSong userWithSong, int pos) {
        LogUtils.debug("setData song name is %s, state = %d , user name is %s",
                userWithSong.song.name,
                userWithSong.state,
                userWithSong.user.name);
        this.userWithSong = userWithSong;
        this.progressEvent = new DownloadProgressEvent(userWithSong.song, 0, 100);
        bindItem(pos);
    }

    private void bindItem(int pos) {
        singerNo.setText(String.valueOf(pos));
        LZImageLoader.getInstance().displayImage(userWithSong.song.singer.cover, singerAvatar, ImageOptions.userCover);
        singerName.setText(userWithSong.song.singer.name);
        songName.setText(userWithSong.song.name);
        // Duration is in milliseconds: 215000 gives 215000 / 60000 = 3 minutes and (215000 / 1000)
        // % 60 = 35 seconds, shown as 03:35.
        songTime.setText(String.format("%02d:%02d", userWithSong.song.duration / 60000L,
                (userWithSong.song.duration / 1000L) % 60L));
        // The lyric tag is changed only when the song has a lyric object; otherwise it keeps its
        // visibility from the previous bind.
        if (userWithSong.song != null && userWithSong.song.lyric != null) {
            songLyricTag.setVisibility(StringUtils2.isBlankOrNull(userWithSong.song.lyric.url) ? View.GONE : View.VISIBLE);
        }
        // The local path is the voice-room directory plus a file name derived from the song URL.
        // Whether that file exists decides the panel below.
        boolean songExists = VoiceRoomDownloadManager.isFileExists(VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(userWithSong.song.url));
        // State 0 with the file shows downloaded, and state 1 with the file shows singing. Without
        // the file, a positive stored progress shows downloading. With no progress, state 0 leaves
        // the panel unchanged and state 1 shows failed. Any other state changes nothing. Example:
        // state 1, no file, progress 0 gives failed; with progress 40 it gives downloading at 40.
        if (userWithSong.state == 0 && songExists) {
            showDownloadSuccess();

        } else if (userWithSong.state == 0 && !songExists) {
            if (progress > 0) {
                showDownloading(progress);
            }
        } else if (userWithSong.state == 1 && songExists) {
            showSinging();
        } else if (userWithSong.state == 1 && !songExists) {
            if (progress > 0) {
                showDownloading(progress);
            } else {
                showDownloadFailed();
            }
        }
    }

    /**
     * Runs on the main thread, so it can touch views directly. Status 0 marks the download done
     * and sets progress to 100, status 1 reports progress, and status 5 reports failure; other
     * codes are ignored. Each branch acts only when the event's song id equals this row's song id,
     * so a broadcast event updates only its own row. progressEvent, however, is replaced by every
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongEvent(DownloadProgressEvent event) {
        LogUtils.debug("[jdoe] onSongEvent, event.progress = %d, event.status = %d.", event.progress, event.downloadStatus);

        progressEvent = event;
        switch (event.downloadStatus) {
            case 0:
                if (event.song != null && event.song.id.equals(userWithSong.song.id)) {
                    this.progress = 100;
                    showDownloadSuccess();
                }
                break;
            case 1:
                if (event.song != null && event.song.id.equals(userWithSong.song.id)) {
                    progress = event.progress;
                    showDownloading(event.progress);
                }
                break;
            case 5:
                if (event.song != null && event.song.id.equals(userWithSong.song.id)) {
                    showDownloadFailed();
                }
                break;
            default:
                break;
        }
    }

    private void showDownloadSuccess() {
        statusDownloadSuccess.setVisibility(View.VISIBLE);
        statusDownloadFailedLinearLayout.setVisibility(View.GONE);
        statusDownloadingRelLayout.setVisibility(View.GONE);
        statusSingingLinearLayout.setVisibility(View.GONE);
        updateSingingIcon(false);
    }

    private void showDownloadFailed() {
        statusDownloadSuccess.setVisibility(View.GONE);
        statusDownloadFailedLinearLayout.setVisibility(View.VISIBLE);
        statusDownloadingRelLayout.setVisibility(View.GONE);
        statusSingingLinearLayout.setVisibility(View.GONE);
        // The retry listener is set again each time this panel shows, replacing the earlier one. A
        // tap restarts the download and adds the song id to the shared room song-id list unless it
        // is already there, so the id is never listed twice.
        statusDownloadFailedLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SongDownloadHelper.downloadSong(userWithSong.song);
                List<String> songIds = VoiceFriendRoomState.getInstance().getSongIds();
                if (!songIds.contains(userWithSong.song.id)) {
                    songIds.add(userWithSong.song.id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        updateSingingIcon(false);
    }

    private void showSinging() {
        statusDownloadSuccess.setVisibility(View.GONE);
        statusDownloadFailedLinearLayout.setVisibility(View.GONE);
        statusDownloadingRelLayout.setVisibility(View.GONE);
        statusSingingLinearLayout.setVisibility(View.VISIBLE);
        updateSingingIcon(true);
    }

    private void showDownloading(int progress) {
        LogUtils.debug("[jdoe] showDownloadingStatus, progress = %d", progress);
        statusDownloadSuccess.setVisibility(View.GONE);
        statusDownloadFailedLinearLayout.setVisibility(View.GONE);
        statusDownloadingRelLayout.setVisibility(View.VISIBLE);
        statusSingingLinearLayout.setVisibility(View.GONE);
        statusDownloadingProgressbar.setProgress(progress);
        statusDownloadingProgressTxt.setText(String.format(getContext().getString(R.string.song_download_progress_txt), progress));
        updateSingingIcon(false);
    }

    private void updateSingingIcon(boolean isPlaying) {
        // The icon is visible only while singing; every non-singing panel goes through the else
        // branch and stops the animation.
        statusSingingIcon.setVisibility(isPlaying ? VISIBLE : GONE);
        if (isPlaying) {
            // start the animation once the icon is laid out
            statusSingingIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself first makes the listener fire only once. Returning false
                    // cancels this one draw pass, and the started animation shows on a later pass.
                    statusSingingIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                    statusSingingIcon.startVectorAnim(R.drawable.playing_spectrum_vector_anim_c10bfaf);
                    return false;
                }
            });
        } else {
            statusSingingIcon.stopVectorAnim(R.drawable.playing_spectrum_vector_anim_c10bfaf);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers when the view returns after a detach. The check avoids a second
        // registration when the constructor has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Registration is dropped on detach and restored when the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public interface OnRoomSelectedSongListener {
        void onItemClick(UserWithSong userWithSong);
    }
}
