/*
 * Issues four online-service network requests and returns each as an RxJava Observable, which
 * SceneObservable builds from a scene object and a SceneCallBack. On success, each callback runs
 * the base handler, takes the protobuf response from the scene and emits it only when it is
 * non-null, logging its result code. A null response is only logged. On failure, the base handler
 * runs, and three of the four callbacks also log the error. Each request reaches its response
 * through a different path on the scene.
 */
package com.dorvinia.lizhifm.messagebusiness.message.onlineservice;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.messagebusiness.common.base.listeners.SceneCallBack;
import com.dorvinia.lizhifm.messagebusiness.common.rx.SceneObservable;
import com.dorvinia.lizhifm.messagebusiness.message.component.IOnlineServiceComponent;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.HasOnlineServiceParser;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.OnlineServiceParser;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.SendOnlineServiceEvaluationScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetHasOnlineServiceScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.OnlineServiceKnowledgeScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.OnlineServiceScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.List;

public class OnlineServiceModel extends BaseModel implements IOnlineServiceComponent.IModel {

    /**
     * Fetches online-service knowledge; the response is read from the request's typed response
     * holder.
     */
    @Override
    public Observable requestOnlineServiceKnowledge() {
        return SceneObservable.toObservable(this, new OnlineServiceKnowledgeScene(), new SceneCallBack<LZCommonBusinessPtlbuf.ResponseOnlineServiceKnowledge, OnlineServiceKnowledgeScene>() {

            @Override
            public void onSuccess(int errType, int errCode, String errMsg,
                                  OnlineServiceKnowledgeScene scene,
                                  ObservableEmitter<LZCommonBusinessPtlbuf.ResponseOnlineServiceKnowledge> emitter) {
                // Each callback calls super first and adds only onNext, so any completion or error
                // signal is left to the SceneCallBack base methods.
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                LZCommonBusinessPtlbuf.ResponseOnlineServiceKnowledge response = scene.request.getTypedResponse().response;
                // With a null response no item is emitted, so subscribers get nothing from this
                // callback.
                if (response != null) {
                    emitter.onNext(response);
                    LogUtils.debug("OnlineSerivceModel requestOnlineServiceKnowledge onSuccess resp rcode  %d", response.getRcode());
                } else {
                    LogUtils.debug("OnlineSerivceModel requestOnlineServiceKnowledge onFailed resp is null");
                }
            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, OnlineServiceKnowledgeScene scene,
                                 ObservableEmitter<LZCommonBusinessPtlbuf.ResponseOnlineServiceKnowledge> emitter) {
                // Failure adds only a log line; nothing is emitted from this override.
                super.onFailed(errType, errCode, errMsg, scene, emitter);
                LogUtils.debug("OnlineSerivceModel requestOnlineServiceKnowledge onSuccess resp errType %d,errCode %d errMsg %s", errType, errCode, errMsg);
            }
        });
    }

    @Override
    public Observable requestOnlineService() {
        return SceneObservable.toObservable(this, new OnlineServiceScene(), new SceneCallBack<LZCommonBusinessPtlbuf.ResponseOnlineService, OnlineServiceScene>() {
            @Override
            public void onSuccess(int errType, int errCode, String errMsg,
                                  OnlineServiceScene scene,
                                  ObservableEmitter<LZCommonBusinessPtlbuf.ResponseOnlineService> emitter) {
                super.onSuccess(errType, errCode, errMsg, scene, emitter);
                // The generic response is cast to OnlineServiceParser to reach its typed field; a
                // parser of another type would throw ClassCastException.
                LZCommonBusinessPtlbuf.ResponseOnlineService response =
                        ((OnlineServiceParser) scene.request.getResponse()).response;
                if (response != null) {
                    emitter.onNext(response);
                    LogUtils.debug("OnlineSerivceModel requestOnlineService onSuccess resp rcode  %d", response.getRcode());
                } else {
                    LogUtils.debug("OnlineSerivceModel requestOnlineService onFailed resp is null");
                }
            }

            @Override
            public void onFailed(int errType, int errCode, String errMsg, OnlineServiceScene scene,
                                 ObservableEmitter<LZCommonBusinessPtlbuf.ResponseOnlineService> emitter) {
                super.onFailed(errType, errCode, errMsg, scene, emitter);
                LogUtils.debug("OnlineSerivceModel requestOnlineService onSuccess resp errType %d,errCode %d errMsg %s", errType, errCode, errMsg);
            }
        });
    }

