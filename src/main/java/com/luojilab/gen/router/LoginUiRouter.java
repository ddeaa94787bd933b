/*
 * Gives the "login" router its path table of six login and phone-account screens. They are put
 * into the inherited routeMapper after the base initMap, and each key is a slash plus the target's
 * simple class name.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.login.common.views.activitys.BindPhoneActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.ChangePasswordActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.LoginActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.ChangePhoneActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.CheckSMSCodeActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.ValidatePhoneNumActivity;

public class LoginUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        return "login";
    }

    @Override
    public void initMap() {
        super.initMap();
        // The first three targets come from the oldlogin subpackage and the last three from the
        // main login views package. Both share one key space, so a new class whose simple name
        // clashes with one of these would need a different key.
        routeMapper.put("/ChangePhoneActivity", ChangePhoneActivity.class);
        routeMapper.put("/ValidatePhoneNumActivity", ValidatePhoneNumActivity.class);
        routeMapper.put("/CheckSMSCodeActivity", CheckSMSCodeActivity.class);
        routeMapper.put("/ChangePasswordActivity", ChangePasswordActivity.class);
        routeMapper.put("/LoginActivity", LoginActivity.class);
        routeMapper.put("/BindPhoneActivity", BindPhoneActivity.class);
    }
}
