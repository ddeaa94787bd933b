/*
 * Request scene for the station home-page parameters, carrying no fields of its own. The
 * request/response pair is created with the object, getSceneType builds the request and dispatches
 * it unchanged, and the reply's error details go to the end callback.
 */
package com.dorvinia.lizhifm.station.mainvenue.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets.RequestStationHomePageParams;
import com.dorvinia.lizhifm.station.mainvenue.models.network.scenes.StationHomePageScene;

public class HomePageParamsScene extends
    NetScene<LZPodcastBusinessPtlbuf.ResponseStationHomePageParams> implements ResponseHandle {

  /**
   * Initialised before the constructor body runs, so setReqResp receives the same instance that
   * getSceneType and getCmdId use.
   */
  public StationHomePageScene requestBody = new StationHomePageScene();

  public HomePageParamsScene() {
    this.setReqResp(requestBody);
  }

  @Override
  public int getSceneType() {
    RequestStationHomePageParams reqRep = (RequestStationHomePageParams) requestBody
        .buildRequest();
    return dispatch(this.requestBody, this);
  }

  @Override
  public int getCmdId() {
    return this.requestBody.getOP();
  }


  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
    this.endCallback.end(errType, errCode, errMsg, this);
  }

}
