/*
 * Serializes a RequestQueryThirdUploadResult protobuf message from the upload id, token and
 * jockey, adds the common packet head, and returns the bytes.
 */
package com.dorvinia.lizhifm.uploadlibrary.request;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class QueryThirdUploadRequest extends BaseClientPacket {

  public long uploadId;
  public String token;
  public long jockey;

  @Override
  public byte[] write() {
    LZAsyncUploadPtlbuf.RequestQueryThirdUploadResult.Builder builder =
        LZAsyncUploadPtlbuf.RequestQueryThirdUploadResult.newBuilder();
    builder.setUploadId(uploadId);
    // The token is set only when StringUtils2.isBlankOrNull does not report it as blank or null;
    // otherwise the field stays unset.
    if (!StringUtils2.isBlankOrNull(token)) {
      builder.setToken(token);
    }
    builder.setJockey(jockey);
    builder.setHead(getPbHead());
    return builder.build().toByteArray();
  }
}
