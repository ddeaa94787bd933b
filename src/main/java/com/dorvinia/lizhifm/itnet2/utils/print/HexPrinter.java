package com.dorvinia.lizhifm.itnet2.utils.print;

/**
 * Hex dump of a buffer for the connect logs.
 */
public class HexPrinter {

    /**
     * Up to maxLen bytes from offset, two hex digits each; a null buffer gives "null".
     */
    public static String toHexString(byte[] data, int offset, int maxLen) {
        if (data == null) {
            return "null";
        }
        int end = Math.min(data.length, offset + maxLen);
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < end; i++) {
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString();
    }
}
