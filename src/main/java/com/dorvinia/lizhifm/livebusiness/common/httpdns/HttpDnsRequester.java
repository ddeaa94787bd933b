package com.dorvinia.lizhifm.livebusiness.common.httpdns;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Asks each host's DNS api for its CDN ips (one per line), falling back to the backup api
 * (';'-separated) when that fails, and stores what comes back in HttpDnsManager's host infos.
 * pendingCount is the number of hosts still waiting for an answer.
 */
public class HttpDnsRequester {

    int pendingCount;
    private OkHttpClient client = new OkHttpClient();

    /**
     * Sends one lookup per host with a DNS api, at most concurrency at a time (no limit when 0 or
     * less).
     */
    public void request(List<HttpDnsInfo> infos, final String ipRegex, int concurrency) {
        if (infos == null || infos.isEmpty() || StringUtils2.isEmpty(ipRegex)) {
            return;
        }
        if (concurrency > 0) {
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(concurrency);
            dispatcher.setMaxRequestsPerHost(concurrency);
            client = client.newBuilder().dispatcher(dispatcher).build();
        }
        pendingCount = 0;
        for (final HttpDnsInfo info : infos) {
            if (StringUtils2.isEmpty(info.originHost) || StringUtils2.isEmpty(info.dnsApi)) {
                continue;
            }
            HttpDnsManager.getInstance().putHostInfo(info);
            synchronized (this) {
                pendingCount++;
            }
            LogUtils.info("LiveHttpDns request host = %s, api = %s", info.originHost, info.dnsApi);
            client.newCall(buildRequest(info, info.dnsApi))
                    .enqueue(new CdnIpCallback(this, info, ipRegex, new IpListCallback(info), info.dnsApi));
        }
    }

    /**
     * The main api gave no ip: asks the backup api, or gives the host up when there is none.
     */
    void fallback(HttpDnsInfo info, String ipRegex, BaseCallback callback) {
        String url = !StringUtils2.isEmpty(info.backupDnsApi) ? info.backupDnsApi : info.backupDnsIpApi;
        if (StringUtils2.isEmpty(url)) {
            countDown();
            return;
        }
        LogUtils.info("LiveHttpDns fallback host = %s, api = %s", info.originHost, url);
        client.newCall(buildRequest(info, url)).enqueue(new CdnIpListCallback(this, url, ipRegex, callback));
    }

    /**
     * One host is answered or given up; the last one records the update time.
     */
    synchronized void countDown() {
        pendingCount--;
        if (pendingCount <= 0) {
            HttpDnsManager.getInstance().setLastUpdateTime(System.currentTimeMillis());
        }
    }

    /**
     * Puts every host's full ip list back as its best list (removeBadIp only shortens it); force
     * does so even for hosts whose best list still has ips.
     */
    public void refresh(boolean force) {
        for (HttpDnsInfo info : HttpDnsManager.getInstance().getHostInfos().values()) {
            if (force || info.ipBestList.isEmpty()) {
                info.ipBestList = new ArrayList<>(info.ipList);
                info.enabled = !info.ipBestList.isEmpty();
            }
        }
    }

    private Request buildRequest(HttpDnsInfo info, String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (info.headers != null) {
            for (Map.Entry<String, String> header : info.headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Stores the ips found for one host. An empty list is left alone: the callbacks fall back or
     * count the host out themselves.
     */
    private class IpListCallback implements BaseCallback<List<String>> {
        private final HttpDnsInfo info;

        IpListCallback(HttpDnsInfo info) {
            this.info = info;
        }

        @Override
        public void onResponse(List<String> ips) {
            if (ips == null || ips.isEmpty()) {
                return;
            }
            synchronized (HttpDnsManager.getInstance()) {
                info.ipList = new ArrayList<>(ips);
                info.ipBestList = new ArrayList<>(ips);
                info.enabled = true;
            }
            HttpDnsManager.getInstance().putHostInfo(info);
            countDown();
        }
    }
}
