/*
 * Requests one jockey's profile for an activity-bound view and reports the outcome to it. init
 * stores the jockey id that requestJockeyInfo sends, so init must come first, or the request
 * carries 0. The request is tied to the activity's DESTROY event through bindActivity. doFinally
 * calls view.onRequestFinish once the stream ends.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.IJockeyInfoComponent;

import io.reactivex.functions.Action;

public class JockeyInfoPresenter implements IJockeyInfoComponent.IPresenter {
    private IJockeyInfoComponent.IView view;
    private long jockeyId;

    public JockeyInfoPresenter(IJockeyInfoComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(long jockeyId) {
        this.jockeyId = jockeyId;
    }

    @Override
    public void requestJockeyInfo() {
        VoiceBusinessScenes.getInstance()
                .requestJockeyInfo(jockeyId)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so onRequestFinish
                        // reaches the view on every path, including after onGetJockeyInfoFail.
                        view.onRequestFinish();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyInfo>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyInfo> result) {
                        LZPodcastBusinessPtlbuf.ResponseJockeyInfo response;
                        // A null result is logged and dropped: the view gets neither success nor
                        // failure, only onRequestFinish from doFinally.
                        if (result == null) {
                            LogUtils.error("sendITRequestJockeyInfo: result is null");
                            return;
                        }
                        response = result.getResponse();
                        switch (response.getRcode()) {
                            case 0:
                                // With rcode 0 but no jockey in the response, the view hears
                                // nothing but onRequestFinish.
                                if (response.hasJockey()) {
                                    view.onGetJockeyInfoSuccess(response.getJockey());
                                    // The jockey's user proto is saved to UserPlusStorage after
                                    // the view has been given the jockey, and only when the proto
                                    // is present.
                                    if (response.getJockey().hasUser())
                                        UserPlusStorage.getInstance().saveProto(response.getJockey().getUser());
                                }
                                break;
                            // rcode 1 and every other nonzero code both reach onGetJockeyInfoFail
                            // with the code itself; for example, rcode 3 gives
                            // onGetJockeyInfoFail(3).
                            case 1:
                                view.onGetJockeyInfoFail(1);
                                break;
                            default:
                                view.onGetJockeyInfoFail(response.getRcode());
                                break;
                        }
                    }
                });
    }
}
