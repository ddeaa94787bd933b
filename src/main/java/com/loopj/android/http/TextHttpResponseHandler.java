package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public abstract class TextHttpResponseHandler extends c {

    /**
     * Defaults to UTF-8 when no encoding is given.
     */
    public TextHttpResponseHandler () {
        this("UTF-8");
    }

    public TextHttpResponseHandler (String encoding) {
        super();
        a(encoding);
    }


    /**
     * Returns null for null data or an unsupported encoding name; the latter is logged, not
     * thrown.
     */
    public static String a(byte[] data, String encoding) {
        String responseString = null;
        if (data != null) {
            try {
                responseString = new String(data, encoding);
                // Strip a leading byte order mark
                if (responseString != null && responseString.startsWith("\uFEFF"))
                    responseString = responseString.substring(1);
            } catch (UnsupportedEncodingException e) {
                com.loopj.android.http.a.a_5.e("TextHttpRH", "Encoding response into string failed", e);
            }
        }
        return responseString;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBytes) {
        // A null body reaches onSuccess, and likewise onFailure, as a null string, not an empty
        // one.
        onSuccess(statusCode, headers, a(responseBytes, a()));
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        onFailure(statusCode, headers, a(responseBytes, a()), error);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

}
