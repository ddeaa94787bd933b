package com.fentenor;

import org.json.JSONObject;

/**
 * One SDK request: url, JSON body, timeout and content encoding, built by chained calls. The
 * answer's JSON is kept on the request so a flag timeout that fires later can still deliver it.
 */
public class NetRequest {
    private String url;
    private String body;
    private int timeout = 15000;
    private String contentEncoding;
    private JSONObject responseJson;

    public static NetRequest create() {
        return new NetRequest();
    }

    public NetRequest url(String url) {
        this.url = url;
        return this;
    }

    public NetRequest body(String body) {
        this.body = body;
        return this;
    }

    public NetRequest timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public NetRequest contentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public synchronized void setResponseJson(JSONObject responseJson) {
        this.responseJson = responseJson;
    }

    public synchronized JSONObject getResponseJson() {
        return responseJson;
    }
}
