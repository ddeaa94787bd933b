// Stand-in for the BQMM emoji keyboard SDK (com.melink), which no registry serves; it has no sticker store, so only typed text and the code's own emoji are sent.
// Shows a message's text; a sticker is shown by its description text, as its image is not fetched.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class BQMMMessageText extends TextView {
    private int stickerSize;

    public BQMMMessageText(Context context) {
        super(context);
    }

    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerSize(int size) {
        stickerSize = size;
    }

    public void showMessage(String msgString, int msgType, List<?> msgCodes) {
        setText(msgString);
    }

    public void showBQMMGif(String stickerId, String url, int width, int height, int isGif) {
        setContentDescription(url);
        setText(url == null ? "" : "[" + stickerId + "]");
    }
}
