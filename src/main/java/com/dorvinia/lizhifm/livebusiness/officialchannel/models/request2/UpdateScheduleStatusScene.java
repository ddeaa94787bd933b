/*
 * Builds a live-scene call that sends a schedule id and a target status in a
 * ManageScheduleStatusRequest and answers with a ManageScheduleStatusResponse.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.ManageScheduleStatusRequest;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response.ManageScheduleStatusResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class UpdateScheduleStatusScene extends BaseLiveScene {

    public UpdateScheduleStatusScene(long scheduleId, int targetStatus) {
        ManageScheduleStatusRequest request = (ManageScheduleStatusRequest) getRequest();
        request.scheduleId = scheduleId;
        // The target status is passed through as a plain int, and no range is checked before it is
        // stored.
        request.status = targetStatus;
    }

    protected ManageScheduleStatusResponse createProtocol() {
        return new ManageScheduleStatusResponse();
    }

    /**
     * Each call to createScene builds a new response object through createProtocol.
     */
    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }
}
