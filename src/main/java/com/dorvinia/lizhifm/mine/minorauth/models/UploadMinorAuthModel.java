/*
 * Uploads a minor-auth image to the server and delivers the protobuf reply to the caller's
 * BaseObserver through BaseModel.subscribe. On subscription it cancels any earlier scene kept in
 * the shared field, builds an UploadMinorAuthScene from the captured image, registers an end
 * listener under op 4628, and sends the scene. The listener reads the reply through the scene's
 * UploadMinorAuthResponse. It emits onNext followed by onComplete when a reply with rcode exists,
 * otherwise one onError, and then unregisters itself.
 */
package com.dorvinia.lizhifm.mine.minorauth.models;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.mine.minorauth.component.MinorAuthComponent;
import com.dorvinia.lizhifm.mine.minorauth.network.reqresp.UploadMinorAuthResponse;
import com.dorvinia.lizhifm.mine.minorauth.scene.UploadMinorAuthScene;
import com.dorvinia.lizhifm.model.UserAuthImage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class UploadMinorAuthModel extends BaseModel implements MinorAuthComponent.IModel {

    private UploadMinorAuthScene scene;

    @Override
    public void requestUploadMinorAuth(final UserAuthImage image,
                                       BaseObserver<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth> listener) {
        subscribe(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth> emitter) throws Exception {
                // The field still refers to the previous upload's scene here, or null on the first
                // call, so a new upload first passes that old scene to cancelScene.
                UploadMinorAuthModel.this.cancelScene(scene);
                scene = new UploadMinorAuthScene(image);
                // Op 4628 matches getOP in UploadMinorAuthResponse; the listener is added before
                // send so it exists when the scene finishes.
                NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(4628, new SceneLifeCycle(scene, UploadMinorAuthModel.this) {

                    @Override
                    public void end(int sceneType,
                                    int errCode, String errMsg, NetScene scene) {
                        super.end(sceneType, errCode, errMsg, scene);
                        // The reply is read only for sceneType 0 or 4 with errCode below 246; for
                        // example, sceneType 4 with errCode 245 proceeds, and errCode 246 errors.
                        if ((sceneType == 0 || sceneType == 4) && errCode < 246) {
                            UploadMinorAuthScene uploadMinorAuthScene = (UploadMinorAuthScene) scene;
                            // The cast relies on this scene carrying an UploadMinorAuthResponse;
                            // getAuth may return null, which the check below turns into onError.
                            UploadMinorAuthResponse r = (UploadMinorAuthResponse) uploadMinorAuthScene.getReqResp();
                            LZLiveBusinessPtlbuf.ResponseUploadMinorAuth response = r.getAuth();
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        // Executed after every branch, so each listener handles exactly one end
                        // event.
                        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(4628, this);

                    }
                });
                NetworkManager.getInstance().getNetworkClient().send(scene);
            }
        }), listener);

    }
}
