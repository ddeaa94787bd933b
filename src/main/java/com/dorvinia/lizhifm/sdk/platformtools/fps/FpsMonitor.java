/*
 * Collects frames-per-second samples delivered through heartbeat and keeps three running
 * summaries: one for the whole run, one per view name, and an optional window opened by start and
 * closed by takeStat. Samples are ignored until reset sets the start time; each sample is then
 * folded into the summaries on the IO executor. stop measures the total duration, and
 * reportOverall averages and logs everything and shows the totals in a Toast on the main thread.
 */
package com.dorvinia.lizhifm.sdk.platformtools.fps;

import android.widget.Toast;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FpsMonitor implements Audience {

    private static String frontView;

    // fPS 按 view 分类
    private HashMap<String, FrameStat> statsByView;
    // 所有view 统计
    private static FrameStat currentStat;


    private long startTime;
    private double totalFrames;
    private double minFps;
    private double maxFps;
    private double avgFps;
    private static String previousView;
    private long frameCount;
    private long totalDuration;

    /**
     * Formats with one decimal and a literal suffix; for example 57.64 becomes "57.6 fps".
     */
    private final DecimalFormat fpsFormat = new DecimalFormat("#.0' fps'");

    /**
     * Must run before any sample counts: it sets the nonzero startTime that recordFrame checks and
     * creates the per-view map that recordView writes to.
     */
    public void reset() {
        startTime = System.currentTimeMillis();

        statsByView = new HashMap();

        maxFps = 0;
        minFps = 0;
        avgFps = 0;
        frameCount = 0;
        totalDuration = 0;
        totalFrames = 0;

        frontView = "";
        previousView = "";
        currentStat = null;
    }

    /**
     * 停止fps 统计
     */
    public void stop() {
        totalDuration = System.currentTimeMillis() - startTime;

        reportOverall();
    }

    public static void start() {
        currentStat = new FrameStat();
        currentStat.startTime = System.currentTimeMillis();
    }

    /**
     * 结束一次Fps的计时
     */
    public static FrameStat takeStat() {
        // Returns null when no window is open. Otherwise it closes the window, so a second call
        // without start also returns null. Example: samples of 60, 58 and 56 give aveFps 174 / 3 =
        // 58.
        FrameStat statsData = null;
        if (currentStat != null) {
            currentStat.duration = System.currentTimeMillis() - currentStat.startTime;
            currentStat.aveFps = currentStat.totalFrame * 1.0 / currentStat.frameCount * 1.0;
            statsData = currentStat;
            currentStat = null;
        }
        return statsData;
    }

    /**
     * Samples are folded in on the ThreadExecutor.IO executor, not on the caller's thread, and
     * nothing is recorded while startTime is still 0, that is, before reset.
     */
    private void recordFrame(final double fps) {
        //统计开启后才进行统计
        if (startTime != 0) {
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {

                    // When a previous view is set, the sample counts for it as well as for the
                    // front view.
                    if (!StringUtils2.isEmpty(previousView)) {
                        recordView(previousView, fps);
                    }

                    if (currentStat != null) {
                        updateStat(fps, currentStat);
                    }

                    recordView(frontView, fps);

                    updateOverall(fps);
                }
            });
        }
    }

    /**
     * Creates the view's entry on first use, keyed by the view name, so each name gets one
     * FrameStat.
     */
    private void recordView(String frontView, double fps) {
        /**
         * 按view来统计fps
         */
        FrameStat frameData = statsByView.get(frontView);
        if (frameData == null) {
            frameData = new FrameStat();
            frameData.frontView = frontView;
            statsByView.put(frontView, frameData);
        }
        updateStat(fps, frameData);
    }

    /**
     * A min or max of 0 means no sample yet, so the first sample sets both. For example, 60 then
     * 55 gives min 55, max 60, frameCount 2 and totalFrame 115. A sample of 0 leaves min at 0, and
     * the next sample then overwrites it.
     */
    private void updateStat(double fps, FrameStat frameData) {
        frameData.minFps = frameData.minFps == 0 ? fps : (frameData.minFps > fps ? fps : frameData.minFps);
        frameData.maxFps = frameData.maxFps == 0 ? fps : (frameData.maxFps < fps ? fps : frameData.maxFps);
        frameData.frameCount += 1;
        frameData.totalFrame += fps;
    }

    private void updateOverall(double fps) {
        /**
         * 总体fps统计
         */
        minFps = minFps == 0 ? fps : (minFps > fps ? fps : minFps);
        maxFps = maxFps == 0 ? fps : (maxFps < fps ? fps : maxFps);

        frameCount += 1;
        totalFrames += fps;

    }

    @Override
    public void heartbeat(double fps) {
        recordFrame(fps);
    }

    private void reportOverall() {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                // Double division: with no samples both values are 0, and the average comes out as
                // NaN rather than throwing.
                avgFps = totalFrames * 1.0 / frameCount * 1.0;
                FrameStat totalStat = new FrameStat();
                totalStat.frontView = "overallApp";
                totalStat.maxFps = maxFps;
                totalStat.minFps = minFps;
                totalStat.aveFps = avgFps;
                totalStat.frameCount = frameCount;
                totalStat.duration = totalDuration;
                totalStat.totalFrame = totalFrames;

                LogUtils.error(totalStat.toString());

                showStat(totalStat);

                /**
                 * 每个界面的统计
                 */
                Iterator iter = statsByView.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry en = (Map.Entry) iter.next();
                    FrameStat frameData = (FrameStat) en.getValue();
                    frameData.aveFps = frameData.totalFrame * 1.0 / frameData.frameCount * 1.0;
                    LogUtils.error(frameData.toString());
                }
            }
        });
    }

    /**
     * A Toast must be shown on the main thread, hence the post.
     */
    private void showStat(final FrameStat stat) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                String statInfo = String.format("本次启动FPS Max = %s , Min = %s , Ave = %s ,\n 总耗时= %s",
                        fpsFormat.format(stat.maxFps),
                        fpsFormat.format(stat.minFps),
                        fpsFormat.format(stat.aveFps),
                        FpsMonitor.formatDuration(stat.duration));
                Toast.makeText(AppContext.getContext(), statInfo, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Running summary in which totalFrame is the sum of the fps samples, not a frame count, and
     * frameCount is the number of samples, so totalFrame / frameCount is the mean fps.
     */
    static class FrameStat {

        String frontView;
        double maxFps;
        double minFps;
        double aveFps;
        long duration;
        double totalFrame;
        long frameCount;
        long startTime;

        @Override
        public String toString() {
            return "StatFrameData{" +
                    "frontView='" + frontView + '\'' +
                    ", max=" + maxFps +
                    ", min=" + minFps +
                    ", ave=" + aveFps +
                    ", count=" + frameCount +
                    ", duration=" + duration +
                    ", totalFrame=" + totalFrame +
                    '}';
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes, seconds and milliseconds but returns only
     * minutes and seconds, each padded to two digits. For example, 125000 ms gives 2 min 5 s,
     * returned as "02 分钟 05 秒". Because hours are subtracted first, the minutes start again from 0
     * every hour.
     */
    public static String formatDuration(long duration) {
        long day = duration / (24 * 60 * 60 * 1000);
        long hour = (duration / (60 * 60 * 1000) - day * 24);
        long min = ((duration / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (duration / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        long sss = (duration - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);
        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = min < 10 ? "0" + min : "" + min;//分钟
        String strSecond = s < 10 ? "0" + s : "" + s;//秒
        String strMilliSecond = sss < 10 ? "0" + sss : "" + sss;//毫秒
        strMilliSecond = sss < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
        return strMinute + " 分钟 " + strSecond + " 秒";
    }

}
