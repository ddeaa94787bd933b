/*
 * Contract for the player page. The presenter follows a podcaster, loads the follow relation, the
 * follow-guide animation scene and the H5 operation activities, each keyed by show, user, jockey
 * or voice ids. The view gets the follow state with or without animation, a follow failure
 * carrying its SceneException, the guide texts, and the product and subject for the H5 activities.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.component;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;

/**
 * The player page: the podcaster's follow state, the follow guide and the page's H5 activities.
 */
public interface IVoicePlayerFragmentComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        void updateSubRelation(boolean sub, boolean animate);

        void followUserFailed(BaseSceneWrapper.SceneException error);

        void showFollowGuideAnim(String guideText, int isFirstSub, int subToGiftNum, String dialogText);

        void initPlayH5OperationActivities(String product, String subject);
    }

    interface IPresenter {
        /**
         * The one call that answers directly rather than through the view.
         */
        UserPlus getUserPlus(long showId);

        void followUser(long showId);

        void loadRelationsInfo(long showId);

        void loadShowSubscribeAnimationScene(long userId, long voiceId);

        void loadPlayH5OperationActivities(long showId, long jockeyId, long voiceId);
    }
}
