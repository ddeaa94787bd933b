/*
 * Two no-argument callbacks, for the start and the end of a load.
 */
package com.dorvinia.lizhifm.common.managers.ad;

/**
 * 开屏广告列表加载的开始与结束
 */
public interface SplashAdLoadListener {
    void onLoadStart();

    void onLoadEnd();
}
