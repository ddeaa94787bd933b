/*
 * Supplies default handling for scene callbacks that feed an RxJava ObservableEmitter. Begin and
 * end do nothing, a failure becomes a SceneFailError on the emitter, and subclasses must supply
 * onSuccess.
 */
package com.dorvinia.lizhifm.livebusiness.common;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.ObservableEmitter;

public abstract class BaseSceneCallback<ResponseData, T extends NetScene> implements SceneCallback<T, ResponseData> {

    @Override
    public void onBegin(ObservableEmitter<ResponseData> emitter, T scene) {

    }

    /**
     * Declared here so that raw subclasses override it with their scene's erased type.
     */
    @Override
    public abstract void onSuccess(ObservableEmitter<ResponseData> emitter, T scene);

    @Override
    public void onEnd(ObservableEmitter<ResponseData> emitter, int errType, int errCode, String errMsg, T scene) {

    }

    @Override
    public void onFail(ObservableEmitter<ResponseData> emitter, int errType, int errCode, String errMsg, T scene) {
        // Emitting stops once the subscriber has disposed. Anything the emitter throws is logged,
        // not rethrown, so a failure report never escapes this callback.
        try {
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onError(new SceneFailError(errType, errCode, errMsg, scene));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * True only when the scene is non-null and LiveUtils.isRetryableError accepts errType and
     * errCode. For a BaseLiveScene, getResponseData2 must also be non-null.
     */
    @Override
    public boolean isSceneSuccess(int errType, int errCode, String errMsg, T scene) {
        boolean result = scene != null && LiveUtils.isRetryableError(errType, errCode);
        if (scene instanceof BaseLiveScene) {
            result = ((BaseLiveScene) scene).getResponseData2() != null && result;
        }
        return result;
    }
}
