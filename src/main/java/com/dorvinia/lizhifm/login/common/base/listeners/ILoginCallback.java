package com.dorvinia.lizhifm.login.common.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;

/**
 * The outcomes of a login that LoginHelper reports to its caller.
 */
public interface ILoginCallback {

    void onSuccess();

    void onAccountNotRegister();

    void onPhoneInvalidate();

    void onPasswordError();

    void onForbit();

    void onUpdate(Update update);

    void onSceneError(BaseSceneWrapper.SceneException error);

    void onPhoneOrPasswordErrorByManyTimes();

    void onBindPhone();

    void onPrompt();

    void onThirdPlatformNotRegister();
}
