/*
 * Implements the voice module's service interface as a thin facade over the module's own
 * activities, fragments, scenes and utilities. Most methods return a fixed number, a class name, a
 * new network scene, an Intent, a Fragment or a dialog. The send methods share one pattern: they
 * take a request from VoiceBusinessScenes, bind it to the host's DESTROY event, execute it and
 * subscribe the caller's observer, so all results arrive at that observer. The pay and gift dialog
 * methods build nothing unless the voice id is positive. The class has no fields, so calls do not
 * depend on one another or on their order.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.protobuf.ByteString;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.ActivityDialog;
import com.dorvinia.lizhifm.common.managers.share.editor.BaseEditShareProvider;
import com.dorvinia.lizhifm.common.managers.share.editor.VoicePublishShareProvider;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.fragment.LZVoiceMainFragment;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.MediaButtonEventReceiver;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateReceiver;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.RemoteViewsClickService;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.TimerPowerOffReceiver;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.FreeTrialManager;
import com.dorvinia.lizhifm.voicebusiness.player.views.activitys.FMPlayerActivity;
import com.dorvinia.lizhifm.voicebusiness.player.views.activitys.NewLzPlayerActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ReplyVoiceCommentScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.SendMessageScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.UserPlaylistsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ITManagePlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.AssociativePlaylistsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.ContributionListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DraftListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.GeneralCommentsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.NotifyMsgActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlaylistsDetailsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.LZVoicePayDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.VoiceGiftDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.UserPlusPlaylistFragment;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.UserVoiceListFragment;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ContributeUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.List;

/**
 * 业务模块 服务实现类，注册模块 Service
 */
public class VoiceModuleServiceImpl implements IVoiceModuleService {
    /**
     * Returns a hard-coded number with no lookup. Changing it here changes what every caller of
     * this getter receives.
     */
    @Override
    public int getITReqRespMultitSearchOP() {
        return 5666;
    }

    @Override
    public int getITReqRespRecentlyVisitedOP() {
        return 5668;
    }

    @Override
    public int getITReqRespSearchTagKeywordListWithinGroupOP() {
        return 5663;
    }

    @Override
    public int getITReqRespSearchMultitThinkOP() {
        return 5667;
    }

    @Override
    public int getITReplyVoiceCommentOp() {
        return 5662;
    }

    /**
     * Class.getName gives the binary class name, which a caller can use to address the receiver
     * without importing it.
     */
    @Override
    public String getMediaButtonEventReceiverName() {
        return MediaButtonEventReceiver.class
                .getName();
    }

    /**
     * The voice info name points at NewLzPlayerActivity, the same activity that
     * getVoiceInfoActivityIntent targets.
     */
    @Override
    public String getVoiceInfoActivityClassName() {
        return NewLzPlayerActivity.class.getName();
    }

    @Override
    public String getNotifyMsgActivityClassName() {
        return NotifyMsgActivity.class.getName();
    }

    @Override
    public String getFmPlayerActivityClassName() {
        return FMPlayerActivity.class.getName();
    }

    /**
     * Constant 1, returned as is.
     */
    @Override
    public int getAPlayerStatePaused() {
        return 1;
    }

    /**
     * A top-level comment sends 0 as the first argument and 0 as the parent. A reply sends 1 and
     * the given parentId. For example, isTopLevel=false with parentId=42 builds
     * ReplyVoiceCommentScene(1, voiceId, 42, content).
     */
    @Override
    public NetScene getITReplyVoiceCommentScene(boolean isTopLevel, long voiceId, long parentId, String content, int replyType) {
        return new ReplyVoiceCommentScene(isTopLevel ? 0:1, voiceId, isTopLevel ? 0 : parentId, content);
    }

    @Override
    public NetScene getITSendMessageScene(int feedbacktype, String content, long feedbacklong1, long feedbackLong2) {
        return new SendMessageScene(feedbacktype, content, feedbacklong1, feedbackLong2);
    }

