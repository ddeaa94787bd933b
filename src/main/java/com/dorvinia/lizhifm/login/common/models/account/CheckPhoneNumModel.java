/*
 * Wraps each phone-verification call in a cold RxJava Observable that does its network work only
 * when subscribed. The calls are phone number state, sending an SMS or voice code, checking an SMS
 * code, binding a phone number, and a sync request. Every subscription cancels the scene kept in
 * that call's field, builds a new scene, registers a SceneLifeCycle listener under that call's
 * code on the shared net core, then sends the scene. The listener unwraps the protobuf reply from
 * the finished scene, emits it at most once, and removes itself. Each kind of call owns one field,
 * so this model tracks at most one scene per kind.
 */
package com.dorvinia.lizhifm.login.common.models.account;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.login.common.contracts.CheckPhoneNumConstract;
import com.dorvinia.lizhifm.login.common.models.scene2.SendSmsCodeScene;
import com.dorvinia.lizhifm.login.common.models.scene2.SendVoiceVerifyCodeScene;
import com.dorvinia.lizhifm.login.common.models.scene.SendSMSCodeScene;
import com.dorvinia.lizhifm.login.common.models.scene.VoiceVerifyCodeScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import javax.annotation.Nullable;

/**
 * cancelScene is inherited rather than defined here, and this model is passed as the owner of
 * every SceneLifeCycle it creates.
 */
public class CheckPhoneNumModel extends BaseModel implements CheckPhoneNumConstract.IModel {
    /**
     * Prefix for every debug line this model writes.
     */
    private final String tag = "CheckPhoneNumModel";
    /**
     * Latest scene for each request kind; a new subscription cancels the scene stored here before
     * replacing it.
     */
    private com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene phoneNumStateScene;
    private SendSMSCodeScene sendSmsCodeScene;
    private com.dorvinia.lizhifm.login.common.models.network.scene.CheckSmsCodeScene checkSmsCodeScene;
    private VoiceVerifyCodeScene sendVoiceVerifyCodeScene;
    private com.dorvinia.lizhifm.login.common.models.network.scene.BindPhoneNumberScene bindPhoneNumberScene;
    private SyncScene netSyncScene;

