/*
 * Lifecycle hook for the werewolf module. onCreate registers the "werewolf" router host and adds
 * two service implementations, each keyed by its interface class. onStop unregisters the host and
 * removes both services, in the reverse order of adding. The navigator and the service registry
 * are singletons fetched once in the constructor, and onStop undoes exactly what onCreate added.
 */
package com.dorvinia.lizhifm.werewolf.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWereWolfModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWoreManagerService;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.werewolf.service.WereWolfModuleServiceImpl;
import com.dorvinia.lizhifm.werewolf.service.WoreManagerServiceImpl;

public class WereWolfAppLike implements IApplicationLike {

    private static final String host = "werewolf";
    private RouterNavigator routerNav;
    private RouterService routerService;

    public WereWolfAppLike() {
        routerNav = RouterNavigator.getInstance();
        routerService = RouterService.getInstance();
    }

    @Override
    public void onCreate() {
        routerNav.registerHost(host);
        LogUtils.debug("WereWolfAppLike onCreate");
        routerService.addService(IWoreManagerService.class, new WoreManagerServiceImpl());
        routerService.addService(IWereWolfModuleService.class, new WereWolfModuleServiceImpl());
    }

    @Override
    public void onStop() {
        routerNav.unregisterHost(host);
        routerService.removeService(IWereWolfModuleService.class);
        routerService.removeService(IWoreManagerService.class);
    }
}
