/*
 * Provides the login module's service. It opens the login or authorize screens, prefetches the
 * phone number for quick login, and stores the login avatar. Every login entry point first resets
 * the static loginFromClass to null, so setLoginFrom only takes effect if it is called after that
 * entry point.
 */
package com.dorvinia.lizhifm.login.common.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.provider.login.ILoginModuleService;
import com.dorvinia.lizhifm.login.common.base.utils.CMQuickLoginHelper;
import com.dorvinia.lizhifm.login.common.base.utils.LoginNavigator;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.views.activitys.LoginActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class LoginModuleServiceImpl implements ILoginModuleService {

  /**
   * Static and shared by every caller. Each login and intent method clears it, and only
   * setLoginFrom sets it.
   */
  public static Class loginFromClass = null;

  @Override
  public void initCMLoginSDK() {
    // Starts the phone-number prefetch early, before any login screen is opened.
    CMQuickLoginHelper.getInstance().prefetchPhone();
  }

  @Override
  public Intent getLoginActivityIntent(Context context) {
    loginFromClass = null;
    return LoginActivity.intentFor(context);
  }

  @Override
  public void login(Context context) {
    loginFromClass = null;
    LoginNavigator.openAuthorize(context);
  }

  @Override
  public void loginForResult(Context context, int requestCode) {
    loginFromClass = null;
    // startActivityForResult needs an Activity. For any other context, or null, the call only logs
    // and nothing opens.
    if (context != null && (context instanceof Activity)) {
      LoginNavigator.openAuthorizeForResult((Activity) context, requestCode);
    } else {
      LzLogger.log("loginForResult context must instanceof Activity!");
    }
  }

  @Override
  public void login(Context context, String account) {
    loginFromClass = null;
    // A null context is ignored and no screen opens.
    if (context != null) {
      context.startActivity(LoginActivity.intentFor(context, account));
    }
  }

  @Override
  public void loginForResult(Context context, String account, int requestCode) {
    loginFromClass = null;
    if (context != null && (context instanceof Activity)) {
      ((Activity) context)
          .startActivityForResult(LoginActivity.intentFor(context, account), requestCode);
    } else {
      LzLogger.log("loginForResult context must instanceof Activity!");
    }
  }

  @Override
  public void setLoginFrom(Class loginFromClass) {
    LoginModuleServiceImpl.loginFromClass = loginFromClass;
  }

  @Override
  public void setLoginAvatar(String url) {
    // Uses the application context, not a caller's context, to save the avatar URL in preferences.
    LoginSpUtil.saveLoginAvatar(AppContext.getContext(), url);
  }

}
