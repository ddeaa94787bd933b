/*
 * Gathers the app's page navigation into static methods, each of which builds one page builder or
 * router from its arguments and launches it at once. The launch is done with start(), with
 * startWithRequestCode when a request code is supplied, or in one case with startForResult. Every
 * method returns void and none keeps a reference to the object it creates. Some methods funnel
 * through others: two RecordRouter overloads share a private helper, openJockeyInfo forwards to
 * openJockeyInfoWithLink, and the three web helpers at the end call openPageByLongStringFlags with
 * fixed flags. Several player methods first assemble an LZPlayerActivityExtra through its Builder,
 * two pages are opened by URI through the UIRouter singleton, and many methods take an int that
 * serves only as the request code.
 */
package com.dorvinia.lizhifm.common.base.router.launcher;

import android.content.Context;

import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.dorvinia.lizhifm.common.base.models.bean.DefaultProgramProperty;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.TemplateRecordData;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankItem;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRecord;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.router.builder.app.AboutActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.AccountSecurityListActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.BindPhoneActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.ChangePasswordActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.ChangePhoneActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.ChangeUserInfoPlusActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.CheckSMSCodeActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.ClearCacheActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.DownloadMaterialWebActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.FeedBackTypeActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.GuideActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.HelpAndFeedbackActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.LZPaiFeedBackTypeActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.LZPaiNavBarActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.LiveStudioActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.LoveAnimatorActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.MsgSettingActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.NetUnConnectedHelpActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.PrivacySettingActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.PubProgramActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.PubTrendActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.QRCodeActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.RadioFansOfferLitchiRankActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.RadioLitchiRankActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.RechargeActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.ScreenShotEditorActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.SelectAudioQualityActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.SettingActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.TrendInfoActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.UserFansAndFollowActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.UserHeadActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.UserHomePageActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.ValidatePhoneNumActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.app.WebViewActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.live.LiveSoundEffectEditRouter;
import com.dorvinia.lizhifm.common.base.router.message.LZPaiMessageRouter;
import com.dorvinia.lizhifm.common.base.router.message.MessageRouter;
import com.dorvinia.lizhifm.common.base.router.message.OnlineServiceRouter;
import com.dorvinia.lizhifm.common.base.router.message.PrivateChatRouter;
import com.dorvinia.lizhifm.common.base.router.message.QunChatRouter;
import com.dorvinia.lizhifm.common.base.router.message.QunsRouter;
import com.dorvinia.lizhifm.common.base.router.builder.record.RecordMaterialSelectRouter;
import com.dorvinia.lizhifm.common.base.router.builder.record.RecordRouter;
import com.dorvinia.lizhifm.common.base.router.builder.record.RecordSortBgMusicRouter;
import com.dorvinia.lizhifm.common.base.router.social.FollowUserDoingRouter;
import com.dorvinia.lizhifm.common.base.router.social.ShareRouter;
import com.dorvinia.lizhifm.common.base.router.template.AudioSquareRouter;
import com.dorvinia.lizhifm.common.base.router.template.TemplateDialogPlayRouter;
import com.dorvinia.lizhifm.common.base.router.route.ContributionListRouter;
import com.dorvinia.lizhifm.common.base.router.route.CreatePlaylistRouter;
import com.dorvinia.lizhifm.common.base.router.route.DownloadListRouter;
import com.dorvinia.lizhifm.common.base.router.route.DraftListRouter;
import com.dorvinia.lizhifm.common.base.router.route.EditContentRouter;
import com.dorvinia.lizhifm.common.base.router.route.FMClassicPlayerRouter;
import com.dorvinia.lizhifm.common.base.router.route.FinderSearchRouter;
import com.dorvinia.lizhifm.common.base.router.route.GeneralCommentsRoute;
import com.dorvinia.lizhifm.common.base.router.route.JockeyInfoRoute;
import com.dorvinia.lizhifm.common.base.router.route.JockeyListRoute;
import com.dorvinia.lizhifm.common.base.router.route.LZPlayerRoute;
import com.dorvinia.lizhifm.common.base.router.route.MainVenueRoute;
import com.dorvinia.lizhifm.common.base.router.route.MaterialListRoute;
import com.dorvinia.lizhifm.common.base.router.route.MirrorVoiceListRoute;
import com.dorvinia.lizhifm.common.base.router.route.MyLikeVoicesRoute;
import com.dorvinia.lizhifm.common.base.router.route.MyPlayListRoute;
import com.dorvinia.lizhifm.common.base.router.route.MyPostListRoute;
import com.dorvinia.lizhifm.common.base.router.route.MyRankRoute;
import com.dorvinia.lizhifm.common.base.router.route.NotifyMsgRoute;
import com.dorvinia.lizhifm.common.base.router.route.PlayHistoryListRoute;
import com.dorvinia.lizhifm.common.base.router.route.PlaylistCollectionRoute;
import com.dorvinia.lizhifm.common.base.router.route.PlaylistsDetailsRoute;
import com.dorvinia.lizhifm.common.base.router.route.PostInfoRoute;
import com.dorvinia.lizhifm.common.base.router.route.PrivateRadioRoute;
import com.dorvinia.lizhifm.common.base.router.route.ProgramChoiceTagRoute;
import com.dorvinia.lizhifm.common.base.router.route.ProgramTagsRoute;
import com.dorvinia.lizhifm.common.base.router.route.PubStationPostRouter;
import com.dorvinia.lizhifm.common.base.router.route.PubVoiceToStationRouter;
import com.dorvinia.lizhifm.common.base.router.route.RecentUpdateListRouter;
import com.dorvinia.lizhifm.common.base.router.route.SelectDraftPodcastRouter;
import com.dorvinia.lizhifm.common.base.router.route.SelectDraftProgramRouter;
import com.dorvinia.lizhifm.common.base.router.route.SetStationModeRouter;
import com.dorvinia.lizhifm.common.base.router.route.SimilarVoiceRouter;
import com.dorvinia.lizhifm.common.base.router.route.StarListRouter;
import com.dorvinia.lizhifm.common.base.router.route.StationDetailRouter;
import com.dorvinia.lizhifm.common.base.router.route.StationDraftListRouter;
import com.dorvinia.lizhifm.common.base.router.route.StationThemeDetailRouter;
import com.dorvinia.lizhifm.common.base.router.route.StationThemePostListRouter;
import com.dorvinia.lizhifm.common.base.router.route.UserVoiceListRouter;
import com.dorvinia.lizhifm.common.base.router.route.VoiceLabelRouter;
import com.dorvinia.lizhifm.common.base.router.route.VoiceStarRankRouter;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds no instance state and is used only through static methods; each call builds a fresh
 * builder or router, so nothing from one navigation carries into the next, and the Context is
 * handed straight to that object without being stored here.
 */