    @Override
    public Observable requestHasOnlineService() {
        // Asks whether online service is available; here the response is read through scene.scene
        // rather than scene.request.
        return SceneObservable.toObservable(this, new GetHasOnlineServiceScene(), new SceneCallBack<LZCommonBusinessPtlbuf.ResponseHasOnlineService, GetHasOnlineServiceScene>() {
                    @Override
                    public void onSuccess(int errType, int errCode, String errMsg,
                                          GetHasOnlineServiceScene scene,
                                          ObservableEmitter<LZCommonBusinessPtlbuf.ResponseHasOnlineService> emitter) {
                        super.onSuccess(errType, errCode, errMsg, scene, emitter);
                        // The field read here is hasOnlineServiceResponse on
                        // HasOnlineServiceParser, not a field named response.
                        LZCommonBusinessPtlbuf.ResponseHasOnlineService response =
                                ((HasOnlineServiceParser) scene.scene.getResponse()).hasOnlineServiceResponse;
                        if (response != null) {
                            emitter.onNext(response);
                            LogUtils.debug("OnlineSerivceModel requestHasOnlineService onSuccess resp rcode  %d", response.getRcode());
                        } else {
                            LogUtils.debug("OnlineSerivceModel requestHasOnlineService onFailed resp is null");
                        }
                    }

                    @Override
                    public void onFailed(int errType, int errCode, String errMsg, GetHasOnlineServiceScene scene,
                                         ObservableEmitter<LZCommonBusinessPtlbuf.ResponseHasOnlineService> emitter) {
                        // Only the base handler runs; this failure is not logged.
                        super.onFailed(errType, errCode, errMsg, scene, emitter);
                    }
                });

    }

    /**
     * Target, group, feedback list and score go straight into the scene with no checking here.
     */
    @Override
    public Observable sendOnlineServiceEvaluation(long targetId, long qunId, List<String> feedbackList, int score) {
        return SceneObservable.toObservable(this, new SendOnlineServiceEvaluationScene(targetId, qunId, feedbackList, score), new SceneCallBack<LZCommonBusinessPtlbuf.ResponseSendOnlineServiceEvaluation, SendOnlineServiceEvaluationScene>() {
                    @Override
                    public void onSuccess(int errType, int errCode, String errMsg, SendOnlineServiceEvaluationScene scene,
                                          ObservableEmitter<LZCommonBusinessPtlbuf.ResponseSendOnlineServiceEvaluation> emitter) {
                        super.onSuccess(errType, errCode, errMsg, scene, emitter);
                        // buildResponse() is called and its response field is cast to the
                        // evaluation response type before the null check.
                        LZCommonBusinessPtlbuf.ResponseSendOnlineServiceEvaluation response =
                                (LZCommonBusinessPtlbuf.ResponseSendOnlineServiceEvaluation) scene.request.buildResponse().response;
                        if (response != null) {
                            emitter.onNext(response);
                            LogUtils.debug("OnlineSerivceModel sendOnlineServiceEvaluation onSuccess resp rcode  %d", response.getRcode());
                        } else {
                            LogUtils.debug("OnlineSerivceModel sendOnlineServiceEvaluation onFailed resp is null");
                        }
                    }

                    @Override
                    public void onFailed(int errType, int errCode, String errMsg, SendOnlineServiceEvaluationScene scene,
                                         ObservableEmitter<LZCommonBusinessPtlbuf.ResponseSendOnlineServiceEvaluation> emitter) {
                        super.onFailed(errType, errCode, errMsg, scene, emitter);
                        LogUtils.debug("OnlineSerivceModel sendOnlineServiceEvaluation onFailed errType=" + errType + " errCode=" + errCode + " errMsg=" + errMsg);
                    }
                });
    }
}
