/*
 * Sends a schedule-status request for a live room and hands the answer to an RxJava observer. On
 * subscribe, requestManageScheduleStatus drops the previous scene and builds an
 * UpdateScheduleStatusScene from liveId and operation. It then registers an end listener for the
 * scene's command id and sends it. The listener emits an error, the response with completion, or a
 * bare completion, then removes itself.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.remote;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response.ManageScheduleStatusResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2.UpdateScheduleStatusScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

/**
 * 管理排班状态 Model
 *
 */
public class ManageScheduleModel extends BaseModel implements ManageScheduleComponent.IModel {

    /**
     * Holds only the most recent request's scene; a new subscription replaces it after removing
     * the old one.
     */
    private UpdateScheduleStatusScene manageScheduleScene;

    @Override
    public void requestManageScheduleStatus(final long liveId, final int operation, Observer<LZLiveBusinessPtlbuf.ResponseManageScheduleStatus> observer) {
        bindObserver(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseManageScheduleStatus>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseManageScheduleStatus> e) throws Exception {
                        // Runs before reassignment so the earlier scene is still reachable for
                        // removal.
                        removeSceneByLifeCycle(manageScheduleScene);
                        manageScheduleScene = new UpdateScheduleStatusScene(liveId, operation);
                        NetworkState.getNetCore().addNetSceneEndListener(manageScheduleScene.getCmdId(), new SceneLifeCycle(manageScheduleScene, ManageScheduleModel.this) {
                            @Override
                            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                                super.end(errType, errCode, errMsg, scene);
                                if (scene instanceof UpdateScheduleStatusScene) {
                                    // Because && binds before ||, the answer is used only for
                                    // errType 0 or 4 with errCode below 246; errType 0 with
                                    // errCode 250 goes to onError, which in SchedulePresenter
                                    // dismisses progress for a user-driven request.
                                    if (errType != 0 && errType != 4 || errCode >= 246) {
                                        e.onError(new SceneFailError(errType, errCode, errMsg, scene));
                                    } else {
                                        LZLiveBusinessPtlbuf.ResponseManageScheduleStatus response = ((ManageScheduleStatusResponse) ((UpdateScheduleStatusScene) scene).getReqResp()).getScheduleStatus();
                                        // A null answer or one without rcode completes without an
                                        // item, so the observer receives no onNext.
                                        if (response == null || !response.hasRcode()) {
                                            e.onComplete();
                                        } else {
                                            e.onNext(response);
                                            e.onComplete();
                                        }
                                    }
                                    // One-shot: the listener removes itself after the matching
                                    // scene ends.
                                    NetworkState.getNetCore().removeNetSceneEndListener(manageScheduleScene.getCmdId(), this);
                                }
                            }
                        });
                        NetworkState.getNetCore().send(manageScheduleScene);
                    }
                }), observer);
    }
}
