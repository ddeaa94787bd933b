/*
 * Runs an online customer-service chat screen. On init it registers with EventBus, fetches a
 * knowledge list that it caches as JSON, and asks the server whether a service session is already
 * active. The shared fields realTargetId and waiting track that session and are updated by every
 * server reply and by EventBus events. Service prompts and the user's own messages are inserted
 * into a fixed private conversation through RongIMClient, and each inserted Message is re-posted
 * as a ChatMessageEvent for the view. Taps on messages are routed by the "action" key of the
 * TextMessage extra JSON. The receive methods send TextMessage fields that the init*Message
 * methods build, so those fields stay null until the matching init method has run.
 */
package com.dorvinia.lizhifm.messagebusiness.message.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.presenter.BaseViewPresenter;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.EmptyModel;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.MessageHolder;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.StringPair;
import com.dorvinia.lizhifm.messagebusiness.message.component.IOnlineServiceComponent;
import com.dorvinia.lizhifm.messagebusiness.message.models.MessageConstants;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.EvaluateResult;
import com.dorvinia.lizhifm.messagebusiness.message.onlineservice.OnlineServiceModel;
import com.dorvinia.lizhifm.messagebusiness.message.views.knowledge.OnlineServiceKnowledgeDialog;
import com.dorvinia.lizhifm.messagebusiness.message.views.knowledge.ServiceEvaluateDialog;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the online-service chat view; its callbacks fire asynchronously, so the order in
 * which server replies and IM inserts finish decides the final values of realTargetId and waiting.
 */
