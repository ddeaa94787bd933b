/*
 * Abstract base for lazily loaded player fragments. Subclasses must handle voice, user and
 * play-mode changes; play-state changes have an empty default that a subclass overrides only if
 * needed.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;

public abstract class PlayerBaseFragment extends BaseLazyFragment{
    public abstract void onVoiceChanged(long id, Voice voice, boolean fromOtherPage, boolean reload, int flag);

    public void onPlayStateChanged(int state){
    }

    public abstract void onUserPlusChanged(UserPlus userPlus);

    public abstract void onPlayModeChanged(int currentPlayingMode);
}