public class RouteLauncher {
    /**
     * Shares its destination with openPageByLongFlag below; both give UserHomePageActivityBuilder
     * only the context and the id.
     */
    public static void openPageByLong(Context context, long userId) {
        new UserHomePageActivityBuilder(context, userId).start();
    }

    // The flag is not passed on to the page.
    public static void openPageByLongFlag(Context context, long id, boolean flag) {
        new UserHomePageActivityBuilder(context, id).start();
    }

    /**
     * The two longs reach LiveStudioActivityBuilder in the order given; since both are long,
     * swapping them at a call site compiles without complaint.
     */
    public static void openPageByTwoLongs(Context context, long first, long second) {
        new LiveStudioActivityBuilder(context, first, second).start();
    }

    /**
     * The array and the type go to GuideActivityBuilder as they are, with no length or null check
     * made here.
     */
    public static void openPageByIntArray(Context context, int[] values, int type) {
        new GuideActivityBuilder(context, values, type).start();
    }

    /**
     * Starts the page built by SelectAudioQualityActivityBuilder, giving it nothing but the
     * context.
     */
    public static void openHome(Context context) {
        new SelectAudioQualityActivityBuilder(context).start();
    }

    public static void openPageByFlag(Context context, boolean flag) {
        new DownloadMaterialWebActivityBuilder(context, flag).start();
    }

    public static void openPageByUrl(Context context, String url) {
        new ScreenShotEditorActivityBuilder(context, url).start();
    }

    public static void openSetting(Context context) {
        new SettingActivityBuilder(context).start();
    }

    public static void openChangeUserInfoPlus(Context context) {
        new ChangeUserInfoPlusActivityBuilder(context).start();
    }

    public static void openPrivacySetting(Context context) {
        new PrivacySettingActivityBuilder(context).start();
    }

    public static void openMsgSetting(Context context) {
        new MsgSettingActivityBuilder(context).start();
    }

    public static void openHelpAndFeedback(Context context) {
        new HelpAndFeedbackActivityBuilder(context).start();
    }

    public static void openClearCache(Context context) {
        new ClearCacheActivityBuilder(context).start();
    }

    public static void openQRCode(Context context) {
        new QRCodeActivityBuilder(context).start();
    }

