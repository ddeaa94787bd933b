// Stand-in for the BQMM emoji keyboard SDK (com.melink), which no registry serves; it has no sticker store, so only typed text and the code's own emoji are sent.
// Shows a sticker (its thumbnail or the sticker itself) by its URL as the view's description; the image itself is not fetched.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BQMMGifView extends ImageView {
    private String stickerId;

    public BQMMGifView(Context context) {
        super(context);
    }

    public BQMMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showThumbnail(String stickerId, String url, int width, int height, boolean isGif) {
        this.stickerId = stickerId;
        setContentDescription(url);
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    public void showGif(String stickerId, String url, int width, int height, boolean isGif) {
        showThumbnail(stickerId, url, width, height, isGif);
    }
}
