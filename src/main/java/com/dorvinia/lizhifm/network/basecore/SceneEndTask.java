/*
 * Main-thread runnable posted by SceneQueue.end that finishes one scene. It removes the scene's
 * timeout entry from the queue, logs the outcome, then notifies the listeners registered for the
 * scene's command id.
 */
package com.dorvinia.lizhifm.network.basecore;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

final class SceneEndTask implements Runnable {

    private final SceneQueue queue;
    private final NetScene scene;
    private final int errType;
    private final int errCode;
    private final String errMsg;

    private SceneEndTask(
            SceneQueue queue, NetScene scene,
            int errType, int errCode, String errMsg) {
        this.queue = queue;
        this.scene = scene;
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public static Runnable create(SceneQueue queue, NetScene scene, int errType,
            int errCode, String errMsg) {
        return new SceneEndTask(queue, scene, errType, errCode, errMsg);
    }

    @Override
    public void run() {
        // Removing first cancels the scene's timeout trigger, so the timeout does not fire later
        // for a scene that has already ended.
        queue.removeScene(scene);
        LogUtils.info(
                "ITNetSceneQueue end cmdId=%d, errType=%s, errCode=%s, errMsg=%s",
                scene.getCmdId(), errType, errCode, errMsg);
        queue.notifyEnd(errType, errCode, errMsg, scene);
    }
}
