/*
 * Decodes the reply as a ResponseReportInsterestedTagExposure, stores it in response and returns
 * that message's rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class ReportInsterestedTagExposureScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseReportInsterestedTagExposure> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseReportInsterestedTagExposure.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // -1 signals that parseFrom threw; the exception goes to ExceptionHandler and response
            // keeps whatever it held before.
            return -1;
        }
    }
}
