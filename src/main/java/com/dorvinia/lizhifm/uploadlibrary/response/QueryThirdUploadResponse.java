/*
 * Decodes ResponseQueryThirdUploadResult bytes into response220 and reports the result code.
 */
package com.dorvinia.lizhifm.uploadlibrary.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;

public class QueryThirdUploadResponse extends ProtoScene {

  public LZAsyncUploadPtlbuf.ResponseQueryThirdUploadResult response220;

  @Override
  public int parseResponse(byte[] data) {
    try {
      response220 = LZAsyncUploadPtlbuf.ResponseQueryThirdUploadResult.parseFrom(data);
      // A parse failure prints the stack trace and returns -1, and response220 keeps its earlier
      // value.
      return response220.getRcode();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }
}