    /**
     * Uses the SendMessageScene.create factory with only an id and content, unlike the
     * four-argument constructor used just above.
     */
    @Override
    public NetScene getSpecialCommentMsgScene(long feedbacklong1, String content) {
        return SendMessageScene.create(feedbacklong1, content);
    }

    /**
     * The last constructor argument is always 0; callers cannot set it through this method.
     */
    @Override
    public NetScene getITUserPlaylistsScene(long uid, int paytype, int start, int end, int needDel) {
        return new UserPlaylistsScene(uid, paytype, start, end, needDel, 0);
    }
    @Override
    public NetScene getITManagePlaylistDataScene(long playListId, List<Long> voiceIds, int operation) {
        return new ITManagePlaylistDataScene(playListId, voiceIds, operation);
    }

    @Override
    public Intent getGeneralCommentsActivityIntent(Context context, long voiceId, boolean canReply, boolean fromComment, boolean fromVoice) {
        return GeneralCommentsActivity.intentFor(context, voiceId, canReply, fromComment, fromVoice);
    }

    @Override
    public Intent getNotifyMsgActivity(Context context, int from, boolean isShowVerifyTip, boolean isShowWatchTip) {
        return NotifyMsgActivity.intentFor(context, from, isShowVerifyTip, isShowWatchTip);
    }

    /**
     * The request is bound to the activity's DESTROY event before execute, and the observer is
     * subscribed last, so results from this call go only to sceneObserver.
     */
    @Override
    public void sendITReportActionScene(BaseActivity activity, long voiceId, int type, int actionType, String playData,
                                        SceneObserver<SceneResult<LZRadioOptionsPtlbuf.ResponseReportAction>> sceneObserver) {
        VoiceBusinessScenes.getInstance().requestReportAction(voiceId, type, actionType, playData)
                .bindActivity(activity, ActivityEvent.DESTROY)
                .execute()
                .subscribe(sceneObserver);
    }

    /**
     * Same bind, execute and subscribe chain as the report action. The arguments are reordered
     * from (activity, productId, type, playData, voiceId) to (productId, type, playData, voiceId)
     * for the scene.
     */
    @Override
    public void sendRequestReportBGMUsageDataScene(BaseActivity activity, String productId, int type, String playData, long voiceId,
                                                   SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData>> sceneObserver) {
        VoiceBusinessScenes.getInstance().requestReportBgmUsageData(productId, type, playData, voiceId).bindActivity(activity, ActivityEvent.DESTROY)
                .execute()
                .subscribe(sceneObserver);
    }

    /**
     * Another hard-coded number, like the other fixed getters above.
     */
    @Override
    public int getITTagLiveDataSceneOP() {
        return 5746;
    }

    @Override
    public void showUpgradedPaymentDialog(BaseActivity activity) {
        VoiceActionUtil.showVoiceNewsVersionTips(activity);
    }

    /**
     * This is the fragment-bound form of feedback. sendITFeedbackSceneFromActivity sends the same
     * request but binds to ActivityEvent.DESTROY instead.
     */
    @Override
    public void sendITFeedbackScene(ILifecycleListener<FragmentEvent> lifecycleListener, String feedbackType, String content, ByteString feedBackTags, SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>> sceneResultSceneObserver) {
        VoiceBusinessScenes.getInstance().sendFeedback(feedbackType, content, feedBackTags).bindFragment(lifecycleListener, FragmentEvent.DESTROY)
                .execute()
                .subscribe(sceneResultSceneObserver);
    }

    /**
     * This method and the one below build the same reply request. They differ only in whether the
     * binding follows a fragment's or an activity's DESTROY event.
     */
    @Override
    public void sendITReplyVoiceCommentScene(ILifecycleListener<FragmentEvent> lifecycleListener, int receiveId, long voiceId, long parentId, String content, int replyType, SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment>> sceneObserver) {
        VoiceBusinessScenes.getInstance().requestReplyVoiceComment(receiveId, voiceId, parentId, content, replyType).bindFragment(lifecycleListener, FragmentEvent.DESTROY)
                .execute()
                .subscribe(sceneObserver);
    }

