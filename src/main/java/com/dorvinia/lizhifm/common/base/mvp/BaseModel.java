/*
 * Base model that tracks lifecycle objects and tells each of them when the model is destroyed. It
 * also offers helpers to cancel network scenes and to observe Rx streams on the Android main
 * thread. Registration is guarded by the list lock, while destroy callbacks run on a copy outside
 * it.
 */
package com.dorvinia.lizhifm.common.base.mvp;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * model 基类：持有其请求的生命周期，销毁时取消仍在进行的请求
 */
public class BaseModel implements IBaseModel, IMvpLifeCycleManager {

    private final List<MvpLifeCycle> lifeCycles = new ArrayList<>();
    private boolean lifeCycleDestroy;

    @Override
    public void addMvpLifeCycle(MvpLifeCycle lifeCycle) {
        synchronized (lifeCycles) {
            // Duplicate registrations are ignored, so each object is told of destruction once.
            if (!lifeCycles.contains(lifeCycle)) {
                lifeCycles.add(lifeCycle);
            }
        }
    }

    @Override
    public void removeMvpLifeCycle(MvpLifeCycle lifeCycle) {
        synchronized (lifeCycles) {
            lifeCycles.remove(lifeCycle);
        }
    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {
        this.lifeCycleDestroy = lifeCycleDestroy;
        // Passing false only records the flag; no callbacks run.
        if (lifeCycleDestroy) {
            destroyLifeCycles();
        }
    }

    public boolean isLifeCycleDestroy() {
        return lifeCycleDestroy;
    }

    @Override
    public void onDestroy() {
        destroyLifeCycles();
    }

    private void destroyLifeCycles() {
        List<MvpLifeCycle> copy;
        synchronized (lifeCycles) {
            // Copying and clearing under the lock lets callbacks add or remove entries without
            // breaking the loop, and a second destroy notifies nobody.
            copy = new ArrayList<>(lifeCycles);
            lifeCycles.clear();
        }
        for (MvpLifeCycle lifeCycle : copy) {
            lifeCycle.onLifeDestroy();
        }
    }

    /**
     * 取消仍在进行的请求
     */
    public void cancelScene(NetScene scene) {
        if (scene != null) {
            NetworkState.getNetCore().cancel(scene);
        }
    }

    public void removeSceneByLifeCycle(NetScene scene) {
        cancelScene(scene);
    }

    /**
     * 订阅时发出请求，结果回到主线程交给 observer
     */
    public <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        // A null observable or observer makes this call do nothing.
        if (observable != null && observer != null) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    public <T> void bindObserver(Observable<T> observable, Observer<T> observer) {
        subscribe(observable, observer);
    }
}
