package com.dorvinia.lizhi.sdk.riskctrl.model;

/**
 * The SMS a user sends to pass verification: from which number, to which number, with which text.
 */
public class VerifySmsBean {
    private String sender;
    private String receiver;
    private String content;

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getContent() {
        return content;
    }
}