    /**
     * Logging happens when the Observable is built, but the request is sent once per subscription.
     * Subscribing twice sends twice, and the second subscription cancels the first scene.
     */
    @Override
    public Observable<LZUserCommonPtlbuf.ResponseSendSMSCode> sendSmsCode(String phoneNumber, int type) {
        LogUtils.debug("%s sendSmsCode phoneNumber=%s type=%s", tag, phoneNumber, type);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponseSendSMSCode>() {
            @Override
            public void subscribe(ObservableEmitter<LZUserCommonPtlbuf.ResponseSendSMSCode> emitter) throws Exception {
                // Cancelling before reassignment matters because this is the last point at which
                // the previous SMS scene is still reachable from this model.
                cancelScene(sendSmsCodeScene);
                sendSmsCodeScene = new SendSMSCodeScene(phoneNumber, type);
                // The listener is registered under code 27 and must be removed under the same code
                // at the end of end().
                NetworkState.getNetCore().addNetSceneEndListener(27, new SceneLifeCycle(sendSmsCodeScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        // super.end runs first so the base lifecycle handling is done before
                        // anything is emitted.
                        super.end(errType, errCode, errMsg, scene);
                        // matchesScene judges the outcome from errType, errCode and the finished
                        // scene; a false result turns into onError.
                        if (matchesScene(errType, errCode, scene)) {
                            // The request scene keeps its result in reqResp, and that result is a
                            // different class, SendSmsCodeScene, which carries the protobuf reply.
                            SendSmsCodeScene sceneAfter = (SendSmsCodeScene) ((SendSMSCodeScene) scene).reqResp.getResponse();
                            LZUserCommonPtlbuf.ResponseSendSMSCode response = sceneAfter.response;
                            // A missing reply, or one without an rcode, still completes, so
                            // subscribers get an empty completion rather than an error. For
                            // example, a null response gives onComplete with no onNext.
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            // The error is raised only while a subscriber is still attached.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        // Runs on every outcome, so each listener handles one end callback for
                        // code 27 and then detaches.
                        NetworkState.getNetCore().removeNetSceneEndListener(27, this);
                    }
                });
                // Sending comes after registration so the end callback has a listener waiting when
                // it arrives.
                NetworkState.getNetCore().send(sendSmsCodeScene);
            }
        });
    }

    /**
     * Same flow as sendSmsCode, keyed by code 28. The SMS code is replaced by a literal mask in
     * the log line so it never reaches the debug output. getToken is passed to the scene
     * unchanged.
     */
    @Override
    public Observable<LZUserCommonPtlbuf.ResponseCheckSMSCode> checkSmsCode(String phoneNumber, String smsCode, boolean getToken) {
        LogUtils.debug("%s checkSmsCode phoneNumber=%s smscode=%s getToken=%s ", tag, phoneNumber, "***", getToken);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponseCheckSMSCode>() {
            @Override
            public void subscribe(ObservableEmitter<LZUserCommonPtlbuf.ResponseCheckSMSCode> emitter) throws Exception {
                cancelScene(checkSmsCodeScene);
                checkSmsCodeScene = new com.dorvinia.lizhifm.login.common.models.network.scene.CheckSmsCodeScene(phoneNumber, smsCode, getToken);
                NetworkState.getNetCore().addNetSceneEndListener(28, new SceneLifeCycle(checkSmsCodeScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (matchesScene(errType, errCode, scene)) {
                            // The request scene comes from models.network.scene, while the
                            // unwrapped result is the scene2 CheckSmsCodeScene; the two share a
                            // simple name but are different classes.
                            com.dorvinia.lizhifm.login.common.models.scene2.CheckSmsCodeScene sceneAfter = (com.dorvinia.lizhifm.login.common.models.scene2.CheckSmsCodeScene) ((com.dorvinia.lizhifm.login.common.models.network.scene.CheckSmsCodeScene) scene).reqResp.getResponse();
                            LZUserCommonPtlbuf.ResponseCheckSMSCode response = sceneAfter.response;
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(28, this);
                    }
                });
                NetworkState.getNetCore().send(checkSmsCodeScene);
            }
        });
    }

    /**
     * Same flow for a voice code, keyed by code 29. The request is a VoiceVerifyCodeScene and the
     * unwrapped result is a SendVoiceVerifyCodeScene.
     */
    @Override
    public Observable<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode> sendVoiceVerifyCode(String phoneNumber) {
        LogUtils.debug("%s sendVoiceVerifyCode  phoneNumber=%s ", tag, phoneNumber);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode>() {

            @Override
            public void subscribe(ObservableEmitter<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode> emitter) throws Exception {
                cancelScene(sendVoiceVerifyCodeScene);
                sendVoiceVerifyCodeScene = new VoiceVerifyCodeScene(phoneNumber);
                NetworkState.getNetCore().addNetSceneEndListener(29, new SceneLifeCycle(sendVoiceVerifyCodeScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (matchesScene(errType, errCode, scene)) {
                            SendVoiceVerifyCodeScene sceneAfter = (SendVoiceVerifyCodeScene) ((VoiceVerifyCodeScene) scene).reqResp.getResponse();
                            LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode response = sceneAfter.response;
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(29, this);
                    }
                });
                NetworkState.getNetCore().send(CheckPhoneNumModel.this.sendVoiceVerifyCodeScene);
            }
        });
    }

    /**
     * Same flow keyed by code 26, with type forwarded to the scene untouched. LoginModel and
     * RebindPhoneModel make the same request through their own fields, so cancelling here leaves
     * their scenes alone.
     */
    @Override
    public Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(String phoneNumber, int type) {
        LogUtils.debug("%s requestPhoneNumState phoneNumber=%s type=%s", tag, phoneNumber, type);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponsePhoneNumState>() {
            @Override
            public void subscribe(ObservableEmitter<LZUserCommonPtlbuf.ResponsePhoneNumState> emitter) throws Exception {
                cancelScene(phoneNumStateScene);
                phoneNumStateScene = new com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene(phoneNumber, type);
                NetworkState.getNetCore().addNetSceneEndListener(26, new SceneLifeCycle(phoneNumStateScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (matchesScene(errType, errCode, scene)) {
                            com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene sceneAfter = (com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene) ((com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene) scene).reqResp.getResponse();
                            LZUserCommonPtlbuf.ResponsePhoneNumState response = sceneAfter.response;
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(26, this);
                    }
                });
                NetworkState.getNetCore().send(phoneNumStateScene);
            }
        });
    }

    /**
     * Keyed by code 98; oldPhone may be null and is passed through as is. smsCode and token are
     * masked in the log, while phone, oldPhone and verifyDevice are logged in clear and operator
     * is not logged.
     */
    @Override
    public Observable<LZUserPtlbuf.ResponseBindPhoneNumber> bindPhoneNumber(String phone, String smsCode, String token,
                                                               @Nullable String oldPhone, int verifyDevice, String operator) {
        LogUtils.debug("%s bindPhoneNumber phoneNumber=%s smscode=%s token=%s oldPhoneNumber=%s verifyDevice=%s", tag, phone, "***", "***", oldPhone, verifyDevice);
        return Observable.create(new ObservableOnSubscribe<LZUserPtlbuf.ResponseBindPhoneNumber>() {
            @Override
            public void subscribe(ObservableEmitter<LZUserPtlbuf.ResponseBindPhoneNumber> emitter) throws Exception {
                cancelScene(bindPhoneNumberScene);
                bindPhoneNumberScene = new com.dorvinia.lizhifm.login.common.models.network.scene.BindPhoneNumberScene(phone, smsCode, token, oldPhone, verifyDevice, operator);
                NetworkState.getNetCore().addNetSceneEndListener(98, new SceneLifeCycle(bindPhoneNumberScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (matchesScene(errType, errCode, scene)) {
                            // Unlike the other scenes, this one exposes its result through model
                            // rather than reqResp.
                            com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene sceneAfter = (com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene) ((com.dorvinia.lizhifm.login.common.models.network.scene.BindPhoneNumberScene) scene).model.getResponse();
                            LZUserPtlbuf.ResponseBindPhoneNumber bindPhoneNumberResponse = sceneAfter.bindPhoneNumberResponse;
                            if (bindPhoneNumberResponse != null && bindPhoneNumberResponse.hasRcode()) {
                                emitter.onNext(bindPhoneNumberResponse);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(98, this);
                    }
                });
                NetworkState.getNetCore().send(bindPhoneNumberScene);
            }
        });
    }

    /**
     * Keyed by code 128; key is the only argument given to SyncScene.
     */
    @Override
    public Observable<LZUserSyncPtlbuf.ResponseNetSceneSync> sendItNetSync(int key) {
        LogUtils.debug("%s sendItNetSync ", tag);
        return Observable.create(new ObservableOnSubscribe<LZUserSyncPtlbuf.ResponseNetSceneSync>() {
            @Override
            public void subscribe(ObservableEmitter<LZUserSyncPtlbuf.ResponseNetSceneSync> emitter) throws Exception {
                cancelScene(netSyncScene);
                netSyncScene = new SyncScene(key);
                NetworkState.getNetCore().addNetSceneEndListener(128, new SceneLifeCycle(netSyncScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (matchesScene(errType, errCode, scene)) {
                            // The sync reply is the response38 field of the NetSceneSyncScene held
                            // by syncRequest.
                            LZUserSyncPtlbuf.ResponseNetSceneSync response = ((com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene) ((SyncScene) scene).syncRequest.getResponse()).response38;
                            // Written differently from the other methods but with the same effect:
                            // onNext only for a reply that has an rcode, then onComplete in both
                            // cases.
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                            }
                            emitter.onComplete();
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(128, this);
                    }
                });
                NetworkState.getNetCore().send(netSyncScene);
            }
        });
    }
}
