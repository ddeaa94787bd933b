/*
 * Gives modules typed access to services that other modules registered in the component Router,
 * grouped by module area into nested holder classes. getService2 looks an implementation up under
 * the interface's simple class name, the same key RouterService.addService stores it under. Each
 * holder's public static fields are filled by getService2 when that holder class is first
 * initialized. Registration through RouterService therefore has to happen before a holder is first
 * touched. Later registrations or removals do not change fields already set.
 */
package com.dorvinia.lizhifm.common.base.router;

import com.luojilab.component.componentlib.router.Router;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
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
import com.dorvinia.lizhifm.common.base.router.provider.social.IGameEmotionStoregeService;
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

/**
 * 服务对象中间层，用静态内部类不用先初始化外部类的优势，其中这个服务容器相当于app内的service层，
 * 另有provider层作服务接口，再有模块的Service的接口实现服务，
 */
public class ServiceLocator {

    /**
     * A null class returns null instead of throwing. Otherwise the object stored under
     * tClass.getSimpleName() is cast without a check against T itself. An object of a different
     * IBaseService type is therefore only caught where the caller uses the result as T.
     */
    public static <T extends IBaseService> T getService2(Class<T> tClass) {
        if (tClass == null) {
            return null;
        }
        return (T) Router.getInstance().getService(tClass.getSimpleName());
    }


    /**
     * host主题
     */
    public static class HostServices {
        /**
         * All twelve HostServices fields are resolved together, in declaration order, when
         * HostServices is first accessed. A service not yet registered at that moment keeps
         * whatever the lookup returned then, even after it is registered later, because these
         * initializers run only once.
         */
        public static IActionService actionService = getService2(IActionService.class);//通用action接口
        public static IAuthHelperService authHelper = getService2(IAuthHelperService.class);//认证助手
        public static IGeneralCommentService generalComment = getService2(IGeneralCommentService.class);//通用评论
        public static IHostModuleDBService hostModuleDB = getService2(IHostModuleDBService.class);//主模块数据操作
        public static IHostModuleService hostModule = getService2(IHostModuleService.class);//主模块
        public static ILzAppMgrService lzAppMgr = getService2(ILzAppMgrService.class);//app管理
        public static IMaterialDownloadManagerService materialDownloadManager = getService2(IMaterialDownloadManagerService.class);//素材下载管理
        public static IMomentsCacheService momentsCache = getService2(IMomentsCacheService.class);//动态缓存服务
        public static INetCheckTaskManager netCheckTaskManager = getService2(INetCheckTaskManager.class);//网络检查任务管理

        /**
         * These fields are public and not final, so other code can assign them. That is the only
         * way a value captured at class initialization changes afterwards.
         */
        public static IMsgUtilService msgUtil = getService2(IMsgUtilService.class);//消息工具

        /**
         * Which holder a field sits in decides when it is looked up. This one is resolved with the
         * other HostServices fields, not when LiveServices is first loaded.
         */
        public static ILiveImageLoaderService liveImageLoader = getService2(ILiveImageLoaderService.class);//图片加载器

        public static IAppShortcutBadgeUtilService appShortcutBadgeUtil = getService2(IAppShortcutBadgeUtilService.class);//快捷方式角标工具
    }

    /**
     * voice主题
     */
    public static class VoiceServices {
        /**
         * VoiceServices initializes independently of the other holders. Touching HostServices does
         * not resolve these fourteen fields, while touching any one of them resolves all fourteen
         * at once.
         */
        public static IDownloadStorageHelperService downloadStorageHelper = getService2(IDownloadStorageHelperService.class);//下载存储助手
        public static IVoiceDownloadHelperService voiceDownloadHelper = getService2(IVoiceDownloadHelperService.class);//下载音频助手
        public static IGeneralCommentsCacheService generalCommentsCache = getService2(IGeneralCommentsCacheService.class);//通用评论缓存
        public static IVoiceUploadService voiceUpload = getService2(IVoiceUploadService.class);//音频上传
        public static IProgramOperatorService programOperator = getService2(IProgramOperatorService.class);//节目操作
        public static IVoiceModuleDBService voiceModuleDB = getService2(IVoiceModuleDBService.class);//音频数据操作
        /**
         * Callers get whatever the Router held for IMediaPlayerService when VoiceServices was
         * first loaded. If the voice module registered it later, this field still holds the
         * earlier lookup result.
         */
        public static IMediaPlayerService mediaPlayer = getService2(IMediaPlayerService.class); //播放控制
        public static IPlayerStateControllerService playerStateController = getService2(IPlayerStateControllerService.class);//播放状态接口
        public static IPlayListManagerService playListManager = getService2(IPlayListManagerService.class);//播放列表管理接口
        public static IUserPlaylistsCacheManagerService userPlaylistsCacheManager = getService2(IUserPlaylistsCacheManagerService.class);//用户播放列表缓存接口
        public static IVoiceModuleService voiceModule = getService2(IVoiceModuleService.class);//音频模块
        public static IPlayListsPlayList playListsPlayList = getService2(IPlayListsPlayList.class);//播放列表
        public static IMediaPlayerServiceHelper mediaPlayerHelper = getService2(IMediaPlayerServiceHelper.class);//音频播放助手
        public static ISimpleMediaPlayerService simpleMediaPlayer = getService2(ISimpleMediaPlayerService.class);//简单音频播放控制类
    }

