/*
 * Subclasses build their parameters with newParams, which adds the app key as source and the
 * user's token, then pass them to request with an API path under API_BASE. request starts a new
 * thread for each call, encodes the map with ParamsEncoder, sends it and calls the listener from
 * that worker thread, so a listener that touches views must switch threads itself. Calls share
 * nothing besides the three final fields.
 */
package com.dorvinia.lizhifm.share.sina.api;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * A call to Weibo's open API with the signed-in user's token, made on its own thread; the body of
 * a 200 answer goes to onComplete, anything else to onWeiboException.
 */
abstract class WeiboApiRequest {

    static final String API_BASE = "https://api.weibo.com/2/";

    protected final Context context;
    protected final String appKey;
    protected final Oauth2AccessToken accessToken;

    WeiboApiRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    protected HashMap<String, Object> newParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", appKey);
        // accessToken must not be null here, or building the parameters fails before any request
        // starts.
        params.put("access_token", accessToken.getToken());
        return params;
    }

    protected void request(final String path, final HashMap<String, Object> params, final boolean post, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String query = ParamsEncoder.encode(params);
                    // A GET carries the encoded parameters in the URL after '?', and a POST
                    // carries them in the body written below. For example, users/show.json with a
                    // uid gives
                    // api.weibo.com/2/users/show.json?uid=...&source=...&access_token=..., with
                    // pairs in the map's iteration order.
                    HttpURLConnection connection = (HttpURLConnection) new URL(API_BASE + path + (post ? "" : "?" + query)).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (post) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        try {
                            out.write(query.getBytes("UTF-8"));
                        } finally {
                            out.close();
                        }
                    }
                    int code = connection.getResponseCode();
                    // Only a status of exactly 200 counts as success. Any other code reads the
                    // error stream, which may be null, and that leaves the body empty.
                    InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        try {
                            byte[] buf = new byte[4096];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                body.write(buf, 0, len);
                            }
                        } finally {
                            in.close();
                        }
                    }
                    if (code == 200) {
                        listener.onComplete(body.toString("UTF-8"));
                    } else {
                        listener.onWeiboException(new WeiboException("HTTP " + code + ": " + body.toString("UTF-8")));
                    }
                } catch (Exception e) {
                    // A malformed URL, a timeout or a read failure ends up here, and the listener
                    // gets the exception's toString text.
                    listener.onWeiboException(new WeiboException(String.valueOf(e)));
                }
            }
        }).start();
    }
}
