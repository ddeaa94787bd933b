/*
 * Builds the app's table registry, opens one SQL connection over it, hands out the storage objects
 * tied to that connection, and routes upload-engine callbacks to local upload records. The
 * constructor fills a name-keyed map of BuildTable definitions, including tables added by module
 * DB services. open() passes that map to the shared SQL manager before creating the storages, so
 * the constructor must run first, and the getters return null until open() succeeds. open() also
 * installs listeners on UploadManager2 whose callbacks switch on mediaType, find the matching
 * local record, change its state and post EventBus events or notifications. Those callbacks reach
 * storages through AppDbManager.getInstance().getDatabase() rather than through this object, and
 * close() releases the connection without clearing the storage fields.
 */
package com.dorvinia.lizhifm.util.db;

import com.google.protobuf.ByteString;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.activebusiness.common.base.upload.VoiceUploadInfo;
import com.dorvinia.lizhifm.activebusiness.trend.models.storage.TrendCardDao;
import com.dorvinia.lizhifm.activebusiness.trend.models.storage.TrendCardStore;
import com.dorvinia.lizhifm.activebusiness.trend.models.storage.TrendCommentDao;
import com.dorvinia.lizhifm.activebusiness.trend.models.storage.TrendMessageDao;
import com.dorvinia.lizhifm.activebusiness.trend.models.storage.TrendWrapperStorage;
import com.dorvinia.lizhifm.activebusiness.trend.models.storage.VoiceCardStorage;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadFailedEvent;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadResultEvent;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadSuccessEvent;
import com.dorvinia.lizhifm.common.base.holder.upload.shortaudio.ShortAudioUploadEntry;
import com.dorvinia.lizhifm.common.base.models.storage.AdvertisementStorage;
import com.dorvinia.lizhifm.common.base.models.storage.AnimEffectStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.common.base.models.storage.FeedbackVersionStorage;
import com.dorvinia.lizhifm.common.base.models.storage.GroupListDao;
import com.dorvinia.lizhifm.common.base.models.storage.GroupStorage;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.LabelCache;
import com.dorvinia.lizhifm.common.base.models.storage.LaudedCache;
import com.dorvinia.lizhifm.common.base.models.storage.MediaAdCache;
import com.dorvinia.lizhifm.messagebusiness.message.db.MessageStorage;
import com.dorvinia.lizhifm.common.base.models.storage.MomentStorage;
import com.dorvinia.lizhifm.common.base.models.storage.NearbyProgramStorage;
import com.dorvinia.lizhifm.common.base.models.storage.OplogStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PayPromoteStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PerformanceStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PlayListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ProductStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ProgramTagStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ShortAudioUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.SpecialDao;
import com.dorvinia.lizhifm.common.base.models.storage.SplashAdDao;
import com.dorvinia.lizhifm.common.base.models.storage.SubProgramUpdateStore;
import com.dorvinia.lizhifm.common.base.models.storage.TimeStampStore;
import com.dorvinia.lizhifm.common.base.models.storage.UnsendCommentStore;
import com.dorvinia.lizhifm.common.base.models.storage.UserIdentityStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusExPropertyStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePayPropertyDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.WeMediaAdStorage;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.upload.ShortAudioUpload;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.live.db.ILiveModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.station.IStationModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.template.ITemplateModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.usercenter.IUserCenterModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.ILabelClassStorage;
import com.dorvinia.lizhifm.common.base.utils.UploadNotificationUtil;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.commonbusiness.ad.db.ThirdAdDao;
import com.dorvinia.lizhifm.commonbusiness.page.models.db.PageDao;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.db.BaseUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.listener.OnNotificationUploadListener;
import com.dorvinia.lizhifm.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.lizhifm.uploadlibrary.model.QiniuUploadEngine;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.db.abtest.ABTestUtils;
import com.dorvinia.lizhifm.voicedownload.DownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The storage fields below stay null until open() assigns them. They are replaced only when open()
 * runs again, so code holding a storage across a reopen keeps the older object.
 */
public class DatabaseManager {
    /**
     * Table definitions keyed by getName(). HashMap.put under a name already present replaces the
     * earlier definition, so each name keeps the last table put for it. The constructor fills the
     * map, module DB services add their own entries to it, and open() hands the whole map to
     * openDb.
     */
    private HashMap<String, BuildTable> tables = new HashMap<>();
    /**
     * The platform-level SQL manager taken from its getInstance() in open(). It is null before the
     * first open() and again after close(), and getSqlDB() returns whatever it holds at that
     * moment.
     */
    private com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager sqlDb;
    /**
     * User data directory. It is set by the constructor and may later be replaced by
     * setUserDataPath or isDatabaseReady. open() creates whatever value it holds at that time, so
     * a change only takes effect on the next open().
     */
    private String userDataPath;
    private SessionDBHelper sessionDbHelper;
    private UserStorage userInfoStorage;
    private OplogStorage storage;
    private TagClassStorage tagClassStorage;
    private TagInfoStorage tagInfoStorage;

    private RadioTagsDao radioTagsDao;

    private LaudedCache laudedCache;

    /**
     * Holds the VoiceUploadStorage. The mediaType 1 upload callbacks and resumeUploads reach it
     * through getBuildTableLoader(), looking records up by upload id and then by program id.
     */
    private VoiceUploadStorage buildTableLoader;

    private PageDao pageDao;

    private SpecialDao specialDao;

    private GroupStorage groupStorage;
    private GroupListDao groupListStorage;
    private SimilarityRadioDao similarityRadioDao;

    private MomentMessageDao storageBuilder;
    private MomentStorage userStorage;
    private ContributionStorage contributionStorage;
    private PhotoUploadStorage photoStorage;
    private PhotoGroupListStorage audioStorage;
    private NearbyRadioDao nearbyRadioDao;
    private RadioIdentyDao radioIdentyDao;
    private AdvertisementStorage pageCache;
    /**
     * Assigned only when the voice module DB service exists during open(). Otherwise it keeps its
     * previous value, which is null on a first open, so callers of getLabelClassStorage must allow
     * null.
     */
    private ILabelClassStorage labelClassStorage;
    private LabelCache tagStorage;


    private UnsendCommentStore commentStorage;
    private WeMediaAdStorage historyStorage;
    private ProductStorage radioStorage;
    private PropListPerformanceDao trendPropListStorage;
    private OrderMessageDao programStorage;
    private SubProgramUpdateStore notificationStorage;
    private TableCellDao messageStorage;
    private ProgramTagStorage optimumProgramStorage;
    private PerformanceStorage playlistStorage;
    private PayPromoteStorage payPromoteStorage;
    private NearbyProgramStorage nearbyProgramStorage;

    private NewMessageSwitchStorage settingStorage;
    private ShareStorage fileStorage;
    private AnimEffectStorage downloadStorage;

    private MediaAdCache mediaAdStorage;
    private AdSlotDao favoriteStorage;
    private VersionStore versionStore;
    private MyProgramStorage myProgramStorage;
    private UserLevelStorage cacheStorage;

    private ActivityVoiceUploadStorage searchStorage;
    private TimeStampStore timeStampStore;
    private TrendCardDao trendStorage;
    private TrendCommentDao trendCommentStorage;
    private TrendCardStore trendLikeStorage;
    private TrendMessageDao trendShareStorage;
    private TrendWrapperStorage trendFollowStorage;
    private VoiceDao draftStorage;
    private UserPlusStorage uploadStorage;
    private UserPlusExPropertyStorage userPlusExPropertyStorage;
    private UserIdentityStorage userIdentityStorage;
    private MessageStorage messageStorage2;
    private UsersRelationStorage usersRelationStorage;
    private UserVoiceRelationStorage userVoiceRelationStorage;
    private VoiceCardStorage activityVoiceStorage;
    private PlayListStorage mediaStorage;
    private VoicePayPropertyDao voicePayPropertyStorage;
    private SplashAdDao splashAdStorage;
    private BaseUploadStorage baseUploadStorage;
    private UserMedalStorage trendVoiceStorage;
    private ThirdAdDao adStorage;
    private FeedbackVersionStorage adBannerStorage;
    private HumanVoiceUploadStorage adRecordStorage;

