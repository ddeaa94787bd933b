/*
 * Runs the customer-service chat screen on top of the shared base chat activity. It fixes the
 * conversation as private with a constant target id, and builds an OnlineServicePresenter in
 * onCreate that supplies the real target id and prepares its messages. Outgoing text and images
 * all pass the same three-way rule: with no network a toast is shown; with an empty real target id
 * the presenter inserts the content; otherwise the message is sent through the base class or
 * RongMessageUtil. Images come from the picker or from a camera request whose code, 32002,
 * onActivityResult matches. The static instance field is filled while the screen is resumed, and
 * the presenter is released in onDestroy.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.luojilab.router.facade.annotation.RouteNode;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.common.base.utils.CameraController;
import com.dorvinia.lizhifm.messagebusiness.common.base.listeners.CanSendMsgCallback;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.component.IOnlineServiceComponent;
import com.dorvinia.lizhifm.messagebusiness.message.presenters.OnlineServicePresenter;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.OnlineServiceChatMsgEditorView;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route path under which the router annotation lists this screen, alongside the explicit intentFor
 * builder below.
 */
@RouteNode(path = "/OnlineServiceActivity")
public class OnlineServiceChatActivity extends BaseOnlineServiceChatActivity implements IOnlineServiceComponent.IView {

    /**
     * Set in onResume and cleared in onPause, so it holds an instance only while one is between
     * those two calls; being public and static, other code can read it.
     */
    public static OnlineServiceChatActivity mTopInstance;
    private OnlineServicePresenter presenter;

    /**
     * Stores the given id as a long extra under "user_id" on an Intent that targets this activity.
     */
    public static Intent intentFor(Context context, long userId) {
        IntentBuilder intentBuilder = new IntentBuilder(context, OnlineServiceChatActivity.class);
        intentBuilder.putExtra("user_id", userId);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header.setTitle(getString(R.string.str_social_online_service));
        // The presenter is created only here, so before this call getRealTargetId returns an empty
        // string and setRealTargetId does nothing.
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTopInstance = this;
        // Each resume clears the stored new-message flag, since the user is now looking at the
        // chat.
        AppPrefs.setOnlineServiceNewMessage(false);
    }

    @Override
    protected void onPause() {
        // The instance is cleared before the base pause logic runs.
        mTopInstance = null;
        super.onPause();
    }

    /**
     * Order matters: the presenter gets the context, then this view, and only then sets up its
     * knowledge, service and solve messages in that order.
     */
    private void initPresenter() {
        presenter = new OnlineServicePresenter();
        presenter.init(this);
        presenter.setView(this);

        presenter.initKnowledgeMessage();
        presenter.initServiceMessgae();
        presenter.initSolveMessage();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_service_chat;
    }

