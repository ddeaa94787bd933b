/*
 * Callbacks an implementer receives: credentials, token bytes, login type and bind info, or a bare
 * phone-login signal.
 */
package com.dorvinia.lizhifm.login.common.base.listeners;

import com.dorvinia.lizhifm.network.model.BindPlatformInfo;

public interface LoginListener {
    void onLoginClicked(String userName, String password, byte[] token, int loginType, BindPlatformInfo bindPlatformInfo);

    void onPhoneLoginClicked();
}
