/*
 * Request scene for one page of hot-station covers. The constructor records the cursor and page
 * type and installs a HitPostListScene as the request/response pair. getSceneType copies both
 * values into the built request and dispatches it, and onResponse forwards the outcome to the end
 * callback.
 */
package com.dorvinia.lizhifm.station.mainvenue.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets.RequestHitPostList;
import com.dorvinia.lizhifm.station.mainvenue.models.network.scenes.HitPostListScene;

/**
 * 热门电台的封面
 * 需要传入performanceId
 */
public class HitPostScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseHitPostList> implements ResponseHandle {

  public int pageType;

  /**
   * Page values sent in the request's page field: 1 for the first page, 2 for later pages.
   */
  public static int PAGE_FIRST = 1;
  public static int PAGE_NEXT = 2;


  public String performanceId;

  public HitPostScene(String performanceId, int pageType) {
    this.performanceId = performanceId;
    this.pageType = pageType;
    this.setReqResp(new HitPostListScene());
  }

  @Override
  public int getSceneType() {
    RequestHitPostList reqRep = (RequestHitPostList) this.reqResp.buildRequest();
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
