package com.dorvinia.lizhi.sdk.http.rx;

/**
 * The JSON envelope of the HTTP services: code 0 is success, msg tells why not, data is the result.
 */
public class RxResponseBean<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
