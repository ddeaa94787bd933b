/*
 * Fetches the current user's profile for a live room and caches it. requestLiveUserInfo reads the
 * logged-in uid on an IO thread. Then, on the main thread, it sends a LiveUserInfoScene when both
 * liveId and uid are positive. A response with rcode 0 becomes a LiveUser in LiveUserCache, and
 * nothing is returned, so callers see the result only through the cache.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveInputComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveUserInfoScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LiveUserInfoModel extends BaseModel implements LiveInputComponent.IModel {

    /**
     * Set through setLiveId and read on the main thread when the uid arrives, so any change made
     * before that moment is the one used.
     */
    private long liveId;

    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public void requestLiveUserInfo() {
        // The single item only starts the chain; map ignores its value.
        Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Function<String, Long>() {
                    @Override
                    public Long apply(String s) throws Exception {
                        SessionDBHelper db = SessionDbHolder.getSessionDb();
                        // A missing session database or a logged-out session yields 0, which the
                        // check below treats as no user.
                        if (db != null && db.isLoggedIn()) {
                            return db.getUid();
                        }
                        return 0L;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // Sends nothing unless both liveId and uid are above 0; for example, liveId 0,
                    // or uid 0 when logged out, ends here.
                    @Override
                    public void accept(Long uid) throws Exception {
                        //拉取直播用户信息
                        if (liveId > 0 && uid > 0) {
                            final LiveUserInfoScene scene = new LiveUserInfoScene(liveId, uid, null);
                            SceneLifeCycle sceneLifeCycle = (new SceneLifeCycle(scene, LiveUserInfoModel.this) {
                                @Override
                                public void end(int errType, int errCode, String errMsg, NetScene endScene) {
                                    // super.end removes the listener when this request's own
                                    // scene ends; ends of other 4614 scenes leave it in place.
                                    super.end(errType, errCode, errMsg, endScene);
                                    // Requires this request's own scene and a true result from
                                    // isRetryableError before the response is read.
                                    if (endScene == scene && endScene.getCmdId() == 4614
                                            && LiveUtils.isRetryableError(errType, errCode)) {
                                        LZLiveBusinessPtlbuf.ResponseLiveUserInfo response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveUserInfoScene) scene.reqResp.buildResponse()).response;
                                        // Only rcode 0 writes the cache; any other rcode leaves
                                        // the cached user unchanged.
                                        if (response.hasRcode() && response.getRcode() == 0) {
                                            LiveUser liveUser = new LiveUser(response.getUser());
                                            LiveUserCache.getInstance().putUser(liveUser);
                                        }
                                    }
                                }
                            });
                            // Registered before send so the listener is in place for this scene's
                            // end.
                            NetworkState.getNetCore().addNetSceneEndListener(4614, sceneLifeCycle);
                            NetworkState.getNetCore().send(scene);
                        }
                    }
                });
    }
}
