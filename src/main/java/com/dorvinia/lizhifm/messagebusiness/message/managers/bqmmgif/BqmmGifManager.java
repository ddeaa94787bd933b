package com.dorvinia.lizhifm.messagebusiness.message.managers.bqmmgif;

import com.melink.bqmmsdk.bean.BQMMGif;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.widget.BQMMEditView;

import java.util.List;

/**
 * GIF stickers of the emoji keyboard: shows the SDK's trending GIFs in a popup above the BQMM edit
 * view and hands the one tapped to the send listener.
 */
public class BqmmGifManager implements BQMMSearchContentAdapter.OnSearchContentClickListener {

    private static final int POPUP_HEIGHT_DP = 100;

    private static final BqmmGifManager INSTANCE = new BqmmGifManager();

    private BQMMSearchPopupWindow popupWindow;
    private IBqmmSendGifListener sendGifListener;

    public static BqmmGifManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts over for the editor that is being set up: a popup of an earlier editor is closed and
     * the next one is built on the current edit view.
     */
    public void init() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public void setSendGifListener(IBqmmSendGifListener sendGifListener) {
        this.sendGifListener = sendGifListener;
    }

    public void showTrending() {
        BQMMEditView editView = BQMM.getInstance().getEditView();
        List<BQMMGif> gifs = BQMM.getInstance().getTrendingGifs();
        if (editView == null || gifs.isEmpty()) {
            return;
        }
        if (popupWindow == null) {
            int height = (int) (POPUP_HEIGHT_DP * editView.getResources().getDisplayMetrics().density);
            popupWindow = new BQMMSearchPopupWindow(editView.getContext(), height);
            popupWindow.getAdapter().setClickListener(this);
        }
        popupWindow.setAnchorView(editView);
        popupWindow.show(gifs);
    }

    @Override
    public void onSearchContentClick(BQMMGif gif) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (sendGifListener != null) {
            sendGifListener.onSendBQMMGif(gif);
        }
    }
}
