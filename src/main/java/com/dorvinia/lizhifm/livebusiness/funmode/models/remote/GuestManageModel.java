/*
 * Two host-side guest management requests for a live fun-mode room, each wrapped as an Observable
 * through LiveUtils.sendScene. One manages a guest with an operation type; the other allows or
 * denies the room host's permission. Each success callback reads the parsed protobuf reply from
 * its scene, shows any server prompt, then emits the reply and completes. Neither path tests the
 * reply's rcode, so the subscriber has to inspect it.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeManageGuestComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.ITLiveFunModeManageGuestScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.HandleRoomHostScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class GuestManageModel extends BaseModel implements LiveFunModeManageGuestComponent.IModel {

    /**
     * Holds the scene of the latest requestLiveFunModeManageGuest call; each call replaces it.
     */
    private ITLiveFunModeManageGuestScene scene;

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeManageGuest> requestLiveFunModeManageGuest(long roomId, int operType, long guestId) {
        // operType and guestId pass unchanged into the scene, and the method returns the
        // Observable built by LiveUtils.sendScene.
        scene = new ITLiveFunModeManageGuestScene(roomId, operType, guestId);
        return LiveUtils.sendScene(this, scene, new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene netScene) {
                handleSuccessResult(emitter, (ITLiveFunModeManageGuestScene) netScene);
            }

            // The parameter named scene shadows the field of the same name, so this reads the
            // scene handed to onSuccess rather than the stored one.
            public void handleSuccessResult(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeManageGuest> emitter, ITLiveFunModeManageGuestScene scene) {
                // When no parsed response exists, nothing is emitted and the emitter is
                // terminated with an error.
                if (scene.reqResp != null && scene.reqResp.getResponse() != null && ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.ManageGuestResponse) scene.reqResp.getResponse()).response88 != null) {
                    LZLiveBusinessPtlbuf.ResponseLiveFunModeManageGuest response = ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.ManageGuestResponse) scene.reqResp.getResponse()).response88;
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                    }
                    // The reply is emitted whatever its rcode, after the prompt has been shown.
                    emitter.onNext(response);
                    emitter.onComplete();
                } else {
                    emitter.onError(new IllegalStateException("manage guest response is empty"));
                }
            }
        });
    }

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunHandleRoomHost> changeHostPermission(long roomId, boolean isAllow) {
        // isAllow goes straight into HandleRoomHostScene, and the reply is emitted whatever its
        // rcode.
        return LiveUtils.sendScene(this, new HandleRoomHostScene(roomId, isAllow), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene netScene) {
                handleSuccessResult(emitter, (HandleRoomHostScene) netScene);
            }

            public void handleSuccessResult(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunHandleRoomHost> emitter, HandleRoomHostScene scene) {
                // The cast relies on HandleRoomHostScene returning a ResponseLiveFunHandleRoomHost from
                // getResponseData2.
                LZLiveBusinessPtlbuf.ResponseLiveFunHandleRoomHost response = (LZLiveBusinessPtlbuf.ResponseLiveFunHandleRoomHost) scene.getResponseData2();
                if (response.hasPrompt()) {
                    // Unlike the other prompts in these models, this one is shown with the
                    // application context passed in.
                    PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
                }
                emitter.onNext(response);
                emitter.onComplete();
            }
        });
    }

}
