/*
 * Sets up the stat agent as a home page task. execute checks an on/off preference and, if it is
 * on, initStatAgent picks a report url and applies redirects to it. It then passes that url, the
 * channel, a stored client version id and the app signature to UmsAgent, and queues a
 * CheckAppsScene send through CobubClientAgentUtil.
 */
package com.dorvinia.lizhifm.app.homepage.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.commonbusiness.config.ServerConfigStore;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.cobubclient.CobubClientAgentUtil;
import com.dorvinia.lizhifm.network.scene.CheckAppsScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.CommonSystemUtils;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * Cobub统计初始化任务
 */
public class CobubEncryptTask extends Task {
    /**
     * The second Task argument is true only when the stored value under this key is 1; the default
     * is 1, so a missing key also gives true.
     */
    public CobubEncryptTask() {
        super("CobubEncryptTask", AppPreferences.getInt("COBUB_LAUNCH_IN_MAINTHREAD_SP_KEY", 1) == 1);
    }

    @Override
    public void execute() {
        // Exceptions thrown during setup are logged and not rethrown.
        try {
            int isOpen = AppPreferences.getInt("COBUB_ENABLE_SP_KEY", 1);
            LogUtils.debug("CobubEncryptTask isEnabled=%s", isOpen);
            // Any nonzero value, the default 1 included, turns setup on; only 0 turns it off.
            if (isOpen != 0) {
                LogUtils.debug("CobubEncryptTask init");
                initStatAgent(AppContext.getContext());
            }
        }
        catch (Exception e){
            LogUtils.error(e);
        }
    }

    private static void initStatAgent(Context context) {
        String url;
        int plg = context.getApplicationInfo().flags;
        // release版采用的是生产环境的上报地址
        if ((plg & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            url = "http://stat.example";
        } else {
            // Config 1 and any unlisted value give the office url, while 2 or 3 give production;
            // for example, a debuggable build with config 3 reports to production.
            switch (ServerConfigStore.readIntFromFile(ServerConfigStore.serverMainPath)) {
                case 1: {
                    url = "http://statagent-office.example:7901";
                    break;
                }

                case 2:
                case 3: {
                    // 生产环境 stat agent地址
                    url = "http://stat.example";
                    break;
                }

                default: {
                    url = "http://statagent-office.example:7901";
                }
            }
        }

        UmsAgent.a(context, HttpRedirectUtils.applyUrlRedirects(url), ThreadUtils.MainHandler);
        UmsAgent.a(AppInfo.channelId, AppInfo.channelName);

        // Session key 16 defaults to 0, so the version id is passed only when a positive number
        // has been stored.
        Long clientVersionId = SessionDbManager.getInstance().getSessionHelper().getValueOrDefault(16, 0L);
        if (clientVersionId > 0) {
            com.wbtech.ums.UmsAgent.a(context, String.valueOf(clientVersionId));
        }

        com.wbtech.ums.UmsAgent.a(CommonSystemUtils.buildSignature());

        CobubClientAgentUtil.startRequest(new Runnable() {
            @Override
            public void run() {
                NetworkManager.getInstance().getNetworkClient().send(new CheckAppsScene("1.6.7"));
            }
        });
    }


}
