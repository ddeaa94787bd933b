/*
 * Exposes the voice business's network calls through one shared object. Each public method builds
 * a new request object from its arguments and hands it to createScene, which is inherited from
 * BaseSceneWrapper, and returns the SceneObservable typed to the matching protobuf response. No
 * method keeps state between calls or reads another method's result, so these methods need no
 * particular call order. The single instance is created lazily through a nested holder class and
 * is reached only through getInstance, because the constructor is private. Arguments are forwarded
 * unchanged and unchecked, so null, zero or empty values reach the request classes exactly as
 * given.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.scene;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserVoiceListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.commonbusiness.search.models.request2.RecentlyVisitedRequest;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.feedback.response.FeedbackResponse;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.UserIdRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.FeedbackFirstOptionScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.HomeCardBehaviorScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.JockeyHotVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.JockeyInfoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.JockeyListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.JockeyListTagsScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.PlaylistCollectionScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.PodcastCardSectionScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.PodcastHomeCardDataScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.ProgramTagsScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.ProgramVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.RecentUpdateJockeyRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.RecommendPageEntranceStyleRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.RecommendVoiceFeedbackRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.ReportBGMUsageDataRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.ReportInsterestedTagExposureRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.SaveHomeTagsManualSequenceRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.StarListRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.VoiceModuleListRequest;
import com.dorvinia.lizhifm.voicebusiness.player.request2.PlayerVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.player.request2.PodcastVoiceCardsScene;
import com.dorvinia.lizhifm.voicebusiness.player.request2.SubscribeUpdateListRequest;
import com.dorvinia.lizhifm.voicebusiness.player.request2.VoiceBroadcastExposureRequest;
import com.dorvinia.lizhifm.voicebusiness.player.request2.VoiceBroadcastRequest;
import com.dorvinia.lizhifm.voicebusiness.player.request2.VoiceCommentsRequest;
import com.dorvinia.lizhifm.voicebusiness.player.request2.VoiceLikeOperateRequest;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.response.RadioSceneListCallback;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.response.RadioSceneVoiceListCallback;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes.CheckJockeyTask;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes.EnterRankListTipTask;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes.JockeyRankListTask;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes.MyRankTask;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes.VoiceRankListTask;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.BoughtVoiceInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.CourseBannerScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.GiveVoiceInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.GiveVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.LabelsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ReplyVoiceCommentScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ReportActionScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.SimilarVoicesScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.TradeVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.UserPlaylistsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoiceGiftInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoiceListMyLikeScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoiceIdScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoiceTradeTokenScene;

import java.util.List;

/**
 * Declares no fields of its own and every method delegates to createScene, so any per-request
 * state lives in the request objects or in BaseSceneWrapper.
 */
public class VoiceBusinessScenes extends BaseSceneWrapper {

    /**
     * Private, so the holder's INSTANCE is the only object this class creates and other code must
     * go through getInstance.
     */
    private VoiceBusinessScenes() {
    }

    /**
     * Returns the same object on every call. The first call loads InstanceHolder, and the JVM's
     * class-initialization rules run its static initializer once, even when several threads call
     * at the same moment, so no locking is needed here.
     */
    public static VoiceBusinessScenes getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 通用提交反馈意见
    public SceneObservable<LZUserCommonPtlbuf.ResponseFeedBack> sendFeedback(String title, String description, ByteString binaryData) {
        // Title, description and binary payload go to FeedbackResponse as given, and a null
        // binaryData is not replaced here.
        return createScene(new FeedbackResponse(title, description, binaryData));
    }

    // 获取用户专辑列表接口
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseUserPlaylists> requestUserPlaylists(
            long userId, int flag, int source, int groupTag, int fetchCount, int startIndex) {
        // The six arguments are forwarded in declaration order. Because fetchCount and startIndex
        // are both ints, swapping them at a call site would still compile.
        return createScene(new UserPlaylistsScene(userId, flag, source, groupTag, fetchCount, startIndex));
    }

    // 最近访问
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseRecentlyVisited> requestRecentlyVisited(String keyword) {
        // The keyword is passed through without trimming or an empty check.
        return createScene(new RecentlyVisitedRequest(keyword));
    }

    // 获取PODCAST 声音卡片
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePodcastVoiceCards> requestPodcastVoiceCards(int scene, int offset, boolean forceRequest, List<String> tags,
            String sceneName, long requestId, String excludeBids, long lastCardActionTs, int attachCardType) {
        // The nine arguments go to PodcastVoiceCardsScene in the same order. The tags list is
        // passed as the caller's own reference and this method makes no copy.
        return createScene(new PodcastVoiceCardsScene(scene, offset, forceRequest, tags, sceneName, requestId, excludeBids, lastCardActionTs, attachCardType));
    }

