/*
 * Reissues a request while its response is unsuccessful, up to maxRetry extra times, and returns
 * the last response whether or not it succeeded.
 */
package com.dorvinia.lizhifm.library.glide.fetcher;

import com.dorvinia.lizhifm.library.ImageLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public int maxRetry;

    public RetryInterceptor(int maxRetry) {
        ImageLog.dWithArgs("intercept maxRetry=%s", maxRetry);
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ImageLog.dWithArgs("intercept isSuccessful=%s", response.isSuccessful());

        int retryNum = 0;
        // Each failed response is closed before the next attempt; with maxRetry 2 the request runs
        // at most three times, and a third failure is returned to the caller.
        for (; !response.isSuccessful() && retryNum < maxRetry; response = chain.proceed(request)) {
            ImageLog.dWithArgs("intercept retryNum=%s，maxRetry=%s", retryNum, maxRetry);
            ++retryNum;
            response.close();
        }

        return response;
    }
}
