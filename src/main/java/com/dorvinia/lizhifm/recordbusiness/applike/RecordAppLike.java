/*
 * Hooks the record module into the app's router for the lifetime of the component: onCreate
 * registers the "record" host with the navigator and binds three service interfaces to new
 * implementation instances, and onStop unregisters the host and removes the same three interfaces.
 * Any service added in onCreate needs a matching removal in onStop, or the router keeps handing
 * out that implementation after the module stops.
 */
package com.dorvinia.lizhifm.recordbusiness.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordModuleService;
import com.dorvinia.lizhifm.recordbusiness.common.service.RecordManagerServiceImpl;
import com.dorvinia.lizhifm.recordbusiness.common.service.RecordModuleDBServiceImpl;
import com.dorvinia.lizhifm.recordbusiness.common.service.RecordModuleServiceImpl;

public class RecordAppLike implements IApplicationLike {

    /**
     * Host name registered on create and unregistered on stop; both calls must use this same
     * value.
     */
    private static final String host = "record";

    private RouterNavigator routerNav = RouterNavigator.getInstance();
    private RouterService routerService = RouterService.getInstance();

    @Override
    public void onCreate() {
        // 1、注册host给RouterNavigator
        routerNav.registerHost(host);
        // 2、注册实现类给RouterService
        // 录音模块对外Service
        routerService.addService(IRecordModuleService.class, new RecordModuleServiceImpl());
        // 录音模块管理类
        routerService.addService(IRecordManagerService.class, new RecordManagerServiceImpl());
        // 录音模块本地DB
        routerService.addService(IRecordModuleDBService.class, new RecordModuleDBServiceImpl());
    }

    @Override
    public void onStop() {
        routerNav.unregisterHost(host);
        routerService.removeService(IRecordModuleService.class);
        routerService.removeService(IRecordManagerService.class);
        routerService.removeService(IRecordModuleDBService.class);
    }

}
