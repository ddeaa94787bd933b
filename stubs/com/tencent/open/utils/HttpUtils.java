// Stand-in for the Tencent QQ open SDK utilities (com.tencent.open), which no registry serves.
package com.tencent.open.utils;

public final class HttpUtils {
    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
