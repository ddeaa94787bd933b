/*
 * Runs the shared screen for one Rong IM conversation: subclasses supply the layout, conversation
 * type, target id and chat type, and this base class wires the message list, a lazily inflated
 * message editor, an image preview and the extra-option buttons around them. onCreate binds views,
 * announces itself on the event bus so other chat screens close, sets up the list and requests the
 * extended-function list. onResume clears unread state and schedules editor setup 100 ms later;
 * onPause cancels that. Text, emoji, GIF and image sends go through RongMessageUtil with one
 * shared media callback whose error path shows a toast unless the subclass handles the error.
 * Taps, long presses and retry clicks on list items come back through the callback interfaces and
 * open previews, actions, copy or recall menus, or resend dialogs.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMarker;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkVoiceCardMsg;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.ChatExtendedFunction;
import com.dorvinia.lizhifm.common.base.router.builder.app.UserHomePageActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.common.base.utils.CameraController;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagebusiness.common.base.listeners.CanSendMsgCallback;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.db.storage.ChatExtendedFunctionStorage;
import com.dorvinia.lizhifm.messagebusiness.message.holder.LongValue;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetChatExtendedFunctionsScene;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.RongYunMessageListAdapter;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters.MessageViewGetter;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters.RongYunMessageViewGetter;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.ChatMsgEditorView;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.PreviewImage;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.RongYunMessageListView;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.messagecenter.R2;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for chat screens; it implements the list, editor, preview and network-scene
 * listener interfaces itself, so it passes `this` as every callback when it sets up its widgets.
 */
