/*
 * Application class that installs MultiDex and initializes AppContext while the base context is
 * attached, then shows the app name in a long toast when created.
 */
package com.dorvinia.lizhifm.commonbusiness;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class RunAloneApplication extends Application {

    private static final String certSignature = "F9D699E51078AB8F115F039264BEC5D0";


    @Override
    public void onCreate() {
        super.onCreate();

        String name = AppContext.getName();
        ToastUtils.showLongToast(AppContext.getContext(), name);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before AppContext.init so that classes in secondary dex files can
        // load. AppContext receives the base context first, then this application.
        MultiDex.install(this);
        AppContext.init(base);
        AppContext.init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
