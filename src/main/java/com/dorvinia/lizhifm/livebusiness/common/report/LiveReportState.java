package com.dorvinia.lizhifm.livebusiness.common.report;

/**
 * Report state of the live room screens: whether the user has just entered a room (set when the
 * room screen is created).
 */
public class LiveReportState {

    private static boolean enterFlag;

    public static void setEnterFlag(boolean enterFlag) {
        LiveReportState.enterFlag = enterFlag;
    }
}
