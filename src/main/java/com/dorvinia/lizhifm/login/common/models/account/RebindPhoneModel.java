/*
 * Gives the rebind-phone flow a single phone number state lookup as a cold Observable. Each
 * subscription cancels the scene kept in phoneNumStateScene, registers a SceneLifeCycle under code
 * 26 and sends the new scene. When the scene ends, the Observable emits the protobuf reply if it
 * carries an rcode, completes empty if it does not, and errors when matchesScene rejects the
 * outcome.
 */
package com.dorvinia.lizhifm.login.common.models.account;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.login.common.component.IRebindPhoneComponent;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RebindPhoneModel extends BaseModel implements IRebindPhoneComponent.IModel {
    private com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene phoneNumStateScene;

    @Override
    public Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(String phone, int type) {
        LogUtils.debug("%s requestPhoneNumState phoneNumber=%s type=%s", "RebindPhoneModel", phone, type);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponsePhoneNumState>() {
            @Override
            public void subscribe(ObservableEmitter<LZUserCommonPtlbuf.ResponsePhoneNumState> emitter) throws Exception {
                // The field belongs to this model, so cancelling here leaves scenes held by other
                // models untouched.
                cancelScene(phoneNumStateScene);
                phoneNumStateScene = new com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene(phone, type);
                NetworkState.getNetCore().addNetSceneEndListener(26, new SceneLifeCycle(phoneNumStateScene, RebindPhoneModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (matchesScene(errType, errCode, scene)) {
                            com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene sceneAfter = (com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene) ((com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene) scene).reqResp.getResponse();
                            LZUserCommonPtlbuf.ResponsePhoneNumState responsePhoneNumState = sceneAfter.response;
                            // A null reply, or one without an rcode, completes with no item rather
                            // than failing.
                            if (responsePhoneNumState != null && responsePhoneNumState.hasRcode()) {
                                emitter.onNext(responsePhoneNumState);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        // Removed after every outcome, failure included, so the listener handles a
                        // single end callback for code 26.
                        NetworkState.getNetCore().removeNetSceneEndListener(26, this);
                    }
                });
                NetworkState.getNetCore().send(RebindPhoneModel.this.phoneNumStateScene);
            }
        });
    }
}
