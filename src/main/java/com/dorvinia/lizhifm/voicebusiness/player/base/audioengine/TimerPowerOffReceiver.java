/*
 * Acts on the sleep-timer broadcast. It asks the host module to run the stop-player service only
 * when LZAudioPlayer is in state 5; in any other state the broadcast does nothing. Exceptions only
 * print a stack trace.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 定时关闭播放器Receiver
 */
public class TimerPowerOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context pContext, Intent pIntent) {
        try {
            LogUtils.error("TimerPowerOffReceiver onReceive State .........,%s",
                    LZAudioPlayer.getInstance().getState());
            // The state is read again after logging; only state 5 leads to the stop.
            if (LZAudioPlayer.getInstance().getState() == 5) {
                ServiceLocator.HostServices.hostModule.runStopPlayerService(pContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
