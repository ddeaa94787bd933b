/*
 * Plugs the host module into the component framework's application lifecycle. A static initializer
 * fills BasePageModel.mModelClasses with string keys for page model classes, once, when the class
 * loads. onCreate registers the name "host" with the router navigator and publishes one
 * implementation per host service interface through RouterService, keyed by the interface class;
 * onStop undoes both. The two methods must name the same set of interfaces, so a service added to
 * onCreate needs a matching removeService in onStop.
 */
package com.dorvinia.lizhifm.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IAppShortcutBadgeUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IAuthHelperService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IGeneralCommentService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILzAppMgrService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMaterialDownloadManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMomentsCacheService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMsgUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.host.INetCheckTaskManager;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.ContainerPageModel;
import com.dorvinia.lizhifm.host.ActionServiceImpl;
import com.dorvinia.lizhifm.host.AuthHelperServiceImpl;
import com.dorvinia.lizhifm.host.GeneralCommentServiceImpl;
import com.dorvinia.lizhifm.host.HostModuleDBServiceImpl;
import com.dorvinia.lizhifm.host.HostModuleServiceImpl;
import com.dorvinia.lizhifm.host.LiveImageLoaderServiceImpl;
import com.dorvinia.lizhifm.host.LzAppMgrServiceImpl;
import com.dorvinia.lizhifm.host.MaterialDownloadManagerServiceImpl;
import com.dorvinia.lizhifm.host.MomentsCacheServiceImpl;
import com.dorvinia.lizhifm.host.MsgUtilServiceImpl;
import com.dorvinia.lizhifm.host.NetCheckTaskManagerImpl;
import com.dorvinia.lizhifm.host.ShortcutBadgeServiceImpl;
import com.dorvinia.lizhifm.page.json.model.BannerModel;
import com.dorvinia.lizhifm.page.json.model.EntranceModel;
import com.dorvinia.lizhifm.page.json.model.GeneralThirdAdModel;
import com.dorvinia.lizhifm.page.json.model.ImageDialogModel;
import com.dorvinia.lizhifm.page.json.model.ImageModel;
import com.dorvinia.lizhifm.page.json.model.LZPaiRecommendLiveCardListModel;
import com.dorvinia.lizhifm.page.json.model.LabelClassModel;
import com.dorvinia.lizhifm.page.json.model.LbsLivesModel;
import com.dorvinia.lizhifm.page.json.model.MiniPropRanks;
import com.dorvinia.lizhifm.page.json.model.NewVersionModel;
import com.dorvinia.lizhifm.page.json.model.OfficialChannelLiveListModel;
import com.dorvinia.lizhifm.page.json.model.RecommendLiveCardListModel;
import com.dorvinia.lizhifm.page.json.model.TabsIndicatorModel;

/**
 * 注册主工程的服务
 */
public class HostAppLike implements IApplicationLike {

    /**
     * One name is used by both registerHost and unregisterHost, so the pair always refers to the
     * same host entry.
     */
    private static final String host = "host";
    /**
     * Both router singletons are fetched when the instance is built and reused by onCreate and
     * onStop, so the additions and the removals go to the same registries.
     */
    private RouterNavigator routerNav = RouterNavigator.getInstance();
    private RouterService routerService = RouterService.getInstance();

    static {
        // Runs once per class load, before any instance exists, so these entries are in the shared
        // static map before onCreate is called. Each entry maps a plain string key, such as
        // "banner", to its page model class. A new page model type needs its own put here with its
        // key.
        BasePageModel.mModelClasses.put("linelayer", ContainerPageModel.class);
        BasePageModel.mModelClasses.put("tabsIndicator", TabsIndicatorModel.class);
        BasePageModel.mModelClasses.put("image", ImageModel.class);
        BasePageModel.mModelClasses.put("banner", BannerModel.class);
        BasePageModel.mModelClasses.put("andNewVersion", NewVersionModel.class);
        BasePageModel.mModelClasses.put("entrance", EntranceModel.class);
        BasePageModel.mModelClasses.put("labelClass", LabelClassModel.class);
        BasePageModel.mModelClasses.put("generalThirdAd", GeneralThirdAdModel.class);
        BasePageModel.mModelClasses.put("imageDialog", ImageDialogModel.class);
        BasePageModel.mModelClasses.put("miniPropRanks", MiniPropRanks.class);
        BasePageModel.mModelClasses.put("lbsLives", LbsLivesModel.class);

        BasePageModel.mModelClasses.put("recommendLiveCardList", RecommendLiveCardListModel.class);
        BasePageModel.mModelClasses.put("lzpaiRecommendLiveCardList", LZPaiRecommendLiveCardListModel.class);
        BasePageModel.mModelClasses.put("officialChannelLiveList", OfficialChannelLiveListModel.class);
    }

    @Override
    public void onCreate() {
        // The host name is registered before any service is added, and onStop unregisters it first
        // in the same way.
        routerNav.registerHost(host);

        // The interface class is the key and a fresh Impl instance is the value. Twelve services
        // are added here, with a new instance of each on every onCreate call.
        routerService.addService(IHostModuleDBService.class, new HostModuleDBServiceImpl());
        routerService.addService(IActionService.class, new ActionServiceImpl());
        routerService.addService(IHostModuleService.class, new HostModuleServiceImpl());
        routerService.addService(ILzAppMgrService.class, new LzAppMgrServiceImpl());
        routerService.addService(IMaterialDownloadManagerService.class, new MaterialDownloadManagerServiceImpl());
        routerService.addService(IAuthHelperService.class, new AuthHelperServiceImpl());
        routerService.addService(IGeneralCommentService.class, new GeneralCommentServiceImpl());
        routerService.addService(IMomentsCacheService.class, new MomentsCacheServiceImpl());
        routerService.addService(ILiveImageLoaderService.class, new LiveImageLoaderServiceImpl());
        routerService.addService(IMsgUtilService.class, new MsgUtilServiceImpl());
        routerService.addService(INetCheckTaskManager.class, new NetCheckTaskManagerImpl());
        routerService.addService(IAppShortcutBadgeUtilService.class, new ShortcutBadgeServiceImpl());
    }

    @Override
    public void onStop() {
        routerNav.unregisterHost(host);
        // Removal goes by interface class alone, matching the keys used in onCreate. All twelve
        // interfaces added there are removed here, in the same order as onCreate.
        routerService.removeService(IHostModuleDBService.class);

        routerService.removeService(IActionService.class);
        routerService.removeService(IHostModuleService.class);
        routerService.removeService(ILzAppMgrService.class);
        routerService.removeService(IMaterialDownloadManagerService.class);
        routerService.removeService(IAuthHelperService.class);
        routerService.removeService(IGeneralCommentService.class);
        routerService.removeService(IMomentsCacheService.class);
        routerService.removeService(ILiveImageLoaderService.class);
        routerService.removeService(IMsgUtilService.class);
        routerService.removeService(INetCheckTaskManager.class);
        routerService.removeService(IAppShortcutBadgeUtilService.class);
    }
}
