/*
 * Wraps the fun-mode polling and switch requests for one live room as Observables. setLiveId must
 * be called first, because both requests build their scenes from the liveId field. Polling carries
 * a performanceId from one accepted reply into the next request, so the model keeps state across
 * polls. The switch request maps its boolean to 1 for open and 2 for close and forwards any
 * non-null reply.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunModeComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.FunModeSwitchScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.PollingScene;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class FunModeModel extends BaseModel implements FunModeComponent.IModel {

    /**
     * Set by setLiveId; used as the room id in both scenes and as the room compared with the
     * playing live and the user's own live when a poll reply arrives.
     */
    private long liveId;
    /**
     * Null until an accepted poll reply carries one; each later poll sends the last value
     * received.
     */
    private String performanceId;

    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModePolling> requestLiveFunData(long liveId) {
        // The scene gets the stored liveId first and the argument liveId last; neither is compared
        // with the other here.
        return LiveUtils
                .sendScene(this
                        , new PollingScene(this.liveId, performanceId, liveId)
                        , new BaseSceneCallback() {
                            @Override
                            public void onSuccess(ObservableEmitter emitter, NetScene scene) {
                                handleResponse(emitter, (PollingScene) scene);
                            }

                            // A missing request, response or response89 ends the stream with
                            // SceneFailError.
                            public void handleResponse(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModePolling> e, PollingScene scene) {
                                if (scene.request == null
                                        || scene.request.getResponse() == null
                                        || ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.PollingResponse) scene.request.getResponse()).response89 == null) {
                                    e.onError(new SceneFailError("ResponseLiveFunModePolling response null"));
                                    return;
                                }

                                LZLiveBusinessPtlbuf.ResponseLiveFunModePolling response = ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.PollingResponse) scene.request.getResponse()).response89;
                                // 只接受当前播放或自己开播的直播间的结果
                                if (response.hasRcode() && response.getRcode() == 0
                                        && (FunModeModel.this.liveId == LivePlayerHelper.getInstance().getLiveId()
                                        || FunModeModel.this.liveId == LiveStateManager.getInstance().getLiveId())) {
                                    // performanceId is updated only on an accepted reply, so a
                                    // reply for a room that is no longer playing keeps the value
                                    // from the last accepted poll.
                                    if (response.hasPerformanceId()) {
                                        performanceId = response.getPerformanceId();
                                    }
                                    e.onNext(response);
                                    e.onComplete();
                                } else {
                                    // Both a missing or nonzero rcode and a failed room check end
                                    // here, and the message shows the rcode even when the code was
                                    // 0 and only the room check failed.
                                    e.onError(new SceneFailError("ResponseLiveFunModePolling rcode= " + response.getRcode()));
                                }
                            }
                        });
    }

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeSwitch> requestFunModeSwitch(boolean isOpen, int needOffDuration) {
        // isOpen true sends 1, false sends 2; needOffDuration is passed through unchanged.
        return LiveUtils.sendScene(this, new FunModeSwitchScene(liveId, isOpen ? 1 : 2, needOffDuration),
                new BaseSceneCallback() {
                    @Override
                    public void onSuccess(ObservableEmitter emitter, NetScene scene) {
                        handleResponse(emitter, (FunModeSwitchScene) scene);
                    }

                    public void handleResponse(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeSwitch> e, FunModeSwitchScene scene) {
                        // The reply is read through getSwitchResponse and its rcode is not checked
                        // here, so subscribers receive replies with any code and must inspect it
                        // themselves.
                        LZLiveBusinessPtlbuf.ResponseLiveFunModeSwitch response = scene.getSwitchResponse();
                        if (response == null) {
                            e.onError(new SceneFailError("ResponseLiveFunModeSwitch is null"));
                            return;
                        }

                        if (response.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(response.getPrompt());
                        }
                        e.onNext(response);
                        e.onComplete();
                    }
                });
    }
}
