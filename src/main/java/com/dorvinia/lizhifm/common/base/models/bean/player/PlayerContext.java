/*
 * Keeps every extra of the player watchdog broadcast as the player-state report context.
 */
package com.dorvinia.lizhifm.common.base.models.bean.player;

import android.os.Bundle;

/**
 * 播放状态的上报现场，取自看门狗广播的全部 extras
 */
public class PlayerContext {
    public Bundle extras = new Bundle();

    public void readFromBundle(Bundle bundle) {
        // Takes a new Bundle with the same mappings, so later puts on the caller's bundle don't
        // show here; null gives an empty bundle.
        extras = bundle == null ? new Bundle() : new Bundle(bundle);
    }
}
