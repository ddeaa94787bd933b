/*
 * Sends one request through PkOperationResponse and, once a reply arrives, shows any server prompt
 * before notifying the end callback. getSceneType copies the three constructor values into the
 * request and dispatches with this scene as the handler. onResponse and getPkOperation both read
 * the parsed reply through the same response object.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkOperationRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response.PkOperationResponse;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class PkOperationScene extends NetScene implements ResponseHandle {

    public PkOperationResponse responseModel = new PkOperationResponse();
    public int pkId;
    public long userId;
    public int operation;

    public PkOperationScene(int pkId, long userId, int operation) {
        this.pkId = pkId;
        this.userId = userId;
        this.operation = operation;
    }

    @Override
    public int getSceneType() {
        PkOperationRequest requestModel = (PkOperationRequest) responseModel.buildRequest();
        // pkId goes into the request's operation field, userId into its pkId field, and operation
        // into operationType.
        requestModel.operation = pkId;
        requestModel.pkId = userId;
        requestModel.operationType = operation;
        return dispatch(responseModel, this);
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        // The reply is read and null-checked even when errType signals a failure, so a prompt is
        // shown whenever the parsed reply is non-null and has one.
        LZLivePtlbuf.ResponsePKOperation pkOperation = getPkOperation();
        if (pkOperation != null && pkOperation.hasPrompt()) {
            PromptUtil.getInstance().showPrompt(pkOperation.getPrompt());
        }
        // Runs after the prompt step, so listeners are notified only once showPrompt has returned.
        endCallback.end(errType, errCode, errMsg, PkOperationScene.this);
    }

    @Override
    public int getCmdId() {
        return responseModel.getOP();
    }

    /**
     * The cast relies on PkOperationResponse returning a PkOperationScene parser.
     */
    public LZLivePtlbuf.ResponsePKOperation getPkOperation() {
        com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkOperationScene response = (com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkOperationScene) responseModel.buildResponse();
        return response.response142;
    }

}
