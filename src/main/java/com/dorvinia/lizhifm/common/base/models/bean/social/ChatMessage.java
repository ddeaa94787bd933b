/*
 * Models one chat message and creates it in two ways. The constructor builds an outgoing message,
 * stamped with the logged-in user's id, name and portrait taken from the session database.
 * copyFrom turns a received protocol message into an incoming, unread model. For share payloads,
 * copyFrom also stores the embedded program, its jockey and a message-group entry in local
 * storage. The send and progress fields are transient and are not kept when the object is
 * serialized.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ProgramJsonParser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ChatMessage implements Serializable {

    /**
     * The message type codes below are switched on in copyFrom. Only TEXT, LOCATION, STICKER,
     * LINK_CARD, SHARE and CONTRIBUTION get any rawData there.
     */
    public static final int TEXT = 1;
    public static final int PHOTO = 2;
    public static final int LOCATION = 3;
    public static final int STICKER = 4;
    public static final int LINK_CARD = 6;
    public static final int VOICE = 5;
    public static final int SHARE = 0x90;
    public static final int CONTRIBUTION = 0x42;
    public static final int SNS = 0xD0;
    public static final int MOMENT = 0x160;
    public static final int GENERAL_COMMENT = 0x94;
    public static final int DATA_TYPE_COUNT = 5;
    public static final int RECEIVER_TYPE_USER = 0;
    public static final int MODE_OUT = 0;
    public static final int MODE_IN = 1;
    public static final int SEND_SUCCESS = 0;
    public static final int SEND_SENDING = 1;
    public static final int SEND_FAIL = 2;
    public static final int READ_STATE_UNREAD = 0;
    public static final int READ_STATE_READED = 1;
    /**
     * This field is not final, unlike the other constants. It is passed as the group type when a
     * shared program is recorded.
     */
    public static int TYPE_MATERIAL_MESSAGE = 1;
    private static final long serialVersionUID = 1L;
    public ChatLinkCard mChatLinkCard;
    public boolean isShowTime;
    public long receiverId;
    public long msgId;
    public SimpleUser sender;
    public long rowId;
    public int receiverType;
    public int readState;
    public long time;
    public String rawData;
    public int type;
    public int mode;
    /**
     * Being transient, progress and sendState come back as 0 after deserialization, and a
     * sendState of 0 reads as SEND_SUCCESS.
     */
    public transient int progress;
    public transient int sendState;

    public ChatMessage() {
        sender = new SimpleUser();
    }

    /**
     * Builds an outgoing message from the current session. When nobody is logged in, the sender is
     * user 0 with an empty name and a default Photo.
     */
    public ChatMessage(int type, long receiverId, String rawData, int receiverType, int sendState) {
        sender = new SimpleUser();
        SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
        this.type = type;
        this.receiverId = receiverId;
        this.receiverType = receiverType;

        // session keys: 2 = name, 7 = portrait file, 8 = portrait width, 9 = portrait height
        if (sessionDB.isLoggedIn()) {
            this.sender.userId = sessionDB.getUid();
            this.sender.name = (String) sessionDB.getValue2(2);
        } else {
            this.sender.userId = 0;
            this.sender.name = "";
        }
        // The original and the thumb both take the same file, width and height from the session. A
        // missing width or height falls back to 0.
        Photo portrait = new Photo();
        if (sessionDB.isLoggedIn()) {
            portrait.original.file = (String) sessionDB.getValue2(7);
            portrait.original.width = sessionDB.getValueOrDefault(8, 0);
            portrait.original.height = sessionDB.getValueOrDefault(9, 0);
            portrait.thumb.file = (String) sessionDB.getValue2(7);
            portrait.thumb.width = sessionDB.getValueOrDefault(8, 0);
            portrait.thumb.height = sessionDB.getValueOrDefault(9, 0);
        }
        this.sender.portrait = portrait;
        this.rawData = rawData;
        this.progress = 0;
        // Time is kept in whole seconds, so 5999 ms becomes 5.
        this.time = System.currentTimeMillis() / 1000;
        this.mode = MODE_OUT;
        this.sendState = sendState;
        this.readState = READ_STATE_READED;
    }

    /**
     * rowId and msgId both take the protocol message id.
     */
    public static ChatMessage copyFrom(LZModelsPtlbuf.msg protoMessage) {
        ChatMessage message = new ChatMessage();
        message.rowId = protoMessage.getMsgId();
        message.msgId = protoMessage.getMsgId();
        message.type = protoMessage.getType();
        if (protoMessage.hasReceiver()) {
            // The receiver is expected as "id@type", for example "123@userId" gives 123. With no
            // "@", index 1 throws; with a non-numeric id, parseLong throws. Both exceptions are
            // caught below.
            String[] receiverStr = protoMessage.getReceiver().split("@");
            try {
                message.receiverId = Long.parseLong(receiverStr[0]);
                String type = receiverStr[1];
                // Both branches set the user receiver type, so the type text has no effect on the
                // result.
                if ("userId".equals(type)) {
                    message.receiverType = RECEIVER_TYPE_USER;
                } else {
                    message.receiverType = RECEIVER_TYPE_USER;
                }
            } catch (Exception e) {
                LogUtils.error(e);
                // On any parse failure, and likewise with no receiver, the message is treated as
                // sent to the logged-in user.
                message.receiverId = SessionDbHolder.getSessionDb().getUid();
                message.receiverType = RECEIVER_TYPE_USER;
            }
        } else {
            message.receiverId = SessionDbHolder.getSessionDb().getUid();
            message.receiverType = RECEIVER_TYPE_USER;
        }
        if (protoMessage.hasSender()) {
            message.sender.userId = protoMessage.getSender().getUserId();
            message.sender.name = protoMessage.getSender().getName();
            // Without a portrait, the sender keeps the default from the no-argument constructor.
            if (protoMessage.getSender().hasPortrait()) {
                message.sender.portrait = new Photo(protoMessage.getSender().getPortrait());
            }
        } else {
            message.sender.userId = 0L;
            message.sender.name = "";
        }
        switch (message.type) {
            case TEXT:
            case LOCATION:
            case STICKER:
            // These types store the payload bytes decoded as UTF-8 text.
            case LINK_CARD: {
                if (protoMessage.hasRawData()) {
                    message.rawData = protoMessage.getRawData().toStringUtf8();
                }
                break;
            }
            // For SHARE, rawData is only the "content" field of the payload JSON.
            case SHARE: {
                if (protoMessage.hasRawData()) {
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(protoMessage.getRawData().toStringUtf8());
                        if (json.has("content")) {
                            message.rawData = json.getString("content");
                        }
                        // The side effects run only when both "program" and "jockey" exist. They
                        // save the program and jockey and link this msgId to the jockey's id as a
                        // material group. A JSONException stops these steps, but any content
                        // already read is kept.
                        if (json.has("program") && json.has("jockey")) {
                            ProgramJsonParser.ProgramData data = new ProgramJsonParser.ProgramData();
                            ProgramJsonParser.parseProgramInfo(json, data);
                            VoiceDao.getInstance().addVoice(data.program);
                            UserStorage.getInstance().saveUser(data.jockey);
                            ServiceLocator.MessageServices.messageModuleDB.getMessageGroupListStorage()
                                    .addGroup(message.msgId, data.program.jockeyId, TYPE_MATERIAL_MESSAGE);
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
                break;
            }
            case CONTRIBUTION: {
                if (protoMessage.hasRawData()) {
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(protoMessage.getRawData().toStringUtf8());
                        if (json.has("content")) {
                            message.rawData = json.getString("content");
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
                break;
            }
            // PHOTO, VOICE and unknown types leave rawData null.
            default:
                break;
        }
        // The protocol time is copied as is, with no unit conversion.
        message.time = protoMessage.getTime();
        message.mode = MODE_IN;
        message.sendState = SEND_SUCCESS;
        message.readState = READ_STATE_UNREAD;
        return message;
    }
}