    /**
     * The int never reaches the builder's constructor; it is passed only to startWithRequestCode.
     */
    public static void openPageByInt(Context context, int requestCode) {
        new PubTrendActivityBuilder(context).startWithRequestCode(requestCode);
    }

    public static void openPageByTwoInts(Context context, int first, int second) {
        new AccountSecurityListActivityBuilder(context, first, second).start();
    }

    /**
     * suffix is the fourth constructor argument of RadioLitchiRankActivityBuilder; none of the
     * values is inspected here.
     */
    public static void openPageByTwoStringsInt(Context context, String first, String second, int suffix) {
        new RadioLitchiRankActivityBuilder(context, first, second, suffix).start();
    }

    public static void openPageByLongInt(Context context, long first, int second) {
        new RadioFansOfferLitchiRankActivityBuilder(context, first, second).start();
    }

    /**
     * Only the string is given to LoveAnimatorActivityBuilder and second becomes the request code,
     * so a call with ("x", 7) builds from "x" and starts with 7.
     */
    public static void openPageByStringInt(Context context, String first, int second) {
        new LoveAnimatorActivityBuilder(context, first).startWithRequestCode(second);
    }

    /**
     * fourth is split off as the request code while first, second and third go to the three-value
     * RechargeActivityBuilder constructor; the next method reaches the same builder with pageExtra
     * as an added value.
     */
    public static void openPageByLongIntsAndInt(Context context, long first, int second, int third, int fourth) {
        new RechargeActivityBuilder(context, first, second, third).startWithRequestCode(fourth);
    }

    public static void openPageByLongIntsStringInt(Context context, long index, int num, int retentionDays, String pageExtra, int requestCode) {
        new RechargeActivityBuilder(context, index, num, retentionDays, pageExtra).startWithRequestCode(requestCode);
    }

    /**
     * This and the next two methods front three WebViewActivityBuilder overloads; the web helpers
     * at the end of the class all use the seven-argument one.
     */
    public static void openPageByTwoStrings(Context context, String first, String second) {
        new WebViewActivityBuilder(context, first, second).start();
    }

    public static void openPageByFourStrings(Context context, String first, String second, String third, String fourth) {
        new WebViewActivityBuilder(context, first, second, third, fourth).start();
    }

    /**
     * Called directly and by openMedalWallWeb, openVerifyWeb and openWalletWeb, which all pass 0L
     * as index and an empty functionId, so reordering these parameters changes what all three
     * send.
     */
    public static void openPageByLongStringFlags(Context context, long index, String title, boolean showTopBar, boolean filterTitle, boolean turnLoginState, String functionId) {
        new WebViewActivityBuilder(context, index, title, showTopBar, filterTitle, turnLoginState, functionId).start();
    }

    /**
     * The int comes before the long here, the reverse of openPageByLongInt above, matching
     * UserFansAndFollowActivityBuilder's constructor.
     */
    public static void openPageByIntLong(Context context, int first, long second) {
        new UserFansAndFollowActivityBuilder(context, first, second).start();
    }

    public static void openPageByLongIntFlag(Context context, long first, int second, boolean flag) {
        new UserHeadActivityBuilder(context, first, second, flag).start();
    }

    public static void openFeedBackType(Context context, int second) {
        new FeedBackTypeActivityBuilder(context, second).start();
    }

    public static void openLZPaiFeedBackType(Context context, int second) {
        new LZPaiFeedBackTypeActivityBuilder(context, second).start();
    }

    public static void openLZPaiNavBar(Context context) {
        new LZPaiNavBarActivityBuilder(context).start();
    }

    public static void openAbout(Context context) {
        new AboutActivityBuilder(context).start();
    }

    /**
     * Fills EditContentRouter the way openWebPageWithAllFlags does but fixes two slots: suffix
     * takes the contentInt slot, 0 the isAutoCorrect slot, flag the enableBold slot, flag1 the
     * enableOreder slot and true the enableTitle slot.
     */
    public static void openWebPageWithFlags(Context context, String first, String second, int suffix, boolean flag, boolean flag1, int requestCode) {
        new EditContentRouter(context, first, second, suffix, 0, flag, flag1, true).startWithRequestCode(requestCode);
    }

    public static void openWebPageWithAllFlags(Context context, String first, String second, int contentInt, int isAutoCorrect, boolean enableBold, boolean enableOreder, boolean enableTitle, int requestCode) {
        new EditContentRouter(context, first, second, contentInt, isAutoCorrect, enableBold, enableOreder, enableTitle).startWithRequestCode(requestCode);
    }

