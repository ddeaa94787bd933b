/*
 * Request scene for the user's own stations. It holds the user id, clicked station ids, an
 * operation mode and a cursor; getSceneType copies them onto the built request and dispatches it,
 * and onResponse hands the error details to the end callback.
 */
package com.dorvinia.lizhifm.station.mainvenue.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets.RequestMineLizhiStation;
import com.dorvinia.lizhifm.station.mainvenue.models.network.scenes.MineLizhiStationScene;

import java.util.List;

public class MineStationScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseMineLizhiStation>
    implements ResponseHandle {

  public long userId;
  public List<String> clickedStationIds;
  public int opType;
  public String performanceId;

  /**
   * Mode values are 0, 1 and 2; the my-stations presenter sends MODE_DEFAULT.
   */
  public static int MODE_DEFAULT = 0;
  public static int MODE_REFRESH = 1;
  public static int MODE_LOAD_MORE = 2;


  public MineStationScene(long userId, List<String> clickedStationIds, int opType,
      String performanceId) {
    this.userId = userId;
    this.clickedStationIds = clickedStationIds;
    this.opType = opType;
    this.performanceId = performanceId;
    this.setReqResp(new MineLizhiStationScene());
  }

  @Override
  public int getSceneType() {
    RequestMineLizhiStation reqRep = (RequestMineLizhiStation) this.reqResp.buildRequest();
    reqRep.userId = userId; //用户id
    reqRep.tags = clickedStationIds; //被点击过的id
    // The mode is sent in the request's limit field and the cursor in its cursor field.
    reqRep.limit = opType;
    reqRep.cursor = performanceId;
    return dispatch(this.reqResp, this);
  }

  @Override
  public int getCmdId() {
    return this.reqResp.getOP();
  }


  /**
   * The type and req arguments are not used; only the error type, code and message reach the
   * callback.
   */
  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
    this.endCallback.end(errType, errCode, errMsg, this);
  }

}
