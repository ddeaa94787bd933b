/*
 * Decodes a ResponseReportPodcastAction into the public reportPodcastAction field and returns the
 * rcode of the decoded message.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ReportPodcastActionResponseParser extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseReportPodcastAction reportPodcastAction;
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            reportPodcastAction = LZPodcastBusinessPtlbuf.ResponseReportPodcastAction.parseFrom(bArr);
            return reportPodcastAction.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            // If decoding throws, the exception is logged at error level and -1 is returned
            // without touching the field.
            return -1;
        }
    }

}
