package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.SendOnlineServiceEvaluationReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

import java.util.List;

/**
 * Submits an online-service evaluation made up of an evaluation id, an operator id, tag strings
 * and a score. The constructor keeps these in private fields. getSceneType copies them into the
 * packet built by the request object and dispatches it. onResponse passes the codes straight to
 * endCallback without reading the reply.
 */
public class SendOnlineServiceEvaluationScene extends NetScene implements ResponseHandle {

    private long evaluationId;
    private long operatorId;
    private List<String> tags;
    private int score;

    public SendOnlineServiceEvaluationReqResp request;

    /**
     * tags is kept by reference, not copied, so changes the caller makes to the list before
     * getSceneType runs show up in the sent packet.
     */
    public SendOnlineServiceEvaluationScene(long evaluationId, long operatorId, List<String> tags, int score) {
        request = new SendOnlineServiceEvaluationReqResp();
        this.evaluationId = evaluationId;
        this.operatorId = operatorId;
        this.tags = tags;
        this.score = score;
    }

    @Override
    public int getSceneType() {
        // The fields are copied into the freshly built packet on each call, so the packet always
        // reflects the values stored at construction.
        com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.SendOnlineServiceEvaluationScene message = (com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.SendOnlineServiceEvaluationScene) request.buildRequest();
        message.evaluationId = evaluationId;
        message.operatorId = operatorId;
        message.tags = tags;
        message.score = score;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    /**
     * No parsing happens here; any reply content has to be read from the request object by whoever
     * handles end.
     */
    @Override
    public void onResponse(int type, int errType, int errCode, String s, ITReqResp buffer) {
        endCallback.end(errType, errCode, s, this);
    }
}
