/*
 * Fallback stream for the scene timeout: each subscriber at once gets a SceneException with
 * errType 3 and errCode NETWORK_ERROR_STATUS. The exception carries the request of the timed-out
 * scene, read through the package-private sceneTask.
 */
package com.dorvinia.lizhifm.network.rxscene;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

final class TimeoutSource implements ObservableSource {

    private final SceneObservable sceneObservable;

    private TimeoutSource(SceneObservable sceneObservable) {
        this.sceneObservable = sceneObservable;
    }

    public static ObservableSource create(SceneObservable sceneObservable) {
        return new TimeoutSource(sceneObservable);
    }

    @Override public void subscribe(Observer observer) {
        observer.onError(new BaseSceneWrapper.SceneException(3, BaseSceneWrapper.SceneException.NETWORK_ERROR_STATUS, "doScene failed TimeOut", sceneObservable.sceneTask.getRequest()));
    }
}
