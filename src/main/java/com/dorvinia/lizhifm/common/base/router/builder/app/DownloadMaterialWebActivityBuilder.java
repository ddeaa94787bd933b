/*
 * Routes to `DownloadMaterialWebActivity` under host "host" and sets a single "url" extra whose
 * value depends on the constructor flag. The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class DownloadMaterialWebActivityBuilder extends ActivityRouteBuilder {
    public DownloadMaterialWebActivityBuilder(Context context, boolean isLive) {
        super(context);
        // `isLive` selects one of two fixed web addresses that differ only in one query parameter.
        // The "url" key is always written.
        if (isLive) {
            params.putString("url", "https://musicstore.audio.example/?taihe=yes&group=live#/category");
        } else {
            params.putString("url", "https://musicstore.audio.example/?taihe=yes&group=record#/category");
        }
    }

    @Override
    protected String getActivityName() {
        return "DownloadMaterialWebActivity";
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
