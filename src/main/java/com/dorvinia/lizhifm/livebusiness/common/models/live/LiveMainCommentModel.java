/*
 * Polls the latest live comments for the current live room and reports the server's polling
 * interval to registered callbacks. Each subscription to requestLatestComments builds a
 * LiveLatestCommentsScene from liveId and performanceId, cancels the scene stored in
 * commentRequest, registers a listener under 4618 and sends the new scene. On its own scene's end,
 * the listener drops results from a previous room, updates performanceId, emits the bundle and
 * passes the interval to every callback. reset and onDestroy clear state and detach the last
 * listener.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCommentsBundle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveLatestCommentsScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class LiveMainCommentModel extends BaseModel implements LiveMainCommentComponent.IModel {

    private final String logTag = "LiveMainCommentModel " + this;
    /**
     * Null until a response carries one; each response with a performance id replaces it, and
     * reset returns it to null.
     */
    private String performanceId = null;
    private long liveId;
    /**
     * Filled by observeIntervalUpdate and emptied by reset; every callback gets each interval
     * value.
     */
    private List<BaseCallback<Integer>> intervalCallbacks = new ArrayList<>();

    private LiveLatestCommentsScene commentRequest;
    /**
     * Only the most recent listener is kept, so onDestroy can remove only that one.
     */
    private ITNetSceneEnd commentCallback;


    @Override
    public Observable<LiveCommentsBundle> requestLatestComments(final int rFlag) {
        // Logs at call time, while the scene is built at subscription, so the logged performance
        // id can differ from the one sent.
        LogUtils.debug("%s requestLatestComments, flag=%d, mPerformanceId=%s", logTag, rFlag, performanceId);
        return Observable.create(new ObservableOnSubscribe<LiveCommentsBundle>() {
            @Override
            public void subscribe(ObservableEmitter<LiveCommentsBundle> emitter) throws Exception {
                requestComments(
                        new LiveLatestCommentsScene(
                                liveId,
                                performanceId,
                                rFlag
                        ),
                        emitter);
            }
        });
    }

    @Override
    public void observeIntervalUpdate(BaseCallback<Integer> callback) {
        intervalCallbacks.add(callback);
    }

    @Override
    public void updateLiveId(long liveId) {
        this.liveId = liveId;
    }

    /**
     * The scene is built with the liveId current at subscription; the end handler compares it
     * again with liveId as it stands when the scene ends.
     */
    private void requestComments(final LiveLatestCommentsScene scene, final ObservableEmitter<LiveCommentsBundle> emitter) {
        LogUtils.debug("%s requestComments", logTag);
        // Cancels the previous scene through the net core only; unlike reset, it does not call
        // cancelTask.
        if (commentRequest != null) {
            NetworkState.getNetCore().cancel(commentRequest);
        }

        commentRequest = scene;

        commentCallback = new SceneLifeCycle(scene, this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene endScene) {
                super.end(errType, errCode, errMsg, endScene);
                if (endScene == scene) {
                    LiveLatestCommentsScene retryableScene = (LiveLatestCommentsScene) endScene;
                    // A mismatch returns before the removal below, so this handler neither signals
                    // the emitter nor detaches itself here.
                    if (retryableScene.getLiveId() != liveId) {
                        // 用于防止切换直播间出现的数据错乱
                        return;
                    }
                    // After a liveId mismatch the listener is detached and the emitter is
                    // left open. Past this point the listener is detached.
                    NetworkState.getNetCore().removeNetSceneEndListener(4618, this);
                    // When isRetryableError returns true, the response is read and emitted; any
                    // other result completes with no item.
                    if (LiveUtils.isRetryableError(errType, errCode)) {
                        LZLiveBusinessPtlbuf.ResponseLiveLatestComments commentsResponse = scene.getLatestComments();
                        if (commentsResponse != null && commentsResponse.hasPerformanceId()) {
                            performanceId = commentsResponse.getPerformanceId();
                            LogUtils.debug("%s requestComments end: mPerformanceId: %s", logTag, performanceId);
                        }
                        LiveCommentsBundle commentsBundle = scene.getCommentsBean();
                        if (commentsBundle != null) {
                            emitter.onNext(commentsBundle);
                            emitter.onComplete();
                        } else {
                            emitter.onComplete();
                        }
                    } else {
                        LogUtils.warn("%s requestComments comments = null", logTag);
                        emitter.onComplete();
                    }
                    // Runs after both branches, so every callback hears the interval even when no
                    // comments were emitted.
                    int interval = scene.getRequestInterval2();
                    for (BaseCallback<Integer> callback : intervalCallbacks) {
                        callback.onResponse(interval);
                    }
                } else {
                    // Another scene ended first. This emitter completes with no item and the
                    // listener is detached.
                    NetworkState.getNetCore().removeNetSceneEndListener(4618, this);
                    emitter.onComplete();
                }

            }
        };

        NetworkState.getNetCore().addNetSceneEndListener(4618, commentCallback);
        NetworkState.getNetCore().send(scene);
    }

    @Override
    public void reset() {
        // liveId is left as it is; only updateLiveId changes it.
        performanceId = null;
        if (commentRequest != null) {
            commentRequest.cancelTask();
        }
        if (intervalCallbacks != null) {
            intervalCallbacks.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the field as well makes a second onDestroy call do nothing.
        if (commentCallback != null) {
            NetworkState.getNetCore().removeNetSceneEndListener(4618, commentCallback);
            commentCallback = null;
        }
    }
}
