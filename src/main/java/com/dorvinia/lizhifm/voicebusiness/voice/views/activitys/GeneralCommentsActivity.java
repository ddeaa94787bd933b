/*
 * Shows and posts comments for a voice, a special or a playlist, chosen by the page_type extra, in
 * a list with a refresh and load-more layout and an emoji editor at the bottom. onCreate reads the
 * extras, registers this activity for seven network command ids, builds the views and, when
 * request_flag is set, fetches the item's info. The adapter is filled from VoiceCommentCache
 * first, then by a delayed refresh that sends a comments request. The answers for those ids all
 * come back through end, which dispatches on the scene's command id to handlers that refill the
 * cache-backed adapter, the title count and the header. The editor keeps one unsent draft per
 * target in SessionUtils, keyed by replyTargetId and replyCacheKey. It switches between commenting
 * on the item and replying to a comment, whose name prefix is held in currentReplyDefaultStr.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.OnMoreDialogClickListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.Special;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.storage.PlayListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.SpecialDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.SessionUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.LZTradeActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.responses.VoiceInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.CancelLaudRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes.LaudVoiceScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.VoiceCommentCache;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.SendMsgScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.GroupInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ReplyVoiceCommentScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.SendMessageScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.bean.CommentCountChangeEvent;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.GeneralCommentAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.GeneralCommentHeaderView;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.GeneralCommentListItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistCommentHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Routed under /GeneralCommentsActivity; the activity itself is the editor's send listener, the
 * layout's refresh and load-more listener, and the net-scene end listener, so all three kinds of
 * callback land in this class.
 */
@RouteNode(path = "/GeneralCommentsActivity")
@NBSInstrumented
public class GeneralCommentsActivity extends LZTradeActivity implements EmojiMsgEditor.OnSendListener, SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener, ITNetSceneEnd {
    /**
     * Values of the page_type extra; onCreate finishes for 0 or less, and the switches below
     * branch on these three.
     */
    public static final int PAGE_TYPE_VOICE = 1;
    public static final int PAGE_TYPE_SPECIAL = 2;
    public static final int PAGE_TYPE_PLAYLIST = 3;
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private View rootLayout;
    private SwipeRefreshLoadListViewLayout refreshLayout;
    private SwipeLoadListView commentListView;
    /**
     * Shows comment ids taken from VoiceCommentCache slices; every update hands it the slice's
     * ids, status and offset.
     */
    private GeneralCommentAdapter commentAdapter;
    private EmojiMsgEditor commentEditor;
    private View headerView;
    /**
     * When true, tapping the header just finishes this screen instead of opening the item; read
     * from the intent, then overridden by saved state.
     */
    private boolean fromWhereKey;
    /**
     * Id of the voice, special or playlist whose comments are shown; as a value of replyTargetId
     * it means a new top-level comment rather than a reply.
     */
    private long programId;
    /**
     * Comment count last read from VoiceCommentCache by renderTitle.
     */
    private int mCommentsCount;
    /**
     * Draft key from SessionUtils.mapStatusCode, built with false while commenting on the item and
     * with true while replying to a comment; always used together with replyTargetId.
     */
    private int replyCacheKey;
    /**
     * Either programId for a top-level comment or the id of the comment being replied to; keyboard
     * close, an edited prefix and a successful delete set it back to programId.
     */
    private long replyTargetId;
    /**
     * Set when a delete is confirmed, so the success handler can drop the reply draft stored under
     * that comment id.
     */
    private long deletingCommentId;
    /**
     * 评论区是否还有拉取更多评论数据
     */
    private boolean canLoadMore = true;
    /**
     * True while a comments request is in flight; requestComments drops new calls until
     * forEndComments clears it.
     */
    private boolean isLoadingMore;
    /**
     * Sent with each comments request; it starts as VoiceCommentCache's text for this id and is
     * replaced by the response's performance id after each successful page.
     */
    private String performanceId;
    /**
     * From the request_flag extra; when set, onCreate also fetches the item's info.
     */
    private boolean requestFlag;
    /**
     * Set after a successful send while the list is scrolled away from its first comment, so that
     * the next touch scroll can refresh; onRefresh clears it.
     */
    private boolean needRefreshList;
    private int mPageType;
    private int screenWidth;
    /**
     * A third of the screen width; a height gap larger than this between the root view and
     * rootLayout is taken as an open soft keyboard.
     */
    private int softKeyboardThreshold;
    /**
     * Last keyboard state seen by the layout listener, so the open and close handlers run once per
     * change and not on every layout pass.
     */
    private boolean softKeyboardShown;
    /**
     * First visible list position, stored by onScroll for use in onScrollStateChanged.
     */
    private int lastFirstVisibleItem;
    /**
     * Playlist being commented on, taken from the intent JSON, from storage or from a playlist
     * info response.
     */
    private PlayList playList;
    /**
     * Reply prefix at the start of the editor, formatted with the replied user's name and followed
     * by two spaces; empty while commenting on the item.
     */
    private String currentReplyDefaultStr;
    private LzEmptyViewLayout emptyView;
    /**
     * From the start_comment extra; focuses the editor and asks for the soft keyboard once the
     * views are built.
     */
    private boolean startCommentOnOpen;

    /**
     * Scenes are kept in fields so end can tell its own responses apart and the progress dialogs
     * can cancel them.
     */
    private SendMessageScene sendMsgScene;
    private ReplyVoiceCommentScene replyScene;
    private GroupInfoScene specialInfoScene;
    private NetScene requestCommentsScene;
    private NetScene removeCommentScene;
    private VoiceInfoScene voiceInfoScene;
    private PlaylistInfoScene playlistInfoScene;

    /**
     * Maps the boolean onto PAGE_TYPE_VOICE or PAGE_TYPE_SPECIAL.
     */
    public static Intent intentFor(Context from, long programId, boolean requestFlag, boolean fromWhereKey, boolean isVoicePage) {
        return intentFor(from, programId, requestFlag, fromWhereKey, isVoicePage ? PAGE_TYPE_VOICE : PAGE_TYPE_SPECIAL);
    }

    /**
     * Puts no program_id into the intent; onCreate takes the id from the playlist JSON, so a null
     * playlist leaves the id at 0 and the screen finishes at once.
     */
    public static Intent intentFor(Context from, PlayList playList) {
        IntentBuilder builder = new IntentBuilder(from, GeneralCommentsActivity.class);
        if (playList != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The variable is a non-null Gson, so the instanceof test is true and serialization
            // goes through NBSGsonInstrumentation.
            builder.putExtra("INTENT_KEY_PLAYLIST_JSON", !(gson instanceof com.google.gson.Gson) ? gson.toJson(playList)
                    : NBSGsonInstrumentation.toJson(gson, playList));
        }
        builder.putExtra("page_type", PAGE_TYPE_PLAYLIST);
        return builder.getIntent();
    }

