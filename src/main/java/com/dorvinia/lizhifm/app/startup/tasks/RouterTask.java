package com.dorvinia.lizhifm.app.startup.tasks;

import com.luojilab.component.componentlib.router.Router;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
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
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveCommonModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveJsFuntionService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveUserService;
import com.dorvinia.lizhifm.common.base.router.provider.live.IMyLiveModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.IRedPackService;
import com.dorvinia.lizhifm.common.base.router.provider.live.db.ILiveModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.login.ILoginModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRongYunManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IDownloadUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRoomDataManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialJsFuntionService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IVoiceFriendManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.station.IStationModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.station.IStationModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.template.ITemplateModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.template.ITemplateModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.usercenter.IUserCenterModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.usercenter.IUserCenterModuleService;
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
import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWereWolfModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWoreManagerService;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class RouterTask extends Task {
    public RouterTask() {
        super("RouterTask", !AppContext.isMainProcess());
    }

    @Override
    public void run() {
        registerComponents();
        registerProviders();
    }

    /**
     * 路由组件注册
     */
    private void registerComponents() {
        Router.registerComponent("com.dorvinia.lizhifm.recordbusiness.applike.RecordAppLike");
        Router.registerComponent("com.dorvinia.lizhifm.applike.HostAppLike");
        Router.registerComponent("com.dorvinia.lizhifm.voicebusiness.applike.VoiceApplike");
        Router.registerComponent("com.dorvinia.lizhifm.socialbusiness.applike.SocialAppLike");
        Router.registerComponent("com.dorvinia.lizhifm.livebusiness.applike.LiveAppLike");
        Router.registerComponent("com.dorvinia.lizhifm.station.applike.StationAppLike");
        Router.registerComponent("com.dorvinia.lizhifm.template.applike.TemplateAppLike");
        Router.registerComponent("com.dorvinia.lizhifm.login.applike.LoginAppLike");
        Router.registerComponent("com.dorvinia.lizhifm.messagebusiness.applike.MessageAppLike");
        Router.registerComponent("com.dorvinia.lizhifm.usercenter.applike.UserCenterAppLike");
        Router.registerComponent("com.dorvinia.lizhifm.werewolf.applike.WereWolfAppLike");
    }

    /**
     * 注册提供的服务
     */
    private void registerProviders() {
        ServiceLocator.HostServices.actionService = ServiceLocator.getService(IActionService.class);
        ServiceLocator.HostServices.authHelper = ServiceLocator.getService(IAuthHelperService.class);
        ServiceLocator.HostServices.generalComment = ServiceLocator.getService(IGeneralCommentService.class);
        ServiceLocator.HostServices.hostModuleDB = ServiceLocator.getService(IHostModuleDBService.class);
        ServiceLocator.HostServices.hostModule = ServiceLocator.getService(IHostModuleService.class);
        ServiceLocator.HostServices.lzAppMgr = ServiceLocator.getService(ILzAppMgrService.class);
        ServiceLocator.HostServices.materialDownloadManager = ServiceLocator.getService(IMaterialDownloadManagerService.class);
        ServiceLocator.HostServices.momentsCache = ServiceLocator.getService(IMomentsCacheService.class);
        ServiceLocator.HostServices.netCheckTaskManager = ServiceLocator.getService(INetCheckTaskManager.class);
        ServiceLocator.HostServices.msgUtil = ServiceLocator.getService(IMsgUtilService.class);
        ServiceLocator.HostServices.liveImageLoader = ServiceLocator.getService(ILiveImageLoaderService.class);
        ServiceLocator.HostServices.appShortcutBadgeUtil = ServiceLocator.getService(IAppShortcutBadgeUtilService.class);

        ServiceLocator.RecordServices.recordModule = ServiceLocator.getService(IRecordModuleService.class);
        ServiceLocator.RecordServices.recordModuleDB = ServiceLocator.getService(IRecordModuleDBService.class);
        ServiceLocator.RecordServices.recordManager = ServiceLocator.getService(IRecordManagerService.class);

        ServiceLocator.SocialServices.socialModule = ServiceLocator.getService(ISocialModuleService.class);
        ServiceLocator.SocialServices.socialModuleDB = ServiceLocator.getService(ISocialModuleDBService.class);
        ServiceLocator.SocialServices.downloadUtil = ServiceLocator.getService(IDownloadUtilService.class);
        ServiceLocator.SocialServices.roomDataManager = ServiceLocator.getService(IRoomDataManagerService.class);
        ServiceLocator.SocialServices.voiceFriendManager = ServiceLocator.getService(IVoiceFriendManagerService.class);
        ServiceLocator.SocialServices.socialJsFuntion = ServiceLocator.getService(ISocialJsFuntionService.class);

        ServiceLocator.LiveServices.liveCommonModule = ServiceLocator.getService(ILiveCommonModuleService.class);
        ServiceLocator.LiveServices.liveModule = ServiceLocator.getService(ILiveModuleService.class);
        ServiceLocator.LiveServices.myLiveModule = ServiceLocator.getService(IMyLiveModuleService.class);
        ServiceLocator.LiveServices.livePlayer = ServiceLocator.getService(ILivePlayerService.class);
        ServiceLocator.LiveServices.redPack = ServiceLocator.getService(IRedPackService.class);
        ServiceLocator.LiveServices.liveUser = ServiceLocator.getService(ILiveUserService.class);
        ServiceLocator.LiveServices.liveJsFuntion = ServiceLocator.getService(ILiveJsFuntionService.class);
        ServiceLocator.LiveServices.liveModuleDB = ServiceLocator.getService(ILiveModuleDBService.class);

        ServiceLocator.TemplateServices.templateModule = ServiceLocator.getService(ITemplateModuleService.class);
        ServiceLocator.TemplateServices.templateModuleDB = ServiceLocator.getService(ITemplateModuleDBService.class);

        ServiceLocator.LoginServices.loginModule = ServiceLocator.getService(ILoginModuleService.class);

        ServiceLocator.StationServices.stationModule = ServiceLocator.getService(IStationModuleService.class);
        ServiceLocator.StationServices.stationModuleDB = ServiceLocator.getService(IStationModuleDBService.class);

        ServiceLocator.MessageServices.messageModule = ServiceLocator.getService(IMessageModuleService.class);
        ServiceLocator.MessageServices.messageModuleDB = ServiceLocator.getService(IMessageModuleDBService.class);
        ServiceLocator.MessageServices.rYMessageUtil = ServiceLocator.getService(IRYMessageUtilService.class);
        ServiceLocator.MessageServices.rongYunManager = ServiceLocator.getService(IRongYunManagerService.class);
        ServiceLocator.UserCenterServices.userCenterModule = ServiceLocator.getService(IUserCenterModuleService.class);
        ServiceLocator.UserCenterServices.userCenterModuleDB = ServiceLocator.getService(IUserCenterModuleDBService.class);

        ServiceLocator.VoiceServices.downloadStorageHelper = ServiceLocator.getService(IDownloadStorageHelperService.class);
        ServiceLocator.VoiceServices.voiceDownloadHelper = ServiceLocator.getService(IVoiceDownloadHelperService.class);
        ServiceLocator.VoiceServices.generalCommentsCache = ServiceLocator.getService(IGeneralCommentsCacheService.class);
        ServiceLocator.VoiceServices.voiceUpload = ServiceLocator.getService(IVoiceUploadService.class);
        ServiceLocator.VoiceServices.programOperator = ServiceLocator.getService(IProgramOperatorService.class);
        ServiceLocator.VoiceServices.voiceModuleDB = ServiceLocator.getService(IVoiceModuleDBService.class);
        ServiceLocator.VoiceServices.mediaPlayer = ServiceLocator.getService(IMediaPlayerService.class);
        ServiceLocator.VoiceServices.playerStateController = ServiceLocator.getService(IPlayerStateControllerService.class);
        ServiceLocator.VoiceServices.playListManager = ServiceLocator.getService(IPlayListManagerService.class);
        ServiceLocator.VoiceServices.userPlaylistsCacheManager = ServiceLocator.getService(IUserPlaylistsCacheManagerService.class);
        ServiceLocator.VoiceServices.voiceModule = ServiceLocator.getService(IVoiceModuleService.class);
        ServiceLocator.VoiceServices.playListsPlayList = ServiceLocator.getService(IPlayListsPlayList.class);
        ServiceLocator.VoiceServices.mediaPlayerHelper = ServiceLocator.getService(IMediaPlayerServiceHelper.class);
        ServiceLocator.VoiceServices.simpleMediaPlayer = ServiceLocator.getService(ISimpleMediaPlayerService.class);

        ServiceLocator.WereWolfServices.wereWolfModule = ServiceLocator.getService(IWereWolfModuleService.class);
        ServiceLocator.WereWolfServices.woreManager = ServiceLocator.getService(IWoreManagerService.class);
    }

    /**
     * 除守护进程，都加此任务
     */
    @Override
    public boolean shouldRun() {
        return !AppContext.isCurrentProcess("com.zentezo.lizhipai:GuardService");
    }

}