    /**
     * Module DB services are read from ServiceLocator when this object is created, because field
     * initializers run before the constructor body; a service registered later is not picked up.
     * Any of them may be null, and the constructor and open() test for null before each use.
     */
    IVoiceModuleDBService voiceModuleDB = ServiceLocator.VoiceServices.voiceModuleDB;
    ISocialModuleDBService socialModuleDB = ServiceLocator.SocialServices.socialModuleDB;
    IRecordModuleDBService recordModuleDB = ServiceLocator.RecordServices.recordModuleDB;
    IHostModuleDBService hostModuleDB = ServiceLocator.HostServices.hostModuleDB;
    ILiveModuleDBService liveModuleDB = ServiceLocator.LiveServices.liveModuleDB;
    IStationModuleDBService stationModuleDB = ServiceLocator.StationServices.stationModuleDB;
    ITemplateModuleDBService templateModuleDB = ServiceLocator.TemplateServices.templateModuleDB;
    IMessageModuleDBService messageModuleDB = ServiceLocator.MessageServices.messageModuleDB;
    IUserCenterModuleDBService userCenterModuleDB = ServiceLocator.UserCenterServices.userCenterModuleDB;

    /**
     * Only gathers table definitions and creates the internal files directory; nothing is opened
     * here. open() must be called afterwards so that the database is created from this map. The
     * same directory check is repeated in open(), and mkdirs runs only when the directory is
     * missing.
     */
    public DatabaseManager(String path) {
        userDataPath = path;
        // mkdirs also creates missing parent directories. Its boolean result is not checked, so
        // the constructor goes on whether or not the directory could be made.
        File filesFile = new File(PathUtils.internalFilesPath);
        if (!filesFile.exists()) {
            filesFile.mkdirs();
        }
        // The session table comes from SessionDbHolder and the upload-engine table from
        // UploadManager2. Those libraries define their own schemas, and this map only gathers them
        // so that they are created with everything else in one openDb call.
        BuildTable buildTable = SessionDbHolder.getBuildTable();
        tables.put(buildTable.getName(), buildTable);
        BuildTable uploadBuildTable = UploadManager2.createStorageHelper();
        tables.put(uploadBuildTable.getName(), uploadBuildTable);
        // Most tables are nested Table classes created directly with new and put under the name
        // each one reports. Registration order only matters when two definitions report the same
        // name, because the later put wins.
        UserStorage.UserTable userTable = new UserStorage.UserTable();
        tables.put(userTable.getName(), userTable);
        TagClassStorage.TagClassTable tagClassTable = new TagClassStorage.TagClassTable();
        tables.put(tagClassTable.getName(), tagClassTable);
        TagInfoStorage.TagInfoTable tagInfoTable = new TagInfoStorage.TagInfoTable();
        tables.put(tagInfoTable.getName(), tagInfoTable);
        RadioTagsDao.RadioTagsTable tagsTable = new RadioTagsDao.RadioTagsTable();
        tables.put(tagsTable.getName(), tagsTable);
        LaudedCache.LaudedTable laudedTable = new LaudedCache.LaudedTable();
        tables.put(laudedTable.getName(), laudedTable);
        // The download manager supplies its own table definition, taken from its singleton's
        // storage helper, and it is registered under its reported name like the rest.
        BuildTable dbTab = DownloadManager.getInstance().getStorageHelper();
        tables.put(dbTab.getName(), dbTab);
        tables.put(dbTab.getName(), dbTab);
        VoiceUploadStorage.UploadTable uploadTable = new VoiceUploadStorage.UploadTable();
        tables.put(uploadTable.getName(), uploadTable);

        PageDao.PageTable pageTable = new PageDao.PageTable();
        tables.put(pageTable.getName(), pageTable);

        SpecialDao.SpecialTable specialTable = new SpecialDao.SpecialTable();
        tables.put(specialTable.getName(), specialTable);

        GroupStorage.GroupTable groupTable = new GroupStorage.GroupTable();
        tables.put(groupTable.getName(), groupTable);

        GroupListDao.GroupListTable groupListTable = new GroupListDao.GroupListTable();
        tables.put(groupListTable.getName(), groupListTable);

        SimilarityRadioDao.SimilarityRadioTable similarityRadioTable = new SimilarityRadioDao.SimilarityRadioTable();
        tables.put(similarityRadioTable.getName(), similarityRadioTable);

        SimilarityProgramDao.SimilarityProgramTable similarityProgramTable = new SimilarityProgramDao.SimilarityProgramTable();
        tables.put(similarityProgramTable.getName(), similarityProgramTable);

        MomentMessageDao.MomentMessageTable momentMessageTable = new MomentMessageDao.MomentMessageTable();
        tables.put(momentMessageTable.getName(), momentMessageTable);

        MomentStorage.MomentTable momentTable = new MomentStorage.MomentTable();
        tables.put(momentTable.getName(), momentTable);

        ContributionStorage.ContributionTable contributionTable = new ContributionStorage.ContributionTable();
        tables.put(contributionTable.getName(), contributionTable);

        PhotoUploadStorage.PhotoUploadTable photoUploadTable = new PhotoUploadStorage.PhotoUploadTable();
        tables.put(photoUploadTable.getName(), photoUploadTable);

        PhotoGroupListStorage.PhotoGroupListTable photoGroupListTable = new PhotoGroupListStorage.PhotoGroupListTable();
        tables.put(photoGroupListTable.getName(), photoGroupListTable);

        NearbyRadioDao.NearbyRadioTable nearbyRadioTable = new NearbyRadioDao.NearbyRadioTable();
        tables.put(nearbyRadioTable.getName(), nearbyRadioTable);

        RadioIdentyDao.RadioIdentyTable radioIdentyTable = new RadioIdentyDao.RadioIdentyTable();
        tables.put(radioIdentyTable.getName(), radioIdentyTable);

        AdvertisementStorage.AdvertisementTable advertisementTable = new AdvertisementStorage.AdvertisementTable();
        tables.put(advertisementTable.getName(), advertisementTable);

        LabelCache.LabelTable labelTable = new LabelCache.LabelTable();
        tables.put(labelTable.getName(), labelTable);

        RadioLabelDao.RadioLabelTable labelTable2 = new RadioLabelDao.RadioLabelTable();
        tables.put(labelTable2.getName(), labelTable2);

        UnsendCommentStore.UnsendCommentTable unsendCommentTable = new UnsendCommentStore.UnsendCommentTable();
        tables.put(unsendCommentTable.getName(), unsendCommentTable);

        WeMediaAdStorage.WeMediaAdTable weMediaAdTable = new WeMediaAdStorage.WeMediaAdTable();
        tables.put(weMediaAdTable.getName(), weMediaAdTable);

        ProductStorage.ProductTable productTable = new ProductStorage.ProductTable();
        tables.put(productTable.getName(), productTable);

        PropListPerformanceDao.PropListPerformanceTable propListPerformanceTable = new PropListPerformanceDao.PropListPerformanceTable();
        tables.put(propListPerformanceTable.getName(), propListPerformanceTable);

        OrderMessageDao.OrderMessageTable orderMessageTable = new OrderMessageDao.OrderMessageTable();
        tables.put(orderMessageTable.getName(), orderMessageTable);

        SubProgramUpdateStore.SubProgramUpdateTable subProgramUpdateTable = new SubProgramUpdateStore.SubProgramUpdateTable();
        tables.put(subProgramUpdateTable.getName(), subProgramUpdateTable);

        PerformanceStorage.PerformanceTable performanceTable = new PerformanceStorage.PerformanceTable();
        tables.put(performanceTable.getName(), performanceTable);


        TableCellDao.TableCellTable tableCellTable = new TableCellDao.TableCellTable();
        tables.put(tableCellTable.getName(), tableCellTable);

        ProgramTagStorage.ProgramTagTable optimumProgramTable = new ProgramTagStorage.ProgramTagTable();
        tables.put(optimumProgramTable.getName(), optimumProgramTable);

        PerformanceStorage.PerformanceTable playlistTable = new PerformanceStorage.PerformanceTable();
        tables.put(playlistTable.getName(), playlistTable);

        PayPromoteStorage.PayPromoteTable payPromoteTable = new PayPromoteStorage.PayPromoteTable();
        tables.put(payPromoteTable.getName(), payPromoteTable);

        NearbyProgramStorage.NearbyProgramTable nearbyProgramTable = new NearbyProgramStorage.NearbyProgramTable();
        tables.put(nearbyProgramTable.getName(), nearbyProgramTable);

        NewMessageSwitchStorage.NewMessageSwitchTable newMessageSwitchTable = new NewMessageSwitchStorage.NewMessageSwitchTable();
        tables.put(newMessageSwitchTable.getName(), newMessageSwitchTable);

        ShareStorage.ShareTable shareTable = new ShareStorage.ShareTable();
        tables.put(shareTable.getName(), shareTable);

        AnimEffectStorage.AnimEffectTable animEffectTable = new AnimEffectStorage.AnimEffectTable();
        tables.put(animEffectTable.getName(), animEffectTable);

        MediaAdCache.MediaAdTable mediaAdTable = new MediaAdCache.MediaAdTable();
        tables.put(mediaAdTable.getName(), mediaAdTable);

        AdSlotDao.AdSlotTable adSlotTable = new AdSlotDao.AdSlotTable();
        tables.put(adSlotTable.getName(), adSlotTable);

        VersionStore.VersionTable versionTable = new VersionStore.VersionTable();
        tables.put(versionTable.getName(), versionTable);

        MyProgramStorage.MyProgramTable myProgramTable = new MyProgramStorage.MyProgramTable();
        tables.put(myProgramTable.getName(), myProgramTable);

        UserLevelStorage.UserLevelTable userLevelTable = new UserLevelStorage.UserLevelTable();
        tables.put(userLevelTable.getName(), userLevelTable);

        ActivityVoiceUploadStorage.ActivityVoiceUploadTable activityVoiceUploadTable = new ActivityVoiceUploadStorage.ActivityVoiceUploadTable();
        tables.put(activityVoiceUploadTable.getName(), activityVoiceUploadTable);

        TimeStampStore.TimeStampTable timeStampTable = new TimeStampStore.TimeStampTable();
        tables.put(timeStampTable.getName(), timeStampTable);

        TrendCardDao.TrendCardTable trendCardTable = new TrendCardDao.TrendCardTable();
        tables.put(trendCardTable.getName(), trendCardTable);

        TrendMessageDao.TrendMessageTable trendMessageTable = new TrendMessageDao.TrendMessageTable();
        tables.put(trendMessageTable.getName(), trendMessageTable);

        TrendCommentDao.TrendCommentTable trendCommentTable = new TrendCommentDao.TrendCommentTable();
        tables.put(trendCommentTable.getName(), trendCommentTable);

        TrendCardStore.TrendCardTable trendLikeTable = new TrendCardStore.TrendCardTable();
        tables.put(trendLikeTable.getName(), trendLikeTable);

        VoiceDao.VoiceTable voiceTable = new VoiceDao.VoiceTable();
        tables.put(voiceTable.getName(), voiceTable);

        UserPlusStorage.UserPlusTable userPlusTable = new UserPlusStorage.UserPlusTable();
        tables.put(userPlusTable.getName(), userPlusTable);

        UserPlusExPropertyStorage.UserPlusExPropertyTable userPlusExPropertyTable = new UserPlusExPropertyStorage.UserPlusExPropertyTable();
        tables.put(userPlusExPropertyTable.getName(), userPlusExPropertyTable);

        UserIdentityStorage.UserIdentityTable userIdentityTable = new UserIdentityStorage.UserIdentityTable();
        tables.put(userIdentityTable.getName(), userIdentityTable);

        MessageStorage.MessageListTable messageTable = new MessageStorage.MessageListTable();
        tables.put(messageTable.getName(), messageTable);

        UsersRelationStorage.UsersRelationTable usersRelationTable = new UsersRelationStorage.UsersRelationTable();
        tables.put(usersRelationTable.getName(), usersRelationTable);

        UserVoiceRelationStorage.UserVoiceRelationTable userVoiceRelationTable = new UserVoiceRelationStorage.UserVoiceRelationTable();
        tables.put(userVoiceRelationTable.getName(), userVoiceRelationTable);

        TrendWrapperStorage.TrendWrapperTable trendFollowTable = new TrendWrapperStorage.TrendWrapperTable();
        tables.put(trendFollowTable.getName(), trendFollowTable);

        VoiceCardStorage.VoiceCardTable activityVoiceTable = new VoiceCardStorage.VoiceCardTable();
        tables.put(activityVoiceTable.getName(), activityVoiceTable);

        PlayListStorage.PlayListTable mediaTable = new PlayListStorage.PlayListTable();
        tables.put(mediaTable.getName(), mediaTable);

        VoicePayPropertyDao.VoicePayPropertyTable voicePayPropertyTable = new VoicePayPropertyDao.VoicePayPropertyTable();
        tables.put(voicePayPropertyTable.getName(), voicePayPropertyTable);

        SplashAdDao.SplashAdTable splashAdTable = new SplashAdDao.SplashAdTable();
        tables.put(splashAdTable.getName(), splashAdTable);

        UserMedalStorage.UserMedalTable trendVoiceTable = new UserMedalStorage.UserMedalTable();
        tables.put(trendVoiceTable.getName(), trendVoiceTable);

        ThirdAdDao.ThirdAdTable adStorageTable = new ThirdAdDao.ThirdAdTable();
        tables.put(adStorageTable.getName(), adStorageTable);

        // ABTestUtils registers its table the same way. The matching ABTestUtils.init(sqlDb) call
        // in open() then receives a connection whose schema included this table.
        BuildTable buildTable1 = ABTestUtils.getBuildTable();
        tables.put(buildTable1.getName(), buildTable1);

        FeedbackVersionStorage.FeedbackVersionTable adBannerTable = new FeedbackVersionStorage.FeedbackVersionTable();
        tables.put(adBannerTable.getName(), adBannerTable);

        HumanVoiceUploadStorage.HumanVoiceUploadTable adRecordTable = new HumanVoiceUploadStorage.HumanVoiceUploadTable();
        tables.put(adRecordTable.getName(), adRecordTable);

        // The host module's tables are added whenever its service exists. Every other module also
        // needs its name to appear in getEnabledModules(). Each initBuildTable call receives this
        // same map, so an entry a module puts under an existing name replaces the one registered
        // above.
        if (hostModuleDB != null){
            hostModuleDB.initBuildTable(tables);
        }
        // contains is a plain substring test on the comma-joined list. For example, "record"
        // matches because the string holds ",record,". A name is treated as enabled if its text
        // appears anywhere in the list, even inside a longer name.
        if (getEnabledModules().contains("record") && recordModuleDB != null){
            recordModuleDB.initBuildTable(tables);
        }
        if (getEnabledModules().contains("social") && socialModuleDB != null){
            socialModuleDB.initBuildTable(tables);
        }
        if (getEnabledModules().contains("voice") && voiceModuleDB != null){
            voiceModuleDB.initBuildTable(tables);
        }
        if (getEnabledModules().contains("live") && liveModuleDB != null){
            liveModuleDB.initBuildTable(tables);
        }
        if (getEnabledModules().contains("station") && stationModuleDB != null){
            stationModuleDB.initBuildTable(tables);
        }
        if (getEnabledModules().contains("template") && templateModuleDB != null){
            templateModuleDB.initBuildTable(tables);
        }
        if (getEnabledModules().contains("messagecenter") && messageModuleDB != null){
            messageModuleDB.initBuildTable(tables);
        }
        // usercenter is checked last. Tables added by any module here are part of the map that
        // open() passes to openDb, so every module must be registered before the first open().
        if (getEnabledModules().contains("usercenter") && userCenterModuleDB != null){
            userCenterModuleDB.initBuildTable(tables);
        }
    }