    @Override
    protected Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.PRIVATE;
    }

    @Override
    public String getTargetId() {
        // Constant id that serves as the conversation target for the base class and, parsed with
        // Long.valueOf, as the id passed to checkCanSendMsg; the send calls use getRealTargetId
        // instead.
        return "2670151273541079084";
    }

    @Override
    public String getRealTargetId() {
        // An empty string is what the send paths treat as having no real target yet, which routes
        // content to the presenter instead of sending it.
        if (presenter != null) {
            return presenter.getRealTargetId();
        } else {
            return "";
        }
    }

    /**
     * Forwards to the presenter and does nothing if initPresenter has not run yet.
     */
    public void setRealTargetId(long realTargetId) {
        if (presenter != null) {
            presenter.setRealTargetId(realTargetId);
        }
    }

    @Override
    public IRongCallback.ISendMediaMessageCallback getMessageCallback() {
        return sendMediaCallback;
    }

    @Override
    protected String getExtraInfo() {
        // Each call builds a fresh random UUID, giving JSON such as {"message_uuid":"<uuid>"}, so
        // every image sent from the loops below carries its own value; if put throws, the empty
        // string is returned.
        String extra = "";

        try {
            String messageUuid = UUID.randomUUID().toString();
            JSONObject object = new JSONObject();
            object.put("message_uuid", messageUuid);

            extra = object.toString();
        } catch (JSONException e) {
        }
        return extra;
    }

    @Override
    public void onTextMessgaeClick(Message message) {
        if (presenter != null) {
            presenter.onTextMessgaeClick(message);
        }
    }

    @Override
    public void onSendBtnClick(String inputData, JSONArray jsonFace, String extra) {
        // Network is checked first, so the offline toast appears even when no real target is
        // known; only with both network and a real target does the base class send.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToastMsg(getString(R.string.str_social_online_service_network_unconnect));
        } else if (StringUtils2.isEmpty(getRealTargetId())) {
            presenter.insertSendTextMessage(inputData);
        } else {
            super.onSendBtnClick(inputData, jsonFace, extra);
        }
    }

    @Override
    public void onMoreOptionItemClick(OnlineServiceChatMsgEditorView.MoreOptionItem item) {
        // Only functions with a positive id are reported; the JSON holds that id and
        // getChatType(), which is 1 here, e.g. {"id":5,"type":1}. If a put fails, the error is
        // logged and the partly built object is still passed on.
        if (item.function.id > 0) {
            JSONObject object = new JSONObject();
            try {
                object.put("id", item.function.id);
                object.put("type", getChatType());
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            UmsAgent.a(this, "EVENT_CHAT_EXTENDED_BUTTON_CLICK", object.toString());

        }

        // Type 0 runs the function's action, 1 opens the gallery, 2 the camera, and any other type
        // shows the low-version toast.
        switch (item.function.type) {
            case 0:
                Action action = item.function.getActionModel();
                // A null action does nothing; an action type the host service does not accept
                // shows the low-version toast instead of running.
                if (action != null) {
                    IActionService actionService = ServiceLocator.HostServices.actionService;
                    if (actionService.isValid(action.type)) {
                        actionService.action(action, this, "");
                    } else {
                        PayMessageUtils.showLongToast(this, getString(R.string.low_version_tips));
                    }
                }

                break;
            /* ------------------ 选择相册 ---------------------*/
            case 1:
                // Picker allows up to 9 images, hides the camera tile and enables preview.
                FunctionConfig config = new FunctionConfig.Builder()
                        .setMaxSelectNum(9)
                        .setShowCamera(false)
                        .setEnablePreview(true)
                        .build();
                ImagePicker.getInstance().selectImage(this, config, new ImagePickerSelectListener() {
                    @Override
                    public void onImageSelected(List<BaseMedia> resultList) {
                        // The delay is 330 ms times the index, so the first image posts at 0 ms
                        // and the third at 660 ms. Network and target are checked when each
                        // runnable runs, not at selection time.
                        for (int i = 0; i < resultList.size(); i++) {
                            final BaseMedia media = resultList.get(i);
                            // Null entries, null paths and files that do not exist are skipped,
                            // but they still use up their index, so a later image keeps its delay;
                            // if item 1 is skipped, item 2 still waits 660 ms.
                            if (media != null && media.getDisplayPath() != null) {
                                final File file = new File(media.getDisplayPath());
                                if (file.exists()) {
                                    // each image is sent with an increasing delay
                                    rongYunChatList.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!NetworkUtils.isNetworkAvailable(OnlineServiceChatActivity.this)) {
                                                showToastMsg(getString(R.string.str_social_online_service_network_unconnect));
                                            } else if (StringUtils2.isEmpty(getRealTargetId())) {
                                                presenter.insertSendImageMessage(file, media.isOrigin);
                                            } else {
                                                // The can-send check runs before every image; a
                                                // failure and a zero result both end in the same
                                                // send-failed toast.
                                                RongMessageUtil.checkCanSendMsg(OnlineServiceChatActivity.this, Long.valueOf(getTargetId()), new CanSendMsgCallback() {
                                                    @Override
                                                    public void onFailed(Exception e) {
                                                        LogUtils.error(e);
                                                        PayMessageUtils.showLongToast(AppContext.getContext(), getString(R.string.send_msg_failed_tips));
                                                    }

                                                    @Override
                                                    public void onSuccess(int can_send) {
                                                        if (can_send != 0) {
                                                            // The compressed send passes on each item's isOrigin
                                                            // flag and takes a new extra string per image.
                                                            RongMessageUtil.sendImageMessageCompressed(getConversationType(),
                                                                    getRealTargetId(),
                                                                    file,
                                                                    media.isOrigin,
                                                                    getExtraInfo(),
                                                                    sendMediaCallback);
                                                        } else {
                                                            PayMessageUtils.showLongToast(AppContext.getContext(), getString(R.string.send_msg_failed_tips));
                                                        }
                                                    }
                                                });


                                            }

                                        }
                                    }, 330 * i);


                                }
                            }

                        }
                    }
                });
                break;
            case 2:
                // This request code is the one onActivityResult matches to handle the photo.
                CameraController.openCamera(this, 32002);
                break;
            default:
                PayMessageUtils.showLongToast(this, getString(R.string.low_version_tips));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a cancelled camera request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // camera request started from the more-options panel
                case 32002:
                    // A null photo file shows the take-photo failure toast; otherwise the same
                    // three-way rule as the picker applies, with isOrigin false for the presenter
                    // and sendImageMessage2, which takes no origin flag.
                    CameraController.handleActivityResult(this, CameraController.ActionType.PHOTO_FROM_CAMERA, resultCode, data, new CameraController.ResultCallback() {
                        @Override
                        public void onPhotoResult(final File mFile) {
                            if (mFile != null) {
                                if (!NetworkUtils.isNetworkAvailable(OnlineServiceChatActivity.this)) {
                                    showToastMsg(getString(R.string.str_social_online_service_network_unconnect));
                                } else if (StringUtils2.isEmpty(getRealTargetId())) {
                                    presenter.insertSendImageMessage(mFile, false);
                                } else {
                                    RongMessageUtil.checkCanSendMsg(OnlineServiceChatActivity.this, Long.valueOf(getTargetId()), new CanSendMsgCallback() {
                                        @Override
                                        public void onFailed(Exception e) {
                                            LogUtils.error(e);
                                            PayMessageUtils.showLongToast(AppContext.getContext(), getString(R.string.send_msg_failed_tips));
                                        }

                                        @Override
                                        public void onSuccess(int can_send) {
                                            if (can_send != 0) {
                                                RongMessageUtil.sendImageMessage2(getConversationType(),
                                                        getRealTargetId(),
                                                        mFile,
                                                        getExtraInfo(),
                                                        sendMediaCallback);
                                            } else {
                                                PayMessageUtils.showLongToast(AppContext.getContext(), getString(R.string.send_msg_failed_tips));
                                            }
                                        }
                                    });

                                }
                            } else {
                                toastError(getString(R.string.take_photo_fail_promt));
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected MessageListItem.ItemProperties getMessageItemCreator() {
        // The spacing values are converted from dp to pixels for the current device, so they scale
        // with screen density; the 0 dp entry stays 0.
        return new MessageListItem.ItemProperties(
                R.layout.view_message_list_item,
                14,
                getResources().getColor(R.color.color_ffffff),
                DensityUtils2.dpToPx(this, 100.0f),
                R.drawable.bg_chat_receive_item,
                R.drawable.bg_chat_send_item,
                DensityUtils2.dpToPx(this, 0.0f),
                DensityUtils2.dpToPx(this, 10.0f),
                DensityUtils2.dpToPx(this, 8.0f),
                DensityUtils2.dpToPx(this, 8.0f),
                DensityUtils2.dpToPx(this, 8.0f),
                false);
    }

    @Override
    public void onMessageContentClick(Message message) {
        // Adds nothing to the base behaviour.
        super.onMessageContentClick(message);
    }

    @Override
    protected boolean isLoadHistoryEnabled() {
        // Enables history loading for this chat.
        return true;
    }

    @Override
    protected boolean handleSendError(Message message, RongIMClient.ErrorCode errorCode) {
        // Returns false for every message and error code, leaving the outcome to how the base
        // class treats false.
        return false;

    }

    @Override
    protected int getChatType() {
        // This value is also the "type" field in the extended-button event JSON.
        return 1;
    }

    /**
     * The view's presenter as IBaseView hands it on; this screen drives its own OnlineServicePresenter.
     */
    private IBasePresenter basePresenter;

    @Override
    public IBasePresenter getPresenter() {
        // Returns whatever setPresenter stored, or null before that; it is a separate field from
        // the OnlineServicePresenter this screen uses.
        return basePresenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
        basePresenter = presenter;
    }

    @Override
    public void showToastMsg(String msg) {
        // Every message shown through the view interface uses a long toast.
        PayMessageUtils.showLongToast(this, msg);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate never reached initPresenter.
        if (presenter != null) {
            presenter.release();
        }
    }
}
