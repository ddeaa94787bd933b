/*
 * Pairs a MyCallRequest packet with its response parser under command 550; MyCallTask sets the
 * call id on the request and dispatches the scene.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.livetalk.request.MyCallRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class MyCallScene extends SceneReqResp {

    public MyCallScene() {
    }
    /**
     * One instance per scene, and createRequestPacket returns that same instance on every call.
     */
    private MyCallRequest request = new MyCallRequest();

        /**
         * Fully qualified because the response class has the same simple name as this scene.
         */
        private com.dorvinia.lizhifm.livebusiness.livetalk.response.MyCallScene responder = new com.dorvinia.lizhifm.livebusiness.livetalk.response.MyCallScene();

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
            // MyCallTask.getCmdId also reports this value.
            return 550;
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
