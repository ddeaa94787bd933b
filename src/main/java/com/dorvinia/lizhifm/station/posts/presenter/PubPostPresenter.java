/*
 * Drives a post-editing screen: it loads an existing post or starts an empty one, uploads any
 * attached audio first, then submits the post's text, title, date, images and audio ids, and
 * finally queues the actual file transfers once the server accepts the post. Results come back on
 * two channels: net-core scenes report through end(), keyed by command id, while station scenes
 * report through SceneObserver callbacks. The voice and short-audio paths both end in
 * sendPostRequest, whose command 5679 reply starts the photo, short-audio and voice transfers.
 * init() must run before any request so that end() and the EventBus handlers receive results, and
 * destroy() undoes both registrations. The presenter also pages the user's issue list through
 * commands 68 and 5644 and reads voice drafts from the local database.
 */
package com.dorvinia.lizhifm.station.posts.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadWrapper;
import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ShortAudioUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.upload.ShortAudioUpload;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.netwoker.packets.UserVoiceListRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadProgramResponse;
import com.dorvinia.lizhifm.common.netwoker.responses.UserVoicelistScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UploadProgramScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserVoiceListScene;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.common.utils.StationUtils;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.posts.models.PostAudio;
import com.dorvinia.lizhifm.station.posts.models.PostMedia;
import com.dorvinia.lizhifm.station.posts.data.VoiceUploadEntry;
import com.dorvinia.lizhifm.station.posts.network.scene.scenes.ManageLizhiPostScene;
import com.dorvinia.lizhifm.station.posts.component.IPubPostComponent;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps per-screen state in plain fields, so one instance serves one screen, and every result path
 * reaches the user only through the IView passed to the constructor.
 */
public class PubPostPresenter implements ITNetSceneEnd, IPubPostComponent.IPresenter {

    private IPubPostComponent.IView view;
    /**
     * Zero means a new post. sendPostRequest turns zero into mode 0 and any other value into mode
     * 1, and passes the id as the post to edit.
     */
    private long postId;
    private long stationId;
    private Post currentPost;
    /**
     * Kept so end() can read the upload reply under command 40 and so cancelUploadVoiceRequest can
     * cancel it.
     */
    private UploadProgramScene voiceUploadScene;
    /**
     * end() handles only the reply to this exact scene; replies to earlier requests that this
     * field no longer holds are ignored.
     */
    private UserVoiceListScene issueListScene;
    /**
     * At most one submit is in flight: sendPostRequest cancels this scene before replacing it, and
     * end() reads the 5679 reply from it.
     */
    private ManageLizhiPostScene postSubmitScene;
    /**
     * lastTimestamp and offset form the paging cursor for the issue list. Both reset to zero on
     * refresh and are advanced in end().
     */
    private int lastTimestamp = 0;
    private int offset = 0;
    boolean isRefresh;
    /**
     * Holds the voice id last passed to sendPostRequest. For a local voice upload (media type 1),
     * a nonzero value makes post() skip the upload and resubmit with this id, so a retry after a
     * failed submit does not upload the same voice again.
     */
    private long pendingPostId;
    private long themeId;
    private int postType;
    private int postFlag;
    /**
     * voiceUpload and shortAudioUpload are prepared before the submit. They are handed to
     * UploadManager2 only after a successful 5679 reply, and only when their type is 0.
     */
    private VoiceUpload voiceUpload;
    private ShortAudioUpload shortAudioUpload;
    /**
     * Both observers are kept in fields; cancelUploadVoiceRequest unsubscribes the short-audio
     * one.
     */
    private SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost>> postCallback;
    private SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseUploadShortAudio>> shortAudioCallback;

    public PubPostPresenter(IPubPostComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // Both registrations must happen before post() or loadIssueList(), because their results
        // arrive only through these listeners and the EventBus subscriptions.
        EventBus.getDefault().register(this);
        NetworkState.getNetCore().addNetSceneEndListener(5679, this);
        NetworkState.getNetCore().addNetSceneEndListener(40, this);
        NetworkState.getNetCore().addNetSceneEndListener(5644, this);
        NetworkState.getNetCore().addNetSceneEndListener(68, this);
    }

