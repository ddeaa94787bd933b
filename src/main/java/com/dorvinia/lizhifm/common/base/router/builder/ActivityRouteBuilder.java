package com.dorvinia.lizhifm.common.base.router.builder;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.bundle.BundleBuilder;

public abstract class ActivityRouteBuilder {

    /**
     * Subclass constructors write their extras here. The bundle is read at each start call, so
     * keys added after construction are still sent.
     */
    protected BundleBuilder params = new BundleBuilder();

    private final Context context;

    public ActivityRouteBuilder(Context context) {
        this.context = context;
    }

    public Bundle getBundle() {
        return params.getBundle();
    }

    // Route address in the form scheme://host/ActivityName
    public String buildUrl() {
        return "lizhipai://" + getHost() + "/" + getActivityName();
    }

    public void start() {
        RouterNavigator.getInstance().navigate(context, buildUrl(), getBundle());
    }

    /**
     * Takes the request code from the subclass's `getRequestCode`. `startWithRequestCode` lets the
     * caller choose the code instead.
     */
    public void startForResult() {
        RouterNavigator.getInstance().navigateForResult(context, buildUrl(), getBundle(), getRequestCode());
    }

    public void startWithRequestCode(int requestCode) {
        RouterNavigator.getInstance().navigateForResult(context, buildUrl(), getBundle(), requestCode);
    }

    protected abstract String getActivityName();

    protected abstract String getHost();

    public abstract int getRequestCode();
}
