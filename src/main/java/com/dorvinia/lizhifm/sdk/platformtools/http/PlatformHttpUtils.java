package com.dorvinia.lizhifm.sdk.platformtools.http;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.dns.NetEventReporter;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.model.IpInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ConnectionPool;

/**
 * Plain HTTP for the platform: opens a connection with the app's user agent and hands it to a listener, and
 * looks up this device's public ip.
 */
public class PlatformHttpUtils {
    private static final int TIMEOUT = 15000;
    private static final ConnectionPool connectionPool = new ConnectionPool();
    private static final List<OnNetIpChangeListener> ipListeners = new CopyOnWriteArrayList<>();
    private static volatile String lastIp;

    /** Reads the response of an opened connection. */
    public interface OnUrlConnectionOpenListener {
        void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception;
    }

    /** The app's user agent, with the given text after it. */
    public static String getUserAgent(String extra) {
        return TextUtils.isEmpty(extra) ? AppInfo.userAgent : AppInfo.userAgent + " " + extra;
    }

    /** The connection pool that the app's okhttp clients share. */
    public static ConnectionPool getClientConfig() {
        return connectionPool;
    }

    public static void openUrlConnection(String url, String userAgent, Map<String, String> headers,
                                         OnUrlConnectionOpenListener listener) throws Exception {
        openUrlConnectionWithTimeouts(url, userAgent, headers, TIMEOUT, TIMEOUT, listener);
    }

    /** A GET; the request goes when the listener reads the response. */
    public static void openUrlConnectionWithTimeouts(String url, String userAgent, Map<String, String> headers,
                                                     int connectTimeout, int readTimeout,
                                                     OnUrlConnectionOpenListener listener) throws Exception {
        HttpURLConnection conn = open(url, userAgent, headers, connectTimeout, readTimeout);
        try {
            listener.onUrlConnnectionOpen(conn);
        } finally {
            conn.disconnect();
        }
    }

    /** A form POST of the params. */
    public static void openUrlConnectionWithParams(String url, String userAgent, Map<String, String> headers,
                                                   Map<String, String> params, OnUrlConnectionOpenListener listener) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = open(url, userAgent, headers, TIMEOUT, TIMEOUT);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post(conn, form.toString().getBytes("UTF-8"), listener);
    }

    /** A POST of the bytes as they are. */
    public static void sendRequest(String url, String userAgent, Map<String, String> headers, byte[] body,
                                   OnUrlConnectionOpenListener listener) throws Exception {
        post(open(url, userAgent, headers, TIMEOUT, TIMEOUT), body, listener);
    }

    private static void post(HttpURLConnection conn, byte[] body, OnUrlConnectionOpenListener listener) throws Exception {
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            listener.onUrlConnnectionOpen(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url, String userAgent, Map<String, String> headers,
                                          int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestProperty("User-Agent", TextUtils.isEmpty(userAgent) ? getUserAgent("") : userAgent);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return conn;
    }

    public static void registerIpChangeListener(OnNetIpChangeListener listener) {
        if (listener != null && !ipListeners.contains(listener)) {
            ipListeners.add(listener);
        }
    }

    /**
     * This device's public ip, from the cache or, when asked to refresh or none is known, from the ip service
     * at url (the default one when url is empty). Listeners hear of each new ip, or of a failed look-up. Not
     * for the main thread.
     */
    public static IpInfo getIpInfo(boolean refresh, String url) {
        long start = System.currentTimeMillis();
        IpInfo info = NetEventReporter.fetchNetIp(refresh, url);
        long cost = System.currentTimeMillis() - start;
        if (TextUtils.isEmpty(info.ip)) {
            for (OnNetIpChangeListener l : ipListeners) {
                l.onFail(new IOException("no ip from " + url));
            }
        } else if (!info.ip.equals(lastIp)) {
            lastIp = info.ip;
            for (OnNetIpChangeListener l : ipListeners) {
                l.onNetIpChange(200, info.ip, cost, url, info.ip);
            }
        }
        return info;
    }

}