    @Override
    public void destroy() {
        NetworkState.getNetCore().removeNetSceneEndListener(5679, this);
        NetworkState.getNetCore().removeNetSceneEndListener(40, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5644, this);
        NetworkState.getNetCore().removeNetSceneEndListener(68, this);
        // The isRegistered check lets destroy run even when init never registered this subscriber
        // with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Stores the ids that sendPostRequest reads later, then either shows an empty editor (postId
     * 0) or fetches the post. The fetch is bound to the activity's DESTROY event. While it runs, a
     * progress dialog is shown whose cancel action finishes the screen, and doFinally hides the
     * dialog whether the fetch succeeds, fails or is disposed. A response without a post leaves
     * the editor unrendered.
     */
    @Override
    public void loadPost(long stationId, long postId, long themeId, int postType, int postFlag) {
        this.stationId = stationId;
        this.postId = postId;
        this.themeId = themeId;
        this.postType = postType;
        this.postFlag = postFlag;
        if (this.postId == 0) {
            view.renderEmptyPost();
            return;
        }
        postCallback = new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost> result) {
                LZPodcastBusinessPtlbuf.ResponseLizhiPost response = result.getResponse();
                if (response.hasPost()) {
                    currentPost = new Post(response.getPost());
                    view.renderPost(currentPost);
                }
            }
        };
        StationScene.getInstance().getPostInfo(this.postId)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog(new Runnable() {
                            @Override
                            public void run() {
                                view.pubFinish();
                            }
                        });
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.hideProgressDialog();
                    }
                })
                .subscribe(postCallback);
    }

    /**
     * Entry point for publishing. Media type 0 is an already published voice, posted by its
     * voiceId. Type 1 is a local voice file that is uploaded first through UploadProgramScene,
     * with the reply arriving in end() under command 40. Type 2 is short audio: it is posted by
     * its audioId when it is already a URL; otherwise an upload slot is requested first. With no
     * audio the post is submitted with neither id, and any other media type sends nothing. The
     * dialog's cancel action aborts only the audio stage.
     */
    @Override
    public void post() {
        final PostAudio postAudio = view.getPostVoice();
        view.showProgressDialog(new Runnable() {
            @Override
            public void run() {
                cancelUploadVoiceRequest();
            }
        });
        if (postAudio != null) {
            if (postAudio.getMediaType() == 0) {
                sendPostRequest(postAudio.voice.voiceId, 0);
            } else if (postAudio.getMediaType() == 1) {
                if (pendingPostId == 0) {
                    voiceUpload = postAudio.voiceUpload;
                    // An upload with uploadId 0 still depends on its local file, so a missing file
                    // stops here. An upload with a nonzero uploadId is sent even when the file is
                    // gone.
                    if (voiceUpload.uploadId == 0 && !new File(voiceUpload.uploadPath).exists()) {
                        view.showUploadFileNotExist();
                    } else {
                        // The station id and channel are written onto the same VoiceUpload object
                        // that end() later queues, not onto a copy.
                        voiceUpload.stationId = stationId;
                        voiceUpload.channel = 1;
                        voiceUploadScene = new UploadProgramScene(voiceUpload, 2, true, false);
                        NetworkState.getNetCore().send(voiceUploadScene);
                    }
                } else {
                    sendPostRequest(pendingPostId, 0);
                }
            } else if (postAudio.getMediaType() == 2) {
                if (postAudio.shortAudio.isUrl()) {
                    sendPostRequest(0, postAudio.shortAudio.audioId);
                    return;
                }
                shortAudioCallback = new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseUploadShortAudio>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseUploadShortAudio> result) {
                        handleShortAudioResponse(result, postAudio);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        view.hideProgressDialog();
                    }
                };
                // The size is narrowed to int for the request. A successful reply goes to
                // handleShortAudioResponse; a failure only hides the dialog.
                StationScene.getInstance().uploadShortAudio(0, postAudio.shortAudio.duration, (int) postAudio.shortAudio.size)
                        .execute()
                        .subscribe(shortAudioCallback);
            }
        }
        else {
            sendPostRequest(0, 0);
        }
    }

    /**
     * Turns the upload-slot reply into a ShortAudioUpload record and, on rcode 0, submits the post
     * with the new uploadId. If constructShortAudioUpload returns null, the reply is dropped. The
     * record is stored locally but not queued here; end() queues it after the post is accepted,
     * and only when its type is 0.
     */
    private void handleShortAudioResponse(SceneResult<LZPodcastBusinessPtlbuf.ResponseUploadShortAudio> result, PostAudio postAudio) {
        shortAudioUpload = ShortAudioUpload.constructShortAudioUpload(postAudio.shortAudio.audioUrl, postAudio.shortAudio.duration);
        if (shortAudioUpload != null) {
            LZPodcastBusinessPtlbuf.ResponseUploadShortAudio response = result.getResponse();
            if (response.hasUploadInfo()) {
                LZModelsPtlbuf.uploadWrap uploadWrap = response.getUploadInfo();
                // The server fields are filled in first so the inserted record holds them along
                // with its localId.
                shortAudioUpload.uploadId = uploadWrap.getId();
                // The server timeout is in seconds and becomes an absolute deadline in
                // milliseconds: a timeout of 600 read at time T gives T + 600000. The 1000L keeps
                // the multiplication in long arithmetic.
                shortAudioUpload.timeout = System.currentTimeMillis() + (uploadWrap.getTimeout() * 1000L);
                shortAudioUpload.type = uploadWrap.getType();
                this.fillThirdUpload(uploadWrap, shortAudioUpload);
                shortAudioUpload.localId = ShortAudioUploadStorage.getInstance().insert(shortAudioUpload);
                ShortAudioUploadStorage.getInstance().toContentValues(shortAudioUpload);
            }
            if (response.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(response.getPrompt(), view.getContext());
            }
            // Only rcodes 0 and 1 are acted on. Any other rcode only hides the dialog.
            switch (response.getRcode()) {
                case 0:
                    LogUtils.info("dev  声音发布成功, shortAudioUpload.uploadId =" + shortAudioUpload.uploadId + ",开始上传帖子");
                    sendPostRequest(0, shortAudioUpload.uploadId);
                    break;
                case 1:
                    LogUtils.info("dev  声音发布失敗");
                    view.hideProgressDialog();
                    view.showUploadVoiceFailed();
                    break;
                default:
                    view.hideProgressDialog();
                    break;
            }
        }
    }

    /**
     * Copies the third-party platform, key and token onto the upload only when the wrap carries a
     * third-party part. Otherwise the upload's existing values stay unchanged.
     */
    private void fillThirdUpload(LZModelsPtlbuf.uploadWrap uploadWrap, BaseUpload upload) {
        if (upload != null && uploadWrap != null && uploadWrap.hasThirdWrap()) {
            LZModelsPtlbuf.thirdUploadWrap thirdUploadWrap = uploadWrap.getThirdWrap();
            if (thirdUploadWrap != null) {
                upload.platform = thirdUploadWrap.getPlatform();
                upload.key = thirdUploadWrap.getKey();
                upload.token = thirdUploadWrap.getToken();
            }
        }
    }

    /**
     * Reads the current session user's pending voice uploads from local storage through RxDB and
     * gives them to the view as drafts. getData supplies the rows and onSucceed delivers them. A
     * failed read does nothing, so the view keeps whatever list it already had.
     */
    @Override
    public void loadDraftList() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {

            @Override
            public Object getData() {
                return queryDrafts();
            }

            @Override
            public void onSucceed(Object obj) {
                // The unchecked cast holds because getData returns the list built by queryDrafts.
                showDrafts((List<VoiceUpload>) obj);
            }

            public List<VoiceUpload> queryDrafts() {
                SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                return VoiceUploadStorage.getInstance().getPendingUploads(sessionDBHelper.getUid());
            }

            public void showDrafts(List<VoiceUpload> drafts) {
                view.setDraftList(drafts);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Requests one page of 10 issues. A refresh resets the cursor and asks from offset 0 with
     * timestamp 0; a non-refresh call reuses the cursor that end() left behind. The final argument
     * is 1 only when offset is 0. isRefresh is stored so that end() can pass it on to
     * setIssueList.
     */
    @Override
    public void loadIssueList(boolean isRefresh) {
        this.isRefresh = isRefresh;
        offset = isRefresh ? 0 : offset;
        lastTimestamp = isRefresh ? 0 : lastTimestamp;
        issueListScene = new UserVoiceListScene(StationUtils.getCurrentUserId(), lastTimestamp, offset, 10, false, offset == 0 ? 1L : 0L);
        NetworkState.getNetCore().send(issueListScene);
    }

    /**
     * Stops only the audio stage of post(): the voice upload scene and the short-audio observer. A
     * submit already sent through sendPostRequest is not cancelled here.
     */
    @Override
    public void cancelUploadVoiceRequest() {
        if (voiceUploadScene != null) {
            NetworkState.getNetCore().cancel(voiceUploadScene);
        }
        if (shortAudioCallback != null) {
            shortAudioCallback.unSubscribe();
        }
    }

    /**
     * Uses the same post-info request as loadPost, but only to show the post's intro as theme
     * detail. No progress dialog is shown. A missing post, a post without an intro, or a failed
     * request all hide the detail.
     */
    @Override
    public void loadThemeDetail(long postId) {
        StationScene.getInstance().getPostInfo(postId)
                .bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost> result) {
                LZPodcastBusinessPtlbuf.ResponseLizhiPost responseLizhiPost = result.getResponse();
                if (responseLizhiPost.hasPost() && responseLizhiPost.getPost().hasIntro()) {
                    view.setThemeDetail(responseLizhiPost.getPost().getIntro());
                }
                else {
                    view.hideThemeDetail();
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                view.hideThemeDetail();
            }
        });
    }

    /**
     * One callback serves every registered net-core command, and the command id picks the branch:
     * 40 finishes a voice upload, 68 and 5644 finish an issue-list page, and 5679 finishes the
     * post submit. A null scene is ignored.
     */
    @Override
    public void end(int errType, int errCode, String errorMsg, NetScene scene) {
        if (scene != null) {
            LogUtils.info("dev PubPostPresenter end : errType: %d, errCode: %d , errorMsg: %s", errType, errCode,
                    errorMsg);
            switch (scene.getCmdId()) {
                case 40:
                    // The reply is read from the stored voiceUploadScene. Rcode 0 submits the post
                    // with the voice id the server returned, rcode 1 reports failure, and other
                    // rcodes take no action here.
                    if (isSuccessCode(errType, errCode)) {
                        if (voiceUploadScene != null) {
                            //上传声音成功后，要发布帖子
                            LZRadioOptionsPtlbuf.ResponseUploadProgram response =
                                    ((UploadProgramResponse) voiceUploadScene.reqResp.buildResponse()).response;
                            if (response != null && response.hasRcode()) {
                                if (response.hasPrompt()) {
                                    PromptUtil.getInstance().showPrompt(response.getPrompt(), view.getContext());
                                }
                                switch (response.getRcode()) {
                                    case 0:
                                        //声音发布成功
                                        LogUtils.info("dev  声音发布成功, Type=" + response.getType() + ",开始上传帖子");
                                        sendPostRequest(response.getId(), 0);
                                        break;
                                    case 1:
                                        LogUtils.info("dev  声音发布失敗");
                                        view.hideProgressDialog();
                                        view.showUploadVoiceFailed();
                                        break;
                                }
                            }
                        }
                    }
                    break;
                case 68:
                // Both command ids share one path. The identity check below limits handling to the
                // latest request made by loadIssueList.
                case 5644:
                    if (isSuccessCode(errType, errCode)) {
                        if (issueListScene != null) {
                            if (scene == issueListScene) {
                                view.loadIssueEnd();
                                if (isSuccessCode(errType, errCode)) {
                                    LZPodcastBusinessPtlbuf.ResponseUserVoicelist response =
                                            ((UserVoicelistScene) ((UserVoiceListScene) scene).reqResp.buildResponse()).response;
                                    UserVoiceListRequest request = (UserVoiceListRequest) ((UserVoiceListScene) scene).reqResp.getRequest();
                                    if (response.hasRcode()) {
                                        switch (response.getRcode()) {
                                            case 0:
                                                if (response.hasIsLastPage()) {
                                                    view.isLastIssue(response.getIsLastPage());
                                                }
                                                int size = response.getVoicesCount();
                                                if (size > 0) {
                                                    List<Voice> list = new LinkedList<>();
                                                    for (LZModelsPtlbuf.voice voice : response.getVoicesList()) {
                                                        list.add(new Voice(voice));
                                                    }
                                                    view.setIssueList(isRefresh, list);
                                                    // The next page starts 10 past the answering scene's
                                                    // index: a page fetched at index 20 moves offset to
                                                    // 30. An empty page leaves offset unchanged.
                                                    offset = ((UserVoiceListScene) scene).index + 10;
                                                }

                                                if (response.hasTimestamp()) {
                                                    // When the returned timestamp differs from the
                                                    // request's start, offset is set to 10, replacing
                                                    // the value computed above. The returned timestamp
                                                    // then becomes lastTimestamp for the next call. For
                                                    // example, a request with start 0 answered with a
                                                    // nonzero timestamp leaves offset at 10.
                                                    if (request.start != response.getTimestamp()) {
                                                        offset = 10;
                                                    }
                                                    lastTimestamp = response.getTimestamp();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 5679:
                    // The dialog is hidden before the result is checked, so it closes on success
                    // and on failure alike.
                    view.hideProgressDialog();
                    // A failed submit, or a reply when no submit scene is stored, goes to the else
                    // branch and is reported with a null upload.
                    if (isSuccessCode(errType, errCode) && postSubmitScene != null) {
                        LZPodcastBusinessPtlbuf.ResponseManageLizhiPost response =
                                ((com.dorvinia.lizhifm.station.posts.scene.ManageLizhiPostScene) postSubmitScene.reqResp.buildResponse()).response;
                        if (response != null && response.hasRcode()) {
                            if (response.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(response.getPrompt(), view.getContext());
                                LogUtils.info("dev ITManageLizhiPostScene fail reason is： %s", response.getPrompt().getMsg());
                            }
                            switch (response.getRcode()) {
                                case 0:
                                    LogUtils.info("dev ITManageLizhiPostScene post success");
                                    // Files are queued only on rcode 0, so a transfer never starts
                                    // before the server has accepted the post.
                                    int photoCount = response.getPhotoUploadsCount();
                                    //图片上传
                                    if (photoCount > 0) {
                                        List<LZModelsPtlbuf.uploadWrap> photoUploads = response.getPhotoUploadsList();
                                        List<PostMedia> postImages = view.getPostImage();
                                        // The i-th upload wrap is paired with the i-th image from
                                        // the view, so the view's image list must still be in the
                                        // order it was sent and be at least photoCount long. Each
                                        // photo is stored and queued inside buildPhotoUpload; the
                                        // returned upload is used only for reporting.
                                        for (int i = 0; i < photoCount; i++) {
                                            LZModelsPtlbuf.uploadWrap uploadWrap = photoUploads.get(i);
                                            BaseUpload upload = buildPhotoUpload(postImages.get(i), uploadWrap);
                                            UploadEventReporter.getInstance()
                                                    .reportUploadApply("ITManageLizhiPostScene", upload, errType, errCode, errorMsg);
                                        }
                                    }
                                    //短音频上传
                                    if (shortAudioUpload != null && shortAudioUpload.type == 0) {
                                        //添加到上传器中上传
                                        UploadManager2.getInstance().addUpload(shortAudioUpload, false, false);
                                        UploadEventReporter.getInstance()
                                                .reportUploadApply("ITManageLizhiPostScene", shortAudioUpload, errType, errCode, errorMsg);
                                    }
                                    //普通语音上传
                                    if (voiceUpload != null && voiceUpload.type == 0) {
                                        voiceUpload.voiceRecordType = 2;
                                        VoiceUploadStorage.getInstance().removeUploadRecord(voiceUpload);
                                        //添加到上传器中上传
                                        UploadManager2.getInstance().addUpload(voiceUpload, true, true);
                                        UploadEventReporter.getInstance()
                                                .reportUploadApply("ITManageLizhiPostScene", voiceUpload, errType, errCode, errorMsg);
                                    }
                                    // The server's share link is shown only for rcode 0. Any other
                                    // rcode ends after its prompt, if one was sent.
                                    view.showUploadPostSuccess(response.getWebShareUrl());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    else {
                        UploadEventReporter.getInstance().reportUploadApply("ITManageLizhiPostScene", null, errType, errCode, errorMsg);
                    }
                    break;
            }
        }
    }

    /**
     * Builds a PhotoUpload from the picked media and its server slot, inserts it into photo
     * storage, queues it, and returns it. As in handleShortAudioResponse, the timeout becomes an
     * absolute millisecond deadline: a timeout of 300 gives now + 300000. The third-party fields
     * are copied only when the wrap has them.
     */
    private BaseUpload buildPhotoUpload(PostMedia postMedia, LZModelsPtlbuf.uploadWrap uploadWrap) {
        BaseMedia baseMedia = postMedia.media;
        PhotoUpload photo = new PhotoUpload();
        photo.uploadPath = baseMedia.getDisplayPath();
        photo.mediaType = 0;
        // The media size is narrowed to int.
        photo.size = (int) baseMedia.size;
        photo.timeout = System.currentTimeMillis() + uploadWrap.getTimeout() * 1000;
        photo.uploadId = uploadWrap.getId();
        if (uploadWrap.hasThirdWrap()) {
            photo.platform = uploadWrap.getThirdWrap().getPlatform();
            photo.key = uploadWrap.getThirdWrap().getKey();
            photo.token = uploadWrap.getThirdWrap().getToken();
        }
        photo.width = baseMedia.width;
        photo.height = baseMedia.height;
        photo.format = baseMedia.format;
        PhotoUploadStorage.getInstance().insert(photo);
        UploadManager2.getInstance().addUpload(photo, false, false);
        return photo;
    }

    /**
     * Error type 0 or 4 with an error code below 246 counts as success: type 4 with code 10
     * passes, and type 0 with code 246 fails.
     */
    private boolean isSuccessCode(int errType, int errCode) {
        return (errType == 0 || errType == 4) && errCode < 246;
    }

    /**
     * Sends the post submit. id is a voice id and audioUploadId is a short-audio upload id; each
     * zero becomes a null list, so a text-only post sends neither. Any earlier submit is cancelled
     * first, and id is remembered in pendingPostId for retries from post(). Content, title, date
     * and images are read from the view at send time, so edits made during an audio upload are
     * included. Exceptions are logged and reported instead of being propagated.
     */
    private void sendPostRequest(long id, long audioUploadId) {
        try {
            if (postSubmitScene != null) {
                NetworkState.getNetCore().cancel(postSubmitScene);
            }
            pendingPostId = id;
            String postContent = view.getPostContent();
            String postTitle = view.getPostTitle();
            long postTime = view.getPostDate();
            List<PostMedia> images = view.getPostImage();
            long uid = SessionDbHolder.getSessionDb().getUid();
            int mode = postId == 0 ? 0 : 1;
            List<Long> voiceIds = null;
            if (id != 0) {
                voiceIds = new ArrayList<>();
                voiceIds.add(id);
            }
            List<Long> shortAudioIds = null;
            if (audioUploadId != 0) {
                shortAudioIds = new ArrayList<>();
                shortAudioIds.add(audioUploadId);
            }
            postSubmitScene =
                    new ManageLizhiPostScene(postId, stationId, uid, themeId, postFlag, postContent, images, voiceIds, shortAudioIds, postTitle,
                            postTime, mode, view.getIsPubTrend());
            NetworkState.getNetCore().send(postSubmitScene);
        } catch (Exception e) {
            LogUtils.error(e);
            UploadEventReporter.getInstance().reportUploadApplyError("ITManageLizhiPostScene", e.getMessage());
        }
    }

    /**
     * Only logs the uploadId of a finished photo upload; the view is not updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUploadImageSuccessEvent(PhotoUploadWrapper eventWrapper) {
        LogUtils.info("dev PubPostPresenter upload image success, the image uploadId is :  %s ", eventWrapper.photo.uploadId + "");
    }

    /**
     * Runs on the main thread and adds a voice upload announced on the EventBus to the view.
     * Entries without an upload are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedVoiceUpload(VoiceUploadEntry uploadEntry) {
        if (uploadEntry.upload != null) {
            view.addVoiceUpload(true, uploadEntry.upload);
        }
    }

    /**
     * Only status 8 is logged; every other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedVoiceUploadSuccessEvent(VoiceUploadEvent voiceUploadEvent) {
        if (voiceUploadEvent.status == 8) {
            LogUtils.info("dev upload post voice success!! " + voiceUploadEvent.localId);
        }
    }
}
