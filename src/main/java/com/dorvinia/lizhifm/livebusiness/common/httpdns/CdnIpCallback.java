/*
 * Handles the OkHttp reply to one CDN IP lookup for an HttpDnsInfo. A 2xx body is split into
 * lines, each line is kept trimmed when it fully matches ipRegex, and the list goes to callback.
 * The outcome is reported to NetStatsReporter. A network failure, a non-2xx status or a body
 * yielding no matching line passes the same info, regex and callback to requester.fallback.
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

class CdnIpCallback implements Callback {
    final HttpDnsRequester requester;
    final HttpDnsInfo info;
    final String ipRegex;
    final BaseCallback callback;
    final String url;

    CdnIpCallback(HttpDnsRequester requester, HttpDnsInfo info, String ipRegex, BaseCallback callback, String url) {
        this.requester = requester;
        this.info = info;
        this.ipRegex = ipRegex;
        this.callback = callback;
        this.url = url;
    }


    @Override
    public void onFailure(Call call, final IOException e) {
        requester.fallback(info, ipRegex, callback);
        NetStatsReporter.getInstance().reportCdnIpResult(url, null, 0, "Fail: " + e.getMessage(), NetworkUtils.getNetworkGenerationName());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String body = response.body().string();
            List<String> ips = new ArrayList<>();
            // An empty body skips parsing and the callback, leaving ips empty so the fallback
            // below runs.
            if (body.length() > 0) {
                // One candidate per line. A line is kept if its trimmed form matches ipRegex, and
                // it is stored trimmed.
                String[] ipArray = body.split("\n");
                // split drops trailing empty strings, so a body made only of newline characters
                // yields a zero-length array and skips the callback.
                if (ipArray != null && ipArray.length > 0) {
                    for (String ip : ipArray) {
                        // matches requires the whole trimmed line to fit the pattern, not just
                        // part of it.
                        if (ip.trim().matches(ipRegex)) {
                            ips.add(ip.trim());
                        }
                    }
                    if (callback != null) {
                        callback.onResponse(ips);
                    }
                }
            }
            // When a non-empty body has lines but none match, the callback has already received an
            // empty list, and fallback then runs as well.
            if (ips.size() <= 0) {
                LogUtils.info("LiveHttpDns requestHttpCdnDNSIp size < 0 url = %s", url);
                requester.fallback(info, ipRegex, callback);
                NetStatsReporter.getInstance().reportCdnIpResult(url, null, 0, "Fail: LiveHttpDns requestHttpCdnDNSIp size < 0", NetworkUtils.getNetworkGenerationName());
            } else {
                NetStatsReporter.getInstance().reportCdnIpResult(url, ips, ips.size(), "Success", NetworkUtils.getNetworkGenerationName());
            }
        } else {
            // The body is not read on this path, so the response is closed here. On the success
            // path, reading the body with string() closes it.
            response.close();
            requester.fallback(info, ipRegex, callback);
            LogUtils.info("LiveHttpDns requestHttpCdnDNSIp code = 500 url = %s", url);
            NetStatsReporter.getInstance().reportCdnIpResult(url, null, 0, "Fail: LiveHttpDns requestHttpCdnDNSIp code = 500", NetworkUtils.getNetworkGenerationName());
        }
    }
}
