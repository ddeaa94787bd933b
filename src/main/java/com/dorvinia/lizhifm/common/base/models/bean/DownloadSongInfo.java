package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

/**
 * 已下载或下载中的歌曲素材. downloadStatus: 0 downloaded, 1 downloading, 2 waiting or paused,
 * 3 not downloaded, 4 pausing (set by the list before it asks the download to pause).
 */
public class DownloadSongInfo extends SongInfo {
    public int downloadStatus;
    public MaterialInfo mMaterialInfo;
    public long size;

    public DownloadSongInfo() { }

    public DownloadSongInfo(MaterialInfo materialInfo) {
        this.mMaterialInfo = materialInfo;
        if (materialInfo != null) {
            this.name = materialInfo.name;
        }
    }

    /**
     * The song status of a download row's status (1 waiting, 2 downloading, 4 paused, 8 finished,
     * 16 failed): a failed download shows as paused, so it can be started again.
     */
    public static int toStatus(int downloadStatus) {
        switch (downloadStatus) {
            case 8:
                return 0;
            case 2:
                return 1;
            case 1:
            case 4:
            case 16:
                return 2;
            default:
                return 3;
        }
    }
}
