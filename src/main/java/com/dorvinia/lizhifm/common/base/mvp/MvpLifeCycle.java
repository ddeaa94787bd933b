package com.dorvinia.lizhifm.common.base.mvp;

/**
 * 依附于 presenter 或 model 生命周期的对象，宿主销毁时被通知
 */
public interface MvpLifeCycle {
    void onLifeDestroy();
}
