package com.dorvinia.lizhifm.cobubclient;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the device-info check of the cobub client: the request for the list of apps to look for,
 * then the report of those that are installed, sealed by the client with the key the server sent.
 */
public class CobubClientAgentUtil {

    public static void startRequest(Runnable request) {
        if (CobubClient.isEnable) {
            ThreadExecutor.BACKGROUND.execute(request);
        }
    }

    /** respCode 1 asks for the report; any other code sends nothing. */
    public static void startTask(final int respCode, final int keyVersion, final String key, final List<String> apps,
                                 final int count, final String eventId, final String smConfig) {
        if (!CobubClient.isEnable || respCode != 1 || apps == null) {
            return;
        }
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                PackageManager packageManager = context.getPackageManager();
                List<String> installed = new ArrayList<>();
                for (String app : apps) {
                    try {
                        packageManager.getPackageInfo(app, 0);
                        installed.add(app);
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed
                    }
                }
                try {
                    String data = CobubClient.getCobubString(context, keyVersion, eventId,
                            installed.toArray(new String[0]), eventId, CobubClient.getTid(), key, smConfig, count);
                    UmsAgent.onEvent(context, eventId, data);
                } catch (Throwable e) {
                    LogUtils.error(e);
                }
            }
        });
    }
}
