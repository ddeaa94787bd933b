/*
 * Decodes the home-page parameters reply into response and returns its rcode. On any parsing
 * exception it logs the error and returns -1, with response unchanged.
 */
package com.dorvinia.lizhifm.station.mainvenue.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class HomePageParamsResponseParser extends
    ProtoScene<LZPodcastBusinessPtlbuf.ResponseStationHomePageParams> {

  @Override
  public int parseResponse(byte[] buffer) {
    int responseCode = -1;
    try {
      this.response = LZPodcastBusinessPtlbuf.ResponseStationHomePageParams.parseFrom(buffer);
      responseCode = (this.response.getRcode());
    } catch (Exception e) {
      LogUtils.debug(e);
    }
    return responseCode;
  }
}