    /**
     * 检查主播
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseCheckJockey> requestCheckJockey() {
        // Takes no arguments. A new CheckJockeyTask is built on each call, so two calls yield two
        // separate observables.
        return createScene(new CheckJockeyTask());
    }

    /**
     * 主播排行榜
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseJockeyRankList> requestJockeyRankList(int index, int count, String attr) {
        // The index, count and attr arguments are forwarded as given. requestVoiceRankList has the
        // same three-argument shape and differs only in its task class and response type.
        return createScene(new JockeyRankListTask(index, count, attr));
    }

    /**
     * 声音排行榜
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceRankList> requestVoiceRankList(int index, int count, String attr) {
        return createScene(new VoiceRankListTask(index, count, attr));
    }

    /**
     * 自己的排行信息
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseMyRank> requestMyRank() {
        return createScene(new MyRankTask());
    }

    /**
     * 入榜提示
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseEnterRankListTip> requestEnterRankListTip(long hostId) {
        // The hostId argument is the only input and is not checked for zero or negative values.
        return createScene(new EnterRankListTipTask(hostId));
    }

    // PODCAST 首页 获取标签信息
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePodcastHomeTags> requestPodcastHomeTags(int startIndex, int fetchCount) {
        // The request object is ProgramVoiceScene while the response type is
        // ResponsePodcastHomeTags. This method is the only place the two are paired, so changing
        // either one means keeping them in step here.
        return createScene(new ProgramVoiceScene(startIndex, fetchCount));
    }

    // PODCAST 获取节目标签信息
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePodcastProgramTags> requestPodcastProgramTags() {
        return createScene(new ProgramTagsScene());
    }

    // PODCAST 获取卡片分区列表
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePodcastCardSectionList> requestPodcastCardSectionList(
            long smallTagId, String cursor, int fetchCount, String groupId, String groupTag) {
        // The cursor argument is a String position rather than a numeric offset. A null or empty
        // cursor is passed on unchanged for PodcastCardSectionScene to handle.
        return createScene(new PodcastCardSectionScene(smallTagId, cursor, fetchCount, groupId, groupTag));
    }

    // PODCAST 获取主播列表标签信息
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseJockeyListTags> requestJockeyListTags(long smallTagId) {
        return createScene(new JockeyListTagsScene(smallTagId));
    }

    // PODCAST 获取主播列表
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseJockeyList> requestJockeyList(
            long smallTagId, String cursor, long source, String scene, String groupId) {
        // The source argument is a long while scene is a String, and both are forwarded without
        // conversion.
        return createScene(new JockeyListScene(smallTagId, cursor, source, scene, groupId));
    }

    // PODCAST 获取明星主播列表
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseStarList> requestStarList(String scene) {
        return createScene(new StarListRequest(scene));
    }


    // 最近更新的主播列表
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseRecentUpdateJockeyList> requestRecentUpdateJockeyList(int offset, String scene) {
        return createScene(new RecentUpdateJockeyRequest(offset, scene));
    }

    // 订阅更新列表
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList> requestSubscribeUpdateList(int scene) {
        return createScene(new SubscribeUpdateListRequest(scene));
    }

    // PODCAST 获取某模块下的数据
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceModuleList> requestVoiceModuleList(String scene, String cursor) {
        // This method stores no cursor, so any paging position must be tracked by the caller and
        // passed back in on the next call.
        return createScene(new VoiceModuleListRequest(scene, cursor));
    }


    // PODCAST 获取专辑合辑
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePlaylistCollection> requestPlaylistCollection(
            int size, String cursor, long podcastId, String extra) {
        return createScene(new PlaylistCollectionScene(size, cursor, podcastId, extra));
    }

    // PODCAST 获取主播热门声音
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseJockeyHotVoiceList> requestJockeyHotVoiceList(long jockeyId, String extra) {
        return createScene(new JockeyHotVoiceScene(jockeyId, extra));
    }

    // 获取用户个人主页声音
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseUserVoicelist> requestUserVoiceList(
            long userId, int type, int needPrivateProgram, int limit, boolean flag, long voiceId) {
        // The flag argument is a boolean while needPrivateProgram is an int. Both go to
        // UserVoiceListScene, which comes from the common networking package rather than this
        // module's request packages.
        return createScene(new UserVoiceListScene(userId, type, needPrivateProgram, limit, flag, voiceId));
    }

    // 获取主播信息
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseJockeyInfo> requestJockeyInfo(long jockeyId) {
        return createScene(new JockeyInfoScene(jockeyId));
    }

    // 保存PODCAST 首页标签手动排序
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseSaveHomeTagsManualSequence> requestSaveHomeTagsManualSequence(List<Long> tagIds) {
        // The tagIds list is passed as the same reference, without copying and without an empty
        // check.
        return createScene(new SaveHomeTagsManualSequenceRequest(tagIds));
    }

    // 获得标签
    public SceneObservable<LZRadioOptionsPtlbuf.ResponseLabels> requestLabels(int scene) {
        // Returns a response from LZRadioOptionsPtlbuf rather than LZPodcastBusinessPtlbuf, as
        // requestReportAction also does.
        return createScene(new LabelsScene(scene));
    }

    /**
     * Takes no input and builds a new CourseBannerScene on each call.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePlaylistCourseBanner> requestPlaylistCourseBanner() {
        return createScene(new CourseBannerScene());
    }

    public SceneObservable<LZRadioOptionsPtlbuf.ResponseReportAction> requestReportAction(long actionId, int reportAction, int reportPosition, String reportSource) {
        // The reportAction and reportPosition ints follow actionId in that order, and reportSource
        // is the only String argument.
        return createScene(new ReportActionScene(actionId, reportAction, reportPosition, reportSource));
    }

    // 获取声音运营活动
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceOperationActivity> requestVoiceOperationActivity(long voiceId) {
        // The request object is VoiceIdScene, built from voiceId alone. Only the declared response
        // type ties it to the operation-activity call.
        return createScene(new VoiceIdScene(voiceId));
    }

    // 获取声音信息
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> requestVoiceInfo(long sourceJockeyId, long voiceId) {
        // Uses the two-argument VoiceInfoScene constructor, with sourceJockeyId first and voiceId
        // second. Both are longs, so the compiler will not catch them being swapped.
        return createScene(new VoiceInfoScene(sourceJockeyId, voiceId));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> requestVoiceInfoById(long voiceId) {
        // Same response type as requestVoiceInfo. The only difference is that the one-argument
        // constructor is used, so no sourceJockeyId is given.
        return createScene(new VoiceInfoScene( voiceId));
    }

    // 获取声音评论
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceComments> requestVoiceComments(long podcastID) {
        return createScene(new VoiceCommentsRequest(podcastID));
    }

    // 获取播放页H5运营活动
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePlayH5OperationActivities> requestPlayH5OperationActivities(long fromId, long podcastID, long userId) {
        // The fromId, podcastID and userId arguments go to PlayerVoiceScene in that order. All
        // three are longs, so their order is not checked by the compiler.
        return createScene(new PlayerVoiceScene(fromId, podcastID, userId));
    }


    // PODCAST 喜欢不喜欢声音
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceLikeOperateManage> requestVoiceLikeOperateManage(long optionId, int option) {
        // The optionId and option arguments are forwarded as given. Which option value means like
        // or dislike is decided outside this class.
        return createScene(new VoiceLikeOperateRequest(optionId, option));
    }

    // 获得我喜欢的声音列表
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceListMyLike> requestVoiceListMyLike(String scene) {
        return createScene(new VoiceListMyLikeScene(scene));
    }

    // 获取相似声音
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseSimilarVoices> requestSimilarVoices(long podcastID, String attachInfo) {
        // The attachInfo String accompanies podcastID and is passed through unchanged, as the
        // attachInfo argument of requestRadioSceneVoiceLists also is.
        return createScene(new SimilarVoicesScene(podcastID, attachInfo));
    }

    // PODCAST 首页卡片信息流接口
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePodcastHomeCardDataList> requestPodcastHomeCardDataList(int status, String cdnPrama) {
        // The status and cdnPrama arguments are forwarded unchanged to PodcastHomeCardDataScene.
        return createScene(new PodcastHomeCardDataScene(status, cdnPrama));
    }

    // PODCAST 首页卡片行为上报
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseHomeCardBehaviorReport> requestHomeCardBehaviorReport(
            int reportType, int behavior, String id, long actionTime) {
        // The four arguments are forwarded in order. The actionTime value comes from the caller
        // and is not read from a clock here.
        return createScene(new HomeCardBehaviorScene(reportType, behavior, id, actionTime));
    }

    // 获取默认子标签
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseDefaultChildrenTag> requestDefaultChildrenTag(long tagId) {
        // The tagId argument is the single value handed to UserIdRequest.
        return createScene(new UserIdRequest(tagId));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData> requestReportBgmUsageData(String scene, int extra, String domain, long resource) {
        // Here extra is an int, unlike the String extra of requestPlaylistCollection, and resource
        // is a long.
        return createScene(new ReportBGMUsageDataRequest(scene, extra, domain, resource));
    }

    // 反馈第一层选项
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseFeedbackFirstOption> requestFeedbackFirstOption(int scene, long action, int type) {
        return createScene(new FeedbackFirstOptionScene(scene, action, type));
    }

    // PODCAST 推荐声音反馈接口
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseRecommendVoiceFeedback> requestRecommendVoiceFeedback(
            int reason, long podcastId, String reasonTagName, String filterPodcastIds, int showRecommendCard, int fromSource) {
        // The six feedback fields are forwarded in the same order. The filterPodcastIds argument
        // is a single String, not a list, so any joining of several ids must happen before this
        // call.
        return createScene(new RecommendVoiceFeedbackRequest(
                reason, podcastId, reasonTagName, filterPodcastIds, showRecommendCard, fromSource));
    }

    // 回复声音评论
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment> requestReplyVoiceComment(int action, long actionId, long actionSub, String reason, int from) {
        // The action, actionId, actionSub, reason and from arguments are forwarded in that order.
        // The ids actionId and actionSub are both longs, so the compiler will not catch them being
        // swapped.
        return createScene(new ReplyVoiceCommentScene(action, actionId, actionSub, reason, from));
    }

    // PODCAST 推荐页入口样式
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseRecommendPageEntranceStyle> requestRecommendPageEntranceStyle() {
        return createScene(new RecommendPageEntranceStyleRequest());
    }

    // PODCAST 私人电台-场景列表
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseRadioSceneLists> requestRadioSceneLists() {
        // RadioSceneListCallback is built with no arguments and passed to createScene like the
        // other request objects.
        return createScene(new RadioSceneListCallback());
    }

    // PODCAST 私人电台-场景声音列表
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseRadioSceneVoiceLists> requestRadioSceneVoiceLists(long sceneId, String attachInfo) {
        // The sceneId and attachInfo arguments go to RadioSceneVoiceListCallback unchanged.
        return createScene(new RadioSceneVoiceListCallback(sceneId, attachInfo));
    }

    // 上报感兴趣标签曝光
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseReportInsterestedTagExposure> requestInterestedTagExposureReport() {
        return createScene(new ReportInsterestedTagExposureRequest());
    }

    // 是否已购买及数据
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseMyVoiceBoughtInfo> requestMyVoiceBoughtInfo(long voiceId) {
        return createScene(new BoughtVoiceInfoScene(voiceId));
    }

    // 交易声音
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseTradeVoice> requestTradeVoice(List<ProductIdCount> products, long pid, String mediaType) {
        // The products list is passed as the caller's own reference, together with pid and
        // mediaType. No null or empty-list check happens here.
        return createScene(new TradeVoiceScene(products, pid, mediaType));
    }

    // 获取声音交易token
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceTradeToken> requestVoiceTradeToken(long voiceId) {
        return createScene(new VoiceTradeTokenScene(voiceId));
    }

    // 获取声音间插
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceBroadcast> requestVoiceBroadcast(long userId, long voiceId, long randNum) {
        // The randNum value is supplied by the caller; this method does not generate it.
        return createScene(new VoiceBroadcastRequest(userId, voiceId, randNum));
    }

    // 声音间插曝光上报
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseVoiceBroadcastExposure> requestVoiceBroadcastExposure(long voiceId) {
        return createScene(new VoiceBroadcastExposureRequest(voiceId));
    }

    // 赠送节目获取基本信息
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseGiveVoiceInfo> requestGiveVoiceInfo(long voiceId) {
        return createScene(new GiveVoiceInfoScene(voiceId));
    }

    // 赠送节目
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseGiveVoice> requestGiveVoice(long voiceId, int productType, String message) {
        // The message argument is forwarded as given, next to voiceId and the int productType.
        return createScene(new GiveVoiceScene(voiceId, productType, message));
    }

    // 获取赠送节目礼物信息
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseGetVoiceGiftInfo> requestVoiceGiftInfo() {
        // Takes no input and creates a new VoiceGiftInfoScene on each call.
        return createScene(new VoiceGiftInfoScene());
    }

    /**
     * Nested holder whose static field is initialized only when the class is first used, which
     * happens inside getInstance. This delays building the instance until it is first requested.
     */
    private static class InstanceHolder {
        /**
         * Final, so after class initialization the reference never changes and every getInstance
         * call sees the same object.
         */
        private static final VoiceBusinessScenes INSTANCE = new VoiceBusinessScenes();
    }
}
