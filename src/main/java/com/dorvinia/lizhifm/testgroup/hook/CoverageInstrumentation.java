/*
 * Instrumentation that adds coverage work to activity lifecycle calls. onCreate starts activity
 * tracking and JacocoAgent when their CoverageSettings flags are on. Each activity is recorded
 * after its normal start. When one specific activity class is destroyed, activity and code
 * coverage reports are written before the normal destroy runs.
 */
package com.dorvinia.lizhifm.testgroup.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.util.Log;

import com.dorvinia.lizhifm.testgroup.activitycoverage.ActivityCoverage;
import com.dorvinia.lizhifm.testgroup.activitycoverage.CoverageSettings;
import com.dorvinia.lizhifm.testgroup.activitycoverage.JacocoAgent;

public class CoverageInstrumentation extends Instrumentation {

    @Override
    public void onCreate(Bundle arguments) {
        if (CoverageSettings.isActivityCoverage()) {
            Log.d(ActivityCoverage.tag, "初始化ActivityCoverage界面覆盖率线程");
            // 1、 启动界面覆盖率检查线程
            ActivityCoverage.startCoverage();
        }
        if (CoverageSettings.isJacocoCoverage()) {
            Log.d(JacocoAgent.TAG, "开启定时任务：每隔一分钟写一次覆盖率数据");
            JacocoAgent.start();
        }
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        super.callActivityOnStart(activity);
        // Recorded after super, so the activity's own onStart has already run.
        recordActivityStart(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        // Reports are written before super, while the activity being destroyed can still be passed
        // to the writers.
        saveActivityCoverage(activity);
        saveCodeCoverage(activity);
        super.callActivityOnDestroy(activity);
    }

    public void recordActivityStart(Activity activity) {
        if (CoverageSettings.isActivityCoverage()) {
            // getLocalClassName gives the class name relative to the application package, the same
            // form compared in the save methods.
            ActivityCoverage.recordActivity(activity.getLocalClassName());
        }
    }

    public void saveActivityCoverage(Activity activity) {
        // Only the destroy of this one activity class writes the reports; every other activity
        // skips them.
        if (CoverageSettings.isActivityCoverage() && "activities.fm.LZPaiNavBarActivity".equals(activity.getLocalClassName())) {
            Log.d(ActivityCoverage.tag, "退出APP时生成界面覆盖率文件ActivityCoverage.txt");
            ActivityCoverage.writeCoverageReport(activity);
            ActivityCoverage.writeGroupReports(activity);
        }
    }

    public void saveCodeCoverage(Activity activity) {
        if (CoverageSettings.isJacocoCoverage() && "activities.fm.LZPaiNavBarActivity".equals(activity.getLocalClassName())) {
            // 2、 关闭定时任务，写覆盖率数据到文件
            Log.d(JacocoAgent.TAG, "退出APP时生成代码覆盖率文件lizhi.ec");
            // Data is dumped once before the agent stops, so the final coverage is written before
            // the timer ends.
            JacocoAgent.dumpOnce();
            JacocoAgent.stop();
        }
    }
}
