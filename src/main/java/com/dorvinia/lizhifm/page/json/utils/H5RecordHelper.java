/*
 * Passes H5 recording requests to the shared record manager: it starts background music with a
 * given volume and delay, and toggles the microphone.
 */
package com.dorvinia.lizhifm.page.json.utils;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

/**
 * H5 录制功能
 */
public class H5RecordHelper {

    /**
     * 播放背景声音
     *
     * @param songInfo  背景音乐
     * @param effectVolume 背景音乐的音量
     * @param delayTime 单位毫秒
     */
    public static void playBgMusic(SongInfo songInfo, int effectVolume, int delayTime) {
        IRecordManagerService manager = ServiceLocator.RecordServices.recordManager;
        // Playing music is paused and the volume applied before the null check, so a null song
        // still stops the current music.
        if( manager.isBgMusicPlaying()) {
            manager.pauseBgMusic();
        }
        if (manager.getAudioMixClient() != null) {
            // Volume arrives as a percentage and the mix client takes a fraction: 50 becomes 0.5.
            manager.getAudioMixClient().setMusicVolume((float) effectVolume / 100);
        }

        if (songInfo == null) {
            LogUtils.debug("playBgMusic music null");
            return;
        }

        if (manager.getAudioMixClient() != null) {
            // Delay arrives in milliseconds and is passed on in seconds: 1500 becomes 1.5.
            manager.getAudioMixClient().setMusicDelay((float) delayTime / 1000);
        }
        LogUtils.debug("playBgMusic volume=%s,delay=%s,music=%s", (float) effectVolume / 100, (float) delayTime / 1000, songInfo.getName());
        manager.setBgMusicData(songInfo);
        manager.playBgMusic();
    }

    /**
     * 打开音录开关
     */
    public static void openMic() {
        ServiceLocator.RecordServices.recordManager.onMicBtnClicked();
    }
}
