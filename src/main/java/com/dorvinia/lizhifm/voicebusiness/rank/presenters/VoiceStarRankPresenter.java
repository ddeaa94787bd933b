/*
 * Runs two requests for an IVoiceStarRankComponent.IView, each bound to the view's activity
 * DESTROY event. loadCheckJockey reports the user's jockey value, caches it per user in
 * VoicePreferences and stops the refresh indicator when the request ends. loadEnterRankListTip
 * forwards a timestamp to the server. On success it records the current time per user and passes
 * the returned tip to the view. No state is kept besides the view.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.presenters;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.rank.components.IVoiceStarRankComponent;

import io.reactivex.functions.Action;

public class VoiceStarRankPresenter implements IVoiceStarRankComponent.IPresenter {

    private IVoiceStarRankComponent.IView view;

    public VoiceStarRankPresenter(IVoiceStarRankComponent.IView view) {
        this.view = view;
    }

    @Override
    public void loadCheckJockey() {
        VoiceBusinessScenes.getInstance().requestCheckJockey()
                .bindActivity(view, ActivityEvent.DESTROY).execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.stopRefresh();
                    }
                }).subscribe(
                new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseCheckJockey>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseCheckJockey> scene) {
                        LZPodcastBusinessPtlbuf.ResponseCheckJockey response = scene.getResponse();
                        if (response.getRcode() == 0) {
                            // The view receives the raw integer, while the cached flag counts only
                            // 1 as true.
                            view.handleCheckJockyResult(response.getIsJockey());
                            // 记录用户是否电台明星
                            long userId = SystemUtils.getSessionUserId();
                            // Without a positive session user id, nothing is cached.
                            if (userId > 0) {
                                // Once stored as true the flag is never rewritten; a false or
                                // missing flag takes each new result.
                                if (!VoicePreferences.getBoolean("voice_rank_user_is_jockey_by_userid_" + userId, false)) {
                                    VoicePreferences.setBoolean("voice_rank_user_is_jockey_by_userid_" + userId, response.getIsJockey() == 1);
                                }
                            }
                        } else {
                            // A nonzero rcode and a transport failure both report 0 and leave the
                            // cached flag alone.
                            view.handleCheckJockyResult(0);
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        view.handleCheckJockyResult(0);
                    }
                });

    }

    @Override
    public void loadEnterRankListTip(long timestamp) {
        VoiceBusinessScenes.getInstance().requestEnterRankListTip(timestamp)
                .bindActivity(view, ActivityEvent.DESTROY).execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }).subscribe(
                new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseEnterRankListTip>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseEnterRankListTip> scene) {
                        LZPodcastBusinessPtlbuf.ResponseEnterRankListTip response = scene.getResponse();
                        if (response.getRcode() == 0) {
                            // The time is stored only for a logged-in session with a positive user
                            // id, and in seconds, so a currentTimeMillis of 12345 is stored as 12.
                            if (SystemUtils.isLoginSession() && SystemUtils.getSessionUserId() > 0) {
                                VoicePreferences.setLong("voice_rank_tip_timestamp_by_userid_"
                                        + SystemUtils.getSessionUserId(), System.currentTimeMillis() / 1000);
                            }
                            // The tip is handed to the view even when nothing was stored because
                            // no user is logged in.
                            view.handleEnterRankListTip(response.getTip());
                        } else if (response.getRcode() == 1) {
                            // TODO: 提示报错？

                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        // On failure only the base SceneObserver handling runs, and the view is
                        // not notified.
                        super.onFailed(exception);
                    }
                });
    }
}
