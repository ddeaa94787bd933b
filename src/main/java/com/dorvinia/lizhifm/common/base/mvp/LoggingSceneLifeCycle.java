/*
 * Ties one network scene to a lifecycle manager. The constructor registers itself with the
 * manager. When the manager destroys the lifecycle, or when the held scene ends, it logs the
 * scene's command id, cancels the scene, removes itself as an end listener for that command id and
 * unregisters from the manager. Both references are weak, so a scene or manager that has been
 * collected is just skipped.
 */
package com.dorvinia.lizhifm.common.base.mvp;

import android.support.annotation.CallSuper;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 取消时输出日志的 NetScene 生命周期管理者
 */
public class LoggingSceneLifeCycle implements MvpLifeCycle, ITNetSceneEnd {

    private WeakReference<NetScene> scene;
    private WeakReference<IMvpLifeCycleManager> managerRef;

    public LoggingSceneLifeCycle(NetScene scene, IMvpLifeCycleManager manager) {
        this.scene = new WeakReference<>(scene);
        manager.addMvpLifeCycle(this);
        this.managerRef = new WeakReference<>(manager);
    }

    @CallSuper
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Identity comparison, so an end for another scene with the same command id does not tear
        // this one down.
        if (scene != null && this.scene.get() == scene) {
            onLifeDestroy();
        }
    }

    @Override
    public void onLifeDestroy() {
        NetScene scene = this.scene.get();
        if (null != scene) {
            LogUtils.debug("sceneBase cancel op =%d ", scene.getCmdId());
            //中止该网络请求
            NetworkState.getNetCore().cancel(scene);
            //反注册网络请求结束的回调
            NetworkState.getNetCore().removeNetSceneEndListener(scene.getCmdId(), this);
        }
        // Runs even when the scene has been collected, so the manager always drops this lifecycle
        // if it is still reachable.
        IMvpLifeCycleManager manager = managerRef.get();
        if (manager != null) {
            manager.removeMvpLifeCycle(this);
        }
    }

    /**
     * True only for errType 0 or 4, errCode below 246 and the same scene object as the one held;
     * for example errType 4, errCode 245 with the held scene gives true, while errCode 246 gives
     * false.
     */
    protected boolean matchesScene(int errType, int errCode, NetScene scene) {
        if (errType == 0 || errType == 4) {
            if (errCode < 246) {
                if (scene != null && this.scene != null) {
                    if (scene == this.scene.get()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
