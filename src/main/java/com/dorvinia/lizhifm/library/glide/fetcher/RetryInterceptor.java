package com.dorvinia.lizhifm.library.glide.fetcher;

import com.dorvinia.lizhifm.library.ImageLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public int maxRetry;
    private int retryCount = 0;

    public RetryInterceptor(int maxRetry) {
        ImageLog.dWithArgs("intercept maxRetry=%s", maxRetry);
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ImageLog.dWithArgs("intercept isSuccessful=%s", response.isSuccessful());

        // Reissues the same request until a response passes the check or maxRetry retries are
        // used; with 2, at most 3 requests go out.
        for (; !response.isSuccessful() && retryCount < maxRetry; response = chain.proceed(request)) {
            ImageLog.dWithArgs("intercept retryNum=%s，maxRetry=%s", retryCount, maxRetry);
            ++retryCount;
        }

        // Reset so the next call starts with the full retry budget.
        retryCount = 0;
        return response;
    }
}
