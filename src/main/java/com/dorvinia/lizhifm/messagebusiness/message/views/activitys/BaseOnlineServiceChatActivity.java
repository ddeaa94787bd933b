/*
 * Provides the base screen for an online-service chat built on RongIMClient. Subclasses supply the
 * layout, conversation type, target ids and send-error handling, while this class wires up the
 * header, the message list and a message editor that is inflated later. Text typed in the editor
 * must pass an auth-level check and a server can-send check before RongMessageUtil sends it with
 * sendMediaCallback, which posts ChatMessageEvent updates on the EventBus. A failed send is stored
 * as a local outgoing message, and its local id is kept in a static map keyed by the message_uuid
 * in the content's extra JSON. A later successful send with the same uuid deletes that stored
 * copy. Taps on list items open image previews, link-card actions or a copy menu, while touch,
 * back and preview callbacks handle hiding the keyboard and scrolling to the bottom.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMarker;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkVoiceCardMsg;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.ChatExtendedFunction;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagebusiness.common.base.listeners.CanSendMsgCallback;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.RongYunMessageListAdapter;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters.MessageViewGetter;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters.DefaultMessageViewGetter;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.OnlineServiceChatMsgEditorView;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.PreviewImage;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.RongYunMessageListView;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class BaseOnlineServiceChatActivity extends BaseActivity implements
        RongYunMessageListAdapter.OnMessageSenderIdsAddedListener, MessageViewGetter.MessageOptionsCallback, MessageViewGetter.UserBadgesGetter, OnlineServiceChatMsgEditorView.OnMoreOptionItemClickListener, OnlineServiceChatMsgEditorView.OnSendBtnClickListener, PreviewImage.OnBeforeShowOrAfterDismissListener, RongYunMessageListView.OnHistoryNewMsgCountChangedListener {

    /**
     * Chat-type codes that subclasses can return from getChatType; that value is copied into each
     * extended-function option.
     */
    public final static int TYPE_FRIEND_CHAT = 1;
    public final static int TYPE_SERVICE_CHAT = 6;

    /**
     * Byte limit handed to the editor in initChatMsgEditor.
     */
    public final static int MSG_MAX_BYTES = 420;

    /**
     * Static, so it is shared by every instance of the screen. It maps a message_uuid to the local
     * id of the failed copy stored for it, so a later successful send can delete that copy.
     * Entries are added on a failed send or a manual resend, and are removed only after a delete
     * succeeds.
     */
    private static HashMap<String, Integer> messageIdMap = new HashMap<>();

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.rong_yun_chat_list)
    RongYunMessageListView rongYunChatList;
    @BindView(R.id.chat_msg_editor_viewstub)
    ViewStub chatMsgEditorViewStub;
    @BindView(R.id.history_new_msg_view)
    TextView historyNewMsgView;
    @BindView(R.id.history_new_msg_layout)
    LinearLayout historyNewMsgLayout;
    /**
     * Created in onCreate. Its show and dismiss callbacks pause and resume auto-scroll to the
     * bottom, and a back press dismisses it before anything else.
     */
    PreviewImage imagePreview;

    /**
     * Stays null until initChatMsgEditor runs after the delayed timer in onResume, so the other
     * callers check it for null.
     */
    OnlineServiceChatMsgEditorView chatMsgEditorView;
    /**
     * Holds the inflated root so the stub is inflated only once, because a ViewStub throws if it
     * is inflated a second time.
     */
    private View chatMsgEditorRoot;
    /**
     * Pending editor-setup timer. onPause disposes it so the setup does not run after the activity
     * leaves the foreground.
     */
    private Disposable editorInitDisposable;

    /**
     * Turns auto-scroll to the bottom back on. It is posted 200 ms after the image preview closes
     * and removed when the preview opens.
     */
    protected Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            if (rongYunChatList != null) {
                rongYunChatList.setNeedToBottom(true);
            }
        }
    };

    /**
     * Shared callback for every text and image send from this screen, including resends. Each
     * stage posts a ChatMessageEvent for the message so listeners can refresh its state. Success
     * and failure also write to the local store through insertOutgoingMessage and update the uuid
     * map.
     */
    protected IRongCallback.ISendMediaMessageCallback sendMediaCallback = new IRongCallback.ISendMediaMessageCallback() {
        @Override
        public void onAttached(Message arg0) {
            // 上传开始
            EventBus.getDefault().post(new ChatMessageEvent(arg0, 0, LZMessage.LZMessageType.RY_MESSAGE, "2670151273541079084"));
        }

        /**
         * 上传成功
         */
        @Override
        public void onSuccess(Message message) {
            EventBus.getDefault().post(new ChatMessageEvent(message, 0, LZMessage.LZMessageType.RY_MESSAGE, "2670151273541079084"));
            // The sent message is also inserted as a local outgoing message. Once that insert
            // returns, any failed copy recorded under the same uuid is deleted through
            // deleteFailedMessage.
            RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, "2670151273541079084",
                    message.getSentStatus(), message.getContent(), message.getSentTime(), new RongIMClient.ResultCallback<Message>() {

                        @Override
                        public void onSuccess(Message message1) {
                            if (message1 != null) {
                                String extra = getMessageExtra(message1);
                                deleteFailedMessage(extra);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });

        }

        /**
         * 上传失败
         */
        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            // The subclass sees the error first, and the default handling below runs only when it
            // returns false.
            if (!handleSendError(message, errorCode)) {
                EventBus.getDefault().post(new ChatMessageEvent(message, 0, LZMessage.LZMessageType.RY_MESSAGE, "2670151273541079084"));
                String extra = getMessageExtra(message);
                final String uuid = parseMessageUuid(extra);
                // A uuid already in the map means a failed copy was stored earlier or recorded by
                // a manual resend, so nothing is inserted again and no toast is shown. Empty uuids
                // are never stored, so a message without a uuid is inserted and toasted on every
                // failure.
                if (!messageIdMap.containsKey(uuid)) {
                    // 插入到数据库
                    RongIMClient.getInstance()
                            .insertOutgoingMessage(Conversation.ConversationType.PRIVATE, "2670151273541079084", message.getSentStatus(),
                                    message.getContent(), message.getSentTime(), new RongIMClient.ResultCallback<Message>() {

                                        @Override
                                        public void onSuccess(Message message) {
                                            if (message != null) {
                                                // The local id of the stored copy is remembered so
                                                // that a later success can delete it.
                                                int messageId = message.getMessageId();
                                                String extra = getMessageExtra(message);
                                                rememberMessageId(extra, messageId);
                                            }
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                    // The toast text depends on RongMessageUtil.legacyFlag: the banned text when
                    // it is set, the server-disconnected text otherwise.
                    PayMessageUtils.showLongToast(BaseOnlineServiceChatActivity.this,
                            getString(RongMessageUtil.legacyFlag ? R.string.rong_yun_banned : R.string.rong_yun_server_disconnected));

                    // Posts a ChatMarker when the connection is lost, the same signal
                    // initChatMsgEditor sends when the client is not connected.
                    if (RongMessageUtil.isConnectionLost()) {
                        EventBus.getDefault().post(new ChatMarker());
                    }
                }

            }
        }

        @Override
        public void onProgress(Message message, int i) {

        }

        @Override
        public void onCanceled(Message message) {

        }
    };

    protected abstract @LayoutRes
    int getLayoutId();

    protected abstract int getChatType();

    protected abstract String getTargetId();

    /**
     * getTargetId is used for the list conversation, clearing unread status and reporting.
     * getRealTargetId is where messages are sent and resent, and it is parsed with Long.valueOf
     * for the can-send check, so it must be numeric.
     */
    protected abstract String getRealTargetId();

    protected abstract boolean isLoadHistoryEnabled();

    protected abstract Conversation.ConversationType getConversationType();

    protected abstract String getExtraInfo();

    protected abstract MessageListItem.ItemProperties getMessageItemCreator();

    /**
     * Return true to consume a send error and skip the default insert, toast and ChatMarker
     * handling.
     */
    protected abstract boolean handleSendError(Message message, RongIMClient.ErrorCode errorCode);

    /**
     * An empty uuid is ignored. A repeated uuid overwrites the id stored earlier.
     */
    private void rememberMessageId(String extra, int messageId) {
        String uuid = parseMessageUuid(extra);
        if (!StringUtils2.isEmpty(uuid)) {
            messageIdMap.put(uuid, messageId);
        }
    }

    /**
     * The map entry is removed only when the delete reports success, so after a failed delete the
     * entry stays for the next success to retry.
     */
    private void deleteFailedMessage(String extra) {
        final String uuid = parseMessageUuid(extra);
        if (!StringUtils2.isEmpty(uuid)) {
            if (messageIdMap.containsKey(uuid)) {
                int messageId = messageIdMap.get(uuid);
                RongIMClient.getInstance().deleteMessages(new int[]{messageId}, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean deleted) {
                        messageIdMap.remove(uuid);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }
    }

    /**
     * Only TextMessage and ImageMessage provide an extra. Any other content type, or a null
     * message, gives an empty string and therefore an empty uuid.
     */
    private String getMessageExtra(Message message) {
        if (message != null) {
            MessageContent content = message.getContent();

            if (content instanceof TextMessage) {
                return ((TextMessage) content).getExtra();
            } else if (content instanceof ImageMessage) {
                return ((ImageMessage) content).getExtra();
            }
        }
        return "";
    }

    /**
     * Returns empty when extra is empty, is not valid JSON, or lacks the key; parse errors are
     * printed, not thrown. For example, extra {"message_uuid":"a1"} gives "a1".
     */
    private String parseMessageUuid(String extra) {
        String messageUuid = "";
        if (!StringUtils2.isEmpty(extra)) {

            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(extra);
                if (jsonObject.has("message_uuid")) {
                    messageUuid = jsonObject.getString("message_uuid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messageUuid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclass's layout must contain every view that ButterKnife.bind requires on the next
        // line.
        setContentView(getLayoutId(), false);
        ButterKnife.bind(this);
        imagePreview = new PreviewImage(this);
        imagePreview.setOnPreShowOrPreDismissListener(this);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BaseOnlineServiceChatActivity.this.onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Order matters: the list is initialised, then given its conversation, and only then gets
        // an adapter, with this activity passed as its callbacks.
        rongYunChatList.initListView();
        rongYunChatList.setConversation(getConversationType(), getTargetId(), isLoadHistoryEnabled());
        rongYunChatList.setupAdapter(this, this, this, new DefaultMessageViewGetter(getMessageItemCreator(), this, this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The editor is set up 100 ms after each resume, on the main thread. It runs on every
        // resume, but the stub is inflated only the first time.
        editorInitDisposable = io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                initChatMsgEditor();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (editorInitDisposable != null) {
            editorInitDisposable.dispose();
            editorInitDisposable = null;
        }
    }

    @Override
    public void requestUser(long userId) {
    }

    @Override
    public List<? extends UserBadge> getUserBadges(long userId) {
        // No badges are supplied for this screen.
        return null;
    }

    /**
     * Sending has two gates: the user's level must be above the configured auth value, then the
     * server check must return a non-zero result. onMessageSent runs as soon as sendTextMessage is
     * called, before the outcome is known. If the check itself fails, onFailed does nothing, so
     * nothing is sent or shown.
     */
    @Override
    public void onSendBtnClick(String contentText, JSONArray atUserIds, String bqmmPackage) {

        // 鉴权
        if (!ServiceLocator.HostServices.authHelper.isUserLevelAboveAuthLevel(this, AppConfig.getInstance().getAuthValue512())) {
            return;
        }

        // Long.valueOf throws NumberFormatException if getRealTargetId is not numeric.
        RongMessageUtil.checkCanSendMsg(this, Long.valueOf(getRealTargetId()), new CanSendMsgCallback() {
            @Override
            public void onSuccess(int result) {
                // A result of 0 means sending is refused, and only a toast is shown.
                if (result != 0) {
                    RongMessageUtil.sendTextMessage(getConversationType(), getRealTargetId(), contentText, getExtraInfo(),
                            sendMediaCallback);
                    onMessageSent(contentText);
                } else {
                    PayMessageUtils.showLongToast(AppContext.getContext(), getString(R.string.send_msg_failed_tips));
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Hook for subclasses; empty by default.
     */
    protected void onMessageSent(String contentText) {

    }

    private void initChatMsgEditor() {
        if (chatMsgEditorRoot == null) {
            chatMsgEditorRoot = chatMsgEditorViewStub.inflate();
        }

        chatMsgEditorView = (OnlineServiceChatMsgEditorView) findViewById(R.id.chat_msg_editor_view);
        // Sets up the emoji set, byte limit, send and more-option listeners, then the picture and
        // camera options, and finally enables the send button.
        chatMsgEditorView.setupBqmm(this);
        chatMsgEditorView.setMaxBytes(MSG_MAX_BYTES);
        chatMsgEditorView.setOnSendBtnClick(this);
        chatMsgEditorView.setOnMoreOptionItemClickListener(this);
        initExtendedFunctions();
        chatMsgEditorView.setSendBtnEnabled(true);

        // When the IM client is not CONNECTED, a ChatMarker is posted for EventBus listeners.
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            EventBus.getDefault().post(new ChatMarker());
        }
    }

    /**
     * Builds the editor's more-panel options: picture (type 1, order 1, id -1) and camera (type 2,
     * order 2, id -2). Their new-item flags come from AppPrefs.
     */
    private void initExtendedFunctions() {
        ChatExtendedFunction picture = new ChatExtendedFunction();
        picture.iconDrawableResId = R.drawable.ic_picture;
        picture.chatType = getChatType();
        picture.title = getString(R.string.str_social_online_image);
        picture.type = 1;
        picture.order = 1;
        picture.id = -1L;
        picture.isOnlineServicePicture = true;
        picture.isNewTimestamp = AppPrefs.isOnlineServiceNewPicture();

        ChatExtendedFunction camera = new ChatExtendedFunction();
        camera.iconDrawableResId = R.drawable.ic_camera;
        camera.chatType = getChatType();
        camera.title = getString(R.string.camera);
        camera.type = 2;
        camera.order = 2;
        camera.id = -2L;
        camera.isOnlineServiceCamera = true;
        camera.isNewTimestamp = AppPrefs.isOnlineServiceNewCamera();

        chatMsgEditorView.addOptions(
                new OnlineServiceChatMsgEditorView.MoreOptionItem(picture),
                new OnlineServiceChatMsgEditorView.MoreOptionItem(camera)
        );
    }

    @OnClick({R.id.history_new_msg_view, R.id.history_new_msg_layout})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);

        int viewId = view.getId();
        // Both ids trigger the same scroll, which is skipped while history is still loading.
        if (viewId == R.id.history_new_msg_layout || viewId == R.id.history_new_msg_view) {
            if (!rongYunChatList.isLoadingHistory()) {
                rongYunChatList.scrollToHistoryNewMsg();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBeforeShow() {
        // Cancels any pending scroll and turns auto-scroll to the bottom off while the preview
        // covers the list.
        rongYunChatList.removeCallbacks(scrollToBottomTask);
        rongYunChatList.setNeedToBottom(false);
    }

    @Override
    public void onAfterDismiss() {
        rongYunChatList.postDelayed(scrollToBottomTask, 200);
    }

    /**
     * Asks for confirmation, then resends the message to the real target through the shared
     * callback. Before resending, it records the message's own id under its uuid unless one is
     * already there, so a successful resend deletes this failed copy.
     */
    @Override
    public void onMessageFailedViewClick(final Message message) {
        Dialog dialog = CommonDialog.showCommonDialog(
                BaseOnlineServiceChatActivity.this,
                getString(R.string.tips),
                getString(R.string.be_sure_resend_failed_msg),
                new Runnable() {
                    @Override
                    public void run() {

                        // Only a message that is still FAILED when the dialog is confirmed gets
                        // resent.
                        if (message == null || !message.getSentStatus().equals(Message.SentStatus.FAILED)) {
                            return;
                        }
                        //若发送失败的消息未被插入
                        String extra = getMessageExtra(message);
                        String uuid = parseMessageUuid(extra);
                        if (!StringUtils2.isEmpty(uuid) && !messageIdMap.containsKey(uuid)) {
                            // 记录删除消息的MessageId
                            messageIdMap.put(uuid, message.getMessageId());
                        }
                        //重发
                        message.setTargetId(getRealTargetId());
                        RongMessageUtil.sendMessage2(message, RongMessageUtil.getMessageType(message), sendMediaCallback);

                    }
                });
        new CommonDialogBuilder(BaseOnlineServiceChatActivity.this, dialog)
                .show();
    }

    @Override
    public void onMessageUserPortraitClick(Message message) {
        // Only reports the tap for analytics. Both the target id and the sender id are parsed as
        // longs, so both must be numeric.
        if (message != null && message.getSenderUserId() != null) {
            long userId = Long.valueOf(message.getSenderUserId());
            MessageEventReporter.reportMyMessageListChatUserPhotoClick(BaseOnlineServiceChatActivity.this,
                    getResources().getString(R.string.personal),
                    Long.valueOf(getTargetId()), userId);
        }
    }

    @Override
    public void onMessageContentClick(Message message) {
        if (message != null) {
            // Dispatches on the type code from RongMessageUtil.getMessageType: 0 text, 4 image, 5
            // link card, 8 voice link card. Any other code is ignored.
            switch (RongMessageUtil.getMessageType(message)) {
                // 文本
                case 0: {
                    onTextMessgaeClick(message);
                    break;

                }
                // 图片
                case 4: {
                    ImageMessage imageMessage = (ImageMessage) message.getContent();
                    // Prefers the remote URI and falls back to the local one. If neither is set,
                    // nothing is shown.
                    if (imageMessage.getRemoteUri() != null) {
                        previewImage(imageMessage.getRemoteUri().toString());
                    } else if (imageMessage.getLocalUri() != null) {
                        previewImage(imageMessage.getLocalUri().toString());
                    }
                    break;
                }
                // 链接卡片
                case 5: {
                    LinkCardMessage messageContent = (LinkCardMessage) message.getContent();

                    ChatLinkCard linkCard = ChatLinkCard.parseJson(messageContent.getLinkCard());
                    // A card that fails to parse or has no action is ignored. Otherwise its action
                    // gets pageSource 99 and runs through the host action service, the same as
                    // voice cards.
                    if (linkCard == null || linkCard.card == null || linkCard.card.action == null) {
                        return;
                    }
                    linkCard.card.action.pageSource = 99;
                    ServiceLocator.HostServices.actionService.action(linkCard.card.action, this, "");
                    break;
                }
                // 声音链接卡片
                case 8: {
                    LinkVoiceCardMsg linkVoiceCardMsg = (LinkVoiceCardMsg) message.getContent();
                    VoiceLinkCard voiceCard = VoiceLinkCard.parseJson(linkVoiceCardMsg.getMetadata());
                    if(voiceCard == null || voiceCard.card == null || voiceCard.card.action == null) {
                        return;
                    }

                    voiceCard.card.action.pageSource = 99;
                    ServiceLocator.HostServices.actionService.action(voiceCard.card.action, this, "");
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Wraps the single URI as both thumbnail and original path, then opens the picker's normal
     * preview mode on that one-item list.
     */
    private void previewImage(String imageUri) {
        List<BaseMedia> photos = new ArrayList<>();
        BaseMedia photo = new BaseMedia();
        photo.thumbPath = imageUri;
        photo.originPath = imageUri;
        photos.add(photo);

        if (photos.size() > 0) {
            FunctionConfig config = new FunctionConfig.Builder()
                    .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                    .setOutputFormat(0)
                    .build();

            ImagePicker.getInstance()
                    .previewMultipleImage(this, config, photos);
        }
    }

    /**
     * Hook for taps on text messages; empty here.
     */
    public void onTextMessgaeClick(Message message) {
    }

    /**
     * Only text messages get a menu, with a single copy item. Returns true when the menu was
     * shown, which consumes the long click, and false otherwise.
     */
    @Override
    public boolean onMessageContentLongClick(Message message) {
        if (message != null) {
            final List<String> options = new ArrayList<>();
            switch (RongMessageUtil.getMessageType(message)) {
                // 文本
                case 0: {
                    options.add(getString(R.string.msg_copy));
                    break;
                }
                default: {
                    break;
                }
            }
            if (options.size() > 0) {
                final String[] items = options.toArray(new String[options.size()]);
                Dialog dialog = CommonDialog.showChoiceListDialog(
                        BaseOnlineServiceChatActivity.this
                        , null
                        , null
                        , items
                        , false
                        , -1
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen item is matched by its label text, not by its index.
                                if (items[which].equals(getString(R.string.msg_copy))) {
                                    RongMessageUtil.copyTextMessage(BaseOnlineServiceChatActivity.this, message);
                                }
                            }
                        }
                        , null);
                new CommonDialogBuilder(BaseOnlineServiceChatActivity.this, dialog)
                        .show();
                return true;
            }
        }
        return false;
    }


    @Override
    public void onHistoryNewMsgCountChanged(int historyNewMsgCount) {
            // The banner shows the count but is visible only when the count is above 10; for
            // example, 11 shows it and 10 hides it. Every change also clears unread status for the
            // PRIVATE conversation with getTargetId.
            historyNewMsgView.setText(getString(R.string.new_msg_count, historyNewMsgCount));
            historyNewMsgLayout.setVisibility(historyNewMsgCount > 10 ? View.VISIBLE : View.GONE);
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean cleared) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    @Override
    public void onMessageSenderIdsAdded(List<Long> senderIdsAdded) {
    }

    /**
     * Back closes things in order: the image preview first, then the editor's keyboard and emoji
     * panel, and only then the activity.
     */
    @Override
    public void onBackPressed() {
        if (imagePreview.isShowing()) {
            imagePreview.dismiss();
        } else {
            if (chatMsgEditorView != null && chatMsgEditorView.isKeyboardShowing()) {
                chatMsgEditorView.hideEmojiKeyboard();
                chatMsgEditorView.hideSoftInput();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch that starts inside the message list hides both the soft keyboard and the emoji
        // keyboard. The event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (DensityUtils2.isPointInView(rongYunChatList, x, y)) {
                hideSoftKeyboard();
                if (chatMsgEditorView != null) {
                    chatMsgEditorView.hideEmojiKeyboard();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // The editor may still be null if the activity was destroyed before the delayed setup ran.
        // The window background is then reset to color 0.
        super.onDestroy();
        rongYunChatList.release(this);
        if (chatMsgEditorView != null) {
            chatMsgEditorView.releaseBqmm(this);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
