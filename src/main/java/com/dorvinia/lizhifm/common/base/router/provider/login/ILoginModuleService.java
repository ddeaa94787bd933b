/*
 * Router service contract for the login module. It starts login, optionally with a preset number
 * or a request code, returns the login activity intent, stores a login avatar and origin class,
 * and initialises the CM login SDK.
 */
package com.dorvinia.lizhifm.common.base.router.provider.login;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface ILoginModuleService extends IBaseService {
    void login(Context context, String number);

    void login(Context context);

    Intent getLoginActivityIntent(Context context);

    void loginForResult(Context context, String number, int requestCode);

    void loginForResult(Context context, int requestCode);

    void setLoginAvatar(String loginAvatar);

    void setLoginFrom(Class from);

    void initCMLoginSDK();
}