    public static Intent intentFor(Context from, long programId, boolean requestFlag, boolean fromWhereKey, int pageType) {
        IntentBuilder builder = new IntentBuilder(from, GeneralCommentsActivity.class);
        // program_id is only put when positive; otherwise onCreate reads the default 0 and
        // finishes.
        if (programId > 0) {
            builder.putExtra("program_id", programId);
        }
        builder.putExtra("request_flag", requestFlag);
        builder.putExtra("from_where_key", fromWhereKey);
        builder.putExtra("page_type", pageType);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and both exits below call exitMethod, so the
        // early-finish path also closes the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_comment, false);
        screenWidth = DensityUtils2.getScreenWidth(this);
        // Example: a screen 1080 pixels wide gives a keyboard threshold of 360 pixels.
        softKeyboardThreshold = screenWidth / 3;
        programId = getIntent().getLongExtra("program_id", 0);
        requestFlag = getIntent().getBooleanExtra("request_flag", false);
        // A missing extra reads as 0, which makes onCreate finish below.
        mPageType = getIntent().getIntExtra("page_type", 0);
        startCommentOnOpen = getIntent().getBooleanExtra("start_comment", false);

        // Playlist pages carry the playlist as JSON; its id fills programId only when no positive
        // program_id came with the intent.
        if (mPageType == PAGE_TYPE_PLAYLIST) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String json = getIntent().getStringExtra("INTENT_KEY_PLAYLIST_JSON");
            playList = (!(gson instanceof com.google.gson.Gson) ? gson.fromJson(json, PlayList.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, PlayList.class));
            if (playList != null && programId <= 0) {
                programId = playList.id;
            }
        }
        // Without an id or a valid page type nothing is built: finish() is called and onCreate
        // returns, so no listeners are registered and no requests are sent.
        if (programId == 0 || mPageType <= 0) {
            finish();
            NBSTraceEngine.exitMethod();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                fromWhereKey = intent.getBooleanExtra("from_where_key", false);
            }
            if (savedInstanceState != null) {
                // Saved state takes precedence over the intent, so the value survives recreation.
                fromWhereKey = savedInstanceState.getBoolean("from_where_key", fromWhereKey);
            }
            // Seeds the value sent with the first comments request from the cache entry for this
            // id.
            performanceId = VoiceCommentCache.getInstance().getCommentText(programId);

            // Listeners are added before initViews schedules the first comments request and before
            // sendInfoScene, so no response arrives before this activity listens for it.
            registerProtocolListeners();
            initViews();
            bindListeners();

            // The info request redraws the header and can close the screen when the item no longer
            // exists.
            if (requestFlag) {
                sendInfoScene();
                LogUtils.debug("yks sendProgramInfoScene in GeneralCommentsActivity.onCreate");
            }
            NBSTraceEngine.exitMethod();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, ahead of the intent extra.
        outState.putBoolean("from_where_key", fromWhereKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every command listener added in registerProtocolListeners, along with any
        // NotificationCenter observers for this activity.
        unregisterProtocolListeners();
    }

