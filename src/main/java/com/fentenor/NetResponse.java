/*
 * Holds the outcome of one request. Success means a 2xx code, and errorMessage formats the code
 * and any error text for logging.
 */
package com.fentenor;

/** The server's status code and body, or the error that stopped the request. */
public class NetResponse {
    private final int code;
    private final Body body;
    private final String error;

    public NetResponse(int code, String body, String error) {
        this.code = code;
        // A Body is created even when the text is null, so body() is never null and callers only
        // need to check string().
        this.body = new Body(body);
        this.error = error;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public Body body() {
        return body;
    }

    public static String errorMessage(NetResponse response) {
        if (response == null) {
            return "The response is null.";
        }
        return "code=" + response.code + (response.error != null ? ", " + response.error : "");
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }
}
