/*
 * Fetches the user's auth state from the server as an RxJava Observable and delivers it to the
 * caller's BaseObserver through BaseModel.subscribe. On subscription it builds a fresh
 * ITSimpleRequestScene, registers an end listener under op 5141, then sends the scene. The
 * listener turns the finished scene into either onNext followed by onComplete, or a single
 * onError. The scene field is shared between calls, so each new request first hands the previous
 * scene to cancelScene.
 */
package com.dorvinia.lizhifm.mine.minorauth.models;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.mine.minorauth.component.CheckUserAuthStateComponent;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.ITSimpleRequestScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CheckUserAuthStateModel extends BaseModel implements CheckUserAuthStateComponent.IModel {

    private ITSimpleRequestScene scene;

    @Override
    public void requestCheckUserAuthState(BaseObserver<LZCommonBusinessPtlbuf.ResponseUserAuthState> listener) {
        subscribe(Observable.create(new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseUserAuthState>() {
            @Override
            public void subscribe(final ObservableEmitter<LZCommonBusinessPtlbuf.ResponseUserAuthState> emitter) throws Exception {
                // Runs before the field is overwritten, so the earlier request's scene is still
                // reachable here; on the very first call the field is null.
                CheckUserAuthStateModel.this.cancelScene(scene);
                scene = new ITSimpleRequestScene();
                // Registered before the send at the end of this method, so the listener is in
                // place by the time the scene finishes.
                NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5141, new SceneLifeCycle(scene, CheckUserAuthStateModel.this) {

                    @Override
                    public void end(int sceneType,
                                    int errCode, String errMsg, NetScene scene) {
                        super.end(sceneType, errCode, errMsg, scene);
                        LogUtils.debug("---CheckUserAuthStateModel errType=" + sceneType + " errCode=" + errCode + " errMsg=");
                        // Success needs sceneType 0 or 4 and errCode below 246; for example,
                        // sceneType 4 with errCode 300 goes to onError. A missing state or one
                        // without rcode is also reported as an error.
                        if ((sceneType == 0 || sceneType == 4) && errCode < 246) {
                            ITSimpleRequestScene requestScene = (ITSimpleRequestScene) scene;
                            LZCommonBusinessPtlbuf.ResponseUserAuthState state = requestScene.request.getUserAuthState();
                            if (state != null && state.hasRcode()) {
                                emitter.onNext(state);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        // Removed after every branch, so this listener handles a single end event
                        // and does not pile up across repeated requests.
                        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5141, this);

                    }
                });
                NetworkManager.getInstance().getNetworkClient().send(scene);
            }
        }), listener);
    }


}
