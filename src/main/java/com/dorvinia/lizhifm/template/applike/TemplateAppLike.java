/*
 * Registers the template module with the app's router when it starts and removes it when it stops.
 * onCreate adds the host name and binds two service interfaces to their implementations; onStop
 * undoes each step by the same keys, so the two methods must stay in step when a service is added.
 */
package com.dorvinia.lizhifm.template.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.template.ITemplateModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.template.ITemplateModuleService;
import com.dorvinia.lizhifm.template.common.service.TemplateModuleDBServiceImpl;
import com.dorvinia.lizhifm.template.common.service.TemplateModuleServiceImpl;

public class TemplateAppLike implements IApplicationLike {

  private RouterNavigator routerNav = RouterNavigator.getInstance();
  /**
   * The same host string is used to register and unregister, so changing it in one place only
   * would leave a stale host behind.
   */
  private static final String host = "template";
  private RouterService routerService = RouterService.getInstance();

  @Override
  public void onCreate() {
    routerNav.registerHost(host);
    routerService.addService(ITemplateModuleService.class, new TemplateModuleServiceImpl());
    routerService.addService(ITemplateModuleDBService.class, new TemplateModuleDBServiceImpl());
  }

  @Override
  public void onStop() {
    routerNav.unregisterHost(host);
    routerService.removeService(ITemplateModuleService.class);
    routerService.removeService(ITemplateModuleDBService.class);
  }
}
