/*
 * Parses a record voice list reply into the public response217 field and returns the reply's
 * rcode. A parse failure is logged and reported as -1.
 */
package com.dorvinia.lizhifm.template.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecordVoiceListResponse extends ProtoScene {

  public LZRecordBusinessPtlbuf.ResponseRecordVoiceList response217;

  @Override
  public int parseResponse(byte[] content) {
    int errCode;
    try {
      response217=LZRecordBusinessPtlbuf.ResponseRecordVoiceList.parseFrom(content);
      errCode=response217.getRcode();
    } catch (Exception e) {
      LogUtils.debug(e);
      // -1 marks a decode failure; response217 keeps its previous value because the assignment
      // never ran.
      errCode=-1;
    }
    return errCode;
  }
}
