/*
 * Builds and caches Retrofit clients keyed by base URL, so callers get a service implementation
 * for any host through create. getRetrofit looks in an LruCache and, on a miss, builds an
 * OkHttpClient via buildClient, wraps it in a Retrofit and stores that under the host. Every
 * client built here reuses one static connection pool, so clients for different hosts share idle
 * connections. Each Retrofit uses Gson for bodies and RxJava2 call adapters, so service methods
 * can return Rx types.
 */
package com.dorvinia.lizhi.sdk.http;

import android.util.LruCache;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ConnectionPool;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
public class RetrofitManager {
    // one Retrofit instance is kept per base url
    private static LruCache<String, Retrofit> retrofitCache = new LruCache<>(5);
    private static final Object cacheLock = new Object();
    /**
     * Connection pool handed to every client from buildClient, created on the first build and kept
     * for the life of the process.
     */
    private static ConnectionPool okHttpClient;
    private static volatile RetrofitManager instance;

    private static Retrofit getRetrofit(String host) {
        Retrofit retrofit;
        // A null host is stored under the same cache key as an empty one.
        if (host == null || host.length() == 0) {
            host = "";
        }
        retrofit = retrofitCache.get(host);
        if (retrofit == null) {
            synchronized (cacheLock) {
                if (retrofit == null) {
                    OkHttpClient client = buildClient();
                    retrofit = new Retrofit.Builder().client(client).baseUrl(host)
                            .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
                    retrofitCache.put(host, retrofit);
                }
            }
        }
        return retrofit;
    }

    private static OkHttpClient buildClient() {
        // Starts from the monitoring agent's instrumented builder rather than a plain
        // OkHttpClient.Builder; timeouts are 15 s connect, 30 s read and 15 s write.
        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
        if (okHttpClient == null) {
            okHttpClient = new ConnectionPool();
        }
        builder.connectionPool(okHttpClient);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * The volatile field plus a second null check inside the lock lets threads that race past the
     * first check still end up with one shared instance.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the cached or newly built Retrofit for baseUrl, then has it generate an
     * implementation of the service interface.
     */
    public <T> T create(Class<T> service, String baseUrl) {
        return getRetrofit(baseUrl).create(service);
    }

}
