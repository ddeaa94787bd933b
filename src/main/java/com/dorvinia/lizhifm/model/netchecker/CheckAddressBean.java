/*
 * Holds a list of network probe targets (HTTP URLs, TCP and SSL host-port pairs, traceroute hosts
 * and hosts to resolve), with contact text, an auto-trigger value and a diagnosis session, all
 * mapped from JSON by Gson. getCheakAddressData downloads the list from CDN_LIST_URL and falls
 * back to the built-in JSON in gDefaultAddr on any failure, recording the HTTP status or -1 in
 * resultCode. getDiagnosisCheakAddressData sends the stored session and user agent to
 * PREDIAGNOSIS_URL and hands the connection to parseData. parseData stores any new session in
 * AppPreferences and yields a bean only when the session changed and the reply has a data key.
 */
package com.dorvinia.lizhifm.model.netchecker;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.itnet.dns.DnsResolver;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测地址
 */
@NBSInstrumented
public class CheckAddressBean implements Serializable {

    /**
     * Set to empty so the field stays non-null when the JSON omits it, because Gson fills objects
     * created through the no-argument constructor.
     */
    @SerializedName("contactUs")
    private String contactUs = "";
    @SerializedName("autoTriggerTime")
    private int autoTriggerTime;
    @SerializedName("http")
    private List<HttpBean> http;
    @SerializedName("tcp")
    private List<TcpBean> tcp;
    @SerializedName("ssl")
    private List<SslBean> ssl;
    @SerializedName("traceroute")
    private List<TracerouteBean> traceroute;
    @SerializedName("resolve")
    private List<Resolve> resolve;
    /**
     * Has no JSON name of its own in practice; parseData sets it when the diagnosis reply's data
     * is empty or JSON null, so callers can tell "no targets" apart from a null result.
     */
    private boolean diagnosisIsEmpty;
    /**
     * Set after parsing, to the HTTP status of the fetch, or to -1 when the fetch threw.
     */
    @SerializedName("resultCode")
    private int resultCode;//用于判断预检测服务是否调通（http接口）
    /**
     * parseData takes this from the reply's top-level session key, not from inside data.
     */
    @SerializedName("session")
    private String session;
    /**
     * Preference key for the last diagnosis session, which is read back and sent as the session
     * header on the next request.
     */
    public static final String PREDIAGNOSIS_SESSION_KEY = "PREDIAGNOSIS_SESSION_KEY";

    public String getSession() {
        return session;
    }

    public boolean isDiagnosisIsEmpty() {
        return diagnosisIsEmpty;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getAutoTriggerTime() {
        return autoTriggerTime;
    }

    public void setAutoTriggerTime(int autoTriggerTime) {
        this.autoTriggerTime = autoTriggerTime;
    }

    public String getContactUs() {
        return contactUs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public List<HttpBean> getHttp() {
        return http;
    }
    public void setHttp(List<HttpBean> http) {
        this.http = http;
    }

    public List<TcpBean> getTcp() {
        return tcp;
    }

    public void setTcp(List<TcpBean> tcp) {
        this.tcp = tcp;
    }

    public List<SslBean> getSsl() {
        return ssl;
    }

    public void setSsl(List<SslBean> ssl) {
        this.ssl = ssl;
    }

    public List<TracerouteBean> getTraceroute() {
        return traceroute;
    }

    public void setTraceroute(List<TracerouteBean> traceroute) {
        this.traceroute = traceroute;
    }

    public List<Resolve> getResolve() {
        return resolve;
    }

    /**
     * Equality uses the URL only, so two entries with the same URL and different text match in
     * List.contains or indexOf.
     */
    public static class HttpBean {

        @SerializedName("url")
        private String url;
        @SerializedName("text")
        private String text;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof HttpBean && url.equals(((HttpBean) obj).url);
        }
    }

    /**
     * Equal when both host and port match; the text label is ignored.
     */
    public static class TcpBean {

        @SerializedName("host")
        private String host;
        @SerializedName("port")
        private int port;
        @SerializedName("text")
        private String text;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof TcpBean && host.equals(((TcpBean) obj).host) && port == ((TcpBean) obj).port;
        }
    }

    /**
     * Same host-and-port equality as TcpBean.
     */
    public static class SslBean {

