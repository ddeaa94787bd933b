/*
 * Computes message digests of files, strings and byte arrays and renders them as hex text, and
 * converts hex text back to bytes. Each digest method fetches a new MessageDigest into the shared
 * static field, feeds it the input and passes the result to toHex(). toHex() turns every byte into
 * two characters taken from HEX_CHARS.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 摘要校验类
 */
public class DigestUtils {

    private static MessageDigest digest;

    private static char[] HEX_CHARS = {};

    public static String digestFile(File file) throws Exception {
        digest = MessageDigest.getInstance("");
        FileInputStream in = new FileInputStream(file);
        FileChannel ch = in.getChannel();
        // The whole file, from offset 0 to its current length, is mapped read-only and fed to the
        // digest in one update call.
        MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        digest.update(byteBuffer);
        in.close();
        return toHex(digest.digest());
    }

    public static String digestString(String content) throws Exception {
        digest = MessageDigest.getInstance("");
        // Strings are hashed as their UTF-8 bytes.
        digest.update(content.getBytes("utf8"));
        return toHex(digest.digest());
    }

    public static String digestBytes(byte[] data) throws Exception {
        digest = MessageDigest.getInstance("");
        digest.update(data);
        return toHex(digest.digest());
    }

    public static boolean verifyFile(File file, String expectedDigest) throws Exception {
        // The comparison is exact and case-sensitive against the hex text that toHex() produces.
        return digestFile(file).equals(expectedDigest);
    }

    public static String toHex(byte[] data) {
        return bytesToHex(data, 0, data.length);
    }

    private static String bytesToHex(byte[] b, int offset, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        final int end = offset + len;
        for (int i = offset; i < end; i++) {
            appendHex(b[i], sb);
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString != null) {
            // Two hex characters make one byte, and an odd trailing character is ignored, e.g.
            // "3fa" yields one byte. Character.getNumericValue reads 'a' to 'f' in either case as
            // 10 to 15, so "3f" gives (3 << 4) | 15 = 63.
            byte[] bytes = new byte[hexString.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((Character.getNumericValue(hexString.charAt(2 * i)) << 4) | Character
                        .getNumericValue(hexString.charAt((2 * i) + 1)));
            }
            return bytes;
        }
        return null;
    }

    private static void appendHex(byte b, StringBuilder sb) {
        // Masking before shifting keeps the sign bit out, so byte 0xA5 gives index 10 for the high
        // nibble and 5 for the low one.
        int v0 = (b & 0xF0) >> 4;
        char c0 = HEX_CHARS[v0];
        int v1 = b & 0xF;
        char c1 = HEX_CHARS[v1];
        sb.append(c0);
        sb.append(c1);
    }

    public static String digestQuietly(String content) {
        try {
            return digestString(content);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // On any failure the input string itself is returned in place of a digest.
        return content;
    }
}
