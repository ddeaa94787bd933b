/*
 * Decodes the my-stations reply bytes into response and returns its rcode. A thrown exception is
 * logged and gives -1, and response keeps its earlier value.
 */
package com.dorvinia.lizhifm.station.mainvenue.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MineStationResponseParser extends
    ProtoScene<LZPodcastBusinessPtlbuf.ResponseMineLizhiStation> {

  @Override
  public int parseResponse(byte[] buffer) {
    int responseCode = -1;
    try {
      this.response = LZPodcastBusinessPtlbuf.ResponseMineLizhiStation.parseFrom(buffer);
      responseCode = (this.response.getRcode());
    } catch (Exception e) {
      LogUtils.debug(e);
    }
    return responseCode;
  }
}
