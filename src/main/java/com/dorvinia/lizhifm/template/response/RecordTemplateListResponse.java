/*
 * Parses a template list reply into the public response215 field and returns its rcode, or -1 when
 * parsing throws. RecordTemplateListScene reads response215 through getTypedResponse.
 */
package com.dorvinia.lizhifm.template.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecordTemplateListResponse extends ProtoScene {

  public LZRecordBusinessPtlbuf.ResponseRecordTemplateList response215;

  @Override
  public int parseResponse(byte[] content) {
    int errCode;
    try {
      // The empty extension registry means no protobuf extensions are resolved into typed fields
      // while parsing.
      response215=LZRecordBusinessPtlbuf.ResponseRecordTemplateList.parseFrom(content, com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
      errCode=response215.getRcode();
      // Reached only after a successful parse; failures go to the debug log instead.
      LogUtils.info("bqtb  Rcode:"+errCode);
    } catch (Exception e) {
      LogUtils.debug(e);
      errCode=-1;
    }
    return errCode;
  }
}
