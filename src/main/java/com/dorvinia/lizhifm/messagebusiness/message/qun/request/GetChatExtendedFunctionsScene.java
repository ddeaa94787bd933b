/*
 * Syncs the chat extended functions of one type with the server, using a stored timestamp as a
 * version marker. The constructor loads the timestamp saved under the session key for the type,
 * and getSceneType sends it along with the type. onResponse replaces the stored functions of that
 * type and saves the new timestamp, but only when the server's timestamp differs. toFunctionOp
 * maps each type to its key and is used both for reading and for writing the timestamp.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import android.support.v4.util.LongSparseArray;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.ChatExtendedFunction;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.ChatExtendedFunctionsReqResp;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetChatExtendedFunctionsParser;
import com.dorvinia.lizhifm.messagebusiness.message.db.storage.ChatExtendedFunctionStorage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * Description:聊天的扩展功能
 */
public class GetChatExtendedFunctionsScene extends NetScene implements ResponseHandle {
    public ChatExtendedFunctionsReqResp scene = new ChatExtendedFunctionsReqResp();

    public GetChatExtendedFunctionsScene(int type) {
        this.type = type;
        try {
            // When no user is logged in, the timestamp stays null, and null is what goes out as
            // keyword.
            if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                this.timestamp = (String) SessionDbHolder.getSessionDb().getValue2(toFunctionOp(type));
            }
        } catch (Exception e) {
            // Any failure while reading falls back to an empty timestamp, including a stored value
            // that is not a String and fails the cast.
            timestamp = "";
            e.printStackTrace();
        }
    }

    public String timestamp;
    public int type;

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetChatExtendedFunctionsScene request = (com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetChatExtendedFunctionsScene) scene.buildRequest();
        request.type = type;
        // The stored timestamp is sent in the request's keyword field.
        request.keyword = timestamp;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        if ((errType == 0 || errType == 4) && resp != null) {
            GetChatExtendedFunctionsParser parser = (GetChatExtendedFunctionsParser) scene.buildResponse();
            LZSNSBusinessPtlbuf.ResponseGetChatExtendedFunctions response = parser.extendedFunctionsResponse;
            // Writes happen only when the server timestamp differs: a sent "5" with a returned "5"
            // skips everything, while a null local timestamp never equals and so always triggers a
            // reload.
            if (response.hasRcode() && response.getRcode() == 0 && !response.getTimestamp().equals(timestamp)) {
                int savePoint = SessionDbHolder.getAppDatabase().beginTransaction();
                try {
                // Old rows are read before they are cleared, so each new function can be built
                // from the old row with the same id; map.get gives null for an id that had no row.
                LongSparseArray<ChatExtendedFunction> map = ChatExtendedFunctionStorage.getInstance().getFunctions(this.type);//从数据库取出数据
                ChatExtendedFunctionStorage.getInstance().clearByType(this.type); //清除旧的
                for (LZSNSModelsPtlbuf.chatExtendedFunction chatExtendedFunction : response.getExtendedFunctionsList()) {
                    // this.type is needed because the onResponse parameter named type shadows the
                    // field and holds a different value.
                    ChatExtendedFunction function = ChatExtendedFunction.copyFrom(map.get(chatExtendedFunction.getId()), chatExtendedFunction, this.type);
                    ChatExtendedFunctionStorage.getInstance().addFunction(function);
                }
                // The new timestamp is saved only after every function is added, so an exception
                // in the loop leaves the old timestamp in place.
                SessionDbHolder.getSessionDb().setValue2(toFunctionOp(this.type), response.getTimestamp());
                SessionDbHolder.getAppDatabase().setTransactionSuccessful(savePoint);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SessionDbHolder.getAppDatabase().endTransaction(savePoint);
                }
            }
        }
        // Reached on every path, after the transaction has been ended.
        endCallback.end(errType, errCode, errMsg, this);
    }

    // session key under which the timestamp of the given function type is stored
    private int toFunctionOp(int type) {
        int op;
        switch (type) {
            case 0:
                op = 1004;
                break;
            case 1:
                op = 1005;
                break;
            // Every type other than 0 and 1 shares key 1006, so types 2 and 7, for example, read
            // and overwrite the same timestamp.
            default:
                op = 1006;

        }
        return op;
    }
}
