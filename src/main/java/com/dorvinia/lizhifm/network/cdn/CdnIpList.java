/*
 * Collects suggested and backup CDN address strings copied from a protobuf cdnIPs message into two
 * lists that start empty. parseIps appends without clearing, so calling it twice on the same
 * message duplicates every entry, and an instance meant to be refilled needs its lists cleared
 * first.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CdnIpList {

    public List<String> suggestedIps;
    public List<String> backupIps;

    public CdnIpList() {
        suggestedIps = new ArrayList<>();
        backupIps = new ArrayList<>();
    }

    /**
     * Backup entries are added before suggested ones, and each entry is logged at debug level
     * before it is added.
     */
    public void parseIps(LZModelsPtlbuf.cdnIPs cdnIps) {

        if (cdnIps.getBakCount() > 0) {
            for (String bak : cdnIps.getBakList()) {
                LogUtils.debug("CdnDNS bak =%s", bak);
                try {
                    backupIps.add(bak);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }

        if (cdnIps.getSugCount() > 0) {
            for (String sug : cdnIps.getSugList()) {
                LogUtils.debug("CdnDNS sug =%s", sug);
                try {
                    suggestedIps.add(sug);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }
}
