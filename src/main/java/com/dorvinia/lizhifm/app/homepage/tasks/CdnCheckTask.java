/*
 * Runs the CDN check as a task that ends through its own CompleteHandler. When the connection
 * config is the dev server it completes at once. Otherwise it starts a CDNChecker with host list
 * requests on and audio checks off, and completion comes from the checker's callbacks below.
 */
package com.dorvinia.lizhifm.app.homepage.tasks;

import com.dorvinia.lizhifm.itnet.ItnetDispatcher;
import com.dorvinia.lizhifm.network.ITNetConfig;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.checker.CDNChecker;

import java.util.List;

import taskmanger.lizhifm.yibasan.com.alpha.CompleteHandler;
import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class CdnCheckTask extends Task implements CDNChecker.CDNCheckerCallback {
    private CompleteHandler completeHandler;

    public CdnCheckTask() {
        super("AudioCdnCheckTask");
        completeHandler = new CompleteHandler();
        setCompleteHandler(completeHandler);
    }

    @Override
    public void execute() {
        if (!ITNetConfig.devServer.equals(ItnetDispatcher.getInstance().getConnConfig())) {
            CDNChecker cdnChecker = new CDNChecker(this);
            cdnChecker.setRequestHostList(true);
            cdnChecker.setAudioCheckEnabled(false);
            cdnChecker.startCheck();
        } else {
            completeHandler.complete();
        }
    }

    @Override
    public void onStartRequestCDNHostList() {

    }

    /**
     * Completes on any host list result, whatever errType or errCode hold.
     */
    @Override
    public void onRequestCDNHostList(int errType, int errCode, NetScene netScene, List<String> list) {
        completeHandler.complete();
    }

    @Override
    public void onChecking(int successed, int errCode) {

    }

    @Override
    public void onChecked(boolean checkresult) {

    }

    /**
     * Completes only when doMVT is false; with doMVT true this callback leaves the task open.
     */
    @Override
    public void onChecked(boolean checkresult, boolean doMVT) {
        if (!doMVT) {
            completeHandler.complete();
        }
    }
}
