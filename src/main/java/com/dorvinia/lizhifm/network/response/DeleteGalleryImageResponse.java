/*
 * Parses the reply to a gallery-image deletion into a public protobuf field and returns the
 * reply's result code, or -1 after logging a parse error.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class DeleteGalleryImageResponse
  extends ProtoScene
{
  public LZUserPtlbuf.ResponseDeleteGalleryImage responseDeleteGalleryImage;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      // Each call replaces the field, so after several successful calls it holds only the last
      // parsed reply.
      this.responseDeleteGalleryImage = LZUserPtlbuf.ResponseDeleteGalleryImage.parseFrom(paramArrayOfByte);
      int i = this.responseDeleteGalleryImage.getRcode();
      return i;
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    return -1;
  }
}
