/*
 * Turns team war mode on or off for a room through LiveUtils.sendScene and returns the reply as an
 * Observable. Unlike the other models here, it implements no component interface. The success
 * callback shows any prompt and emits the reply only when rcode is 0 and roomId still matches the
 * live id of LivePlayerHelper or LiveStateManager. Otherwise the stream fails with a
 * SceneFailError.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.TeamWarSwitchScene;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 战队对抗开关
 */
public class TeamWarSwitchModel extends BaseModel {

    /**
     * use and teamWarId pass unchanged into TeamWarSwitchScene; roomId is final so the callback
     * can compare it when the reply arrives.
     */
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarSwitch> requestTeamWarSwitch(final long roomId, int use, int teamWarId) {
        return LiveUtils.sendScene(this, new TeamWarSwitchScene(roomId, use, teamWarId), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene netScene) {
                handleSuccessResult(emitter, (TeamWarSwitchScene) netScene);
            }

            public void handleSuccessResult(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarSwitch> emitter, TeamWarSwitchScene scene) {
                // The reply is read from request.getScene().response92 once reqResp and its parsed
                // response are both present.
                if (scene.reqResp != null && scene.reqResp.getResponse() != null && scene.request.getScene().response92 != null) {
                    LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarSwitch response = scene.request.getScene().response92;
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                    }
                    // Example: rcode 0 while the player's live id equals roomId emits and
                    // completes. Rcode 1 fails, and so does rcode 0 once neither helper still
                    // holds roomId, with the message showing "rcode= 0".
                    if (response.hasRcode() && response.getRcode() == 0
                            && (roomId == LivePlayerHelper.getInstance().getLiveId() || roomId == LiveStateManager.getInstance().getLiveId())) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new SceneFailError("ResponseLiveFunModePolling rcode= " + response.getRcode()));
                    }
                } else {
                    emitter.onError(new SceneFailError("ResponseLiveFunModePolling response null"));
                }
            }
        });
    }

}
