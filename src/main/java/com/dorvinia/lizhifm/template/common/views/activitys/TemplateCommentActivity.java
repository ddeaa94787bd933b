/*
 * Shows the comment page for one template voice: a head item holding the anchor's comment intro, a
 * paged comment-wall list, a header player for comment audio, and an emoji editor for text
 * replies. onCreate builds the views and reads the voice id, template id and image paths from the
 * intent. It then registers for four network command ids and sends the intro request and the first
 * wall page. Every network result comes back through end(), which routes it by command id to a
 * handler that updates commentIntros, the adapter or the head delegates. Replies run startReply,
 * showReplyHint, the editor's send, sendReply and then handleReplyScene. Playback goes through the
 * located player services, and onDestroy undoes every registration and cancels pending requests.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.holder.GatedHolder;
import com.dorvinia.lizhifm.common.base.listeners.KeyboardChangeListener;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.netwoker.responses.VoiceInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.base.bean.ExtendedBean;
import com.dorvinia.lizhifm.template.common.base.utils.ClickThrottle;
import com.dorvinia.lizhifm.template.common.base.utils.IdParser;
import com.dorvinia.lizhifm.template.common.base.utils.StatusChecker;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.common.models.bean.VoiceCommentIntro;
import com.dorvinia.lizhifm.template.common.views.provider.TemplateCommentItemProvider;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.template.common.views.widget.delegate.PlayingVoiceHolder;
import com.dorvinia.lizhifm.template.common.views.widget.delegate.TemplateCommentHeadViewDelegate;
import com.dorvinia.lizhifm.template.scene2.CommentWallScene;
import com.dorvinia.lizhifm.template.scene2.HostCommentBaseIntroScene;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that acts as the network result listener for its own requests and as a subscriber on
 * the default EventBus. Most shared state lives in fields declared further down near the code that
 * uses them.
 */
@NBSInstrumented
public class TemplateCommentActivity extends BaseActivity implements ITNetSceneEnd {

    public NBSTraceUnit _nbs_trace;

    /**
     * Backing list of the adapter: the HeaderAdapter is built on this same instance, so every add
     * or clear here must be followed by notifyDataSetChanged for the screen to match.
     */
    private List<VoiceCommentIntro> commentIntros = new ArrayList<>();
    /**
     * Reported to the refresh layout through isLoading(). It is set when a wall request is sent
     * and cleared by handleCommentWallScene on every outcome, so another load-more cannot start
     * while one is in flight.
     */
    private boolean loading = false;
    /**
     * Taken from the last successful wall page and reported through isLastPage() so the layout
     * stops asking for more.
     */
    private boolean lastPage = false;
    /**
     * Paging cursor for the comment wall. It is empty for the first page, replaced by the server's
     * value after each successful page, and reset to empty on refresh.
     */
    private String performanceId = "";

    /**
     * Both ids default to 0 when the intent lacks them, and loadIntentData treats a 0 in either
     * one as "nothing to show".
     */
    private long templateId;
    private long voiceId;
    private List<String> imagePaths;

    private Header header;
    private RefreshLoadRecyclerLayout refreshLayout;

    private LzEmptyViewLayout emptyView;
    private EmojiMsgEditor emojiEditor;

    private PlayingVoiceHolder playHeadDelegate;
    private TemplateCommentHeadViewDelegate headViewDelegate;

    private TemplateCommentItemProvider itemProvider;

    private HeaderAdapter adapter;


