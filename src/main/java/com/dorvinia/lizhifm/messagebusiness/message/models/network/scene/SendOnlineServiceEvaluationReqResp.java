/*
 * Describes one request of op 5170 for SceneReqResp. It gives the base class a request packet and
 * a response parser, both built with the object, and reports a null URI and a flag of 0. If either
 * factory method is called before the field initializers run, for example from the SceneReqResp
 * constructor, it returns null.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.SendOnlineServiceEvaluationScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.SendOnlineServiceEvaluationParser;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SendOnlineServiceEvaluationReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 5170;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Created once per scene; createRequestPacket returns this instance, never a new one.
     */
    private SendOnlineServiceEvaluationScene request = new SendOnlineServiceEvaluationScene();
    /**
     * Created once per scene and returned by createResponseParser on every call.
     */
    private SendOnlineServiceEvaluationParser response = new SendOnlineServiceEvaluationParser();


    @Override
    public int reqRespFlag() {
        // Returns 0, the same as the two other online-service scenes here; the group scenes return
        // 1.
        return 0;
    }
}
