/*
 * Plugs OkHttp into Glide's URL loading: the Factory supplies a call factory, build wraps it in a
 * loader, and each getResourceFetcher call creates a new OkHttpStreamFetcher for one URL. The
 * default call factory is a single lazily built client shared by every Factory created without an
 * argument.
 */
package com.dorvinia.lizhifm.library.glide.loader;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorvinia.lizhifm.library.glide.fetcher.OkHttpStreamFetcher;
import com.dorvinia.lizhifm.library.glide.fetcher.RetryInterceptor;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements StreamModelLoader<GlideUrl> {
    private final Call.Factory callFactory;

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // Width and height are passed on, but buildFetcher does not use them.
        return buildFetcher(model, width, height);
    }

    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @NBSInstrumented
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Static and volatile so the double-checked locking in createDefaultClient publishes one
         * fully built client to every thread.
         */
        private static volatile Call.Factory client;
        private Call.Factory callFactory;

        public Factory() {
            this(createDefaultClient());
        }

        public Factory(Call.Factory client) {
            this.callFactory = client;
        }

        private static Call.Factory createDefaultClient() {
            if (client == null) {
                synchronized(Factory.class) {
                    if (client == null) {
                        // The shared client gets 30 s read and connect timeouts, a 60 s write
                        // timeout, redirect following, and a RetryInterceptor allowing two retries
                        // of unsuccessful responses.
                        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
                        builder.readTimeout(30L, TimeUnit.SECONDS);
                        builder.connectTimeout(30L, TimeUnit.SECONDS);
                        builder.writeTimeout(60L, TimeUnit.SECONDS);
                        builder.followRedirects(true);
                        builder.addInterceptor(new RetryInterceptor(2));
                        client = builder.build();
                    }
                }
            }

            return client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // Every loader built here shares this factory's call factory, so all fetchers go
            // through the same client.
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
        }
    }

    public DataFetcher<InputStream> buildFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(callFactory, model);
    }
}
