/*
 * Reads a whole stream into a UTF-8 string and closes streams while ignoring failures.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /** Reads the stream to its end as UTF-8 text; the stream stays open. */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Bytes are decoded only once the stream has ended, so a multi-byte character split across
        // two 4096-byte reads still decodes whole.
        return out.toString("UTF-8");
    }

    /**
     * A null argument is ignored, and an IOException on close is swallowed, so this can run in
     * cleanup code without throwing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
