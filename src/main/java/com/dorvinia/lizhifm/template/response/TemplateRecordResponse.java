/*
 * Parses a template record reply into the public response218 field and returns the reply's rcode.
 * A parse failure is logged and reported as -1.
 */
package com.dorvinia.lizhifm.template.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TemplateRecordResponse extends ProtoScene {

  public LZRecordBusinessPtlbuf.ResponseTemplateRecord response218;


  @Override
  public int parseResponse(byte[] content) {
    int errCode;
    try {
      response218 = LZRecordBusinessPtlbuf.ResponseTemplateRecord.parseFrom(content);
      errCode = response218.getRcode();
    } catch (Exception e) {
      LogUtils.debug(e);
      // -1 marks a decode failure; response218 keeps its previous value because the assignment
      // never ran.
      errCode = -1;
    }

    return errCode;
  }
}
