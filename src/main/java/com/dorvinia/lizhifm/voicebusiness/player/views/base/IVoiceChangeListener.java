package com.dorvinia.lizhifm.voicebusiness.player.views.base;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;

/**
 * A part of the player screen that follows the voice it shows: told when a voice (with its
 * podcaster) is loaded, and when loading one failed.
 */
public interface IVoiceChangeListener {
    void onVoiceChange(long fromGroupId, Voice voice, UserPlus userPlus, boolean onlyRefreshVideo, boolean isForceFresh, int dataSource);

    void onLoadVoiceFail(long voiceId);
}
