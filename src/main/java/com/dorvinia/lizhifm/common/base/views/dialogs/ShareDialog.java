package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms sending a shared link card to someone: the title (such as "Send to X"), the card's
 * title and a send button that calls the listener; cancel only closes.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context, String title, String linkCard, final DialogInterface.OnClickListener onSend) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.common_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(cardTitle(linkCard));
        ((TextView) findViewById(R.id.dialog_ok)).setText(R.string.common_views_send);
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSend != null) {
                    onSend.onClick(ShareDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The card's "title", or the card text itself when it is no JSON object. */
    private static String cardTitle(String linkCard) {
        if (linkCard == null) {
            return "";
        }
        try {
            return new JSONObject(linkCard).optString("title", linkCard);
        } catch (JSONException e) {
            return linkCard;
        }
    }
}