@NBSInstrumented
public class OnlineServicePresenter extends BaseViewPresenter<IOnlineServiceComponent.IView>
        implements IOnlineServiceComponent.IPresenter {

    /**
     * Set by init and used for string resources, dialogs and toasts; sendEvaluation checks it for
     * null before touching it.
     */
    private Context context;
    /**
     * Replaced with a new dialog on each evaluation tap, so it only ever refers to the most
     * recently shown dialog.
     */
    private ServiceEvaluateDialog evaluationDialog;
    /**
     * Created lazily on the first "knowledge" tap and reused for every later one.
     */
    private OnlineServiceKnowledgeDialog knowledgeDialog;

    /**
     * Id of the service agent in the current session, with 0 meaning none. It is set by
     * checkHasOnlineService and setRealTargetId, and cleared by queue replies and the EmptyModel
     * event. getRealTargetId maps any value of 0 or less to an empty string.
     */
    public long realTargetId;
    /**
     * Session id copied from each successful service reply; each new reply overwrites the previous
     * one.
     */
    private long serviceChatId;

    private OnlineServiceModel model;
    /**
     * Knowledge hint message built once by initKnowledgeMessage; the same object is inserted again
     * each time receviceKnowledgeMessage runs.
     */
    private TextMessage knowledgeMessage;
    /**
     * Service prompt built once by initServiceMessgae and reinserted by receviceServiceMessage,
     * both after the knowledge hint and after each user message while not queued.
     */
    private TextMessage serviceMessage;

    /**
     * True while the server reports a queue rank above 0. After each user message it selects
     * between re-querying the queue (true) and inserting the scripted service prompt (false).
     */
    private boolean waiting = false;
    /**
     * JSON array text of the last successful knowledge fetch; release persists it to AppPrefs only
     * if it is non-empty.
     */
    private String knowledgeJson;

    /**
     * Only the model is created here; the context and message fields are filled later by init and
     * the init*Message methods.
     */
    public OnlineServicePresenter() {
        this.model = new OnlineServiceModel();
    }

    @Override
    public void init(Context context) {
        // Stored before the requests start, because their callbacks may call showWaitRank or
        // receviceKnowledgeMessage, which read the context and message fields.
        this.context = context;
        // EventBus rejects registering the same subscriber twice, so a repeated init call is
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 首次默认先要从服务器拿一次知识库
        loadKnowledge();
        // Both requests run asynchronously, and their replies can arrive in either order.
        checkHasOnlineService();
    }

    /**
     * Fetches the knowledge entries and turns them into a JSON array string kept in knowledgeJson;
     * nothing is shown on screen from this method.
     */
    private void loadKnowledge() {
        model.requestOnlineServiceKnowledge().subscribe(new BaseObserver<LZCommonBusinessPtlbuf.ResponseOnlineServiceKnowledge>() {
            @Override
            public void onResult(LZCommonBusinessPtlbuf.ResponseOnlineServiceKnowledge responseOnlineServiceKnowledge) {
                LzLogger.log((Object) ("requestOnlineServiceKnowledge, onSuccess resp code" + responseOnlineServiceKnowledge.getRcode()));
                // Only rcode 0 is handled; any other code leaves knowledgeJson at its previous
                // value, which is null until the first success.
                int rcode = responseOnlineServiceKnowledge.getRcode();
                try {
                    // 返回成功
                    if (rcode == 0) {
                        List<LZModelsPtlbuf.onlineServiceKnowledge> knowledges = responseOnlineServiceKnowledge.getOnlineServiceKnowledgesList();
                        JSONArray jsonArray = new JSONArray();
                        // Each entry becomes one object that holds only the fields the protobuf
                        // reports as present. For example, an entry with id 7 and a question but
                        // no answer yields {"knowledge_id":7,"knowledge_question":"..."}. An empty
                        // list yields "[]", which release still saves because the string is not
                        // empty.
                        for (LZModelsPtlbuf.onlineServiceKnowledge knowledge : knowledges) {
                            JSONObject obj = new JSONObject();
                            if (knowledge.hasKnowledgeId()) {
                                obj.put("knowledge_id", knowledge.getKnowledgeId());
                            }
                            if (knowledge.hasQuestion()) {
                                obj.put("knowledge_question", knowledge.getQuestion());
                            }
                            if (knowledge.hasAnswer()) {
                                obj.put("knowledge_answer", knowledge.getAnswer());
                            }
                            jsonArray.put(obj);
                        }
                        // Any exception while building the array is swallowed, so a partial
                        // failure leaves knowledgeJson unchanged.
                        knowledgeJson = jsonArray.toString();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    // 请求是否在线客服
    public void requestOnlineService2() {
        // With rcode 0 and a rank above 0, the user is queued: the target is cleared, waiting is
        // set and the rank is shown. For example, rank 3 inserts the wait-rank string formatted
        // with "3". A rank of 0 or less only clears waiting and leaves realTargetId as it was.
        // With rcode 1, both are cleared and the server prompt is shown, if present. Any other
        // rcode changes nothing.
        model.requestOnlineService().subscribe(new BaseObserver<LZCommonBusinessPtlbuf.ResponseOnlineService>() {
            @Override
            public void onResult(LZCommonBusinessPtlbuf.ResponseOnlineService responseOnlineService) {
                if (responseOnlineService.getRcode() == 0) {
                    int rank = responseOnlineService.getWaitRank();
                    serviceChatId = responseOnlineService.getServiceChatId();
                    if (rank > 0) {
                        realTargetId = 0;
                        waiting = true;
                        // 大于0 代表需要排队
                        showWaitRank(rank);
                    } else {
                        waiting = false;
                    }
                } else {
                    if (responseOnlineService.getRcode() == 1) {
                        waiting = false;
                        realTargetId = 0;
                        if (responseOnlineService.getPrompt() != null) {
                            showServiceMessage(responseOnlineService.getPrompt().getMsg());
                        }
                    }
                }
            }
        });
    }

    // 每次打开会话界面，请求是否加入排队
    private void checkHasOnlineService() {
        // With rcode 0, the session id and target are taken from the reply, and a missing target
        // id counts as 0. If the reply has no wait-rank field, waiting keeps its current value.
        // Any non-zero rcode shows the knowledge hint, which then chains to the service prompt.
        model.requestHasOnlineService().subscribe(new BaseObserver<LZCommonBusinessPtlbuf.ResponseHasOnlineService>() {
            @Override
            public void onResult(LZCommonBusinessPtlbuf.ResponseHasOnlineService responseHasOnlineService) {
                if (responseHasOnlineService.getRcode() == 0) {
                    serviceChatId = responseHasOnlineService.getServiceChatId();
                    if (responseHasOnlineService.hasServiceTargetId()) {
                        realTargetId = responseHasOnlineService.getServiceTargetId();
                    } else {
                        realTargetId = 0;
                    }
                    if (responseHasOnlineService.hasWaitRank()) {
                        int rank = responseHasOnlineService.getWaitRank();
                        if (rank > 0) {
                            waiting = true;
                            showWaitRank(rank);
                        } else {
                            waiting = false;
                        }
                    }
                } else {
                    waiting = false;
                    // 没有需要聊天的情况，显示默认消息
                    receviceKnowledgeMessage();
                }
            }
        });
    }

    // 发送评价
    private void sendEvaluation(EvaluateResult info) {
        // Nothing is sent when the result has no message, because the message's received time is
        // what marks it as evaluated.
        if (info.message != null) {
            model.sendOnlineServiceEvaluation(info.serviceChatId, info.serviceTargetId, info.comment, info.rating)
                    .subscribe(new BaseObserver<LZCommonBusinessPtlbuf.ResponseSendOnlineServiceEvaluation>() {
                        @Override
                        public void onResult(LZCommonBusinessPtlbuf.ResponseSendOnlineServiceEvaluation responseSendOnlineServiceEvaluation) {
                            // The context is checked because the reply can arrive after it is
                            // gone, and the toast below needs it.
                            if (context != null) {
                                if (responseSendOnlineServiceEvaluation.getRcode() == 0) {
                                    if (info.message != null) {
                                        // The received time is appended to a comma-separated list
                                        // in AppPrefs. For example, an empty list becomes "1001",
                                        // and a second evaluation turns it into "1001,2002".
                                        // Duplicates are not filtered out.
                                        long receivedTime = info.message.getReceivedTime();
                                        StringBuilder ids = new StringBuilder();
                                        String originIds = AppPrefs.getOnlineServiceEvaluateIds();
                                        if (StringUtils2.isEmpty(originIds)) {
                                            ids.append(receivedTime);
                                        } else {
                                            ids.append(originIds)
                                                    .append(",")
                                                    .append(receivedTime);
                                        }
                                        AppPrefs.setOnlineServiceEvaluateIds(ids.toString());
                                    }
                                }
                                // The server prompt is shown whether or not the evaluation
                                // succeeded.
                                if (responseSendOnlineServiceEvaluation.getPrompt() != null) {
                                    ToastUtils.showLongToast(context, responseSendOnlineServiceEvaluation.getPrompt().getMsg());
                                }
                            }
                        }
                    });
        }
    }

    // 是否已经评价过对应的消息
    private boolean isEvaluated(long time) {
        // Compares exact decimal strings, so a time of 100 does not match a stored "1001". An
        // empty list or any exception gives false.
        try {
            String targetTime = String.valueOf(time);
            String ids = AppPrefs.getOnlineServiceEvaluateIds();
            if (!StringUtils2.isEmpty(ids)) {
                String[] idsArray = ids.split(",");
                for (String id : idsArray) {
                    if (id.equals(targetTime)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;

    }


    @Override
    public void initKnowledgeMessage() {
        // Only the TextMessage is kept in a field, so the Message built below does not affect what
        // is later inserted. The extra JSON holds the underlined link text and the "knowledge"
        // action that onTextMessgaeClick reads.
        knowledgeMessage = TextMessage.obtain(context.getString(R.string.str_social_online_service_knowledge));
        knowledgeMessage.setUserInfo(
                new UserInfo("2670151273541079084", "示例客服", MessageConstants.SERVICE_AVATAR));
        Message message = Message.obtain("2670151273541079084",
                Conversation.ConversationType.PRIVATE, knowledgeMessage);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setMessageDirection(Message.MessageDirection.SEND);
        JSONObject obj = new JSONObject();
        try {
            obj.put("underlined", "查看常见问题解答");
            obj.put("action", "knowledge");
            knowledgeMessage.setExtra(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showWaitRank(int rank) {
        // The rank is turned into a string with rank + "" before it is passed as the format
        // argument; the result is inserted as an incoming service message.
        showServiceMessage(context.getString(R.string.str_social_online_service_waitRank, rank + ""));
    }


    /**
     * 给对应的在线客服发送消息
     *
     * @param content 消息内容
     */
    @Override
    public void insertSendTextMessage(final String content) {
        // The follow-up step runs only after the local insert succeeds and the ChatMessageEvent is
        // posted, so the user's message always shows before the reply. An insert error does
        // nothing.
        insertOutgoingTextMessage(content, new MessageCallback() {
            @Override
            public void onSuccess() {
                // 这里紧接着请求是否处于排队状态，如果是就更新排队的序号，如果不是就返回默认的消息，客服马上回答您
                if (waiting) {
                    requestOnlineService2();
                } else {
                    // 模拟客服上线回答问题
                    receviceServiceMessage();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 发送图片消息，给客服
     *
     * @param sourceImageFile 原文件
     * @param isFull          是否是原图模式
     */
    @Override
    public void insertSendImageMessage(File sourceImageFile, boolean isFull) {
        // 缩略图
        File thumbImage;
        // getImageSize returns the width at index 0 and the height at index 1; only the width is
        // compared below.
        int[] w_h = ImageUtils
                .getImageSize(sourceImageFile.getAbsolutePath());
        int w = w_h[0];
        int h = w_h[1];
        // The limit is 180 * 1.2 = 216 pixels of width. A 216-wide image is used as its own
        // thumbnail, while a 217-wide one is scaled to fit 180 by 180. A tall, narrow image is
        // never scaled.
        if (w > 180 * 1.2) {
            // Each scaled thumbnail gets its own file name in the tmp path, so a new image does not
            // overwrite an earlier message's thumbnail.
            thumbImage = new File(PathManager.getInstance().getTmpPath(), "thumb_" + UUID.randomUUID() + ".jpg");
            try {
                // The thumbnail is written as JPEG at quality 100, and the bitmap is recycled
                // after the stream is closed.
                Bitmap bitmap = ImageUtils.decodeScaledBitmap(sourceImageFile, 180, 180);
                if (!thumbImage.exists()) {
                    thumbImage.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(thumbImage);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                bitmap.recycle();
            } catch (IOException e) {
                LogUtils.error(e);
                // If scaling or writing fails, the original file serves as the thumbnail, so the
                // message is still inserted.
                thumbImage = sourceImageFile;
            } catch (ImageUtils.ImageException e) {
                LogUtils.error(e);
                thumbImage = sourceImageFile;
            }

        } else {
            thumbImage = sourceImageFile;
        }

        {
            // Both paths go through Uri.fromFile, so percent characters and '+' in a file name
            // are kept as they are.
            Uri thumbUri = Uri.fromFile(thumbImage);
            Uri localUri = Uri.fromFile(sourceImageFile);
            // The message carries the thumbnail URI for the preview and the original's URI as its
            // local URI; isFull records whether original-size mode was chosen.
            ImageMessage content = ImageMessage.obtain(thumbUri, localUri);
            content.setLocalUri(localUri);
            content.setIsFull(isFull);
            // Inserted into the fixed conversation as an outgoing message already marked SENT. The
            // success result is cast to Message before it is posted.
            RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE,
                    "2670151273541079084", Message.SentStatus.SENT, content, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            postChatEvent((Message) o);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        // Runs the same queue-or-prompt follow-up as insertSendTextMessage, after
                        // the event is posted.
                        public void postChatEvent(Message message) {
                            EventBus.getDefault().post(new ChatMessageEvent(message, null, 0, LZMessage.LZMessageType.RY_MESSAGE));
                            // 紧接着请求是否处于排队状态，如果是就更新排队的序号，如果不是就返回默认的消息，客服马上回答您
                            if (waiting) {
                                requestOnlineService2();
                            } else {
                                // 模拟客服上线回答问题
                                receviceServiceMessage();
                            }
                        }
                    });
        }


    }


    /**
     * 用户点击有下划线部分的响应事件，展示常见问题的解答
     */
    @Override
    public void onTextMessgaeClick(Message message) {
        // A null message is ignored. The content is cast to TextMessage, and an empty extra means
        // the message has no tap action.
        if (message != null) {
            TextMessage content = (TextMessage) message.getContent();
            String extra = content.getExtra();
            if (!StringUtils2.isEmpty(extra)) {
                try {
                    JSONObject obj = new JSONObject(extra);
                    // 这里会根据不同的action进行下一步操作
                    if (obj.has("action")) {
                        String action = obj.getString("action");
                        // "knowledge" opens the shared knowledge dialog, "evaluation" opens a
                        // rating dialog, and "onlineService" asks the server for an agent.
                        // "closeChat" and unknown actions do nothing.
                        switch (action) {
                            case "knowledge"://显示知识库
                                if (knowledgeDialog == null) {
                                    knowledgeDialog = new OnlineServiceKnowledgeDialog(context);
                                }
                                knowledgeDialog.show();
                                break;
                            case "evaluation": // 显示评价弹窗
                                // getString throws when a key is missing, and the outer catch logs
                                // it. Empty strings stop here, and non-numeric ids are dropped by
                                // the NumberFormatException catch.
                                String serviceChatIDstr = obj.getString("serviceChatID");
                                String serviceTargetIdStr = obj.getString("serviceTargetID");
                                if (StringUtils2.isEmpty(serviceChatIDstr) || StringUtils2.isEmpty(serviceTargetIdStr)) {
                                    break;
                                }
                                try {
                                    long serviceChatID = Long.valueOf(serviceChatIDstr);
                                    long serviceTargetID = Long.valueOf(serviceTargetIdStr);
                                    // A message counts as already evaluated when its received time
                                    // is in the AppPrefs list that sendEvaluation appends to; in
                                    // that case only a toast is shown.
                                    if (!isEvaluated(message.getReceivedTime())) {
                                        // The dialog is built on every click, so it carries the
                                        // chat and target IDs of the tapped message.
                                        evaluationDialog = new ServiceEvaluateDialog(context, serviceChatID, serviceTargetID);
                                        evaluationDialog.setMessage(message);
                                        evaluationDialog.show();
                                    } else {
                                        ToastUtils.showLongToast(context, R.string.str_social_online_service_submited);
                                    }
                                } catch (NumberFormatException e) {
                                }


                                break;
                            case "onlineService": // 发起请求是否在线
                                requestOnlineService2();
                                break;
                            case "closeChat":
                                break;
                        }

                    }
                } catch (JSONException e) {
                    LzLogger.log(e);
                }
            }
        }
    }


    /**
     * Inserts the user's text as a SENT outgoing message in the fixed conversation, posts it as a
     * ChatMessageEvent, and only then calls onSuccess. onError is called if the insert fails. The
     * callback may be null.
     */
    private void insertOutgoingTextMessage(String content, MessageCallback callback) {
        TextMessage textMessage = TextMessage.obtain(content);
        RongIMClient.getInstance().insertOutgoingMessage
                (Conversation.ConversationType.PRIVATE, "2670151273541079084",
                        Message.SentStatus.SENT, textMessage, new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                postChatEvent((Message) o);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }

                            private void postChatEvent(Message message) {
                                EventBus.getDefault().post(new ChatMessageEvent(message, null, 0,
                                        LZMessage.LZMessageType.RY_MESSAGE));

                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
    }

    /**
     * 直接显示客服提示的信息
     */
    private void showServiceMessage(String content) {
        // Passes no callback, so nothing follows the insert and an insert failure is silent.
        insertIncomingTextMessage(content, null);
    }

    /**
     * Inserts the text as an incoming message from the service user, with the same name and avatar
     * as the scripted messages, then posts it and notifies the optional callback the same way as
     * the outgoing variant.
     */
    private void insertIncomingTextMessage(String content, MessageCallback callback) {
        TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setUserInfo(
                new UserInfo("2670151273541079084", "示例客服", MessageConstants.SERVICE_AVATAR));
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(1);
        RongIMClient.getInstance().insertIncomingMessage(
                Conversation.ConversationType.PRIVATE,
                "2670151273541079084",
                "2670151273541079084",
                receivedStatus, textMessage, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        postChatEvent((Message) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    private void postChatEvent(Message message) {
                        EventBus.getDefault().post(new ChatMessageEvent(message, null, 0,
                                LZMessage.LZMessageType.RY_MESSAGE));

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }


    // 依次显示问题、回答以及是否已解决的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final StringPair pair) {
        // key is the question and value2 the answer. Nesting the callbacks fixes the display order
        // as question, then answer, then solve prompt. If an insert fails, the steps after it are
        // skipped.
        final String questionString = pair.key;
        final String solveString = pair.value2;
        // 先显示自己发送的消息
        insertOutgoingTextMessage(questionString, new MessageCallback() {
            @Override
            public void onSuccess() {
                // 后要显示回答的消息
                insertIncomingTextMessage(solveString, new MessageCallback() {
                    @Override
                    public void onSuccess() {
                        // 在显示是否已解决
                        receiveSolveMessage();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    // 把当前聊天的客服id置为0，并退出排队状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyModel emptyModel) {
        // Ends any queue or session locally; the next user message then gets the scripted service
        // prompt instead of a queue re-check.
        realTargetId = 0;
        waiting = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageHolder messageHolder) {
        if (messageHolder != null) {
            // A null holder is ignored. Otherwise the evaluation the dialog posted is sent.
            sendEvaluation(messageHolder.data);
        }
    }

    /**
     * Lets the insert helpers report completion, so that callers can chain the next message only
     * after the previous one has been stored and posted.
     */
    interface MessageCallback {
        void onSuccess();

        void onError();
    }


    @Override
    public void initServiceMessgae() {
        // Its "onlineService" action makes a tap on the underlined text call
        // requestOnlineService2. As in initKnowledgeMessage, only the TextMessage is kept.
        serviceMessage = TextMessage.obtain(context
                .getString(R.string.str_social_online_service_service));
        serviceMessage.setUserInfo(
                new UserInfo("2670151273541079084", "示例客服", MessageConstants.SERVICE_AVATAR));
        Message message = Message.obtain("2670151273541079084",
                Conversation.ConversationType.PRIVATE, serviceMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENT);
        try {
            JSONObject obj = new JSONObject();
            obj.put("underlined", "点击这里");
            obj.put("action", "onlineService");
            serviceMessage.setExtra(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built by initSolveMessage and inserted after each answered knowledge question.
     */
    private TextMessage solveMessage;

    @Override
    public void initSolveMessage() {
        // Its action is "knowledge", so tapping it reopens the knowledge dialog.
        solveMessage = TextMessage.obtain(context
                .getString(R.string.str_social_online_service_solve));
        solveMessage.setUserInfo(
                new UserInfo("2670151273541079084", "示例客服", MessageConstants.SERVICE_AVATAR));
        Message message = Message.obtain("2670151273541079084",
                Conversation.ConversationType.PRIVATE, solveMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENT);
        try {
            JSONObject obj = new JSONObject();
            obj.put("underlined", "点击这里");
            obj.put("action", "knowledge");
            solveMessage.setExtra(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receviceServiceMessage() {
        // Inserts the shared serviceMessage as incoming and posts it, without chaining anything
        // further.
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(1);
        RongIMClient.getInstance().insertIncomingMessage(
                Conversation.ConversationType.PRIVATE,
                "2670151273541079084",
                "2670151273541079084",
                receivedStatus, serviceMessage, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        postChatEvent((Message) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    private void postChatEvent(Message message) {
                        EventBus.getDefault().post(new ChatMessageEvent(message, null, 0,
                                LZMessage.LZMessageType.RY_MESSAGE));
                    }
                });
    }

    @Override
    public void receviceKnowledgeMessage() {
        // After the hint is stored and posted, the service prompt is inserted, so the two always
        // appear in that order; if the hint insert fails, neither is shown.
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(1);
        RongIMClient.getInstance().insertIncomingMessage(
                Conversation.ConversationType.PRIVATE,
                "2670151273541079084",
                "2670151273541079084",
                receivedStatus, knowledgeMessage, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        postChatEvent((Message) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    private void postChatEvent(Message message) {
                        EventBus.getDefault().post(new ChatMessageEvent(message, null, 0,
                                LZMessage.LZMessageType.RY_MESSAGE));
                        // 这里需要追加客服上线的消息
                        receviceServiceMessage();
                    }
                });
    }

    private void receiveSolveMessage() {
        // Final step of the question chain started by onEvent(StringPair); it inserts solveMessage
        // as incoming and posts it.
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(1);
        RongIMClient.getInstance().insertIncomingMessage(
                Conversation.ConversationType.PRIVATE,
                "2670151273541079084",
                "2670151273541079084",
                receivedStatus, solveMessage, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        postChatEvent((Message) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    private void postChatEvent(Message message) {
                        EventBus.getDefault().post(new ChatMessageEvent(message, null, 0,
                                LZMessage.LZMessageType.RY_MESSAGE));
                    }
                });
    }

    @Override
    public void interceptSendSucesssMessage(Message message) {
        // Copies only the content of the given message into a new SENT outgoing message in the
        // fixed conversation. The new Message from the callback is the one that gets posted.
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE,
                "2670151273541079084", Message.SentStatus.SENT,
                message.getContent(), new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object integer) {
                        postChatEvent((Message) integer);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    private void postChatEvent(Message message) {
                        EventBus.getDefault().post(new ChatMessageEvent(message, null, 0,
                                LZMessage.LZMessageType.RY_MESSAGE));
                    }
                });
    }

    @Override
    public String getRealTargetId() {
        // For example, 42 returns "42", while 0 or any negative value returns "".
        if (realTargetId > 0) {
            return String.valueOf(realTargetId);
        } else {
            return "";
        }
    }

    @Override
    public void setRealTargetId(long serviceTargetID) {
        // Choosing a target ends the queued state, so later user messages get the scripted service
        // prompt instead of a queue re-check.
        waiting = false;
        realTargetId = serviceTargetID;
    }


    @Override
    public void release() {
        // The knowledge cache is written only here, so a fetch that finishes after release is
        // never saved. Unregistering stops the StringPair, EmptyModel and MessageHolder handlers.
        if (!StringUtils2.isEmpty(knowledgeJson)) {
            AppPrefs.setOnlineServiceKnowledge(knowledgeJson);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
