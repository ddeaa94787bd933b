/*
 * Loads five native libraries in order, only in the process matching the player process name.
 * Unlike LoaderLibraryTask, nothing here catches an exception, so a failed load skips the later
 * libraries and leaves runTask.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.commonbusiness.process.PlayerProcess;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class PlayerProgressConfigTask extends Task {

    public PlayerProgressConfigTask() {
        super("PlayerProgressConfigTask");
    }

    @Override
    public void runTask() {
        LibraryLoader.loadLibrary("audioprocess");
        LibraryLoader.loadLibrary("encoder");
        LibraryLoader.loadLibrary("decoder");
        LibraryLoader.loadLibrary("resample");
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    @Override
    public boolean shouldRun() {
        return AppContext.isCurrentProcess(PlayerProcess.playerProcessName);
    }

}
