/*
 * Turns raw protobuf bytes for a host comment intro into the inherited typed response field and
 * returns that reply's rcode as the call's result.
 */
package com.dorvinia.lizhifm.template.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class HostCommentBaseIntroResponse extends ProtoScene<LZRecordBusinessPtlbuf.ResponseHostCommentBaseIntro> {

  @Override
  public int parseResponse(byte[] content) {
    int errCode;
    try {
      response=LZRecordBusinessPtlbuf.ResponseHostCommentBaseIntro.parseFrom(content);
      errCode=response.getRcode();
    } catch (Exception e) {
      LogUtils.debug(e);
      // -1 marks a decode failure; response keeps whatever value it held before, because the
      // assignment never ran.
      errCode=-1;
    }
    return errCode;
  }
}
