// Stand-in for the BQMM emoji keyboard SDK (com.melink), which no registry serves; it has no sticker store, so only typed text and the code's own emoji are sent.
package com.melink.bqmmsdk.bean;

public class Emoji {
    private String emoCode;
    private String emoText;

    public Emoji(String emoCode, String emoText) {
        this.emoCode = emoCode;
        this.emoText = emoText;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public String getEmoText() {
        return emoText;
    }
}
