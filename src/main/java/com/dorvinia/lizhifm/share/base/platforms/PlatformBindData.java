package com.dorvinia.lizhifm.share.base.platforms;

import android.os.Bundle;

/**
 * A binding read from the profile sync, kept as the bundle it came in.
 */
public class PlatformBindData implements BindPlatform {
    private final Bundle bindData;

    public PlatformBindData(Bundle bindData) {
        this.bindData = bindData;
    }

    @Override
    public Bundle getBindData() {
        return bindData;
    }
}
