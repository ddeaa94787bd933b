/*
 * Parses a hot-cover reply from raw bytes into response and returns its rcode. If parsing throws,
 * the exception is logged and -1 is returned, while response keeps its previous value.
 */
package com.dorvinia.lizhifm.station.mainvenue.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class HitPostResponseParser extends
    ProtoScene<LZPodcastBusinessPtlbuf.ResponseHitPostList> {

  @Override
  public int parseResponse(byte[] buffer) {
    int responseCode = -1;
    try {
      this.response = LZPodcastBusinessPtlbuf.ResponseHitPostList.parseFrom(buffer);
      responseCode = (this.response.getRcode());
    } catch (Exception e) {
      LogUtils.debug(e);
    }
    return responseCode;
  }
}
