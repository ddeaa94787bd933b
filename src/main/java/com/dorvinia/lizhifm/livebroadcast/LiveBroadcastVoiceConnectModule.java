/*
 * Ties an RTC controller to LiveBroadcastVoiceConnectData for one voice-connect channel.
 * switchChannel() tears down the previous pair, joins the new channel and starts the data thread.
 * mixVoiceData() then combines the processed local stereo mix with remote audio into one stereo
 * frame. Most other methods forward to whichever of the two objects exists and do nothing when it
 * is null. release() frees the controller first, waits for it, then frees the data side.
 */
package com.dorvinia.lizhifm.livebroadcast;

import android.content.Context;

import com.dorvinia.lizhifm.liveutilities.LiveAudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

public class LiveBroadcastVoiceConnectModule {

    private LiveAudioController rtcEngine = null;
    /**
     * Static, so switchChannel() can hand it to each new controller even though release() drops
     * the old one.
     */
    private static LiveBroadcastEngine.LiveVoiceConnectListener connectListener = null;
    private LiveBroadcastVoiceConnectData voiceData = null;
    private short[] localSamples = null;
    private short[] remoteSamples = null;

    public LiveBroadcastVoiceConnectModule() {
        rtcEngine = new LiveAudioController();
    }

    public void switchChannel( Context activity, String appId, String name, int holdTime) {
        LogUtils.error("LiveBroadcastVoiceConnectModule switchVoiceConnect newChannel = " + name);

        // release() runs first and may block for up to 2 s while the old controller finishes
        // releasing.
        release();
        rtcEngine = new LiveAudioController();
        rtcEngine.setConnectListener(LiveBroadcastVoiceConnectModule.connectListener);
        rtcEngine.initEngine(activity, appId);
        rtcEngine.enableAudio(true);
        rtcEngine.joinChannel(name, holdTime);
        voiceData = new LiveBroadcastVoiceConnectData();
        // The observer is registered with the new controller's native handle before startEngine()
        // starts the data thread.
        LiveBroadcastVoiceConnectData.agoraRegisterObserver(rtcEngine.getNativeHandle());
        voiceData.startEngine();
    }

    public void setLocalMute(boolean isMute) {
        if (voiceData != null) {
            voiceData.setLocalMute(isMute);
        }
    }

