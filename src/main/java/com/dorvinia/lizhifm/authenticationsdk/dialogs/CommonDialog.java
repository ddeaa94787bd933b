/*
 * Builds a titled AlertDialog with a single OK button, but does not show it.
 */
package com.dorvinia.lizhifm.authenticationsdk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** The SDK's one-button message dialog; ok runs when it is confirmed. */
public class CommonDialog {

    public static Dialog create(Context context, String title, String message, final Runnable ok) {
        // The dialog is not cancelable, so back and outside taps leave it open and OK is the only
        // way out. The button closes the dialog even when ok is null.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (ok != null) {
                        ok.run();
                    }
                })
                .create();
    }
}
