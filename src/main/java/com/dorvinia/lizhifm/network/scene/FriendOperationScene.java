/*
 * Sends a friend add or remove operation and mirrors a successful result in the message module's
 * local friend storage. getSceneType sends action as friendType, friendId as userId and flag as
 * sourceType. onResponse accepts errType 0 or 4 when a reply is present and treats rcode 0 or 1 as
 * success. It then updates storage according to the action and finishes with endCallback.end on
 * every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.AddFriendRequest;
import com.dorvinia.lizhifm.network.request2.AddFriendReqResp;
import com.dorvinia.lizhifm.network.response.AddFriendScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

public class FriendOperationScene extends NetScene implements ResponseHandle {
    public AddFriendReqResp request;
    public int action;
    public long friendId;
    public int flag;
    /**
     * The message-module DB service is looked up from the ServiceLocator once, when the scene is
     * created.
     */
    IMessageModuleDBService messageService = ServiceLocator.MessageServices.messageModuleDB;

    public FriendOperationScene(int action, long friendId, int flag) {
        this.request = new AddFriendReqResp();
        this.action = action;
        this.friendId = friendId;
        this.flag = flag;
    }

    @Override
    public int getSceneType() {
        AddFriendRequest req = (AddFriendRequest) this.request.buildRequest();
        req.friendType = this.action;
        req.userId = this.friendId;
        req.sourceType = this.flag;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // errType 4 is treated like 0 here, so a reply under that error type still updates local
        // storage if its rcode allows.
        if ((errType == 0 || errType == 4) && reqResp != null) {
            LZUserPtlbuf.ResponseAddFriend responseAddFriend = ((AddFriendScene) reqResp.getResponse()).responseAddFriend;
            if (responseAddFriend != null) {
                int rcode = responseAddFriend.getRcode();
                // rcode 1 counts as success alongside 0. Any other rcode leaves local storage
                // untouched.
                if (rcode == 0 || rcode == 1) {
                    // Action 1 adds the friend and action 0 removes the relation. Any other action
                    // value changes nothing locally.
                    if (this.action == 1) {
                        this.messageService.getFriendStorage().addFriend(this.friendId);
                    } else if (this.action == 0) {
                        this.messageService.getFriendStorage().removeRelation(this.friendId);
                        SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                        // Deleting messages needs the current uid, so it only runs while a session
                        // is logged in. The relation removal above happens either way.
                        if (helper.isLoggedIn()) {
                            // also drop the locally stored messages from the removed friend
                            this.messageService.getFriendMessageStorage().deleteMsgBySenderId(this.friendId, helper.getUid());
                        }
                    }
                }
            }
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