@NBSInstrumented
public abstract class BaseChatActivity extends BaseActivity
        implements
        RongYunMessageListAdapter.OnMessageSenderIdsAddedListener,
        MessageViewGetter.MessageOptionsCallback,
        MessageViewGetter.UserBadgesGetter,
        ChatMsgEditorView.OnMoreOptionItemClickListener,
        ChatMsgEditorView.OnSendBtnClickListener,
        PreviewImage.OnBeforeShowOrAfterDismissListener,
        RongYunMessageListView.OnHistoryNewMsgCountChangedListener,
        ITNetSceneEnd {
    public static final int TYPE_STRANGER_CHAT = 0;
    public static final int TYPE_FRIEND_CHAT = 1;
    public static final int TYPE_QUN_CHAT = 2;
    /**
     * Byte limit handed to the editor in initChatMsgEditor; the editor enforces it, and this class
     * never measures text itself.
     */
    public static final int MSG_MAX_BYTES = 420;
    /**
     * The "new history messages" bar appears only when the count is strictly above this, so 10
     * hides it and 11 shows it.
     */
    public static final int HISTORY_MSG_UNREAD_SHOW_COUNT = 10;
    public static final int REQUEST_CODE_QUN_INFO = 1;
    public static final int REQUEST_CODE_PICTURE = 32001;
    public static final int REQUEST_CODE_CAMERA = 32002;
    public static final int OPTION_ITEM_ID_PICTURE = 1;
    public static final int OPTION_ITEM_ID_CAMERA = 2;
    public static final int OPTION_ITEM_ID_WEREWOLF = 3;

    /**
     * Recall window in milliseconds: 2 * 60 * 1000 = 120000, so a message sent 150 s ago (150000
     * ms) can no longer be recalled.
     */
    public static final long CAN_RECALL_MESSAGE_TIME = 2 * 60 * 1000L;

    @BindView(R2.id.title)
    Header header;
    @BindView(R2.id.rong_yun_chat_list)
    RongYunMessageListView rongYunChatList;
    PreviewImage previewImage;
    @BindView(R2.id.chat_msg_editor_stub)
    ViewStub chatMsgEditorViewStub;
    /**
     * Stays null until the delayed editor setup after onResume has run, so every use outside that
     * setup checks for null first.
     */
    ChatMsgEditorView chatMsgEditor;
    /**
     * Root view of the inflated stub; it is kept so the stub is inflated only once, because a
     * ViewStub cannot be inflated a second time after it has replaced itself.
     */
    private View chatMsgEditorRoot;
    /**
     * Pending timer for the delayed editor setup; onPause disposes it, so a pause within 100 ms of
     * resuming skips that setup.
     */
    private Disposable editorInitDisposable;
    @BindView(R2.id.history_new_msg_layout)
    LinearLayout historyNewMsgLayout;
    @BindView(R2.id.history_new_msg_view)
    TextView historyNewMsgView;

    /**
     * Non-null only while the extended-functions request is outstanding; end() matches the
     * finished scene against it by identity and then clears it.
     */
    private GetChatExtendedFunctionsScene chatHistoryScene;

    /**
     * Posted with a delay once the image preview closes, so the list goes back to following new
     * messages at the bottom; onBeforeShow removes it if a new preview opens first.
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
     * One callback shared by every send in this class; only onError does anything, and the other
     * stages are ignored.
     */
    protected IRongCallback.ISendMediaMessageCallback sendMediaCallback = new IRongCallback.ISendMediaMessageCallback() {

        @Override
        public void onProgress(Message message, int i) {
        }

        @Override
        public void onCanceled(Message message) {
        }

        @Override
        public void onAttached(Message message) {
        }

        @Override
        public void onSuccess(Message message) {
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            // A subclass returns true from onSendMessageError to take over the error; otherwise a
            // toast is shown whose text depends on RongMessageUtil.legacyFlag.
            if (!onSendMessageError(message, errorCode)) {
                PayMessageUtils.showLongToast(
                        BaseChatActivity.this,
                        getString(RongMessageUtil.legacyFlag ? R.string.rong_yun_banned
                                : R.string.rong_yun_server_disconnected));
                if (RongMessageUtil.isConnectionLost()) {
                    // Posting a ChatMarker when the connection is lost matches what
                    // initChatMsgEditor posts when the client is not connected.
                    EventBus.getDefault().post(new ChatMarker());
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before ButterKnife.bind, because binding looks up the @BindView ids
        // in the inflated layout.
        setContentView(getLayoutId(), false);
        ButterKnife.bind(this);
        // Registering before posting means this instance receives its own LongValue too;
        // onEventChatActivitryStartEvent keeps it alive because the hash codes match, while any
        // other registered chat screen finishes.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new LongValue(hashCode()));
        previewImage = new PreviewImage(this);
        previewImage.setOnPreShowOrPreDismissListener(this);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The conversation has to be set before the adapter so the list knows which conversation
        // and history setting the item views belong to.
        rongYunChatList.setConversation(getConversationType(), getTargetId(), isHistoryEnabled());
        rongYunChatList.setupAdapter(this, this, this, new RongYunMessageViewGetter(getItemViewConfig(), this, this));
        // The listener stays registered until onDestroy removes it; end() still ignores every
        // scene other than chatHistoryScene.
        NetworkState.getNetCore().addNetSceneEndListener(1556, this);
        initChatScene();

    }

    /**
     * Sends the request only when none is pending. Because end() nulls the field when the request
     * finishes, a later call would send a new request, but this class only calls it once, from
     * onCreate.
     */
    private void initChatScene() {
        if (chatHistoryScene == null) {
            chatHistoryScene = new GetChatExtendedFunctionsScene(getChatType());
            NetworkState.getNetCore().send(chatHistoryScene);
        }
    }

    /**
     * Hook called right after a plain text send is handed to RongMessageUtil, before the send
     * result is known; the default does nothing.
     */
    protected void onTextSent(String conetnt) {
    }

    /**
     * Hook for emoji sends with an image URL; the GIF branch of onSendBtnClick does not call it.
     */
    protected void onExtendedMsgSent(String content, JSONArray dataJson, String imgUrl) {
    }

    /**
     * Hook called after an image send is started, from either the gallery picker or the camera
     * path.
     */
    protected void onImageSent(File imgFile) {
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Return true to show that the subclass has handled the send error; false lets the shared
     * callback show its own toast.
     */
    protected abstract boolean onSendMessageError(Message message, RongIMClient.ErrorCode errorCode);

    protected abstract Conversation.ConversationType getConversationType();

    /**
     * Must parse as a long: onResume, the portrait click and the private-chat image checks all
     * pass it to Long.valueOf, which throws on anything else.
     */
    protected abstract String getTargetId();

    protected abstract String getTargetName();

    protected abstract MessageListItem.ItemProperties getItemViewConfig();

    protected abstract boolean isHistoryEnabled();

    /**
     * Used as the key for the extended-functions request and storage lookup, for the default
     * option items, and in the analytics payload.
     */
    protected abstract int getChatType();

    /**
     * Runs on each delayed setup after onResume, so after the first time it reattaches the
     * existing editor and rebuilds its options rather than inflating again.
     */
    private void initChatMsgEditor() {
        if (chatMsgEditorRoot == null) {
            chatMsgEditorRoot = chatMsgEditorViewStub.inflate();
        }
        chatMsgEditor = (ChatMsgEditorView) findViewById(R.id.chat_msg_editor_view);
        // Attaching here pairs with detachFromActivity in onPause, so each resume and pause cycle
        // attaches once and detaches once.
        chatMsgEditor.attachToActivity(this);
        chatMsgEditor.setMaxBytes(MSG_MAX_BYTES);
        chatMsgEditor.setOnSendBtnClick(this);
        chatMsgEditor.setOnMoreOptionItemClickListener(this);
        chatMsgEditor.setTargetIdAndConversationType(getTargetId(), getConversationType());
        // Options are rebuilt from storage on each setup, so a list saved by an earlier request
        // shows up the next time the screen resumes.
        initExtendedFunctions();
        chatMsgEditor.setSendBtnEnabled(true);
        // If the Rong client is not connected when the editor appears, a ChatMarker is posted, the
        // same event the send-error path uses when the connection is lost.
        if (!RongIMClient.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            EventBus.getDefault().post(new ChatMarker());
        }
    }

    private void initExtendedFunctions() {
        // Clearing first keeps repeated calls, from resume and from end(), from adding the same
        // items twice.
        chatMsgEditor.clearMoreOptions(false);
        List<ChatExtendedFunction> chatExtendedFunctions = ChatExtendedFunctionStorage.getInstance().getChatExtendedFunctions(getChatType());
        // An empty stored list falls back to the two built-in items; a non-empty list replaces
        // them entirely, in storage order.
        if (chatExtendedFunctions.size() > 0) {
            ChatMsgEditorView.MoreOptionItem[] items = new ChatMsgEditorView.MoreOptionItem[chatExtendedFunctions.size()];
            for (int i = 0; i < chatExtendedFunctions.size(); i++) {
                items[i] = new ChatMsgEditorView.MoreOptionItem(chatExtendedFunctions.get(i));
            }
            chatMsgEditor.addMoreOptions(items);
        } else {
            initDefaultFunctions();
        }
    }

    /**
     * Builds the fallback picture and camera items. Their type values 1 and 2 select the picker
     * and camera branches of onMoreOptionItemClick, and their negative ids make that method skip
     * the analytics event, which only fires for ids above 0.
     */
    private void initDefaultFunctions() {
        ChatExtendedFunction picture = new ChatExtendedFunction();
        picture.iconUrl = "http://cdn.chat.example/sociality/picture.png";
        picture.chatType = getChatType();
        picture.title = getString(R.string.picture);
        picture.type = 1;
        picture.order = 1;
        picture.id = -1;

        ChatExtendedFunction camera = new ChatExtendedFunction();
        camera.iconUrl = "http://cdn.chat.example/sociality/camera.png";
        camera.chatType = getChatType();
        camera.title = getString(R.string.camera);
        camera.type = 2;
        camera.order = 2;
        camera.id = -2;

        chatMsgEditor.addMoreOptions(new ChatMsgEditorView.MoreOptionItem(picture),
                new ChatMsgEditorView.MoreOptionItem(camera));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the conversation read on entry; onStop does the same, so messages that arrive
        // while the screen is visible are also cleared.
        RongMessageUtil.clearUnreadStatus(getConversationType(), getTargetId());
        NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification whose id is the hash of the numeric target id; for a target id
        // of 12345 the Long hash is 12345, so a notification posted under that id is removed.
        nManager.cancel(Long.valueOf(getTargetId()).hashCode());
        // 延迟初始化输入框
        editorInitDisposable = io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The timer emits a Long tick value, which is cast and passed on; the
                        // value itself is not used.
                        onDelayFinished((Long) o);
                    }

                    public void onDelayFinished(Long o) throws Exception {
                        BaseChatActivity.this.initChatMsgEditor();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disposing here stops a pending setup from running while the activity is paused, and
        // nulling the field lets the next onResume schedule a new one.
        if (editorInitDisposable != null) {
            editorInitDisposable.dispose();
            editorInitDisposable = null;
        }
        // The editor may still be null if the activity pauses before the 100 ms setup has fired.
        if (chatMsgEditor != null) {
            chatMsgEditor.detachFromActivity(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        RongMessageUtil.clearUnreadStatus(getConversationType(), getTargetId());
    }

    @OnClick({R2.id.history_new_msg_view, R2.id.history_new_msg_layout})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.history_new_msg_layout || id == R.id.history_new_msg_view) {
            // A tap while history is still loading is ignored, so no scroll starts against a list
            // that is still changing.
            if (!rongYunChatList.isLoadingHistory()) {
                rongYunChatList.scrollToHistoryNewMsg();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stop listening for network scenes before teardown, so a late end() cannot reach a
        // destroyed activity.
        NetworkState.getNetCore().removeNetSceneEndListener(1556, this);
        // The check avoids unregistering twice in case the event bus no longer holds this
        // subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        rongYunChatList.release(this);
        // The window background is made transparent before super.onDestroy runs.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onDestroy();
    }

    @Override
    public void onSendBtnClick(String content, JSONArray dataJson, String imgUrl) {
        // Nothing is sent unless the user's level is above the configured auth value; in that case
        // the method returns without a toast or hook call.
        if (ServiceLocator.HostServices.authHelper
                .isUserLevelAboveAuthLevel(this, AppConfig.getInstance()
                        .getAuthValue512())) {
            // The image URL chooses the send type: empty means plain text, the exact string "7"
            // means a GIF, and anything else is sent as an emoji message with its JSON data.
            if (StringUtils2.isEmpty((imgUrl))) {
                RongMessageUtil.sendTextMessage(getConversationType(), getTargetId(), content, getTargetName(), (IRongCallback.ISendMessageCallback) sendMediaCallback);
                onTextSent(content);
            } else if (TextUtils.equals(imgUrl, "7")) {
                RongMessageUtil.sendGifMessage(getConversationType(), getTargetId(), content, getTargetName(), sendMediaCallback);
            } else {
                RongMessageUtil.sendEmojiMessage(getConversationType(), getTargetId(), content, dataJson, imgUrl, getTargetName(), sendMediaCallback);
                onExtendedMsgSent(content, dataJson, imgUrl);
            }
        }
    }

    @Override
    public void onMoreOptionItemClick(ChatMsgEditorView.MoreOptionItem itemId) {
        // Only items with a positive id, as received from the server, report a click event; the
        // built-in defaults use -1 and -2 and skip it.
        if (itemId.function.id > 0) {
            JSONObject umsObject = new JSONObject();
            try {
                umsObject.put("id", itemId.function.id);
                umsObject.put("type", getChatType());
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            UmsAgent.a(this, "EVENT_CHAT_EXTENDED_BUTTON_CLICK", umsObject.toString());
        }
        // The function type decides the behavior: 0 runs the item's action, 1 opens the gallery
        // picker, 2 opens the camera, and any other value shows the low-version toast.
        switch (itemId.function.type) {
            case 0:
                Action action = itemId.function.getActionModel();
                if (action != null) {
                    IActionService actionService = ServiceLocator.HostServices.actionService;
                    // An action type that the host action service does not recognize gets the
                    // low-version toast instead of being run.
                    if (actionService.isValid(action.type)) {
                        actionService.action(action, this, "");
                    } else {
                        PayMessageUtils.showLongToast(this, getString(R.string.low_version_tips));
                    }
                }
                break;
            case 1:
                // The picker allows up to 9 images, with preview and without a camera tile,
                // because the camera has its own option item.
                FunctionConfig mFunctionConfig = new FunctionConfig.Builder()
                        .setMaxSelectNum(9)
                        .setShowCamera(false)
                        .setEnablePreview(true)
                        .build();
                ImagePicker.getInstance().selectImage(this, mFunctionConfig, new ImagePickerSelectListener() {
                    @Override
                    public void onImageSelected(List<BaseMedia> resultList) {
                        // Each selected image is sent on its own timer, i * 330 ms after the
                        // picker returns: with three images they go out at 0, 330 and 660 ms,
                        // which spaces the sends and keeps them in selection order.
                        for (int i = 0; i < resultList.size(); i++) {
                            final BaseMedia media = resultList.get(i);
                            // Entries without a display path, or whose file no longer exists, are
                            // skipped silently and nothing is sent for them.
                            if (media != null && media.getDisplayPath() != null) {
                                final File file = new File(media.getDisplayPath());
                                if (file.exists()) {
                                    rongYunChatList.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // In private chats every image repeats the can-send
                                            // check. A result of 0 or a failed check shows a
                                            // toast and sends nothing.
                                            if (getConversationType() == Conversation.ConversationType.PRIVATE) {
                                                RongMessageUtil.checkCanSendMsg(BaseChatActivity.this, Long.valueOf(getTargetId()), new CanSendMsgCallback() {
                                                    @Override
                                                    public void onSuccess(int canSend) {
                                                        if (canSend != 0) {
                                                            RongMessageUtil.sendImageMessageCompressed(
                                                                    getConversationType(), getTargetId(), file, media.isOrigin, getTargetName(), sendMediaCallback);
                                                            onImageSent(file);
                                                        } else {
                                                            PayMessageUtils.showLongToast(AppContext.getContext(), getString(R.string.send_msg_failed_tips));
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailed(Exception e) {
                                                        LogUtils.error(e);
                                                        PayMessageUtils.showLongToast(AppContext.getContext(), getString(R.string.send_msg_failed_tips));
                                                    }
                                                });
                                            } else {
                                                RongMessageUtil.sendImageMessageCompressed(
                                                        getConversationType(), getTargetId(), file, media.isOrigin, getTargetName(), sendMediaCallback);
                                                onImageSent(file);
                                            }
                                        }
                                    }, i * 330);
                                }
                            }
                        }
                    }
                });
                break;
            case 2: {
                // The photo comes back through onActivityResult with REQUEST_CODE_CAMERA.
                CameraController.openCamera(this, REQUEST_CODE_CAMERA);
            }
            break;
            default:
                PayMessageUtils.showLongToast(this, getString(R.string.low_version_tips));
        }
    }

    @Override
    public List<? extends UserBadge> getUserBadges(long userId) {
        // This base class returns null here; subclasses that need badges override it.
        return null;
    }

    @Override
    public void onMessageSenderIdsAdded(List<Long> senderIds) {
    }

    @Override
    public void onMessageFailedViewClick(final Message message) {
        Dialog alert = CommonDialog.showCommonDialog(BaseChatActivity.this, getString(R.string.tips),
                getString(R.string.be_sure_resend_failed_msg), new Runnable() {

                    @Override
                    public void run() {
                        if (message != null) {
                            // The status is checked again when the user confirms, so a message
                            // that has stopped being FAILED since the dialog opened is not sent
                            // again.
                            if (message.getSentStatus().equals(Message.SentStatus.FAILED)) {
                                RongMessageUtil.sendMessage2(message, RongMessageUtil.getMessageType(message),
                                        sendMediaCallback);
                            }
                        }
                    }
                });
        new CommonDialogBuilder(BaseChatActivity.this, alert).show();

    }

    @Override
    public void onMessageUserPortraitClick(Message message) {
        if (message != null && message.getSenderUserId() != null) {
            // The sender id string must parse as a long; the null check above only guards against
            // a missing id.
            long senderId = Long.valueOf(message.getSenderUserId());
            new UserHomePageActivityBuilder(this, senderId).start();
            // The report carries both the clicked sender and the numeric conversation target id.
            MessageEventReporter.reportMyMessageListChatUserPhotoClick(this, this.getResources().getString(R.string.personal), Long.valueOf(getTargetId()), senderId);
        }
    }

    @Override
    public void onMessageContentClick(Message message) {
        if (message != null) {
            // The message type decides the action: 4 is read as an ImageMessage and previewed, 5
            // as a LinkCardMessage and 8 as a LinkVoiceCardMsg, both of which run their card
            // action; other types do nothing.
            switch (RongMessageUtil.getMessageType(message)) {
                case 4:
                    List<BaseMedia> previewMediaList = new ArrayList<>();
                    ImageMessage imageMessage = (ImageMessage) message.getContent();
                    // Only the remote URI is used, for both the thumbnail and the full image, so
                    // an image without one opens no preview.
                    if (imageMessage.getRemoteUri() != null) {
                        BaseMedia baseMedia = new BaseMedia();
                        baseMedia.thumbPath = imageMessage.getRemoteUri().toString();
                        baseMedia.originPath = imageMessage.getRemoteUri().toString();
                        previewMediaList.add(baseMedia);
                        if (previewMediaList.size() > 0) {
                            FunctionConfig mFunctionConfig = new FunctionConfig.Builder()
                                    .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                                    .setOutputFormat(0)
                                    .build();
                            ImagePicker.getInstance().previewMultipleImage(this, mFunctionConfig, previewMediaList);
                        }
                    }
                    break;
                case 5: {
                    LinkCardMessage linkCardMessage = (LinkCardMessage) message.getContent();
                    ChatLinkCard chatLinkCard = ChatLinkCard.parseJson(linkCardMessage.getLinkCard());
                    if (chatLinkCard != null && chatLinkCard.card != null && chatLinkCard.card.action != null) {
                        // pageSource is set to 99 on the parsed action before it is dispatched,
                        // and only when the card JSON parsed into a card with an action.
                        chatLinkCard.card.action.pageSource = 99;
                        ServiceLocator.HostServices.actionService.action(chatLinkCard.card.action, this, "");
                    }
                }
                break;

                case 8: {
                    LinkVoiceCardMsg cardMsg = (LinkVoiceCardMsg) message.getContent();
                    VoiceLinkCard voiceLinkCard = VoiceLinkCard.parseJson(cardMsg.getMetadata());
                    if (voiceLinkCard != null && voiceLinkCard.card != null && voiceLinkCard.card.action != null) {
                        voiceLinkCard.card.action.pageSource = 99;
                        ServiceLocator.HostServices.actionService.action(voiceLinkCard.card.action, this, "");
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onMessageContentLongClick(final Message message) {
        // Despite its name, this flag decides whether the recall entry may be offered; only type 0
        // also adds the copy entry.
        boolean showCopy = false;
        if (message != null) {
            final List<String> listItems = new ArrayList<String>();
            switch (RongMessageUtil.getMessageType(message)) {
                case 0:
                    listItems.add(getString(R.string.msg_copy));
                    showCopy = true;
                    break;
                case 2:
                    showCopy = true;
                    break;
                case 4:
                    showCopy = true;
                    break;
                case 5:
                    showCopy = true;
                    break;
                case 7:
                    showCopy = true;
                    break;
                case 8: {
                    showCopy = true;
                }
                break;
            }
            if (showCopy) {
                // Recall is offered only for the current user's own messages, found by comparing
                // the sender id string with the session uid.
                if (message.getSenderUserId() != null &&
                        message.getSenderUserId().equals(String.valueOf(SessionDbHolder.getSessionDb().getUid()))) {
                    listItems.add(getString(R.string.msg_recall));
                }
            }
            // When the menu would be empty the method returns false, so the list can handle the
            // long press its own way.
            if (listItems.size() > 0) {
                String[] items = listItems.toArray(new String[listItems.size()]);
                Dialog alert = CommonDialog.showChoiceListDialog(BaseChatActivity.this, null, null, items, false, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen row is matched by its label text, not by its
                                // position, because the copy row is present only for type 0, which
                                // shifts the recall row's index.
                                if (listItems.get(which).equals(getString(R.string.msg_copy))) {
                                    RongMessageUtil.copyTextMessage(BaseChatActivity.this, message);
                                } else if (listItems.get(which).equals(getString(R.string.msg_recall))) {
                                    // The window is checked when the user picks recall, not when
                                    // the menu opens, so a menu left open past 120 s leads to the
                                    // failure dialog.
                                    if ((System.currentTimeMillis() - message.getSentTime()) > CAN_RECALL_MESSAGE_TIME) {
                                        showDialog(getString(R.string.recall_msg_failed_title),
                                                getString(R.string.recall_msg_failed_msg));
                                    } else {
                                        RongMessageUtil.recallMessage2(BaseChatActivity.this, message);
                                    }
                                }
                            }
                        }, null);
                new CommonDialogBuilder(BaseChatActivity.this, alert).show();
                return true;
            }
        }
        return false;
    }


    @Override
    public void requestUser(final long key) {

    }

    @Override
    public void onHistoryNewMsgCountChanged(int count) {
        // The text is updated on every change, while visibility depends on the threshold, so small
        // counts update a hidden bar.
        historyNewMsgView.setText(getString(R.string.new_msg_count, count));
        historyNewMsgLayout.setVisibility(count > HISTORY_MSG_UNREAD_SHOW_COUNT ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBeforeShow() {
        // Cancels any pending scroll-to-bottom and turns off auto-scrolling so the list does not
        // move under the preview.
        rongYunChatList.removeCallbacks(scrollToBottomTask);
        rongYunChatList.setNeedToBottom(false);
    }

    @Override
    public void onAfterDismiss() {
        // Turns auto-scrolling back on 200 ms after the preview closes, through
        // scrollToBottomTask.
        rongYunChatList.postDelayed(scrollToBottomTask, 200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on to super so the
        // list still gets the tap or scroll.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used, so the hit test covers the list's area on screen
            // whatever view gets the touch.
            if (DensityUtils2.isPointInView(rongYunChatList, (int) ev.getRawX(), (int) ev.getRawY())) {
                hideSoftKeyboard();
                if (chatMsgEditor != null) {
                    chatMsgEditor.hideEmojiKeyboard();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_QUN_INFO) {
                // A RESULT_OK carrying is_exit_qun=true closes this chat; other results from that
                // screen leave it open.
                if (data.getBooleanExtra("is_exit_qun", false)) {
                    finish();
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                CameraController.handleActivityResult(this,
                        CameraController.ActionType.PHOTO_FROM_CAMERA,
                        resultCode,
                        data,
                        new CameraController.ResultCallback() {

                            @Override
                            public void onPhotoResult(final File photoFile) {
                                // The private-chat path repeats the can-send check used for picker
                                // images, with the same toasts; other conversation types send at
                                // once.
                                if (photoFile != null) {
                                    if (getConversationType() == Conversation.ConversationType.PRIVATE) {
                                        RongMessageUtil.checkCanSendMsg(BaseChatActivity.this, Long.valueOf(getTargetId()), new CanSendMsgCallback() {
                                            @Override
                                            public void onSuccess(int canSend) {
                                                if (canSend != 0) {
                                                    RongMessageUtil.sendImageMessage2(
                                                            getConversationType(), getTargetId(), photoFile, getTargetName(), sendMediaCallback);
                                                    onImageSent(photoFile);
                                                } else {
                                                    PayMessageUtils.showLongToast(AppContext.getContext(), getString(R.string.send_msg_failed_tips));
                                                }
                                            }

                                            @Override
                                            public void onFailed(Exception e) {
                                                LogUtils.error(e);
                                                PayMessageUtils.showLongToast(AppContext.getContext(), getString(R.string.send_msg_failed_tips));
                                            }
                                        });
                                    } else {
                                        RongMessageUtil.sendImageMessage2(
                                                getConversationType(), getTargetId(), photoFile, getTargetName(), sendMediaCallback);
                                        onImageSent(photoFile);
                                    }
                                } else {
                                    // A null file after a RESULT_OK capture is reported as a
                                    // failed photo rather than ignored.
                                    toastError(getString(R.string.take_photo_fail_promt));
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: the image preview, then the emoji keyboard
        // together with the soft keyboard, and only then the activity.
        if (previewImage.isShowing()) {
            previewImage.dismiss();
            return;
        } else if (chatMsgEditor != null && chatMsgEditor.isEmojiKeyboardShown()) {
            chatMsgEditor.hideEmojiKeyboard();
            chatMsgEditor.hideSoftInput();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the request this activity sent is handled; scenes from other senders on the same
        // listener id pass through untouched.
        if (scene == chatHistoryScene) {
            // The options are rebuilt only for error type 0 or 4 with error code exactly 0, and
            // only if the editor exists; otherwise the next resume reads storage anyway.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                if (errCode == 0) {
                    if (chatMsgEditor != null) {
                        initExtendedFunctions();
                    }
                }
            }
            // Cleared on every completion, success or not, so the field shows that no request is
            // pending.
            chatHistoryScene = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatActivitryStartEvent(LongValue longValue) {
        if (longValue != null) {
            // Every chat screen posts its own hash code from onCreate, so each registered instance
            // with a different hash code, which is any chat screen opened earlier, finishes and
            // only the newest remains.
            if (longValue.value != hashCode()) {
                finish();
            }
        }
    }
}
