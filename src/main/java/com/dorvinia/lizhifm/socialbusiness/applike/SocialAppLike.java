/*
 * Entry point of the social component. onCreate registers the "social" router host and publishes
 * seven service implementations under their interface classes, and onStop unregisters the host and
 * removes the same seven interfaces. Callers that look up one of those interfaces through
 * RouterService get the implementation created here, until onStop removes it. Both router objects
 * are obtained from getInstance, the navigator at field initialisation and the service in the
 * constructor.
 */
package com.dorvinia.lizhifm.socialbusiness.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IDownloadUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IGameEmotionStoregeService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRoomDataManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialJsFuntionService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IVoiceFriendManagerService;
import com.dorvinia.lizhifm.socialbusiness.common.routerimpl.DownloadUtilService;
import com.dorvinia.lizhifm.socialbusiness.common.routerimpl.GameEmotionStorageService;
import com.dorvinia.lizhifm.socialbusiness.common.routerimpl.RoomDataManagerService;
import com.dorvinia.lizhifm.socialbusiness.common.routerimpl.SocialJsFunctionService;
import com.dorvinia.lizhifm.socialbusiness.common.routerimpl.SocialModuleDBService;
import com.dorvinia.lizhifm.socialbusiness.common.routerimpl.SocialModuleService;
import com.dorvinia.lizhifm.socialbusiness.common.routerimpl.VoiceFriendManagerService;

/**
 * Component 主入口
 */
public class SocialAppLike implements IApplicationLike {
    /**
     * Router host name shared by registerHost and unregisterHost, which keeps the two calls
     * paired.
     */
    private static final String host = "social";

    private RouterNavigator routerNav = RouterNavigator.getInstance();
    private RouterService routerService;


    public SocialAppLike() {
        routerService = RouterService.getInstance();
    }

    @Override
    public void onCreate() {
        routerNav.registerHost(host);

        // Each implementation is keyed by its interface class, which is what callers pass to
        // RouterService to find it. Every class added here is removed in onStop, so a new service
        // needs an entry in both methods.
        routerService.addService(ISocialModuleDBService.class, new SocialModuleDBService());
        routerService.addService(IDownloadUtilService.class, new DownloadUtilService());
        routerService.addService(IRoomDataManagerService.class, new RoomDataManagerService());
        routerService.addService(IVoiceFriendManagerService.class, new VoiceFriendManagerService());
        routerService.addService(ISocialModuleService.class, new SocialModuleService());
        routerService.addService(IGameEmotionStoregeService.class, new GameEmotionStorageService());
        routerService.addService(ISocialJsFuntionService.class, new SocialJsFunctionService());
    }

    @Override
    public void onStop() {
        routerNav.unregisterHost(host);

        // The removal order differs from onCreate but covers the same seven interfaces.
        routerService.removeService(ISocialModuleDBService.class);
        routerService.removeService(IDownloadUtilService.class);
        routerService.removeService(IRoomDataManagerService.class);
        routerService.removeService(ISocialModuleService.class);
        routerService.removeService(IVoiceFriendManagerService.class);
        routerService.removeService(IGameEmotionStoregeService.class);
        routerService.removeService(ISocialJsFuntionService.class);
    }
}
