/*
 * Gathers two ids, a sort value, a keyword, a size and any number of song ids, then sends them in
 * a SendGameGiftRequest held by a VoiceFriend4204Scene. The no-argument constructor leaves the
 * numbers at zero, keyword null and songIds empty, so those are sent unless the public fields are
 * set before getSceneType. The list itself, not a copy, is assigned to the request.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoiceFriend4204Scene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SendGameGiftRequest;

import java.util.ArrayList;
import java.util.List;

public class VoiceFriendSongsScene extends ProtoNetScene implements ResponseHandle {
    public long userId;
    public long targetId;
    public int sort;
    /**
     * Initialised at declaration, so both constructors start with an empty list that the varargs
     * constructor appends to.
     */
    public List<Long> songIds = new ArrayList<>();
    public String keyword;
    public int pageSize;
    public VoiceFriendSongsScene() {
        super(new VoiceFriend4204Scene());
    }

    /**
     * Calling with no trailing ids gives an empty array, and the loop adds nothing.
     */
    public VoiceFriendSongsScene(long id, long id2, int sort, String str, int size, long... songIds) {
        super(new VoiceFriend4204Scene());
        userId = id;
        targetId = id2;
        this.sort = sort;
        // Guards against an explicitly passed null array; each long is boxed to Long when added.
        // Example: (1, 2, 0, "k", 20, 7L, 8L) gives songIds [7, 8].
        if (songIds != null) {
            int length = songIds.length;
            for (int i = 0; i < length; i++) {
                long songId = songIds[i];
                this.songIds.add(songId);
            }
        }
        keyword = str;
        pageSize = size;
    }

    @Override
    public int getSceneType() {
        SendGameGiftRequest request = (SendGameGiftRequest)reqResp.getRequest();
        request.giftId = userId;
        request.receiverId = targetId;
        // The same list instance is assigned, so adding to songIds afterwards also changes
        // receiverIds.
        request.receiverIds = songIds;
        request.message = keyword;
        request.giftType = pageSize;
        // Example: new VoiceFriendSongsScene(1, 2, 3, "k", 20) sends giftId 1, receiverId 2,
        // message "k", giftType 20 and count 3 with an empty receiverIds list.
        request.count = sort;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Forwards the error values and this scene; resp is not read.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        // Built from the same ReqResp that getSceneType dispatches.
        return reqResp.buildResponse();
    }
}