    private void initViews() {
        header = findViewById(R.id.header);
        rootLayout = findViewById(R.id.activity_root_layout);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // initListView is given the list id before the list view itself is looked up.
        refreshLayout.initListView(R.id.comment_listview);
        commentListView = findViewById(R.id.comment_listview);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setEmptyImageRes(R.drawable.lz_common_empty_comment_icon);
        // The header must exist before addHeaderView, and addHeaderView runs before setAdapter,
        // because ListView on older Android versions rejects a header once an adapter is set.
        initHeaderView();
        commentListView.addHeaderView(headerView);
        commentListView.setFooterDividersEnabled(false);
        commentListView.setHeaderDividersEnabled(false);
        // 设置下来刷新和加载更多属性
        refreshLayout.setCanRefresh(false);
        // Refresh and load-more both start off; forEndComments turns load-more on or off from the
        // last-page flag.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setOnRefreshAndLoadingListener(this);
        refreshLayout.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger drag counts here: it hides the keyboard and, when a send asked for
                // a later refresh, refreshes if the first visible position is still near the top.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    hideSoftKeyboard();
                    VoiceCommentCache.CommentSlice commentSlice = VoiceCommentCache.getInstance().getCommentSlice(programId);
                    if (needRefreshList) {
                        int unloadedCount = commentSlice.offset;
                        int visibleItemCount = lastFirstVisibleItem;
                        int headerCount = commentListView.getHeaderViewsCount();
                        // Example: an offset of 0 and one header view give 2, so a first visible
                        // position of 0 or 1 triggers the refresh; a larger offset widens that
                        // range.
                        int total = unloadedCount + headerCount + 1;
                        if (visibleItemCount < total) {
                            refreshLayout.refresh();
                        }
                    }
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
        // Voice and playlist adapters get programId and the special adapter gets 0; playlists also
        // hide the jockey tag and pass the owner's user id to setJockeyId.
        switch (mPageType) {
            case PAGE_TYPE_VOICE:
                commentAdapter = new GeneralCommentAdapter(programId, laudListener, commentItemClickListener);
                break;
            case PAGE_TYPE_SPECIAL:
                commentAdapter = new GeneralCommentAdapter(0, laudListener, commentItemClickListener);
                break;
            case PAGE_TYPE_PLAYLIST:
                commentAdapter = new GeneralCommentAdapter(programId, laudListener, commentItemClickListener);
                commentAdapter.setShowJockeyTag(false);
                if (playList != null && playList.owner != null) {
                    commentAdapter.setJockeyId(playList.owner.userId);
                }
                break;
            default:
                break;
        }
        commentAdapter.setPageType(mPageType);
        commentListView.setAdapter(commentAdapter);

        commentEditor = findViewById(R.id.comment_tool_bar_layout);
        commentEditor.setClearContentImmediateProperty(false);
        commentEditor.setOnSendListener(this);
        commentEditor.setHint(getResources().getString(R.string.program_comments_hint));
        commentEditor.setShowLeftWords(false);
        // Header and title are first drawn from local storage and the cache; the network responses
        // redraw them later.
        refreshHeaderData();
        renderTitle();

        // The editor starts on a top-level comment: target programId with the non-reply key, and
        // the draft saved under that pair is loaded.
        replyTargetId = programId;
        replyCacheKey = SessionUtils.mapStatusCode(mPageType, false);
        loadDefaultReplyContent(replyTargetId, replyCacheKey);

        // The first comments request is started 500 ms later through the layout's refresh, whose
        // listener is this activity.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refresh();
            }
        }, 500);
        // With start_comment the editor takes focus and the soft keyboard is requested; once it
        // opens, the layout listener runs showInputHint.
        if (startCommentOnOpen) {
            commentEditor.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) commentEditor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputManager) {
                inputManager.showSoftInput(commentEditor, 0);
            }
        }

        // The error button shows the loading state and repeats the refresh request directly
        // through onRefresh.
        emptyView.showContent();
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                emptyView.showLoading();
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Built only while headerView is null, so later calls from refreshHeaderData keep the same
     * view. Each header tap logs an event, then either finishes (fromWhereKey) or opens the item.
     */
    private void initHeaderView() {
        if (headerView == null) {
            switch (mPageType) {
                case PAGE_TYPE_VOICE:
                    headerView = new GeneralCommentHeaderView(this);
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            UmsAgent.onEvent(GeneralCommentsActivity.this, "EVENT_COMMENT_PROGRAM_CLICK");
                            if (fromWhereKey) {
                                finish();
                            } else {
                                GeneralCommentHeaderView commentHeaderView = (GeneralCommentHeaderView) headerView;
                                Voice voice = commentHeaderView.getVoice();
                                // Without a loaded voice there is nothing to open, so the tap
                                // finishes this screen instead.
                                if (voice != null) {
                                    LZPlayerActivityExtra pleyerActivityExtra = new LZPlayerActivityExtra
                                            .Builder(0, voice.voiceId, voice.jockeyId, false)
                                            .build();
                                    RouteLauncher.openPlayerByExtra(GeneralCommentsActivity.this, pleyerActivityExtra);
                                } else {
                                    finish();
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    break;
                case PAGE_TYPE_SPECIAL:
                    headerView = new GeneralCommentHeaderView(this);
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            UmsAgent.onEvent(GeneralCommentsActivity.this, "EVENT_COMMENT_PROGRAM_CLICK");
                            if (fromWhereKey) {
                                finish();
                            } else {
                                GeneralCommentHeaderView commentHeaderView = (GeneralCommentHeaderView) headerView;
                                Special special = commentHeaderView.getSpecial();
                                // Without a loaded special the tap finishes this screen instead of
                                // opening the special page.
                                if (special != null) {
                                    RouteLauncher.openPageByLongStringFlags(GeneralCommentsActivity.this, special.id, special.webUrl, special.isUrlShareable(), false, false, null);
                                } else {
                                    finish();
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    break;
                case PAGE_TYPE_PLAYLIST:
                    // The playlist header opens the details screen with FLAG_ACTIVITY_CLEAR_TOP;
                    // with no playlist loaded, the tap only logs the event.
                    headerView = new PlaylistCommentHeaderView(this);
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            UmsAgent.onEvent(GeneralCommentsActivity.this, "EVENT_COMMENT_PROGRAM_CLICK");
                            if (fromWhereKey) {
                                finish();
                            } else {
                                if (playList != null) {
                                    Intent intent = PlaylistsDetailsActivity.intentFor(GeneralCommentsActivity.this, playList, playList.id);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    }

    private void bindListeners() {
        // The header's left button just finishes the screen.
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Logged-out users are sent to login and the editor gets false; logged-in users get true.
        commentEditor.setEmojiEditorClickListener(new EmojiMsgEditor.EmojiEditorClickListener() {
            @Override
            public boolean OnEmojiEditorClick() {
                SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                if (!sessionDBHelper.isLoggedIn()) {
                    intentForLogin();
                    return false;
                } else {
                    return true;
                }
            }
        });
        // Text changes are watched only to notice when the user edits the reply prefix.
        commentEditor.setOnEditTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editContent = s.toString();
                // A broken prefix turns the reply back into a top-level comment: the text past the
                // prefix length is kept, or else the editor is reset. Both helpers clear
                // currentReplyDefaultStr before they change the text, so the change they cause is
                // not read as a prefix edit again.
                if (isEditContentChanged(editContent)) {
                    String replyString = extractReplyContent(editContent);
                    if (!StringUtils2.isBlankOrNull(replyString)) {
                        setEditorContent(replyString);
                    } else {
                        resetEditor();
                    }
                    // The target is reset after the helpers, because they first delete the draft
                    // stored under the old reply target.
                    replyTargetId = programId;
                    replyCacheKey = SessionUtils.mapStatusCode(mPageType, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root view's height minus rootLayout's height is the room the keyboard takes.
                // Example: 2340 minus 1400 is 940, above a 360 threshold, so the keyboard counts
                // as shown.
                if (rootLayout.getRootView().getHeight() - rootLayout.getHeight() > softKeyboardThreshold) {
                    if (!softKeyboardShown) {
                        softKeyboardShown = true;
                        LogUtils.debug("yks softKeyBoard open ");
                        showInputHint();
                    }
                } else {
                    // Close handling runs only on the change from shown to hidden.
                    if (softKeyboardShown) {
                        onSoftKeyboardClosed();
                        LogUtils.debug("yks softKeyBoard close ");
                    }
                    softKeyboardShown = false;
                }
            }
        });
    }

    /**
     * Each of these lifecycle overrides only reports to the networkbench instrumentation around
     * the super call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Reads the cached count, posts it on EventBus as a CommentCountChangeEvent, then titles the
     * page; a count of 0 or less uses the no-count string. Playlists reuse the special title
     * strings.
     */
    private void renderTitle() {
        mCommentsCount = (int) VoiceCommentCache.getInstance().getCount(programId);
        EventBus.getDefault().post(new CommentCountChangeEvent(programId, mCommentsCount));
        LogUtils.debug("GeneralCommentsActivity renderTitle=%s,mCommentsCount=%s", programId, mCommentsCount);
        switch (mPageType) {
            case PAGE_TYPE_VOICE:
                if (mCommentsCount > 0) {
                    header.setTitle(getResources().getString(R.string.program_comment_title, String.valueOf(mCommentsCount)));
                } else {
                    header.setTitle(getResources().getString(R.string.program_comment_title_no_count));
                }
                break;
            case PAGE_TYPE_SPECIAL:
                if (mCommentsCount > 0) {
                    header.setTitle(getResources().getString(R.string.special_comment_title, String.valueOf(mCommentsCount)));
                } else {
                    header.setTitle(getResources().getString(R.string.special_comment_title_no_count));
                }
                break;
            case PAGE_TYPE_PLAYLIST:
                if (mCommentsCount > 0) {
                    header.setTitle(getResources().getString(R.string.special_comment_title, String.valueOf(mCommentsCount)));
                } else {
                    header.setTitle(getResources().getString(R.string.special_comment_title_no_count));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called after every comments response and after a successful delete, once the adapter holds
     * the new list.
     */
    private void updateRefreshState() {
        if (commentAdapter.isEmpty()) {
            setRefreshEnabled(true);
        } else {
            setRefreshEnabled(false);
        }
    }

    private void setRefreshEnabled(boolean enabled) {
        if (enabled) {
            refreshLayout.setCanRefresh(false);
        } else {
            refreshLayout.setCanRefresh(true);
        }
    }

    /**
     * Puts the item's saved draft into the editor and fills the adapter from the cached comment
     * slice, so earlier comments show before any network answer.
     */
    private void loadDefaultReplyContent(long parentId, int cacheKey) {
        String defaultReply = getDefaultReplyContent(parentId, cacheKey);
        // Drafts are run through EmojiHelper and set back as plain text, as in every other place
        // that fills the editor.
        CharSequence spanStr = EmojiHelper.getInstance().toSpannable((CharSequence) defaultReply);
        commentEditor.setText(spanStr.toString(), true);
        LogUtils.debug("yks getDefaultReplyContent from file cache  content = %s", spanStr.toString());

        VoiceCommentCache.CommentSlice commentSlice = VoiceCommentCache.getInstance().getCommentSlice(programId);
        commentAdapter.updateComments(commentSlice.commentIds, commentSlice.status, commentSlice.offset, true);
    }

    /**
     * Voice and special headers are filled only when local storage has the item; the playlist
     * header is set even while the playlist is still null.
     */
    private void refreshHeaderData() {
        if (headerView == null) {
            initHeaderView();
        }
        switch (mPageType) {
            case PAGE_TYPE_VOICE:
                Voice voice = VoiceDao.getInstance().getVoice(programId);
                if (voice != null && headerView instanceof GeneralCommentHeaderView) {
                    ((GeneralCommentHeaderView) headerView).setProgram(voice);
                }
                break;
            case PAGE_TYPE_SPECIAL:
                Special special = SpecialDao.getInstance().loadSpecial(programId);
                if (special != null && headerView instanceof GeneralCommentHeaderView) {
                    ((GeneralCommentHeaderView) headerView).setSpecial(special);
                }
                break;
            case PAGE_TYPE_PLAYLIST:
                // Stored playlists are used only when neither the intent nor a response supplied
                // one.
                if (playList == null) {
                    playList = PlayListStorage.getInstance().getPlayList(programId);
                }
                ((PlaylistCommentHeaderView) headerView).setPlaylist(playList);
                break;
        }
    }

    /**
     * Like and unlike scenes are sent without being kept in fields. The like event is tagged as
     * playlist or program and carries an empty type for specials.
     */
    private GeneralCommentListItem.OnLaudListener laudListener = new GeneralCommentListItem.OnLaudListener() {
        @Override
        public boolean isLogin() {
            // Opens login and returns false when getCurrentUserId gives 0 or less.
            if (getCurrentUserId() <= 0) {
                intentForLogin();
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onLaudListener(long commentId, boolean like) {
            if (like) {
                LaudVoiceScene laudScene = new LaudVoiceScene(commentId);
                NetworkState.getNetCore().send(laudScene);
                // 赞
                String type = "";
                if (mPageType == PAGE_TYPE_PLAYLIST) {
                    type = getString(R.string.playlist_cobub_post_type);
                } else if (mPageType == PAGE_TYPE_VOICE) {
                    type = getString(R.string.voice_cobub_post_page_name_program);
                }
                VoiceCobubUtils.postLaudProgramCommentJsonEvent(GeneralCommentsActivity.this, "EVENT_COMMENT_RATE", programId, commentId, 1, type);
            } else {
                CancelLaudRequest cancelScene = new CancelLaudRequest(commentId);
                NetworkState.getNetCore().send(cancelScene);
                // 取消赞
                UmsAgent.onEvent(GeneralCommentsActivity.this, "EVENT_COMMENT_CANCEL");
            }
        }
    };

    private GeneralCommentListItem.OnCommentItemClickListener commentItemClickListener = new GeneralCommentListItem.OnCommentItemClickListener() {
        @Override
        public void onCommentItemClick(View view, int position, final long commentId, GeneralComment comment) {
            // Ids -1 and -2 get no dialog.
            if (commentId == -1 || commentId == -2) {
                return;
            }

            // The host service builds the action dialog for this comment, item id and page type;
            // its reply and delete callbacks lead to replyToComment and showDeleteConfirm.
            Dialog moreDialog = ServiceLocator.HostServices.generalComment.getMoreDialog(GeneralCommentsActivity.this, commentId,
                    programId, mPageType, new OnMoreDialogClickListener() {
                        @Override
                        public void onReplyClick() {
                            replyToComment(view, position, commentId);
                            UmsAgent.onEvent(GeneralCommentsActivity.this, "EVENT_PROGRAM_COMMENT_LIST_REPLY_MESSAGE");
                        }

                        @Override
                        public void onDeleteClick() {
                            showDeleteConfirm(commentId);
                            UmsAgent.onEvent(GeneralCommentsActivity.this, "EVENT_PROGRAM_COMMENT_LIST_DELETE_MESSAGE");
                        }
                    });
            CommonDialogBuilder builder = new CommonDialogBuilder(GeneralCommentsActivity.this, moreDialog);
            builder.show();
        }
    };

    /**
     * Switches the editor to replying. The target becomes the comment and the reply key is used,
     * then the prefix and that comment's draft are filled in, the row scrolls to the top and the
     * keyboard is shown.
     */
    private void replyToComment(View view, int position, long comentId) {
        SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
        if (!sessionDbHelper.isLoggedIn()) {
            intentForLogin();
        } else {
            // Normal transcript mode holds only while replying; onSoftKeyboardClosed and the list
            // responses set it back to disabled.
            commentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

            replyTargetId = comentId;
            replyCacheKey = SessionUtils.mapStatusCode(mPageType, true);
            fillDefaultReply();

            // Header views come first in the list, so the adapter position is shifted by their
            // count. Example: one header and position 3 scroll list position 4 to the top over 300
            // ms.
            commentListView.smoothScrollToPositionFromTop(commentListView.getHeaderViewsCount() + position, 0, 300);
            showSoftKeyboard(commentEditor.getEditTextView());
        }
    }

    /**
     * The id of the comment being deleted is kept, so a successful delete clears that comment's
     * draft. onRemoveCommentResponse then sets the target back to the item.
     */
    private void showDeleteConfirm(final long commentId) {
        // The runnable runs only for the confirm button, which records the id and sends the remove
        // request.
        showPosiNaviDialog(getString(R.string.program_comments_delete_comment_dialog_title),
                getString(R.string.program_comments_delete_comment_dialog_content), getString(R.string.program_comments_delete_comment_dialog_cancel),
                getString(R.string.program_comments_delete_comment_dialog_confirm), new Runnable() {
                    @Override
                    public void run() {
                        deletingCommentId = commentId;
                        removeComment(commentId);
                    }
                });
    }

    /**
     * Runs each time the keyboard opens. It logs an input event for playlists and voices, sends
     * logged-out users to login, and sets the input hint when the editor holds no text of its own.
     */
    private void showInputHint() {
        if (mPageType == PAGE_TYPE_PLAYLIST) {
            EventTracker.reportObjectEvent(GeneralCommentsActivity.this, "EVENT_VOICE_COMMENT_INPUT_CLICK", "page", getString(R.string.playlist_cobub_post_page_type));
        } else if (mPageType == PAGE_TYPE_VOICE) {
            EventTracker.reportSimpleEvent(this, "EVENT_PROGRAM_INFO_COMMENT_INPUT");
        }
        if (getCurrentUserId() <= 0) {
            intentForLogin();
        } else {
            // getEditorContent strips the reply prefix, so an editor holding just the prefix
            // counts as empty here.
            if (StringUtils2.isBlankOrNull(getEditorContent())) { // 刚开始为空，置输入提示
                String editHint = getResources().getString(R.string.input_barrage_here);
                commentEditor.setHint(editHint);
            }
        }
    }

    /**
     * With the emoji panel open, the keyboard closing is not treated as leaving the editor, so
     * draft and target stay as they are. Otherwise the draft is saved under the current target,
     * and a reply switches back to the item and its own draft.
     */
    private void onSoftKeyboardClosed() {
        if (!commentEditor.isEmojiPanelShown()) {
            saveUnsentContent(replyTargetId, replyCacheKey);
            if (replyTargetId != programId) {
                replyTargetId = programId;
                replyCacheKey = SessionUtils.mapStatusCode(mPageType, false);
                restoreEditorContent();
            }
        }
        commentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    }

    /**
     * Clears the prefix and its extra-byte count before clearText, so the watcher does not read
     * the clearing as a prefix edit; then loads the draft stored for the current target.
     */
    private void restoreEditorContent() {
        commentEditor.getEditTextView().setExtraBytes(0);
        commentEditor.clearText();
        currentReplyDefaultStr = "";
        String content = SessionUtils.getSessionContent(replyTargetId, replyCacheKey);
        if (!StringUtils2.isBlankOrNull(content)) {
            CharSequence spanStr = EmojiHelper.getInstance().toSpannable((CharSequence) content);
            String sendContent = spanStr.toString();
            commentEditor.setText(sendContent, true);
        }
    }

    /**
     * Works only when the replied comment is in VoiceCommentCache; otherwise the editor keeps its
     * text. The prefix plus two spaces goes first, then any draft saved for that comment.
     */
    private void fillDefaultReply() {
        long commentId = replyTargetId;
        GeneralComment comment = VoiceCommentCache.getInstance().getComment(commentId);
        if (comment != null) {
            int cacheKey = replyCacheKey;
            String content = SessionUtils.getSessionContent(commentId, cacheKey);
            currentReplyDefaultStr = String.format(getResources().getString(R.string.program_comments_default_reply_content_1), comment.simpleUser.name);
            currentReplyDefaultStr = currentReplyDefaultStr + "  ";

            if (!StringUtils2.isBlankOrNull(currentReplyDefaultStr)) {
                // The prefix size is given to setExtraBytes in bytes of the default charset, not
                // in characters.
                int defaultContentBytes = currentReplyDefaultStr.getBytes().length;
                commentEditor.getEditTextView().setExtraBytes(defaultContentBytes);
                LogUtils.debug("yks DefaultContent bytes = %s", defaultContentBytes);
            }
            String sendContent = currentReplyDefaultStr;
            if (!StringUtils2.isBlankOrNull(content)) {
                sendContent += content;
                CharSequence spanStr = EmojiHelper.getInstance().toSpannable((CharSequence) sendContent);
                sendContent = spanStr.toString();
            }
            commentEditor.setText(sendContent, true);
        }

    }

    /**
     * Deletes the draft under the current target before clearing; the text watcher then moves the
     * target back to the item.
     */
    private void resetEditor() {
        SessionUtils.deleteSession(replyTargetId, replyCacheKey);
        String editHint = getResources().getString(R.string.program_comments_hint);
        commentEditor.setHint(editHint);
        currentReplyDefaultStr = "";
        commentEditor.getEditTextView().setExtraBytes(0);
        commentEditor.clearText();
    }

    /**
     * Keeps only the given text. It deletes the old target's draft and drops the prefix before
     * setText, so the watcher, called again with an empty prefix, changes nothing.
     */
    private void setEditorContent(String content) {
        SessionUtils.deleteSession(replyTargetId, replyCacheKey);
        currentReplyDefaultStr = "";
        commentEditor.getEditTextView().setExtraBytes(0);
        CharSequence spanStr = EmojiHelper.getInstance().toSpannable((CharSequence) content);
        String sendContent = spanStr.toString();
        commentEditor.setText(sendContent, true);
    }

    /**
     * Returns true only when both the text and the prefix are non-blank and the text no longer
     * contains the prefix. Example: text that still contains the prefix gives false, and a blank
     * prefix always gives false.
     */
    private boolean isEditContentChanged(String editContent) {
        boolean changed = true;
        if (!StringUtils2.isBlankOrNull(editContent) && !StringUtils2.isBlankOrNull(currentReplyDefaultStr)) {
            LogUtils.debug("yks editContent length = %s mCurrentReplyDefaultStr length +%s", editContent.length(), currentReplyDefaultStr.length());
            if (editContent.contains(currentReplyDefaultStr)) {
                changed = false;
            }
        } else {
            changed = false;
        }
        return changed;
    }


    /**
     * Returns the text after the first prefix-length characters, or null when either string is
     * blank or the text is not longer than the prefix.
     */
    private String extractReplyContent(String editContent) {
        String content = null;
        if (!StringUtils2.isBlankOrNull(editContent) && !StringUtils2.isBlankOrNull(currentReplyDefaultStr) && editContent.length() > currentReplyDefaultStr.length()) {
            content = editContent.substring(currentReplyDefaultStr.length());
            LogUtils.debug("yks getReplyContent = " + content);
        }
        return content;
    }

    private String getDefaultReplyContent(long commentId, int cacheKey) {
        String content = SessionUtils.getSessionContent(commentId, cacheKey);
        return content;
    }

    /**
     * Saves the editor text without its prefix; a blank editor saves null under this target.
     */
    private void saveUnsentContent(long commentId, int cacheKey) {
        String content = getEditorContent();
        SessionUtils.saveSession(content, commentId, cacheKey);
        LogUtils.debug("yks saveUnSendProgramCommentContent to file cache save content = %s", content);
    }


    /**
     * Strips the reply prefix only when the text starts with it and turns blank results into null,
     * so callers see only what the user typed.
     */
    private String getEditorContent() {
        String editContent = commentEditor.getEditText().toString();
        if (!StringUtils2.isBlankOrNull(editContent) && !StringUtils2.isBlankOrNull(currentReplyDefaultStr) && editContent.startsWith(currentReplyDefaultStr)) {
            editContent = editContent.substring(currentReplyDefaultStr.length());
        }
        if (StringUtils2.isBlankOrNull(editContent)) {
            editContent = null;
        }
        return editContent;
    }

    /**
     * Logs the send, with page and playlist id for playlists, and asks logged-out users to log in.
     * It sends only after the host auth-level check against AppConfig's value; blank text or
     * programId 0 gives an empty-content toast instead.
     */
    @Override
    public void onSend(CharSequence s) {
        if (mPageType == PAGE_TYPE_PLAYLIST) {
            String pageType = getString(R.string.playlist_cobub_post_page_type);
            List<EventParam> list = new ArrayList<>();
            list.add(new EventParam("page", pageType));
            list.add(new EventParam("playListId", programId));
            EventTracker.reportEvent(GeneralCommentsActivity.this, "EVENT_VOICE_COMMENT_SEND_CLICK", EventTracker.toJsonString(list));
        } else {
            UmsAgent.onEvent(this, "EVENT_PROGRAM_COMMENT_LIST_SEND_MESSAGE");
        }
        if (getCurrentUserId() <= 0) {
            intentForLogin();
        } else {
            if (ServiceLocator.HostServices.authHelper.isUserLevelAboveAuthLevel(this, AppConfig.getInstance().getAuthValue4())) {
                String content = getEditorContent();
                if (!StringUtils2.isBlankOrNull(content) && programId != 0) {
                    sendComment(content.trim());
                } else {
                    ToastUtils.showLongToast(GeneralCommentsActivity.this, getString(com.dorvinia.lizhifm.common.R.string.input_content_empty));
                }
            }
        }
    }

    /**
     * A refresh asks for type 1 and clears the pending-refresh flag that a send may have set.
     */
    @Override
    public void onRefresh() {
        needRefreshList = false;
        requestComments(1);
        LogUtils.debug("yks onRefresh");
    }

    /**
     * Load more asks for type 2; both paths share requestComments' in-flight guard.
     */
    @Override
    public void onLoadMore() {
        requestComments(2);
        LogUtils.debug("yks onLoadMore");
    }

    /**
     * Returns 0 when logged out; callers treat 0 or less as not logged in.
     */
    private long getCurrentUserId() {
        SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
        return sessionHelper.isLoggedIn() ? sessionHelper.getUid() : 0;
    }

    /**
     * Each id registered here is removed in unregisterProtocolListeners, and end switches on the
     * same ids, so the three lists change together.
     */
    private void registerProtocolListeners() {
        NetworkState.getNetCore().addNetSceneEndListener(192, this);
        NetworkState.getNetCore().addNetSceneEndListener(5662, this);
        NetworkState.getNetCore().addNetSceneEndListener(148, this);
        NetworkState.getNetCore().addNetSceneEndListener(149, this);
        NetworkState.getNetCore().addNetSceneEndListener(5641, this);
        NetworkState.getNetCore().addNetSceneEndListener(54, this);
        NetworkState.getNetCore().addNetSceneEndListener(5634, this);
    }

    private void unregisterProtocolListeners() {
        NotificationCenter.getInstance().removeObservers(this);
        NetworkState.getNetCore().removeNetSceneEndListener(192, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5662, this);
        NetworkState.getNetCore().removeNetSceneEndListener(148, this);
        NetworkState.getNetCore().removeNetSceneEndListener(149, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5641, this);
        NetworkState.getNetCore().removeNetSceneEndListener(54, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5634, this);
    }

    /**
     * Builds the scene for the page type, based on whether replyTargetId is the item itself, sends
     * it, and shows a cancellable progress dialog that end later dismisses.
     */
    private void sendComment(String text) {
        if (StringUtils2.isBlankOrNull(text)) {
            return;
        }

        switch (mPageType) {
            case PAGE_TYPE_VOICE:
                Voice voice = VoiceDao.getInstance().getVoice(programId);
                // Voices with a non-zero state, or that need a purchase, cannot be commented on;
                // both cases toast and return before any scene or progress dialog.
                if (voice != null && voice.state != 0) {
                    // 不可评论
                    ToastUtils.showLongToast(this, R.string.this_voice_can_not_be_comment);
                    return;
                }

                boolean onlyReplyProgram = false;
                int replyType = 0;
                if (programId == replyTargetId) {
                    onlyReplyProgram = true;
                }

                if (VoicePermissionUtil.needsPurchaseToPlayById(programId)) {
                    ToastUtils.showLongToast(this, R.string.voice_comment_please_buy_first);
                    return;
                }

                // A top-level comment sends type 0 with parent 0; a reply sends type 1 with the
                // comment id as parent.
                replyScene = new ReplyVoiceCommentScene(onlyReplyProgram ? replyType : 1, programId, onlyReplyProgram ? 0 : replyTargetId,
                        text, 0);
                NetworkState.getNetCore().send(replyScene);
                break;
            // Special comments go as a JSON string built by the host service, with reply parent 0
            // for a top-level comment.
            case PAGE_TYPE_SPECIAL:
                // 将原文塞到JSON中去
                String content = ServiceLocator.HostServices.generalComment.getSendContentJsonStr(text, programId, replyTargetId == programId ? 0 : replyTargetId);

                sendMsgScene = SendMessageScene.create(programId, content);
                // The reply target and draft key ride on the scene as seq number and retry count,
                // so onSendMsgResponse can delete the matching draft when the answer comes.
                sendMsgScene.setSeqNoAndRetryCount(replyTargetId, replyCacheKey);
                NetworkState.getNetCore().send(sendMsgScene);
                break;
            case PAGE_TYPE_PLAYLIST:
                boolean playListReplyProgram = false;
                if (programId == replyTargetId) {
                    playListReplyProgram = true;
                }
                // Playlists use the same type and parent choice as voices, with 4 as the last
                // argument.
                replyScene = new ReplyVoiceCommentScene(playListReplyProgram ? 0 : 1, programId, playListReplyProgram ? 0 : replyTargetId,
                        text, 4);
                NetworkState.getNetCore().send(replyScene);
                break;
        }
        // Cancel stops whichever scene fields are set; replyScene and sendMsgScene keep the last
        // scene of each kind that was sent.
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                if (replyScene != null) {
                    NetworkState.getNetCore().cancel(replyScene);
                }
                if (sendMsgScene != null) {
                    NetworkState.getNetCore().cancel(sendMsgScene);
                }
            }
        });
    }

    /**
     * type is 1 for refresh and 2 for load more; requestType 1, 2 or 3 follows the page type, and
     * the host module builds the scene from programId and performanceId.
     */
    private void requestComments(int type) {
        // A second call made before the answer arrives is dropped, not queued.
        if (isLoadingMore) {
            LogUtils.debug("isLoadingMore");
            return;
        }
        isLoadingMore = true;
        int requestType = 0;
        switch (mPageType) {
            case PAGE_TYPE_VOICE:
                requestType = 1;
                break;
            case PAGE_TYPE_SPECIAL:
                requestType = 2;
                break;
            case PAGE_TYPE_PLAYLIST:
                requestType = 3;
                break;
            default:
                break;
        }
        requestCommentsScene = ServiceLocator.HostServices.hostModule.getITRequestGeneralCommentsScene(programId, performanceId, type, requestType);
        NetworkState.getNetCore().send(requestCommentsScene);
        LogUtils.debug("yks sendRequestComemnts Scene mProgramId =%s mPerformanceId = %s  type = %s ", programId, performanceId, type);
    }

    /**
     * The scene comes from the host module; the progress dialog's cancel stops it, and end
     * dismisses the dialog.
     */
    private void removeComment(long id) {
        removeCommentScene = ServiceLocator.HostServices.hostModule.getITRemoveGeneralCommentScene(programId, id);
        NetworkState.getNetCore().send(removeCommentScene);
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                if (removeCommentScene != null) {
                    NetworkState.getNetCore().cancel(removeCommentScene);
                }
            }
        });
    }

    /**
     * Fetches the item's info for the page type; answers reach forEndVoiceInfo, forEndGroupInfo or
     * the 5634 branch of end.
     */
    private void sendInfoScene() {
        switch (mPageType) {
            case PAGE_TYPE_VOICE:
                voiceInfoScene = new VoiceInfoScene(programId);
                NetworkState.getNetCore().send(voiceInfoScene);
                break;
            case PAGE_TYPE_SPECIAL:
                specialInfoScene = new GroupInfoScene(programId, null);
                NetworkState.getNetCore().send(specialInfoScene);
                break;
            case PAGE_TYPE_PLAYLIST:
                playlistInfoScene = new PlaylistInfoScene(programId, 0, 0);
                NetworkState.getNetCore().send(playlistInfoScene);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses any progress dialog on every callback before routing by command id, so the dialog
     * closes even when a handler ignores the response.
     */
    @Override
    public void end(int errType, final int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("yks GeneralCommentsActivity end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        dismissProgressDialog();
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 192:
                    forEndSendComment(errType, errCode, errMsg, scene);
                    break;
                case 5634:
                    // Only this activity's own playlist info scene is read; rcode 0 with a
                    // playlist rebuilds the header, and rcode 32 shows the server message.
                    if (scene == playlistInfoScene) {
                        PlaylistInfoScene netScene = playlistInfoScene;
                        LZPodcastBusinessPtlbuf.ResponsePlaylistInfo response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistInfoScene) netScene.request.getResponse()).playlistInfoResponse;
                        if (response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    if (response.hasPlaylist()) {
                                        playList = new PlayList(response.getPlaylist());
                                        refreshHeaderData();
                                    }
                                    break;
                                case 32:
                                    if (response.hasMsg()) {
                                        ToastUtils.showLongToast(this, response.getMsg());
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                case 148:
                    forEndComments(errType, errCode, errMsg, scene);
                    break;
                case 149:
                    forEndRemoveProgramComment(errType, errCode, errMsg, scene);
                    break;
                case 5641:
                    forEndVoiceInfo(errType, errCode, scene);
                    break;
                case 54:
                    forEndGroupInfo(errType, errCode, scene);
                    break;
                case 5662:
                    forEndReplyVoiceComment(errType, errCode, errMsg, scene);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Always restores the content view and ends the refresh spinner. After handling it sets
     * load-more, ends loading and clears isLoadingMore, so the next request can go.
     */
    private void forEndComments(final int errType, final int errCode, final String errMsg, NetScene scene) {
        emptyView.showContent();
        if (null != refreshLayout) {
            refreshLayout.finishRefreshing();
        }
        // The break sits inside the errCode test, so types 0 and 4 with errCode 246 or more fall
        // through to the failure path below.
        switch (errType) {
            case 0:
            case 4:
                if (errCode < 246) {
                    LZSocialSendMsgPtlbuf.ResponseGeneralComments res = (LZSocialSendMsgPtlbuf.ResponseGeneralComments) scene.reqResp.buildResponse().response;
                    if (res.hasRcode()) {
                        switch (res.getRcode()) {
                            case 0:// 成功
                                // On success the title, performanceId and adapter are redrawn, and
                                // isLastPage equal to 1 turns load-more off.
                                commentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                                renderTitle();
                                performanceId = res.getPerformanceId();
                                // The response is not read for comment rows; the adapter is
                                // refilled from the cache slice for programId.
                                VoiceCommentCache.CommentSlice commentSlice = VoiceCommentCache.getInstance().getCommentSlice(programId);
                                commentAdapter.updateComments(commentSlice.commentIds, commentSlice.status, commentSlice.offset, false);
                                if (res.getIsLastPage() == 1) {
                                    canLoadMore = false;
                                    LogUtils.debug("yks mListView.setPullLoadEnable(false)");
                                } else {
                                    canLoadMore = true;
                                    LogUtils.debug("yks mListView.setPullLoadEnable(true)");
                                }
                                break;
                            // Without permission the adapter shows the no-permit message and
                            // load-more stays off.
                            case 2:// 没权限
                                if (null != commentAdapter) {
                                    commentAdapter.setEmptyMessageRes(R.string.program_comment_no_permit_tooltip);
                                }
                                canLoadMore = false;
                                break;
                        }
                    }
                    break;
                }
            default:
                // Failures leave the list as it is; an empty list turns load-more off and, when
                // offline, shows the network error view.
                defaultEnd(errType, errCode, errMsg, scene);
                if (null == commentAdapter || commentAdapter.isEmpty()) {
                    canLoadMore = false;
                }
                //如果没有网络&&列表为空, 显示无网
                if (!NetworkUtils.isNetworkAvailable(this) && commentAdapter.isEmpty()) {
                    emptyView.showNetError();
                }
        }
        if (null != refreshLayout) {
            refreshLayout.setCanLoadMore(canLoadMore);
            refreshLayout.finishLoading();
            updateRefreshState();
        }
        if (null != commentAdapter) {
            commentAdapter.clearLoadingPlaceholder();
        }
        // Cleared last, after the layout and adapter are updated.
        isLoadingMore = false;
    }

    private void forEndSendComment(final int errType, final int errCode, String errMsg, NetScene scene) {
        // The server prompt is shown before the error type is checked, so it appears on failures
        // too.
        LZSocialSendMsgPtlbuf.ResponseSendMsg res = ((SendMsgScene) ((SendMessageScene) scene).reqResp.getResponse()).response;
        if (res != null) {
            PromptUtil.getInstance().showPrompt(res.getRcode(), res.getPrompt(), this);
        }
        // Same fall-through as forEndComments: a high errCode takes the default path.
        switch (errType) {
            case 0:
            case 4:
                if (errCode < 246) {
                    onSendMsgResponse((SendMessageScene) scene);
                    break;
                }
            default:
                defaultEnd(errType, errCode, errMsg, scene);
                break;
        }
    }

    /**
     * Failed voice info requests are ignored and leave the header as it was.
     */
    private void forEndVoiceInfo(final int errType, final int errCode, NetScene scene) {
        switch (errType) {
            case 0:
            case 4:
                if (errCode < 246) {
                    onVoiceInfoResponse(scene);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Successful transport goes to onRemoveCommentResponse; everything else goes to defaultEnd.
     */
    private void forEndRemoveProgramComment(final int errType, final int errCode, String errMsg, NetScene scene) {
        switch (errType) {
            case 0:
            case 4:
                if (errCode < 246) {
                    onRemoveCommentResponse(scene);
                    break;
                }
            default:
                defaultEnd(errType, errCode, errMsg, scene);
                break;
        }
    }

    private void forEndGroupInfo(final int errType, final int errCode, NetScene scene) {
        switch (errType) {
            case 0:
            case 4:
                if (errCode < 246) {
                    // Only this activity's special info scene counts; rcode 2 toasts that the
                    // special is gone and finishes.
                    if (scene == specialInfoScene) {
                        LZRadioOptionsPtlbuf.ResponseGroupInfo response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.GroupInfoScene) ((GroupInfoScene) scene).model.getResponse()).pbResponse;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 2: {
                                    ToastUtils.showLongToast(this, getString(R.string.special_not_exists));
                                    finish();
                                    break;
                                }

                                default: {
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            default:
                break;
        }
    }

    /**
     * On rcode 0 the host and cache counts go up by one, the draft is deleted, the title is
     * redrawn and the editor is cleared, then the list refreshes now or on the next drag. Each
     * outcome is reported as a send-result event.
     */
    private void forEndReplyVoiceComment(final int errType, final int errCode, String errMsg, NetScene scene) {
        ReplyVoiceCommentScene replyScene = (ReplyVoiceCommentScene) scene;
        switch (errType) {
            case 0:
            case 4:
                if (errCode < 246) {
                    LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.ReplyVoiceCommentScene) replyScene.reqResp.getResponse()).response;
                    if (response != null) {
                        PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), this);
                        int rcode = 0;
                        if (response.hasRcode()) {
                            rcode = response.getRcode();
                            switch (rcode) {
                                case 0:
                                    ServiceLocator.HostServices.generalComment.addSubProgramCommentsCount(programId, 1);
                                    SessionUtils.deleteSession(replyScene.parentId, replyCacheKey);
                                    VoiceCommentCache.getInstance().addToCount(programId, 1);
                                    renderTitle();
                                    commentEditor.clearText();
                                    // If the first comment row in view reports position 0, or no
                                    // comment row is visible, the list refreshes now; otherwise
                                    // the field flag waits for the next touch scroll. Example: a
                                    // first visible comment at position 2 sets the flag.
                                    int count = commentListView.getChildCount();
                                    boolean needRefreshList = true;
                                    // only the first comment item in view decides
                                    for (int i = 0; i < count; i++) {
                                        View view = commentListView.getChildAt(i);
                                        if (view instanceof GeneralCommentListItem) {
                                            GeneralCommentListItem item = (GeneralCommentListItem) view;
                                            if (item.getPosition() >= 1) {
                                                needRefreshList = false;
                                            }
                                            break;
                                        }
                                    }
                                    if (needRefreshList) {
                                        refreshLayout.refresh();
                                    } else {
                                        this.needRefreshList = true;
                                    }
                                    // The success event carries the message id from the response
                                    // as commentId.
                                    List<EventParam> list = new ArrayList<>();
                                    list.add(new EventParam("result", getString(R.string.voice_cobub_reply_success)));
                                    list.add(new EventParam("commentId", response.getMsgId()));
                                    EventTracker.reportEvent(GeneralCommentsActivity.this, "EVENT_VOICE_COMMENT_SEND_RESULT", EventTracker.toJsonString(list));
                                    break;
                                default:
                                    EventTracker.reportObjectEvent(GeneralCommentsActivity.this, "EVENT_VOICE_COMMENT_SEND_RESULT", "result", getString(R.string.voice_cobub_reply_fail));
                                    break;
                            }
                        }
                    }
                    break;
                }
            default:
                // Transport failures and high error codes go to defaultEnd and are reported as
                // failed sends.
                defaultEnd(errType, errCode, errMsg, replyScene);
                EventTracker.reportObjectEvent(GeneralCommentsActivity.this, "EVENT_VOICE_COMMENT_SEND_RESULT", "result", getString(R.string.voice_cobub_reply_fail));
                break;
        }
    }

    /**
     * rcode 0 and 7 both count as sent and differ only in the toast. The draft is deleted using
     * the seq number and retry count that sendComment set to the reply target and draft key.
     */
    private void onSendMsgResponse(SendMessageScene scene) {
        LZSocialSendMsgPtlbuf.ResponseSendMsg response = ((SendMsgScene) scene.reqResp.getResponse()).response;
        if (response.hasRcode()) {
            int rcode = response.getRcode();
            switch (rcode) {
                case 0: //发布成功
                case 7:
                    ServiceLocator.HostServices.generalComment.addSubProgramCommentsCount(programId, 1);
                    SessionUtils.deleteSession(scene.getSeqNo(), scene.getRetryCount());
                    VoiceCommentCache.getInstance().addToCount(programId, 1);
                    renderTitle();
                    commentEditor.clearText();
                    if (rcode == 0) {
                        ToastUtils.showLongToast(this, getResources().getString(R.string.program_comments_send_success));
                    } else if (rcode == 7) {
                        ToastUtils.showLongToast(this, getResources().getString(R.string.program_comments_send_success_and_skin_miss));
                    }

                    // Same refresh-now-or-later choice as for replies: only the first visible
                    // comment row decides.
                    boolean needRefreshList = true;
                    int count = commentListView.getChildCount();
                    // only the first comment item in view decides
                    for (int i = 0; i < count; i++) {
                        View view = commentListView.getChildAt(i);
                        if (view instanceof GeneralCommentListItem) {
                            GeneralCommentListItem item = (GeneralCommentListItem) view;
                            if (item.getPosition() >= 1) {
                                needRefreshList = false;
                            }
                            break;
                        }
                    }
                    if (needRefreshList) {
                        refreshLayout.refresh();
                    } else {
                        this.needRefreshList = true;
                    }
                    break;
                // rcode 1 means the item was removed; the toast text follows the page type.
                case 1: {
                    switch (mPageType) {
                        case PAGE_TYPE_VOICE:
                            ToastUtils.showLongToast(GeneralCommentsActivity.this, getResources().getString(R.string.program_comments_program_delete));
                            break;
                        case PAGE_TYPE_SPECIAL:
                            ToastUtils.showLongToast(GeneralCommentsActivity.this, getResources().getString(R.string.special_comments_program_delete));
                            break;
                        case PAGE_TYPE_PLAYLIST:
                            ToastUtils.showLongToast(GeneralCommentsActivity.this, getResources().getString(R.string.playlist_comments_program_delete));
                            break;
                        default:
                            break;
                    }
                    break;
                }

                case 3: {//评论太频繁
                    ToastUtils.showLongToast(GeneralCommentsActivity.this, getResources().getString(R.string.send_program_comment_too_frequent_tip));
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Handles only the scene this activity sent; rcode 0 redraws the header from storage, and
     * rcode 1 toasts and finishes.
     */
    private void onVoiceInfoResponse(NetScene scene) {
        if (voiceInfoScene == scene) {
            VoiceInfoScene netScene = voiceInfoScene;
            LZPodcastBusinessPtlbuf.ResponseVoiceInfo response = ((VoiceInfoResponse) netScene.request.getResponse()).response;
            if (response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        refreshHeaderData();
                        break;
                    case 1:
                        // 显示节目不存在
                        ToastUtils.showLongToast(this, getString(R.string.program_not_exists));
                        this.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * On success the adapter is refilled from the cache before the count drops by one. The deleted
     * comment's draft is cleared and the target goes back to the item.
     */
    private void onRemoveCommentResponse(NetScene scene) {
        LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment response = (LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment) scene.reqResp.buildResponse().response;
        if (response.hasRcode()) {
            switch (response.getRcode()) {
                case 0: {// 成功
                    commentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    VoiceCommentCache.CommentSlice commentSlice = VoiceCommentCache.getInstance().getCommentSlice(programId);
                    commentAdapter.updateComments(commentSlice.commentIds, commentSlice.status, commentSlice.offset, false);
                    VoiceCommentCache.getInstance().addToCount(programId, -1);
                    renderTitle();
                    ServiceLocator.HostServices.generalComment.addSubProgramCommentsCount(programId, -1);
                    updateRefreshState();
                    // Reply drafts are stored under the reply key, so that key is rebuilt here for
                    // the deleted comment's id.
                    SessionUtils.deleteSession(deletingCommentId, SessionUtils.mapStatusCode(mPageType, true));
                    replyTargetId = programId;
                    replyCacheKey = SessionUtils.mapStatusCode(mPageType, false);
                    break;
                }

                // rcode 1 uses the program-deleted toast on every page type; rcode 2 shows the
                // permission-denied toast.
                case 1: {
                    ToastUtils.showLongToast(GeneralCommentsActivity.this, getResources().getString(R.string.program_comments_program_delete));
                    break;
                }

                case 2: {
                    ToastUtils.showLongToast(GeneralCommentsActivity.this,
                            getResources().getString(R.string.rcode_permission_denied));
                    break;
                }

                default:
                    break;
            }
        }
    }

}
