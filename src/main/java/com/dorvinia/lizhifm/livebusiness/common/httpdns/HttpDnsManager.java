/*
 * Keeps the process-wide HTTP DNS state in one lazily created singleton. This state covers the
 * config list, regex and concurrency stored by HttpDnsPresenter, HttpDnsInfo entries keyed by
 * origin host, and a shared CdnRequestRecord. startDnsRequest fetches config through the
 * presenter, and each update runs refreshDns and then a requester refresh. getBestDnsInfo supplies
 * each host's best IP, and reportUrlIp either drops a failing IP or asks for fresh DNS.
 */
package com.dorvinia.lizhifm.livebusiness.common.httpdns;

import com.dorvinia.lizhifm.livebusiness.common.component.LiveHttpDnsComponent;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.cdn.CdnRequestRecord;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsManager {

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static HttpDnsManager instance = new HttpDnsManager();
    }

    public static HttpDnsManager getInstance() {
        return InstanceHolder.instance;
    }

    private HttpDnsPresenter dnsPresenter;
    private HttpDnsRequester dnsRequester;
    /**
     * Keyed by originHost. ConcurrentHashMap rejects null keys, so putHostInfo needs a non-null
     * originHost.
     */
    private ConcurrentHashMap<String, HttpDnsInfo> hostInfos = new ConcurrentHashMap<>();
    private long lastUpdateTime = 0;
    private List<HttpDnsInfo> dnsInfoList = new ArrayList<>();
    private String ipRegex;
    private int concurrency;

    public synchronized void putHostInfo(HttpDnsInfo hostInfo) {
        hostInfos.put(hostInfo.originHost, hostInfo);
    }

    /**
     * Returns the live map itself, so callers see later puts and clears.
     */
    public synchronized Map<String, HttpDnsInfo> getHostInfos() {
        return hostInfos;
    }

    public synchronized void clearHostInfos() {
        hostInfos.clear();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Copies into the existing list so references obtained from getDnsInfoList stay current.
     * Passing that same list clears it before the copy and leaves it empty.
     */
    public void setDnsInfoList(List<HttpDnsInfo> dnsInfoList) {
        this.dnsInfoList.clear();
        this.dnsInfoList.addAll(dnsInfoList);
    }

    public void setIpRegex(String ipRegex) {
        this.ipRegex = ipRegex;
    }

    public void setConcurrency(int concurrency) {
        this.concurrency = concurrency;
    }

    public List<HttpDnsInfo> getDnsInfoList() {
        return dnsInfoList;
    }

    public String getIpRegex() {
        return ipRegex;
    }

    public int getConcurrency() {
        return concurrency;
    }

    public void resetCdnConfig() {
        cdnRequestRecord = null;
    }

    private CdnRequestRecord cdnRequestRecord = new CdnRequestRecord();

    public CdnRequestRecord getCdnConfig() {
        if (cdnRequestRecord == null) {
            cdnRequestRecord = new CdnRequestRecord();
        }
        return cdnRequestRecord;
    }

    public void refreshDns() {
        if (dnsRequester == null) {
            dnsRequester = new HttpDnsRequester();
        }
        dnsRequester.request(getDnsInfoList(), getIpRegex(), getConcurrency());
    }

    /**
     * Returns null for an unknown host. Otherwise it also sets the shared entry's selectedIp: with
     * ipBestList [a, b] it picks a, and after removeBadIp(a, host) the next call picks b.
     */
    public synchronized HttpDnsInfo getBestDnsInfo(String bestHost) {
        if (hostInfos != null && hostInfos.get(bestHost) != null) {
            HttpDnsInfo dnsInfo = hostInfos.get(bestHost);
            //按顺序选第一个ip为最优ip
            if (dnsInfo.ipBestList != null && dnsInfo.ipBestList.size() > 0) {
                dnsInfo.selectedIp = dnsInfo.ipBestList.get(0);
                LogUtils.info("LiveHttpDns getBestIp url = %s, ipBestList selectIp = %s", bestHost, dnsInfo.selectedIp);
            } else {
                LogUtils.info("LiveHttpDns getBestIp url = %s, ipBestList = null", bestHost);
                dnsInfo.selectedIp = null;
            }
            return dnsInfo;
        } else {
            return null;
        }
    }

    /**
     * Removes every entry equal to badIp, so [a, b, a] becomes [b]. Nothing happens for an unknown
     * host.
     */
    public synchronized void removeBadIp(String badIp, String bestHost) {
        //去掉坏的ip
        if (hostInfos != null && hostInfos.get(bestHost) != null) {
            HttpDnsInfo dnsInfo = hostInfos.get(bestHost);
            if (dnsInfo.ipBestList != null && dnsInfo.ipBestList.size() > 0) {
                //逆向遍历，因为频繁减列表，需要保证列表的顺序是不会影响后面的元素
                for (int i = dnsInfo.ipBestList.size() - 1; i >= 0; i--) {
                    if (dnsInfo.ipBestList.get(i) != null && dnsInfo.ipBestList.get(i).equals(badIp)) {
                        dnsInfo.ipBestList.remove(i);
                    }
                }
            }
        }
    }

    public void resetLastUpdateTime() {
        lastUpdateTime = 0;
    }

    public void startDnsRequest() {
        if(dnsPresenter == null) {
            // The view ignores needRetry. Each update refreshes DNS with the newest config and
            // then calls refresh(true) on the requester.
            dnsPresenter = new HttpDnsPresenter(new LiveHttpDnsComponent.IView() {
                @Override
                public void onUpdateData(boolean needRetry) {
                    refreshDns();
                    if (dnsRequester != null) {
                        dnsRequester.refresh(true);
                    }
                }
            });
        }
        dnsPresenter.requestDns(true);
    }

    /**
     * Both arguments are reduced to their hosts. When ipRegex is set and the first host matches
     * it, that IP is removed from the second host's best list. Otherwise, including an empty regex
     * or a URL without a host, DNS is refreshed.
     */
    public void reportUrlIp(String urlOrIp, String urlhostOrIp) {
        String ip = HttpDnsUtils.getHost2(urlOrIp);
        String urlhost = HttpDnsUtils.getHost2(urlhostOrIp);
        if (!StringUtils2.isEmpty(ipRegex) && !StringUtils2.isEmpty(ip) && ip.trim().matches(ipRegex)) {
            removeBadIp(ip, urlhost);
        } else {
            LzLogger.log((Object) ("EVENT_LIVE_STREAM_PULL addTaskToHttpDns"));
            refreshDns();
        }
    }
}
