package com.dorvinia.lizhifm.share.base.utils;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * The context the share module reads its strings, assets and SDK handles from: the application's.
 */
public class ShareContext {
    public static Context getContext() {
        return AppContext.getContext();
    }
}
