/*
 * Keeps the two report switches in memory and in the preferences together. reload reads them back
 * and also recomputes whether auto-experiment UV tracking is needed.
 */
package com.fentenor;

/** The config's report switches, kept in the SDK's preferences and read back by reload(). */
public class ReportSwitches {
    public static volatile boolean needTrackAutoExpUv;
    private static volatile boolean wifiReport;
    private static volatile boolean reportImmediately;

    public static void setWifiReport(boolean value) {
        wifiReport = value;
        PrefsHelper.putBoolean("adhoc_wifi_report", value);
    }

    public static void setReportImmediately(boolean value) {
        reportImmediately = value;
        PrefsHelper.putBoolean("adhoc_report_immediately", value);
    }

    public static void reload() {
        // The in-memory value serves as the fallback, so a missing preference leaves that switch
        // unchanged.
        wifiReport = PrefsHelper.getBoolean("adhoc_wifi_report", wifiReport);
        reportImmediately = PrefsHelper.getBoolean("adhoc_report_immediately", reportImmediately);
        needTrackAutoExpUv = ExperimentFlagManager.checkAutoExpNeedTrackUv();
    }
}
