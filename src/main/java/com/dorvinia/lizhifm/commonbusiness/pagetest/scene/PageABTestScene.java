/*
 * Network scene for the page A/B test: the constructor attaches a PageABTestReqResp, getSceneType
 * fills its request packet with pageType and dispatches it with this scene as handler, and
 * onResponse passes the error type, code and message on to endCallback.
 */
package com.dorvinia.lizhifm.commonbusiness.pagetest.scene;

import com.dorvinia.lizhifm.commonbusiness.pagetest.request.PageABTestRequest;
import com.dorvinia.lizhifm.commonbusiness.pagetest.transport.PageABTestReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PageABTestScene extends NetScene<LZPodcastBusinessPtlbuf.ResponsePageABTestType> implements ResponseHandle {

    public int pageType;

    public PageABTestScene(int pageType) {
        super();
        setReqResp(new PageABTestReqResp());
        this.pageType = pageType;
    }

    @Override
    public int getSceneType() {
        ((PageABTestRequest) this.reqResp.buildRequest()).pageType = this.pageType;
        return dispatch(this.reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String msg, ITReqResp itReq) {
        this.endCallback.end(errType, errCode, msg, this);
    }
}
