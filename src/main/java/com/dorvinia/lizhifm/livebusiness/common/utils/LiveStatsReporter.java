/*
 * Reports live-stream pull, connect and quality metrics through RdsReporter, reading and updating
 * the shared SessionStats singleton. reportStreamPull records the last resolved host and stamps
 * pageEndTime. reportLiveEnter and reportLiveLeave then pass that host to reportConnectFailure,
 * which turns the stamp into a rebuffer cost and clears it. Each report is deduplicated per host
 * label plus pageStartTime, using flag bit 4 for pull, 1 for enter and 2 for leave.
 * reportStreamPlay posts the counters accumulated by the other methods.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import com.dorvinia.lizhifm.common.base.utils.live.RdsReporter;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.common.base.utils.live.StringTriple;
import com.dorvinia.lizhifm.livebusiness.common.httpdns.HttpDnsInfo;
import com.dorvinia.lizhifm.livebusiness.common.httpdns.HttpDnsManager;
import com.dorvinia.lizhifm.livebusiness.common.httpdns.HttpDnsUtils;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.Map;

public class LiveStatsReporter {

    public static void reportStreamPull(Map<String, HttpDnsInfo> result, String domain, String streamKey, long bufPeriod) {
        // A match is stored as the last info even when the method returns early below, so enter
        // and leave can still use it.
        HttpDnsInfo httpDnsInfo = HttpDnsUtils.findHostInfo(result, domain);
        StringTriple stringTriple = null;
        if (httpDnsInfo != null) {
            stringTriple = StringTriple.of(httpDnsInfo.dnsHost, httpDnsInfo.originHost, httpDnsInfo.selectedIp);
            SessionStats.instance().setLastInfo(stringTriple);
        }
        // Nothing is reported without a domain, or before both the page and session start times
        // have been set.
        if (StringUtils2.isEmpty(domain) || SessionStats.instance().pageStartTime == 0 || SessionStats.instance().sessionStartTime == 0) {
            return;
        }
        // A paused session resets its page data and bumps state before reporting continues.
        if (SessionStats.instance().paused) {
            LzLogger.log("EVENT_LIVE_STREAM_PULL isNewProcess");
            SessionStats.instance().paused = false;
            SessionStats.instance().resetPage();
            SessionStats.instance().state += 1;
        }

        if (stringTriple != null) {
            // The dedup key is the label followed by pageStartTime; for example, label "x" with
            // pageStartTime 1000 gives "x1000". Bit 4 lets each host be reported once per page.
            String flagDomain2 = stringTriple.label + SessionStats.instance().pageStartTime;
            if (!SessionStats.instance().hasFlag(flagDomain2, 4)) {
                // This stamp is what reportConnectFailure later measures the rebuffer cost from.
                SessionStats.instance().pageEndTime = System.currentTimeMillis();
                RdsReporter.postTransactionInfo(streamKey, stringTriple.value, stringTriple.label, NetworkUtils.getNetworkGenerationName(),
                        SessionStats.instance().pageStartTime, SessionStats.instance().sessionStartTime, bufPeriod);
                SessionStats.instance().addFlag(flagDomain2, 4);
                // Only a non-empty label counts as a successful pull, while eventIndex advances
                // for every posted pull.
                if (!StringUtils2.isEmpty(stringTriple.label)) {
                    // 流拉取成功
                    SessionStats.instance().successCount += 1;
                }
                SessionStats.instance().eventIndex += 1;
            }
        } else {
            // Without DNS info, the host comes from getHost2(domain) and the label is posted
            // empty.
            String flagDomain = HttpDnsUtils.getHost2(domain) + SessionStats.instance().pageStartTime;
            if (!SessionStats.instance().hasFlag(flagDomain, 4)) {
                SessionStats.instance().pageEndTime = System.currentTimeMillis();
                RdsReporter.postTransactionInfo(streamKey, HttpDnsUtils.getHost2(domain), "", NetworkUtils.getNetworkGenerationName(),
                        SessionStats.instance().pageStartTime, SessionStats.instance().sessionStartTime, bufPeriod);
                SessionStats.instance().addFlag(flagDomain, 4);
                SessionStats.instance().eventIndex += 1;
            }
        }
    }

    public static void reportLiveEnter(String streamKey, long bufPeriod) {
        StringTriple lastInfo = SessionStats.instance().getLastInfo();
        if (lastInfo != null) {
            String flagDomain = lastInfo.label + SessionStats.instance().pageStartTime;
            // Only the first enter of a session sets lastEventTime; playDuration is later measured
            // from it.
            if (SessionStats.instance().lastEventTime == 0) {
                SessionStats.instance().lastEventTime = System.currentTimeMillis();
            }
            // Bit 1 limits this to one enter report per host and page, posted with error code 0.
            if (!SessionStats.instance().hasFlag(flagDomain, 1)) {
                reportConnectFailure(lastInfo, 0, null, streamKey, bufPeriod);
                SessionStats.instance().addFlag(flagDomain, 1);
            }
        }
    }

    public static void reportLiveLeave(int errorCode, String errorMsg, String streamKey, long bufPeriod) {
        StringTriple lastInfo = SessionStats.instance().getLastInfo();
        if (lastInfo != null) {
            String flagDomain = lastInfo.label + SessionStats.instance().pageStartTime;
            // Bit 2 limits this to one leave report per host and page, and each posted leave adds
            // one to retryCount.
            if (!SessionStats.instance().hasFlag(flagDomain, 2)) {
                reportConnectFailure(lastInfo, errorCode, errorMsg, streamKey, bufPeriod);
                SessionStats.instance().addFlag(flagDomain, 2);
                SessionStats.instance().retryCount += 1;
            }
        }
    }

    public static void reportStreamPlay(String ip, String streamKey, long bufPeriod, String protocol) {
        Map<String, HttpDnsInfo> result = HttpDnsManager.getInstance().getHostInfos();
        // The host table is searched with the ip argument; if nothing matches, no quality report
        // is sent.
        HttpDnsInfo httpDnsInfo = HttpDnsUtils.findHostInfo(result, ip);
        if (httpDnsInfo != null) {
            long now = System.currentTimeMillis();
            int retryCount = SessionStats.instance().retryCount;
            int successCount = SessionStats.instance().successCount;
            int state = SessionStats.instance().state;
            // For example, with lastEventTime 15000 and sessionStartTime 12000, playDuration is
            // 3000 ms.
            int playDuration = (int) (SessionStats.instance().lastEventTime - SessionStats.instance().sessionStartTime);

            //没有记录lastEventTime时，playDuration为0
            if (SessionStats.instance().lastEventTime == 0) {
                playDuration = 0;
            }

            // Total elapsed time since the session began, cast to int.
            int duration = (int) (now - SessionStats.instance().sessionStartTime);
            int flags = SessionStats.instance().flags;
            long pageStartTime = SessionStats.instance().pageStartTime;
            long sessionStartTime = SessionStats.instance().sessionStartTime;
            RdsReporter.postStreamQuality(streamKey, httpDnsInfo.originHost, httpDnsInfo.selectedIp, protocol, playDuration, 0, duration, retryCount, successCount, state, flags,
                    NetworkUtils.getNetworkGenerationName(), pageStartTime, sessionStartTime, bufPeriod);
        }
    }

    private static void reportConnectFailure(StringTriple sh, int errorCode, String errorMsg, String streamKey, long bufPeriod) {
        // For example, with pageEndTime 5000 and now 5800, rebuffCost is 800. It is -1 when no
        // pull has stamped pageEndTime.
        int rebuffCost = (int) (System.currentTimeMillis() - SessionStats.instance().pageEndTime);
        if (SessionStats.instance().pageEndTime == 0) {
            rebuffCost = -1;
        }
        // Clearing the stamp makes a second failure with no new pull in between report -1.
        SessionStats.instance().pageEndTime = 0;
        int playDuration = (int) (SessionStats.instance().lastEventTime - SessionStats.instance().sessionStartTime);
        //如果errorCode>0，playDuration为0
        if (errorCode > 0 || SessionStats.instance().lastEventTime == 0) {
            playDuration = 0;
        }
        // eventIndex counts how many pull reports were posted before this one.
        int eventIndex = SessionStats.instance().eventIndex;
        RdsReporter.postConnectFailure(streamKey, sh.value, sh.label, rebuffCost, playDuration, eventIndex, 0, errorCode, errorMsg,
                NetworkUtils.getNetworkGenerationName(), SessionStats.instance().pageStartTime, SessionStats.instance().sessionStartTime, bufPeriod);
    }
}
