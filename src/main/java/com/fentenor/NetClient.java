/*
 * Runs SDK requests on a pool of worker threads and turns every outcome, exceptions included, into
 * a NetResponse, so callers never see a throw. enqueue runs execute on the pool and sends the
 * response to onSuccess or onFailed according to its status code. readBody gives the text only of
 * a successful response.
 */
package com.fentenor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the SDK's requests over HttpURLConnection: a body is POSTed as JSON (gzipped when the
 * request says so), no body means GET. The scheme and host of each url are replaced by the
 * "adhoc_server_url" setting (this machine unless set), so no fixed host is contacted.
 */
public class NetClient {
    private static final NetClient instance = new NetClient();
    /**
     * With two threads, at most two requests are in flight at once; the others wait in the
     * executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static NetClient getInstance() {
        return instance;
    }

    public static String readBody(NetResponse response) {
        return response != null && response.isSuccessful() ? response.body().string() : null;
    }

    static String resolve(String url) {
        String server = PrefsHelper.getString("adhoc_server_url", "http://localhost");
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public NetResponse execute(NetRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(resolve(request.getUrl())).openConnection();
            conn.setConnectTimeout(request.getTimeout());
            conn.setReadTimeout(request.getTimeout());
            if (request.getBody() != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                boolean gzip = "gzip".equals(request.getContentEncoding());
                if (gzip) {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                OutputStream out = gzip ? new GZIPOutputStream(conn.getOutputStream()) : conn.getOutputStream();
                out.write(request.getBody().getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Codes of 400 and up carry their body on the error stream, which can be null; the
            // loop then reads nothing and the body is an empty string.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; in != null && (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            return new NetResponse(code, buf.toString("UTF-8"), null);
        } catch (Exception e) {
            // Any exception, such as a malformed url or a timeout, becomes code -1 with the
            // exception's text, and isSuccessful treats that as a failure.
            return new NetResponse(-1, null, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void enqueue(final NetRequest request, final NetCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NetResponse response = execute(request);
                // Both callbacks run on the worker thread, not the main thread.
                if (response.isSuccessful()) {
                    callback.onSuccess(request, response);
                } else {
                    callback.onFailed(request, response);
                }
            }
        });
    }
}
