/*
 * Routes to `LoveAnimatorActivity` under host "host" and passes one image URL string as
 * "product_img_url". The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class LoveAnimatorActivityBuilder extends ActivityRouteBuilder {
    public LoveAnimatorActivityBuilder(Context context, String productImgUrl) {
        super(context);
        params.putString("product_img_url", productImgUrl);
    }

    @Override
    protected String getActivityName() {
        return "LoveAnimatorActivity";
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