    /**
     * The extra keys written here must match the ones read in loadIntentData; otherwise both ids
     * read back as 0 and the empty view is shown.
     */
    public static void start(Context context, long templateId, long voiceId, ArrayList<String> imagesList) {

        Intent intent = new Intent(context, TemplateCommentActivity.class);
        intent.putStringArrayListExtra("imagesList", imagesList);
        intent.putExtra("templateId", templateId);
        intent.putExtra("voiceId", voiceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.record_template_comment_activity, false);

        hostModuleService = ServiceLocator.HostServices.hostModule;

        // greenrobot EventBus throws if an object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Start of the visit, used by onDestroy to report how long the page stayed open.
        startTime = System.currentTimeMillis();

        // Order matters: loadIntentData touches refreshLayout and emptyView, and initListeners
        // uses headViewDelegate, itemProvider and emojiEditor, all of which initViews creates.
        initViews();

        loadIntentData();

        initListeners();

        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        header = findViewById(R.id.record_header);
        refreshLayout = findViewById(R.id.list_template_comment);

        // Only bottom load-more is enabled here. Pull-to-refresh is off, so onRefresh in the
        // listener only runs if something re-enables it.
        refreshLayout.setCanLoadMore(true);
        refreshLayout.setCanRefresh(false);
        refreshLayout.setToggleLoadCount(2);
        // 初始化adapter
        itemProvider = new TemplateCommentItemProvider(this);
        // The list items are VoiceCommentIntro rows drawn by itemProvider, and the intro head view
        // is added as a header row above them.
        adapter = new HeaderAdapter(commentIntros);
        adapter.register(VoiceCommentIntro.class, itemProvider);

        // Inflated without a parent because the adapter attaches it as its header row, so it
        // scrolls with the list instead of staying fixed.
        View headView = getLayoutInflater().inflate(R.layout.record_template_comment_anchor_head_item, null);
        headViewDelegate = new TemplateCommentHeadViewDelegate(this, headView);

        adapter.addHeaderView(headView);

        playHeadDelegate = new PlayingVoiceHolder(this,
                findViewById(R.id.opus_play_head_layout));

        SwipeRecyclerView swipeRecyclerView = refreshLayout.getSwipeRecyclerView();
        ((SimpleItemAnimator) swipeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRecyclerView.setHasFixedSize(true);
        swipeRecyclerView.setNestedScrollingEnabled(false);

        refreshLayout.setAdapter(adapter);

        emojiEditor = findViewById(R.id.comment_emoji_editor_layout);
        // Kept hidden until startReply shows it for a chosen comment. The keyboard listener hides
        // it again.
        emojiEditor.setVisibility(View.GONE);
        emojiEditor.setHint(getResources().getString(R.string.program_comments_hint));

        emptyView = findViewById(R.id.view_empty_layout);
        emptyView.setEmptyMessage(getString(R.string.record_comment_empty_message_text));
        emptyView.setEmptyImageRes(R.drawable.record_comment_empty_view_icon);
        // Content is shown at first. Only loadIntentData switches to the empty state, and only
        // when an id is missing.
        emptyView.showContent();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {

            voiceId = intent.getLongExtra("voiceId", 0);
            templateId = intent.getLongExtra("templateId", 0);
            imagePaths = intent.getStringArrayListExtra("imagesList");
        }

        // Both ids are needed by the intro and wall requests, so the page loads only when both are
        // non-zero; otherwise the list is hidden and the empty message is shown.
        if (templateId != 0 && voiceId != 0) {

            // Seeds the id the player-state listener compares against, so the page's own voice
            // drives the spectrum animation before any comment has been played.
            currentVoiceId = voiceId;
            // Listeners are registered before the first sends so no result can arrive unheard.
            registerSceneListeners();

            requestCommentIntro(voiceId, templateId);

            // 0 equals FRESH_TYPE_FRESH, so the first page goes through the clear-then-fill branch
            // of handleCommentWallScene.
            requestCommentWallList(0);
        } else {

            refreshLayout.setCanRefresh(false);
            refreshLayout.setVisibility(View.GONE);
            emptyView.showEmpty();
        }
    }

    private void initListeners() {

        // playerStateController is already set, because the instance initializer block runs during
        // construction, before onCreate.
        registerPlayerStateListener();

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        headViewDelegate.setOnHeadViewEventListener(new TemplateCommentHeadViewDelegate.OnHeadViewEventListener() {
            @Override
            public void onCommentReply(UserVoice userVoice) {
                startReply(userVoice);
            }

            @Override
            public void onEnterCommentDetail(VoiceCommentIntro voQualityComment) {
                enterCommentDetail(voQualityComment);
            }

            @Override
            public void onPlayClick(VoiceCommentIntro voQualityComment) {
                playCommentIntro(voQualityComment);
            }
        });

        emojiEditor.setOnSendListener(new EmojiMsgEditor.OnSendListener() {
            @Override
            public void onSend(CharSequence text) {
                // The tag is the reply target stored by startReply. If it was never set, it is
                // null and sendReply does nothing.
                UserVoice userVoice = (UserVoice) emojiEditor.getTag();
                // Only the text the user typed after the "reply to" prefix is sent.
                String content = stripReplyPrefix(text.toString());
                sendReply(userVoice, content);
                hideSoftKeyboard();
            }
        });

        emojiEditor.setOnEditTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = s.toString();
                // Clears the reply target once the user deletes into the prefix. For example, with
                // an 8-character prefix, deleting one of its characters leaves 7 characters that
                // no longer contain it; extractReplyContent then returns null and clearReplyState
                // runs. Text longer than the prefix keeps its tail and is not cleared.
                boolean isEdited = isReplyEdited(text);
                // 删除到之前的固定文本了
                if (isEdited && TextUtils.isEmpty(extractReplyContent(text))) {
                    clearReplyState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        keyboardListener = new KeyboardChangeListener(this);
        keyboardListener.setOnSoftKeyBoardChangeListener(new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow(int height) {

            }
            @Override
            public void onKeyBoardHide(int height) {
                // When the keyboard closes without the emoji panel open, the typed draft (minus
                // the prefix) is kept in pendingReplyContent and the editor is hidden.
                // showReplyHint restores that draft if the next reply targets the same voice.
                if (!emojiEditor.isEmojiViewShowing()) {

                    String content = emojiEditor.getEditTextView().getEditableText().toString();
                    pendingReplyContent = stripReplyPrefix(content);
                    emojiEditor.setVisibility(View.GONE);
                }
            }
        });

        refreshLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onLoadMore() {

                // Requests the next page with the current performanceId. The result is appended,
                // not cleared.
                requestCommentWallList(FRESH_TYPE_LOAD_MORE);
            }

            @Override
            public void onRefresh(boolean fromStart) {

                // Resetting the cursor first makes the wall request fetch page one again, and
                // FRESH_TYPE_FRESH makes the handler drop the old rows before adding the new ones.
                performanceId = "";
                requestCommentIntro(voiceId, templateId);
                requestCommentWallList(FRESH_TYPE_FRESH);
            }

            @Override
            public void showResult() {

            }
        });

