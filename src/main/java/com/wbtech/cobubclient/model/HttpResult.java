package com.wbtech.cobubclient.model;

/** The outcome of one HttpPoster.post: whether the server answered 200, and its decoded body. */
public class HttpResult {
    private boolean success;
    private String response = "";

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
