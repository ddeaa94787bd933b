/*
 * A Holder typed on RouteParams, which bundles an Intent with its flags and a request code; the
 * second constructor hands a RouteParams to Holder.
 */
package com.dorvinia.lizhifm.navigation;

import android.content.Intent;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class NavigationRouter extends Holder<NavigationRouter.RouteParams> {

    public static class RouteParams {
        public Intent intent;
        public int flags;
        public int requestCode;
    }

    public NavigationRouter() {
        super();
    }

    public NavigationRouter(RouteParams params) {
        super(params);
    }
}