    /**
     * hasDraft comes before the two longs and notOnline after them, matching the
     * TrendInfoActivityBuilder constructor order.
     */
    public static void openPageByFlagsAndLongs(Context context, boolean hasDraft, long first, long second, boolean notOnline) {
        new TrendInfoActivityBuilder(context, hasDraft, first, second, notOnline).start();
    }

    public static void openNetUnConnectedHelp(Context context) {
        new NetUnConnectedHelpActivityBuilder(context).start();
    }

    /**
     * In each RecordRouter overload that takes ordinal, ordinal goes only to startWithRequestCode
     * and never into the constructor.
     */
    public static void openPlayerByIntLong(Context context, int second, long mLiveStudioPosition, int ordinal) {
        new RecordRouter(context, second, mLiveStudioPosition).startWithRequestCode(ordinal);
    }

    public static void openPlayerByIntLongString(Context context, int second, long mLiveStudioPosition, String mLiveName, boolean onlyNeedHistory, int ordinal) {
        new RecordRouter(context, second, mLiveStudioPosition, mLiveName, onlyNeedHistory).startWithRequestCode(ordinal);
    }

    /**
     * recordType fills the slot the neighbouring overloads call second, and recordId plus
     * isSyncPod are added to the values of openPlayerByIntLongString.
     */
    public static void openPlayerByLongs(Context context, int recordType, long recordId, long mLiveStudioPosition, String mLiveName, boolean onlyNeedHistory, int ordinal, boolean isSyncPod) {
        new RecordRouter(context, recordType, recordId, mLiveStudioPosition, mLiveName, onlyNeedHistory, isSyncPod).startWithRequestCode(ordinal);
    }

    /**
     * Private helper shared by openPlayerByString and openPlayerByIntOnly; it starts without a
     * request code, so callers that need one use the public overloads calling
     * startWithRequestCode.
     */
    private static void openPlayerInternal(Context context, int second, long mLiveStudioPosition, String mLiveName, boolean onlyNeedHistory) {
        new RecordRouter(context, second, mLiveStudioPosition, mLiveName, onlyNeedHistory).start();
    }

    /**
     * onlyNeedHistory is fixed to false for this entry point.
     */
    public static void openPlayerByString(Context context, int second, long mLiveStudioPosition, String mLiveName) {
        openPlayerInternal(context, second, mLiveStudioPosition, mLiveName, false);
    }

    /**
     * Calls the seven-argument RecordRouter constructor with li third, a literal false sixth and
     * onlyNeedHistory seventh.
     */
    public static void openPlayerByLongsAndFlag(Context context, int second, long mLiveStudioPosition, long li, String mLiveName, boolean onlyNeedHistory, int ordinal) {
        new RecordRouter(context, second, mLiveStudioPosition, li, mLiveName, false, onlyNeedHistory).startWithRequestCode(ordinal);
    }

    /**
     * -1L and null fill the position and name slots; this and openPlayerByFlagsNoResult build the
     * same router and differ only in how it is started.
     */
    public static void openPlayerByFlags(Context context, int second, boolean mIsSyncPod, boolean onlyNeedHistory, int ordinal) {
        new RecordRouter(context, second, -1L, null, mIsSyncPod, onlyNeedHistory).startWithRequestCode(ordinal);
    }

    /**
     * Equivalent to openPlayerByString with -1L as position and null as name.
     */
    public static void openPlayerByIntOnly(Context context, int second) {
        openPlayerInternal(context, second, -1L, null, false);
    }

    public static void openPlayerByFlagsNoResult(Context context, int second, boolean mIsSyncPod, boolean onlyNeedHistory) {
        new RecordRouter(context, second, -1L, null, mIsSyncPod, onlyNeedHistory).start();
    }

    /**
     * Public and non-final, so any class may reassign it and every later reader sees the new
     * value; no method in this class reads it.
     */
    public static String recordMaterialSelectList = "RECORD_MATERIAL_SELECT_LIST";

    public static void openGradePage(Context context) {
        new AudioSquareRouter(context).start();
    }

    /**
     * The router is built with true as its second argument on every call; only the request code
     * varies.
     */
    public static void openRecordPage(Context context, int ordinal) {
        new RecordMaterialSelectRouter(context, true).startWithRequestCode(ordinal);
    }

    /**
     * The list goes to RecordSortBgMusicRouter as given and ordinal is the request code.
     */
    public static void openSongListPage(Context context, ArrayList<SongInfo> songInfos, int ordinal) {
        new RecordSortBgMusicRouter(context, songInfos).startWithRequestCode(ordinal);
    }

