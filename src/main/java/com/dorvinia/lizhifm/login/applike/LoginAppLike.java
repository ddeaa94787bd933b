/*
 * Plugs the login module into the component framework: onCreate registers the login router host
 * and an ILoginModuleService implementation, and onStop unregisters both.
 */
package com.dorvinia.lizhifm.login.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.login.ILoginModuleService;
import com.dorvinia.lizhifm.login.common.provider.LoginModuleServiceImpl;

public class LoginAppLike implements IApplicationLike {

    private RouterService routerService;
    private RouterNavigator routerNav;

    /**
     * The same host name goes to registerHost and unregisterHost, so the two calls stay paired.
     */
    private static final String host="login";
    /**
     * Only fetches the router singletons; nothing is registered until onCreate.
     */
    public LoginAppLike(){
        routerNav=RouterNavigator.getInstance();
        routerService=RouterService.getInstance();
    }
    @Override
    public void onCreate() {
        routerNav.registerHost(host);
        routerService.addService(ILoginModuleService.class, new LoginModuleServiceImpl());
    }

    @Override
    public void onStop() {
        routerNav.unregisterHost(host);
        routerService.removeService(ILoginModuleService.class);
    }
}
