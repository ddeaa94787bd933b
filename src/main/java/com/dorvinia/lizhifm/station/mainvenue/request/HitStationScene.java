/*
 * Request scene for one page of the hot-station list, built by the list presenter with its stored
 * cursor and a first-page or next-page type. The constructor installs a HitStationListScene as the
 * request/response pair, and getSceneType fills and dispatches it. onResponse passes the error
 * type, code and message to the end callback.
 */
package com.dorvinia.lizhifm.station.mainvenue.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets.RequestHitStationList;
import com.dorvinia.lizhifm.station.mainvenue.models.network.scenes.HitStationListScene;

/**
 * 热门电台列表
 * 1、第一页请求的时候会返回performanceId
 * 2、翻页需要依赖与上次的performanceId
 * 3、pageType,第一页为1，翻页为2
 */
public class HitStationScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseHitStationList> implements ResponseHandle {

  public int pageType;

  public static int PAGE_FIRST = 1;
  public static int PAGE_NEXT = 2;


  public String performanceId;

  public HitStationScene(String performanceId, int pageType) {
    this.performanceId = performanceId;
    this.pageType = pageType;
    this.setReqResp(new HitStationListScene());
  }

  @Override
  public int getSceneType() {
    // The cursor goes into tag and the page type into page. Because the request is built at
    // dispatch time, changes made to the public fields before dispatch are sent.
    RequestHitStationList reqRep = (RequestHitStationList) this.reqResp.buildRequest();
    reqRep.tag = performanceId;
    reqRep.page = pageType;
    return dispatch(this.reqResp, this);
  }

  @Override
  public int getCmdId() {
    return this.reqResp.getOP();
  }


  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
    this.endCallback.end(errType, errCode, errMsg, this);
  }

}
