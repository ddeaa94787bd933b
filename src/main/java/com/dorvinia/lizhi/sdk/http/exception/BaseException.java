/*
 * Wraps any failure from the HTTP and Rx layer in one exception type that carries an integer code
 * and its own message. handleException classifies a throwable by its type into one of seven codes,
 * keeping the original as the cause, and getCommonTip turns a code into user-facing text.
 * getMessage is overridden, so the message given to the constructor, not the cause's, is what
 * callers see.
 */
package com.dorvinia.lizhi.sdk.http.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class BaseException extends Exception {
    private int code;
    /**
     * Shadows Throwable's detail message; getMessage returns this field, so setMessage changes
     * what callers read.
     */
    private String message;

    public BaseException(Throwable throwable,String message,
                         int code) {
        super(throwable);
        this.message = message;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Each branch builds the text as "" + e.getMessage(), so a null message becomes the literal
     * "null" and the result is never null. An existing BaseException passes through unchanged, so
     * handling it twice keeps its code.
     */
    public static BaseException handleException(Throwable e) {
        int code;
        String message;
        if (e instanceof HttpException) {
            ((HttpException) e).code();
            // Every HTTP error response gets 664, whatever its status number.
            code = CODE_RESPONSE_NOT_SUCCESS;
            message = "" + e.getMessage();
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException) {
            code = CODE_PARSE_ERROR;
            message = "" + e.getMessage();
        } else if (e instanceof ConnectException) {
            code = CODE_REQUEST_NOT_SUCCESS;
            message = "" + e.getMessage();

        } else if (e instanceof SSLHandshakeException) {
            code = CODE_SSL_ERROR;
            message = "" + e.getMessage();

        } else if (e instanceof UnknownHostException) {
            code = CODE_UNKNOWN_HOST_ERROR;
            message = "" + e.getMessage();

        } else if (e instanceof SocketTimeoutException) {
            code = CODE_TIME_OUT;
            message = "" + e.getMessage();

        } else if (e instanceof BaseException) {
            // Returned as is rather than wrapped, keeping the code and message chosen when it was
            // first built.
            return (BaseException) e;
        } else {
            // Anything unmatched, such as a plain IOException or a NullPointerException, becomes
            // 661.
            code = CODE_UNKNOWN_ERROR;
            message = "" + e.getMessage();
        }
        return new BaseException(e, message, code);
    }

    private static final int CODE_UNKNOWN_HOST_ERROR = 660;
    private static final int CODE_REQUEST_NOT_SUCCESS = 663;
    private static final int CODE_RESPONSE_NOT_SUCCESS = 664;
    private static final int CODE_SSL_ERROR = 665;

    private static final int CODE_UNKNOWN_ERROR = 661;
    private static final int CODE_PARSE_ERROR = 662;
    /**
     * Timeout uses 408 instead of the 66x range, and getCommonTip leaves it out of the generic
     * tip.
     */
    private static final int CODE_TIME_OUT = 408;

    /**
     * Example: getCommonTip(663, "x") returns the generic network tip, while getCommonTip(408,
     * "x") or any server-defined code returns "x".
     */
    public static String getCommonTip(int code, String defaultInfo) {
        switch (code) {
            case CODE_RESPONSE_NOT_SUCCESS:
            case CODE_PARSE_ERROR:
            case CODE_REQUEST_NOT_SUCCESS:
            case CODE_SSL_ERROR:
            case CODE_UNKNOWN_HOST_ERROR:
            case CODE_UNKNOWN_ERROR:
                return "网络开小差了…";
            default:
                break;
        }
        return defaultInfo;
    }
}
