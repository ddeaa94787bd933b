/*
 * Base presenter that keeps a deduplicated set of lifecycle objects and notifies and clears them
 * on destroy, using the same copy-then-notify pattern as BaseModel; init does nothing by default.
 */
package com.dorvinia.lizhifm.common.base.mvp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * presenter 基类：销毁时通知其上所有生命周期对象（如 BaseSubscriber 取消订阅）
 */
public class BaseMvpPresenter implements IBasePresenter, IMvpLifeCycleManager {

    private final List<MvpLifeCycle> lifeCycles = new ArrayList<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void addMvpLifeCycle(MvpLifeCycle lifeCycle) {
        synchronized (lifeCycles) {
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

    /**
     * 如 BaseModel：true 时宿主生命周期已结束，通知并清空其上的生命周期对象；复用被保留的 presenter 时传 false
     */
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {
        // Unlike BaseModel, the flag itself is not stored, and false does nothing.
        if (lifeCycleDestroy) {
            destroyLifeCycles();
        }
    }

    @Override
    public void onDestroy() {
        destroyLifeCycles();
    }

    private void destroyLifeCycles() {
        List<MvpLifeCycle> copy;
        synchronized (lifeCycles) {
            // Clearing before the callbacks run means each registered object is notified at most
            // once per registration.
            copy = new ArrayList<>(lifeCycles);
            lifeCycles.clear();
        }
        for (MvpLifeCycle lifeCycle : copy) {
            lifeCycle.onLifeDestroy();
        }
    }
}
