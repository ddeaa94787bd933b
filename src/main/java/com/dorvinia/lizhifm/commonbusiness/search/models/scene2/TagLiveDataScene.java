/*
 * Sends TagLiveDataRequest and returns its reply as the scene3 TagLiveDataScene parser.
 * buildResponse() and getResponse() both delegate to typedResponse(), which casts the base class's
 * buildResponse() result, so they all yield one object. Request and parser are single instances
 * created in the constructor, and the operation code comes from the voice module.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene2;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.TagLiveDataRequest;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TagLiveDataScene extends SceneReqResp{
        private TagLiveDataRequest request;
        /**
         * Fully qualified because this class and the scene3 parser share a simple name.
         */
        private com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagLiveDataScene response;

        public TagLiveDataScene() {
            this.request = new TagLiveDataRequest();
            this.response = new com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagLiveDataScene();
        }
        
        @Override
        public ProtoScene buildResponse() {
            // This delegates to typedResponse(), which calls the superclass method directly, so
            // this override is not re-entered.
            return typedResponse();
        }

        @Override
        public NetResponse getResponse() {
            // Returns the same object as buildResponse(), so the typed parser doubles as the
            // NetResponse.
            return typedResponse();
        }

        @Override
        public int getOP() {
            // Looked up on every call, so ServiceLocator.VoiceServices.voiceModule must be
            // non-null at that point.
            return ServiceLocator.VoiceServices.voiceModule.getITTagLiveDataSceneOP();
        }


        @Override
        public String getUri() {
            return null;
        }

        @Override
        protected BaseClientPacket createRequestPacket() {
            return this.request;
        }

        @Override
        protected ProtoScene createResponseParser() {
            return this.response;
        }

        @Override
        public int reqRespFlag() {
            return 1;
        }

        public com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagLiveDataScene typedResponse() {
            // This throws ClassCastException if the base buildResponse() returns anything other
            // than a scene3 TagLiveDataScene.
            return (com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagLiveDataScene) super.buildResponse();
        }

    }
