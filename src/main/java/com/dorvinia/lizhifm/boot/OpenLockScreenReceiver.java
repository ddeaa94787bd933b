/*
 * On a broadcast, opens the lock-screen player activity if the "lockscreen_switch" preference
 * (default true) is on and the media player reports state 3, 4 or 5. When there is no player, the
 * state stays -1, so nothing opens.
 */
package com.dorvinia.lizhifm.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.activities.PlayerLockScreenActivity;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 接收开启锁屏界面的自定义广播类
 */
public class OpenLockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean lockScreenSwitch = AppContext.getSharedPreferences(Context.MODE_PRIVATE).getBoolean("lockscreen_switch", true);
        LogUtils.debug("lockScreenSwitch = %s", lockScreenSwitch);
        if (lockScreenSwitch) {
            int playState = -1;
            if (ServiceLocator.VoiceServices.mediaPlayer != null) {
                playState = ServiceLocator.VoiceServices.mediaPlayer.getState();
            }

            if (playState == 5 || playState == 4 || playState == 3) {
                //跳转到锁屏界面
                Intent intentOpen = new Intent(context, PlayerLockScreenActivity.class);
                // NEW_TASK is required because a receiver's context is not an Activity.
                intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context != null) {
                    context.startActivity(intentOpen);
                }
            }
        }
    }
}
