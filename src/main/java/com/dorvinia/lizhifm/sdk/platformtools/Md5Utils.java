/*
 * Hashes text with MD5 and renders the 16-byte digest as lower-case hex, one pair of digits per
 * byte.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /** The text's MD5 as 32 lower-case hex digits; empty for null. */
    public static String getMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            // The text is hashed as UTF-8 bytes, so the same string gives the same digest on any
            // device whatever its default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two digits, high nibble first; the mask drops sign extension,
                // so byte -1 gives (-1 >> 4) & 0xf = 15 and 15, that is "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires every platform to offer MD5 and UTF-8, so reaching this is treated as
            // a broken runtime rather than a recoverable error.
            throw new IllegalStateException(e);
        }
    }
}