    /**
     * Unlike the builder-based methods, this and the next one open a page by URI through the
     * UIRouter singleton, passing null as the third argument and the request code boxed with
     * Integer.valueOf; a misspelt path string still compiles.
     */
    public static void openUploadIdentityPage(Context context, int ordinal) {
        UIRouter.getInstance().openUri(context, "lzfm://host/UploadIdentityActivity", null, Integer.valueOf(ordinal));
    }

    /**
     * Same call shape as openUploadIdentityPage, with a different path string.
     */
    public static void openAuthorizedStatePage(Context context, int ordinal) {
        UIRouter.getInstance().openUri(context, "lzfm://host/AutherizedStateActivity", null, Integer.valueOf(ordinal));
    }

    /**
     * All nine values, template objects included, go to TemplateDialogPlayRouter in the same
     * order, with no null checks here.
     */
    public static void openTemplateRecordPage(Context context, ArrayList<String> list, long template, long voiceId, TemplateRankItem mTemplateRankItem, TemplatePack mCurTemplatePack, TemplateRecordData mCurTemplateRecordData, TemplateRecord mFirstTplRecord, String cover) {
        new TemplateDialogPlayRouter(context, list, template, voiceId, mTemplateRankItem, mCurTemplatePack, mCurTemplateRecordData, mFirstTplRecord, cover).start();
    }

    public static void openMainVenue(Context context) {
        new MainVenueRoute(context).start();
    }

    public static void openStationDetail(Context context, long id) {
        new StationDetailRouter(context, id).start();
    }

    public static void openStationThemeDetail(Context context, long id, long id1) {
        new StationThemeDetailRouter(context, id, id1).start();
    }

    public static void openPostInfo(Context context, long id) {
        new PostInfoRoute(context, id).start();
    }

    /**
     * Adds differentStation as the route's extra argument; openPostInfo uses the one-id
     * constructor.
     */
    public static void openPostInfoWithFlag(Context context, long id, boolean differentStation) {
        new PostInfoRoute(context, id, differentStation).start();
    }

    public static void openMyPostList(Context context, long id) {
        new MyPostListRoute(context, id).start();
    }

    /**
     * Seven values reach PubStationPostRouter and start() is used, whereas the two other
     * PubStationPostRouter methods below start with a request code.
     */
    public static void openPageByStringAndLongs(Context context, String first, long second, long third, long fourth, int fifth, int sixth, int seventh) {
        new PubStationPostRouter(context, first, second, third, fourth, fifth, sixth, seventh).start();
    }

    public static void openSelectDraftPodcast(Context context, long prePageId, long mStationId) {
        new SelectDraftPodcastRouter(context, prePageId, mStationId).start();
    }

    /**
     * sixth is pulled out as the request code, so the constructor receives first, second, third,
     * fourth, fifth and seventh in that order.
     */
    public static void openPageByLongsAndStrings(Context context, long first, long second, String third, String fourth, int fifth, int sixth, String seventh) {
        new PubStationPostRouter(context, first, second, third, fourth, fifth, seventh).startWithRequestCode(sixth);
    }

    /**
     * fifth, the only int, is the request code; the router gets just first and second.
     */
    public static void openPageByLongStringInt(Context context, long first, String second, int fifth) {
        new PubStationPostRouter(context, first, second).startWithRequestCode(fifth);
    }

    /**
     * Uses startForResult with no request code argument, unlike the methods that call
     * startWithRequestCode.
     */
    public static void openSetStationMode(Context context, long stationId) {
        new SetStationModeRouter(context, stationId).startForResult();
    }

    public static void openLZPlayer(Context context) {
        new LZPlayerRoute(context).start();
    }

    /**
     * openPlayerByExtraAlt has the same body and arguments.
     */
    public static void openPlayerByExtra(Context context, LZPlayerActivityExtra extra) {
        new LZPlayerRoute(context, extra).start();
    }

    public static void openPrivateRadio(Context context) {
        new PrivateRadioRoute(context).start();
    }

    /**
     * The two flags go to the three-argument PrivateRadioRoute constructor; openPrivateRadio uses
     * the context-only one.
     */
    public static void openPageByTwoFlags(Context context, boolean needFreshMedias, boolean backMainPage) {
        new PrivateRadioRoute(context, needFreshMedias, backMainPage).start();
    }

    public static void openPageByLongAndInts(Context context, long first, int second, int third) {
        new StationThemePostListRouter(context, first, second, third).start();
    }

