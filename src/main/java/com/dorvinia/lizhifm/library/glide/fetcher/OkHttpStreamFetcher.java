/*
 * Streams an image over HTTP for Glide: loadData rewrites the model URL through CdnReplacer,
 * copies the model's headers, runs the request synchronously on the injected call factory, and
 * returns the body stream wrapped with its declared length. The call, body and stream are held in
 * fields so that cancel can abort the in-flight call from another thread and cleanup can close
 * what loadStream opened. Each successful load reports its elapsed time to FetchCostTracker.
 */
package com.dorvinia.lizhifm.library.glide.fetcher;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.dorvinia.lizhifm.library.ImageLog;
import com.dorvinia.lizhifm.library.glide.cdn.CdnReplacer;
import com.dorvinia.lizhifm.library.glide.loader.FetchCostTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody response;
    /**
     * Volatile because cancel runs on a different thread than loadStream, which assigns this just
     * before executing the call.
     */
    private volatile Call call;

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
        this.callFactory = client;
        this.glideUrl = url;
    }

    public InputStream loadStream(Priority priority) throws Exception {
        long startTime = System.currentTimeMillis();
        Request.Builder requestBuilder = (new Request.Builder()).url(CdnReplacer.replaceByCdn(glideUrl.toStringUrl()));
        Iterator replaceByCdn = glideUrl.getHeaders().entrySet().iterator();
        ImageLog.dWithArgs("LzOkHttpStreamFetcher replaceByCdn url = %s replaceTime=%s", glideUrl.toStringUrl(), System.currentTimeMillis() - startTime);

        while (replaceByCdn.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) replaceByCdn.next();
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        Request request = requestBuilder.build();
        this.call = this.callFactory.newCall(request);
        Response response = this.call.execute();
        // The body is stored before the success check so cleanup still closes it when the
        // IOException below is thrown.
        this.response = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        } else {
            long contentLength = this.response.contentLength();
            // Wrapping with the content length lets reads detect a body shorter than the length
            // the header declared.
            this.stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
            ImageLog.dWithArgs("LzOkHttpStreamFetcher loadData url = %s,cost=%s", glideUrl.toStringUrl(), System
                    .currentTimeMillis() - startTime);
            // Recorded only on success, and the span runs from before URL rewriting to the arrival
            // of the response headers; the body has not been read yet.
            FetchCostTracker.getInstance().recordCost(System.currentTimeMillis() - startTime);
            return this.stream;
        }
    }

    @Override
    public void cleanup() {
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException ignored) {
        }

        // Closed after the stream; either field may still be null if loadStream failed before
        // assigning it.
        if (this.response != null) {
            this.response.close();
        }

    }

    @Override
    public String getId() {
        // Glide uses this as the cache identity, so it comes from the model's cache key rather
        // than from the rewritten URL.
        return this.glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        Call local = this.call;
        if (local != null) {
            local.cancel();
        }
    }
}
