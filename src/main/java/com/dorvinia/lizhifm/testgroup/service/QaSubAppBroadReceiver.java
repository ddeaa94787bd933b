/*
 * Handles the commands the QA app sends by broadcast: switch Jacoco coverage, save coverage now,
 * and switch the memory leak monitor. Each handler acts through CoverageSettings, JacocoAgent or
 * DebugInfoReporter. It then broadcasts a matching CALLBACK_ action so the QA app learns the
 * outcome. The switch replies carry the flag read back from CoverageSettings rather than the
 * requested value.
 */
package com.dorvinia.lizhifm.testgroup.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.testgroup.CoverageHooker;
import com.dorvinia.lizhifm.testgroup.activitycoverage.CoverageSettings;
import com.dorvinia.lizhifm.testgroup.activitycoverage.DebugInfoReporter;
import com.dorvinia.lizhifm.testgroup.activitycoverage.JacocoAgent;

/**
 * 接收QA主APP发来的广播
 */

public class QaSubAppBroadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Unknown actions reach default and are ignored, with no callback sent.
        switch (intent.getAction()) {
            case "com.zentezo.lizhipai.testgroup.SWITCH_JACOCO"://切换Jacoco代码覆盖率统计开关
                handleSwitchJacoco(context, intent);
                break;
            case "com.zentezo.lizhipai.testgroup.SAVE_COVERAGE"://手动保存覆盖率数据
                handleSaveCoverage(context, intent);
                break;
            case "com.zentezo.lizhipai.testgroup.SWITCH_LEAKCANARY":
                handleSwitchLeakCanary(context, intent);
                break;
            default:
                break;
        }
    }

    private void handleSwitchJacoco(Context context, Intent intent) {
        // A missing isOpen extra counts as false, so the request switches coverage off.
        boolean open = intent.getBooleanExtra("isOpen", false);
        if (open) {
            // CoverageHooker is enabled and installed only once; later switch-on requests skip
            // this step, and switching off leaves it in place.
            if(!CoverageHooker.isEnabled()){
                CoverageHooker.setEnabled(true);
                CoverageHooker.install(AppContext.getApplication());
            }
            CoverageSettings.setJacocoCoverage(true);
        } else {
            CoverageSettings.setJacocoCoverage(false);
        }
        DebugInfoReporter.dumpDebugInfo();
        // The reply reads the stored flag back, which apply() has already made visible in memory.
        context.sendBroadcast(new Intent().setAction("com.zentezo.lizhipai.testgroup.CALLBACK_SWITCH_JACOCO").putExtra("isOpen", CoverageSettings.isJacocoCoverage()));
    }

    private void handleSaveCoverage(Context context, Intent intent) {
        boolean isSucceed = true;
        String message = "保存覆盖率数据成功！";
        try {
            // Saves on the thread running onReceive; a false result selects the failure message
            // below.
            if (!JacocoAgent.dumpExecData()) {
                isSucceed = false;
                message = "目标APP未注入Jacoco，请在打包脚本配置打开Jacoco开关";
            }
        } catch (Exception e) {
            Log.d(JacocoAgent.TAG, e.toString(), e);
            isSucceed = false;
            message = e.getMessage();
        } finally {
            Log.d(JacocoAgent.TAG, "保存覆盖率回调。。。isSucceed=" + isSucceed + ", message=" + message);
            // Sent from finally, so the QA app gets an answer on success, on a false result and on
            // an exception.
            context.sendBroadcast(new Intent().setAction("com.zentezo.lizhipai.testgroup.CALLBACK_SAVE_COVERAGE").putExtra("isSucceed", isSucceed).putExtra("message", message));
        }
    }


    private void handleSwitchLeakCanary(Context context, Intent intent) {
        // A missing extra means false, which leads to uninstall.
        boolean open = intent.getBooleanExtra("isOpen", false);

        if (open) {
            // install and uninstall also store the memory leak flag, so the reply below reports
            // the new state.
            DebugInfoReporter.install(AppContext.getApplication());
        } else {
            DebugInfoReporter.uninstall();
        }
        DebugInfoReporter.dumpDebugInfo();
        context.sendBroadcast(new Intent().setAction("com.zentezo.lizhipai.testgroup.CALLBACK_SWITCH_LEAKCANARY").putExtra("isOpen", CoverageSettings.isMemoryLeakMonitor()));
    }
}
