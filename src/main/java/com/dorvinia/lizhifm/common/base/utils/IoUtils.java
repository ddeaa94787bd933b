/*
 * Stream and file helpers: quiet closing, copying one stream into another, reading a stream as
 * text, and reading a whole file into bytes through a read-only memory map, which
 * readFileByteString wraps as a protobuf ByteString. Each method either logs and rethrows a
 * failure or turns it into a null result.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.google.protobuf.ByteString;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Junk drawer of utility methods.
 */
public class IoUtils {
    /**
     * Does nothing for null; any exception from close is logged with the closeable's simple class
     * name and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                LogUtils.error(e, "Error closing %s", closeable.getClass()
                        .getSimpleName());
            }
        }
    }

    /**
     * 类似 <code>Apache Common</code> 中 的 <code>IOUtils.copy</code>。
     *
     * @param in
     * @param out
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        long byteCount = 0;
        try {
            byte[] buffer = new byte[1024];
            int read = 0;
            // Copies in 1024-byte chunks until read returns no bytes, and closes neither stream;
            // for example, 2500 bytes take passes of 1024, 1024 and 452 and return 2500.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                byteCount += read;
            }
            LogUtils.debug("Done copying %d bytes", byteCount);
        } catch (OutOfMemoryError e) {
            // On running out of memory, flushes whatever was already written before rethrowing the
            // error.
            out.flush();
            throw e;
        }
        return byteCount;
    }

    public static String readToString(InputStream stream) throws IOException {
        // Reads line by line, so each line ends with a single \n in the result, the last one
        // included; an empty stream gives an empty string, and the stream is closed in every case.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            LogUtils.error(e);
            throw e;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * Returns the whole file as an array sized from the channel, an empty array for an empty file,
     * or null when opening or mapping throws an IOException; the channel is closed in finally.
     */
    public static byte[] readFileBytes(String strFile) {
        FileChannel fileChannel = null;
        try {
            fileChannel = new RandomAccessFile(strFile, "r").getChannel();


            MappedByteBuffer byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size()).load();
            System.out.println(byteBuffer.isLoaded());
            byte[] result = new byte[(int) fileChannel.size()];
            if (byteBuffer.remaining() > 0) {
                byteBuffer.get(result, 0, byteBuffer.remaining());
            }

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * A blank or null path and an unreadable file both yield null rather than an empty ByteString.
     */
    public static ByteString readFileByteString(String strFile) {
        if (StringUtils2.isBlankOrNull(strFile)) {
            return null;
        }

        byte[] fileBytes = readFileBytes(strFile);
        if (fileBytes != null) {
            return ByteString.copyFrom(fileBytes);
        }
        return null;
    }
}
