/*
 * Cancels a scene request when RxJava disposes the Observable built by SceneRequestModel. It marks
 * the shared model as cancelled and then asks the NetScene to cancel its task.
 */
package com.dorvinia.lizhifm.network.rxscene.request;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.functions.Cancellable;

/**
 *  RxJava 调用 Cancel回调，进行拦截处理
 */
final class SceneCancellable implements Cancellable {

    /**
     * The model shared with SceneEndListener and the emitter; the cancelled flag set here is read
     * there.
     */
    private final SceneRequestModel model;

    private SceneCancellable(SceneRequestModel model) {
        this.model = model;
    }

    public static Cancellable of(SceneRequestModel model) {
        return new SceneCancellable(model);
    }

    @Override
    public void cancel() throws Exception {

        // The flag is set before the task is cancelled, so an end callback that still arrives sees
        // it and takes the completion-only path.
        model.cancelled = true;

        if (model.request != null) {
            LogUtils.debug("SceneRequestModel cancel = %s ", model.request);
            model.request.cancelTask();
        }
    }
}
