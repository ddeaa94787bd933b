/*
 * Implemented by a page that hosts gift web animations. It adds a LiveAnimWebView for an effect,
 * closes it while noting a system-caused exit, and finds effect resources by name.
 */
package com.dorvinia.lizhifm.common.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveAnimEffectRes;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;

/**
 * 承载礼物网页动画的页面
 */
public interface WebAnimEffect {
    LiveAnimWebView addWebView(LiveWebAnimEffect webAnimEffect);

    boolean closeWebView(boolean exitBySystem);

    LiveAnimEffectRes getLiveAnimEffectRes(String name);
}
