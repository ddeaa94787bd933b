/*
 * Receives a NetScene's end callback and turns it into RxJava events on the emitter stored in
 * SceneRequestModel. A result is delivered only while the emitter is live, the model is not
 * cancelled and any cancel checker is not released. Otherwise the stream is just completed.
 */
package com.dorvinia.lizhifm.network.rxscene.request;

import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Scene结束回调，把结果分发给RxJava
 */
final class SceneEndListener implements ITNetSceneEnd {

    private final SceneRequestModel model;

    private SceneEndListener(SceneRequestModel model) {
        this.model = model;
    }

    public static ITNetSceneEnd of(SceneRequestModel model) {
        return new SceneEndListener(model);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        //处理是否取消的问题
        if (!model.emitter.isDisposed()//通过RxJava自身管理，不需要自己做处理
                && !model.cancelled //通过明确的取消调用，取消请求处理
                && (model.cancelChecker == null || !model.cancelChecker.isReleased())) {//外部声明周期控制取消请求处理
            // SceneResult decides success from errType and errCode, so the same rule is used here
            // and by subscribers.
            SceneResult result = new SceneResult<>(errType, errCode, errMsg, scene);
            if (result.isSuccess()) {
                LogUtils.debug("SceneRequestModel SceneSucceed = %s ", scene);
                // A successful scene yields exactly one onNext followed by onComplete, so
                // subscribers see a single-value stream.
                model.emitter.onNext(result); //完成一次onNext 一次事件分发
                model.emitter.onComplete(); //完成一次RxJava事件
            } else {
                model.emitter.onError(new BaseSceneWrapper.SceneException(errType, errCode, errMsg, scene)); //触发RxJava事件错误
                LogUtils.debug("SceneRequestModel SceneError = %s ", scene);
            }
            model.emitter.setCancellable(null); //防止后续还重新调用了Cancel回调
        } else {
            // A cancelled or released request completes without a value or error, so no success or
            // failure handler runs.
            model.emitter.onComplete(); //把后续的触发该RxJava事件中断
        }
    }

}
