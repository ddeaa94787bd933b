/*
 * Holds one host's HTTP DNS configuration, built from the liveHttpDns protobuf message, plus
 * runtime IP state that the manager and the URL builder read and update. fromProto copies each
 * field only when the message has it, so absent fields stay null. It also turns the dnsHeader JSON
 * text into the headers map.
 */
package com.dorvinia.lizhifm.livebusiness.common.httpdns;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class HttpDnsInfo {
    public String dnsHost;
    public String dnsApi;
    public String backupDnsIpApi;
    public String backupDnsApi;
    public String dnsHeader;
    public String originHost;
    public String replaceFormat;
    /**
     * Filled by fromProto from dnsHeader. It stays null when dnsHeader is absent, blank or fails
     * to parse as JSON.
     */
    public Map<String, String> headers;

    public List<String> ipList = new ArrayList<>();
    /**
     * Ordered candidates. HttpDnsManager.getBestDnsInfo picks the first as selectedIp, and
     * removeBadIp deletes entries from it.
     */
    public List<String> ipBestList = new ArrayList<>();
    public boolean enabled = false;
    /**
     * Set by HttpDnsManager.getBestDnsInfo to the head of ipBestList, or to null when that list is
     * empty. buildUrl substitutes it for @[ip].
     */
    public String selectedIp;

    public static HttpDnsInfo fromProto(LZModelsPtlbuf.liveHttpDns dnsInfo) {
        if (dnsInfo != null) {
            HttpDnsInfo infoModel = new HttpDnsInfo();
            if (dnsInfo.hasDnsHost()) {
                infoModel.dnsHost = dnsInfo.getDnsHost();
            }
            if (dnsInfo.hasDnsApi()) {
                infoModel.dnsApi = dnsInfo.getDnsApi();
            }
            if (dnsInfo.hasBackupDnsIpApi()) {
                infoModel.backupDnsIpApi = dnsInfo.getBackupDnsIpApi();
            }
            if (dnsInfo.hasBackupDnsApi()) {
                infoModel.backupDnsApi = dnsInfo.getBackupDnsApi();
            }
            if (dnsInfo.hasDnsHeader()) {
                infoModel.dnsHeader = dnsInfo.getDnsHeader();
                // Example: a dnsHeader of {"a":"1","b":"2"} gives headers {a=1, b=2}. Parse errors
                // are only logged, and headers stays null if parsing throws because it is assigned
                // after the parse.
                try {
                    if (!StringUtils2.isBlankOrNull(infoModel.dnsHeader)) {
                        JSONObject jSONObject = NBSJSONObjectInstrumentation.init(infoModel.dnsHeader);
                        infoModel.headers = new HashMap<>();
                        Iterator<String> headKeys = jSONObject.keys();
                        while (headKeys.hasNext()) {
                            String headKey = headKeys.next();
                            infoModel.headers.put(headKey, jSONObject.getString(headKey));
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
            if (dnsInfo.hasOriginHost()) {
                infoModel.originHost = dnsInfo.getOriginHost();
            }
            if (dnsInfo.hasReplaceFormat()) {
                infoModel.replaceFormat = dnsInfo.getReplaceFormat();
            }

            return infoModel;
        } else {
            return null;
        }
    }
}
