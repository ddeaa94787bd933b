// Stand-in for the BQMM emoji keyboard SDK (com.melink), which no registry serves; it has no sticker store, so only typed text and the code's own emoji are sent.
package com.melink.bqmmsdk.ui.keyboard;

public interface IGifButtonClickListener {
    void didClickGifTab();
}
