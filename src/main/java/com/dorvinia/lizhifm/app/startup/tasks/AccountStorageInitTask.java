/*
 * Initializes the app database and then checks the session database version; an exception from
 * either is logged under the startup tag instead of leaving runTask.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * 账号相关存储初始化：初始化应用数据库（AppDbManager）与会话数据库（SessionDbManager）。
 */
public class AccountStorageInitTask extends Task {

    public AccountStorageInitTask() {
        super("AccountStorageInitTask");
    }

    @Override
    public void runTask() {
        try {
            // The session version check runs only if app database init returns without throwing,
            // because an exception here jumps straight to the catch.
            AppDbManager.getInstance().init();
            SessionDbManager.getInstance().checkAndResetVersion();
        } catch (Exception e) {
            LzLogger.tag("==ALPHA==_STARTUP").e(e);
        }
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
