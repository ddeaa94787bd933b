/*
 * Callback for a finished contribution that also reports which audio id it concerns.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.listeners;

/**
 * 投稿完成回调
 */
public interface OnContributSuccessListener {
    void onContributComplete();

    long getAudioId();
}
