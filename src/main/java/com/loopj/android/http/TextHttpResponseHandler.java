/*
 * Turns the raw body bytes handed to AsyncHttpResponseHandler's callbacks into text and passes
 * that text on to two abstract callbacks that subclasses implement. Both byte callbacks decode
 * with the charset set in the constructor, which is UTF-8 unless another is given, and they do so
 * through getResponseString.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

    public TextHttpResponseHandler () {
        this("UTF-8");
    }

    public TextHttpResponseHandler (String encoding) {
        super();
        setCharset(encoding);
    }


    public static String getResponseString(byte[] data, String encoding) {
        String responseString = null;
        if (data != null) {
            try {
                responseString = new String(data, encoding);
                // Strip a leading byte order mark
                if (responseString != null && responseString.startsWith("\uFEFF"))
                    responseString = responseString.substring(1);
            } catch (UnsupportedEncodingException e) {
                AsyncHttpClient.log.e("TextHttpRH", "Encoding response into string failed", e);
            }
        }
        return responseString;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        // Only the body is decoded; the error is passed on unchanged, and the string is null when
        // no bytes arrived.
        onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), error);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

}
