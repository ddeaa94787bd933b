/*
 * Carries one song's download status and percentage progress; SongDownloadListener builds it and
 * posts it on the default EventBus, and subscribers read its public fields.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event;

import com.dorvinia.lizhifm.common.base.models.bean.social.Song;

public class DownloadProgressEvent {
    /**
     * 下载状态
     */
    public int downloadStatus;
    /**
     * 下载进度
     */
    public int progress;
    /**
     * 当前下载歌曲
     */
    public Song song;

    /**
     * Leaves status and progress at 0 and the song null until the fields are assigned.
     */
    public DownloadProgressEvent() {
    }

    public DownloadProgressEvent(Song song, int downloadStatus, int progress) {
        this.downloadStatus = downloadStatus;
        this.progress = progress;
        this.song = song;
    }
}