    @Override
    public void sendITReplyVoiceCommentSceneFromActivity(ILifecycleListener<ActivityEvent> lifecycleListener, int receiveId, long voiceId, long parentId, String content, int replyType, SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment>> sceneObserver) {
        VoiceBusinessScenes.getInstance().requestReplyVoiceComment(receiveId, voiceId, parentId, content, replyType).bindActivity(lifecycleListener, ActivityEvent.DESTROY)
                .execute()
                .subscribe(sceneObserver);
    }

    @Override
    public void sendITFeedbackSceneFromActivity(ILifecycleListener<ActivityEvent> lifecycleListener, String type, String content, ByteString feedCardIds, SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>> sceneResultSceneObserver) {
        VoiceBusinessScenes.getInstance().sendFeedback(type, content, feedCardIds).bindActivity(lifecycleListener, ActivityEvent.DESTROY)
                .execute()
                .subscribe(sceneResultSceneObserver);
    }

    @Override
    public void handleChangeUploadStatus(Context context, VoiceUpload voiceUpload) {
        ContributeUtil.handleChangeUploadStatus(context, voiceUpload);
    }

    @Override
    public Fragment getVoiceMainFragmentInstance() {
        return LZVoiceMainFragment.newInstance();
    }

    /**
     * The overload below adds a from value. This one passes the five flags straight through
     * without it.
     */
    @Override
    public Fragment getUserVoiceListFragmentInstance(long userId, boolean canEdit, boolean isFromPlayer, boolean showHead, boolean isRecentPlay) {
        return UserVoiceListFragment.newInstance(userId, canEdit, isFromPlayer, showHead, isRecentPlay);
    }

    @Override
    public Fragment getUserVoiceListFragmentInstance(long userId, boolean canEdit, boolean isFromPlayer, boolean showHead, boolean isRecentPlay, int from) {
        return UserVoiceListFragment.newInstance(userId, canEdit, isFromPlayer, showHead, isRecentPlay, from);
    }

    @Override
    public Fragment getUserPlusPlaylistFragment(long userId, boolean onlyShare) {
        return UserPlusPlaylistFragment.newInstance(userId, onlyShare);
    }

