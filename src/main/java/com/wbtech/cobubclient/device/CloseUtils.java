package com.wbtech.cobubclient.device;

import java.io.Closeable;
import java.io.IOException;

/** Closes a reader or stream, ignoring null and close errors. */
public class CloseUtils {
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
