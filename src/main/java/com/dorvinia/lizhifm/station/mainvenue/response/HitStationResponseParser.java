/*
 * Turns the hot-station reply bytes into response and returns its rcode. Any exception is logged
 * and yields -1, leaving response as it was.
 */
package com.dorvinia.lizhifm.station.mainvenue.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class HitStationResponseParser extends
    ProtoScene<LZPodcastBusinessPtlbuf.ResponseHitStationList> {

  @Override
  public int parseResponse(byte[] buffer) {
    int responseCode = -1;
    try {
      this.response = LZPodcastBusinessPtlbuf.ResponseHitStationList.parseFrom(buffer);
      responseCode = (this.response.getRcode());
    } catch (Exception e) {
      LogUtils.debug(e);
    }
    return responseCode;
  }
}
