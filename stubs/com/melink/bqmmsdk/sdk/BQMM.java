// Stand-in for the BQMM emoji keyboard SDK (com.melink), which no registry serves; it has no sticker store, so only typed text and the code's own emoji are sent.
// Joins the edit view, send button and keyboard: a send click hands the edit view's text to the listener as a
// text-only message and clears it.
package com.melink.bqmmsdk.sdk;

import android.view.View;

import com.melink.bqmmsdk.bean.BQMMGif;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.ui.keyboard.IGifButtonClickListener;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.List;

public class BQMM {
    private static final BQMM INSTANCE = new BQMM();

    private BQMMEditView editView;
    private BQMMSendButton sendButton;
    private BQMMKeyboard keyboard;
    private IGifButtonClickListener gifButtonClickListener;
    private IBqmmSendMessageListener sendMessageListener;
    private BQMMSendButton loadedButton;

    public static BQMM getInstance() {
        return INSTANCE;
    }

    public void setEditView(BQMMEditView editView) {
        this.editView = editView;
    }

    public BQMMEditView getEditView() {
        return editView;
    }

    /** The trending GIF stickers; this stand-in has no sticker store, so there are none. */
    public List<BQMMGif> getTrendingGifs() {
        return new ArrayList<>();
    }

    public void setSendButton(BQMMSendButton sendButton) {
        this.sendButton = sendButton;
    }

    public void setKeyboard(BQMMKeyboard keyboard, IGifButtonClickListener listener) {
        this.keyboard = keyboard;
        this.gifButtonClickListener = listener;
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    public void load() {
        // each send button is bound once; a chat opened while another's keyboard was never let go binds its own
        if (sendButton == null || sendButton == loadedButton) {
            return;
        }
        loadedButton = sendButton;
        sendButton.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView == null || sendMessageListener == null || editView.getText().length() == 0) {
                    return;
                }
                List<Object> content = new ArrayList<>();
                content.add(editView.getText().toString());
                editView.setText("");
                sendMessageListener.onSendMixedMessage(content, false);
            }
        });
    }

    public void destroy() {
        loadedButton = null;
        editView = null;
        sendButton = null;
        keyboard = null;
        gifButtonClickListener = null;
        sendMessageListener = null;
    }
}
