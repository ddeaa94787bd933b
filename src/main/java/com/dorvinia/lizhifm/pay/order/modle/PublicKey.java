package com.dorvinia.lizhifm.pay.order.modle;

/**
 * The server's public key that pay requests are signed against, and when it was fetched.
 */
public class PublicKey {
    public static String publicKey;
    public static long timeStamp;
}
