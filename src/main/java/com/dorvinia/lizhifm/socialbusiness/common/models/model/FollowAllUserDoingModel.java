/*
 * Sends a follow-users-doing-thing request through FollowAllUserDoingScene and, on success, saves
 * each returned user profile plus a relation from the logged-in uid to that user. The constructor
 * only records type and keyword. getSceneType copies them into the scene's request packet and
 * dispatches with this model as the response handler, so onResponse runs when the reply arrives.
 * onResponse ends by calling endCallback whether or not anything was stored.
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
import com.dorvinia.lizhifm.socialbusiness.common.models.scene.FollowAllUserDoingScene;

import java.util.List;

public class FollowAllUserDoingModel extends NetScene implements ResponseHandle {
    public FollowAllUserDoingScene scene;

    /**
     * Copied into the request's doingType on each getSceneType call, so a change made before
     * dispatch is what gets sent.
     */
    public int type;
    public String keyword;

    public FollowAllUserDoingModel(int type, String keyword) {
        this.scene = new FollowAllUserDoingScene();
        this.type = type;
        this.keyword = keyword;
    }

    @Override
    public int getSceneType() {
        // The request is filled before dispatch so the packet carries the current type and
        // keyword.
        FollowUsersDoingThingScene request = (FollowUsersDoingThingScene) scene.buildRequest();
        request.doingType = type;
        request.keyword = keyword;
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        // Returns the scene's op code, so this model and its scene report one command id.
        return scene.getOP();
    }

    @Override
    public void onResponse(int netId, int errorType, int errorCode, String errorMsg, ITReqResp response) {
        // Storage runs only when errorCode is 0 and a response object arrived; any other outcome
        // goes straight to the callback.
        if (errorCode == 0 && null != response) {
            // This local name shadows the scene field, and the cast expects the scene's parser to
            // be a FollowUserDoingResponse.
            FollowUserDoingResponse scene = (FollowUserDoingResponse) this.scene.buildResponse();
            LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing handleResponse = scene.response186;
            if (null != handleResponse) {
                long targetId = SessionDbHolder.getSessionDb().getUid();

                // A uid of zero or below skips all storage: with uid 0 nothing is saved, but the
                // callback still fires.
                if (targetId > 0) {
                    List<LZSNSModelsPtlbuf.userDoingThing> userDoingThingList = handleResponse.getUserDoingThingsList();
                    for (LZSNSModelsPtlbuf.userDoingThing userDoingThing : userDoingThingList) {
                        // Entries without a user-plus record are skipped, since both the saved
                        // profile and the relation's user id come from it.
                        if (userDoingThing.hasUserPlus()) {
                            UserPlusStorage.getInstance().saveProto(userDoingThing.getUserPlus());
                            UsersRelationStorage.getInstance().saveRelation(UsersRelation.mergeFlag(targetId,
                                    userDoingThing.getUserPlus().getUser().getUserId(), 1L, 1L));
                        }
                    }
                }
            }
        }

        // Reached on every path, so the caller is told of failures as well as successes.
        endCallback.end(errorType, errorCode, errorMsg, this);
    }

}
