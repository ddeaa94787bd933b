/*
 * Reacts to wired-headset broadcasts by stopping the live player when a headset is pulled out
 * during playback and resuming it when one is plugged back in. wannaContinuePlay remembers that
 * playback was stopped by an unplug, and wiredHeadsetOn caches the AudioManager state, read again
 * by refreshWiredHeadsetState after each handled broadcast. Resuming is skipped while either the
 * live talk call info or the fun-mode join-call manager reports a non-zero whatNow().
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Receives headset plug broadcasts and pauses or resumes the live player depending on the reported state
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    /**
     * Set only when an unplug found the player playing; cleared on every plug-in broadcast,
     * whether or not playback was resumed.
     */
    private boolean wannaContinuePlay = false;
    /**
     * Has a wired headset inserted
     */
    private boolean wiredHeadsetOn;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug("HeadsetPlugReceiver onReceive mIsWiredHeadsetOn=%s", wiredHeadsetOn);
        if (intent.hasExtra("state")) {
            // State 0 counts only when a headset was known to be in; since wiredHeadsetOn starts
            // false, an unplug is ignored until refreshWiredHeadsetState has run once or a plug-in
            // was handled.
            if (intent.getIntExtra("state", 0) == 0 && wiredHeadsetOn) {
                LogUtils.debug("HeadsetPlugReceiver onReceive out wannaContinuePlay=%s", wannaContinuePlay);
                // isPlay answers through a callback, so the flag and the destroy happen inside it
                // and may come after the refresh below has already run.
                LivePlayerHelper.getInstance().getEngine().isPlay(new BaseCallback() {
                    @Override
                    public void onResponse(Object object) {
                        if ((Boolean) object) {
                            wannaContinuePlay = true;
                            LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(false);
                        }
                    }
                });
                refreshWiredHeadsetState();
            } else if (intent.getIntExtra("state", 0) == 1) {
                LogUtils.debug("HeadsetPlugReceiver onReceive in wannaContinuePlay=%s", wannaContinuePlay);
                // Resumes only if this receiver stopped playback and neither call manager reports
                // a call in progress.
                if (wannaContinuePlay && LiveTalkManager.getCallInfo(AppContext.getContext()).whatNow() == 0&&LiveFunJoinCallManager.getInstance().whatNow()==0) {
                    LivePlayerHelper.getInstance().getEngine().resumeLivePlayer();
                }
                wannaContinuePlay = false;
                refreshWiredHeadsetState();
            }
        }
    }

    /**
     * Refresh the headset state
     */
    public void refreshWiredHeadsetState() {
        wiredHeadsetOn = ((AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();

    }

}
