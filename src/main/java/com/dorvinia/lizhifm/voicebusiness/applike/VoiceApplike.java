/*
 * Plugs the voice business module into the app's component framework. Loading the class adds five
 * page card type names to the shared BasePageModel model-class map. onCreate registers the "voice"
 * host with the router navigator and publishes fourteen service implementations in RouterService,
 * each under its interface type. onStop undoes both steps: it unregisters the same host and
 * removes each of those fourteen services by its interface. The add and remove lists cover the
 * same interfaces, so a service added to one needs a matching entry in the other.
 */
package com.dorvinia.lizhifm.voicebusiness.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IDownloadStorageHelperService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IGeneralCommentsCacheService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerServiceHelper;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListsPlayList;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IProgramOperatorService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.ISimpleMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IUserPlaylistsCacheManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceDownloadHelperService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceUploadService;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.voicebusiness.common.service.DownloadStorageHelperServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.GeneralCommentsCacheServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.MediaPlayerServiceHelperImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.MediaPlayerServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.PlayListManagerServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.PlayListsPlayListImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.PlayerStateControllerServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.ProgramOperatorServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.SimpleMediaPlayerServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.UserPlaylistsCacheManagerServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.VoiceDownloadHelperServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.VoiceModuleDBServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.VoiceModuleServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.VoiceUploadServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.voice.models.model.VoiceLabCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.models.model.QualityVoiceCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.models.model.RecommendPlaylistModel;
import com.dorvinia.lizhifm.voicebusiness.voice.models.model.RecommendUserModel;
import com.dorvinia.lizhifm.voicebusiness.voice.models.model.SubscribeUpdateModel;

public class VoiceApplike implements IApplicationLike {

    static {
        BasePageModel.mModelClasses.put("qualityVoiceCard", QualityVoiceCardModel.class);
        BasePageModel.mModelClasses.put("recommendPlayListCard", RecommendPlaylistModel.class);
        BasePageModel.mModelClasses.put("recommendUserCard", RecommendUserModel.class);
        BasePageModel.mModelClasses.put("voiceLabCard", VoiceLabCardModel.class);
        BasePageModel.mModelClasses.put("subcribeUserCard", SubscribeUpdateModel.class);
    }

    /**
     * Both router singletons are fetched once, by getInstance, and held for onCreate and onStop.
     */
    private RouterService routerService;
    private RouterNavigator routerNav = RouterNavigator.getInstance();
    /**
     * The same constant is used for registering and unregistering, so the two calls always name
     * the same host.
     */
    private static final String host = "voice";

    public VoiceApplike() {
        routerService = RouterService.getInstance();
    }

    @Override
    public void onCreate() {
        // The host is registered first, before the service implementations that follow.
        routerNav.registerHost(host);
        // Each service is keyed by its interface class, so callers look it up by interface and
        // never see the implementation type. Each onCreate call builds new implementation
        // instances.
        routerService.addService(IVoiceModuleDBService.class, new VoiceModuleDBServiceImpl());
        routerService.addService(IMediaPlayerService.class, new MediaPlayerServiceImpl());
        routerService.addService(IPlayerStateControllerService.class, new PlayerStateControllerServiceImpl());
        routerService.addService(IPlayListManagerService.class, new PlayListManagerServiceImpl());
        routerService.addService(IUserPlaylistsCacheManagerService.class, new UserPlaylistsCacheManagerServiceImpl());
        routerService.addService(IVoiceModuleService.class, new VoiceModuleServiceImpl());
        routerService.addService(IDownloadStorageHelperService.class, new DownloadStorageHelperServiceImpl());
        routerService.addService(IVoiceDownloadHelperService.class, new VoiceDownloadHelperServiceImpl());
        routerService.addService(IGeneralCommentsCacheService.class, new GeneralCommentsCacheServiceImpl());
        routerService.addService(IVoiceUploadService.class, new VoiceUploadServiceImpl());
        routerService.addService(IProgramOperatorService.class, new ProgramOperatorServiceImpl());
        routerService.addService(IPlayListsPlayList.class, new PlayListsPlayListImpl());
        routerService.addService(IMediaPlayerServiceHelper.class, new MediaPlayerServiceHelperImpl());
        routerService.addService(ISimpleMediaPlayerService.class, new SimpleMediaPlayerServiceImpl());

    }

    @Override
    public void onStop() {
        // Removal goes by the same interface classes used in onCreate; an interface left out here
        // would stay registered after the module stops.
        routerNav.unregisterHost(host);
        routerService.removeService(IVoiceModuleDBService.class);
        routerService.removeService(IMediaPlayerService.class);
        routerService.removeService(IPlayerStateControllerService.class);
        routerService.removeService(IPlayListManagerService.class);
        routerService.removeService(IUserPlaylistsCacheManagerService.class);
        routerService.removeService(IVoiceModuleService.class);
        routerService.removeService(IDownloadStorageHelperService.class);
        routerService.removeService(IVoiceDownloadHelperService.class);
        routerService.removeService(IGeneralCommentsCacheService.class);
        routerService.removeService(IVoiceUploadService.class);
        routerService.removeService(IProgramOperatorService.class);
        routerService.removeService(IPlayListsPlayList.class);
        routerService.removeService(IMediaPlayerServiceHelper.class);
        // This is the last of the fourteen removals, matching the final addService in onCreate.
        routerService.removeService(ISimpleMediaPlayerService.class);

    }
}
