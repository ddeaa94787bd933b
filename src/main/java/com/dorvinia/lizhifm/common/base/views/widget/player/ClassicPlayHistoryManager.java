/*
 * Keeps, in one eagerly created instance, the last voice and group id that CirclePlayerHelper
 * reports for list type 22 when its player enters state 5; the getters return null and 0 until the
 * first call.
 */
package com.dorvinia.lizhifm.common.base.views.widget.player;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ClassicPlayHistoryManager {

    private static final ClassicPlayHistoryManager sInstance = new ClassicPlayHistoryManager();

    public static ClassicPlayHistoryManager getInstance() {
        return sInstance;
    }

    private ClassicPlayHistoryManager() {

    }

    /**
     * 经典电台的voice
     */
    private Voice classicVoice;

    /**
     * 经典电台groupId
     */
    private long classicGroupId;

    /**
     * @return the classicVoice
     */
    public Voice getClassicVoice() {
        return this.classicVoice;
    }

    /**
     * 设置经典电台的voice信息
     */
    public void setClassicVoiceInfo(Voice voice, long groupId) {
        // A null voice is ignored, so the earlier values survive and the voice and group id always
        // come from the same call.
        if (voice != null) {
            LogUtils.debug("CarFM ClassicPlayHistoryManager setClassicVoiceInfo voice name is " + voice.name + " and groupId is " + groupId);
            this.classicVoice = voice;
            this.classicGroupId = groupId;
        }

    }

    /**
     * @return the classicGroupId
     */
    public long getClassicGroupId() {
        return this.classicGroupId;
    }



}
