/*
 * Reports the start, the success (with an int source) and the failure of paying for one voice id.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.listeners;

/**
 * 声音付费状态监听
 */
public interface VoicePayStateListener {
    void onStartPay(long voiceId);

    void onSucceed(long voiceId, int source);

    void onFailed(long voiceId);
}
