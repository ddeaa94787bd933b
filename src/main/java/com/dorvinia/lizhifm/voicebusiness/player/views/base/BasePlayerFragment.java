package com.dorvinia.lizhifm.voicebusiness.player.views.base;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

/**
 * A page of the player screen. The screen hands every page the voice it loads (or its failure);
 * a page hears in onPageVisibleChanged when it is shown or hidden.
 */
public abstract class BasePlayerFragment extends BaseFragment {

    public abstract void onVoiceChange(long fromGroupId, Voice voice, UserPlus userPlus, boolean onlyRefreshVideo, boolean isForceFresh, int dataSource);

    public abstract void onLoadVoiceFail(long voiceId);

    public void onPageVisibleChanged(boolean visible) {
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        onPageVisibleChanged(isVisibleToUser);
    }
}
