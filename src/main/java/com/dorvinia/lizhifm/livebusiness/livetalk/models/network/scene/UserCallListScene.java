/*
 * Pairs a UserCallListRequest packet with its response parser under command 547 for the scene
 * framework.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.livetalk.request.UserCallListRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserCallListScene extends SceneReqResp {

    public UserCallListScene() {
    }
    /**
     * Typed as the base packet class, which is why callers must cast it before setting lastId,
     * userId or count.
     */
    private BaseClientPacket request = new UserCallListRequest();

        /**
         * Typed as ProtoScene and built from the response class that shares this scene's simple
         * name.
         */
        private ProtoScene responder = new com.dorvinia.lizhifm.livebusiness.livetalk.response.UserCallListScene();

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
            return 547;
        }

        @Override
        public String getUri() {
            return null;
        }

        @Override
        public int reqRespFlag() {
            // UserCallListScene is the only call scene here that returns 1; the other six return
            // 0.
            return 1;
        }

}
