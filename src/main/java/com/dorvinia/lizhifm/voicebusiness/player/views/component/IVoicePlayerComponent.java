/*
 * Contract between the player screen and its presenter. The view supplies its context, the launch
 * extra and a readiness flag. It receives a loaded voice with its user through updateVoiceInfo, or
 * the id of a voice whose load failed. The presenter offers doInReady, loads a voice's info by
 * voice and group id, fires voice and group changes, and is ended with onDestroy.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.component;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;

/**
 * The player screen: loads the info of the voice that plays and hands it to its pages.
 */
public interface IVoicePlayerComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {
        Context getContext();

        LZPlayerActivityExtra getPlayerActivityExtra();

        boolean isReady();

        void updateVoiceInfo(long fromGroupId, Voice voice, UserPlus userPlus, int dataSource);

        /**
         * The shorter overload above takes the same data without the onlyRefreshVideo and
         * isForceFresh flags.
         */
        void updateVoiceInfo(long fromGroupId, Voice voice, UserPlus userPlus, boolean onlyRefreshVideo, boolean isForceFresh, int dataSource);

        void onLoadVoiceFail(long voiceId);

        void showConnectFailed();

        void dismissAllDialog(Voice voice);
    }

    interface IPresenter {
        void doInReady();

        void loadVoiceInfo(long voiceId, long groupId, boolean mediaChanged, int changeType);

        /**
         * Same as the overload above plus a fromPlay flag.
         */
        void loadVoiceInfo(long voiceId, long groupId, boolean mediaChanged, boolean fromPlay, int changeType);

        void fireVoiceChange(boolean fromPlay, Voice voice, int duration, boolean preview);

        void fireGroupChange(boolean fromPlay, long groupId, Voice voice, String bgImg, int changeType);

        void onDestroy();
    }
}
