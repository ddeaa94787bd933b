/*
 * Tracks how long the user stays in a voice room and reports it as the
 * "EVENT_SINGER_ROOM_DURATION" event. recordPlayTick is called repeatedly with the elapsed play
 * time. Each tick whose whole-second value is a multiple of three counts as a heartbeat: it stamps
 * playEndTime and saves an estimate through VoiceRoomStatisticsStorage. reportPlayDurationEvent
 * either reads that saved record (when crash is true) or computes the duration from the in-memory
 * static fields. After a successful report it resets both the fields and the saved record. All
 * state is static, so every caller shares one session.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.StatsReporter;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.VoiceRoomStatistics;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.VoiceRoomStatisticsStorage;

public class VoiceRoomReportUtil {

    private static long roomId;
    private static int roomStyle;

    private static long heartbeatCount = 0;


    /**
     * 播放开始时间
     */
    private static long playStartTime;
    /**
     * 播放结束时间
     */
    private static long playEndTime;

    /**
     * 总播放时长
     */
    private static long totalPlayDuration;

    public static void reportPlayDurationEvent(boolean crash) {
        LogUtils.debug("VoiceRoomReportUtil reportPlayDurationEvent crash=%b", crash);
        long livePlayDuration = 0;
        long reportRoomId = 0;
        int reportRoomStyle = 0;
        if (crash) {
            VoiceRoomStatistics statistics = VoiceRoomStatisticsStorage.getInstance().readStatistics();
            if (null != statistics) {
                livePlayDuration = statistics.playDuration;
                reportRoomId = statistics.roomId;
                reportRoomStyle = statistics.roomStyle;
            }
        } else {
            // With no heartbeat yet, the duration is simply the time since the first tick.
            // Otherwise it is the time up to the first heartbeat, plus three seconds for each
            // later heartbeat, plus the time since the last one. Example: totalPlayDuration=2000,
            // heartbeatCount=3 and playEndTime 1000 ms ago gives 2000 + 2*3000 + 1000 = 9000 ms.
            if (heartbeatCount == 0 && playStartTime > 0) {
                livePlayDuration = totalPlayDuration + (System.currentTimeMillis() - playStartTime);
            } else if (playEndTime > 0) {
                livePlayDuration = totalPlayDuration + (heartbeatCount - 1) * 3 * 1000 + (System.currentTimeMillis() - playEndTime);
            }
            reportRoomId = roomId;
            reportRoomStyle = roomStyle;
        }
        // Only a positive duration with a positive room id is reported. Otherwise nothing is sent,
        // and the state and the stored record are kept.
        if (livePlayDuration > 0 && livePlayDuration > 0 && reportRoomId > 0) {
            LogUtils.debug("VoiceRoomReportUtil reportPlayDurationEvent livePlayDuration=%s,crash=%s,mPlayStartTime=%s,mPlayEndTime=%s"
                    , livePlayDuration, crash, playStartTime, playEndTime);
            StatsReporter.reportDurationEvent(AppContext.getContext(), "EVENT_SINGER_ROOM_DURATION", reportRoomId, livePlayDuration, reportRoomStyle);
            resetReportPlayData();
        }
    }

    public static void recordPlayTick(long roomId, int roomStyle, long playDuration) {
        LogUtils.debug("VoiceRoomReportUtilreportPlayDurationTask ,roomId=%d, roomStyle=%d, playDuration=%d", roomId, roomStyle, playDuration);
        VoiceRoomReportUtil.roomId = roomId;
        VoiceRoomReportUtil.roomStyle = roomStyle;
        // The first tick after a reset fixes the session start; later ticks leave it unchanged.
        if (playStartTime == 0){
            playStartTime = System.currentTimeMillis();
        }
        // Integer division truncates to whole seconds. For example, playDuration 6500 gives 6,
        // which is a heartbeat, while 4000 gives 4, which is not.
        if ((playDuration / 1000) % 3 == 0) {
            // Set once, at the first heartbeat, to the real time from session start to that
            // heartbeat. Later heartbeats are counted as three seconds each through
            // heartbeatCount.
            if (totalPlayDuration == 0) {
                totalPlayDuration = System.currentTimeMillis() - playStartTime;
            }
            heartbeatCount++;
            playEndTime = System.currentTimeMillis();
            // Runs after heartbeatCount is incremented, so savePlayDuration takes its heartbeat
            // branch and stores roughly totalPlayDuration + (heartbeatCount - 1) * 3000.
            savePlayDuration(totalPlayDuration);
        }
    }


    private static void savePlayDuration(long playDuration) {
        // Nothing is persisted until a tick has supplied a non-zero room id.
        if (roomId != 0L) {
            VoiceRoomStatistics voiceRoomStatistics = new VoiceRoomStatistics();
            voiceRoomStatistics.roomId = roomId;
            if (heartbeatCount == 0 && playStartTime > 0) {
                playDuration = playDuration + (System.currentTimeMillis() - playStartTime);
            } else if (playEndTime > 0) {
                playDuration = playDuration + (heartbeatCount - 1) * 3 * 1000 + (System.currentTimeMillis() - playEndTime);
            }
            LogUtils.debug("VoiceRoomReportUtil savePlayDuration playDuration=%s", playDuration);
            voiceRoomStatistics.playDuration = playDuration;
            voiceRoomStatistics.roomStyle = roomStyle;
            VoiceRoomStatisticsStorage.getInstance().save(voiceRoomStatistics);
        }
    }

    /**
     * roomId and roomStyle are left as they are; only the timing counters and the stored record
     * are cleared.
     */
    private static void resetReportPlayData() {
        LogUtils.debug("VoiceRoomReportUtil resetReportPlayData");
        playStartTime = 0;
        playEndTime = 0;
        totalPlayDuration = 0;
        heartbeatCount = 0;
        VoiceRoomStatisticsStorage.getInstance().clear();
    }
}