    /**
     * second1 is the request code; the array is passed on together with first.
     */
    public static void openPageByStringArray(Context context, String first, String[] second, int second1) {
        new ProgramChoiceTagRoute(context, first, second).startWithRequestCode(second1);
    }

    /**
     * ordinal is the request code, and mPrevious is the last constructor argument.
     */
    public static void openPageByStringIntLong(Context context, String myTags, int mMaxSelectCount, long mPrevious, int ordinal) {
        new VoiceLabelRouter(context, myTags, mMaxSelectCount, mPrevious).startWithRequestCode(ordinal);
    }

    public static void openPageByLongString(Context context, long first, String programName) {
        new StationDraftListRouter(context, first, programName).start();
    }

    /**
     * fourth is the request code, and third is the last value given to PubVoiceToStationRouter.
     */
    public static void openPageByStringLongInts(Context context, String first, long second, int third, int fourth) {
        new PubVoiceToStationRouter(context, first, second, third).startWithRequestCode(fourth);
    }

    public static void openVoiceStarRank(Context context) {
        new VoiceStarRankRouter(context).start();
    }

    public static void openPlaylistPage(Context context, PlayList playList, long playId, boolean fromMyPlaylist) {
        new PlaylistsDetailsRoute(context, playList, playId, fromMyPlaylist).start();
    }

    /**
     * firstSelectedType is passed to startWithRequestCode, not to the route; openProgramTags below
     * builds the same route and calls start().
     */
    public static void openProgramTagsForResult(Context context, String first, String firstSelectedId, int firstSelectedType) {
        new ProgramTagsRoute(context, first, firstSelectedId).startWithRequestCode(firstSelectedType);
    }

    public static void openProgramTags(Context context, String first, String current) {
        new ProgramTagsRoute(context, first, current).start();
    }

    /**
     * ordinal is the request code; only the boolean reaches MaterialListRoute.
     */
    public static void openPageByFlagInt(Context context, boolean showPodMaterial, int ordinal) {
        new MaterialListRoute(context, showPodMaterial).startWithRequestCode(ordinal);
    }

    public static void openDraftList(Context context) {
        new DraftListRouter(context).start();
    }

    public static void openNotifyMsg(Context context, int second, boolean unread, boolean showReceiveGift) {
        new NotifyMsgRoute(context, second, unread, showReceiveGift).start();
    }

    /**
     * Of the three GeneralCommentsRoute overloads, this one passes hasDraft; the next two put
     * requestCode into the constructor and then call start(), so there it is a route argument and
     * not a startWithRequestCode value.
     */
    public static void openPageByLongFlags3(Context context, long programId, boolean isDeletePermission, boolean isSetMsgsGone, boolean hasDraft) {
        new GeneralCommentsRoute(context, programId, isDeletePermission, isSetMsgsGone, hasDraft).start();
    }

    public static void openPageByLongFlagsInt(Context context, long programId, boolean isDeletePermission, boolean isSetMsgsGone, int requestCode) {
        new GeneralCommentsRoute(context, programId, isDeletePermission, isSetMsgsGone, requestCode).start();
    }

    /**
     * jumpToReplyPage is appended as the last constructor argument.
     */
    public static void openPageByLongFlagsIntFlag(Context context, long programId, boolean isDeletePermission, boolean isSetMsgsGone, int requestCode, boolean jumpToReplyPage) {
        new GeneralCommentsRoute(context, programId, isDeletePermission, isSetMsgsGone, requestCode, jumpToReplyPage).start();
    }

    /**
     * The four required values go to the Builder constructor, then rankUrl becomes imageUrl,
     * liveTitle the title, from the playSource and lastPartPos the playSubSource, with jockeyId
     * set last; build() runs before the route is created.
     */
    public static void openPlayerWithDetails(Context context, int recordType, long recordId, long mLiveStudioPosition, String rankUrl, String liveTitle, boolean isSyncPod, int from, int lastPartPos, String jockeyId) {
        LZPlayerActivityExtra playerActivityExtra =
                new LZPlayerActivityExtra.Builder(recordType, recordId, mLiveStudioPosition, isSyncPod)
                        .imageUrl(rankUrl)
                        .title(liveTitle)
                        .playSource(from)
                        .playSubSource(lastPartPos)
                        .jockeyId(jockeyId)
                        .build();
        new LZPlayerRoute(context, playerActivityExtra).start();
    }

