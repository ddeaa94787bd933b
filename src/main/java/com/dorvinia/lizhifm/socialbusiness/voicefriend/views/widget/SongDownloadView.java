/*
 * Small overlay on a song row that shows the download percentage or a retry icon. It registers
 * with EventBus in its constructor and stays registered until unregisterEventBus is called.
 * onSongEvent stores each DownloadProgressEvent in currentSongEvent and the latest percentage in
 * downloadProgress, then updates the display for the bound song. updateSongStatus binds a row and
 * rebuilds the display from those cached values plus whether the file exists on disk. The event's
 * progress field acts as a status code: 0 finished, 1 downloading with the percentage in
 * downloadStatus, 5 failed; onSongEvent reads userWithSong, which updateSongStatus sets.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.DownloadProgressEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.SongDownloadHelper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongDownloadView extends FrameLayout{

    @BindView(R.id.chat_room_song_retry_ic)
    IconFontTextView chatRoomSongRetryIC;

    @BindView(R.id.chat_room_song_download_progress_tv)
    TextView chatRoomSongDownloadProgressTV;

    /**
     * Bound by updateSongStatus; position is the row index, and row 0 stays visible even when the
     * user holds no seat.
     */
    private UserWithSong userWithSong;
    private int position;
    /**
     * 用户当前麦位
     */
    private int selfSeat = -1;

    /**
     * 当前的歌曲下载进度
     */
    private DownloadProgressEvent currentSongEvent;

    /**
     * Set from downloadStatus by code 1 events for the bound song, and set to 100 by any code 0
     * event.
     */
    private int downloadProgress;//播放界面展示下载进度，存入缓存

    public SongDownloadView(Context context) {
        this(context,null);
    }

    public SongDownloadView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SongDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_song_download_view,this);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 更新歌曲状态
     */
    public void updateSongStatus(UserWithSong userWithSong, int selfSeat, int position) {
        this.userWithSong = userWithSong;
        this.position = position;
        this.selfSeat = selfSeat;
        LogUtils.debug("[song loading] updateSongStatus, mVoiceChatRoomSongWithUser song name = %s, position = %d,selfSeat = %d.", this.userWithSong.song.name, position,selfSeat);
        // Rows other than position 0 are hidden while selfSeat is negative.
        if (this.selfSeat < 0 && this.position != 0) {
            setVisibility(GONE);
        } else if (currentSongEvent != null) {
            // A status is shown only for the user's own song when it matches the last event's
            // song; any other row is hidden.
            if (currentSongEvent.song.id.equals(this.userWithSong.song.id) && this.userWithSong.user.isMySelf()) {
                // Checks the disk under VOICE_ROOM_DIR for the file name SongDownloadHelper
                // derives from the song URL.
                boolean isDownloaded = VoiceRoomDownloadManager.isFileExists(VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(userWithSong.song.url));
                if (userWithSong.state == 0 && isDownloaded) { //已下载但是未在播放
                    showInitStatus();
                    LogUtils.debug("[song] queen song is download %b",isDownloaded);
                } else if (userWithSong.state == 0 && !isDownloaded) {  //未下载且未在播放
                    // A last event with code 5 for this song shows the retry icon. Otherwise a
                    // cached percentage strictly between 0 and 100, such as 40, shows "40%". With
                    // neither, visibility is left as it was.
                    if (currentSongEvent != null && currentSongEvent.progress == 5 && currentSongEvent.song.id.equals(this.userWithSong.song.id)) {
                        showFailStatus(this.userWithSong);
                        LogUtils.debug("[song] mSongDownLoadEvent, failed status");
                    } else if (downloadProgress > 0 && downloadProgress < 100) {
                        showDownloadingStatus(downloadProgress);
                        LogUtils.debug("[song] queen song is not  download and progress is %d",downloadProgress);
                    }
                    LogUtils.debug("[song] queen song is not  download %b",isDownloaded);
                } else if (userWithSong.state == 1 && isDownloaded) { //已下载也在播放
                    hideAll();
                    LogUtils.debug("[song] queen song is download  %b",isDownloaded);
                } else if (userWithSong.state == 1 && !isDownloaded) {  //未下载正在播放
                    // A code 1 last event with a positive percentage shows progress; any other
                    // case shows retry. A state other than 0 or 1 changes nothing.
                    if (currentSongEvent != null && currentSongEvent.progress == 1 && downloadProgress > 0) {
                        showDownloadingStatus(downloadProgress);
                    } else {  //不存在
                        showFailStatus(userWithSong);
                    }
                    LogUtils.debug("[song] queen song is not  download the song is playing, progress is %d", downloadProgress);
                }
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void hideAll() {
        setVisibility(GONE);
        chatRoomSongRetryIC.setVisibility(GONE);
        chatRoomSongDownloadProgressTV.setVisibility(GONE);
    }

    /**
     * 初始化状态
     */
    private void showInitStatus() {
        setVisibility(GONE);
        chatRoomSongRetryIC.setVisibility(GONE);
        chatRoomSongDownloadProgressTV.setVisibility(GONE);
    }

    /**
     * 显示失败状态
     */
    private void showFailStatus(final UserWithSong userWithSong) {
        chatRoomSongDownloadProgressTV.setVisibility(GONE);
        setVisibility(VISIBLE);
        chatRoomSongRetryIC.setVisibility(VISIBLE);
        chatRoomSongRetryIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SongDownloadHelper.downloadSong(userWithSong.song);
                List<String> list = VoiceFriendRoomState.getInstance().getMessages();
                if (!list.contains(userWithSong.song.id)) {
                    list.add(userWithSong.song.id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * 显示下载中状态
     */
    private void showDownloadingStatus(int progress) {
        // Shows only the percentage text: progress 40 becomes "40%".
        LogUtils.debug("[view] showDownloadingStatus, progress = %d", progress);
        chatRoomSongRetryIC.setVisibility(GONE);
        setVisibility(VISIBLE);
        chatRoomSongDownloadProgressTV.setVisibility(VISIBLE);
        chatRoomSongDownloadProgressTV.setText(progress + "%");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongEvent(DownloadProgressEvent event) {
        // Every download event, for any song, is cached before the song is checked.
        currentSongEvent = event;
        LogUtils.debug("[song] onSongEvent, event.progress = %d, event.status = %d.",event.downloadStatus, event.progress);
        switch (event.progress) {
            case 0://下载成功
                // A success event sets the percentage to 100 whichever song it is for.
                downloadProgress = 100;
                if (event.song != null && event.song.id.equals(userWithSong.song.id) ) {
                    showInitStatus();
                }
                break;
            case 1:
                // Progress shows only for the bound song when it is the user's own and either
                // songType is non-zero or the row is position 0; otherwise the view hides.
                if (event.song != null && event.song.id.equals(userWithSong.song.id)
                        && ((userWithSong.songType == 0 && position == 0 && userWithSong.user.isMySelf())
                        || (userWithSong.songType != 0 && userWithSong.user.isMySelf()))) { //歌曲下载中
                    downloadProgress = event.downloadStatus;
                    showDownloadingStatus(event.downloadStatus);
                } else {
                    setVisibility(GONE);
                }
                break;
            case 5://下载失败
                LogUtils.debug("[song] onSongEvent, onfailed");
                if (event.song != null && event.song.id.equals(userWithSong.song.id)) {
                    // Same seat rule as updateSongStatus.
                    if (selfSeat < 0 && position != 0) {
                        setVisibility(GONE);
                    } else {
                        showFailStatus(userWithSong);
                    }
                    LogUtils.debug("[song] onSongEvent, onfailed  callback");
                }
                break;
            default:
                break;
        }
    }

    public void unregisterEventBus() {
        // Needed because registration happens in the constructor, not on attach; until this is
        // called EventBus holds a reference to the view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            LogUtils.debug("[view] unRegisterEventBus");
        }
    }

}
