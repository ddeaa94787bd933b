/*
 * All three share methods build on statusParams and POST to statuses/share.json, so the listener
 * answers on a worker thread, as in WeiboApiRequest.
 */
package com.dorvinia.lizhifm.share.sina.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Posts a status to Weibo (statuses/share): text alone, with an image URL, or with a picture.
 * lat, lon and the annotations are sent only when given.
 */
public class WeiboShareRequest extends WeiboApiRequest {

    public WeiboShareRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void shareText(Context context, String text, String lat, String lon, RequestListener listener) {
        request("statuses/share.json", statusParams(text, lat, lon), true, listener);
    }

    public void shareWithImageUrl(Context context, String text, String imageUrl, String lat, String lon, String annotations, RequestListener listener) {
        HashMap<String, Object> params = statusParams(text, lat, lon);
        params.put("url", imageUrl);
        // Without this check, ParamsEncoder would send a null as the text "null".
        if (annotations != null) {
            params.put("annotations", annotations);
        }
        request("statuses/share.json", params, true, listener);
    }

    public void shareWithBitmap(Context context, String text, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        HashMap<String, Object> params = statusParams(text, lat, lon);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 90 and sent as Base64 without line breaks in
        // the "pic" form field, which ParamsEncoder then URL-encodes along with the rest.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        params.put("pic", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        request("statuses/share.json", params, true, listener);
    }

    /**
     * The longitude goes under the key "long", not "lon". A null lat or lon is left out rather
     * than sent as the text "null".
     */
    private HashMap<String, Object> statusParams(String text, String lat, String lon) {
        HashMap<String, Object> params = newParams();
        params.put("status", text);
        if (lat != null) {
            params.put("lat", lat);
        }
        if (lon != null) {
            params.put("long", lon);
        }
        return params;
    }
}
