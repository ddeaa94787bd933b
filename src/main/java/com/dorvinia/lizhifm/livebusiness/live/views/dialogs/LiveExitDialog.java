/*
 * Builds its whole layout in code: title, message, an optional subscribe box and two buttons. It
 * then hands each button click to the listener together with the box state. The dialog never
 * dismisses itself, so the listener decides what happens next. setMessageAndCancelText can change
 * the message and cancel label after the dialog is built.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks before leaving a live room: a title, a message, cancel and confirm buttons and, when the
 * exit guide applies, a box to subscribe the host on the way out. Both buttons report whether the
 * box is checked.
 */
public class LiveExitDialog extends Dialog {

    public interface OnClickListener {
        void onOkClick(View view, boolean isChecked);

        void onCancelClick(View view, boolean isChecked);
    }

    private final TextView messageView;
    private final Button cancelButton;
    /**
     * Always created and added, but hidden when the guide does not apply; isChecked uses its
     * visibility to decide what gets reported.
     */
    private final CheckBox subscribeBox;

    public LiveExitDialog(Context context, String title, String message, String cancelText, String okText,
                          final OnClickListener listener, boolean showSubscribeBox) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels, for example 32 px at a density of 2.0, and truncates the
        // fractional part.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        subscribeBox = new CheckBox(context);
        // Checked by default, so subscribing is what happens unless the user clears the box.
        subscribeBox.setChecked(true);
        subscribeBox.setVisibility(showSubscribeBox ? View.VISIBLE : View.GONE);
        root.addView(subscribeBox);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(cancelText);
        Button okButton = new Button(context);
        okButton.setText(okText);
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons);
        setContentView(root);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing, and the dialog stays open.
                if (listener != null) {
                    listener.onCancelClick(v, isChecked());
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOkClick(v, isChecked());
                }
            }
        });
    }

    private boolean isChecked() {
        // A hidden box always reports false, even though it starts checked. Without the visibility
        // check, an exit with the guide off would still report a subscribe.
        return subscribeBox.getVisibility() == View.VISIBLE && subscribeBox.isChecked();
    }

    /**
     * Changes only the message and the cancel label; the title, the ok label and the box stay as
     * they were built.
     */
    public void setMessageAndCancelText(String message, String cancelText) {
        messageView.setText(message);
        cancelButton.setText(cancelText);
    }
}
