/*
 * Saves Jacoco execution data from the running app into lizhi.ec in the test-group directory,
 * either on a one-minute timer or on request. start and stop own the single-threaded scheduler and
 * its DumpTask. Every dump path ends in dumpExecData, which reaches the Jacoco runtime only
 * through reflection, so a build without Jacoco just logs an error and gets false back. Each dump
 * appends to the file, so it grows with every save until deleteExecFile removes it.
 */
package com.dorvinia.lizhifm.testgroup.activitycoverage;

import android.util.Log;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 收集Jacoco代码覆盖率信息，生成ec文件并定时保存
 */

public class JacocoAgent {
    public static String TAG = "CodeCoverage";

    private static final String execFilePath = DebugInfoReporter.testGroupDir + "/lizhi.ec";

    private static DumpTask dumpTask;//保存Jacoco代码覆盖率记录到文件的定时任务
    private static ScheduledExecutorService scheduler;

    public static void start() {
        // Tearing down first makes a second start replace the timer rather than add another one.
        stop();
        try {
            if (null == dumpTask) {
                dumpTask = new DumpTask();
            }
            if (null == scheduler) {
                // A single worker thread runs the dumps one after another; the first thread is
                // named Jacoco-Timer-0.
                scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder().setNameFormat("Jacoco-Timer-%d").build());
            }
            // The first dump happens 60 seconds after start and then every 60 seconds: started at
            // t=0, it writes at t=60s, t=120s and so on.
            scheduler.scheduleAtFixedRate(dumpTask, 60, 60, TimeUnit.SECONDS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void stop() {
        try {
            if (null != dumpTask) {
                dumpTask = null;
            }
            if (null != scheduler) {
                scheduler.shutdown();
                // Gives a dump that is already running up to 3 seconds to finish before
                // shutdownNow interrupts it.
                if (!scheduler.awaitTermination(3, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
                scheduler = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void dumpOnce() {
        // Cancels the periodic timer before the single save, so no timed dumps follow until
        // start() is called again.
        stop();
        try {
            if (null != dumpTask && null != scheduler) {
                scheduler.execute(dumpTask);
            } else {
                dumpExecData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void deleteExecFile() {
        File execFile =  new File(execFilePath);
        if (execFile.exists()) {
            Log.d(TAG, "清除旧lizhi.ec");
            try {
                execFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            Log.i(TAG, "未统计到覆盖率数据，无法删除lizhi.ec");
        }
    }

    public static boolean dumpExecData() {
        OutputStream out = null;
        File execFile = new File(execFilePath);
        // If creation fails, the error is only printed; the FileOutputStream below then creates
        // the file or its exception goes to the generic handler.
        if (!execFile.exists()) {
            try {
                Log.d(TAG, "创建lizhi.ec");
                execFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            Log.d(TAG, "保存代码覆盖率数据"+ execFilePath+"    线程："+Thread.currentThread().getName());
            // Append mode: each call adds a new block of execution data after the earlier ones.
            out = new FileOutputStream(execFilePath, true);
            // Looked up by name so this class loads without Jacoco on the classpath;
            // ClassNotFoundException here means the build has no Jacoco runtime.
            Class<?> agentClass = Class.forName("org.jacoco.agent.rt.RT");
            Method get_agent = agentClass.getMethod("getAgent");
            Object agent = get_agent.invoke(null);
            Method dump = agent.getClass().getMethod("getExecutionData", boolean.class);
            // false asks the agent not to reset its counters, so coverage keeps accumulating
            // across dumps.
            byte[] data = (byte[])dump.invoke(agent, false);
            out.write(data);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "未注入Jacoco，请在打包脚本配置打开Jacoco开关");
            Log.e(TAG, e.toString(),e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            return false;
        }finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Wraps dumpExecData as a Runnable for the scheduler; its boolean result is dropped.
     */
    static class DumpTask implements Runnable {
        public void run() {
            dumpExecData();
        }
    }
}
