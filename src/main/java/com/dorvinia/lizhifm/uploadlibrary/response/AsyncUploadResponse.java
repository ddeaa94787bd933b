/*
 * Decodes the server's ResponseAsyncUpload bytes and keeps the parsed message in response219 for
 * the caller.
 */
package com.dorvinia.lizhifm.uploadlibrary.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AsyncUploadResponse extends ProtoScene {

  public LZAsyncUploadPtlbuf.ResponseAsyncUpload response219;

  @Override
  public int parseResponse(byte[] data) {
    try {
      response219 = LZAsyncUploadPtlbuf.ResponseAsyncUpload.parseFrom(data);
      // Returns the message's rcode; a parse failure is logged and returns -1, leaving response219
      // unchanged.
      return response219.getRcode();
    } catch (Exception e) {
      LogUtils.error(e);
    }
    return -1;
  }
}
