package com.dorvinia.lizhifm.livebusiness.common.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * A stream ip that failed is dropped from its host's best list; a forced refresh (a new DNS
 * answer arrived) puts the host's full ip list back, and the first ip is the one picked.
 */
public class HttpDnsRequesterTest {

    @Test
    public void forcedRefreshRestoresIpsDroppedAsBad() {
        HttpDnsInfo info = new HttpDnsInfo();
        info.originHost = "pull.example.test";
        info.ipList = new ArrayList<>(Arrays.asList("10.0.0.1", "10.0.0.2"));
        info.ipBestList = new ArrayList<>(info.ipList);
        HttpDnsManager manager = HttpDnsManager.getInstance();
        manager.putHostInfo(info);

        manager.removeBadIp("10.0.0.1", "pull.example.test");
        assertEquals("10.0.0.2", manager.getBestDnsInfo("pull.example.test").selectedIp);

        HttpDnsRequester requester = new HttpDnsRequester();
        requester.refresh(false);
        assertEquals(Arrays.asList("10.0.0.2"), info.ipBestList);
        requester.refresh(true);
        assertEquals("10.0.0.1", manager.getBestDnsInfo("pull.example.test").selectedIp);

        manager.removeBadIp("10.0.0.1", "pull.example.test");
        manager.removeBadIp("10.0.0.2", "pull.example.test");
        assertNull(manager.getBestDnsInfo("pull.example.test").selectedIp);
        requester.refresh(false);
        assertEquals(2, info.ipBestList.size());
        manager.clearHostInfos();
    }
}
