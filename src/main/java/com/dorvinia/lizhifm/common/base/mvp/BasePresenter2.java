package com.dorvinia.lizhifm.common.base.mvp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * presenter 基类：销毁时通知其上所有生命周期对象（如 BaseSubscriber 取消订阅）
 */
public class BasePresenter2 implements IBasePresenter, IMvpLifeCycleManager {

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

    @Override
    public void onDestroy() {
        List<MvpLifeCycle> copy;
        synchronized (lifeCycles) {
            copy = new ArrayList<>(lifeCycles);
            lifeCycles.clear();
        }
        for (MvpLifeCycle lifeCycle : copy) {
            lifeCycle.onLifeDestroy();
        }
    }
}
