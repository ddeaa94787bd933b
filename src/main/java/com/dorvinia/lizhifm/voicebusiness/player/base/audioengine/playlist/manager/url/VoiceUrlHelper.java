package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.url;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.Track;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.io.File;

public class VoiceUrlHelper {

    /**
     * Shorthand that always records the chosen quality.
     */
    public static final String getPlayUrl(Voice voice, boolean reportEvent) {
        return resolvePlayUrl(voice, reportEvent, true);
    }

    public static final String resolvePlayUrl(Voice voice, boolean reportEvent, boolean recordQuality) {
        if (voice == null) {
            return null;
        }

        String url;
        Download download = DownloadDataManager.getInstance().findDownload(voice.voiceId);
        if (download != null && download.status == 8) {
            // Quality is set from the download file name before the file is checked, so if the
            // file is missing this value stays in place unless getTrackUrl records another.
            PlayListManager.setVoiceQuality(getQualityFromUrl(download.filePath));
            LzLogger.log("yks getUrlByNetWork download path  = %s", download.filePath);

            // When the file is missing, control drops through to the network track lookup below.
            if (FileUtils.exists(download.filePath)) {
                if (reportEvent) {
                    VoiceCobubUtils.postEventDownloadPlay(AppContext.getContext(), "EVENT_DOWNLOAD_PLAY", voice.voiceId);
                }
                return "file://" + download.filePath;
            }
        }

        url = getTrackUrl(voice, recordQuality);
        if (url != null && !url.startsWith("http") && url.startsWith("/")) {
            url = "file://" + url;
        }
        LzLogger.log("yks playVideo url :" + url);
        return url;
    }

    public static String getDefaultPlayUrl(Voice voice) {
        return getTrackUrl(voice, true);
    }

    /**
     * Reads voice.playProperty.track directly, so voice and playProperty must be non-null, and it
     * returns null when there is no track. A setting outside 1 to 3 leaves url null, so it also
     * goes to the fallback, as does an empty file for the chosen band.
     */
    @Nullable
    public static String getTrackUrl(Voice voice, boolean recordQuality) {
        Track track = voice.playProperty.track;
        String url = null;
        if (track != null) {
            int voiceQuality = PlayListManager.getVoiceQualityType();
            if (voiceQuality == 3) {
                if (recordQuality) {
                    setQuality(3);
                }
                url = track.superBand.file;
            } else if (voiceQuality == 2) {
                if (recordQuality) {
                    setQuality(2);
                }
                url = track.highBand.file;
            } else if (voiceQuality == 1) {
                if (recordQuality) {
                    setQuality(1);
                }
                url = track.lowBand.file;
            }

            if (StringUtils2.isEmpty(url)) {
                url = findFallbackUrl(voice, voiceQuality, recordQuality);
            }
        }
        return url;
    }

    private static String getFallbackUrl(Voice voice, int quality) {
        return findFallbackUrl(voice, quality, true);
    }

    @Nullable
    private static String findFallbackUrl(Voice voice, int quality, boolean recordQuality) {
        Track track = voice.playProperty.track;
        if (track == null)
            return null;

        // Index order is high, super, low, and mapQualityIndex turns an index back into its
        // quality code.
        String[] fallbackUrls = new String[]{track.highBand.file, track.superBand.file, track.lowBand.file};
        boolean isWifiConnected = NetworkUtils.isWifiConnected(AppContext.getContext());
        // Off Wi-Fi and not asking for super, the scan runs from the end and prefers low, then
        // super, then high; otherwise it prefers high, then super, then low. Example: off Wi-Fi at
        // quality 2 with only superBand filled, index 2 is blank and index 1 matches, so 3 is
        // recorded and the super URL is returned.
        if (!isWifiConnected && quality != 3) {
            for (int i = fallbackUrls.length - 1; i >= 0 ; i--) {
                String url = fallbackUrls[i];
                if (!StringUtils2.isBlankOrNull(url)) {
                    if (recordQuality) {
                        setQuality(mapQualityIndex(i));
                    }
                    return url;
                }
            }
            return null;
        }

        for (int i = 0; i < fallbackUrls.length; i++) {
            String url = fallbackUrls[i];
            if (!StringUtils2.isBlankOrNull(url)) {
                if (recordQuality) {
                    setQuality(mapQualityIndex(i));
                }
                return url;
            }
        }
        return null;

    }

    /**
     * Index 0 maps to 2, index 1 to 3 and index 2 to 1; any other index falls back to 2.
     */
    private static int mapQualityIndex(int i) {
        switch (i) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 1;
        }
        return 2;
    }


    /**
     * Acts only when the player has no current URL. Qualities 1 to 3 are stored as they are; any
     * other value goes through getFallbackUrl only to record the quality of the first available
     * band, and the URL it returns is dropped.
     */
    public static void ensureQuality(Voice voice) {
        if (voice != null && AudioPlayerManager.getInstance().getCurrentUrl() == null) {
            int voiceQuality = PlayListManager.getVoiceQualityType();
            if (voiceQuality == 3) {
                setQuality(3);
            } else if (voiceQuality == 2) {
                setQuality(2);
            } else if (voiceQuality == 1) {
                setQuality(1);
            } else {
                getFallbackUrl(voice, voiceQuality);
            }
        }
    }

    public static void setQuality(int quality) {
        PlayListManager.setVoiceQuality(quality);
    }

    /**
     * Matches by substring: _hd gives 2, otherwise _ud gives 3, and blank, null or other paths
     * give 1; a path containing both markers gives 2.
     */
    private static int getQualityFromUrl(String path) {
        int quality = 1;
        if (!StringUtils2.isBlankOrNull(path)) {
            if (path.contains("_hd")) {
                quality = 2;
            } else if (path.contains("_ud")) {
                quality = 3;
            }
        }
        return quality;
    }

    /**
     * Returns a local file URL only when the completed download's quality equals the request and
     * the file exists. Otherwise it returns that quality's band, which may be empty since no
     * fallback is tried. The result is null for a quality outside 1 to 3, a missing track or no
     * played voice.
     */
    public static String getPlayedVoiceUrl(int quality) {
        String playUrl = null;
        Voice voice = PlayListManager.getPlayList().getPlayedVoice();
        if (voice != null) {
            Download download = DownloadDataManager.getInstance().findDownload(voice.voiceId);
            if (download != null && download.status == 8) {
                if (getQualityFromUrl(download.filePath) == quality) {
                    try {
                        if (new File(download.filePath).exists()) {
                            return "file://" + download.filePath;
                        }
                    } catch (Exception e) {
                        // An exception from the file check is logged, and the band lookup below is
                        // used instead.
                        LzLogger.log("yks getVoicePlayUrlByQuality error " + e);
                    }
                }
            }
            Track track = voice.playProperty.track;
            if (track != null) {
                switch (quality) {
                    case 1:
                        playUrl = track.lowBand.file;
                        break;
                    case 2:
                        playUrl = track.highBand.file;
                        break;
                    case 3:
                        playUrl = track.superBand.file;
                        break;
                }
            }
        }
        return playUrl;
    }
}
