/*
 * Singleton trigger action that resets the shared ITNetClient when run; SceneQueue gives it to its
 * kill timer, and execute always returns false after the reset.
 */
package com.dorvinia.lizhifm.network.basecore;

import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;

final class CleanupTrigger implements TriggerExecutor {

    private static final CleanupTrigger INSTANCE = new CleanupTrigger();

    public static TriggerExecutor getInstance() {
        return INSTANCE;
    }

    private CleanupTrigger() {
    }

    @Override
    public boolean execute() {
        ITNetClient.getInstance().reset();
        return false;
    }
}