    /**
     * Only the four required Builder values are set; the optional fields are left as the Builder
     * leaves them.
     */
    public static void openPlayerByLongsFlag(Context context, int recordType, long recordId, long mLiveStudioPosition, boolean isSyncPod) {
        LZPlayerActivityExtra playerActivityExtra =
                new LZPlayerActivityExtra.Builder(recordType, recordId, mLiveStudioPosition, isSyncPod)
                        .build();
        new LZPlayerRoute(context, playerActivityExtra).start();
    }

    /**
     * Sets voiceSourceType and voiceSourceData on top of the required values and nothing else.
     */
    public static void openPlayerByVoiceSource(Context context, int recordType, long recordId, long mLiveStudioPosition, boolean isSyncPod, int voiceSourceType, String voiceSourceData) {
        LZPlayerActivityExtra playerActivityExtra =
                new LZPlayerActivityExtra.Builder(recordType, recordId, mLiveStudioPosition, isSyncPod).
                        voiceSourceType(voiceSourceType).voiceSourceData(voiceSourceData)
                        .build();
        new LZPlayerRoute(context, playerActivityExtra).start();
    }

    /**
     * Same body as openPlayerByExtra.
     */
    public static void openPlayerByExtraAlt(Context context, LZPlayerActivityExtra extra) {
        new LZPlayerRoute(context, extra).start();
    }

    /**
     * The seven values go to PubProgramActivityBuilder in the order received.
     */
    public static void openProgramPage(Context context, long prevPageId, int prevPageType, DefaultProgramProperty properties, ArrayList<String> op, long draftOrRecordId, TemplatePack selectedTpl) {
        new PubProgramActivityBuilder(context, prevPageId, prevPageType, properties, op, draftOrRecordId, selectedTpl).start();
    }

    public static void openMyPlayList(Context context) {
        new MyPlayListRoute(context).start();
    }

    public static void openMyLikeVoices(Context context) {
        new MyLikeVoicesRoute(context).start();
    }

    public static void openPlayHistoryList(Context context) {
        new PlayHistoryListRoute(context).start();
    }

    public static void openUserVoiceList(Context context, long mUserId, boolean isMine) {
        new UserVoiceListRouter(context, mUserId, isMine).start();
    }

    public static void openFinderSearch(Context context) {
        new FinderSearchRouter(context).start();
    }

    public static void openDownloadList(Context context) {
        new DownloadListRouter(context).start();
    }

    /**
     * Builds CreatePlaylistRouter rather than the PlaylistsDetailsRoute used by openPlaylistPage;
     * requestCode is the request code.
     */
    public static void openPlaylistPageByInt(Context context, PlayList playList, int requestCode) {
        new CreatePlaylistRouter(context, playList).startWithRequestCode(requestCode);
    }

    public static void openSelectDraftProgram(Context context, long programId) {
        new SelectDraftProgramRouter(context, programId).start();
    }

    /**
     * musicId goes to the router and requestCode to startWithRequestCode.
     */
    public static void openLiveSoundEffectEdit(Context context, int musicId, int requestCode) {
        new LiveSoundEffectEditRouter(context, musicId).startWithRequestCode(requestCode);
    }

    /**
     * This and openDialogPageWithInt build QunsRouter identically and differ only in the start
     * call.
     */
    public static void openDialogPage(Context context, int first, String materialId) {
        new QunsRouter(context, first, materialId).start();
    }

    public static void openDialogPageWithInt(Context context, int first, String materialId, int requestCode) {
        new QunsRouter(context, first, materialId).startWithRequestCode(requestCode);
    }

    public static void openMessage(Context context, int second) {
        new MessageRouter(context, second).start();
    }

    public static void openLZPaiMessage(Context context) {
        new LZPaiMessageRouter(context).start();
    }

    /**
     * third is the request code; openMessage builds the same router and calls start().
     */
    public static void openMessageForResult(Context context, int second, int third) {
        new MessageRouter(context, second).startWithRequestCode(third);
    }

    public static void openPrivateChat(Context context, long id) {
        new PrivateChatRouter(context, id).start();
    }

    public static void openQunChat(Context context, long id) {
        new QunChatRouter(context, id).start();
    }

    public static void openOnlineService(Context context, long id) {
        new OnlineServiceRouter(context, id).start();
    }

    public static void openShare(Context context, String mediaUrl, String thumbUrl) {
        new ShareRouter(context, mediaUrl, thumbUrl).start();
    }

    public static void openFollowUserDoing(Context context) {
        new FollowUserDoingRouter(context).start();
    }

    public static void openMyRank(Context context, boolean isActivityPage) {
        new MyRankRoute(context, isActivityPage).start();
    }

