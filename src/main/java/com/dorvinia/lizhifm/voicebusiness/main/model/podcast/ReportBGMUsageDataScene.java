/*
 * Parses reply bytes into a ResponseReportBGMUsageData message, keeps it in the inherited response
 * field and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

/**
 * 背景音乐数据上报
 */
public class ReportBGMUsageDataScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // On any parse exception, response is not reassigned and -1 is returned after
            // ExceptionHandler.handle runs.
            return -1;
        }
    }
}
