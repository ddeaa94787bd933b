/*
 * Fetches one page of a game room's onlookers through the scene network layer. The constructor
 * wires in a fresh request-response pair. getSceneType writes the room id and page token into that
 * pair's request packet and dispatches it, and onResponse hands the outcome to the end callback.
 * The caller then reads the parsed page from the same pair.
 */
package com.dorvinia.lizhifm.werewolf.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.werewolf.network.packets.GameOnlookerListRequest;
import com.dorvinia.lizhifm.werewolf.scene.response.GetGameOnlookerListResponse;

/**
 * Asks for one page of a game room's onlookers (command 4108); the page after pageToken, "" for
 * the first. The reply is read from request.buildResponse().
 */
public class GetGameOnlookerListScene extends ProtoNetScene implements ResponseHandle {

    public final SceneReqResp request;
    private final long roomId;
    private final String pageToken;

    public GetGameOnlookerListScene(long roomId, String pageToken) {
        // Each scene gets its own request-response pair, which the private constructor keeps in
        // the public request field for reading the reply.
        this(new OnlookerListReqResp(), roomId, pageToken);
    }

    private GetGameOnlookerListScene(SceneReqResp request, long roomId, String pageToken) {
        super(request);
        this.request = request;
        this.roomId = roomId;
        // A null token is sent as the empty token.
        this.pageToken = pageToken == null ? "" : pageToken;
    }

    @Override
    public int getSceneType() {
        GameOnlookerListRequest body = (GameOnlookerListRequest) reqResp.buildRequest();
        body.roomId = roomId;
        body.pageToken = pageToken;
        // The body is filled just before dispatch, so the values given to the constructor are what
        // go out.
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        // Success and error alike go to the end callback with their type, code and message.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }

    private static class OnlookerListReqResp extends SceneReqResp {
        /**
         * One packet and one parser per pair, returned as the same objects on every call, so the
         * filled body is the one sent and the parsed reply is the one read.
         */
        private final GameOnlookerListRequest requestBody = new GameOnlookerListRequest();
        private final GetGameOnlookerListResponse responseParser = new GetGameOnlookerListResponse();

        @Override
        public String getUri() {
            return null;
        }

        @Override
        protected BaseClientPacket createRequestPacket() {
            return requestBody;
        }

        @Override
        protected ProtoScene createResponseParser() {
            return responseParser;
        }

        @Override
        public int getOP() {
            return 4108;
        }

        @Override
        public int reqRespFlag() {
            return 1;
        }
    }
}
