/*
 * Timer action for one scene sent through SceneQueue. When the scene's timeout elapses, it cancels
 * the network task and the timer entry, then ends the scene with errType 3 and errCode -1 so that
 * listeners still hear of it.
 */
package com.dorvinia.lizhifm.network.basecore;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;

final class TimeoutTrigger implements TriggerExecutor {

    private final SceneQueue queueOwner;
    private final NetScene scene;

    private TimeoutTrigger(SceneQueue queueOwner, NetScene scene) {
        this.queueOwner = queueOwner;
        this.scene = scene;
    }

    public static TriggerExecutor create(SceneQueue queue, NetScene netScene) {
        return new TimeoutTrigger(queue, netScene);
    }

    @Override
    public boolean execute() {
        LogUtils.debug("scene not return, cmdId=%d, canceled",
                scene.getCmdId());
        queueOwner.cancel(scene);
        queueOwner.end(3, -1, "doScene failed", scene);
        return false;
    }
}
