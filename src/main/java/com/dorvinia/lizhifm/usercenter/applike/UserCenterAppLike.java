/*
 * Hooks the user-center module into the app's router while its lifecycle is active. onCreate
 * registers the "usercenter" host with RouterNavigator and adds a module service and a database
 * service to RouterService, keyed by their interfaces. onStop undoes each of these.
 */
package com.dorvinia.lizhifm.usercenter.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.usercenter.IUserCenterModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.usercenter.IUserCenterModuleService;
import com.dorvinia.lizhifm.usercenter.service.UserCenterDBService;
import com.dorvinia.lizhifm.usercenter.service.UserCenterModuleService;

public class UserCenterAppLike implements IApplicationLike {

    /**
     * Both singletons are captured once in the constructor, so onCreate and onStop act on the same
     * instances.
     */
    private RouterNavigator routerNav;
    private static final String host = "usercenter";
    private RouterService routerService;

    public UserCenterAppLike() {
        this.routerNav = RouterNavigator.getInstance();
        this.routerService = RouterService.getInstance();
    }

    @Override
    public void onCreate() {
        routerNav.registerHost(host);

        // 注册服务
        routerService.addService(IUserCenterModuleService.class ,new UserCenterModuleService());
        // 注册数据库
        routerService.addService(IUserCenterModuleDBService.class,new UserCenterDBService());

    }

    @Override
    public void onStop() {
        routerNav.unregisterHost(host);
        routerService.removeService(IUserCenterModuleService.class);
        routerService.removeService(IUserCenterModuleDBService.class);
    }
}
