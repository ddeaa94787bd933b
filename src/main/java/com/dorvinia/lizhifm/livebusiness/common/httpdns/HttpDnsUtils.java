/*
 * Rewrites a stream URL so it targets an IP chosen by HTTP DNS. The resolve methods find the
 * HttpDnsInfo whose originHost equals the URL's host and record request details in the manager's
 * shared CdnRequestRecord. They then call buildUrl, which fills that entry's replaceFormat
 * template using the best IP from HttpDnsManager. getHost2 supplies host extraction for the
 * lookups.
 */
package com.dorvinia.lizhifm.livebusiness.common.httpdns;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.network.cdn.CdnRequestRecord;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public class HttpDnsUtils {
    /**
     * The callback receives a rewritten URL for each matching entry whose buildUrl result is
     * non-null, or the original URL if none was produced. It is not called when getHost2 yields an
     * empty host.
     */
    public static void resolveUrlAsync(Map<String, HttpDnsInfo> hostInfos, String url, String UA, BaseCallback<String> callback) {
        String hostOrigin = getHost2(url);
        if (!StringUtils2.isEmpty(hostOrigin)) {
            String host;
            // Runs before matching, so the shared record is overwritten even when no entry
            // matches.
            configureCdn(url, UA);
            String parserUrl = null;
            Set<String> originIps = hostInfos.keySet();
            for (String ip : originIps) {
                HttpDnsInfo hostInfo = hostInfos.get(ip);
                if (hostOrigin.equals(hostInfo.originHost)) {
                    host = hostOrigin;
                    String builtUrl = buildUrl(hostInfo, url, host);
                    if (builtUrl != null) {
                        parserUrl = builtUrl;
                        //这里回调成功的地址
                        callback.onResponse(parserUrl);
                    }
                }
            }
            if (hostInfos == null || hostInfos.size() == 0 || StringUtils2.isEmpty(parserUrl)) {
                //回调原始的地址
                callback.onResponse(url);
            }
        }
    }

    /**
     * Returns the first rewritten URL, or the original URL when the map is empty. It returns null
     * when the URL has no host, or when entries exist but none could be rewritten.
     */
    public static String resolveUrl(Map<String, HttpDnsInfo> hostInfos, String url, String UA) {
        String hostOrigin = getHost2(url);
        if (!StringUtils2.isEmpty(hostOrigin)) {
            String host;
            configureCdn(url, UA);
            String parserUrl = null;
            Set<String> originIps = hostInfos.keySet();
            for (String ip : originIps) {
                HttpDnsInfo hostInfo = hostInfos.get(ip);
                if (hostOrigin.equals(hostInfo.originHost)) {
                    host = hostOrigin;
                    parserUrl = buildUrl(hostInfo, url, host);
                    if (parserUrl != null) {
                        url = parserUrl;
                        return url;
                    }
                }
            }
            if (hostInfos == null || hostInfos.size() == 0) {
                return url;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private static void configureCdn(String url, String UA) {
        CdnRequestRecord cdnRequestRecord = HttpDnsManager.getInstance().getCdnConfig();
        cdnRequestRecord.url = url;
        // The network label is "WIFI" on Wi-Fi, or else the carrier name and the network
        // generation joined by a space. UA is stored in the method field.
        String netType = NetworkUtils.isWifiConnected(AppContext.getContext()) ? "WIFI" : NetworkUtils.getCarrierName() + " " + NetworkUtils.getNetworkGenerationName();
        cdnRequestRecord.networkType = netType;
        cdnRequestRecord.type = "live";
        cdnRequestRecord.method = UA;
    }

    /**
     * Substitutes @[scheme], @[ip], @[host], @[path] and @[query] in hostInfo.replaceFormat, using
     * empty strings for missing URI parts. The result is kept only if the template has @[host] and
     * @[ip] was filled with a non-empty selectedIp; otherwise it is null. A blank template is
     * returned unchanged. After an exception, the template is returned as far as it was
     * substituted.
     */
    public static String buildUrl(HttpDnsInfo hostInfo, String url, String host) {
        String replaceUrl = hostInfo.replaceFormat;
        if (!StringUtils2.isBlankOrNull(replaceUrl)) {
            try {
                // The IP and host come from the manager's entry for host, refreshed here via
                // getBestDnsInfo. hostInfo supplies only the template.
                HttpDnsInfo bestDnsInfo = HttpDnsManager.getInstance().getBestDnsInfo(host);
                URI uri = new URI(url);
                boolean isParse = false;
                if (replaceUrl.contains("@[scheme]")) {
                    replaceUrl = replaceUrl.replace("@[scheme]", uri.getScheme() == null ? "" : uri.getScheme());
                }
                boolean ipReplaced = false;
                if (replaceUrl.contains("@[ip]") && !StringUtils2.isEmpty(bestDnsInfo.selectedIp)) {
                    replaceUrl = replaceUrl.replace("@[ip]", bestDnsInfo.selectedIp);
                    ipReplaced = true;
                }
                // 只有ip和host都替换了才算解析成功
                if (replaceUrl.contains("@[host]")) {
                    replaceUrl = replaceUrl.replace("@[host]", bestDnsInfo.originHost);
                    isParse = ipReplaced;
                }

                if (replaceUrl.contains("@[path]")) {
                    replaceUrl = replaceUrl.replace("@[path]", uri.getPath() == null ? "" : uri.getPath());
                }

                if (replaceUrl.contains("@[query]")) {
                    replaceUrl = replaceUrl.replace("@[query]", uri.getQuery() == null ? "" : uri.getQuery());
                }
                if (!isParse) {
                    LogUtils.info("LiveHttpDns getBestIpFromIpList url = %s, Parse = null", url);
                    replaceUrl = null;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        return replaceUrl;
    }

    public static String getHost2(String url) {
        String host = "";
        if (StringUtils2.isBlankOrNull(url)) {
            return host;
        }
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return host;
    }

    /**
     * Returns the first entry whose originHost equals the host of cdnIp, or null when none matches
     * or the host is empty.
     */
    public static HttpDnsInfo findHostInfo(Map<String, HttpDnsInfo> hostInfos, String cdnIp) {
        String host = HttpDnsUtils.getHost2(cdnIp);
        if (!StringUtils2.isEmpty(host)) {
            Set<String> originIps = hostInfos.keySet();
            for (String ip : originIps) {
                HttpDnsInfo hostInfo = hostInfos.get(ip);
                if (host.equals(hostInfo.originHost)) {
                    return hostInfo;
                }
            }
        }
        return null;
    }
}
