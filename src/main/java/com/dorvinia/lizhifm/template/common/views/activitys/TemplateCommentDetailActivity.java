/*
 * Shows one recorded voice with its comments listed beneath, and lets the user page through, reply
 * to and delete those comments. onCreate reads the RecordVoice and creation time from the intent,
 * builds the header view and adapter, registers for three net scene command ids and asks for the
 * first page. end() sends each finished scene, by command id, to a handler that ignores any scene
 * other than the one of that kind it last sent. replyToId and defaultReplyContent are shared by
 * the item click handlers, the text watcher and the send path: the first chooses whether a reply
 * targets the voice or a comment, and the second is a name prefix removed from the editor text
 * before sending. A successful reply or deletion resets the editor and refreshes the list.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.holder.GatedHolder;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.SessionUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.utils.ClickThrottle;
import com.dorvinia.lizhifm.template.common.base.utils.StatusChecker;
import com.dorvinia.lizhifm.template.common.views.adapters.CommentListAdapter;
import com.dorvinia.lizhifm.template.common.views.widget.delegate.CommentViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class TemplateCommentDetailActivity extends BaseActivity implements ITNetSceneEnd {
    /**
     * Intent extra keys written by start() and read back in onCreate.
     */
    private static final String KEY_RECORD_VOICE= "KEY_RECORD_VOICE";
    private static final String KEY_CREATE_TIME= "KEY_CREATE_TIME";

    public NBSTraceUnit _nbs_trace;

    private Header header;
    private SwipeRefreshLoadListViewLayout refreshLayout;
    private SwipeLoadListView commentListView;
    private EmojiMsgEditor msgEditor;
    private CommentListAdapter adapter;

    private RecordVoice recordVoice;
    private long createTime;

    /**
     * Each field holds the last scene of its kind that was sent. The response handlers compare by
     * identity against it, set it to null when done, and unregisterListeners cancels any that are
     * still non-null.
     */
    private NetScene commentsScene;
    private NetScene replyScene;
    private NetScene removeScene;

    private boolean requesting;
    /**
     * Paging cursor taken from each successful comments response and sent, unchanged, with the
     * next request, whether that request is a refresh or a load-more.
     */
    private String performanceId = "";  // 分页编号
    private long voiceId;         // 被评论的节目ID
    /**
     * Equal to voiceId when the next reply is a plain comment on the voice; otherwise the id of
     * the comment being answered.
     */
    private long replyToId;       // 当前回复的目标 (目标ID)
    /**
     * Prefix of the form produced by program_comments_default_reply_content_1 plus two spaces,
     * placed in the editor when replying to a comment; empty when there is no prefix.
     */
    private String defaultReplyContent; //回复默认的提示文本
    /**
     * 1 for a refresh that replaces the list, 2 for a load-more that appends; read by
     * onCommentsResponse.
     */
    private int loadType;
    /**
     * Passed to refreshLayout.setCanLoadMore after every comments response.
     */
    private boolean hasMore = true;
    private IHostModuleService hostService;
    private CommentViewHolder headDelegate;
    /**
     * The time is an int extra; onCreate reads it back with getIntExtra and widens it into the
     * long createTime.
     */
    public static void start(Context context, RecordVoice recordVoice, int time) {
        IntentBuilder builder = new IntentBuilder(context, TemplateCommentDetailActivity.class);
        builder.putExtra(KEY_RECORD_VOICE, recordVoice);
        builder.putExtra(KEY_CREATE_TIME, time);
        context.startActivity(builder.getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_template_comment_detail_activity, false);
        hostService = ServiceLocator.HostServices.hostModule;
        Intent args = getIntent();
        if (args != null) {
            recordVoice = args.getParcelableExtra(KEY_RECORD_VOICE);
            createTime = args.getIntExtra(KEY_CREATE_TIME,0);
        }

        // Nothing can load without the voice, so the activity finishes. exitMethod still runs to
        // close the trace started at the top of onCreate.
        if (recordVoice == null) {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }
        // EventBus throws if the same subscriber registers twice, so the check makes this call
        // safe to repeat.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 刚进入评论，voiceId与replyToId 一样
        voiceId = recordVoice.getVoiceId();
        replyToId = voiceId;
        // initViews must run first, because the listeners and the response handlers use the header
        // view, adapter and editor it creates.
        initViews();
        loadData();
        bindListeners();
        NBSTraceEngine.exitMethod();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        header = (Header) findViewById(R.id.record_header);
        header.setTitle("详情");

        refreshLayout = (SwipeRefreshLoadListViewLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.initListView(R.id.comment_listview);

        commentListView = (SwipeLoadListView) findViewById(R.id.comment_listview);
        // Inflated with no parent and added as the list header, so list positions are one ahead of
        // adapter indexes; the item click handler subtracts one for this reason.
        View headView = getLayoutInflater().inflate(R.layout.record_template_comment_detail_head_view, null);
        headDelegate = new CommentViewHolder(this, headView);
        headDelegate.bind(recordVoice,createTime);
        commentListView.addHeaderView(headView);
        commentListView.setFooterDividersEnabled(false);
        commentListView.setHeaderDividersEnabled(false);
        refreshLayout.setCanRefresh(true);
        refreshLayout.setCanLoadMore(true);

        adapter = new CommentListAdapter(this, voiceId);
        commentListView.setAdapter(adapter);

        msgEditor = (EmojiMsgEditor) findViewById(R.id.comment_tool_bar_layout);
        msgEditor.setClearContentImmediateProperty(false);
        msgEditor.setHint(getResources().getString(R.string.program_comments_hint));
    }

    private void loadData() {
        // Listeners are registered before the first request so that its response reaches end().
        registerListeners();
        requestComments(1);
    }

    /**
     * Stores the type before sending so that onCommentsResponse knows whether to replace or
     * append. The current performanceId cursor goes with the request.
     */
    private void requestComments(int type) {
        loadType = type;
        commentsScene = hostService.getITRequestGeneralCommentsScene(voiceId, performanceId, loadType, 1);
        NetworkState.getNetCore().send(commentsScene);
    }

    /**
     * 提交回复请求
     *
     * @param content 回复的文字
     */
    private void sendReply(String content) {
        if (StringUtils2.isEmpty(content)) {
            return;
        }
        // A cached Voice whose state is nonzero blocks the reply with a toast. If the voice is not
        // cached, the request is sent anyway.
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        if (voice != null && voice.state != 0){
            ToastUtils.showLongToast(this,R.string.this_voice_can_not_be_comment);
            return;
        }
        // Example: voiceId 500 with replyToId 500 sends (true, 500, 0, content); after the user
        // taps comment 77 it sends (false, 500, 77, content).
        final boolean  isReplyTo = voiceId == replyToId;
        replyScene = ServiceLocator.VoiceServices.voiceModule.getITReplyVoiceCommentScene(isReplyTo, voiceId, isReplyTo ? 0 : replyToId, content, 0);
        NetworkState.getNetCore().send(replyScene);
    }

    /**
     * 提交删除评论请求
     *
     * @param commentId 评论ID
     */
    private void removeComment(long commentId) {
        removeScene = hostService.getITRemoveGeneralCommentScene(voiceId, commentId);
        NetworkState.getNetCore().send(removeScene);
    }
    /**
     * 绑定监听器
     */
    private void bindListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 详情页输入文字是否需要用户登录
        msgEditor.setEmojiEditorClickListener(new EmojiMsgEditor.EmojiEditorClickListener() {
            @Override
            public boolean OnEmojiEditorClick() {
                // With no active session, this opens the login entrance and returns false;
                // otherwise it returns true.
                if (!ClickThrottle.isSessionActive()) {
                    hostService.loginEntranceUtilStartActivity(TemplateCommentDetailActivity.this);
                    return false;
                }
                return true;
            }
        });

        msgEditor.setOnEditTextChangeListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs when the edited text no longer contains the prefix. If the text is longer
                // than the prefix, only the characters past the prefix's length are kept and set
                // again as plain content; otherwise the editor is cleared. Both paths empty
                // defaultReplyContent, so the onTextChanged call caused by setText sees no prefix
                // and stops. Resetting replyToId turns the draft back into a comment on the voice.
                String editText = s.toString();
                if (hasUserInput(editText)) {
                    String content = extractReplyContent(editText);
                    if (StringUtils2.isEmpty(content)) {
                        clearEditor();
                    } else {
                        setEditorContent(content);
                    }
                    replyToId = voiceId;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        msgEditor.setOnSendListener(new EmojiMsgEditor.OnSendListener() {
            @Override
            public void onSend(CharSequence s) {
                // The prefix is removed first, and the remaining text is trimmed before it is
                // sent.
                String content = getInputContent();
                if (!StringUtils2.isEmpty(content)) {
                    sendReply(content.trim());
                }
            }
        });

        // 当在顶部，需要触发刷新的时候，会回调此方法，建议在这里实现加载最新内容的操作
        refreshLayout.setOnRefreshAndLoadingListener(new SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener() {

            @Override
            public void onRefresh() {
                // Type 1 refreshes and replaces the list; type 2, under onLoadMore, appends the
                // next page.
                requestComments(1);
            }

            @Override
            public void onLoadMore() {
                requestComments(2);
            }
        });
        //监听listview上面的item的事件
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, itemPosition, this);
                int position = itemPosition;
                // Position 0 is the head view, so comment rows start at 1 and map to adapter index
                // position - 1.
                if (position > 0) {
                    final GeneralComment comment = adapter.getItemAt(position - 1); // 去掉头部评论
                    if (comment == null) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    // Clicks that ClickThrottle marks as rapid are dropped.
                    if (ClickThrottle.isRapidClick()) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }

                    // The voice owner, or the author of the tapped comment (the user id compared
                    // as a string with the session user id), gets the reply/delete menu; anyone
                    // else goes straight to replying.
                    if (VoiceDao.getInstance().isOwnVoice(voiceId)
                            || (comment.simpleUser != null && String.valueOf(comment.simpleUser.userId).equals(ClickThrottle.getSessionUserId()))) {
                        // 节目所有人，或者自己评论，点击item，弹出回复和删除
                        showCommentMenu(comment, position);
                    } else {
                        // 点击评论直接回复这条评论
                        replyToComment(position, comment.id, comment);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * 弹出评论操作菜单
     *
     * @param comment  点击的是哪一条评论
     * @param position item位置
     */
    private void showCommentMenu(final GeneralComment comment, final int position) {
        // The first entry is always treated as reply and gets the commenter's name appended. Other
        // entries are matched by their text, not their index.
        final String[] items = getResources().getStringArray(R.array.record_dialog_list_my_comment_or_program);
        if (items.length > 0) {
            if (comment.simpleUser != null) {
                items[0] += " "+comment.simpleUser.name;
            }
            CommonDialog.showListDialog(this, getResources().getString(R.string.radio_list_item_more), items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Guards against an out-of-range which before items is indexed.
                    if (items != null && which >= 0 && items.length > which) {
                        if (which == 0) { // 选择回复
                            replyToComment(position, comment.id, comment);
                        } else if (items[which].equals(getResources().getString(R.string.program_comments_delete_comment))) {
                            confirmDeleteComment(comment.id);
                        }
                    }
                }
            }).show();
        }
    }

    /**
     * 确认要删除这条评论
     */
    private void confirmDeleteComment(final long id) {
        // removeComment runs only from the Runnable passed last, so nothing is sent until the
        // dialog calls it.
        showPosiNaviDialog(
                getString(R.string.program_comments_delete_comment_dialog_title),
                getString(R.string.program_comments_delete_comment_dialog_content),
                getString(R.string.program_comments_delete_comment_dialog_cancel),
                getString(R.string.program_comments_delete_comment_dialog_confirm),
                new Runnable() {
                    @Override
                    public void run() {
                        removeComment(id);
                    }
                });
    }


    /**
     * 回复其它人评论
     */
    private void replyToComment(int position, long commentId, GeneralComment comment) {
        if (!ClickThrottle.isSessionActive()) {
            // 需要登录
            hostService.loginEntranceUtilStartActivity(this);
        } else {
            // Set to normal here; a successful comments response sets it back to disabled.
            commentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL); // 自动到底部
            // Set before fillReplyHint, which reads the saved draft keyed by replyToId.
            replyToId = commentId;
            // 更换提示语
            fillReplyHint(comment);
            // 滚动评论到顶部 (position 已包含评论头)
            commentListView.smoothScrollToPositionFromTop(position, 0, 300);
            showSoftKeyboard(msgEditor.getEditTextView());
        }
    }

    /**
     * 在发表列表，设置部分文字使其颜色改变，并且提示输入框中填充上本地保存的上次未发送的文字
     */
    private void fillReplyHint(GeneralComment comment) {
        if (comment == null || comment.simpleUser == null) {
            return;
        }
        // Any draft saved for this reply target (key replyToId, type 1).
        String content = SessionUtils.getSessionContent(replyToId, 1);
        String name = comment.simpleUser.name;
        if (!StringUtils2.isEmpty(name)) {
            defaultReplyContent = String.format(getResources().getString(R.string.program_comments_default_reply_content_1), name);   //回复
        }
        // The two spaces separate the name prefix from the text the user types.
        defaultReplyContent = defaultReplyContent + "  ";

        if (!StringUtils2.isEmpty(defaultReplyContent)) {
            // Passes the prefix's length in bytes, using the platform default charset, to the edit
            // text.
            msgEditor.getEditTextView().setExtraBytes(defaultReplyContent.getBytes().length);
            LogUtils.debug("abc DefaultContent bytes = %s", defaultReplyContent.getBytes().length);
        }

        // 将表情转移过来
        String fillContent = StringUtils2.isEmpty(content) ? defaultReplyContent : EmojiHelper.getInstance().parse((CharSequence) (defaultReplyContent + content)).toString();
        SpannableStringBuilder style = new SpannableStringBuilder(fillContent);
        if (!StringUtils2.isEmpty(name)) {
            // Colours characters 2 up to 3 + name length; for the name "Ann" that is indices 2 to
            // 5. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from taking the colour.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), 2, 3 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置提示文字
        msgEditor.setText(style, true);
    }

    /**
     * 清空输入框，清空默认文字的缓存
     */
    private void clearEditor() {
        // Deletes the draft under the current replyToId, so callers that then reset replyToId must
        // call this first.
        SessionUtils.deleteSession(replyToId, 1);
        msgEditor.setHint(getResources().getString(R.string.program_comments_hint));
        defaultReplyContent = "";
        msgEditor.clearText();
        // The extra byte count returns to 0 only after a 100 ms delay on the main looper, unlike
        // setEditorContent, which resets it at once.
        new Handler(this.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                msgEditor.getEditTextView().setExtraBytes(0);
            }
        }, 100);
    }


    /**
     * 设置输入框中的文字
     */
    private void setEditorContent(String contentDefalut) {
        // Drops the draft and the prefix, so later text changes are no longer checked against a
        // prefix.
        SessionUtils.deleteSession(replyToId, 1);
        defaultReplyContent = "";
        msgEditor.getEditTextView().setExtraBytes(0);
        String fillContent = EmojiHelper.getInstance().parse((CharSequence) contentDefalut).toString();
        msgEditor.setText(fillContent, true);
    }

    /**
     * 从输入框中返回出用户实际回复的文字
     */
    private String extractReplyContent(String editContent) {
        // Returns null when either string is empty. onTextChanged passes that result to isEmpty to
        // choose clearEditor.
        if (StringUtils2.isEmpty(editContent) || StringUtils2.isEmpty(defaultReplyContent)) {
            return null;
        }
        String replyContent = null;
        // 文字还未删除到默认文字
        if (editContent.length() > defaultReplyContent.length()) {
            replyContent = editContent.substring(defaultReplyContent.length());
            LogUtils.debug("abc getReplyContent = " + replyContent);
        }
        // 删除了默认文字
        return replyContent;
    }

    /**
     * 获取输入框的实际回复文字
     */
    private String getInputContent() {
        // Example: with prefix "P  " and editor text "P  hello", this returns "hello". Text that
        // does not start with the prefix is returned whole.
        String editContent = msgEditor.getEditText().toString();
        // 文字还未删除到默认文字
        if (!StringUtils2.isEmpty(editContent) && !StringUtils2.isEmpty(defaultReplyContent)
                && editContent.startsWith(defaultReplyContent)) {
            editContent = editContent.substring(defaultReplyContent.length());
        }
        return StringUtils2.isEmpty(editContent) ? null : editContent;
    }

    /**
     * 检测输入框是否已被用户输入文字
     *
     * @param editContent 编辑框内容
     */
    private boolean hasUserInput(String editContent) {
        if (StringUtils2.isEmpty(editContent) || StringUtils2.isEmpty(defaultReplyContent)) {
            return false;
        }
        LogUtils.debug("abc editContent length = %s mCurrentReplyDefaultStr length +%s", editContent.length(), defaultReplyContent.length());
        // True only when both strings are non-empty and the prefix no longer appears anywhere in
        // the text, meaning the user has edited into it.
        return !editContent.contains(defaultReplyContent);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Scenes that finish while isPause is set are dropped without clearing their fields.
        if (scene == null || isPause) {
            return;
        }
        // These are the same three command ids registered in registerListeners.
        if (scene.getCmdId() == 148) {
            onCommentsResponse(errType, errCode, errMsg, scene);
        } else if (scene.getCmdId() == ServiceLocator.VoiceServices.voiceModule.getITReplyVoiceCommentOp()) {
            onReplyResponse(errType, errCode, errMsg, scene);
        } else if (scene.getCmdId() == 149) {
            onRemoveResponse(errType, errCode, errMsg, scene);
        }
    }

    /**
     * 评论列表返回
     */
    private void onCommentsResponse(int errType, int errCode, String errMsg, NetScene scene) {
        // Ignores any scene with this command id that is not the one this activity last sent.
        if (commentsScene != scene) {
            return;
        }
        if (refreshLayout != null) {
            // Runs before the result is checked, so the refresh indicator stops even on failure.
            refreshLayout.finishRefreshing();
        }
        if (StatusChecker.isAcceptable(errType, errCode)) {
            final LZSocialSendMsgPtlbuf.ResponseGeneralComments response = (LZSocialSendMsgPtlbuf.ResponseGeneralComments) commentsScene.reqResp.buildResponse().response;
            if (response != null && response.hasRcode()) {
                switch (response.getRcode()) {
                    // Success turns transcript mode back off, stores the next-page cursor and
                    // updates the total count in the head view.
                    case 0:
                        commentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                        performanceId = response.getPerformanceId();// 缓存下一页编号ID
                        if (headDelegate != null) {
                            headDelegate.setCommentCount(response.getTotalCount());
                        }
                        if (response.getCommentsCount() > 0) {
                            List<GeneralComment> newComments = new ArrayList<>();
                            for (LZModelsPtlbuf.generalComment comment : response.getCommentsList()) {
                                GeneralComment generalComment = new GeneralComment();
                                generalComment.fillDataFromPotobuf(comment,false);
                                newComments.add(generalComment);
                            }
                            // A refresh replaces the list and a load-more appends; an empty page
                            // clears the list only on a refresh.
                            if (loadType == 1) {
                                adapter.setItems(newComments);
                            } else {
                                adapter.addItems(newComments);
                            }

                        } else {
                            // 准确判断这次操作是 刷新 而不是 加载更多
                            if (loadType == 1) {
                                adapter.clear();
                            }
                        }

                        if (response.getIsLastPage() == 1) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        break;
                    // Rcode 2 stops load-more. Any other rcode leaves hasMore as it was.
                    case 2:
                        hasMore = false;
                        break;
                }
            }
        } else {
            defaultEnd(errType, errCode, errMsg, scene);
            // After a failed request, hasMore becomes false only when the list is empty, so a
            // failed load-more on a filled list still allows another try.
            if (adapter == null || adapter.isEmpty()) {
                hasMore = false;
            }
        }

        // Runs after every outcome, so load-more is enabled or disabled and the loading indicator
        // stops.
        if (refreshLayout != null) {
            refreshLayout.setCanLoadMore(hasMore);
            refreshLayout.finishLoading();
        }
        requesting = false;
        // Clearing the field makes later copies of this scene get ignored, and keeps
        // unregisterListeners from cancelling a finished scene.
        commentsScene = null;
    }


    /**
     * 针对评论回复返回
     */
    private void onReplyResponse(int errType, int errCode, String errMsg, NetScene scene) {
        if (replyScene != scene) {
            return;
        }
        if (StatusChecker.isAcceptable(errType, errCode)) {
            final LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment response = (LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment) replyScene.reqResp.buildResponse().response;
            if (response != null) {
                // The prompt is shown for any rcode before the switch runs.
                PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), this);
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        // clearEditor runs before replyToId is reset, so the draft it deletes is
                        // the one for the comment just answered.
                        case 0:
                            // 清空输入框被，被回复的ID回到播放的节目上，下次不输入文字直接回复，回复的目标是 播放的节目
                            clearEditor();
                            replyToId = voiceId;
                            refreshLayout.refresh();
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            defaultEnd(errType, errCode, errMsg, scene);
        }
        replyScene = null;
    }

    /**
     * 针对评论删除返回
     */
    private void onRemoveResponse(int errType, int errCode, String errMsg, NetScene scene) {
        if (removeScene != scene) {
            return;
        }
        if (StatusChecker.isAcceptable(errType, errCode)) {
            final LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment response = (LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment) removeScene.reqResp.buildResponse().response;
            if (response != null && response.hasRcode()) {
                switch (response.getRcode()) {
                    // Success resets the editor in the same way a reply does. Rcodes 1 and 2 show
                    // their own toasts, and other rcodes do nothing.
                    case 0:
                        clearEditor();
                        replyToId = voiceId;
                        refreshLayout.refresh();
                        break;
                    case 1:
                        ToastUtils.showLongToast(this, getResources().getString(R.string.program_comments_program_delete));
                        break;
                    case 2:
                        ToastUtils.showLongToast(this, getResources().getString(R.string.rcode_permission_denied));
                        break;
                    default:
                        break;
                }
            }
        } else {
            defaultEnd(errType, errCode, errMsg, scene);
        }
        removeScene = null;
    }

    //赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaudUserVoiceEvent(GatedHolder holder) {
        // Updates the head view's laud state only when isPause is set and the holder's timestamp
        // equals voiceId.
        if (holder != null && isPause) {
            if (holder.timestamp == voiceId&&headDelegate!=null) {
                headDelegate.setLaud(holder.value);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the net listeners and cancels any scenes still pending before EventBus is
        // released.
        unregisterListeners();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 注册
     */
    private void registerListeners() {
        // The same three ids must be used in end() and in unregisterListeners.
        NetworkState.getNetCore().addNetSceneEndListener(148, this);
        NetworkState.getNetCore().addNetSceneEndListener(ServiceLocator.VoiceServices.voiceModule.getITReplyVoiceCommentOp(), this);
        NetworkState.getNetCore().addNetSceneEndListener(149, this);
    }

    /**
     * 反注册
     */
    private void unregisterListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(148, this);
        NetworkState.getNetCore().removeNetSceneEndListener(ServiceLocator.VoiceServices.voiceModule.getITReplyVoiceCommentOp(), this);
        NetworkState.getNetCore().removeNetSceneEndListener(149, this);
        if (commentsScene != null) {
            NetworkState.getNetCore().cancel(commentsScene);
        }
        if (replyScene != null) {
            NetworkState.getNetCore().cancel(replyScene);
        }
        if (removeScene != null) {
            NetworkState.getNetCore().cancel(removeScene);
        }
    }

    /**
     * These lifecycle overrides only report each stage to the tracing instrumentation around the
     * superclass call.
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
