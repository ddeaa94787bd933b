/*
 * Removes one contribution on the server and mirrors the change in ContributionStorage after the
 * server confirms it. getSceneType sends contributionId as the request's voiceId. action is never
 * sent and only decides, in onResponse, which local update to make. endCallback is called after
 * any local change, on success and failure alike.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestRemoveContributionScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.RemoveContributionRequest;

public class RemoveContributionScene extends NetScene implements ResponseHandle {

    public RequestRemoveContributionScene request = new RequestRemoveContributionScene();
    public long contributionId;
    /**
     * A value of 1 sets the stored contribution to status 3, and 2 deletes it locally. Any other
     * value leaves storage unchanged.
     */
    public int action;

    public RemoveContributionScene(long contributionId, int action) {
        this.contributionId = contributionId;
        this.action = action;
    }

    @Override
    public int getSceneType() {
        RemoveContributionRequest requestContribute = (RemoveContributionRequest) request.buildRequest();
        requestContribute.voiceId = contributionId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.error("ITRequestRemoveContributionScene onResponse errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            LZRadioOptionsPtlbuf.ResponseRemoveContribution response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.RemoveContributionScene) resp.getResponse()).removeContributionResponse;
            // Local storage changes only when errType is 0 and rcode is 0, so a failed removal
            // leaves the local record as it was.
            if (response != null && response.getRcode() == 0) {
                if (action == 1) {
                    ContributionStorage.getInstance().updateStatus(contributionId, 3);
                } else if (action == 2) {
                    ContributionStorage.getInstance().deleteContribution(contributionId);
                }
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
