/*
 * Process-wide registry that runs scenes and routes their results. send registers a per-scene
 * timeout trigger in sceneMap, then calls doScene with the queue itself as end callback. end is
 * reached from a scene's response, a failed doScene or a timeout; it logs, then posts a
 * SceneEndTask to the main thread that removes the scene and calls notifyEnd. Listeners are kept
 * per command id in endListeners. A separate kill timer resets the ITNetClient five minutes after
 * the process is marked ready, unless it is unmarked first.
 */
package com.dorvinia.lizhifm.network.basecore;

import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

@Deprecated
public class SceneQueue implements ITNetSceneEnd {

    /**
     * Maps each pending scene to its timeout trigger; an entry exists from send until the scene is
     * removed, cancelled or ended.
     */
    private ConcurrentHashMap<NetScene, DelayedTrigger> sceneMap;
    private ConcurrentHashMap<Integer, LinkedBlockingQueue<ITNetSceneEnd>> endListeners;

    private SceneQueue() {
        sceneMap = new ConcurrentHashMap<>();
        endListeners = new ConcurrentHashMap<>();
        killTimer = new DelayedTrigger(CleanupTrigger.getInstance(), true);
    }

    private static class SingletonHolder {
        static final SceneQueue INSTANCE = new SceneQueue();
    }

    public static SceneQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 请求队列接口
     *
     * @param netScene 这里传入你所实例的场景
     * @return 总是返回 true
     */
    public boolean send(final NetScene netScene) {
        // Removing first cancels a timer left from an earlier send of the same scene, so a resend
        // restarts the timeout instead of running two.
        removeScene(netScene);

        //超时未回的请求，删除
        final DelayedTrigger timer = new DelayedTrigger(
                TimeoutTrigger.create(this, netScene),
                false);

        sceneMap.put(
                netScene, timer
        );

        // The timer is scheduled before doScene, so a scene that never replies is still ended
        // after getTimeout(), 60000 ms by default.
        timer.schedule(netScene.getTimeout());
        startScene(netScene);

        return true;
    }

    /**
     * Listeners are called in the order they were added. This is synchronized with add and
     * removeNetSceneEndListener, so other threads cannot change the queue during the loop.
     */
    synchronized final void notifyEnd(int errType, int errCode, String errMsg,
                                      NetScene netScene) {
        LinkedBlockingQueue<ITNetSceneEnd> queue = endListeners.get(netScene.getCmdId());
        if (queue != null) {
            for (final ITNetSceneEnd itnetSceneEnd : queue) {
                itnetSceneEnd.end(errType, errCode, errMsg, netScene);
            }
        }
    }

    private void startScene(final NetScene netScene) {
        LogUtils.info("sending scene cmdId=%d",
                netScene.getCmdId());
        // On failure the timer entry stays registered until SceneEndTask removes it on the main
        // thread.
        if (netScene.doScene(null, this) < 0) {
            end(3, -1, "doScene failed", netScene);
        }
    }

    public final boolean removeScene(NetScene netScene) {
        DelayedTrigger trigger;
        // Returns false when the scene has no entry, for example after it was already ended or
        // cancelled, so repeated removal does nothing.
        if ((trigger = sceneMap.get(netScene)) != null) {
            trigger.cancel();
            sceneMap.remove(netScene);

            return true;
        }
        return false;
    }

    /**
     * Stops the network task and the timer but notifies no listeners; TimeoutTrigger calls end
     * itself after this.
     */
    public void cancel(NetScene netScene) {
        if (null != netScene) {
            netScene.cancelTask();
            removeScene(netScene);
        }
    }

    /**
     * 这个方法只负责将执行信息打印到控制台，并且投递到主线程，
     * 在主线程中移除scene对象并通知监听者。
     *
     * @param errType  错误类型
     * @param errCode  错误码
     * @param errMsg   错误消息，这里只是打印
     * @param netScene 返回的 {@link NetScene} 对象
     */
    @Override
    public void end(int errType, int errCode, String errMsg,
                    NetScene netScene) {
        LogUtils.info("ITNetSceneQueue send %s, time=%s, errType=%d, errCode=%d, errMsg=%s",
                netScene.getClass().getSimpleName(),
                (DeviceUtils.getElapsedRealtime() - netScene.startTime), errType,
                errCode, errMsg);

        // Posting runs map removal and listener calls on the main thread, whatever thread end was
        // called from.
        ThreadUtils.MainHandler.post(
                SceneEndTask.create(this, netScene, errType, errCode, errMsg));
    }

    /**
     * A callback added twice is called twice. Each removeNetSceneEndListener call removes one occurrence.
     */
    private boolean autoSync = true;

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public void setForeground(boolean foreground) {
        ITNetClient.getInstance().setForeground(foreground);
    }

    public synchronized void addNetSceneEndListener(int cmdId,
                                            ITNetSceneEnd endCallback) {
        // The first listener for a command id creates its queue; queues are never removed from the
        // map, even when emptied.
        LinkedBlockingQueue<ITNetSceneEnd> queue = endListeners.get(cmdId);
        if (queue == null) {
            queue = new LinkedBlockingQueue<>();
            queue.add(endCallback);
            endListeners.put(cmdId, queue);
        } else {
            queue.add(endCallback);
        }
    }

    public synchronized void removeNetSceneEndListener(int cmdId,
                                               ITNetSceneEnd endCallback) {
        // Removing a callback that was never added leaves the queue unchanged.
        if (endListeners.get(cmdId) != null) {
            endListeners.get(cmdId).remove(endCallback);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        stopProcess();
        super.finalize();
    }

    private boolean processReady;
    /**
     * the kill timer
     */
    private DelayedTrigger killTimer;

    public void setProcessReady(boolean ready) {
        processReady = ready;
        if (processReady) {
            LogUtils.debug("the working process is ready to be killed");
            // 5 * 60 * 1000 = 300000 ms before CleanupTrigger resets the client.
            killTimer.schedule(5 * 60 * 1000);
        } else {
            killTimer.cancel();
        }
    }

    /**
     * Also run from finalize.
     */
    public void stopProcess() {
        ITNetClient.getInstance().reset();
    }

}