    @Override
    public Intent getMediaPlayerServiceIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }

    /**
     * The op extra is fixed at 2. setPackage restricts Intent resolution to this app's own
     * package.
     */
    @Override
    public Intent getPlayerOptionServiceIntent(Context context) {
        Intent intent = new Intent(context, PlayerStateReceiver.PlayerOptionService.class);
        intent.putExtra("op", 2);
        intent.setPackage(AppContext.getPackageName());
        return intent;
    }

    /**
     * Explicit Intent to RemoteViewsClickService, carrying the caller's id under the extra key id.
     */
    @Override
    public Intent getRemoteViewsClickServiceIntent(Context context, int id) {
        return new Intent(context, RemoteViewsClickService.class).putExtra("id", id);
    }

    /**
     * The builder is seeded with from, fromId, voiceId and isLizhiVoice. Then orderType becomes
     * playSource, playSubSource passes through, and playSubInfo becomes playSubType.
     */
    @Override
    public Intent getVoiceInfoActivityIntent(Context context, int from, long fromId, long voiceId, boolean isLizhiVoice, int orderType, int playSubSource, String playSubInfo) {
        return NewLzPlayerActivity.intentFor(context, new LZPlayerActivityExtra.Builder(from, fromId, voiceId, isLizhiVoice)
                .playSource(orderType).playSubSource(playSubSource).playSubType(playSubInfo).build());
    }

    @Override
    public Intent getContributionListActivityIntent(Context context) {
        return ContributionListActivity.intentFor(context);
    }

    @Override
    public Intent getPlaylistsDetailsActivityIntent(Context context, PlayList playList, long id) {
        return PlaylistsDetailsActivity.intentFor(context, null, id);
    }

    @Override
    public Intent getAssociativePlaylistsActivityIntent(Context context, String subject, String id) {
        return AssociativePlaylistsActivity.intentFor(context, subject, id);
    }

    @Override
    public Intent getDraftListActivityIntent(Context context, boolean isAutoSync) {
        return DraftListActivity.intentFor(context, isAutoSync);
    }

    /**
     * The action string is set first, then setClass makes the Intent explicit, so it is delivered
     * to TimerPowerOffReceiver with that action.
     */
    @Override
    public Intent getTimerPowerOffReceiverIntent(Context context) {
        Intent intent = new Intent("LIZHI_ACTION_OF_ALARM_TIMER_POWEROFF");
        intent.setClass(context, TimerPowerOffReceiver.class);
        return intent;
    }

    /**
     * Only triggers FreeTrialManager's scheduled init; nothing is returned or checked here.
     */
    @Override
    public void playListFreeTrialInterceptorInit() {
        FreeTrialManager.scheduleInit();
    }

    /**
     * Builds a new provider on every call; nothing is cached between shares.
     */
    @Override
    public BaseEditShareProvider getShareVoiceViewAndDataProvider(BaseActivity context, long voiceId, boolean shareToEarning) {
        return new VoicePublishShareProvider(context, voiceId, shareToEarning);
    }

    /**
     * A non-positive voiceId does nothing. For a BaseActivity context, the dialog is wrapped in
     * ActivityDialog before it is shown. Any other context shows the dialog directly. For example,
     * voiceId 0 shows nothing, and voiceId 7 from a plain Context calls lzVoicePayDialog.show().
     */
    @Override
    public void showLZVoicePayDialog(Context context, long voiceId, String source) {
        if (voiceId > 0) {
            if (context instanceof BaseActivity) {
                LZVoicePayDialog lzVoicePayDialog = new LZVoicePayDialog(context, voiceId, source);
                new ActivityDialog((BaseActivity) context, lzVoicePayDialog).show();
            } else {
                LZVoicePayDialog lzVoicePayDialog = new LZVoicePayDialog(context, voiceId, source);
                lzVoicePayDialog.show();
            }
        }
    }

    /**
     * Shows nothing if context is null or voiceId is not positive. Otherwise it passes webView and
     * h5PayState into the pay dialog and shows it through ActivityDialog.
     */
    @Override
    public void showVoicePayDialogForH5(BaseActivity context, LWebView webView, long voiceId, String source, boolean h5PayState) {
        if (context != null && voiceId > 0) {
            LZVoicePayDialog lzVoicePayDialog = new LZVoicePayDialog(context, webView, voiceId, source,h5PayState);
            new ActivityDialog(context, lzVoicePayDialog).show();
        }
    }

    /**
     * Same null and positive-id guard as the H5 pay dialog, shown through ActivityDialog.
     */
    @Override
    public void showVoiceGiftDialogForH5(BaseActivity context, LWebView webView, long voiceId) {
        if (context != null && voiceId > 0) {
            VoiceGiftDialog voiceGiftDialog = new VoiceGiftDialog(context, voiceId);
            new ActivityDialog(context, voiceGiftDialog).show();
        }
    }

    /**
     * A request with no parameters, sent with the shared activity-bound chain so the gift info
     * result reaches sceneObserver.
     */
    @Override
    public void sendITRequestGetVoiceGiftInfoScene(BaseActivity context, SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseGetVoiceGiftInfo>> sceneObserver) {
        VoiceBusinessScenes.getInstance().requestVoiceGiftInfo().bindActivity(context, ActivityEvent.DESTROY)
                .execute()
                .subscribe(sceneObserver);
    }
}
