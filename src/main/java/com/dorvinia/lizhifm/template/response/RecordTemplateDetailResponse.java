/*
 * Parses a template detail reply into its own public response214 field instead of the base class's
 * generic response, then returns the reply's rcode, or -1 when parsing throws.
 */
package com.dorvinia.lizhifm.template.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecordTemplateDetailResponse extends ProtoScene {

  /**
   * Null until a parse succeeds, and left unchanged by a later parse that throws.
   */
  public LZRecordBusinessPtlbuf.ResponseRecordTemplateDetail response214;

  @Override
  public int parseResponse(byte[] content) {
    int errCode;
    try {
      response214=LZRecordBusinessPtlbuf.ResponseRecordTemplateDetail.parseFrom(content);
      errCode=response214.getRcode();
    } catch (Exception e) {
      LogUtils.debug(e);
      errCode=-1;
    }
    return errCode;
  }
}