    /**
     * Forwards with an empty appLink and index 1, so this entry point gives the route those two
     * values on every call.
     */
    public static void openJockeyInfo(Context context, long jockeyId) {
        openJockeyInfoWithLink(context, jockeyId, "", 1);
    }

    public static void openJockeyInfoWithLink(Context context, long id, String appLink, int index) {
        new JockeyInfoRoute(context, id, appLink, index).start();
    }

    /**
     * The five values go to PlaylistCollectionRoute in the order received.
     */
    public static void openPageByLongStringIntStrings(Context context, long id, String jockeyId, int jockeyIvIndex, String jockeyIvTitle, String jockeyIvContent) {
        new PlaylistCollectionRoute(context, id, jockeyId, jockeyIvIndex, jockeyIvTitle, jockeyIvContent).start();
    }

    public static void openPageByThreeStrings(Context context, String afterActionImageUrl, String afterActionTitle, String afterActionContent) {
        new MirrorVoiceListRoute(context, afterActionImageUrl, afterActionTitle, afterActionContent).start();
    }

    /**
     * JockeyListRoute receives id, headImageUrl and appLink in that order.
     */
    public static void openPageByLongTwoStrings(Context context, long id, String headImageUrl, String appLink) {
        new JockeyListRoute(context, id, headImageUrl, appLink).start();
    }

    public static void openRecentUpdateList(Context context) {
        new RecentUpdateListRouter(context).start();
    }

    public static void openStarList(Context context, String jockeyId) {
        new StarListRouter(context, jockeyId).start();
    }

    public static void openFMClassicPlayer(Context context) {
        new FMClassicPlayerRouter(context).start();
    }

    public static void openSimilarVoice(Context context, long voiceId) {
        new SimilarVoiceRouter(context, voiceId).start();
    }

    public static void openContributionList(Context context) {
        new ContributionListRouter(context).start();
    }

    /**
     * ValidatePhoneNumActivityBuilder is reached three ways: here with an extra string, and with
     * the int only in openValidatePhoneNum and openValidatePhoneNumForResult; in both request-code
     * variants the last int is the request code.
     */
    public static void openValidatePhoneNumWithExtra(Context context, int second, String other, int third) {
        new ValidatePhoneNumActivityBuilder(context, second, other).startWithRequestCode(third);
    }

    /**
     * third is used only as the request code; ChangePhoneActivityBuilder gets no other value.
     */
    public static void openChangePhone(Context context, int third) {
        new ChangePhoneActivityBuilder(context).startWithRequestCode(third);
    }

    public static void openChangePassword(Context context) {
        new ChangePasswordActivityBuilder(context).start();
    }

    public static void openBindPhone(Context context) {
        new BindPhoneActivityBuilder(context).start();
    }

    public static void openValidatePhoneNum(Context context, int first) {
        new ValidatePhoneNumActivityBuilder(context, first).start();
    }

    public static void openValidatePhoneNumForResult(Context context, int second, int third) {
        new ValidatePhoneNumActivityBuilder(context, second).startWithRequestCode(third);
    }

    /**
     * second goes into the builder constructor and start() is used, so it is not a request code
     * here.
     */
    public static void openPageByStringFlagInt(Context context, String first, boolean needBindSuccess, int second) {
        new CheckSMSCodeActivityBuilder(context, first, needBindSuccess, second).start();
    }

    /**
     * Formats with the fixed Locale.CHINA so %d prints ASCII digits whatever the device locale; a
     * userId of 42 yields a string ending in medalWall/42, which fills the parameter named title,
     * followed by showTopBar false, filterTitle true, turnLoginState true and an empty functionId.
     */
    public static void openMedalWallWeb(Context context, final long userId) {
        openPageByLongStringFlags(
                context,
                0L,
                String.format(Locale.CHINA, "https://m.host.example/static/vod_h5_app/#/medalWall/%d", userId),
                false,
                true,
                true,
                "");
    }


    /**
     * Same flags as openMedalWallWeb, with a fixed string and no formatting step.
     */
    public static void openVerifyWeb(Context context) {
        openPageByLongStringFlags(
                context,
                0L,
                "https://m.host.example/static/vod_h5_app/#/verify",
                false,
                true,
                true,
                "");
    }

    /**
     * Unlike the two methods above, passes false for all three booleans, so showTopBar,
     * filterTitle and turnLoginState are all off.
     */
    public static void openWalletWeb(Context context) {
        openPageByLongStringFlags(
                context,
                0L,
                "https://m.host.example/static/vod_h5_app/my_wallet.html",
                false,
                false,
                false,
                "");
    }

}
