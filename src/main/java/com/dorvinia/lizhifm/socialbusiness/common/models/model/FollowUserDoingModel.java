/*
 * Requests the users doing something, with a doing type and keyword, through FollowUserDoingScene.
 * On a successful reply it saves each user profile and a relation from the session uid to that
 * user. getSceneType writes type and keyword into the scene's request packet and dispatches with
 * this model as handler. onResponse then stores what it can and always finishes through
 * endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.model;

import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.scenes.FollowUsersDoingThingScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.response.FollowUserDoingResponse;
import com.dorvinia.lizhifm.socialbusiness.common.models.scene.FollowUserDoingScene;

import java.util.List;

public class FollowUserDoingModel extends NetScene implements ResponseHandle {
    public FollowUserDoingScene scene;

    /**
     * Written into the request's doingType on every getSceneType call rather than at construction.
     */
    public int type;
    public String keyword;

    public FollowUserDoingModel(int type, String keyword) {
        this.scene = new FollowUserDoingScene();
        this.type = type;
        this.keyword = keyword;
    }

    @Override
    public int getSceneType() {
        // The fields are set on the packet right before dispatch, so later edits to type or
        // keyword reach the next send.
        FollowUsersDoingThingScene request = (FollowUsersDoingThingScene) scene.buildRequest();
        request.doingType = type;
        request.keyword = keyword;
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        // Uses the scene's op code as this model's command id.
        return scene.getOP();
    }

    @Override
    public void onResponse(int netId, int errorType, int errorCode, String errorMsg, ITReqResp response) {
        // Both a zero errorCode and a non-null response are required before the reply is read.
        if (errorCode == 0 && response != null) {
            // The cast depends on FollowUserDoingScene's parser being a FollowUserDoingResponse;
            // the local name hides the field.
            FollowUserDoingResponse scene = (FollowUserDoingResponse) this.scene.buildResponse();
            LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing handleResponse = scene.response186;
            if (null != handleResponse) {
                long targetId = SessionDbHolder.getSessionDb().getUid();

                // Nothing is stored unless the session uid is positive; e.g. a uid of 0 leaves
                // storage untouched.
                if (targetId > 0) {
                    List<LZSNSModelsPtlbuf.userDoingThing> userDoingThingList = handleResponse.getUserDoingThingsList();
                    for (LZSNSModelsPtlbuf.userDoingThing userDoingThing : userDoingThingList) {
                        // Only entries that carry a user-plus record are saved, because the
                        // relation's user id is read from it.
                        if (userDoingThing.hasUserPlus()) {
                            UserPlusStorage.getInstance().saveProto(userDoingThing.getUserPlus());
                            UsersRelationStorage.getInstance().saveRelation(UsersRelation.mergeFlag(targetId,
                                    userDoingThing.getUserPlus().getUser().getUserId(), 1L, 1L));
                        }
                    }
                }
            }
        }
        // Runs after every outcome, including error codes and a missing or unparsed reply.
        endCallback.end(errorType, errorCode, errorMsg, this);
    }
}
