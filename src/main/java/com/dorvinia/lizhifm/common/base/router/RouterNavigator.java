/*
 * Singleton whose one instance lives in the nested Holder class, so the JVM creates it on the
 * first getInstance call under class-initialisation locking. Each method forwards straight to
 * UIRouter's own singleton, and the two navigate calls differ only in the request code handed to
 * openUri.
 */
package com.dorvinia.lizhifm.common.base.router;

import android.content.Context;
import android.os.Bundle;

import com.luojilab.component.componentlib.router.ui.UIRouter;

/**
 * 页面路由：模块启动时登记自己的 host（即 com.luojilab.gen.router 下的 &lt;Host&gt;UiRouter），
 * 之后按 "lizhipai://host/ActivityName" 打开页面
 */
public class RouterNavigator {

    private static class Holder {
        private static final RouterNavigator instance = new RouterNavigator();
    }

    public static RouterNavigator getInstance() {
        return Holder.instance;
    }

    private RouterNavigator() {
    }

    public void registerHost(String host) {
        UIRouter.getInstance().registerUI(host);
    }

    public void unregisterHost(String host) {
        UIRouter.getInstance().unregisterUI(host);
    }

    public void navigate(Context context, String url, Bundle bundle) {
        UIRouter.getInstance().openUri(context, url, bundle, null);
    }

    public void navigateForResult(Context context, String url, Bundle bundle, int requestCode) {
        // The int is boxed because openUri takes an Integer, where navigate passes null.
        UIRouter.getInstance().openUri(context, url, bundle, Integer.valueOf(requestCode));
    }
}
