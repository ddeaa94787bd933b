/*
 * Pairs an EnableLiveCallRequest packet with its response parser under command 546;
 * EnableLiveCallTask fills in the request's status and callId, then dispatches the scene.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.livetalk.request.EnableLiveCallRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class EnableLiveCallScene extends SceneReqResp {

    public EnableLiveCallScene() {
    }
    /**
     * One instance per scene, and createRequestPacket returns that same instance on every call.
     */
    private EnableLiveCallRequest request = new EnableLiveCallRequest();

        /**
         * Fully qualified because the response class shares this scene's simple name;
         * EnableLiveCallTask casts reqResp.getResponse() to that class to read its response field.
         */
        private com.dorvinia.lizhifm.livebusiness.livetalk.response.EnableLiveCallScene responder = new com.dorvinia.lizhifm.livebusiness.livetalk.response.EnableLiveCallScene();

        @Override
        protected BaseClientPacket createRequestPacket() {
            return this.request;
        }

        @Override
        protected ProtoScene createResponseParser() {
            return this.responder;
        }

        @Override
        public int getOP() {
            // EnableLiveCallTask.getCmdId also reports this value.
            return 546;
        }

        @Override
        public String getUri() {
            return null;
        }

        @Override
        public int reqRespFlag() {
            return 0;
        }


}
