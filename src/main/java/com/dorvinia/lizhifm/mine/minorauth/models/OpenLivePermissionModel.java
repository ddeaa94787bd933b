/*
 * Asks the server to open live permission and delivers the protobuf reply to the caller's
 * BaseObserver through BaseModel.subscribe. On subscription it cancels any earlier scene held in
 * the shared field, builds a new OpenLivePermissionScene, registers an end listener under op 4630,
 * and sends the scene. The listener reads the reply from the scene's OpenLivePermissionResponse.
 * It emits onNext followed by onComplete on success, otherwise one onError, and then unregisters
 * itself.
 */
package com.dorvinia.lizhifm.mine.minorauth.models;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.mine.minorauth.network.reqresp.OpenLivePermissionResponse;
import com.dorvinia.lizhifm.mine.minorauth.scene.OpenLivePermissionScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class OpenLivePermissionModel extends BaseModel implements OpenLivePermissionComponent.IModel {

    private OpenLivePermissionScene scene;

    @Override
    public void requestOpenLivePermission(BaseObserver<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> listener) {
        subscribe(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseOpenLivePermission>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> emitter) throws Exception {
                // The field still holds the previous request's scene at this point, or null on the
                // first call, so a repeated request starts with that old scene passed to
                // cancelScene.
                OpenLivePermissionModel.this.cancelScene(scene);
                scene = new OpenLivePermissionScene();
                // Op 4630 matches getOP in OpenLivePermissionResponse; registering before send
                // below ensures the listener exists when the scene ends.
                NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(4630, new SceneLifeCycle(scene, OpenLivePermissionModel.this) {

                    @Override
                    public void end(int sceneType,
                                    int errCode, String errMsg, NetScene scene) {
                        super.end(sceneType, errCode, errMsg, scene);
                        // Only sceneType 0 or 4 with errCode below 246 reads the reply; for
                        // example, sceneType 0 with errCode 250 goes straight to onError.
                        if ((sceneType == 0 || sceneType == 4) && errCode < 246) {
                            OpenLivePermissionScene openLivePermissionScene = (OpenLivePermissionScene) scene;
                            // The cast relies on this scene carrying an
                            // OpenLivePermissionResponse; getPermission may return null, which the
                            // next check handles.
                            OpenLivePermissionResponse r = (OpenLivePermissionResponse) openLivePermissionScene.getReqResp();
                            LZLiveBusinessPtlbuf.ResponseOpenLivePermission response = r.getPermission();
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        // Runs on every path, so each listener serves one end event and repeated
                        // requests do not accumulate listeners under 4630.
                        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(4630, this);

                    }
                });
                NetworkManager.getInstance().getNetworkClient().send(scene);
            }
        }), listener);

    }
}
