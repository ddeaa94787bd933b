/*
 * Plugs the station module into the app's router: onCreate registers a host name and two service
 * implementations, and onStop removes the same three entries. The constructor captures the router
 * singletons, so both callbacks act on the same instances.
 */
package com.dorvinia.lizhifm.station.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.station.IStationModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.station.IStationModuleService;
import com.dorvinia.lizhifm.station.common.provider.StationDbServiceImpl;
import com.dorvinia.lizhifm.station.common.provider.StationServiceImpl;

public class StationAppLike implements IApplicationLike {
    /**
     * Used both to register and to unregister, so the two calls always match.
     */
    private static final String host = "station";

    private RouterNavigator routerNav;
    private RouterService routerService;

    public StationAppLike() {
        routerNav = RouterNavigator.getInstance();
        routerService = RouterService.getInstance();
    }

    @Override
    public void onCreate() {
        routerNav.registerHost(host);
        // Each onCreate builds new implementation objects, registered under their interface class.
        routerService.addService(IStationModuleService.class, new StationServiceImpl());
        routerService.addService(IStationModuleDBService.class, new StationDbServiceImpl());
    }

    @Override
    public void onStop() {
        // Removes exactly what onCreate added, using the same host and the same interface classes.
        routerNav.unregisterHost(host);
        routerService.removeService(IStationModuleService.class);
        routerService.removeService(IStationModuleDBService.class);
    }
}
