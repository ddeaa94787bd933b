/*
 * Routes to `ScreenShotEditorActivity` under host "host" and passes a single image path string as
 * "imagePath". The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class ScreenShotEditorActivityBuilder extends ActivityRouteBuilder {
    public ScreenShotEditorActivityBuilder(Context context, String imagePath) {
        super(context);
        params.putString("imagePath", imagePath);
    }

    @Override
    protected String getActivityName() {
        return "ScreenShotEditorActivity";
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
