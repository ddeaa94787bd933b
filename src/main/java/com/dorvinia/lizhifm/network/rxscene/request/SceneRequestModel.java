/*
 * Adapts a NetScene into an RxJava ObservableOnSubscribe. Subscribing stores the emitter, resets
 * the cancelled flag, installs SceneCancellable and sends the scene with a SceneEndListener. The
 * emitter, cancelled flag and cancelChecker fields are shared package state read by those two
 * helpers.
 */
package com.dorvinia.lizhifm.network.rxscene.request;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.model.LifecycleObservable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

/**
 *  把Scene请求包装为Observable：
 *  - 检查网络并发出Scene
 *  - 监听Scene回调并分发结果
 *  - 监听cancelChecker
 *  - 取消Scene
 */
@Deprecated
public class SceneRequestModel<T extends GeneratedMessageLite> implements ObservableOnSubscribe<SceneResult<T>> {

    /** 请求的Scene例 */
    final NetScene<T> request;

    /** 外部取消检查 */
    LifecycleObservable cancelChecker;
    /**
     * Overwritten on each subscribe; SceneEndListener and SceneCancellable always act on the
     * latest emitter.
     */
    ObservableEmitter<SceneResult<T>> emitter;

    /** 请求是否已取消 */
    boolean cancelled = false;

    public SceneRequestModel(NetScene<T> request) {
        this.request = request;
    }

    public NetScene<T> getRequest() {
        return request;
    }

    public long getTimeCost() {
        // Returns the scene's timeout value, not a measured duration.
        return request.getTimeout();
    }

    /**
     * 请求处理逻辑
     * @param emitter 事件分发器
     */
    @Override
    public void subscribe(@NonNull ObservableEmitter<SceneResult<T>> emitter) throws Exception {
        this.emitter = emitter;
        // Reset so that subscribing again to the same model after a cancel can still deliver a
        // result.
        cancelled = false;
        // The cancellable is installed before sending, so a dispose during doScene already reaches
        // the request.
        emitter.setCancellable(SceneCancellable.of(this));

        LogUtils.debug("SceneRequestModel sendScene = %s ", request);
        sendScene(); //正式开始发出Scene
    }

    /**
     * Scene具体发出逻辑
     */
    void sendScene() {
        //判断网络是否可用
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            LogUtils.error("doScene failed, the network is unavailable.");
            // The scene is never sent when the network is down; subscribers get a SceneException
            // carrying this request.
            emitter.onError(new BaseSceneWrapper.SceneException(3, 4, "doScene failed, network is unavailable", request));
            return;
        }

        // The end listener is the only path by which results reach the emitter.
        request.doScene(null, SceneEndListener.of(this));
    }

    public void setCancelChecker(LifecycleObservable cancelChecker) {
        this.cancelChecker = cancelChecker;
    }
}
