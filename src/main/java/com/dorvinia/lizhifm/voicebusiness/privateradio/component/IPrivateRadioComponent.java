/*
 * Declares the two sides of a model-view-presenter pair for the private radio screen. The View
 * side draws what the presenter decides: backgrounds, the scene list, the current voice's details,
 * like state, comment count and next-button visibility. It also reports whether parts are showing,
 * and it receives activity lifecycle events. The Presenter side takes the user's actions and
 * answers which scene and voice are current.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.privateradio.model.RadioScene;

import java.util.List;

public interface IPrivateRadioComponent {

    /**
     * Extending ILifecycleListener with rxlifecycle's ActivityEvent ties this view to activity
     * lifecycle events.
     */
    interface View extends ILifecycleListener<ActivityEvent> {

        Context getContext();
        void goToLogin();
        void renderBg(String bgUrl, String blurBgUrl);
        void hideNextVoiceButton();
        void showNextVoiceButton();
        boolean isNextVoiceButtonShowing();
        /**
         * The current scene id is passed along with the list so the view knows which entry is the
         * active one.
         */
        void renderSceneList(List<RadioScene> sceneList,long currentSceneId);
        String getCurrentSceneName();
        void showPlayOrPauseButton();
        void showLikeAnimation();
        void renderVoiceInfo(UserPlus user, String voiceName, String catrgoryName, String duration);
        void setCurrentPlayVoiceId(long voiceId);
        void renderLikeState(boolean isLike);
        void setCommentCount(String commentCount);
        void showNoMoreVoice();
        void showBirthdaySvga();
        boolean ifVoiceInfoShowing();
    }

    /**
     * The view forwards user actions here and reads back the current ids as plain longs.
     */
    interface Presenter {
        void onDestroy();
        void changeScene(long sceneId);
        void playOrPauseVoice();
        void nextVoice();
        void likeOrUnLikeVoice(boolean isLike);
        void loadSceneList();
        long getCurrentSceneId();
        long getCurrentVoiceId();
    }
}
