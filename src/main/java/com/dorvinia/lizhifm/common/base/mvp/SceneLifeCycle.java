/*
 * Ties one network scene to a lifecycle manager. The constructor registers itself with the
 * manager. When the manager destroys the lifecycle, or when the held scene ends, it cancels the
 * scene, removes itself as an end listener for the scene's command id and unregisters from the
 * manager. Both references are weak, so a scene or manager that has been collected is skipped.
 * matchesScene leaves the success test to the host module.
 */
package com.dorvinia.lizhifm.common.base.mvp;

import android.support.annotation.CallSuper;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

import java.lang.ref.WeakReference;

/**
 * net scene 生命周期管理者
 */
public class SceneLifeCycle implements MvpLifeCycle, ITNetSceneEnd {

    private WeakReference<NetScene> scene;
    private WeakReference<IMvpLifeCycleManager> managerRef;

    public SceneLifeCycle(NetScene scene, IMvpLifeCycleManager manager) {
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
     * 返回 true, 表示该逻辑可以继续执行下面的代码。
     * 返回 false, 表示该逻辑没有继续执行下面代码的必要性。
     */
    protected boolean matchesScene(int errType, int errCode, NetScene scene) {
        // Success of errType and errCode is judged by the host module; only then is the given
        // scene compared by identity with the held one.
        if (ServiceLocator.HostServices.hostModule.LiveUtilIsSceneSuccess(errType, errCode)) {
            if (scene != null && this.scene != null) {
                if (scene == this.scene.get()) {
                    return true;
                }
            }
        }
        return false;
    }
}
