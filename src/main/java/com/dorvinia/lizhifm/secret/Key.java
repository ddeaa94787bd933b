package com.dorvinia.lizhifm.secret;

/**
 * A key pair that the native LizhiSecret.createKey() makes, to sign and seal a purchase request.
 */
public class Key {
    private final String privateKey;
    private final String publicKey;

    public Key(String privateKey, String publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
