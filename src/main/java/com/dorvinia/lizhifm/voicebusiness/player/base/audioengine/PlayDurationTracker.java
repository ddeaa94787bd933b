/*
 * Tracks how long each program has really played and where it stopped. It keeps one DurationRecord
 * per id in a static in-memory cache, backed by a private SharedPreferences file keyed by the id
 * as a decimal string. onProgramPlaying stamps a session start and starts a one-second timer, and
 * each tick re-saves the voice being played so the stored total keeps growing. onProgramStopped
 * cancels the timer and folds the session into realDuration. The public methods lock the class,
 * and the timer thread takes the same lock through saveProgramPosition, so ticks and state changes
 * never interleave.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.tracking.PlayDurationReporter;

import java.util.Timer;
import java.util.TimerTask;

public class PlayDurationTracker {
    /**
     * Records loaded or created in this process; startTime and sessionDuration live only here,
     * because toString persists just the position and the summed duration.
     */
    private static LongSparseArray2<DurationRecord> durationCache;
    /**
     * Non-null only from onProgramPlaying until the next stop, which is how onProgramStopped tells
     * whether a session is open.
     */
    private static Timer timer;
    private static SharedPreferences prefs;

    static void savePlayPosition(long id, boolean updateTimestamp) {
        saveProgramPosition(id, updateTimestamp);
    }

    private static void ensureInitialized() {
        if (prefs == null) {
            prefs = AppPrefs.prefs("real_play_duration", Context.MODE_PRIVATE);
        }
        if (durationCache == null) {
            durationCache = new LongSparseArray2<>();
        }
    }

    public static synchronized DurationRecord getDurationRecord(long id, boolean createDefaultValue) {
        ensureInitialized();
        DurationRecord value = durationCache.get(id);
        // Returns null only when nothing is cached, no default was asked for and prefs holds no
        // entry; otherwise a missing entry parses DEFAULT_VALUE into a record of zeros.
        if (value == null && (createDefaultValue || prefs.contains(id + ""))) {
            value = new DurationRecord(prefs.getString(id + "", DurationRecord.DEFAULT_VALUE));
            LzLogger.log(" EVENT_TYPE_DURATION PlayDuration id = %s, realDuration = %s", id,
                    value.realDuration);
            durationCache.put(id, value);
        }
        return value;
    }

    /**
     * 更新正在播放的节目的播放进度
     *
     */
    public static synchronized void updatePosition(long id, int position, boolean saveTimestamp) {
        ensureInitialized();
        DurationRecord record = getDurationRecord(id, true);
        // The position is replaced only when saveTimestamp is true; either way the record,
        // including any running session time, is written back.
        if (saveTimestamp) {
            record.position = position;
        }
        prefs.edit().putString(id + "", record.toString()).apply();
    }

    /**
     * 正在播放的节目
     *
     */
    public static synchronized void onProgramPlaying(long id) {
        ensureInitialized();
        DurationRecord record = getDurationRecord(id, true);
        record.startTime = System.currentTimeMillis();
        LzLogger.log("tmz EVENT_TYPE_DURATION id = %s, onProgramPlaying start = %s", id, record.startTime);
        // Starting a new session discards any session time not yet folded into realDuration.
        record.sessionDuration = 0;
        prefs.edit().putString(id + "", record.toString()).apply();
        startTimer();

        PlayDurationReporter.onPlayStateChanged(id, true);
    }

    /**
     * 节目播放中断
     *
     */
    public static synchronized void onProgramStopped(long id) {
        ensureInitialized();
        // Only a stop while the timer runs ends a session; a second stop adds no idle time.
        boolean playing = timer != null;
        cancelTimer();
        if (playing) {
            saveProgramPosition(id, true);
        }
        PlayDurationReporter.onPlayStateChanged(id, false);

    }

    /**
     * 删除保存的持久化
     *
     */
    public static synchronized void removeDurationRecord(long id) {
        ensureInitialized();
        durationCache.remove(id);
        prefs.edit().remove(id + "").apply();
    }

    /**
     * 更新正在播放的节目的播放进度
     */
    private static synchronized void saveProgramPosition(long id, boolean resetTimestamp) {

        long now = System.currentTimeMillis();
        DurationRecord record = getDurationRecord(id, false);
        if (record != null) {
            // A startTime still at its initial 0 fails this check, and records read from prefs
            // never carry one, so nothing is saved unless onProgramPlaying started that id in this
            // process.
            if (record.startTime > 10000000L) {
                // Elapsed time replaces sessionDuration rather than adding to it, and the previous
                // value is kept if the clock went backwards; startTime 1000 and now 6000 give
                // 5000, persisted as position plus realDuration+5000.
                record.sessionDuration = now - record.startTime > 0 ?
                                         now - record.startTime : record.sessionDuration;
                prefs.edit().putString(id + "", record.toString()).apply();
                // Only a stop folds the session into realDuration and restarts it at now; ticks
                // pass false, so each tick rewrites the growing total without counting it twice.
                if (resetTimestamp) {
                    record.realDuration += record.sessionDuration;
                    LzLogger.log("tmz EVENT_TYPE_DURATION saveProgramPosition id = %s, realDuration = %s", id, record.realDuration
                    );
                    record.startTime = now;
                    record.sessionDuration = 0;
                }
            }
        }
        PlayDurationReporter.onDurationUpdated(record);
    }

    private static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Any earlier timer is cancelled first, so at most one runs; it first fires after one second
     * and then every second on the Timer's own thread, saving whichever voice the play list
     * reports rather than the id that started it.
     */
    private static void startTimer() {
        cancelTimer();
        timer = new Timer("RealPlayDurationTimer");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
                if (voice != null) {
                    savePlayPosition(voice.voiceId, false);
                }
            }
        }, 1000, 1000);
    }

    public static class DurationRecord {
        public int position;
        public long realDuration;
        public long sessionDuration;

        public long startTime;

        static final String DEFAULT_VALUE = "0,0";

        public DurationRecord() {
        }

        /**
         * Only a value with exactly two comma-separated fields is parsed; anything else leaves
         * both at 0, and a number that fails to parse is logged, leaving the fields from that
         * point at 0.
         */
        public DurationRecord(String value) {
            try {
                String[] split = value.split(",");
                if (split.length == 2) {
                    position = Integer.parseInt(split[0]);
                    realDuration = Integer.parseInt(split[1]);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        @Override
        public String toString() {
            // The open session is added to the stored duration, so a reload sees it all as
            // realDuration: position 30, realDuration 100 and sessionDuration 20 give "30,120".
            return position + "," + (realDuration + sessionDuration);
        }
    }
}
