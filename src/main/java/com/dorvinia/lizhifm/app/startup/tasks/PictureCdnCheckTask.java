/*
 * Runs a CDN check for photos only. It is skipped when the dispatcher's server environment equals
 * the no-check environment constant, and an exception from building or starting the check is
 * logged.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.itnet.ItnetDispatcher;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.ServerEnv;
import com.dorvinia.lizhifm.network.checker.CDNChecker;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class PictureCdnCheckTask extends Task {

    public PictureCdnCheckTask() {
        super("PictureCdnCheckTask");
    }

    @Override
    public void runTask() {
        try {
            CDNChecker cdnChecker = new CDNChecker(null);
            // Audio checking is turned off and photo checking on before start, so only photos are
            // checked.
            cdnChecker.setAudioCheckEnabled(false);
            cdnChecker.setPhotoCheckEnabled(true);
            cdnChecker.startCheck();
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    @Override
    public boolean shouldRun() {
        return !ServerEnv.noCdnCheckEnv.equals(ItnetDispatcher.getInstance().getServerEnv());
    }

}
