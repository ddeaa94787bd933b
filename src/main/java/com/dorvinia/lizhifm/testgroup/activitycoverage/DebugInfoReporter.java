/*
 * Writes a small JSON report of build details and the four test-group switches to debugInfo.json
 * under the test-group directory on external storage, for a separate QA app to read. fillDebugInfo
 * rebuilds the JSON from CoverageSettings on every call, and dumpDebugInfo replaces the file with
 * it. CoverageSettings calls dumpDebugInfo after each flag change. install and uninstall also set
 * the memory leak flag, which in turn rewrites the report.
 */
package com.dorvinia.lizhifm.testgroup.activitycoverage;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录版本信息，注入模块开关状态等，方便测试组子APP收集
 */
@NBSInstrumented
public class DebugInfoReporter {
    /**
     * Public because JacocoAgent keeps its lizhi.ec file in the same directory.
     */
    public static final String testGroupDir = Environment.getExternalStorageDirectory().getPath() + "/183/LizhiFM/TestGroup";

    private static final String memoryLeakDir = Environment.getExternalStorageDirectory().getPath() + "/183/MemoryLeak/com.zentezo.lizhipai";


    private static final String debugInfoPath = testGroupDir + "/debugInfo.json";

    private static JSONObject debugInfo;

    /**
     * Builds a new object each time instead of updating the old one; the four open_* entries are
     * read live from CoverageSettings, so a flag stored just before appears in the report.
     */
    private static void fillDebugInfo() {
        try {
            debugInfo = new JSONObject();
            debugInfo.put("app_version", "1.1.2");
            debugInfo.put("branch_name", "");
            debugInfo.put("bundle_version", 138663);
            debugInfo.put("git_sha", "9da90b8");
            debugInfo.put("open_hook", CoverageSettings.isHookInstrumentation());
            debugInfo.put("open_activity_cov", CoverageSettings.isActivityCoverage());
            debugInfo.put("open_jacoco", CoverageSettings.isJacocoCoverage());
            debugInfo.put("open_leakCanary", CoverageSettings.isMemoryLeakMonitor());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void dumpDebugInfo() {
        Log.d("TestGroup", "保存测试包信息，用于测试组子APP收集");
        fillDebugInfo();
        OutputStream out = null;
        File debugInfoFile = new File(debugInfoPath);
        try {
            // The old file is removed first, so after the create and write below it holds only
            // this one JSON object.
            if (debugInfoFile.exists()) {
                debugInfoFile.delete();
            }
            // Creates the directory chain on first use; JacocoAgent.dumpExecData writes into the
            // same directory without creating it.
            if (!debugInfoFile.getParentFile().exists()) {
                debugInfoFile.getParentFile().mkdirs();
            }
            debugInfoFile.createNewFile();
            // Append mode adds nothing extra here because the file was just created empty.
            out = new FileOutputStream(debugInfoPath, true);
            out.write(debugInfo.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteDebugInfo() {
        File debugInfoFile = new File(debugInfoPath);
        if (debugInfoFile.exists()) {
            debugInfoFile.delete();
        }
    }

    public static void install(Application application) {
        com.squareup.a.a.a(application);
        com.squareup.a.a.a(false);
        // Stores the flag after the two calls above, and through setMemoryLeakMonitor this
        // rewrites the report.
        CoverageSettings.setMemoryLeakMonitor(true);
    }

    public static void uninstall() {
        com.squareup.a.a.a();
        CoverageSettings.setMemoryLeakMonitor(false);
    }
}
