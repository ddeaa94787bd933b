package com.dorvinia.lizhifm.login.common.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;

/**
 * The outcomes of a login that LoginHelper reports to its caller. Callers that handle only success
 * (BindPhonePresenter) leave the other outcomes to these empty defaults.
 */
public interface ILoginCallback {

    void onSuccess();

    default void onAccountNotRegister() {
    }

    default void onPhoneInvalidate() {
    }

    default void onPasswordError() {
    }

    default void onForbit() {
    }

    default void onUpdate(Update update) {
    }

    default void onSceneError(BaseSceneWrapper.SceneException error) {
    }

    default void onPhoneOrPasswordErrorByManyTimes() {
    }

    default void onBindPhone() {
    }

    default void onPrompt() {
    }

    default void onThirdPlatformNotRegister() {
    }
}
