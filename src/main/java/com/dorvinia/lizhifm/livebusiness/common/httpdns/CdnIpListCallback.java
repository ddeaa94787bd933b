/*
 * Handles the OkHttp reply to one HTTP DNS list lookup. A non-empty 2xx body is split on
 * semicolons, and entries that fully match ipRegex are kept trimmed and passed to callback. Every
 * other outcome (network failure, empty body, non-2xx status or an exception while handling) calls
 * requester.countDown and reports to NetStatsReporter. The parsed path calls neither itself.
 */
package com.dorvinia.lizhifm.livebusiness.common.httpdns;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.livebusiness.common.stats.NetStatsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class CdnIpListCallback implements Callback {
    final HttpDnsRequester requester;
    final String url;
    final String ipRegex;
    final BaseCallback callback;
    CdnIpListCallback(HttpDnsRequester requester, String url, String ipRegex, BaseCallback callback){
        this.requester = requester;
        this.url = url;
        this.ipRegex = ipRegex;
        this.callback = callback;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.info("LiveHttpDns requestHttpCdnDNSIp size < 0 url = %s,e", url, e.toString());
        requester.countDown();
        NetStatsReporter.getInstance().reportHttpDnsResult(url, "", "Fail: " + e.getMessage(), NetworkUtils.getNetworkGenerationName());
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        try {
            if (response.isSuccessful()) {
                String body = response.body().string();
                List<String> ips = new ArrayList<>();
                if (body.length() > 0) {
                    // IPs are separated by ';'. An entry is kept if its trimmed form matches
                    // ipRegex, and it is stored trimmed.
                    String[] ipArray = body.split(";");
                    // For example, a body of "a; b;" splits into "a" and " b" because trailing
                    // empty strings are dropped, and each is kept trimmed only if ipRegex matches
                    // it.
                    if (ipArray != null && ipArray.length > 0) {
                        for (String ip : ipArray) {
                            if (ip.trim().matches(ipRegex)) {
                                ips.add(ip.trim());
                            }
                        }
                    }
                    // Called even when no entry matched, so callback may receive an empty list. No
                    // stats are reported on this path.
                    if (callback != null) {
                        callback.onResponse(ips);
                    }
                } else {
                    requester.countDown();
                    NetStatsReporter.getInstance().reportHttpDnsResult(url, "", null, NetworkUtils.getNetworkGenerationName());
                }
            } else {
                // The unread body is closed here. On the success path, string() closes it.
                response.close();
                requester.countDown();
                NetStatsReporter.getInstance().reportHttpDnsResult(url, "", null, NetworkUtils.getNetworkGenerationName());
            }
        } catch (Exception e) {
            LogUtils.error(e);
            requester.countDown();
            NetStatsReporter.getInstance().reportHttpDnsResult(url, "", "Fail: " + e.getMessage(), NetworkUtils.getNetworkGenerationName());
        }
    }
}
