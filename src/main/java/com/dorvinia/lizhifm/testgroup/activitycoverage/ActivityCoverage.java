/*
 * Measures which Activities of the app have been opened during testing and reports this as
 * coverage. StartedActivityRecorder adds each reported Activity name as a line to
 * onStartedActivities.txt unless it is already there, driven through startCoverage, recordActivity
 * and stopCoverage. The readers turn that file back into lists, and the PackageManager helpers
 * list the Activities the installed package declares, filtered by business-group prefix or by
 * placeholder name patterns. buildCoverageReport combines both into a summary that
 * writeCoverageReport saves, while writeGroupReports writes tested and untested lists for each
 * business group. All state lives in static fields and in files under the external storage /183
 * directory.
 */
package com.dorvinia.lizhifm.testgroup.activitycoverage;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityCoverage {
    /**
     * Log tag passed with every LzLogger call in this class.
     */
    public static String tag = "ActivityCoverage";
    /**
     * Holds one recorded Activity name per line; the recorder writes it, and both readers and
     * deleteStartedActivitiesFile use it.
     */
    private static String startedActivitiesPath = Environment.getExternalStorageDirectory().getPath() + "/183/onStartedActivities.txt";
    private static String coverageReportPath = Environment.getExternalStorageDirectory().getPath() + "/183/ActivityCoverage.txt";
    /**
     * Directory for the group files, each named after an entry of businessGroups plus .txt; the
     * trailing slash lets names be concatenated directly.
     */
    private static String coverageDirPath = Environment.getExternalStorageDirectory().getPath() + "/183/ActivityCoverage/";
    /**
     * The order here sets the order of group lines in the report. Each entry is matched as a
     * prefix of recorded lines and, after com.dorvinia.lizhifm., of declared Activity names.
     */
    public static String[] businessGroups = new String[]{"commonbusiness", "voicebusiness", "socialbusiness", "recordbusiness", "videobusiness", "livebusiness"};

    /**
     * Shared recorder, null until startCoverage runs and replaced there once it is terminated or
     * stopped.
     */
    public static StartedActivityRecorder coverageThread;

    public static void startCoverage() {
        // A terminated Thread cannot be restarted, so a finished or stopped recorder is replaced
        // by a new one.
        if (coverageThread == null || coverageThread.getState() == Thread.State.TERMINATED || coverageThread.stopped) {
            coverageThread = new StartedActivityRecorder("Thread-ActivityCoverage");
        }

        if (coverageThread.isInterrupted()) {
            coverageThread.start();
        }
    }

    /**
     * Needs startCoverage to have run first, or coverageThread is null. Calling run() directly,
     * not start(), does the file check and append synchronously on the caller's thread. After
     * stopCoverage the loop body is skipped and nothing is recorded until startCoverage builds a
     * new recorder.
     */
    public static void recordActivity(String activity) {
        coverageThread.setPendingActivity(activity);
        coverageThread.run();
    }

    /**
     * Sets the stop flag before interrupting, so any later run(), including one through
     * recordActivity, exits at once, and the next startCoverage sees stopped and builds a fresh
     * recorder.
     */
    public static void stopCoverage() {
        if (coverageThread != null) {
            coverageThread.requestStop();
            coverageThread.interrupt();
        }
    }

    //得到onStartedActivities.txt中所有Activity
    public static List<String> readStartedActivities() {
        // Returns lines in file order. A missing file gives an empty list, and a read error gives
        // the lines read before it, after logging.
        List<String> startedActivities = new ArrayList<>();
        File file = new File(startedActivitiesPath);
        if (!file.exists()) {
            LzLogger.log(tag, "没有文件，数据为0");
            return startedActivities;
        }

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String activity = "";
            while ((activity = bufferedReader.readLine()) != null) {
                startedActivities.add(activity);
            }
        } catch (Exception e) {
            LzLogger.log(tag, e.toString(), e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return startedActivities;
    }

    //得到onStartedActivities.txt中以指定前缀开头的已测Activity
    public static List<String> readStartedActivitiesWithPrefix(String businessGroup) {
        List<String> startedActivities = new ArrayList<>();
        File file = new File(startedActivitiesPath);
        if (!file.exists()) {
            LzLogger.log(tag, "没有文件，数据为0");
            return startedActivities;
        }

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String activity = "";
            while ((activity = bufferedReader.readLine()) != null) {
                // A plain prefix test on the recorded name, so group "livebusiness" matches
                // "livebusiness.ui.XActivity". A null group throws inside the try and is logged,
                // which leaves an empty list.
                if (activity.startsWith(businessGroup)) {
                    startedActivities.add(activity);
                }
            }
        } catch (Exception e) {
            LzLogger.log(tag, e.toString(), e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return startedActivities;
    }

    /**
     * Clears recorded coverage; the recorder recreates the file on its next append. The result of
     * delete is ignored.
     */
    public static void deleteStartedActivitiesFile() {
        File file = new File(startedActivitiesPath);
        if (file.exists()) {
            LzLogger.log(tag, "删除onStartedActivities.txt文件");
            file.delete();
        }
    }

    public static int countActivities(Activity context) {
        // 9999 is returned only when the package lookup or the access to the activities array
        // throws; the exception is logged.
        int activitiesNum = 9999;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(AppContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            activitiesNum = activities.length;
        } catch (Exception e) {
            LzLogger.log(tag, e.toString(), e);
        }
        return activitiesNum;
    }

    //统计apk中某个业务组的Activity
    public static List<String> getActivitiesInGroup(Activity context, String group) {
        List<String> activitiesInGroup = new ArrayList<>();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(AppContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            for (int i = 0; i < activities.length; i++) {
                // Groups match on the fully qualified class name prefix, for example
                // "com.dorvinia.lizhifm.livebusiness".
                if (activities[i].name.startsWith("com.dorvinia.lizhifm." + group)) {
                    activitiesInGroup.add(activities[i].name);
                }
            }
        } catch (Exception e) {
            LzLogger.log(tag, e.toString(), e);
        }
        return activitiesInGroup;
    }

    //统计Tinker占坑Activity
    public static int countTinkerActivities(Activity context) {
        int activitiesNum = 9999;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(AppContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            // Reset to zero only after the lookup succeeds, so 9999 marks a failure while a
            // package with no matching names gives 0.
            activitiesNum = 0;
            for (int i = 0; i < activities.length; i++) {
                if (activities[i].name.contains("com.tencent.tinker.loader.hotplug")) {
                    activitiesNum++;
                }
            }
        } catch (Exception e) {
            LzLogger.log(tag, e.toString(), e);
        }
        return activitiesNum;
    }

    //统计RePlugin占坑Activity
    public static int countRePluginActivities(Activity context) {
        int activitiesNum = 9999;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(AppContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            // Same sentinel rule as the Tinker count: 9999 only on failure, 0 when nothing
            // matches.
            activitiesNum = 0;
            for (int i = 0; i < activities.length; i++) {
                if (activities[i].name.contains("loader.a.Activity")) {
                    activitiesNum++;
                }
            }
        } catch (Exception e) {
            LzLogger.log(tag, e.toString(), e);
        }
        return activitiesNum;
    }

    /**
     * Starts from every declared Activity of the group and drops the recorded ones, so the result
     * keeps the order the package manager returned.
     */
    public static List<String> getUntestedActivities(Activity context, String group) {
        List<String> activitiesInGroup = getActivitiesInGroup(context, group);
        // Recorded lines are relative to the app package (getLocalClassName), so each is
        // qualified before it is removed from the fully qualified names.
        for (String started : readStartedActivitiesWithPrefix(group)) {
            // List.remove(Object) drops only the first equal entry, and a recorded name with no
            // declared match is ignored.
            activitiesInGroup.remove(AppContext.getPackageName() + "." + started);
        }
        return activitiesInGroup;
    }

    public static String buildCoverageReport(Activity context) {
        // Counts every recorded line, including lines outside businessGroups, so the rate covers
        // the whole app.
        int startedActivitiesNum = readStartedActivities().size();
        int activityNum = countActivities(context);
        int tinkerNum = countTinkerActivities(context);
        int rePlugineNum = countRePluginActivities(context);
        int[] groupNum = new int[businessGroups.length];
        int[] startedActivitiesInGroupNum = new int[businessGroups.length];
        // Each group costs one more PackageManager query and one more read of the
        // started-activities file.
        for (int i = 0; i < businessGroups.length; i++) {
            groupNum[i] = getActivitiesInGroup(context, businessGroups[i]).size();
            startedActivitiesInGroupNum[i] = readStartedActivitiesWithPrefix(businessGroups[i]).size();
        }

        NumberFormat percentageFormat = NumberFormat.getPercentInstance();
        // Percent instances show no fraction by default. A minimum of two also raises the maximum,
        // so 1/3 shows as 33.33% with HALF_UP rounding.
        percentageFormat.setMinimumFractionDigits(2);
        percentageFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Placeholder Activities are left out of the denominator. Example: 120 recorded, 600
        // declared, 40 Tinker and 20 RePlugin give 120/540 = 0.2222, shown as 22.22%. Float
        // division makes a zero denominator yield infinity or NaN, not an exception, and if all
        // three lookups fail, 9999 - 9999 - 9999 gives -9999.
        String coverageRate = percentageFormat.format((float) startedActivitiesNum / (activityNum - tinkerNum - rePlugineNum));

        StringBuilder statistic = new StringBuilder();
        statistic.append(">>>>>>Activity测试覆盖率<<<<<<").append("\n")
                .append("界面测试覆盖率：").append(coverageRate).append("\n")
                .append("已测Activity数：").append(startedActivitiesNum).append("\n")
                .append("apk总Activity数：").append(activityNum).append("\n")
                .append("Tinker占坑Activity数：").append(tinkerNum).append("\n")
                .append("RePlugin占坑Activity数：").append(rePlugineNum).append("\n");
        // One line per group in businessGroups order, with the declared count and then the
        // recorded count, both taken from the arrays filled above.
        for (int i = 0; i < businessGroups.length; i++) {
            statistic.append(businessGroups[i]).append("Activity数：").append(groupNum[i]).append(" (已测：").append(startedActivitiesInGroupNum[i]).append("）").append("\n");
        }
        statistic.append("各业务组数据杀进程后看sdcard/183/ActivityCoverage/").append("\n")
                .append(">>>>>>Activity测试覆盖率<<<<<<");
        return statistic.toString();
    }


    //把测试覆盖率统计写到ActivityCoverage.txt
    public static void writeCoverageReport(Activity context) {
        String statistic = buildCoverageReport(context);

        File file = new File(coverageReportPath);
        // Only the file is created here, not its /183 directory. If that directory is missing,
        // createNewFile fails and only prints, and the stream below fails and is logged, so no
        // report is written. The mkdirs in writeGroupReports creates /183 as a parent.
        if (!file.exists()) {
            try {
                LzLogger.log(tag, "创建ActivityCoverage.txt");
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        OutputStreamWriter outputStreamWriter = null;
        try {
            // Append false truncates, so each call replaces the previous report. The text, which
            // includes Chinese labels, is encoded as UTF-8.
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(coverageReportPath, false), "utf-8");
            outputStreamWriter.append(statistic);
        } catch (Exception e) {
            LzLogger.log(tag, e.toString(), e);
        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //把各分组Activtiy写到对应的txt
    public static void writeGroupReports(Activity context) {
        StringBuilder statistic = new StringBuilder();
        // One builder is reused for every group's file and emptied at the end of each pass.
        for (int i = 0; i < businessGroups.length; i++) {
            // The tested list goes in through List.toString, which gives one bracketed,
            // comma-separated line such as [a, b]; untested names follow one per line.
            statistic.append("已测界面：").append("\n")
                    .append(readStartedActivitiesWithPrefix(businessGroups[i])).append("\n")
                    .append("\n")
                    .append("未测界面：").append("\n");
            List<String> untestedActivitiesInGroup = getUntestedActivities(context, businessGroups[i]);
            for (int activityPos = 0; activityPos < untestedActivitiesInGroup.size(); activityPos++) {
                statistic.append(untestedActivitiesInGroup.get(activityPos)).append("\n");
            }

            File file = new File(coverageDirPath + businessGroups[i] + ".txt");
            // An existing file is deleted here and created again by the FileOutputStream below.
            // Otherwise mkdirs creates ActivityCoverage and any missing parents, including /183.
            if (file.exists()) {
                try {
                    LzLogger.log(tag, "清除" + businessGroups[i] + ".txt");
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!file.getParentFile().exists()) {
                    try {
                        LzLogger.log(tag, "新建" + coverageDirPath + "文件夹");
                        file.getParentFile().mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    LzLogger.log(tag, "创建" + businessGroups[i] + ".txt");
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            OutputStreamWriter outputStreamWriter = null;
            try {
                outputStreamWriter = new OutputStreamWriter(new FileOutputStream(coverageDirPath + businessGroups[i] + ".txt", false), "utf-8");
                outputStreamWriter.append(statistic);
            } catch (Exception e) {
                LzLogger.log(tag, e.toString(), e);
            } finally {
                if (outputStreamWriter != null) {
                    try {
                        outputStreamWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clearing keeps each group's file to its own section. Without it, later files would
            // also hold every earlier group's lists.
            statistic.delete(0, statistic.length());
        }
    }

    /**
     * run() adds pendingActivity to the started-activities file unless it is already listed.
     * setPendingActivity fills that field, and run clears it once the name is found or a write
     * fails. requestStop sets stopped, which ends the loop.
     */
    static class StartedActivityRecorder extends Thread {
        /**
         * volatile so a stop requested on one thread is seen by a run() loop on another.
         */
        private volatile boolean stopped = false;
        private String pendingActivity = null;

        @Override
        public void run() {
            // Each pass reads the whole file looking for the name. A successful append leaves
            // pendingActivity set, so the next pass finds the new line, clears the field and
            // returns. For example, recording "livebusiness.X" into an empty file appends it on
            // pass one and returns on pass two.
            while (!stopped) {
                // Reached with nothing to record, or after a failed write has cleared the field.
                if (pendingActivity == null) {
                    break;
                }
                // The thread was built with a name but no Runnable, so Thread.run() here has no
                // target to call.
                super.run();

                File file = new File(startedActivitiesPath);
                // The file is created first so the FileReader can open it; a creation failure is
                // only printed.
                if (!file.exists()) {
                    try {
                        LzLogger.log(tag, "创建onStartedActivities.txt");
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                String activity = "";
                try {
                    fileReader = new FileReader(file);
                    bufferedReader = new BufferedReader(fileReader);
                    while ((activity = bufferedReader.readLine()) != null) {
                        // already recorded: nothing to append
                        if (activity.equals(pendingActivity)) {
                            pendingActivity = null;
                            return;
                        }
                    }
                } catch (Exception e) {
                    LzLogger.log(tag, e.toString(), e);
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(startedActivitiesPath, true);
                    // Each name ends with a newline so readLine returns one entry per line;
                    // getBytes() uses the platform default charset.
                    outputStream.write((pendingActivity + "\n").getBytes());
                    LzLogger.log(tag, "写入onStartedActivities.txt：" + pendingActivity);
                } catch (Exception e) {
                    LzLogger.log(tag, e.toString(), e);
                    // Clearing on failure ends the loop at its next null check and avoids retrying
                    // the same write.
                    pendingActivity = null;
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public StartedActivityRecorder(String threadName) {
            super(threadName);
        }


        public void setPendingActivity(String pendingActivity) {
            this.pendingActivity = pendingActivity;
        }

        /**
         * Only sets the flag. A run() already past its loop check finishes that pass first.
         */
        public void requestStop() {
            stopped = true;
        }
    }
}
