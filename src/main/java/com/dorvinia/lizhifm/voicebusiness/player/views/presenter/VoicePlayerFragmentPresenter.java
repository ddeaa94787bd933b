/*
 * Drives the voice player fragment: it checks whether the current user follows a show owner, sends
 * follow requests, loads H5 operation widgets, reads cached user profiles and asks whether to play
 * a follow-guide animation. Each request is bound to the fragment's DESTROY event and reports back
 * through the view. The only state kept is a UserPlusStorage fetched on first use and lastShowId,
 * the user id of the latest animation request.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.managers.network.NetworkSceneManager;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoicePlayerFragmentComponent;

public class VoicePlayerFragmentPresenter implements IVoicePlayerFragmentComponent.IPresenter {
    private IVoicePlayerFragmentComponent.IView view;
    private UserPlusStorage userPlusManager;
    /**
     * Stays 0 until loadShowSubscribeAnimationScene runs with positive ids.
     */
    private long lastShowId = 0L;


    public VoicePlayerFragmentPresenter(IVoicePlayerFragmentComponent.IView view) {
        this.view = view;
    }

    @Override
    public void loadRelationsInfo(long showId) {
        // The own uid comes from the session database. If it or showId is not positive, no request
        // is sent and the view is told "not subscribed".
        long selfId = SessionDbHolder.getSessionDb().getUid();
        if (selfId > 0 && showId > 0) {
            NetworkSceneManager.getInstance().requestUserRelations(selfId, 1L, showId).bindFragment(view, FragmentEvent.DESTROY).execute()
                .subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseUserRelations>>() {

                    @Override
                    public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseUserRelations> it) {
                        // The follow state is not read from the response. After the request
                        // succeeds it is looked up with UserUtils.isFollowed. This observer has no
                        // failure override of its own, so a failed request makes no view update
                        // here.
                        boolean hasSub = UserUtils.isFollowed(showId);
                        LogUtils.debug("hasSub = %s", hasSub ? "true" : "false");
                        view.updateSubRelation(hasSub, false);
                    }
                });
        } else {
            // Both flags are passed as false when there is no user or show id to check.
            view.updateSubRelation(false, false);
        }
    }

    @Override
    public void followUser(long showId) {
        // On success this only shows the server's prompt, if any, and no view callback follows. On
        // failure the exception is passed to view.followUserFailed.
        NetworkSceneManager.getInstance().requestFollowUser(1, showId).bindFragment(view, FragmentEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseFollowUser>>() {

            @Override
            public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseFollowUser> it) {
                if (it != null && it.getResponse() != null) {
                    LZCommonBusinessPtlbuf.ResponseFollowUser response = it.getResponse();
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                    }
                    if (response.getRcode() == 0) {
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                view.followUserFailed(e);
            }
        });
    }

    @Override
    public void loadPlayH5OperationActivities(long showId, long jockeyId, long voiceId) {
        // A non-positive showId sends no request, and the view keeps whatever widget it already
        // has.
        if (showId > 0) {
            VoiceBusinessScenes.getInstance().requestPlayH5OperationActivities(showId, jockeyId, voiceId).bindFragment(view,
                FragmentEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePlayH5OperationActivities>>() {

                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePlayH5OperationActivities> it) {
                    LZPodcastBusinessPtlbuf.ResponsePlayH5OperationActivities responsePlayH5OperationActivities = it.getResponse();
                    if (responsePlayH5OperationActivities != null) {
                        // Rcode 0 passes the widget URL and report JSON to the view. Rcode 1
                        // passes nulls. Any other code, or a null response, leaves the view
                        // unchanged.
                        if (responsePlayH5OperationActivities.getRcode() == 0) {
                            view.initPlayH5OperationActivities(responsePlayH5OperationActivities.getWidgetUrl(),
                                responsePlayH5OperationActivities.getReportJson());
                        } else if (responsePlayH5OperationActivities.getRcode() == 1) {
                            view.initPlayH5OperationActivities(null, null);
                        }
                    }

                }
            });
        }
    }

    @Override
    public UserPlus getUserPlus(long showId) {
        // The storage singleton is fetched on first use and reused by later calls.
        if (userPlusManager == null) {
            userPlusManager = UserPlusStorage.getInstance();
        }
        UserPlus result = userPlusManager.getByUserId(showId);
        return result;
    }

    public long getLastShowId() {
        return lastShowId;
    }

    @Override
    public void loadShowSubscribeAnimationScene(long userId, long voiceId) {
        if (userId > 0 && voiceId > 0) {
            // lastShowId is recorded before the request is sent, so it holds this userId even if
            // the request later fails.
            this.lastShowId = userId;
            NetworkSceneManager.getInstance().requestShowSubscribeAnimation(userId, voiceId).bindFragment(view,
                FragmentEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseShowSubscribeAnimation>>() {
                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseShowSubscribeAnimation> it) {
                    LZPodcastBusinessPtlbuf.ResponseShowSubscribeAnimation response = it.getResponse();
                    if (response != null) {
                        int showAnim = response.getShowAnim();
                        // The animation is shown only when rcode is 0 and showAnim is 1.
                        if (response.getRcode() == 0 && showAnim == 1) {
                            String mDisplayText = response.getShowText();
                            // The view receives, in order, showText, showTime, contentId and
                            // fromServer. Match the getters, not the local variable names, when
                            // changing this call.
                            int mActionId = response.getShowTime();
                            int mAnimDuration = response.getContentId();
                            String fromServer = response.getFromServer();
                            view.showFollowGuideAnim(mDisplayText, mActionId, mAnimDuration, fromServer);
                        }
                    }
                }
            });
        }
    }
}
