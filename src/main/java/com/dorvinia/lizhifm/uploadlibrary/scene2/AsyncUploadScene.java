/*
 * Pairs an AsyncUploadRequest with an AsyncUploadResponse for SceneReqResp. One instance of each
 * is created in the constructor, and the same objects come back from every createRequestPacket and
 * createResponseParser call. So the fields set on that request are what gets written, and the
 * parsed reply lands in that response.
 */
package com.dorvinia.lizhifm.uploadlibrary.scene2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.uploadlibrary.request.AsyncUploadRequest;
import com.dorvinia.lizhifm.uploadlibrary.response.AsyncUploadResponse;

public class AsyncUploadScene extends SceneReqResp {

  private AsyncUploadRequest request;
  private AsyncUploadResponse response;

  public AsyncUploadScene() {
    request = new AsyncUploadRequest();
    response = new AsyncUploadResponse();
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
    return 1;
  }

  @Override
  public int getOP() {
    return 320;
  }
}
