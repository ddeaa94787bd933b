/*
 * Glide DataFetcher that opens an HTTP connection for a GlideUrl and returns its body, wrapped by
 * ProgressStreamWrapper so that bytes read are reported to an InputStreamReadCallback. loadData
 * opens the connection and follows redirects recursively, each hop replacing the connection field;
 * the stream and connection that finally answered are what cleanup closes. cancel only raises a
 * flag that the connect path checks once.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

/**
 * A DataFetcher that retrieves an {@link java.io.InputStream} for a Glide Url and reports
 * read progress to an {@link InputStreamReadCallback}.
 *
 */
@NBSInstrumented
public class ProgressHttpUrlFetcher implements DataFetcher<InputStream> {
    private final GlideUrl glideUrl;
    /**
     * Written by cancel and read by the loading thread, hence volatile.
     */
    private volatile boolean cancelled;
    private InputStream stream;
    private HttpURLConnection connection;
    private InputStreamReadCallback callback;

    ProgressHttpUrlFetcher(GlideUrl url, InputStreamReadCallback
            callback) {
        glideUrl = url;
        this.callback = callback;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return openStream(priority);
    }

    public InputStream openStream(Priority priority) throws Exception {
        return openConnectionFollowingRedirects(glideUrl.toURL(), 0 /*numRedirects*/,
                null, glideUrl.getHeaders());
    }

    /**
     * Opens the connection, following at most 5 redirects.
     */
    private InputStream openConnectionFollowingRedirects(URL url, int redirects, URL lastUrl,
                                                        Map<String, String> headers) throws IOException {
        // The first request runs with 0 and each followed redirect adds one, so four redirects can
        // be followed and the fifth throws.
        if (redirects >= 5) {
            throw new IOException("Too many (> 5) redirects!");
        }

        try {
            // Compared as URIs, since URL.equals may resolve host names.
            if (lastUrl != null && url.toURI().equals(lastUrl.toURI())) {
                throw new IOException("In re-direct loop");
            }
        } catch (URISyntaxException e) {
            // Do nothing, this is best effort.
        }

        // Each hop replaces connection; the previous one is disconnected before a redirect is followed.
        connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
        // The original headers are added again on every hop, since each hop opens a new
        // connection.
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
            connection.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
        }
        // Connect and read timeouts of 5.5 seconds each.
        connection.setConnectTimeout(5500);
        connection.setReadTimeout(5500);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        connection.connect();
        // Checked only once the connect returns; a cancel during connect or later reads does not
        // interrupt them.
        if (cancelled) {
            return null;
        }
        final int statusCode = connection.getResponseCode();
        // Integer division sorts the code into classes: 204 / 100 = 2 is success, 302 / 100 = 3 is
        // a redirect, and anything else fails.
        if (statusCode / 100 == 2) {
            return getStreamFromConnection(connection, callback);
        } else if (statusCode / 100 == 3) {
            String redirectUrlString = connection.getHeaderField("Location");
            if (TextUtils.isEmpty(redirectUrlString)) {
                throw new IOException("Received empty or null redirect url");
            }
            URL redirectUrl = new URL(url, redirectUrlString);
            // Disconnected here because the recursive call overwrites the connection field and
            // cleanup would no longer reach this one.
            connection.disconnect();
            return openConnectionFollowingRedirects(redirectUrl, redirects + 1, url, headers);
        } else {
            // HttpURLConnection gives -1 when the response carries no valid HTTP status line.
            if (statusCode == -1) {
                throw new IOException("Unable to retrieve response code from HttpUrlConnection.");
            }
            throw new IOException("Request failed " + statusCode + ": " + connection.getResponseMessage());
        }
    }

    private InputStream getStreamFromConnection(HttpURLConnection connection,
                                                InputStreamReadCallback inputStreamReadCallback) throws IOException {
        // Progress is reported only without a Content-Encoding; with one the raw stream is
        // returned and no progress is reported. getContentLength is -1 when the server sends no
        // length.
        if (TextUtils.isEmpty(connection.getContentEncoding())) {
            int contentLength = connection.getContentLength();
            stream = ProgressStreamWrapper.wrap(connection.getInputStream(), contentLength, inputStreamReadCallback);
        } else {
            if (Log.isLoggable("HttpUrlFetcher", Log.DEBUG)) {
                Log.d("HttpUrlFetcher", "Got non empty content encoding: " + connection.getContentEncoding());
            }
            stream = connection.getInputStream();
        }
        return stream;
    }

    @Override
    public void cleanup() {
        // Close failures are ignored so the connection is still disconnected.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public String getId() {
        // Uses Glide's cache key for the URL, so requests for the same URL share cached data.
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

}
