/*
 * Decodes the personal social settings reply into a public field and returns its rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class PersonalSocialSettingsResponse
  extends ProtoScene
{
  public LZSNSBusinessPtlbuf.ResponseGetPersonalSocialSettings responseGetPersonalSocialSettings;
  
  @Override
  public int parseResponse(byte[] paramArrayOfByte)
  {
    try
    {
      // Any exception is dropped without logging, giving -1 and leaving the field at its earlier
      // value or null.
      this.responseGetPersonalSocialSettings = LZSNSBusinessPtlbuf.ResponseGetPersonalSocialSettings.parseFrom(paramArrayOfByte);
      int i = this.responseGetPersonalSocialSettings.getRcode();
      return i;
    }
    catch (Exception e) {}
    return -1;
  }
}