        @SerializedName("host")
        private String host;
        @SerializedName("port")
        private int port;
        @SerializedName("text")
        private String text;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof SslBean && host.equals(((SslBean) obj).host) && port == ((SslBean) obj).port;
        }
    }

    /**
     * Equality uses the host only.
     */
    public static class TracerouteBean {

        @SerializedName("host")
        private String host;
        @SerializedName("text")
        private String text;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof TracerouteBean && host.equals(((TracerouteBean) obj).host);
        }
        
    }

    /**
     * Equality uses the host only, as for traceroute entries.
     */
    public static class Resolve {

        @SerializedName("host")
        private String host;
        @SerializedName("text")
        private String text;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Resolve && host.equals(((Resolve) obj).host);
        }
    }

    /**
     * Passed once through HttpRedirectUtils.applyUrlRedirects when the class is initialized.
     */
    public static final String CDN_LIST_URL = HttpRedirectUtils.applyUrlRedirects("https://cdn.audio-one.example/feedback/53d73ce3eef7cce7ca5189f113fa5807.json");
    /**
     * Also redirected once at class initialization; this field is not final.
     */
    public static String PREDIAGNOSIS_URL = HttpRedirectUtils.applyUrlRedirects("http://netopt.audio-one.example/diagnosis");
    /**
     * Built-in JSON in the same shape as the remote list, including autoTriggerTime, used whenever
     * the remote list cannot be fetched or parsed.
     */
    private static String gDefaultAddr = "{\"http\":[{\"url\":\"http://cdn.audio-one.example\",\"text\":\"cdn\"},{\"url\":\"http://cdn101.audio-one.example\",\"text\":\"audiocdn-tx\"},{\"url\":\"http://cdn102.audio-one.example\",\"text\":\"audiocdn-ws\"},{\"url\":\"http://cdn101.audio-three.example\",\"text\":\"audiocdn-tx\"},{\"url\":\"http://cdn101.img.audio-one.example\",\"text\":\"imgecdn-tx\"},{\"url\":\"http://cdn102.img.audio-one.example\",\"text\":\"imgecdn-ws\"},{\"url\":\"http://cdn5.audio-one.example\",\"text\":\"cdn-yy\"},{\"url\":\"https://pay.audio-one.example\",\"text\":\"pay-source\"},{\"url\":\"http://203.0.113.1\",\"text\":\"cdn-sourcefs\"},{\"url\":\"http://proxy.audio-one.example/apptest\",\"text\":\"dns-http\"},{\"url\":\"https://proxy.audio-one.example/apptest\",\"text\":\"dns-https\"},{\"url\":\"http://proxy.audio-two.example/apptest\",\"text\":\"dns-http\"},{\"url\":\"https://proxy.audio-two.example/apptest\",\"text\":\"dns-https\"}],\"tcp\":[{\"host\":\"long.audio-one.example\",\"port\":80,\"text\":\"dns\"},{\"host\":\"apigw.audio-one.example\",\"port\":80,\"text\":\"apigw-dns\"},{\"host\":\"gw.audio-two.example\",\"port\":80,\"text\":\"appa\"},{\"host\":\"gw.audio-one.example\",\"port\":80,\"text\":\"appa\"},{\"host\":\"203.0.113.2\",\"port\":80,\"text\":\"dns-source\"},{\"host\":\"203.0.113.2\",\"port\":10005,\"text\":\"dns-source\"},{\"host\":\"203.0.113.3\",\"port\":80,\"text\":\"dns-tx\"},{\"host\":\"119.29.29.29\",\"port\":80,\"text\":\"dplus\"},{\"host\":\"203.0.113.4\",\"port\":80,\"text\":\"dns-source\"},{\"host\":\"203.0.113.4\",\"port\":443,\"text\":\"dns-source\"},{\"host\":\"203.0.113.4\",\"port\":10005,\"text\":\"dns-source\"},{\"host\":\"203.0.113.5\",\"port\":80,\"text\":\"hc\"},{\"host\":\"203.0.113.6\",\"port\":80,\"text\":\"hc\"},{\"host\":\"203.0.113.7\",\"port\":80,\"text\":\"hc\"},{\"host\":\"203.0.113.7\",\"port\":443,\"text\":\"hc\"},{\"host\":\"203.0.113.8\",\"port\":80,\"text\":\"hc\"},{\"host\":\"203.0.113.8\",\"port\":443,\"text\":\"hc\"},{\"host\":\"203.0.113.9\",\"port\":443,\"text\":\"hc\"},{\"host\":\"203.0.113.9\",\"port\":80,\"text\":\"hc\"},{\"host\":\"push102.audio-one.example\",\"port\":1935,\"text\":\"push-ws\"},{\"host\":\"pull102.audio-one.example\",\"port\":1935,\"text\":\"pull-ws\"},{\"host\":\"push.live.audio-one.example\",\"port\":1935,\"text\":\"pull-lz\"},{\"host\":\"gw.audio-two.example\",\"port\":80,\"text\":\"appa\"}],\"ssl\":[{\"host\":\"203.0.113.6\",\"port\":443,\"text\":\"hc ssl\"},{\"host\":\"gwssl.audio-two.example\",\"port\":443,\"text\":\"appa-ssl\"}],\"traceroute\":[{\"host\":\"203.0.113.10\",\"text\":\"test\"}],\"resolve\":[{\"host\":\"pull102.audio-one.example\",\"text\":\"pulllive\"},{\"host\":\"push102.audio-one.example\",\"text\":\"pushlive\"},{\"host\":\"cardcdn.audio-one.example\",\"text\":\"cardcdn\"}],\"autoTriggerTime\":300}";

    /**
     * Parses the built-in JSON again on each call, so every caller gets its own object and can set
     * resultCode without affecting others.
     */
    static CheckAddressBean fromDefault() {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson, gDefaultAddr, CheckAddressBean.class);
    }

    /**
     * Synchronous fetch of the target list. Each failure path falls back to the built-in list, and
     * resultCode records what happened; for example, a 404 gives the default targets with
     * resultCode 404.
     */
    public static CheckAddressBean getCheakAddressData() {
        CheckAddressBean result;
        try {
            // Passes no extra headers and a timeout argument of 10000.
            Response response = DnsResolver.newHttpCall(CDN_LIST_URL, (Map) null, 10000).execute();
            if (response.isSuccessful()) {
                String rsp = response.body().string();
                LogUtils.debug("getCheakAddressData rsp = %s", rsp);
                Gson gson = new Gson();
                result = NBSGsonInstrumentation.fromJson(gson, rsp, CheckAddressBean.class);
                // Gson's fromJson returns null for an empty body, which would otherwise leave the
                // caller without a list.
                if (result == null) {
                    result = fromDefault();
                    LogUtils.error("getCheakAddressData fromDefault, json error!");
                }
            } else {
                result = fromDefault();
                LogUtils.error("getCheakAddressData fromDefault, code = %d", response.code());
                // Only the failure branch closes explicitly, since reading the body with string()
                // on the success branch consumes and closes it.
                response.close();
            }
            // Runs for both the parsed and the fallback result, so the status is always taken from
            // the real response.
            result.resultCode = response.code();
        } catch (Exception e) {
            result = fromDefault();
            // -1 marks that no response was obtained at all, as opposed to an HTTP error code.
            result.resultCode = -1;
            LogUtils.error("getCheakAddressData fromDefault" + e);
        }
        return result;
    }

    /**
     * 获取预检测地址
     */
    public static CheckAddressBean getDiagnosisCheakAddressData(){
        // A one-element array lets the anonymous listener hand its result out, because it can only
        // capture effectively final locals.
        final CheckAddressBean[] result = {null};
        try {
            // The stored session goes out as a header, and parseData compares it with the reply to
            // skip unchanged target lists.
            final String session = AppPreferences.getString(PREDIAGNOSIS_SESSION_KEY);
            LogUtils.info("NetCheckTaskManager local session  = %s", session);
            Map<String,String> header = new HashMap<>();
            String userAgent = AppInfo.userAgent;
            if (!StringUtils2.isEmpty(userAgent)) {
                header.put("User-Agent", userAgent);
            }
            if (!StringUtils2.isEmpty(session)) {
                header.put("session", session);
            }
            PlatformHttpUtils.openUrlConnection(PREDIAGNOSIS_URL, "",header, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection httpConnection) {

                    // Exceptions from reading or parsing are logged here, which leaves result[0]
                    // null.
                    try {
                        LogUtils.info("NetCheckTaskManager responseCode = %s", httpConnection.getResponseCode());
                        parseData(httpConnection,session,result);
                     } catch (Exception e) {
                        LogUtils.info(e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.info(e);
        }
        // Returns whatever the listener stored by the time openUrlConnection returned, and null if
        // it stored nothing or the call threw.
        return result[0];
    }

    /**
     * Fills result[0] only on HTTP 200 with a session that differs from lastSession (or no stored
     * session) and a data key in the reply. In every other case it writes null, for example when
     * the stored session is "abc" and the reply's session is also "abc".
     */
    private static void parseData(HttpURLConnection httpConnection,String lastSession,CheckAddressBean[] result) throws IOException,JSONException {
        String session = null;
        CheckAddressBean bean = null;
        int responseCode = httpConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String response = IoUtils.readToString(httpConnection.getInputStream());
            LogUtils.info("NetCheckTaskManager CheckAddressBean  = %s", response);
            // The null check guards against the JSON wrapper producing no object.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
            if (null != jsonObject) {
                if (jsonObject.has("session")) {
                    session = jsonObject.optString("session");
                }
                // 会话未变化时不更新检测地址
                if (!StringUtils2.isEmpty(lastSession) && lastSession.equals(session)) {
                } else {
                    // Saves the new session even if the reply then has no data key, so the next
                    // request sends it.
                    if(!StringUtils2.isEmpty(session)) {
                        AppPreferences.saveString(PREDIAGNOSIS_SESSION_KEY, session);
                    }
                    if (jsonObject.has("data")) {
                        String data = jsonObject.optString("data");
                        // optString turns a JSON null into the text "null", which is not empty, so
                        // the isNull check is what catches that case and yields an empty bean
                        // flagged diagnosisIsEmpty.
                        if (!StringUtils2.isEmpty(data) && !jsonObject.isNull("data")) {
                            Gson gson = new Gson();
                            bean = NBSGsonInstrumentation.fromJson(gson, data, CheckAddressBean.class);
                        } else {
                            bean =  new CheckAddressBean();
                            bean.diagnosisIsEmpty = true;
                        }
                        // Stamped on both the parsed and the empty bean, so each returned bean
                        // carries the current session and the 200 status.
                        bean.session = session;
                        bean.resultCode = responseCode;
                    }
                }

            }
        }
        // Writes the outcome back through the array, including null when the session was unchanged
        // or no data key was present.
        result[0] = bean;
    }
}
