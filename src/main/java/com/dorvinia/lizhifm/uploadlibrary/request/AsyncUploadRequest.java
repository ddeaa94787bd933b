/*
 * Serializes an async upload into a RequestAsyncUpload protobuf message. The caller fills the
 * public fields, and write copies them into a builder, adds the common packet head, and returns
 * the encoded bytes.
 */
package com.dorvinia.lizhifm.uploadlibrary.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;

public class AsyncUploadRequest extends BaseClientPacket {

  public long uploadId;
  public int type;
  public int mediaType;
  public int priority;
  public String key;
  public ByteString data;

  @Override
  public byte[] write() {
    LZAsyncUploadPtlbuf.RequestAsyncUpload.Builder builder = LZAsyncUploadPtlbuf.RequestAsyncUpload.newBuilder();
    builder.setUploadId(uploadId);
    builder.setType(type);
    builder.setMediaType(mediaType);
    // Protobuf builders reject null values, so a null key or null data leaves that field unset.
    if (key != null) {
      builder.setKey(key);
    }
    if (data != null) {
      builder.setData(data);
    }
    builder.setPriority(priority);
    builder.setHead(getPbHead());
    return builder.build().toByteArray();
  }
}
