/*
 * Base RxJava observer for scene requests. It reduces any error to a SceneException, routes
 * success to onSucceed and failure to onFailed, and detaches the scene on both paths. It can show
 * a toast for the failure message, and it keeps the Disposable so callers can unsubscribe.
 */
package com.dorvinia.lizhifm.network.rxscene.request;

import android.widget.Toast;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

/**
 * 来自网络请求的观察者
 */
@Deprecated
public abstract class SceneObserver<T extends SceneResult> implements Observer<T> {

    /** 用于取消源 */
    private Disposable disposable;
    /** 请求是否需要toast */
    private boolean isShowToast = false;


    /**
     * Toasts stay off with this constructor.
     */
    public SceneObserver() {
    }

    public SceneObserver(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Stored so that unSubscribe can dispose the upstream request later.
        disposable = d;
    }

    @Override
    public void onNext(@NonNull T t) {
        // onSucceed runs before the scene is detached, so the subscriber can still read the
        // response from the scene.
        onSucceed(t);
        onComplete(t.scene);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Walks the cause chain; an exception with no cause is used as is.
        Throwable error = e;
        // 沿着cause链向下查找，停在第一个SceneException或SocketTimeoutException上，否则停在根异常上
        while (!(error instanceof BaseSceneWrapper.SceneException)
                && !(error instanceof SocketTimeoutException) && error.getCause() != null) {
            error = error.getCause();
        }
        BaseSceneWrapper.SceneException sceneException;
        if (error instanceof BaseSceneWrapper.SceneException) {
            sceneException = (BaseSceneWrapper.SceneException) error;
        } else if  (error instanceof SocketTimeoutException) {
            // A timeout anywhere in the cause chain wins over a generic error. For example, a
            // RuntimeException that wraps a SocketTimeoutException ends here with code -3.
            sceneException = new BaseSceneWrapper.SceneException(-3, "net_timeout"); //timeout
        } else {
            LogUtils.error(error.toString());
            // Any other root cause is logged and mapped to a generic failure with code -1.
            sceneException = new BaseSceneWrapper.SceneException(-1, "net_error");
        }
        onFailed(sceneException);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 取消订阅
     */
    public void unSubscribe() {
        // The Disposable is null until onSubscribe runs, so calling this earlier does nothing.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     *  请求成功
     * @param result 请求结果
     */
    public abstract void onSucceed(T result);

    /**
     *  请求失败
     * @param sceneException 异常
     */
    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
        // Overriders that skip super lose both the detach and the toast.
        onComplete(sceneException.scene);
        showToast(sceneException.getMessage());
    }

    /**
     * 请求完成
     * @param scene 请求的Scene
     */
    public void onComplete(NetScene scene) {
        if (scene != null) {
            // Detaching happens on both the success and failure paths; a null scene, which a built
            // SceneException may carry, is skipped.
            scene.detachTask();
        }
    }

    /**
     * 弹出toast提示
     * @param message 错误原因
     */
    private void showToast(String message) {
        // The toast shows only if the observer was built with true and the message is not blank.
        if (!isShowToast) {
            return;
        }
        if (StringUtils2.isBlankOrNull(message)) {
            return;
        }
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
