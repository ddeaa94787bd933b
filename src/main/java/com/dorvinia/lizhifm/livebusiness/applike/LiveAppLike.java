/*
 * Plugs the live module into a component framework's application lifecycle. onCreate registers the
 * "live" router host and binds each of eight live service interfaces to a new implementation in
 * the shared RouterService. onStop unregisters the host and removes the same eight interfaces. The
 * two methods must stay in step: a service added only in onCreate would remain registered after
 * the module stops.
 */
package com.dorvinia.lizhifm.livebusiness.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveCommonModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveJsFuntionService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveUserService;
import com.dorvinia.lizhifm.common.base.router.provider.live.IMyLiveModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.IRedPackService;
import com.dorvinia.lizhifm.common.base.router.provider.live.db.ILiveModuleDBService;
import com.dorvinia.lizhifm.livebusiness.common.provider.LiveCommonModuleServiceImpl;
import com.dorvinia.lizhifm.livebusiness.common.provider.LiveJsFunctionServiceImpl;
import com.dorvinia.lizhifm.livebusiness.common.provider.LiveModuleDBServiceImpl;
import com.dorvinia.lizhifm.livebusiness.common.provider.LiveModuleServiceImpl;
import com.dorvinia.lizhifm.livebusiness.common.provider.LivePlayerServiceImpl;
import com.dorvinia.lizhifm.livebusiness.common.provider.LiveUserServiceImpl;
import com.dorvinia.lizhifm.livebusiness.common.provider.MyLiveModuleServiceImpl;
import com.dorvinia.lizhifm.livebusiness.common.provider.RedPackServiceImpl;

/**
 * applike 管理类,主要通过applike管理二方库生命周期
 * 对外提供 {@link RouterService } 来注册 service，组件间开放协议参考 {@link ILiveModuleService}
 */
public class LiveAppLike implements IApplicationLike {

  /**
   * The same constant is passed to both registerHost and unregisterHost, so the host removed on
   * stop is always the one added on create.
   */
  private static final String host = "live";

  /**
   * Both registries are looked up once when the object is built, and onCreate and onStop work on
   * these same references.
   */
  private RouterNavigator routerNav = RouterNavigator.getInstance();
  private RouterService routerService = RouterService.getInstance();

  @Override
  public void onCreate() {
    // Each onCreate call constructs new implementation objects; none of them is cached on this
    // class.
    routerNav.registerHost(host);
    routerService.addService(ILiveCommonModuleService.class, new LiveCommonModuleServiceImpl());
    routerService.addService(ILiveModuleDBService.class, new LiveModuleDBServiceImpl());
    routerService.addService(ILiveModuleService.class, new LiveModuleServiceImpl());
    routerService.addService(ILivePlayerService.class, new LivePlayerServiceImpl());
    routerService.addService(IRedPackService.class, new RedPackServiceImpl());
    routerService.addService(IMyLiveModuleService.class, new MyLiveModuleServiceImpl());
    routerService.addService(ILiveUserService.class, new LiveUserServiceImpl());
    routerService.addService(ILiveJsFuntionService.class, new LiveJsFunctionServiceImpl());
  }

  @Override
  public void onStop() {
    // Removal is keyed by interface class alone, so this order need not match onCreate. It only
    // has to cover every interface registered there.
    routerNav.unregisterHost(host);
    routerService.removeService(ILiveModuleDBService.class);
    routerService.removeService(ILiveModuleService.class);
    routerService.removeService(IMyLiveModuleService.class);
    routerService.removeService(ILivePlayerService.class);
    routerService.removeService(ILiveCommonModuleService.class);
    routerService.removeService(IRedPackService.class);
    routerService.removeService(ILiveUserService.class);
    routerService.removeService(ILiveJsFuntionService.class);
  }
}