    /**
     * social主题
     */
    public static class SocialServices {
        /**
         * Seven lookups run here. Each key is just the interface's simple name. For example,
         * ISocialModuleService is fetched under the string "ISocialModuleService", matching what
         * RouterService.addService(ISocialModuleService.class, impl) stored.
         */
        public static ISocialModuleService socialModule = getService2(ISocialModuleService.class);
        public static ISocialModuleDBService socialModuleDB = getService2(ISocialModuleDBService.class);
        public static IDownloadUtilService downloadUtil = getService2(IDownloadUtilService.class);//下载工具
        public static IRoomDataManagerService roomDataManager = getService2(IRoomDataManagerService.class);
        public static IVoiceFriendManagerService voiceFriendManager = getService2(IVoiceFriendManagerService.class);
        public static IGameEmotionStoregeService gameEmotionStorege = getService2(IGameEmotionStoregeService.class);//游戏表情缓存
        public static ISocialJsFuntionService socialJsFuntion = getService2(ISocialJsFuntionService.class);

    }

    /**
     * record主题
     */
    public static class RecordServices {
        /**
         * Resolved when RecordServices is first used. If the record module registers after that,
         * recordModule, recordModuleDB and recordManager keep the values read at that time.
         */
        public static IRecordModuleService recordModule = getService2(IRecordModuleService.class);//录音模块
        public static IRecordModuleDBService recordModuleDB = getService2(IRecordModuleDBService.class);
        public static IRecordManagerService recordManager = getService2(IRecordManagerService.class);//录音管理器
    }

    /**
     * template主题
     */
    public static class TemplateServices {
        /**
         * A caller that only needs templateModule still triggers the templateModuleDB lookup,
         * because both fields belong to the same class initialization.
         */
        public static ITemplateModuleService templateModule = getService2(ITemplateModuleService.class);
        public static ITemplateModuleDBService templateModuleDB = getService2(ITemplateModuleDBService.class);
    }

    /**
     * login主题
     */
    public static class LoginServices {
        /**
         * As the only field in its holder, this defers the ILoginModuleService lookup until
         * loginModule itself is first read.
         */
        public static ILoginModuleService loginModule = getService2(ILoginModuleService.class);
    }

    /**
     * station主题
     */
    public static class StationServices {
        /**
         * Both station lookups happen together on first access to StationServices, so the station
         * module must have registered both interfaces before then.
         */
        public static IStationModuleService stationModule = getService2(IStationModuleService.class);//电台模块
        public static IStationModuleDBService stationModuleDB = getService2(IStationModuleDBService.class);//电台数据库操作
    }

    /**
     * message主题
     */
    public static class MessageServices {
        /**
         * The four message lookups run in declaration order when MessageServices is first
         * accessed. Each reads the Router independently of the others.
         */
        public static IMessageModuleService messageModule = getService2(IMessageModuleService.class);//通讯模块
        public static IMessageModuleDBService messageModuleDB = getService2(IMessageModuleDBService.class);//通讯模块数据库操作

        public static IRYMessageUtilService rYMessageUtil = getService2(IRYMessageUtilService.class);//融云消息工具

        public static IRongYunManagerService rongYunManager = getService2(IRongYunManagerService.class);//融云管理
    }

    /**
     * usercenter主题
     */
    public static class UserCenterServices {
        /**
         * The user center module and its database service are read once, when UserCenterServices
         * is first touched, and are not refreshed later.
         */
        public static IUserCenterModuleService userCenterModule = getService2(IUserCenterModuleService.class);//用户中心
        public static IUserCenterModuleDBService userCenterModuleDB = getService2(IUserCenterModuleDBService.class);//用户中心数据库操作
    }


    /**
     * werewolf主题
     */
    public static class WereWolfServices {
        /**
         * Resolved together on first access to WereWolfServices. A removal through RouterService
         * afterwards does not clear these fields.
         */
        public static IWereWolfModuleService wereWolfModule = getService2(IWereWolfModuleService.class);//狼人杀模块
        public static IWoreManagerService woreManager = getService2(IWoreManagerService.class);//狼人杀管理
    }


    /**
     * live主题
     */
    public static class LiveServices {
        /**
         * Eight lookups run here. liveModuleDB's interface comes from a db subpackage, but its key
         * is still only the simple name ILiveModuleDBService, so the package plays no part in
         * finding it.
         */
        public static ILiveCommonModuleService liveCommonModule = getService2(ILiveCommonModuleService.class);//直播通用模块
        public static ILiveModuleService liveModule = getService2(ILiveModuleService.class);//直播模块
        public static IMyLiveModuleService myLiveModule = getService2(IMyLiveModuleService.class);//我的直播模块
        public static ILivePlayerService livePlayer = getService2(ILivePlayerService.class);//直播播放器
        public static IRedPackService redPack = getService2(IRedPackService.class);//直播红包
        public static ILiveUserService liveUser = getService2(ILiveUserService.class);//直播用户
        public static ILiveJsFuntionService liveJsFuntion = getService2(ILiveJsFuntionService.class);//直播js接口
        public static ILiveModuleDBService liveModuleDB = getService2(ILiveModuleDBService.class);//直播数据操作
    }
}
