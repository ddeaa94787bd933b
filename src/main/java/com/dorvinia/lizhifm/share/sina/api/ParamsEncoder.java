/*
 * Builds one query or form body string from any map. Keys and values pass through String.valueOf,
 * so a null becomes the text "null".
 */
package com.dorvinia.lizhifm.share.sina.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encodes request parameters: key=value pairs joined by '&', both sides URL-encoded in UTF-8.
 */
public class ParamsEncoder {
    public static String encode(Map<?, ?> params) {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // The separator goes before every pair except the first; an empty map yields an
                // empty string.
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
