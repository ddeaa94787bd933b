/*
 * Records the playback position of a voice within its group and returns the position it settled
 * on. saveHistory first looks for a record matching group, voice and direction, and only if none
 * exists falls back to a record for the voice alone. It uses the record to fill in a negative
 * position and to tell whether the position changed. The storage writes run inside RxDB.fetchData,
 * and their outcome does not change the returned value, because onSucceed and onFail are empty.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.history;

import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayVoiceListInterface;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;

public class HistoryRecorder {

    /**
     * 保存播放数据
     *
     * @param voice        播放的当前语音信息
     * @param mesc         播放的位置，小于 0 时取之前记录的位置
     * @param reportPause  为 true 时不写入记录
     * @param reportUpdate 是否写入播放历史
     */
    public static int saveHistory(final Voice voice, int mesc, final boolean reportPause, boolean reportUpdate,
                                  PlayVoiceListInterface playVoiceList) {
        // Returns 0 without reading or writing storage.
        if (voice == null || playVoiceList == null) {
            return 0;
        }
        // With no record found, the voice counts as unchanged and the radio as new, so only
        // addHistory can run later, and only when reportUpdate is true.
        boolean isSameVoiceRecord = true;
        boolean isSameRadioRecord = false;
        //缓存里面看看之前记录的信息
        Cursor cursor = PlaylistStorage.getInstance().queryByRadioAndProgram(playVoiceList.getGroupId(), voice.voiceId,
                playVoiceList.isReverse());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                //判断播放位置是否和之前记录的一致
                if (mesc < 0) {
                    // Column 2 of the cursor is read as the stored position.
                    mesc = cursor.getInt(2);
                } else {
                    // For example, a passed 5000 against a stored 5000 counts as the same, so
                    // updatePosition is skipped.
                    isSameVoiceRecord = (mesc == cursor.getInt(2));
                }
                isSameRadioRecord = true;
            }
            cursor.close();
        }

        if (!isSameRadioRecord) {
            // Fallback lookup by voice only; it fills the position but leaves isSameRadioRecord
            // false.
            cursor = PlaylistStorage.getInstance().queryByProgram(voice.voiceId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (mesc < 0) {
                        mesc = cursor.getInt(2);
                    } else {
                        isSameVoiceRecord = (mesc == cursor.getInt(2));
                    }
                }
                cursor.close();
            }
        }

        // With no record anywhere, a passed -1 ends up as 0.
        if (mesc < 0) {
            mesc = 0;
        }

        // Copies are needed because mesc is reassigned, and the anonymous listener can only
        // capture effectively final locals.
        boolean finalIsSameVoiceRecord = isSameVoiceRecord;
        boolean finalIsSameRadioRecord = isSameRadioRecord;
        int finalMesc = mesc;
        RxDB.fetchData(new RxDB.RxGetDBDataListener<Boolean>() {
            @Override
            public Boolean getData() {
                // A pause report skips every write, though the resolved position is still
                // returned.
                if (!reportPause) {
                    // Writes happen only for group ids above 0.
                    if (!finalIsSameRadioRecord && playVoiceList.getGroupId() > 0) {
                        if (!finalIsSameVoiceRecord) {
                            PlaylistStorage.getInstance().updatePosition(String.valueOf(voice.voiceId), finalMesc);
                        }
                        if (reportUpdate) {
                            // The fourth argument is true only for group ids 1, 4 and 5.
                            PlaylistStorage.getInstance().addHistory(playVoiceList.getGroupId(), voice, finalMesc,
                                    playVoiceList.getGroupId() == 1L
                                            || playVoiceList.getGroupId() == 4L
                                            || playVoiceList.getGroupId() == 5L,
                                    playVoiceList.isReverse());
                        }
                    } else if (finalIsSameRadioRecord && !finalIsSameVoiceRecord && playVoiceList.getGroupId() > 0) {
                        // A group record that already exists only has its position updated; no new
                        // history entry is added.
                        PlaylistStorage.getInstance().updatePosition(String.valueOf(voice.voiceId), finalMesc);
                    }
                }
                return true;
            }

            @Override
            public void onSucceed(Boolean success) {
            }

            @Override
            public void onFail() {
            }
        });
        // Returns the resolved position even when reportPause suppressed the writes.
        return mesc;
    }
}
