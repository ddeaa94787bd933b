/*
 * Parses reply bytes into a ResponseRecentUpdateJockeyList, keeps it in the inherited response
 * field and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class RecentUpdateJockeyListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseRecentUpdateJockeyList> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseRecentUpdateJockeyList.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // Reached only on a parse exception; response is not replaced on this path and -1 goes
            // back to the caller.
            return -1;
        }
    }
}