        itemProvider.setListener(new TemplateCommentItemProvider.OnItemClickEventListener() {
            @Override
            public void onCommentReply(UserVoice userVoice) {

                startReply(userVoice);
            }

            @Override
            public void onEnterCommentDetail(VoiceCommentIntro voQualityComment) {
                enterCommentDetail(voQualityComment);
            }

            @Override
            public void onPlayClick(VoiceCommentIntro voQualityComment) {
                playCommentIntro(voQualityComment);
            }
        });
    }

    /**
     * Plays a comment's voice in the header player. It needs the comment, its UserVoice, and that
     * voice and user to be non-null, and does nothing otherwise.
     */
    private void playCommentIntro(VoiceCommentIntro voQualityComment) {

        if (voQualityComment == null || voQualityComment.getUserVoice() == null
                || voQualityComment.getUserVoice().voice == null || voQualityComment.getUserVoice().user == null) {
            return;
        }

        EventTracker.track(this, "EVENT_RECORD_SCRIPTHUB_COMMENT_LISTEN");

        EventBus.getDefault().post(new ExtendedBean());

        UserVoice voCommentWithPhotos = voQualityComment.getUserVoice();
        // The header is bound before playback starts, so it already shows this comment when player
        // state events arrive.
        playHeadDelegate.bind(voCommentWithPhotos);

        Voice voice = voCommentWithPhotos.voice;
        if (voice != null) {
            loadAndPlayVoice(voice.voiceId);
        }
        // Marks that a comment was played from this page. The state listener only arms
        // autoPlayPending after this is set.
        introPlayed = true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 播放相关
    ///////////////////////////////////////////////////////////////////////////
    private boolean introPlayed = false;
    /**
     * Armed by state 7 for the current voice once introPlayed is set, and consumed by the next
     * state-5 event, which resets the position and toggles playback once.
     */
    private boolean autoPlayPending = false;
    private IPlayerStateControllerService.PlayerStateControllerListener playerStateListener;
    /**
     * Id of the voice this page is showing or playing. loadAndPlayVoice replaces it, and the
     * listener matches incoming state ids against it.
     */
    private long currentVoiceId;

    private void registerPlayerStateListener() {

        playerStateListener = new IPlayerStateControllerService.PlayerStateControllerListener() {
            @Override
            public void onPlayingProgramChanged(PlayingData playingData) {

            }

            @Override
            public void onStateChange(String s, int state) {

                // Handled before the id check so the one-shot pause applies whatever voice id the
                // event carries. The flag is cleared right away so it fires once per arming.
                if (state == 5 && autoPlayPending) {
                    VoiceActionUtils.resetPlaybackPosition();
                    if (playListManager.isPlaying()) {
                        mediaPlayer.playOrPause();
                    }
                    autoPlayPending = false;
                }

                // An event for any other voice stops the header animation. For the current voice,
                // state 5 starts it and state 6 stops it.
                if (!IdParser.matchesId(currentVoiceId, s)) {
                    if (playHeadDelegate != null) {
                        playHeadDelegate.stopSpectrumAnim();
                    }
                } else if (state == 5) {
                    if (playHeadDelegate != null) {
                        playHeadDelegate.startSpectrumAnim();
                    }
                } else if (state == 6) {
                    if (playHeadDelegate != null) {
                        playHeadDelegate.stopSpectrumAnim();
                    }
                } else if (state == 7 && IdParser.matchesId(currentVoiceId, s) && introPlayed) {
                    autoPlayPending = true;
                }
            }

            @Override
            public void onProgress(String s, int i) {

            }

            @Override
            public void onError(String s, int i, String s1) {

            }

            @Override
            public void onBufferingUpdate(String s, float v) {

            }
        };
        // The same listener object is removed in onDestroy. Without that, the controller would
        // keep calling into a finished activity.
        playerStateController.addAudioPlayerListener(playerStateListener);
    }

    private void loadAndPlayVoice(long voiceId) {
        // A 0 id has nothing to load, so it only toggles off whatever is playing.
        if (voiceId == 0) {

            if (playListManager.isPlaying()) {
                mediaPlayer.playOrPause();
            }
        } else {
            // Updated before the lookup so state events from the new voice already match.
            currentVoiceId = voiceId;

            Voice voice = VoiceDao.getInstance().getVoice(voiceId);

            // When the voice is not in the local VoiceDao, it is fetched. Any earlier fetch is
            // cancelled, and handleVoiceInfoScene also ignores results that are not the latest
            // request.
            if (voice == null) {
                if (voiceInfoRequest != null) {
                    voiceInfoRequest.cancelTask();
                }
                voiceInfoRequest = new VoiceInfoScene(voiceId, 1, true);
                NetworkState.getNetCore().send(voiceInfoRequest);
            } else {
                playVoice(voice);
            }
        }
    }

    /**
     * Playback calls run on the ASYNC executor. Any exception there is logged rather than thrown,
     * so a failed play leaves the UI unchanged.
     */
    private void playVoice(Voice voice) {

        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (playListManager.isPlaying()) {
                        mediaPlayer.playOrPause();
                    }
                    playListManager.selectPlay(0, voice.jockeyId, voice.voiceId, false);
                    playListManager.setPlayOrder(2);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }


    /**
     * Opens the detail page for one comment. Past the guard, it also expects the user's portrait
     * thumb, the voice's exProperty and the voice's detailProperty to be present, since it reads
     * them directly.
     */
    private void enterCommentDetail(VoiceCommentIntro voQualityComment) {
        if (voQualityComment == null || voQualityComment.getUserVoice() == null
                || voQualityComment.getUserVoice().voice == null || voQualityComment.getUserVoice().user == null) {
            return;
        }

        UserVoice voCommentWithPhotos = voQualityComment.getUserVoice();

        Voice voice = voCommentWithPhotos.voice;
        SimpleUser simpleUser = voCommentWithPhotos.user.user;
        RecordVoice recordVoice = new RecordVoice(voQualityComment.getTemplateId(),
                voice.voiceId,
                simpleUser.userId,
                simpleUser.name,
                simpleUser.portrait.thumb.file,
                voice.exProperty.laudedCount,
                imagePaths);
        recordVoice.setPublishText(voice.detailProperty.text);

        TemplateCommentDetailActivity.start(this, recordVoice, voice.createTime);

    }


    /**
     * Shows the reply editor for a comment whose user and voice are present. Logged-out users are
     * sent to the login entrance instead, and the editor stays hidden.
     */
    private void startReply(UserVoice voCommentWithPhotos) {
        if (voCommentWithPhotos != null && voCommentWithPhotos.user != null &&
                voCommentWithPhotos.user.user != null
                && voCommentWithPhotos.voice != null) {

            if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                // showReplyHint runs before setTag, so the tag it reads is the previous reply
                // target. The saved draft is restored only if that earlier target had the same
                // voice id.
                showReplyHint(voCommentWithPhotos.user.user.name, voCommentWithPhotos.voice.voiceId);
                emojiEditor.setVisibility(View.VISIBLE);
                emojiEditor.setTag(voCommentWithPhotos);
                showSoftKeyboard(emojiEditor.getEditTextView());
            } else {
                hostModuleService.loginEntranceUtilStartActivity(this);
            }
        }
    }

    /**
     * Builds the prefilled reply text: the formatted prefix plus two spaces, optionally followed
     * by the saved draft, with part of the prefix colored.
     */
    private void showReplyHint(String replyUserName, long voiceId) { // 回复指定人
        if (!TextUtils.isEmpty(replyUserName)) {
            emojiEditor.setHint("正在回复 " + replyUserName);

            replyPrefix = String.format(getResources().getString(R.string.program_comments_default_reply_content_1), replyUserName);
            replyPrefix = replyPrefix + "  ";
            if (!TextUtils.isEmpty(replyPrefix)) {
                // The editor is told the prefix's byte length (in the default charset).
                // clearReplyState sets this back to 0 when the prefix is dropped.
                emojiEditor.getEditTextView().setExtraBytes(replyPrefix.getBytes().length);
            }

            String replyUserContent = replyPrefix;
            UserVoice tag = (UserVoice) emojiEditor.getTag();
            if (tag != null && tag.voice != null && tag.voice.voiceId == voiceId && !TextUtils.isEmpty(pendingReplyContent)) {

                // The prefix and draft are joined and passed through EmojiHelper so emoji in the
                // draft render again.
                CharSequence charSequence = EmojiHelper.getInstance().replaceEmoji((CharSequence) (replyPrefix + pendingReplyContent));
                replyUserContent = charSequence.toString();
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder(replyUserContent);
            if (!TextUtils.isEmpty(replyUserName)) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353));
                // The span runs from index 2 up to 3 plus the name length, exclusive at both ends.
                // For the name "Bob" it colors characters 2 to 5 of the text.
                ssb.setSpan(fcs, 2, 3 + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            emojiEditor.setText(ssb, true);
        }
    }

    /**
     * True only when both the text and the prefix are non-empty and the prefix no longer appears
     * anywhere in the text, meaning the user has edited into it.
     */
    private boolean isReplyEdited(String text) {
        return !TextUtils.isEmpty(text)
                && !TextUtils.isEmpty(replyPrefix)
                && !text.contains(replyPrefix);
    }

    /**
     * Dropping replyPrefix makes stripReplyPrefix and isReplyEdited stop acting. The extra-byte
     * count is reset 100 ms later on the main looper, after resetEditor.
     */
    private void clearReplyState() {
        replyPrefix = "";
        emojiEditor.resetEditor();
        // 延时去除
        final Handler innerHandler = new Handler(getMainLooper());
        innerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiEditor.getEditTextView().setExtraBytes(0);
            }
        }, 100);

    }

    /**
     * Returns the text after the prefix, or null when the text is not longer than the prefix. For
     * example, with an 8-character prefix, a 10-character text gives its last 2 characters and an
     * 8-character text gives null.
     */
    private String extractReplyContent(String text) {
        String result = null;

        if (!TextUtils.isEmpty(text)
                && !TextUtils.isEmpty(replyPrefix)
                && text.length() > replyPrefix.length()) {

            result = text.substring(replyPrefix.length());
            LogUtils.debug("yks getReplyContent = " + result);
        }
        return result;
    }

    /**
     * Removes the prefix only when the text starts with it. Otherwise, or with no prefix set, the
     * text is returned unchanged, so a prefix the user edited is sent as typed.
     */
    private String stripReplyPrefix(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(replyPrefix)) {
            return text;
        }
        if (!text.startsWith(replyPrefix)) {
            return text;
        }

        return text.substring(replyPrefix.length());
    }


    /**
     * Sends a text reply to a comment voice. It is skipped when the voice id is not positive or
     * the content is empty. replyVoiceId and replyContent hold the reply until handleReplyScene
     * uses them.
     */
    private void sendReply(UserVoice voCommentWithPhotos, String content) {
        if (voCommentWithPhotos != null && voCommentWithPhotos.voice != null && voCommentWithPhotos.voice.voiceId > 0
                && !TextUtils.isEmpty(content)) {

            replyVoiceId = voCommentWithPhotos.voice.voiceId;
            replyContent = content;

            replyRequest = ServiceLocator.VoiceServices.voiceModule.getITReplyVoiceCommentScene(true,
                    voCommentWithPhotos.voice.voiceId,
                    0, content, 0);
            // Only one reply is tracked: a newer send replaces replyRequest, and the handler
            // ignores results from any other scene.
            NetworkState.getNetCore().send(replyRequest);
        }
    }

    /**
     * Any earlier intro request is cancelled first, so at most one is outstanding.
     */
    private void requestCommentIntro(long voiceId, long templateId) {
        if (commentIntroRequest != null) {
            NetworkState.getNetCore().cancel(commentIntroRequest);
        }

        commentIntroRequest = new HostCommentBaseIntroScene(voiceId, templateId);
        NetworkState.getNetCore().send(commentIntroRequest);
    }

    public final int FRESH_TYPE_FRESH = 0;
    public final int FRESH_TYPE_LOAD_MORE = 1;

    /**
     * Type of the most recent wall request. handleCommentWallScene reads it to choose between
     * clearing the list and appending to it.
     */
    private int freshType;

    private void requestCommentWallList(int freshType) {
        // Set before sending so isLoading() blocks a second load-more immediately.
        loading = true;
        this.freshType = freshType;

        commentWallRequest = new CommentWallScene(templateId, freshType, performanceId);
        NetworkState.getNetCore().send(commentWallRequest);
    }

    /**
     * Results are sent to a handler by command id. Only ids registered in registerSceneListeners
     * reach here. Results other than the comment intro and wall list arriving while isPause is
     * set are dropped without touching any state.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // 当界面不可见时
        if (scene == null || (isPause && scene.getCmdId() != 6663 && scene.getCmdId() != 6664)) {
            return;
        }

        // The reply op id comes from the voice module at run time. The other three ids are the
        // ones registered in registerSceneListeners.
        if (scene.getCmdId() == ServiceLocator.VoiceServices.voiceModule.getITReplyVoiceCommentOp()) {
            handleReplyScene(errType, errCode, errMsg, scene);
        } else if (scene.getCmdId() == 6663) {
            handleCommentIntroScene(errType, errCode, errMsg, scene);
        } else if (scene.getCmdId() == 6664) {
            handleCommentWallScene(errType, errCode, errMsg, scene);
        } else if (scene.getCmdId() == 5641) {

            handleVoiceInfoScene(errType, errCode, errMsg, scene);
        }
    }

    /**
     * The intro counts as a success only for an acceptable status and a response with rcode 0. On
     * success it fills the head view and binds the header player, and starts the animation if
     * anything is playing. The request field is cleared on every path.
     */
    private void handleCommentIntroScene(int errType, int errCode, String errMsg, NetScene scene) {

        if (StatusChecker.isAcceptable(errType, errCode)) {

            LZRecordBusinessPtlbuf.ResponseHostCommentBaseIntro responseVoCommentWall =
                    ((com.dorvinia.lizhifm.template.response.HostCommentBaseIntroResponse) ((HostCommentBaseIntroScene) scene).request.buildResponse()).response;
            if (responseVoCommentWall == null || !responseVoCommentWall.hasRcode()
                    || responseVoCommentWall.getRcode() != 0) {

                commentIntroRequest = null;
                return;
            }
            VoiceCommentIntro voCommentWithPhotos = new VoiceCommentIntro(responseVoCommentWall.getVoiceCommentIntro());
            if (headViewDelegate != null) {
                headViewDelegate.setCommentIntro(voCommentWithPhotos);
            }

            if (playHeadDelegate != null && voCommentWithPhotos.getUserVoice() != null) {

                playHeadDelegate.bind(voCommentWithPhotos.getUserVoice());
                if (playListManager.isPlaying()) {
                    playHeadDelegate.startSpectrumAnim();
                }
            }
        }
        commentIntroRequest = null;
    }

    /**
     * Handles a wall page. On an acceptable status with rcode 0, a fresh load clears the list and
     * ends the refresh and load-more indicators, then each returned item is appended. For example,
     * a first page of 20 followed by a load-more of 20 leaves 40 rows. The cursor and last-page
     * flag are then stored.
     */
    private void handleCommentWallScene(int errType, int errCode, String errMsg, NetScene scene) {
        if (StatusChecker.isAcceptable(errType, errCode)) {

            LZRecordBusinessPtlbuf.ResponseCommentWallList responseVoCommentWall =
                    ((com.dorvinia.lizhifm.template.response.CommentWallResponse) ((CommentWallScene) scene).request.buildResponse()).response;
            if (responseVoCommentWall == null || !responseVoCommentWall.hasRcode()
                    || responseVoCommentWall.getRcode() != 0) {

                commentWallRequest = null;
                loading = false;
                return;
            }

            if (freshType == FRESH_TYPE_FRESH) {
                commentIntros.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.stopLoadMore();
            }

            for (LZModelsPtlbuf.voiceCommentIntro item : responseVoCommentWall.getVoiceCommentListList()) {
                VoiceCommentIntro voiceWithAllComments = new VoiceCommentIntro(item);
                commentIntros.add(voiceWithAllComments);
            }
            adapter.notifyDataSetChanged();

            // The new cursor and last-page flag drive the next onLoadMore and the layout's
            // end-of-list state.
            performanceId = responseVoCommentWall.getPerformanceId();
            lastPage = responseVoCommentWall.getIsLastPage();
            refreshLayout.setIsLastPage(lastPage);
        }
        // Also reached on a failed status, so loading is always released and a later load-more can
        // retry.
        commentWallRequest = null;
        loading = false;
    }

    private void handleReplyScene(int errType, int errCode, String errMsg, NetScene scene) {

        // Results from any scene other than the current replyRequest are ignored.
        if (replyRequest == scene) {
            if (StatusChecker.isAcceptable(errType, errCode)) {

                LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment replyVoiceComment =
                        (LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment) replyRequest.reqResp.buildResponse().response;
                if (replyVoiceComment != null) {
                    // The prompt is shown for any rcode. The success toast and local update happen
                    // only for rcode 0.
                    PromptUtil.getInstance().showPrompt(replyVoiceComment.getRcode(), replyVoiceComment.getPrompt(), this);
                    if (replyVoiceComment.hasRcode()) {
                        switch (replyVoiceComment.getRcode()) {
                            case 0:
                                Toast.makeText(this, "回复成功", Toast.LENGTH_LONG).show();
                                // The new reply is added to the head view and to the matching list
                                // item without refetching.
                                if (replyVoiceId > 0 && !TextUtils.isEmpty(replyContent)) {
                                    if (headViewDelegate != null) {
                                        headViewDelegate.addReplyComment(replyVoiceId, replyContent);
                                    }
                                    appendLocalComment();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                Toast.makeText(this, "回复失败", Toast.LENGTH_LONG).show();
            }

            // Cleared for every result of the current request. appendLocalComment above must run
            // before this reset, because it reads both values.
            replyVoiceId = 0;
            replyContent = null;
            replyRequest = null;
        }
    }

    private void handleVoiceInfoScene(int errType, int errCode, String errMsg, NetScene scene) {
        if (StatusChecker.isAcceptable(errType, errCode)) {
            // Only the latest voice-info request is acted on when the status is acceptable. A
            // failed status shows the network error for whichever scene arrived.
            if (voiceInfoRequest != ((VoiceInfoScene) scene)) {
                return;
            }
            LZPodcastBusinessPtlbuf.ResponseVoiceInfo voiceInfo =
                    ((VoiceInfoResponse) ((VoiceInfoScene) scene).request.buildResponse()).response;

            if (voiceInfo == null || !voiceInfo.hasRcode() || voiceInfo.getRcode() != 0) {
                PayMessageUtils.showNetworkError(AppContext.getContext(), errType, errCode, errMsg, scene);
                voiceInfoRequest = null;
                return;
            }
            // The voice is read back from VoiceDao by the id the response returns.
            long userVoiceId = voiceInfo.getUserVoice().getVoice().getVoiceId();
            Voice voice = VoiceDao.getInstance().getVoice(userVoiceId);

            // Playback starts only when the voice exists, shouldShowBuyDialog returns true and the
            // request reports isSubscribed(). When the voice is missing or shouldShowBuyDialog is
            // false, the "not exist" toast appears.
            if (voice == null || !VoicePermissionUtil.shouldShowBuyDialog(voice)) {
                PayMessageUtils.showLongToast(TemplateCommentActivity.this, getResources().getString(R.string.program_id_not_exist));
            } else if (voiceInfoRequest.isSubscribed()) {
                playVoice(voice);
            }
        } else {
            PayMessageUtils.showNetworkError(AppContext.getContext(), errType, errCode, errMsg, scene);
        }
        voiceInfoRequest = null;
    }

    /**
     * Updates the first list item whose voice id equals replyVoiceId: its comment count goes up by
     * one and a GeneralComment with the reply text is put first in its comments. Items missing a
     * voice or exProperty are skipped.
     */
    private void appendLocalComment() {
        if (ListUtils.isEmpty(commentIntros)) {
            return;
        }
        for (VoiceCommentIntro voiceCommentIntro : commentIntros) {

            if (voiceCommentIntro == null || voiceCommentIntro.getUserVoice() == null
                    || voiceCommentIntro.getUserVoice().voice == null
                    || voiceCommentIntro.getUserVoice().voice.exProperty == null) {
                continue;
            }

            Voice voice = voiceCommentIntro.getUserVoice().voice;
            if (voice.voiceId == replyVoiceId) {
                voice.exProperty.commentCount ++;

                GeneralComment generalComment = new GeneralComment();
                generalComment.content = replyContent;
                SimpleUser simpleUser = new SimpleUser();
                // The name field is filled from ClickThrottle.getSessionUserId().
                simpleUser.name = ClickThrottle.getSessionUserId();
                generalComment.simpleUser = simpleUser;

                voiceCommentIntro.getProgramComments().add(0, generalComment);

                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Receives laud changes on the main thread. event.timestamp is read as the voice id and
     * event.value as whether it is now lauded. Updates are applied only while isPause is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaudUserVoiceEvent(GatedHolder event) {

        if (event == null) {
            return;
        }
        if (isPause) {
            long userVoiceId = event.timestamp;
            if (voiceId == userVoiceId) {
                // 更新数量
                if (headViewDelegate != null) {
                    // Goes to the head view only when the event's id equals this page's voiceId.
                    headViewDelegate.updateLaudState(event.value.booleanValue());
                }
            }

            if (ListUtils.isEmpty(commentIntros)) {
                return;
            }
            for (VoiceCommentIntro voCommentWithPhotos : commentIntros) {
                if (voCommentWithPhotos == null || voCommentWithPhotos.getUserVoice() == null
                        || voCommentWithPhotos.getUserVoice().voice == null
                        || voCommentWithPhotos.getUserVoice().voice.exProperty == null) {
                    continue;
                }

                Voice voice = voCommentWithPhotos.getUserVoice().voice;
                if (voice.voiceId == userVoiceId) {
                    // 更新数量
                    if (event.value) {
                        // Changes the count of the first matching list item by one in the event's
                        // direction, then redraws.
                        voice.exProperty.laudedCount++;
                    } else {
                        voice.exProperty.laudedCount--;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private IPlayListManagerService playListManager;
    private IMediaPlayerService mediaPlayer;
    private IPlayerStateControllerService playerStateController;

    {
        playListManager = ServiceLocator.VoiceServices.playListManager;
        mediaPlayer = ServiceLocator.VoiceServices.mediaPlayer;
        playerStateController = ServiceLocator.VoiceServices.playerStateController;
    }


    @Override
    protected void onDestroy() {
        // Reports the visit length in whole seconds; integer division turns 12,900 ms into 12.
        // Nothing is reported if the clock did not move forward.
        long endTime = System.currentTimeMillis();
        if (endTime > startTime) {
            EventTracker.track(this, "EVENT_RECORD_SCRIPTHUB_COMMENT_USAGE_TIME",
                    "time", (endTime - startTime) / 1000);
        }

        // Stops network results reaching this activity and cancels any requests still pending.
        unregisterSceneListeners();

        if (playerStateListener != null) {
            playerStateController.removeAudioPlayerListener(playerStateListener);
        }

        // Playback is stopped only when the voice playing is not this page's own voice, so the
        // page voice keeps playing after the page closes.
        Voice prepareVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
        if (playListManager.isPlaying() && prepareVoice != null && prepareVoice.voiceId != voiceId) {
            mediaPlayer.playOrPause();
        }

        if (playHeadDelegate != null) {
            playHeadDelegate.stopSpectrumAnim();
        }
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    private CommentWallScene commentWallRequest;
    private HostCommentBaseIntroScene commentIntroRequest;
    private NetScene replyRequest;
    private VoiceInfoScene voiceInfoRequest;

    private long replyVoiceId;
    private String replyContent;

    private String replyPrefix;
    private String pendingReplyContent;

    private KeyboardChangeListener keyboardListener;

    private long startTime;
    private IHostModuleService hostModuleService;

    /**
     * The four command ids registered here must match the four removed in unregisterSceneListeners
     * and the ones end() dispatches on.
     */
    private void registerSceneListeners() {

        NetworkState.getNetCore().addNetSceneEndListener(6664, this);
        NetworkState.getNetCore().addNetSceneEndListener(6663, this);
        NetworkState.getNetCore().addNetSceneEndListener(ServiceLocator.VoiceServices.voiceModule.getITReplyVoiceCommentOp(), this);
        NetworkState.getNetCore().addNetSceneEndListener(5641, this);
    }

    private void unregisterSceneListeners() {

        NetworkState.getNetCore().removeNetSceneEndListener(6664, this);
        NetworkState.getNetCore().removeNetSceneEndListener(6663, this);
        NetworkState.getNetCore().removeNetSceneEndListener(ServiceLocator.VoiceServices.voiceModule.getITReplyVoiceCommentOp(), this);
        NetworkState.getNetCore().removeNetSceneEndListener(5641, this);
        // Each pending request field is cancelled, so no handler runs after destruction.
        if (commentWallRequest != null)
            NetworkState.getNetCore().cancel(commentWallRequest);
        if (commentIntroRequest != null)
            NetworkState.getNetCore().cancel(commentIntroRequest);
        if (replyRequest != null)
            NetworkState.getNetCore().cancel(replyRequest);
        if (voiceInfoRequest != null)
            NetworkState.getNetCore().cancel(voiceInfoRequest);
    }

    /**
     * The lifecycle overrides below only add the NBS instrumentation calls around the normal super
     * calls.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
