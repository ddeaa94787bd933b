// Stand-in for the BQMM emoji keyboard SDK (com.melink), which no registry serves; it has no sticker store, so only typed text and the code's own emoji are sent.
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    void onSendFace(Emoji emoji);

    void onSendMixedMessage(List<Object> content, boolean isMixedMessage);
}
