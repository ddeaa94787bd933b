/*
 * QA startup task: installs CoverageHooker on the application object, then clears stored debug
 * info through DebugInfoReporter; getPriority returns 1, the same value the analytics tasks use.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.testgroup.CoverageHooker;
import com.dorvinia.lizhifm.testgroup.activitycoverage.DebugInfoReporter;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class QaTask extends Task {
    public QaTask() {
        super("QaTask");
    }

    @Override
    public void run() {
        CoverageHooker.install(AppContext.getApplication());
        DebugInfoReporter.deleteDebugInfo();
    }

    @Override
    public int getPriority() {
        return 1;
    }

}
