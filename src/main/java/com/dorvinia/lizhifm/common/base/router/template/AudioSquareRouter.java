/*
 * Routes to AudioSquareActivity in the template module with no extras and request code zero.
 */
package com.dorvinia.lizhifm.common.base.router.template;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class AudioSquareRouter  extends ActivityRouteBuilder {

    /**
     * Nothing beyond the context is needed.
     */
    public AudioSquareRouter(Context context) {
        super(context);

    }

    @Override
    protected String getHost() {
        return "template";
    }

    @Override
    protected String getActivityName() {
        return "AudioSquareActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

}
