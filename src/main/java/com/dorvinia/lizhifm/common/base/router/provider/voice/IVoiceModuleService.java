/*
 * Declares the voice module's cross-module entry points. It returns Fragments and Intents that
 * open voice screens, services and receivers, class names as Strings, and NetScene builders for
 * requests. It also has send methods that run a protobuf request and deliver the result to a
 * SceneObserver. Two of these senders come in pairs, one taking an ILifecycleListener of
 * FragmentEvent and one of ActivityEvent, so callers pick the variant matching their lifecycle
 * owner. The remaining methods show payment or gift dialogs, some driven from an LWebView, and
 * return op codes as ints.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.protobuf.ByteString;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.editor.BaseEditShareProvider;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.util.List;

public interface IVoiceModuleService extends IBaseService {

    /**
     * Returns a NetScene built from an id and comment text; the caller receives the scene object
     * rather than a result.
     */
    NetScene getSpecialCommentMsgScene(long id, String cmt);

    Fragment getVoiceMainFragmentInstance();

    void playListFreeTrialInterceptorInit();

    Intent getContributionListActivityIntent(Context context);

    Intent getAssociativePlaylistsActivityIntent(Context context, String title, String json);

    Intent getDraftListActivityIntent(Context context, boolean isProgramRadio);

    Intent getGeneralCommentsActivityIntent(Context context, long paylistID, boolean isForNewCmtActivity, boolean isFromFloatWinow, boolean isHideSoftKeyboard);

    Intent getVoiceInfoActivityIntent(Context context, int scence, long liveId, long playlistId, boolean push, int runState, int streamLikeState, String mReportSource);

    Intent getTimerPowerOffReceiverIntent(Context context);

    Intent getMediaPlayerServiceIntent(Context context);

    void handleChangeUploadStatus(Context context, VoiceUpload voiceUpload);

    BaseEditShareProvider getShareVoiceViewAndDataProvider(BaseActivity activity, long voiceId, boolean copylink);

    Fragment getUserPlusPlaylistFragment(long userId, boolean isMe);

    /**
     * First overload: paging, editing, first-enter loading and entrance-view flags, plus an int
     * type.
     */
    Fragment getUserVoiceListFragmentInstance(long userId, boolean hasNextPage, boolean canEdit, boolean isLoadOnFristEnter
            , boolean isShowEntranceView, int type);

    /**
     * Second overload: follow, ownership, refresh and lazy-load flags with no type argument.
     */
    Fragment getUserVoiceListFragmentInstance(long userId, boolean isFollowTargetUser, boolean isMe, boolean isRefresh, boolean lazyLoad);

    /**
     * Returns the class name as a String, so callers can refer to the activity without a
     * compile-time reference to its class.
     */
    String getVoiceInfoActivityClassName();

    String getNotifyMsgActivityClassName();

    String getFmPlayerActivityClassName();

    /**
     * This builder takes an isIManage flag, while the send variants below take an int opType and a
     * commentId instead of a replyId.
     */
    NetScene getITReplyVoiceCommentScene(boolean isIManage, long voiceId, long replyId, String content, int commentType);

    /**
     * Fragment-lifecycle variant; the Activity variant below differs only in the
     * ILifecycleListener event type.
     */
    void sendITReplyVoiceCommentScene(ILifecycleListener<FragmentEvent> lifecycleListener, int opType, long commentId, long voiceId, String content, int commentType, SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment>> sceneObserver);

    void sendITReplyVoiceCommentSceneFromActivity(ILifecycleListener<ActivityEvent> lifecycleListener, int opType, long commentId, long voiceId, String content, int commentType, SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment>> sceneObserver);

    /**
     * Feedback info travels as a protobuf ByteString; the Activity variant below differs only in
     * its lifecycle event type.
     */
    void sendITFeedbackScene(ILifecycleListener<FragmentEvent> lifecycleListener, String visitedAddress, String feedbackType, ByteString feedbackInfo, SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>> sceneObserver);

    void sendITFeedbackSceneFromActivity(ILifecycleListener<ActivityEvent> lifecycleListener, String visitedAddress, String feedbackType, ByteString feedbackInfo, SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>> sceneObserver);

    /**
     * Takes a BaseActivity instead of an ILifecycleListener, unlike the comment and feedback
     * senders.
     */
    void sendITReportActionScene(BaseActivity activity, long reportUserId, int reportType, int operateType, String reportDesc,  SceneObserver<SceneResult<LZRadioOptionsPtlbuf.ResponseReportAction>> sceneObserver);

    void showLZVoicePayDialog(Context context, long mSelectedVoiceId, String mSelectedPlayListStr);

    /**
     * Reports BGM usage; the result arrives through the SceneObserver, since the method returns
     * nothing.
     */
    void sendRequestReportBGMUsageDataScene(BaseActivity activity, String agoraBgmStartReport,  int playId, String playSource, long traceId,  SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData>> sceneObserver);

    int getITReplyVoiceCommentOp();

    void sendITRequestGetVoiceGiftInfoScene(BaseActivity activity, SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseGetVoiceGiftInfo>> sceneObserver);

    /**
     * H5-facing dialog that receives the LWebView together with the voice id.
     */
    void showVoiceGiftDialogForH5(BaseActivity activity, LWebView webView, long voiceId);

    /**
     * Also takes a track JSON string and a comefromH5 flag beyond the gift dialog's arguments.
     */
    void showVoicePayDialogForH5(BaseActivity activity, LWebView webView, long voiceId, String trackJson, boolean comefromH5);

    /**
     * Returns the paused-state value as an int that callers can compare player states against.
     */
    int getAPlayerStatePaused();

    void showUpgradedPaymentDialog(BaseActivity activity);

    /**
     * Paging arguments are offset and limit; hasTemplate is passed as an int, not a boolean.
     */
    NetScene getITUserPlaylistsScene(long userId, int type, int offset, int limit, int hasTemplate);

    int getITReqRespSearchMultitThinkOP();

    int getITReqRespMultitSearchOP();

    int getITReqRespSearchTagKeywordListWithinGroupOP();

    int getITReqRespRecentlyVisitedOP();

    int getITTagLiveDataSceneOP();

    String getMediaButtonEventReceiverName();

    /**
     * Builds the Intent from a Context and an int argument named play.
     */
    Intent getRemoteViewsClickServiceIntent(Context context, int play);

    Intent getNotifyMsgActivity(Context context, int type, boolean isclicked, boolean isfromnotify);

    Intent getPlayerOptionServiceIntent(Context mContext);

    /**
     * Takes both a PlayList object and a separate long id.
     */
    Intent getPlaylistsDetailsActivityIntent(Context context, PlayList playlist, long id);

    /**
     * Takes a list of podcaster ids and an int operation user type for a single user id.
     */
    NetScene getITManagePlaylistDataScene(long userId, List<Long> podcasterIds, int opuserType);

    /**
     * Returns a NetScene for a message from fromId to sentTo, with cmd as an int command and the
     * text as content.
     */
    public NetScene getITSendMessageScene(int cmd, String content, long fromId, long sentTo);
}
