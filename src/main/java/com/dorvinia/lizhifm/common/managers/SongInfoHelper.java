/*
 * Builds and refreshes SongInfo objects for downloaded programs. createSongInfo copies a
 * Contribution's duration, name, jockey name and id, and looks up the downloaded file path in the
 * download storage. refreshSongInfo reads metadata from the file at the info's path and overwrites
 * its fields. It then calls updateNameFromContribution, which swaps in the stored program name
 * when one exists.
 */
package com.dorvinia.lizhifm.common.managers;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.voicedownload.DownloadManager;
import com.dorvinia.lizhifm.voicedownload.model.Download;

public class SongInfoHelper {

    
    public static SongInfo createSongInfo(Contribution contribution) {
        SongInfo songInfo = new SongInfo();
        if (contribution != null) {
            // Duration arrives in seconds and is stored in milliseconds. For 125 s this gives
            // 125000 and the time text "02:05"; minutes above 99 print with more digits.
            songInfo.duration = contribution.duration * 1000;
            songInfo.setTime(String.format("%02d:%02d", songInfo.duration / 1000 / 60, ((songInfo.duration / 1000) % 60)));
            songInfo.name = contribution.name;
            // Without a download record the path stays unset.
            Download downloadInfo = DownloadManager.getInstance().getStorage().getDownload(contribution.downloadId);
            if (downloadInfo != null) {
                songInfo.path = downloadInfo.filePath;
            }
            songInfo.contributionId = contribution.contributionId;
            // The extension is set to ".mp3" regardless of the file itself.
            songInfo.extension = ".mp3";
            if (contribution.jockey != null) {
                songInfo.singer = contribution.jockey.name;
            }
        }else {
            // A null contribution still yields an empty SongInfo rather than null.
            LogUtils.error("SongInfoHelper getSongInfo and contribution is null");
        }
        return songInfo;
    }
    
    public static boolean refreshSongInfo(SongInfo songInfo) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String requestPath = songInfo.getPath();
            SongInfo serverSongInfo = SongInfo.getSongInfo(retriever, requestPath);
            // When no metadata result comes back, the existing fields are kept, but the name
            // update below still runs.
            if (serverSongInfo != null) {
                songInfo.name = serverSongInfo.getName();
                songInfo.time = serverSongInfo.getTime();
                songInfo.duration = serverSongInfo.getDuration();
                songInfo.singer = serverSongInfo.getSinger();
                songInfo.extension = serverSongInfo.getExtension();
                songInfo.bitRate = serverSongInfo.getBitRate();
            }
            updateNameFromContribution(songInfo);

        } catch (Exception e) {
            Log.d("SongInfoHelper", " " + e + "");
            // Any exception, including one from a null songInfo, is logged at debug level and
            // reported as false.
            return false;
        } 
        return true;
    }
    
    /**
     * 用数据库中节目的名称替换歌名
     */
    public static void updateNameFromContribution(SongInfo songInfo) {
        // Only positive ids are looked up; a missing record or a blank stored name leaves the
        // current name unchanged.
        if (songInfo != null && songInfo.contributionId > 0) {
            Contribution contribution = ContributionStorage.getInstance().getContribution(songInfo.contributionId);
            if (contribution != null && !StringUtils2.isBlankOrNull(contribution.name)) {
                songInfo.name = contribution.name;
            }
        }
    }
  
    

}