    /**
     * Returns a fixed, comma-separated list of module names. The constructor only tests it with
     * String.contains, so the order of names and the separators make no difference to those
     * checks.
     */
    private String getEnabledModules(){
        return "trend,social,record,live,voice,template,station,login,messagecenter,usercenter,werewolf";
    }

    /**
     * Creates the needed directories, drops any open connection, opens the database with the
     * tables map, installs the upload listeners and then builds the storages. If openDb reports
     * failure it throws a RuntimeException after sqlDb has been set, and the storage fields keep
     * whatever they held before the call.
     */
    public void open() {
        // The SQL file is opened under the internal app path. userDataPath, the download path and
        // the upload data path are only created as directories here and are not where the database
        // lives.
        String dataPath = PathUtils.getInternalAppPath();
        File filesFile = new File(PathUtils.internalFilesPath);
        if (!filesFile.exists()) {
            filesFile.mkdirs();
        }

        // Animation resources, the user data directory, the download directory and the upload data
        // directory are each created only if missing, all before the database is touched.
        File animResFile = new File(PathUtils.animResPath);

        if (!animResFile.exists()) {
            animResFile.mkdirs();
        }

        // userDataPath may have been changed by setUserDataPath or isDatabaseReady since
        // construction, and the value it holds now is the one created.
        File fileData = new File(userDataPath);
        if (!fileData.exists()) {
            fileData.mkdirs();
        }
        // getDownloadPath prefers the external download preference and falls back to the internal
        // one, so whichever it returns at this moment is the directory made.
        File downFile = new File(getDownloadPath());
        if (!downFile.exists()) {
            downFile.mkdirs();
        }
        // getDataPath reads PathManager's upload path, so this directory follows PathManager's
        // current paths. After isDatabaseReady has rebuilt them, this may be a different place
        // from an earlier open().
        File dataFile = new File(getDataPath());
        if (!dataFile.exists()) {
            dataFile.mkdirs();
        }
        // Closing first means a repeated open() releases the previous connection before
        // getInstance() is asked again. On a first call sqlDb is null and close() does nothing.
        close();
        sqlDb = com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager.getInstance();
        LogUtils.error("RXD" + sqlDb);
        // The full tables map, including the module entries, is passed here. A false result aborts
        // open() with an unchecked exception, so the listeners and storages below are not set up
        // for this call.
        if (!sqlDb.openDb(dataPath, null, 88, tables)) {
            throw new RuntimeException("mSqlDB.openDatebase fail");
        }
        // The listeners are installed right after a successful open and before the storages are
        // assigned. Their callbacks look storages up through AppDbManager's database, so they
        // depend on that instance's getters and not on the fields assigned below.
        registerUploadListeners();
        userInfoStorage = UserStorage.getInstance();
        // The holder is given the new connection before its session helper is fetched, so the
        // helper read on the next line is taken after the holder already has this connection.
        SessionDbHolder.setAppDatabase(sqlDb);
        sessionDbHelper = SessionDbHolder.getSessionDb();
        // The base upload storage is the one UploadManager2 owns, fetched from its singleton
        // rather than built on sqlDb.
        baseUploadStorage = UploadManager2.getInstance().getUploadStorage();
        storage = OplogStorage.getInstance();
        // Storages built with new and sqlDb are bound to this connection and are rebuilt on every
        // open(). The ones from getInstance() are only fetched, and this method does not hand them
        // the connection.
        tagClassStorage = new TagClassStorage(sqlDb);
        tagInfoStorage = new TagInfoStorage(sqlDb);
        radioTagsDao = new RadioTagsDao(sqlDb);
        laudedCache = LaudedCache.getInstance();
        buildTableLoader = VoiceUploadStorage.getInstance();
        pageDao = PageDao.getInstance();
        specialDao = SpecialDao.getInstance();

        groupStorage = GroupStorage.getInstance();
        groupListStorage = GroupListDao.getInstance();
        similarityRadioDao = new SimilarityRadioDao(sqlDb);
        storageBuilder = new MomentMessageDao(sqlDb);
        userStorage = MomentStorage.getInstance();

        contributionStorage = ContributionStorage.getInstance();
        photoStorage = PhotoUploadStorage.getInstance();
        audioStorage = PhotoGroupListStorage.getInstance();
        nearbyRadioDao = new NearbyRadioDao(sqlDb);
        radioIdentyDao = new RadioIdentyDao(sqlDb);
        pageCache = AdvertisementStorage.getInstance();
        // The label class storage comes from the voice module. If there is no voice module, the
        // field is left untouched.
        if (null != voiceModuleDB) {
            labelClassStorage = voiceModuleDB.getLabelClassStorage();
        }
        tagStorage = LabelCache.getInstance();
        commentStorage = UnsendCommentStore.getInstance();
        historyStorage = WeMediaAdStorage.getInstance();
        radioStorage = ProductStorage.getInstance();
        trendPropListStorage = new PropListPerformanceDao(sqlDb);
        programStorage = new OrderMessageDao(sqlDb);
        notificationStorage = SubProgramUpdateStore.getInstance();
        playlistStorage = PerformanceStorage.getInstance();
        messageStorage = new TableCellDao(sqlDb);
        optimumProgramStorage = ProgramTagStorage.getInstance();
        payPromoteStorage = PayPromoteStorage.getInstance();
        nearbyProgramStorage = NearbyProgramStorage.getInstance();
        settingStorage = new NewMessageSwitchStorage(sqlDb);
        fileStorage = ShareStorage.getInstance();
        downloadStorage = AnimEffectStorage.getInstance();

        mediaAdStorage = MediaAdCache.getInstance();
        favoriteStorage = new AdSlotDao(sqlDb);
        versionStore = new VersionStore(sqlDb);
        myProgramStorage = new MyProgramStorage(sqlDb);
        cacheStorage = new UserLevelStorage(sqlDb);
        searchStorage = new ActivityVoiceUploadStorage(sqlDb);
        timeStampStore = TimeStampStore.getInstance();
        // The trend DAOs are built on this connection. Their tables were registered in the
        // constructor under the names their Table classes report, so openDb had them in the schema
        // it opened.
        trendStorage = new TrendCardDao(sqlDb);
        trendShareStorage = new TrendMessageDao(sqlDb);
        trendCommentStorage = new TrendCommentDao(sqlDb);
        trendLikeStorage = new TrendCardStore(sqlDb);
        draftStorage = VoiceDao.getInstance();
        uploadStorage = UserPlusStorage.getInstance();
        userPlusExPropertyStorage = UserPlusExPropertyStorage.getInstance();
        userIdentityStorage = UserIdentityStorage.getInstance();
        messageStorage2 = MessageStorage.getInstance();
        usersRelationStorage = UsersRelationStorage.getInstance();
        userVoiceRelationStorage = UserVoiceRelationStorage.getInstance();
        trendFollowStorage = new TrendWrapperStorage(sqlDb);
        activityVoiceStorage = new VoiceCardStorage(sqlDb);
        mediaStorage = PlayListStorage.getInstance();
        voicePayPropertyStorage = VoicePayPropertyDao.getInstance();
        splashAdStorage = SplashAdDao.getInstance();
        trendVoiceStorage = new UserMedalStorage(sqlDb);
        adStorage = new ThirdAdDao(sqlDb);
        // ABTestUtils gets the connection after its table was part of the map given to openDb.
        ABTestUtils.init(sqlDb);

        adBannerStorage = new FeedbackVersionStorage(sqlDb);
        adRecordStorage = HumanVoiceUploadStorage.getInstance();
    }

