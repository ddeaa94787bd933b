/*
 * Runs a network diagnostic against the targets in a CheckAddressBean and records each outcome
 * both as readable log text and as JSON in a caller-supplied results object. There are two paths.
 * startCheck builds a reactive stream that probes each group in parallel and fills in a progress
 * percentage. buildReport and the *Report methods probe one target at a time and report each step
 * to a NetCheckerProgressListener. Both paths share the probe methods, which time one target and
 * return a StepResult whose jsonObject is filled by putResult or failResult; deviceInfoReport,
 * cdnReport and httpAppDnsReport add environment details to the same results object.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.fentenor.adhocsdk.AdhocTracker;
import com.tencent.open.utils.Global;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.itnet.dns.DnsResolver;
import com.dorvinia.lizhifm.itnet.ItnetDispatcher;
import com.dorvinia.lizhifm.itnet2.service.stn.NetConfigManager;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.network.checker.NetCheckerActivity;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckerProgressListener;
import com.dorvinia.lizhifm.network.checker.netchecktask.StepResult;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetChecker {

    /**
     * Shared formatter for the report timestamp written by deviceInfoReport.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Removes duplicate entries by copying through a HashSet, so it relies on the elements'
     * equals/hashCode and does not keep input order; for example, [a, b, a] becomes two elements
     * in hash order. A null list throws NullPointerException from the HashSet constructor.
     */
    static List dedupe(List list) {
        list = new ArrayList(new HashSet(list));
        return list;
    }

    /**
     * Builds one stream that probes the HTTP, TCP, SSL, traceroute and ping groups, adding a 0-100
     * progress value and summary text to each emitted StepResult; nothing runs until it is
     * subscribed. Per-group JSON arrays are written into results under the keys HTTP, TCP, SSL,
     * TRACE and PING as each group terminates.
     */
    public static Flowable<StepResult> startCheck(
            CheckAddressBean serverInfo,
            JSONObject results
    ) {
        // Lists are deduplicated before the sizes are summed, so total matches the number of probe
        // results the stream will emit.
        List<CheckAddressBean.HttpBean> httpList = dedupe(serverInfo.getHttp());
        List<CheckAddressBean.TcpBean> tcpList = dedupe(serverInfo.getTcp());
        List<CheckAddressBean.TracerouteBean> tracerouteList = dedupe(serverInfo.getTraceroute());
        List<CheckAddressBean.SslBean> sslList = dedupe(serverInfo.getSsl());
        // Ping targets are fixed here rather than taken from serverInfo, so the ping group always
        // contributes two results.
        List<String> pingList = new ArrayList<>();
        pingList.add("baidu.com");
        pingList.add("podcast.example");
        // Counts only real probe results, not the status-99 markers. With 3 HTTP, 2 TCP, 0 SSL and
        // 1 traceroute entries plus the 2 pings, total is 8. The fixed ping entries keep total at
        // least 2, so the percentage divisions below never divide by zero.
        Integer total = httpList.size() + tcpList.size() + tracerouteList.size() + sslList.size() + pingList.size();
        // Counter shared by all groups; it is touched only in the doOnNext below, which sees the
        // concatenated stream one item at a time.
        AtomicInteger completed = new AtomicInteger(0);
        // concatWith subscribes each group only after the previous one completes, so groups run in
        // the order HTTP, TCP, SSL, TRACE, PING while items inside a group run in parallel.
        Flowable<StepResult> cur = checkHttp(httpList, results);
        cur = cur.concatWith(checkTcp(tcpList, results));
        cur = cur.concatWith(checkSsl(sslList, results));
        cur = cur.concatWith(checkTraceroute(tracerouteList, results));
        cur = cur.concatWith(checkPing(pingList, results));
        return cur.doOnNext((Consumer<StepResult>) result -> {
            // status 99 为每组检测开始前的占位结果，不计入完成数
            if (result.status == 99) {
                // A marker reports the progress reached so far without advancing it: after the 3
                // HTTP results of the example, the TCP marker gets 3*100/8 = 37 by integer
                // division.
                result.progress = completed.get() * 100 / total;
            } else {
                // Each real result advances the shared count; the last one yields 8*100/8 = 100.
                int c = completed.incrementAndGet();
                result.info = String.format(
                        "",
                        (result.status < 0 ? "" : ""),
                        result.cost
                );
                result.progress = c * 100 / total;
            }
        });
    }

    /**
     * Synchronous report: probes each category in turn on the calling thread, so it should not run
     * on the main thread. It writes the app server address and a portresult object into results
     * and returns the combined log text; a null server or results returns an empty string without
     * probing. Unlike startCheck, lists are not deduplicated here.
     */
    public static String buildReport(CheckAddressBean server, JSONObject results, NetCheckerProgressListener progressListener) throws JSONException {
        if (server == null || results == null) {
            return "";
        }
        StringBuilder log = new StringBuilder();
        List<CheckAddressBean.HttpBean> httpList = server.getHttp();
        List<CheckAddressBean.TcpBean> tcpList = server.getTcp();
        String serverAddrString = getAppServerAddress();
        // Stored at the top level of results, beside the nested portresult object.
        results.put("appServerIp", serverAddrString);
        log.append("").append(serverAddrString).append("\n");

        // Collects the per-category arrays under the keys http, tcp, ssl, resolve and traceroute
        // before the object is nested into results.
        JSONObject portresult =  new JSONObject();
        // Categories run in this order, while the progress stage indices passed to the listener
        // are http 0, tcp 1, ssl 2, resolve 4, traceroute 3.
        log.append("").append(httpReport(httpList, portresult, progressListener)).append("\n");
        log.append("").append(tcpReport(tcpList, portresult, progressListener)).append("\n");
        log.append("").append(sslReport(server.getSsl(), portresult, progressListener)).append("\n");
        log.append("").append(resolveHosts(AppContext.getContext(), server.getResolve(), portresult, progressListener)).append("\n");
        log.append("").append(traceRouteReport(AppContext.getContext(), server.getTraceroute(), portresult, progressListener)).append("\n");
        results.put("portresult", portresult);
        return log.toString();
    }

    /**
     * Resolves each listed host with InetAddress.getByName, reporting progress as stage 4. It
     * appends one line per host with the address in brackets and stores a "resolve" array in
     * results. Returns an empty string if any argument is null.
     */
    @NonNull
    private static String resolveHosts (Context context, List<CheckAddressBean.Resolve> hosts, JSONObject results, NetCheckerProgressListener progressListener) throws JSONException {
        if(context == null || hosts == null ||results == null){
            return "";
        }
        StringBuilder log = new StringBuilder();
        JSONArray resolve = new JSONArray();
        for (int i = 0; i < hosts.size(); i++) {
            JSONObject result = new JSONObject();
            String ip = "";
            String hostDetail = "";
            log.append("" + (i+1) + "");
            CheckAddressBean.Resolve host = hosts.get(i);
            hostDetail = host.getHost();

            log.append(hostDetail).append( "(" + host.getText() + ")");
            if (progressListener != null) {
                String progressText = "正在resolve "+(i+1)+"/"+hosts.size()+"("+  hostDetail  + "";
                progressListener.progress(4,
                                host, i, hosts.size(),
                                progressText);
            }
            InetAddress addr = null;
            // Lookup failures are caught per host, so one unresolvable name leaves its address
            // empty and the loop continues with the next host.
            try {
                addr = InetAddress.getByName(hostDetail);
                if (addr != null) {
                    ip = addr.getHostAddress();
                }
            }catch (Exception e){
                ip = "";
            }
            result.put("host", hostDetail);
            // The address is added to the JSON entry only when the lookup succeeded.
            if (addr != null) {
                result.put("", addr.getHostAddress());
            }
            result.put("text", host.getText());
            resolve.put(result);
            log.append("[" + ip + "]").append('\n');
        }
        results.put("resolve", resolve);
        return log.toString();
    }

    /**
     * Fills the common status/cost/text fields of a step's JSON. The cost is measured from t at
     * the time of this call, so it can be slightly larger than the step.cost already set by the
     * caller. A JSON error is logged, not thrown.
     */
    private static void putResult (String info, String status, long t, JSONObject result) {
        long cost = System.currentTimeMillis() - t;
        try {
            result.put("status", status);
            result.put("cost", cost);
            result.put("text", info);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Runs traceroute for each listed host one at a time, reporting progress as stage 3. A host
     * whose name does not resolve gets an error entry and the loop moves on, so every input entry
     * produces one JSON entry. Returns an empty string if any argument is null.
     */
    private static String traceRouteReport(Context context,
                                           List<CheckAddressBean.TracerouteBean> traceroute,
                                           JSONObject results,
                                           NetCheckerProgressListener progressListener) throws JSONException {
        if(context == null || traceroute == null || results == null){
            return "";
        }
        StringBuilder log = new StringBuilder();
        JSONArray tracerouteObj = new JSONArray();
        for (int i = 0; i < traceroute.size(); i++) {
            JSONObject result = new JSONObject();
            String addr, log2;
            CheckAddressBean.TracerouteBean bean = traceroute.get(i);
            String host = bean.getHost();
            String hostSrc = host;
            addr = host;
            if(progressListener != null){
                progressListener.progress(3,
                        bean, i, traceroute.size(),
                        "正在tracerout "+(i+1)+"/"+traceroute.size()+"(" + hostSrc + "");
            }
            InetAddress addrTrace = null;
            try{
                addrTrace = InetAddress.getByName(addr);
            }catch (Exception e){
                log2 = "tracerout: [" + hostSrc + "] err, domain addr error";
                result.put("addr", hostSrc);
                result.put("", "");
                result.put("result", log2);
                tracerouteObj.put(result);
                log.append("\ntracerout: [" + hostSrc + "] 失败，因为解析域名出错。");
                continue;
            }
            // Traceroute runs against the resolved numeric address. res is null when the tool
            // could not be prepared or produced no output; string concatenation below then appends
            // the text "null".
            String res = runTraceroute(context, addrTrace.getHostAddress());
            result.put("host", hostSrc);
            result.put("", addrTrace.getHostAddress());
            result.put("text", bean.getText());
            result.put("result", res);
            tracerouteObj.put(result);
            addr = addrTrace.getHostAddress();
            log2 = "tracerout: [" + hostSrc + "/" + addr + "]";
            log.append("\n" + log2 + res);
        }
        results.put("traceroute", tracerouteObj);
        return log.toString();
    }

    /**
     * Makes sure the bundled traceroute tool exists and is executable, then runs it through
     * GroupListDao.execCommand and joins the returned lines. Returns null if the tool cannot be
     * copied, if there is no output, or if an exception is logged.
     */
    private static String runTraceroute(Context context, String addr)
    {
        InputStream in = null;
        InputStream err = null;
        try
        {
            File fileDir = Global.getFilesDir();

            if (!copyAssetExecutable(context, "tools/traceroute")) {
                return null;
            }

            // The path must match the one copyAssetExecutable writes to, which is the asset name
            // "tools/traceroute" under the same files directory.
            List<String> vals = GroupListDao.execCommand(new String[]{"." +
                    fileDir.getAbsolutePath() + "/tools/traceroute " + addr});
            if (vals != null && vals.size() > 0) {
                StringBuilder info = new StringBuilder();
                // Each output line is prefixed with a newline and one newline closes the block, so
                // the text starts on its own line after the caller's header.
                for (String v : vals) {
                    info.append("\n").append(v);
                }
                info.append("\n");
                return info.toString();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            IoUtils.closeQuietly((Closeable) in);
            IoUtils.closeQuietly((Closeable) err);
        }
        return null;
    }

    /**
     * Copies an asset to the same relative path under the files directory and marks it executable.
     * A file that already exists is not copied again and is only re-marked executable. Returns
     * false if the parent directory or the file cannot be created, or if copying throws.
     */
    private static boolean copyAssetExecutable(Context context, String name) {
        InputStream in = null;
        FileOutputStream out = null;
        try
        {
            File f = new File(Global.getFilesDir(), name);
            if (!f.exists()) {
                if ((!f.getParentFile().exists()) && (!f.getParentFile().mkdirs())) {
                    return false;
                }
                if (!f.createNewFile()) {
                    return false;
                }
                AssetManager assetManager = context.getAssets();
                in = assetManager.open(name);

                out = new FileOutputStream(f);
                IoUtils.copy(in, out);
            }
            f.setExecutable(true);
            return true;
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        finally
        {
            // Both streams are closed on every path, including the early returns, where they are
            // still null.
            IoUtils.closeQuietly((Closeable) in);
            IoUtils.closeQuietly(out);
        }
        return false;
    }

    /**
     * HTTP检测
     */
    private static String httpReport(
            List<CheckAddressBean.HttpBean> checkItems,
            JSONObject results,
            NetCheckerProgressListener progressListener) throws JSONException {
        // Sequential HTTP check: each URL goes through the same probeHttp used by the parallel
        // path, so the JSON entries have the same shape. Progress is reported as stage 0 before
        // each probe, with a zero-based index.
        if (checkItems == null || results == null) {
            return "";
        }
        StringBuilder log = new StringBuilder();
        JSONArray httpResults = new JSONArray();
        for (int i=0; i<checkItems.size(); ++i) {
            CheckAddressBean.HttpBean httpBean = checkItems.get(i);
            if (progressListener != null) {
                progressListener.progress(0,
                        httpBean, i, checkItems.size(),
                        (i+1) + "/" + checkItems.size() + "(" + httpBean.getUrl() + "");
            }
            StepResult result = probeHttp("HTTP", httpBean);
            log.append(i+1 + "").append(result.info).append("\n");
            httpResults.put(result.jsonObject);
        }
        results.put("http", httpResults);
        return log.toString();
    }

    /**
     * Creates the status-99 marker that opens each group's stream; startCheck recognises 99 and
     * does not count it as a completed step.
     */
    private static StepResult newPendingResult(String type) {
        StepResult step = new StepResult();
        step.type = type;
        step.status = 99;
        step.info = "" + type + "";
        return step;
    }

    /**
     * Turns a step into a failure: status -1, elapsed cost, and the exception's localized message
     * as info, which may be null. Fields already put into step.jsonObject before the exception,
     * such as responseCode, stay in place. The JSON entry is then marked "failed" through
     * putResult.
     */
    @NonNull
    private static StepResult failResult(StepResult step, Throwable err, String type, String url, long t) throws JSONException {
        LogUtils.debug("type = %s, err:%s", type, err);
        step.type = type;
        step.status = -1;
        step.cost = System.currentTimeMillis() - t;
        step.info = err.getLocalizedMessage();
        step.jsonObject.put("host", url);
        step.jsonObject.put("", step.info + err.toString());
        putResult(step.info, "failed", t, step.jsonObject);
        return step;
    }

    /**
     * Issues a request with a 10-second timeout and returns its status code. Closing first
     * releases the response body; the code is already held by the Response object, so it can still
     * be read.
     */
    private static int getResponseCode(String url) throws Exception {
        Response httpResponse = DnsResolver.newHttpCall(url, (Map) null, 10 * 1000).execute();
        httpResponse.close();
        return httpResponse.code();
    }

    /**
     * Maps each item to a StepResult on up to five parallel rails on the io scheduler.
     * sequential() merges results in completion order, not input order. Because startWith comes
     * after doOnNext, the pending marker is emitted first but is not added to jsonArray. The array
     * is written into results under the type key when the group completes or errors.
     */
    private static <T> Flowable<StepResult> runStepsAsync(JSONObject results, String type, List<T> items, Function<? super T, StepResult> mapper) {
        JSONArray jsonArray = new JSONArray();
        return Flowable.fromIterable(items)
                .parallel(5)
                .runOn(Schedulers.io())
                .map(mapper)
                .sequential()
                .doOnNext((Consumer<StepResult>) result -> {
                    jsonArray.put(result.jsonObject);
                })
                .startWith(newPendingResult(type))
                .doAfterTerminate(() -> {
                    results.put(type, jsonArray);
                });
    }

    /*
    * 并行HTTP检测
    */
    private static Flowable<StepResult> checkHttp(List<CheckAddressBean.HttpBean> serverInfos, JSONObject results) {
        // The label HTTP is used both as the marker's type and as the results key for this group.
        return runStepsAsync(results, "HTTP", serverInfos, httpBean -> probeHttp("HTTP", httpBean));
    }

    /**
     * Rewrites the URL with HttpRedirectUtils.applyUrlRedirects, then requests it and records the
     * original, not the rewritten, URL. A code outside 200-299 sets status -1: 204 passes, 301 or
     * 404 fails. Any exception, including a timeout, goes through failResult.
     */
    @NotNull
    private static StepResult probeHttp(String type, CheckAddressBean.HttpBean httpBean) throws JSONException {
        long t = System.currentTimeMillis();

        StepResult step = new StepResult();
        String url = httpBean.getUrl();
        String info = url + "(" + httpBean.getText() + ")" + '\t';
        try{
            String newUrl = HttpRedirectUtils.applyUrlRedirects(url);
            final int code = getResponseCode(newUrl);
            step.type = type;
            step.cost = System.currentTimeMillis()-t;
            step.jsonObject.put("url", url);
            step.jsonObject.put("responseCode", code);
            if(code < 200 || code >= 300){
                step.status = -1;
            }

            info = info + String.format(
                    "",
                    (step.status < 0 ? "" : ""),
                    step.cost
            );
            step.info = info;
            // Only a status of 0 counts as success in the stored status text; any other value,
            // such as the -1 set above, is recorded as "failed".
            putResult(info, step.status == 0 ? "" : "failed", t, step.jsonObject);
        }catch (Exception e){
            step = failResult(step, e, type, httpBean.getUrl(), t);
        }
        return step;
    }

    /*
    * 并行TCP检测
    */
    private static Flowable<StepResult> checkTcp(List<CheckAddressBean.TcpBean> serverInfos, JSONObject results) {
        // The group is labelled TCP for both the marker and the results key.
        return runStepsAsync(results, "TCP", serverInfos, tcpBean -> probeTcp("TCP", tcpBean));
    }

    /**
     * Counts as success once a TCP connection to host:port is made within 5 seconds; no data is
     * exchanged. The socket is closed in finally whether the probe succeeds or fails.
     */
    @NotNull
    private static StepResult probeTcp(String type, CheckAddressBean.TcpBean tcpBean) throws JSONException {
        long t = System.currentTimeMillis();
        Socket socket = new Socket();
        StepResult step = new StepResult();
        String info = tcpBean.getHost() + ":" + tcpBean.getPort() + "(" + tcpBean.getText() + ")" + '\t';
        try {
            // Building the InetSocketAddress resolves the host name, so lookup time is included in
            // the measured cost.
            SocketAddress address = new InetSocketAddress(tcpBean.getHost(), tcpBean.getPort());
            socket.connect(address, 5000);
            socket.setSoTimeout(10*1000);
            socket.getOutputStream();
            step.type = type;
            step.cost = System.currentTimeMillis()-t;
            step.jsonObject.put("host", tcpBean.getHost());
            step.jsonObject.put("port", tcpBean.getPort());

            info = info + String.format(
                    "",
                    (step.status < 0 ? "" : ""),
                    step.cost
            );
            step.info = info;
            putResult(info, "", t, step.jsonObject);
        } catch (Exception e) {
            step = failResult(step, e, type, tcpBean.getHost(), t);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
        }
        return step;
    }

    /*
    * 并行SSL检测
    */
    private static Flowable<StepResult> checkSsl(List<CheckAddressBean.SslBean> serverInfos, JSONObject results) {
        // The group is labelled SSL for both the marker and the results key.
        return runStepsAsync(results, "SSL", serverInfos, sslBean -> probeSsl("SSL", sslBean));
    }

    /**
     * Connects a plain socket with a 5-second timeout, then wraps it in an SSL socket from the
     * default SSLContext. Success requires both the connect and the wrapping to succeed; any
     * exception goes through failResult.
     */
    @NotNull
    private static StepResult probeSsl(String type, CheckAddressBean.SslBean sslBean) throws JSONException {
        long t = System.currentTimeMillis();
        Socket socket = new Socket();
        StepResult step = new StepResult();
        String info = sslBean.getHost() + ":" + sslBean.getPort() + "(" + sslBean.getText() + ")" + '\t';
        try {
            SocketAddress address = new InetSocketAddress(sslBean.getHost(), sslBean.getPort());
            socket.connect(address, 5000);
            SSLContext sslContext = SSLContext.getDefault();
            javax.net.ssl.SSLSocketFactory sf = sslContext.getSocketFactory();

            // The wrapper replaces socket, so finally closes the SSL socket; autoClose=true makes
            // that also close the underlying connection.
            socket =
                    sf.createSocket(
                            socket,
                            sslBean.getHost(),
                            sslBean.getPort(),
                            true
                    );
            step.type = type;
            step.cost = System.currentTimeMillis()-t;
            step.jsonObject.put("host", sslBean.getHost());
            step.jsonObject.put("port", sslBean.getPort());

            info = info + String.format(
                    "",
                    (step.status < 0 ? "" : ""),
                    step.cost
            );
            step.info = info;
            putResult(info, "", t, step.jsonObject);
        } catch (Exception e) {
            step = failResult(step, e, type, sslBean.getHost(), t);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
        }
        return step;
    }
    /**
     * Traceroute检测
     */
    private static Flowable<StepResult> checkTraceroute(List<CheckAddressBean.TracerouteBean> serverInfos, JSONObject results) {
        // Runs traceroute targets through the same parallel helper, labelled TRACE.
        return runStepsAsync(results, "TRACE", serverInfos, tracerouteBean -> probeTraceroute("TRACE", tracerouteBean));
    }

    /**
     * Resolves the host, then runs the bundled traceroute against the numeric address and stores
     * its raw output in "result". Only a failed lookup or another exception reaches failResult;
     * the lookup time is part of the cost.
     */
    @NotNull
    private static StepResult probeTraceroute(String type, CheckAddressBean.TracerouteBean bean) throws JSONException {
        long t = System.currentTimeMillis();
        StepResult step = new StepResult();
        String info = bean.getHost() + "(" + bean.getText() + ")" + '\t';
        try {
            String hostSrc = bean.getHost();
            String addr = hostSrc;

            InetAddress addrTrace = InetAddress.getByName(addr);

            String res = runTraceroute(AppContext.getContext(), addrTrace.getHostAddress());

            step.jsonObject.put("host", hostSrc);
            step.jsonObject.put("", addrTrace.getHostAddress());
            step.jsonObject.put("text", bean.getText());
            step.jsonObject.put("result", res);

            step.type = type;
            step.cost = System.currentTimeMillis()-t;

            info = info + String.format(
                    "",
                    (step.status < 0 ? "" : ""),
                    step.cost
            );
            step.info = info;
            putResult(info, "", t, step.jsonObject);
        } catch (Exception e) {
            step = failResult(step, e, type, bean.getHost(), t);
        }
        return step;
    }

    /**
     * Ping检测
     */
    private static Flowable<StepResult> checkPing(List<String> serverInfos, JSONObject results) {
        // The fixed ping targets from startCheck go through the same parallel helper, labelled
        // PING.
        return runStepsAsync(results, "PING", serverInfos, host -> probePing("PING", host));
    }

    /**
     * Pings a host with PingUtils.pingHost and stores its returned text under "text". Any
     * exception from pingHost goes through failResult.
     */
    @NotNull
    private static StepResult probePing(String type, String host) throws JSONException {
        long t = System.currentTimeMillis();
        StepResult step = new StepResult();
        String info = host + "\t";
        try {
            String ret = PingUtils.pingHost(host);
            step.type = type;
            step.cost = System.currentTimeMillis()-t;
            step.jsonObject.put("host", host);
            step.jsonObject.put("text", ret);
            info = info + String.format(
                    "",
                    (step.status < 0 ? "" : ""),
                    step.cost
            );
            step.info = info;
            putResult(info, "", t, step.jsonObject);
        } catch (Exception e) {
            step = failResult(step, e, type, host, t);
        }
        return step;
    }

    /**
     * TCP检测
     */
    private static String tcpReport(
            List<CheckAddressBean.TcpBean> checkItems,
            JSONObject results,
            NetCheckerProgressListener progressListener) throws JSONException {
        // Sequential TCP check using the same probeTcp as the parallel path, reporting progress as
        // stage 1; null input returns an empty string.
        if (checkItems == null || results == null) {
            return "";
        }
        StringBuilder log = new StringBuilder();
        JSONArray tcpResults = new JSONArray();
        for (int i=0; i<checkItems.size(); ++i) {
            CheckAddressBean.TcpBean tcpBean = checkItems.get(i);
            if (progressListener != null) {
                progressListener.progress(1,
                                tcpBean, i, checkItems.size(),
                                i+1 + "/" + checkItems.size() + "(" + tcpBean.getHost() + ":" + tcpBean.getPort() + "(" + tcpBean.getText() + "");
            }
            StepResult result = probeTcp("TCP", tcpBean);
            log.append(i+1 + "").append(result.info).append("\n");
            tcpResults.put(result.jsonObject);
        }
        results.put("tcp", tcpResults);
        return log.toString();
    }

    /**
     * SSL检测
     */
    private static String sslReport(
            List<CheckAddressBean.SslBean> checkItems,
            JSONObject results,
            NetCheckerProgressListener progressListener) throws JSONException {
        // Sequential SSL check using probeSsl, reporting progress as stage 2; only a null list is
        // guarded here.
        if (checkItems == null) {
            return "";
        }
        StringBuilder log = new StringBuilder();
        JSONArray sslResult = new JSONArray();
        for (int i=0; i<checkItems.size(); ++i) {
            CheckAddressBean.SslBean sslBean = checkItems.get(i);
            if (progressListener != null) {
                progressListener.progress(2,
                            sslBean, i, checkItems.size(),
                            i+1 + "/" + checkItems.size() + "(" + sslBean.getHost() + ":" + sslBean.getPort() + "(" + sslBean.getText() + "");
            }
            StepResult result = probeSsl("SSL", sslBean);
            log.append(i+1 + "").append(result.info).append('\n');
            sslResult.put(result.jsonObject);
        }
        results.put("ssl", sslResult);
        return log.toString();
    }

    /**
     * Combines the IP reported by PlatformHttpUtils.getIpInfo with the app server address held in
     * NetCheckerActivity, joined by an arrow; either side becomes empty when missing.
     */
    private static String getAppServerAddress() {
        String serviceAddressTip =
                StringUtils2.isEmpty(PlatformHttpUtils.getIpInfo(false, "").ip) ? ""
                :PlatformHttpUtils.getIpInfo(false, "").ip;
        String appAddressTip =
                StringUtils2.isEmpty(NetCheckerActivity.mAppServerAddrString) ? ""
                : NetCheckerActivity.mAppServerAddrString;
        return serviceAddressTip + "---->" + appAddressTip;
    }

    /**
     * 报告设备信息
     */
    public static String deviceInfoReport(Context context, JSONObject results) throws JSONException {
        // Gathers device and session details into a deviceInfo object and mirrors each one as a
        // line of text. It also stamps results with the current time in the shared format.
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject deviceInfo = new JSONObject();
        // The "did" key holds the value returned by DeviceUtils2.getChannel.
        deviceInfo.put("did", DeviceUtils2.getChannel());
        stringBuilder.append("").append(DeviceUtils2.getChannel()).append('\n');

        String addrServer = PlatformHttpUtils.getIpInfo(false, null).ip;
        String hostServer =  (StringUtils2.isEmpty(addrServer) ? "" : addrServer);
        deviceInfo.put("", hostServer);
        stringBuilder.append("").append((StringUtils2.isEmpty(addrServer) ? "" : addrServer)).append('\n');

        String dnsString = DeviceUtils2.getDnsServers().toString();
        // Only this put is guarded locally; a failure is logged and the report continues without
        // the dns entry.
        try{
            deviceInfo.put("dns", dnsString);
        }catch (Exception e){
            LogUtils.error(e);
        }
        stringBuilder.append("DNS: ").append(dnsString).append('\n');

        String network = NetworkUtils.getNetworkTypeDetail(context);
        // A missing network type is recorded as "Not Get" instead of an empty string.
        network = (StringUtils2.isEmpty(network) ? "Not Get" : network);
        deviceInfo.put("network", network);
        stringBuilder.append("").append(network).append('\n');

        // The user id comes from the session database helper.
        long uid = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
        deviceInfo.put("uid", uid);
        stringBuilder.append("").append(uid).append('\n');

        String adHocTrackerId = AdhocTracker.getClientId();
        deviceInfo.put("", adHocTrackerId);
        stringBuilder.append("").append(adHocTrackerId).append('\n');

        String appVersion = DeviceUtils2.getVersionName(context);
        deviceInfo.put("cver", appVersion);
        stringBuilder.append("").append(appVersion).append('\n');
        String channel = AppInfo.channelName;
        deviceInfo.put("channel", channel);
        stringBuilder.append("").append(channel).append('\n');

        // The JSON keeps only the SDK level, while the text line also appends the release name.
        String systemInfo = "Android " + Build.VERSION.SDK_INT;
        deviceInfo.put( "system", systemInfo);
        stringBuilder.append("").append(systemInfo + " " + Build.VERSION.RELEASE).append('\n');
        String model =Build.MANUFACTURER + " " +Build.MODEL;
        deviceInfo.put("model", model);
        stringBuilder.append("").append(model).append('\n');
        results.put("deviceInfo", deviceInfo);
        // The timestamp marks when this report was built, not when the probes ran.
        String timeString = dateFormat.format(new Date());
        results.put("time",timeString);
        stringBuilder.append("").append(timeString).append('\n');
        return stringBuilder.toString();
    }

    /**
     * Records the current CDN host and picture-CDN host and the candidate lists from
     * CdnProfileUtils, storing the lists under cdntest and pcdntest. Each host is also written one
     * per line into the text.
     */
    public static String cdnReport(JSONObject results) throws JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        String host = CdnProfileUtils.getCdnHost();
        results.put("cdnhost", host);
        stringBuilder.append("").append(CdnProfileUtils.getCdnHost()).append('\n');
        stringBuilder.append("").append('\n');
        JSONArray hosts = new JSONArray();
        for(String u : CdnProfileUtils.cdnHosts){
            hosts.put(u);
            stringBuilder.append(u + "\n");
        }
        stringBuilder.append("");
        results.put("cdntest", hosts);
        String picHost = CdnProfileUtils.getPicCdnHost();
        results.put("", picHost);
        stringBuilder.append("").append(CdnProfileUtils.getPicCdnHost()).append('\n');
        stringBuilder.append("").append('\n');
        JSONArray hosts2 = new JSONArray();
        for(String u : CdnProfileUtils.picCdnHosts){
            hosts2.put(u);
            stringBuilder.append(u + "\n");
        }
        stringBuilder.append("");
        results.put("pcdntest", hosts2);
        return stringBuilder.toString();
    }

    /**
     * Records whether the TCP router is preferred and the configured HTTP router URLs under
     * "http-appdns". A null or empty URL array yields an empty JSON array.
     */
    public static String httpAppDnsReport(JSONObject results) throws JSONException {
        StringBuilder stringBuilder = new StringBuilder();

        JSONObject httpAppDns = new JSONObject();

        String status =NetConfigManager.getInstance().isTcpRouterFirst() ? "" : "";
        stringBuilder.append("\n当前http-appdns配置信息 :\n")
                .append("前置状态:").append(status).append("");
        httpAppDns.put("status", status);

        JSONArray jsonArray = new JSONArray();
        String[] urls = ItnetDispatcher.getInstance().getConnConfig().httpRouter;
        if(urls != null && urls.length > 0){
            for(String u : urls){
                jsonArray.put(u);
                stringBuilder.append(u).append("\n");
            }
        }
        httpAppDns.put("urls", jsonArray);
        results.put("http-appdns", httpAppDns);

        stringBuilder.append("");
        return stringBuilder.toString();
    }
}
