/*
 * Counts the parent seek bar's progress in seconds and shows "current/total" time in its
 * indicator. setTotalTime sets the maximum, the hour width and the cached total text, so it should
 * run before setCurrentTime. setCurrentTime clamps into that range, updates the text and progress,
 * and adjusts the indicator's width. setProgressPercentage converts a fraction into seconds and
 * goes through the same path.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Locale;

/**
 * 带总时长的SeekBar
 */

public class TimeSeekBar extends LzSeekBar {
    int totalTime;
    int currentTime;

    String totalTimeText = "";

    public TimeSeekBar(Context context) {
        super(context);
    }

    public TimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setProgressPercentage(float progressPercentage) {
        super.setProgressPercentage(progressPercentage);
        // For a total of 200 s and a percentage of 0.25, this sets 50 s.
        setCurrentTime((int) (totalTime * progressPercentage));
    }

    public void setTotalTime(int totalTime) {
        totalTime = Math.max(totalTime, 0);
        this.totalTime = totalTime;
        setMax(totalTime);
        // Cached because the total text changes only here.
        totalTimeText = formatTime(totalTime, hourDigitCount(totalTime));
    }

    public void setCurrentTime(int currentTime) {
        currentTime = Math.max(Math.min(currentTime, totalTime), 0);
        this.currentTime = currentTime;
        // The current time is padded to the total's hour width. For example, 69 s against a 7200 s
        // total reads 00:01:09/02:00:00.
        indicatorView.setText(String.format(Locale.CHINA, "%s/%s", formatTime(currentTime, hourDigitCount(totalTime)), totalTimeText));
        setProgress(currentTime);

        if (indicatorView.getLayout() != null) {
            if (indicatorView.getLayout().getEllipsisCount(1) > 0) {
                //补偿最大宽度
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                indicatorView.setLayoutParams(lp);
            } else {
                //删除最大宽度
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
                if (lp.width < 0 && indicatorView.getWidth() > 0) {
                    lp.width = indicatorView.getWidth();
                    indicatorView.setLayoutParams(lp);
                }
            }
        }

    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * 秒数转字符串，小于1小时返回：01:09
     * 大于1小时返回：01:01:09
     */
    public final String formatTime(int time, int hourDigit) {
        time = Math.max(0, time);
        String format = String.format(Locale.CHINA, "%%0%dd:%%02d:%%02d", hourDigit);
        String result;
        // The hour form is used from 60 minutes up, or whenever an hour width is given. For
        // example, 3669 s with width 2 gives 01:01:09, and anything over 999 hours is capped at
        // 999:59:59.
        if (time / 60 >= 60 || hourDigit > 0) {
            int hour = (time / 60) / 60;
            int min = (time / 60) % 60;
            result = String.format(Locale.CHINA, format, hour, min, time - hour * 60 * 60 - min * 60);
            if (hour > 999) {
                result = "999:59:59";
            }
        } else {
            // Under an hour with no hour width, 69 s gives 01:09.
            result = String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60);
        }
        return result;
    }

    /**
     * 小时占用的位数
     */
    public final int hourDigitCount(int totalSeconds) {
        totalSeconds = Math.max(0, totalSeconds);
        int result = 0;
        int hour = (totalSeconds / 60) / 60;
        // Returns 0 below one hour, 2 for 1 to 99 hours and 3 from 100 hours. For example, 360000
        // s is 100 hours and gives 3.
        if (hour >= 1) {
            if (hour <= 99) {
                result = 2;
            } else {
                result = 3;
            }
        }
        return result;
    }
}
