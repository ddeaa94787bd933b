/*
 * Loads four native libraries in a fixed order with priority value 1. An exception from any load
 * is logged, and the libraries after the failing one are not loaded.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class LoaderLibraryTask extends Task {

    public LoaderLibraryTask() {
        super("LoaderLibraryTask");
    }

    @Override
    public void runTask() {
        try {
            LibraryLoader.loadLibrary("audioprocess");
            LibraryLoader.loadLibrary("encoder");
            LibraryLoader.loadLibrary("decoder");
            LibraryLoader.loadLibrary("resample");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public int getPriority() {
        return 1;
    }

}
