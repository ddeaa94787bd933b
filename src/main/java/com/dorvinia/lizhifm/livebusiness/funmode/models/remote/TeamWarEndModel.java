/*
 * Fetches the team war result for a room through LiveUtils.sendScene and exposes it as an
 * Observable. The success callback shows any prompt. It emits the result only if its rcode is 0
 * and the room is still the live id held by LivePlayerHelper or by LiveStateManager. Otherwise the
 * stream fails with a SceneFailError.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunTeamWarEndComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.TeamWarResultScene;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 战队对抗结束
 */
public class TeamWarEndModel extends BaseModel implements FunTeamWarEndComponent.IModel {

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarResult> requestLiveFunModeTeamWarResult(long roomId) {
        // roomId is captured by the callback and compared when the reply arrives, not when the
        // request is sent.
        return LiveUtils.sendScene(this, new TeamWarResultScene(roomId), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene netScene) {
                handleSuccessResult(emitter, (TeamWarResultScene) netScene);
            }

            public void handleSuccessResult(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarResult> emitter, TeamWarResultScene scene) {
                // The guard checks reqResp and its parsed response, but the result itself is taken
                // from request.getScene().response91.
                if (scene.reqResp != null && scene.reqResp.getResponse() != null && scene.request.getScene().response91 != null) {
                    LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarResult response = scene.request.getScene().response91;
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                    }
                    // Example: roomId 5 with a player live id of 5 and rcode 0 emits the result;
                    // if both live ids differ from 5, the stream fails even with rcode 0, and the
                    // message then shows "rcode= 0".
                    if (response.hasRcode() && response.getRcode() == 0
                            && (roomId == LivePlayerHelper.getInstance().getLiveId() || roomId == LiveStateManager.getInstance().getLiveId())) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new SceneFailError("FunTeamWarInfoModel rcode= " + response.getRcode()));
                    }
                } else {
                    emitter.onError(new SceneFailError("FunTeamWarInfoModel response null"));
                }
            }
        });
    }
}
