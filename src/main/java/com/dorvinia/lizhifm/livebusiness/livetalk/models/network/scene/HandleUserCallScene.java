/*
 * Pairs a HandleUserCallRequest packet with its response parser under command 549;
 * HandleUserCallTask sets callId, operation and targetId on the request, then dispatches the
 * scene.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.livetalk.request.HandleUserCallRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class HandleUserCallScene extends SceneReqResp {

    public HandleUserCallScene() {
    }
    /**
     * One instance per scene, and createRequestPacket returns that same instance on every call.
     */
    private HandleUserCallRequest request = new HandleUserCallRequest();

        /**
         * Fully qualified because the response class shares this scene's simple name;
         * HandleUserCallTask casts reqResp.getResponse() to it to read the rcode.
         */
        private com.dorvinia.lizhifm.livebusiness.livetalk.response.HandleUserCallScene responder = new com.dorvinia.lizhifm.livebusiness.livetalk.response.HandleUserCallScene();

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
            // HandleUserCallTask.getCmdId also reports this value.
            return 549;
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