    public void setEngineMute(boolean isMute) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudio(isMute);
        }
    }

    public void setPlaybackOn(boolean speakerOn) {
        if (voiceData != null) {
            voiceData.setPlaybackOn(speakerOn);
        }
    }

    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType soundConsoleType, String vocoderName) {
        if (voiceData != null) {
            voiceData.setSoundConsoleType(soundConsoleType, vocoderName);
        }
    }

    public void setVocoderStrength(float rate) {
        if (voiceData != null) {
            voiceData.setVocoderStrength(rate);
        }
    }

    /** Routes the call's recording to the USB mic (fed by the app's recorder) or to the engine's own capture. */
    public void setUsbRecording(boolean usbRecording) {
        if (rtcEngine != null) {
            rtcEngine.setCaptureEnabled(!usbRecording);
        }
    }

    public void setSpeakerOn(boolean speakerOn) {
        if (voiceData != null) {
            voiceData.setSpeakerOn(speakerOn);
        }
    }

    /**
     * Returns len interleaved stereo shorts, or null until the mixed ring holds len shorts and the
     * remote ring holds len / 2. Each remote sample is added to both channels of one stereo pair,
     * with the local sample scaled by 1.3 and the sum clamped to 16 bits. For example, local 20000
     * and remote 10000 give 26000 + 10000 = 36000, which is stored as 32767. For an odd len the
     * last slot stays 0.
     */
    public short[] mixVoiceData(int len) {
        if (voiceData != null) {
            if (voiceData.getMixedAvailable() >= len) {
                if (voiceData.getRemoteAvailable() >= (len / 2)) {
                    short[] mixData = new short[len];

                    localSamples = voiceData.readMixedData(len);
                    remoteSamples = voiceData.readRemoteData((len / 2));

                    int sample;
                    for (int i = 0; i < (len / 2); i++) {
                        sample = (int)(localSamples[i * 2] * 1.3 + remoteSamples[i] * 1);
                        if (sample > Short.MAX_VALUE) sample = Short.MAX_VALUE;
                        else if (sample < Short.MIN_VALUE) sample = Short.MIN_VALUE;
                        mixData[i * 2] = (short)sample;

                        sample = (int)(localSamples[i * 2 + 1] * 1.3 + remoteSamples[i] * 1);
                        if (sample > Short.MAX_VALUE) sample = Short.MAX_VALUE;
                        else if (sample < Short.MIN_VALUE) sample = Short.MIN_VALUE;
                        mixData[i * 2 + 1] = (short)sample;
                    }

                    return mixData;
                }
            }
        }

        return null;
    }

    /**
     * Drops any queued local, mixed and remote audio; mixVoiceData() then returns null until both
     * rings refill.
     */
    public void clearBuffers() {
        if (voiceData != null) {
            voiceData.clearLocalBuffer();
            voiceData.clearMixedBuffer();
            voiceData.clearRemoteBuffer();
        }
    }

    /**
     * Stored statically first, so a controller created later by switchChannel() gets the same
     * listener.
     */
    public void setConnectListener(LiveBroadcastEngine.LiveVoiceConnectListener listener) {
        LogUtils.debug("LiveBroadcastVoiceConnectModule setConnectListener listener = " + listener);
        connectListener = listener;
        if (rtcEngine != null) {
            rtcEngine.setConnectListener(listener);
        }
    }

    public void setAsmrOn(boolean asmrOn) {
        if (voiceData != null) {
            voiceData.setAsmrOn(asmrOn);
        }
    }

    public void setDirection(int direction) {
        if (voiceData != null) {
            voiceData.setDirection(direction);
        }
    }

    public void setRotate(boolean enable, boolean ontime) {
        if (voiceData != null) {
            voiceData.setRotate(enable, ontime);
        }
    }

    public void setDistance(float rate) {
        if (voiceData != null) {
            voiceData.setDistance(rate);
        }
    }

    /**
     * Blocks the caller: LiveAudioController.released is polled every 5 ms for at most 2000 ms.
     * voiceData is released after the wait whether or not the flag was seen.
     */
    public void release() {
        LogUtils.debug("LiveBroadcastVoiceConnectModule release ! ");
        if (rtcEngine != null) {
            rtcEngine.release();
            rtcEngine = null;
        }
        try {
            // 等待引擎释放完成，最多等待2秒
            long start = System.currentTimeMillis();
            while ((System.currentTimeMillis() - start) < 2000 && !LiveAudioController.released) {
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // An interrupt ends the wait early; it is logged and the release continues.
            e.printStackTrace();
            LogUtils.error("LiveBroadcastVoiceConnectModule release e = " + e);
        }

        if (voiceData != null) {
            voiceData.release();
            voiceData = null;
        }
    }

    public void setMusicSource(String musicPath) {
        LogUtils.debug("LiveBroadcastVoiceConnectModule setMusicDecoder musicPath = " + musicPath);
        if (voiceData != null) {
            voiceData.setMusicSource(musicPath);
        }
    }

    /**
     * Ignored when no channel is active. The data class keeps the listener in a static field, so a
     * listener set earlier survives switchChannel().
     */
    public void setMusicListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
        LogUtils.debug("LiveBroadcastVoiceConnectModule setSingListener");
        if (voiceData != null) {
            voiceData.setMusicListener(listener);
        }
    }

    public void setMusicVolume(float musicVolume) {
        LogUtils.debug("LiveBroadcastVoiceConnectModule setMusicVolume volume = " + musicVolume);
        if (voiceData != null) {
            voiceData.setMusicVolume(musicVolume);
        }
    }

    public void setMusicOn(boolean isMusicStatus) {
        LogUtils.debug("LiveBroadcastVoiceConnectModule setMusicStatus isMusicStatus = " + isMusicStatus);
        if (voiceData != null) {
            voiceData.setMusicOn(isMusicStatus);
        }
    }

    /**
     * The getters return 0 or false when no channel has been set up.
     */
    public long getMusicDuration() {
        if (voiceData != null) {
            return voiceData.getMusicDuration();
        }
        return 0;
    }

    public long getMusicPosition() {
        if (voiceData != null) {
            return voiceData.getMusicPosition();
        }
        return 0;
    }

    public boolean isMusicOn() {
        if (voiceData != null) {
            return voiceData.isMusicOn();
        }
        return false;
    }

    public float getMusicVolume() {
        if (voiceData != null) {
            return voiceData.getMusicVolume();
        }
        return 0;
    }

    public void setEngineOption(boolean isOptionOn) {
        if (rtcEngine != null) {
            rtcEngine.setOption(isOptionOn);
        }

    }

}
