package com.dorvinia.lizhifm.messagebusiness.message.managers.bqmmgif;

import com.melink.bqmmsdk.bean.BQMMGif;

/**
 * Told of the GIF sticker the user picked to send.
 */
public interface IBqmmSendGifListener {
    void onSendBQMMGif(BQMMGif bqmmGif);
}
