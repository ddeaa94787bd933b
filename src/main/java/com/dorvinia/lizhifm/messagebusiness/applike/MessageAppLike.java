/*
 * Plugs the message module into the component router. onCreate registers the "message" host and
 * four service implementations, each keyed by its interface class. onStop unregisters the host and
 * removes the same four interface keys.
 */
package com.dorvinia.lizhifm.messagebusiness.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRongYunManagerService;
import com.dorvinia.lizhifm.messagebusiness.common.service.MessageModuleDBServiceImpl;
import com.dorvinia.lizhifm.messagebusiness.common.service.MessageModuleServiceImpl;
import com.dorvinia.lizhifm.messagebusiness.common.service.MessageUtilServiceImpl;
import com.dorvinia.lizhifm.messagebusiness.common.service.RongYunManagerServiceImpl;

/**
 * 消息模块初始化AppLike
 */
public class MessageAppLike implements IApplicationLike {
    /**
     * The same constant is used to register and to unregister, so both calls always refer to the
     * same host.
     */
    private static final String host = "message";
    private RouterNavigator routerNav;
    private RouterService routerService;

    public MessageAppLike() {
        // Both router singletons are fetched once, here, and reused by onCreate and onStop.
        routerNav = RouterNavigator.getInstance();
        routerService = RouterService.getInstance();
    }

    @Override
    public void onCreate() {
        routerNav.registerHost(host);
        //注册message服务
        routerService.addService(IMessageModuleDBService.class, new MessageModuleDBServiceImpl());
        // Each onCreate call creates fresh implementation instances, one per interface key.
        routerService.addService(IRYMessageUtilService.class, new MessageUtilServiceImpl());
        routerService.addService(IMessageModuleService.class, new MessageModuleServiceImpl());
        routerService.addService(IRongYunManagerService.class, new RongYunManagerServiceImpl());
    }

    @Override
    public void onStop() {
        // Mirrors onCreate. Removal needs only the interface class, so it takes out whatever is
        // registered under each key.
        routerNav.unregisterHost(host);
        //反注册message服务
        routerService.removeService(IMessageModuleDBService.class);
        routerService.removeService(IRYMessageUtilService.class);
        routerService.removeService(IMessageModuleService.class);
        routerService.removeService(IRongYunManagerService.class);
    }
}
