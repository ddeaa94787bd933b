/*
 * Parses a template rank reply into the public response216 field and returns its rcode, or -1 when
 * parsing throws. RecordTemplateRankScene later walks response216's rank items.
 */
package com.dorvinia.lizhifm.template.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecordTemplateRankResponse extends ProtoScene {

  public LZRecordBusinessPtlbuf.ResponseRecordTemplateRank response216;

  @Override
  public int parseResponse(byte[] content) {
    int errCode;
    try {
      response216=LZRecordBusinessPtlbuf.ResponseRecordTemplateRank.parseFrom(content);
      errCode=response216.getRcode();
    } catch (Exception e) {
      LogUtils.debug(e);
      // -1 marks a decode failure; response216 keeps its previous value because the assignment
      // never ran.
      errCode=-1;
    }
    return errCode;
  }
}
