/*
 * Fetches the payment public key over HTTPS, stores it in the static PublicKey fields and persists
 * it through PublicKeyCache. The first attempt goes to the primary URL. On a network failure or an
 * unparsable reply, the cached or default key is loaded and one retry is made against a second URL
 * passed through HttpRedirectUtils. The isRetry flag stops the chain after that second attempt.
 */
package com.dorvinia.lizhifm.pay.utils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

@NBSInstrumented
public class PayHttpsUtil {

    public static void fetchPublicKey() {
        fetchPublicKeyWithFallback(false);
    }

    public static void fetchPublicKeyWithFallback(final boolean isRetry) {
        Request request;

        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
        // Connect and read time out after 10 seconds each.
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);

        OkHttpClient client = builder.build();
        String targetUrl = "https://pay.payhost.example/pay/getkey";
        if (isRetry) {
            targetUrl = HttpRedirectUtils.redirectUrl("https://pay3.payhost.example/pay/getkey");
        }
        Request.Builder builder1 = new Request.Builder().url(targetUrl);
        request = builder1.build();
        Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : NBSOkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the OkHttp callback thread; the loaded key stays in place unless the
                // retry later succeeds and overwrites it.
                PublicKeyCache.loadPublicKey();
                if (!isRetry) {
                    fetchPublicKeyWithFallback(true);
                }
                LogUtils.debug("Pay HttpsUtil: request public key fail");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A reply without publicKey or timeStamp, or a body that is not JSON, throws
                    // here and takes the same fallback path as a network failure.
                    String result = response.body().string();
                    LogUtils.debug("Pay HttpsUtil: request public key success. response:" + result);
                    //解析返回的公钥结果
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                    PublicKey.publicKey = jsonObject.getString("publicKey");
                    PublicKey.timeStamp = jsonObject.getLong("timeStamp");
                    PublicKeyCache.savePublicKey();
                } catch (Exception ex) {
                    PublicKeyCache.loadPublicKey();
                    if (!isRetry) {
                        fetchPublicKeyWithFallback(true);//如果失败了就重试
                    }
                }
            }
        });
    }
}
