/*
 * Wires up the app's modules at startup: run first registers eleven AppLike components with Router
 * by class name, then asks ServiceLocator.getService2 for one implementation per provider
 * interface and stores each in a static field of the matching ServiceLocator group, 56 in all.
 * Other startup tasks read those fields later; PwdFreeLoginTask calls LoginServices.loginModule
 * with no null check, so it needs this task to have run first, while AppEntryTask2 checks
 * VoiceServices.voiceModule for null. shouldRun keeps the task out of the GuardService process,
 * and the constructor passes Task a flag that is true in every process other than the main one.
 */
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
        // isMainProcess is evaluated when the task object is built, not when it runs, so the flag
        // reflects the constructing process: false in the main process and true anywhere else.
        super("RouterTask", !AppContext.isMainProcess());
    }

    @Override
    public void run() {
        // Components are registered before providers are looked up; if getService2 resolves
        // implementations that the AppLike components put in place, swapping these two calls would
        // leave the provider fields without them. Neither call sits in a try, so an exception in
        // the first skips the second entirely.
        registerComponents();
        registerProviders();
    }

    /**
     * 路由组件注册
     */
    private void registerComponents() {
        // Components are named by fully qualified class-name strings that the compiler does not
        // check, so moving or renaming an AppLike class means editing its string here by hand. The
        // eleven calls run in the listed order, record first and werewolf last.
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
        // Host group, twelve fields. Each line looks up the implementation for an interface class
        // once and keeps it in a static field, so later callers read the field directly instead of
        // repeating the lookup. A call that throws stops every assignment below it, since nothing
        // in this method catches.
        ServiceLocator.HostServices.actionService = ServiceLocator.getService2(IActionService.class);
        ServiceLocator.HostServices.authHelper = ServiceLocator.getService2(IAuthHelperService.class);
        ServiceLocator.HostServices.generalComment = ServiceLocator.getService2(IGeneralCommentService.class);
        ServiceLocator.HostServices.hostModuleDB = ServiceLocator.getService2(IHostModuleDBService.class);
        ServiceLocator.HostServices.hostModule = ServiceLocator.getService2(IHostModuleService.class);
        ServiceLocator.HostServices.lzAppMgr = ServiceLocator.getService2(ILzAppMgrService.class);
        ServiceLocator.HostServices.materialDownloadManager = ServiceLocator.getService2(IMaterialDownloadManagerService.class);
        ServiceLocator.HostServices.momentsCache = ServiceLocator.getService2(IMomentsCacheService.class);
        ServiceLocator.HostServices.netCheckTaskManager = ServiceLocator.getService2(INetCheckTaskManager.class);
        ServiceLocator.HostServices.msgUtil = ServiceLocator.getService2(IMsgUtilService.class);
        ServiceLocator.HostServices.liveImageLoader = ServiceLocator.getService2(ILiveImageLoaderService.class);
        // Last host field; from here each block, set off by a blank line, writes only into its own
        // ServiceLocator nested class.
        ServiceLocator.HostServices.appShortcutBadgeUtil = ServiceLocator.getService2(IAppShortcutBadgeUtilService.class);

        // Record group: module, module database and manager services, three fields.
        ServiceLocator.RecordServices.recordModule = ServiceLocator.getService2(IRecordModuleService.class);
        ServiceLocator.RecordServices.recordModuleDB = ServiceLocator.getService2(IRecordModuleDBService.class);
        ServiceLocator.RecordServices.recordManager = ServiceLocator.getService2(IRecordManagerService.class);

        // Social group, six fields, ranging from the module and its database to the JS function
        // provider.
        ServiceLocator.SocialServices.socialModule = ServiceLocator.getService2(ISocialModuleService.class);
        ServiceLocator.SocialServices.socialModuleDB = ServiceLocator.getService2(ISocialModuleDBService.class);
        ServiceLocator.SocialServices.downloadUtil = ServiceLocator.getService2(IDownloadUtilService.class);
        ServiceLocator.SocialServices.roomDataManager = ServiceLocator.getService2(IRoomDataManagerService.class);
        ServiceLocator.SocialServices.voiceFriendManager = ServiceLocator.getService2(IVoiceFriendManagerService.class);
        ServiceLocator.SocialServices.socialJsFuntion = ServiceLocator.getService2(ISocialJsFuntionService.class);

        // Live group, eight fields; liveModuleDB's interface comes from the live.db package while
        // the others come from live, so its import differs.
        ServiceLocator.LiveServices.liveCommonModule = ServiceLocator.getService2(ILiveCommonModuleService.class);
        ServiceLocator.LiveServices.liveModule = ServiceLocator.getService2(ILiveModuleService.class);
        ServiceLocator.LiveServices.myLiveModule = ServiceLocator.getService2(IMyLiveModuleService.class);
        ServiceLocator.LiveServices.livePlayer = ServiceLocator.getService2(ILivePlayerService.class);
        ServiceLocator.LiveServices.redPack = ServiceLocator.getService2(IRedPackService.class);
        ServiceLocator.LiveServices.liveUser = ServiceLocator.getService2(ILiveUserService.class);
        ServiceLocator.LiveServices.liveJsFuntion = ServiceLocator.getService2(ILiveJsFuntionService.class);
        ServiceLocator.LiveServices.liveModuleDB = ServiceLocator.getService2(ILiveModuleDBService.class);

        // Template group: module and module database, two fields.
        ServiceLocator.TemplateServices.templateModule = ServiceLocator.getService2(ITemplateModuleService.class);
        ServiceLocator.TemplateServices.templateModuleDB = ServiceLocator.getService2(ITemplateModuleDBService.class);

        // Single login field; PwdFreeLoginTask.run calls initCMLoginSDK on it without a null
        // check, so that task depends on this assignment having run and produced an
        // implementation.
        ServiceLocator.LoginServices.loginModule = ServiceLocator.getService2(ILoginModuleService.class);

        // Station group: module and module database, two fields.
        ServiceLocator.StationServices.stationModule = ServiceLocator.getService2(IStationModuleService.class);
        ServiceLocator.StationServices.stationModuleDB = ServiceLocator.getService2(IStationModuleDBService.class);

        // Message group, four fields; the user center pair follows with no blank line, but it
        // writes into UserCenterServices, not MessageServices.
        ServiceLocator.MessageServices.messageModule = ServiceLocator.getService2(IMessageModuleService.class);
        ServiceLocator.MessageServices.messageModuleDB = ServiceLocator.getService2(IMessageModuleDBService.class);
        ServiceLocator.MessageServices.rYMessageUtil = ServiceLocator.getService2(IRYMessageUtilService.class);
        ServiceLocator.MessageServices.rongYunManager = ServiceLocator.getService2(IRongYunManagerService.class);
        // User center group: module and module database, two fields.
        ServiceLocator.UserCenterServices.userCenterModule = ServiceLocator.getService2(IUserCenterModuleService.class);
        ServiceLocator.UserCenterServices.userCenterModuleDB = ServiceLocator.getService2(IUserCenterModuleDBService.class);

        // Voice group, fourteen fields and the largest block, covering downloads, uploads, the
        // comments cache, program operations, the database, players, playlists and the voice
        // module itself.
        ServiceLocator.VoiceServices.downloadStorageHelper = ServiceLocator.getService2(IDownloadStorageHelperService.class);
        ServiceLocator.VoiceServices.voiceDownloadHelper = ServiceLocator.getService2(IVoiceDownloadHelperService.class);
        ServiceLocator.VoiceServices.generalCommentsCache = ServiceLocator.getService2(IGeneralCommentsCacheService.class);
        ServiceLocator.VoiceServices.voiceUpload = ServiceLocator.getService2(IVoiceUploadService.class);
        ServiceLocator.VoiceServices.programOperator = ServiceLocator.getService2(IProgramOperatorService.class);
        ServiceLocator.VoiceServices.voiceModuleDB = ServiceLocator.getService2(IVoiceModuleDBService.class);
        // mediaPlayer, mediaPlayerHelper and simpleMediaPlayer are three separate interfaces, each
        // looked up on its own.
        ServiceLocator.VoiceServices.mediaPlayer = ServiceLocator.getService2(IMediaPlayerService.class);
        ServiceLocator.VoiceServices.playerStateController = ServiceLocator.getService2(IPlayerStateControllerService.class);
        ServiceLocator.VoiceServices.playListManager = ServiceLocator.getService2(IPlayListManagerService.class);
        ServiceLocator.VoiceServices.userPlaylistsCacheManager = ServiceLocator.getService2(IUserPlaylistsCacheManagerService.class);
        // AppEntryTask2 calls playListFreeTrialInterceptorInit on this field only when it is
        // non-null, so that task copes with the field being unset.
        ServiceLocator.VoiceServices.voiceModule = ServiceLocator.getService2(IVoiceModuleService.class);
        ServiceLocator.VoiceServices.playListsPlayList = ServiceLocator.getService2(IPlayListsPlayList.class);
        ServiceLocator.VoiceServices.mediaPlayerHelper = ServiceLocator.getService2(IMediaPlayerServiceHelper.class);
        ServiceLocator.VoiceServices.simpleMediaPlayer = ServiceLocator.getService2(ISimpleMediaPlayerService.class);

        // WereWolf group, two fields, matching the last component registered above.
        ServiceLocator.WereWolfServices.wereWolfModule = ServiceLocator.getService2(IWereWolfModuleService.class);
        ServiceLocator.WereWolfServices.woreManager = ServiceLocator.getService2(IWoreManagerService.class);
    }

    /**
     * 除守护进程，都加此任务
     */
    @Override
    public boolean shouldRun() {
        // Same process check as ApplicationEntryTask: false only in the GuardService process, so
        // in that process no component is registered and none of the fields above are assigned.
        return !AppContext.isCurrentProcess("com.zentezo.lizhipai:GuardService");
    }

}
