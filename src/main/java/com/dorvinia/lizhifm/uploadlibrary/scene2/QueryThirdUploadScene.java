/*
 * Pairs a QueryThirdUploadRequest with a QueryThirdUploadResponse for SceneReqResp, creating both
 * in the constructor and returning the same instances from createRequestPacket and
 * createResponseParser. It differs from AsyncUploadScene only in these packet types and in the
 * values returned by reqRespFlag and getOP.
 */
package com.dorvinia.lizhifm.uploadlibrary.scene2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.uploadlibrary.request.QueryThirdUploadRequest;
import com.dorvinia.lizhifm.uploadlibrary.response.QueryThirdUploadResponse;

public class QueryThirdUploadScene extends SceneReqResp {

  private QueryThirdUploadRequest request;
  private QueryThirdUploadResponse response;

  public QueryThirdUploadScene() {
    request = new QueryThirdUploadRequest();
    response = new QueryThirdUploadResponse();
  }

  @Override
  protected BaseClientPacket createRequestPacket() {
    return request;
  }

  @Override
  protected ProtoScene createResponseParser() {
    return response;
  }

  @Override
  public String getUri() {
    return null;
  }

  @Override
  public int reqRespFlag() {
    return 0;
  }

  @Override
  public int getOP() {
    return 323;
  }

}
