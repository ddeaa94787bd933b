/*
 * Builds the feedback data file path once, when the class loads, under the app's internal files
 * directory, so the application context must already be set before first use.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 问题反馈有关的文件路径
 */
public class FeedbackFiles {
    // 问题反馈的上层路径
    public static String feedbackDir =
            AppContext.getContext().getFilesDir().getAbsolutePath() + "/feedback/";
    public static String feedbackFileName = "feedback.json";
    // 反馈需要的数据文件
    public static String feedbackFilePath = feedbackDir + feedbackFileName;
}