    /**
     * Installs a status listener and a notification listener through UploadManager2's static
     * setters. open() calls this after every successful openDb, so each open installs a fresh
     * pair.
     */
    private void registerUploadListeners() {
        // Each callback switches on mediaType. The casts show 0 handled as PhotoUpload, 1 as
        // VoiceUpload, 2 as ActivityVoiceUpload, 4 as ShortAudioUpload and 5 as HumanVoiceUpload,
        // and other values reach default, where the switch does nothing. State changes are made on
        // the local record found by the engine's uploadId, and in some branches on the engine's
        // BaseUpload too.
        UploadManager2.setStatusListener(new OnUploadStatusListener() {
            @Override
            public void onStart(BaseUpload baseUpload) {
                LzLogger.log("onStart: " + baseUpload);
                // baseUpload must be non-null here, since mediaType is read before any check.
                // Among these callbacks only onFailed tests for null.
                switch (baseUpload.mediaType) {
                    case 0: {
                        // The photo record is looked up by the engine's uploadId. With no match,
                        // nothing is started.
                        PhotoUpload photoUpload = (PhotoUpload) AppDbManager.getInstance().getDatabase().getPhotoStorage()
                                .queryByUploadId(baseUpload.uploadId);
                        if (photoUpload != null) {
                            // runUpload changes only the photo record's own state; no event is
                            // posted for photos on start.
                            photoUpload.runUpload();
                        }
                        break;
                    }
                    case 1: {
                        // A voice upload is first looked up by uploadId, then the same id is tried
                        // as a program id through getUploadByProgramId. If both lookups miss,
                        // break skips both runUpload and the event.
                        VoiceUpload voiceUpload = (VoiceUpload) AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                .queryByUploadId(baseUpload.uploadId);
                        if (voiceUpload == null) {
                            voiceUpload = AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                    .getUploadByProgramId(baseUpload.uploadId);
                            if (voiceUpload == null) {
                                break;
                            }
                        }
                        voiceUpload.runUpload();
                        // The VoiceUploadEvent with code 2 is posted only after runUpload, so it
                        // carries the record after its state change.
                        EventBus.getDefault().post(new VoiceUploadEvent(voiceUpload, 2));
                        break;
                    }
                    case 2: {
                        // Activity-voice and short-audio starts are looked up by uploadId only,
                        // with no fallback, and post no event.
                        ActivityVoiceUpload activityVoiceUpload = (ActivityVoiceUpload) AppDbManager.getInstance().getDatabase()
                                .getSearchStorage().queryByUploadId(baseUpload.uploadId);
                        if (activityVoiceUpload != null) {
                            activityVoiceUpload.runUpload();
                        }
                        break;
                    }
                    case 4: {
                        ShortAudioUpload shortAudioUpload = (ShortAudioUpload) ShortAudioUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (shortAudioUpload != null) {
                            shortAudioUpload.runUpload();
                        }
                        break;
                    }
                    case 5: {
                        // A human-voice record is found by uploadId. If that misses and the engine
                        // object is itself a HumanVoiceUpload, its voiceId is tried through
                        // getUploadByLocalId. A non-HumanVoiceUpload with no uploadId match is
                        // skipped.
                        HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                            humanVoiceUpload = HumanVoiceUploadStorage.getInstance()
                                    .getUploadByLocalId(((HumanVoiceUpload) baseUpload).voiceId);
                        }
                        if (humanVoiceUpload != null) {
                            LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onStart localId=%s, upload_id=%s, status=%s",
                                    humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                            // The record is logged before runUpload, so the status in the log is
                            // the one before the start.
                            humanVoiceUpload.runUpload();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onCheck(BaseUpload baseUpload) {
                LogUtils.debug("onCheck: " + baseUpload);
                switch (baseUpload.mediaType) {
                    case 0: {
                        PhotoUpload photoUpload = (PhotoUpload) AppDbManager.getInstance().getDatabase().getPhotoStorage()
                                .queryByUploadId(baseUpload.uploadId);
                        if (photoUpload != null) {
                            photoUpload.checkUpload();
                        }
                        break;
                    }
                    case 1: {
                        VoiceUpload voiceUpload = (VoiceUpload) AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                .queryByUploadId(baseUpload.uploadId);
                        if (voiceUpload == null) {
                            voiceUpload = AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                    .getUploadByProgramId(baseUpload.uploadId);
                            if (voiceUpload == null) {
                                break;
                            }
                        }
                        // For voice, the check marks the upload successful, logs it, notifies the
                        // voice service of a contribution when isContrution is 1, and posts code
                        // 0. These are the same steps as the onSuccess voice branch, but without
                        // that branch's platform and status guard.
                        voiceUpload.successUpload();
                        LogUtils.error("LzUploadManager VoiceUpload onUploadSuccess isContrution=%s,localId=%s,status=%s,label=%s",
                                voiceUpload.isContrution, voiceUpload.localId, voiceUpload.uploadStatus, voiceUpload.label);
                        if (voiceUpload.isContrution == 1) {
                            ServiceLocator.VoiceServices.voiceUpload.onContributeSuccess(voiceUpload.localId,
                                    voiceUpload.uploadId, voiceUpload.radioId, false);
                        }
                        // Code 0 here, unlike the code 2 posted by the other voice transitions.
                        EventBus.getDefault().post(new VoiceUploadEvent(voiceUpload, 0));
                        break;
                    }
                    case 2: {
                        ActivityVoiceUpload activityVoiceUpload = (ActivityVoiceUpload) AppDbManager.getInstance().getDatabase()
                                .getSearchStorage().queryByUploadId(baseUpload.uploadId);
                        if (activityVoiceUpload != null) {
                            activityVoiceUpload.checkUpload();
                        }
                        break;
                    }
                    case 4: {
                        ShortAudioUpload shortAudioUpload = (ShortAudioUpload) ShortAudioUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (shortAudioUpload != null) {
                            shortAudioUpload.checkUpload();
                        }
                        break;
                    }
                    case 5: {
                        HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                            humanVoiceUpload = HumanVoiceUploadStorage.getInstance()
                                    .getUploadByLocalId(((HumanVoiceUpload) baseUpload).voiceId);
                        }
                        if (humanVoiceUpload != null) {
                            LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onCheck localId=%s, upload_id=%s, status=%s",
                                    humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                            humanVoiceUpload.checkUpload();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onPause(BaseUpload baseUpload) {
                LzLogger.log("onPause: " + baseUpload);
                UploadNotificationUtil.cancelUploadNotification();
                switch (baseUpload.mediaType) {
                    case 0: {
                        PhotoUpload photoUpload = (PhotoUpload) AppDbManager.getInstance().getDatabase().getPhotoStorage()
                                .queryByUploadId(baseUpload.uploadId);
                        if (photoUpload != null) {
                            photoUpload.pauseUpload();
                        }
                        break;
                    }
                    case 1: {
                        VoiceUpload voiceUpload = (VoiceUpload) AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                .queryByUploadId(baseUpload.uploadId);
                        if (voiceUpload == null) {
                            voiceUpload = AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                    .getUploadByProgramId(baseUpload.uploadId);
                            if (voiceUpload == null) {
                                break;
                            }
                        }
                        voiceUpload.pauseUpload();
                        // Voice pauses post code 2, the same code used for start, failure, cancel,
                        // pending and progress.
                        EventBus.getDefault().post(new VoiceUploadEvent(voiceUpload, 2));
                        break;
                    }
                    case 2: {
                        ActivityVoiceUpload activityVoiceUpload = (ActivityVoiceUpload) AppDbManager.getInstance().getDatabase()
                                .getSearchStorage().queryByUploadId(baseUpload.uploadId);
                        if (activityVoiceUpload != null) {
                            activityVoiceUpload.pauseUpload();
                        }
                        break;
                    }
                    case 4: {
                        ShortAudioUpload shortAudioUpload = (ShortAudioUpload) ShortAudioUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (shortAudioUpload != null) {
                            shortAudioUpload.pauseUpload();
                        }
                        break;
                    }
                    case 5: {
                        HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                            humanVoiceUpload = HumanVoiceUploadStorage.getInstance()
                                    .getUploadByLocalId(((HumanVoiceUpload) baseUpload).voiceId);
                        }
                        if (humanVoiceUpload != null) {
                            LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onPause localId=%s, upload_id=%s, status=%s",
                                    humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                            humanVoiceUpload.pauseUpload();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(BaseUpload baseUpload, boolean isCancel, String errorMsg) {
                LzLogger.log("onFailed: " + baseUpload);
                if (null == baseUpload) {
                    return;
                }
                switch (baseUpload.mediaType) {
                    case 0: {
                        PhotoUpload photoUpload = (PhotoUpload) AppDbManager.getInstance().getDatabase().getPhotoStorage()
                                .queryByUploadId(baseUpload.uploadId);
                        if (photoUpload != null) {
                            // The failure event is posted whenever a photo record is found, for
                            // both the cancel and the failure paths, before either change is made.
                            EventBus.getDefault().post(new PhotoUploadFailedEvent(photoUpload));
                            // On cancel, both the engine's record and the photo record are paused,
                            // and the break skips the delete step below.
                            if (isCancel) {
                                baseUpload.pauseUpload();
                                photoUpload.pauseUpload();
                                break;
                            }
                            // On a real failure, both the engine's record and the photo record get
                            // deleteUpload.
                            baseUpload.deleteUpload();
                            photoUpload.deleteUpload();
                        }
                        break;
                    }
                    case 1: {
                        VoiceUpload voiceUpload = (VoiceUpload) AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                .queryByUploadId(baseUpload.uploadId);
                        // The engine's record is reset right after the lookup and before the null
                        // checks, so this reset happens even when no voice record is found.
                        baseUpload.resetUpload(true);
                        if (voiceUpload == null) {
                            voiceUpload = AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                    .getUploadByProgramId(baseUpload.uploadId);
                            if (voiceUpload == null) {
                                break;
                            }
                        }
                        if (isCancel) {
                            baseUpload.pauseUpload();
                            voiceUpload.pauseUpload();
                        } else {
                            // Only a real failure is added to the failed-upload notifications; a
                            // cancel does not appear there.
                            UploadNotificationUtil.addFailedUpload(baseUpload);
                            baseUpload.resetUpload(true);
                            voiceUpload.resetUpload(true);
                        }
                        // Code 2 is posted on both paths once a voice record was found.
                        EventBus.getDefault().post(new VoiceUploadEvent(voiceUpload, 2));
                        break;
                    }
                    case 2: {
                        // The engine's record gets deleteUpload before the lookup, so this happens
                        // even when no activity-voice record matches.
                        baseUpload.deleteUpload();
                        ActivityVoiceUpload activityVoiceUpload = (ActivityVoiceUpload) AppDbManager.getInstance().getDatabase()
                                .getSearchStorage().queryByUploadId(baseUpload.uploadId);
                        if (activityVoiceUpload != null) {
                            // The identify-error notification goes out for both cancel and
                            // failure, before the record changes. VoiceUploadInfo with code 2
                            // follows after the change.
                            NotificationCenter.getInstance().postNotification("upload_voice_identify_err");
                            if (isCancel) {
                                baseUpload.pauseUpload();
                                activityVoiceUpload.pauseUpload();
                            } else {
                                baseUpload.deleteUpload();
                                activityVoiceUpload.deleteUpload();
                            }
                            EventBus.getDefault().post(new VoiceUploadInfo(activityVoiceUpload, 2));
                        }
                        break;
                    }
                    case 4: {
                        // Short audio follows the activity-voice steps without a
                        // NotificationCenter post. ShortAudioUploadEntry with code 2 is posted
                        // only when a record was found.
                        baseUpload.deleteUpload();
                        ShortAudioUpload shortAudioUpload = (ShortAudioUpload) ShortAudioUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (shortAudioUpload != null) {
                            if (isCancel) {
                                baseUpload.pauseUpload();
                                shortAudioUpload.pauseUpload();
                            } else {
                                baseUpload.deleteUpload();
                                shortAudioUpload.deleteUpload();
                            }
                            EventBus.getDefault().post(new ShortAudioUploadEntry(shortAudioUpload, 2));
                        }
                        break;
                    }
                    case 5: {
                        HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                            humanVoiceUpload = HumanVoiceUploadStorage.getInstance()
                                    .getUploadByLocalId(((HumanVoiceUpload) baseUpload).voiceId);
                        }
                        if (humanVoiceUpload != null) {
                            LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onFailed localId=%s, upload_id=%s, status=%s",
                                    humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                            // Human-voice failures post no event. Besides the record change, the
                            // log line above is the only trace.
                            if (isCancel) {
                                baseUpload.pauseUpload();
                                humanVoiceUpload.pauseUpload();
                                break;
                            }
                            baseUpload.deleteUpload();
                            humanVoiceUpload.deleteUpload();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(BaseUpload baseUpload) {
                LzLogger.log("onSuccess: " + baseUpload);
                baseUpload.deleteUpload();
                switch (baseUpload.mediaType) {
                    case 0: {
                        PhotoUpload photoUpload = (PhotoUpload) AppDbManager.getInstance().getDatabase().getPhotoStorage()
                                .queryByUploadId(baseUpload.uploadId);
                        if (photoUpload != null) {
                            // The photo record is marked successful, then deleted from photo
                            // storage under the same uploadId, so later queryByUploadId calls in
                            // these callbacks no longer find it there.
                            photoUpload.successUpload();
                            AppDbManager.getInstance().getDatabase().getPhotoStorage().deleteByUploadId(photoUpload.uploadId);
                            NotificationCenter.getInstance().postNotification("uploadPictureSuccess");
                            // QiniuUploadEngine.reset() runs for any platform value other than 1,
                            // but the success event is posted whatever the platform.
                            if (baseUpload.platform != 1L) {
                                QiniuUploadEngine.reset();
                            }
                            EventBus.getDefault().post(new PhotoUploadSuccessEvent(photoUpload));
                        }
                        break;
                    }
                    case 1: {
                        VoiceUpload voiceUpload = (VoiceUpload) AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                .queryByUploadId(baseUpload.uploadId);
                        if (voiceUpload == null) {
                            voiceUpload = AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                    .getUploadByProgramId(baseUpload.uploadId);
                            if (voiceUpload == null) {
                                break;
                            }
                        }
                        // Guard on platform and status. With platform 1, the record is always
                        // marked successful. With any other platform, the branch stops while
                        // uploadStatus is 0. For example, platform 2 with status 0 breaks here,
                        // and platform 2 with status 3 goes on to successUpload.
                        if (baseUpload.platform != 1L && voiceUpload.uploadStatus == 0) {
                            break;
                        }
                        // The contribution callback and the code 0 event are reached only after
                        // successUpload, so both see the record already marked successful.
                        voiceUpload.successUpload();
                        LogUtils.error("LzUploadManager VoiceUpload onUploadSuccess isContrution=%s,localId=%s,status=%s,label=%s",
                                voiceUpload.isContrution, voiceUpload.localId, voiceUpload.uploadStatus, voiceUpload.label);
                        if (voiceUpload.isContrution == 1) {
                            ServiceLocator.VoiceServices.voiceUpload.onContributeSuccess(voiceUpload.localId,
                                    voiceUpload.uploadId, voiceUpload.radioId, false);
                        }
                        EventBus.getDefault().post(new VoiceUploadEvent(voiceUpload, 0));
                        break;
                    }
                    case 2: {
                        // Activity-voice success deletes by uploadId and posts the
                        // identify-success notification and VoiceUploadInfo with code 1 without
                        // checking the query result, so the event may carry null.
                        ActivityVoiceUpload activityVoiceUpload = (ActivityVoiceUpload) AppDbManager.getInstance().getDatabase().getSearchStorage()
                                .queryByUploadId(baseUpload.uploadId);
                        AppDbManager.getInstance().getDatabase().getSearchStorage().deleteByUploadId(baseUpload.uploadId);
                        NotificationCenter.getInstance().postNotification("upload_voice_identify_succ");
                        EventBus.getDefault().post(new VoiceUploadInfo(activityVoiceUpload, 1));
                        break;
                    }
                    case 4: {
                        ShortAudioUpload shortAudioUpload = (ShortAudioUpload) ShortAudioUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        // The short-audio branch removes by uploadId from the short-audio
                        // storage and posts the identify-success notification. Its entry event is
                        // posted even when no short-audio record was found.
                        ShortAudioUploadStorage.getInstance().deleteByUploadId(baseUpload.uploadId);
                        NotificationCenter.getInstance().postNotification("upload_voice_identify_succ");
                        EventBus.getDefault().post(new ShortAudioUploadEntry(shortAudioUpload, 1));
                        break;
                    }
                    case 5: {
                        HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                            humanVoiceUpload = HumanVoiceUploadStorage.getInstance()
                                    .getUploadByLocalId(((HumanVoiceUpload) baseUpload).voiceId);
                        }
                        if (humanVoiceUpload != null) {
                            LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onSuccess localId=%s, upload_id=%s, status=%s",
                                    humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                            // Human-voice success removes the local record and posts nothing.
                            humanVoiceUpload.deleteUpload();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(BaseUpload upload, ByteString res) {
                LzLogger.log("onSuccess: " + upload + " ByteString: " + res.toStringUtf8());
                switch (upload.mediaType) {
                    case 0:
                        try {
                            // The UTF-8 body is parsed as JSON. With {"status":1}, a result event
                            // with 1 is posted; with {"status":3}, one with 0; with no status key,
                            // nothing. A body that is not JSON, or a status getInt cannot read as
                            // a number, raises JSONException, which is logged and ends the branch.
                            JSONObject object = NBSJSONObjectInstrumentation.init(res.toStringUtf8());
                            if (object.has("status")) {
                                if (object.getInt("status") == 1) {
                                    EventBus.getDefault().post(new PhotoUploadResultEvent((PhotoUpload) upload, 1));
                                    // This break, inside the try, leaves the switch, so the 0
                                    // event below is not also posted.
                                    break;
                                }
                                EventBus.getDefault().post(new PhotoUploadResultEvent((PhotoUpload) upload, 0));
                            }
                            break;
                        } catch (JSONException e) {
                            LzLogger.error(e);
                            break;
                        }
                    default:
                        break;
                }
            }

            @Override
            public void onProgress(BaseUpload baseUpload, float percent, float rate) {
                LzLogger.log("onProgress: %s   speed=%s  --baseUpload=%s", percent, rate, baseUpload);
                switch (baseUpload.mediaType) {
                    case 1: {
                        VoiceUpload voiceUpload = (VoiceUpload) AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                .queryByUploadId(baseUpload.uploadId);
                        if (voiceUpload == null) {
                            voiceUpload = AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                    .getUploadByProgramId(baseUpload.uploadId);
                            if (voiceUpload == null) {
                                break;
                            }
                        }
                        voiceUpload.offsetUpload(baseUpload.currentSize);
                        VoiceUploadEvent event = new VoiceUploadEvent(voiceUpload, 2);
                        event.speed = rate;
                        event.progress = percent;
                        EventBus.getDefault().post(event);
                        UploadNotificationUtil.refreshUploadingNotification(UploadManager2.getInstance().getUploads(),
                                voiceUpload, false, percent);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onRetry(BaseUpload baseUpload, int cdnType, boolean isPlatformChange) {
                LogUtils.debug("onRetry: " + baseUpload + " isPlatformChange " + isPlatformChange);
                switch (baseUpload.mediaType) {
                    default:
                        return;
                }
            }

            @Override
            public void onCancel(BaseUpload baseUpload, boolean isDelete) {
                LzLogger.log("onCancel: " + baseUpload);
                switch (baseUpload.mediaType) {
                    case 0: {
                        PhotoUpload photoUpload = (PhotoUpload) AppDbManager.getInstance().getDatabase().getPhotoStorage()
                                .queryByUploadId(baseUpload.uploadId);
                        if (photoUpload != null) {
                            // With isDelete, the photo record is deleted and the break skips the
                            // reset below.
                            if (isDelete) {
                                photoUpload.deleteUpload();
                                break;
                            }
                            photoUpload.resetUpload(true);
                        }
                        break;
                    }
                    case 1: {
                        VoiceUpload voiceUpload = (VoiceUpload) AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                .queryByUploadId(baseUpload.uploadId);
                        if (voiceUpload == null) {
                            voiceUpload = AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                    .getUploadByProgramId(baseUpload.uploadId);
                            if (voiceUpload == null) {
                                break;
                            }
                        }
                        if (isDelete) {
                            voiceUpload.deleteUpload();
                        } else {
                            voiceUpload.resetUpload(true);
                        }
                        // On cancel only voice posts an event, code 2, for both the delete and the
                        // reset path.
                        EventBus.getDefault().post(new VoiceUploadEvent(voiceUpload, 2));
                        break;
                    }
                    case 2: {
                        ActivityVoiceUpload activityVoiceUpload = (ActivityVoiceUpload) AppDbManager.getInstance().getDatabase()
                                .getSearchStorage().queryByUploadId(baseUpload.uploadId);
                        if (activityVoiceUpload != null) {
                            if (isDelete) {
                                activityVoiceUpload.deleteUpload();
                                break;
                            }
                            activityVoiceUpload.resetUpload(true);
                        }
                        break;
                    }
                    case 4: {
                        ShortAudioUpload shortAudioUpload = (ShortAudioUpload) ShortAudioUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (shortAudioUpload != null) {
                            if (isDelete) {
                                shortAudioUpload.deleteUpload();
                                break;
                            }
                            shortAudioUpload.resetUpload(true);
                        }
                        break;
                    }
                    case 5: {
                        HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceUploadStorage.getInstance()
                                .queryByUploadId(baseUpload.uploadId);
                        if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                            humanVoiceUpload = HumanVoiceUploadStorage.getInstance()
                                    .getUploadByLocalId(((HumanVoiceUpload) baseUpload).voiceId);
                        }
                        if (humanVoiceUpload != null) {
                            LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onCancel localId=%s, upload_id=%s, status=%s",
                                    humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                            if (isDelete) {
                                humanVoiceUpload.deleteUpload();
                                break;
                            }
                            humanVoiceUpload.resetUpload(true);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onPending(BaseUpload baseUpload) {
                LogUtils.debug("onPending: --baseUpload=%s", baseUpload);
                switch (baseUpload.mediaType) {
                    case 1: {
                        VoiceUpload voiceUpload = (VoiceUpload) AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                .queryByUploadId(baseUpload.uploadId);
                        if (voiceUpload == null) {
                            voiceUpload = AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                                    .getUploadByProgramId(baseUpload.uploadId);
                            if (voiceUpload == null) {
                                break;
                            }
                        }
                        voiceUpload.pendingUpload();
                        VoiceUploadEvent event = new VoiceUploadEvent(voiceUpload, 2);
                        EventBus.getDefault().post(event);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onComplete(BaseUpload baseUpload) {
                LzLogger.log("LzUploadManager onComplete: " + baseUpload);
                switch (baseUpload.mediaType) {
                    case 1:
                        ServiceLocator.VoiceServices.voiceUpload.checkAndUploadHumanVoice(baseUpload.uploadId);
                        break;
                    default:
                        break;
                }
            }
        });

        // Each request from the engine is passed unchanged to the matching UploadNotificationUtil
        // method; this listener holds no state of its own.
        UploadManager2.setNotificationListener(new OnNotificationUploadListener() {
            @Override
            public void refresh() {
                UploadNotificationUtil.finishUploadNotifications();
            }

            @Override
            public void showFinishNotification(LinkedList<BaseUpload> mFinishUploads) {
               UploadNotificationUtil.showFinishNotification(mFinishUploads);
            }

            @Override
            public void removeUploading() {
                UploadNotificationUtil.cancelUploadNotification();
            }

            @Override
            public void removeFailedUpload(BaseUpload upload) {
               UploadNotificationUtil.removeFailedUpload(upload);
            }

            @Override
            public void refreshUploadingNotification(LinkedList<BaseUpload> uploads, BaseUpload upload, boolean isProtected, int progress) {
               UploadNotificationUtil.refreshUploadingNotification(uploads,upload,isProtected,progress);
            }

        });
    }

    /**
     * Null before open() and after close().
     */
    public com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager getSqlDB() {
        return sqlDb;
    }

    /**
     * Returns the external download path when it is set, and the internal one otherwise. If
     * StringUtils2.isBlankOrNull reports the external value as blank or null, for example "", the
     * result is AppPreferences.getDownloadPath(). open() creates whichever path this returns.
     */
    public String getDownloadPath() {
        String path = AppPreferences.getExternalDownloadPath();
        LogUtils.debug("yks getDownloadPath externalPath = %s", path);
        if (StringUtils2.isBlankOrNull(path)) {
            path = AppPreferences.getDownloadPath();
        }
        return path;
    }

    /**
     * The upload data directory from PathManager; open() creates it if missing.
     */
    public String getDataPath() {
        return PathManager.getInstance().getUploadPath();
    }

    /**
     * The session helper fetched in open() after SessionDbHolder received the connection; null
     * before the first open().
     */
    public SessionDBHelper getSessionDBHelper() {
        return sessionDbHelper;
    }

    public UserStorage getUserInfoStorage() {
        return userInfoStorage;
    }

    public OplogStorage getStorage() {
        return storage;
    }

    /**
     * The voice upload storage used by the mediaType 1 upload callbacks and by resumeUploads; null
     * until open().
     */
    public VoiceUploadStorage getBuildTableLoader() {
        return buildTableLoader;
    }

    public MomentMessageDao getStorageBuilder() {
        return storageBuilder;
    }

    public MomentStorage getUserStorage() {
        return userStorage;
    }

    /**
     * The photo upload storage; the mediaType 0 upload callbacks query and delete records through
     * this getter.
     */
    public PhotoUploadStorage getPhotoStorage() {
        return photoStorage;
    }

    public PhotoGroupListStorage getAudioStorage() {
        return audioStorage;
    }

    public AdvertisementStorage getPageCache() {
        return pageCache;
    }

    /**
     * May be null: it is set only when a voice module DB service existed during open().
     */
    public ILabelClassStorage getLabelClassStorage() {
        return labelClassStorage;
    }

    public LabelCache getTagStorage() {
        return tagStorage;
    }

    public ProductStorage getRadioStorage() {
        return radioStorage;
    }

    public OrderMessageDao getProgramStorage() {
        return programStorage;
    }

    public SubProgramUpdateStore getCommentStorage() {
        return notificationStorage;
    }

    public TableCellDao getMessageStorage() {
        return messageStorage;
    }

    public PerformanceStorage getPlaylistStorage() {
        return playlistStorage;
    }

    public NewMessageSwitchStorage getSettingStorage() {
        return settingStorage;
    }

    public ShareStorage getFileStorage() {
        return fileStorage;
    }

    /**
     * Returns the AnimEffectStorage. resumeUploads() calls resetDownloadingState() on it before the voice
     * uploads are restored.
     */
    public AnimEffectStorage getDownloadStorage() {
        return downloadStorage;
    }

    public MediaAdCache getHistoryStorage() {
        return mediaAdStorage;
    }

    public AdSlotDao getFavoriteStorage() {
        return favoriteStorage;
    }

    public VersionStore getVersionStore() {
        return versionStore;
    }

    public MyProgramStorage getMyProgramStorage() {
        return myProgramStorage;
    }

    public UserLevelStorage getCacheStorage() {
        return cacheStorage;
    }

    /**
     * The ActivityVoiceUploadStorage built on the current connection. The mediaType 2 upload
     * callbacks look records up and delete them through this getter.
     */
    public ActivityVoiceUploadStorage getSearchStorage() {
        return searchStorage;
    }

    public TimeStampStore getNotificationStorage() {
        return timeStampStore;
    }

    public TrendCardDao getTrendStorage() {
        return trendStorage;
    }

    public TrendCommentDao getTrendCommentStorage() {
        return trendCommentStorage;
    }

    public TrendCardStore getTrendLikeStorage() {
        return trendLikeStorage;
    }

    public TrendMessageDao getTrendShareStorage() {
        return trendShareStorage;
    }

    public TrendWrapperStorage getTrendFollowStorage() {
        return trendFollowStorage;
    }

    public VoiceDao getDraftStorage() {
        return draftStorage;
    }

    public UserPlusStorage getUploadStorage() {
        return uploadStorage;
    }

    public UsersRelationStorage getUsersRelationStorage() {
        return usersRelationStorage;
    }

    public VoiceCardStorage getActivityVoiceStorage() {
        return activityVoiceStorage;
    }

    public PlayListStorage getMediaStorage() {
        return mediaStorage;
    }

    public UserMedalStorage getTrendVoiceStorage() {
        return trendVoiceStorage;
    }

    public ThirdAdDao getAdStorage() {
        return adStorage;
    }

    public FeedbackVersionStorage getAdBannerStorage() {
        return adBannerStorage;
    }

    /**
     * Returns whether external storage is writable. When it is, and userDataPath is not already
     * under the external storage path, PathManager's paths are rebuilt and userDataPath moves to
     * PathManager.filesPath. The connection is not reopened, so the new directory is only created
     * by the next open().
     */
    public boolean isDatabaseReady() {
        // 有外部sd卡存在 ,放在sd卡中
        boolean isStorage = DeviceUtils.isExternalStorageWritable();
        if (isStorage) {
            if (!userDataPath.startsWith(PathUtils.externalStoragePath)) {
                PathManager.getInstance().initPaths();
                // setUserDataPath keeps the current value when the new one is equal to it,
                // ignoring case.
                setUserDataPath(PathManager.filesPath);
            }
        }
        return isStorage;
    }



    /**
     * newPath must not be null, because equalsIgnoreCase is called on it. The change only affects
     * the directory that the next open() creates; the open connection is untouched.
     */
    public void setUserDataPath(String newPath) {
        if (newPath.equalsIgnoreCase(userDataPath)) {
            return;
        }
        userDataPath = newPath;
    }

    /**
     * Same as close().
     */
    public void closeDatabase() {
        close();
    }

    /**
     * Restores upload and download state in a fixed order. Downloading states are reset, voice
     * uploads get their pause status initialised, the engine reloads its uploads, and then the
     * voice service checks for human-voice uploads. It works through AppDbManager's database, and
     * any exception stops the remaining steps and is only logged.
     */
    public void resumeUploads() {
        try {
            // The null checks cover storages that have not been assigned yet, since these getters
            // return null before open().
            if (AppDbManager.getInstance().getDatabase().getDownloadStorage() != null) {
                AppDbManager.getInstance().getDatabase().getDownloadStorage().resetDownloadingState();
            }
            if (AppDbManager.getInstance().getDatabase().getBuildTableLoader() != null) {
                AppDbManager.getInstance().getDatabase().getBuildTableLoader().initPauseStatus();
            }
            // The engine reloads only after the voice records' pause status was initialised.
            UploadManager2.getInstance().reloadUploads();
            if (ServiceLocator.VoiceServices.voiceUpload != null) {
                ServiceLocator.VoiceServices.voiceUpload.checkHumanVoiceNeedUploads();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Closes the connection and clears sqlDb, so a second call does nothing. The storage fields
     * are not cleared, so the getters still return the objects created for the closed connection
     * until the next open() reassigns them.
     */
    public void close() {
        if (null != sqlDb) {
            sqlDb.close();
            sqlDb = null;
        }
    }

}
