/*
 * Builds a vertical dialog body in code, with a message, a horizontal progress bar and three
 * buttons, and moves it through three states only by switching visibility: ask (start and cancel),
 * progress (bar and cancel) and done (confirm only). The layout is the click listener of every
 * button. Start only switches to the progress state and reports it. Cancel and confirm close the
 * host dialog if one was set, then call the TransListener.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinia.lizhifm.recordbusiness.R;

/**
 * Body of the transcoding dialog: first asks to convert (start / cancel), then shows the progress
 * (cancel pauses), and after reset() offers to go on (confirm).
 */
public class TransDialogLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Callbacks from the buttons; each call is skipped while no listener is set.
     */
    public interface TransListener {
        void onStartTran();

        /**
         * isConfirmPanel is true only when cancel is pressed before start; once start was pressed
         * it is false.
         */
        void onCancel(boolean isConfirmPanel);

        void onConfirm();
    }

    private final TextView messageView;
    private final ProgressBar progressBar;
    private final Button startButton;
    private final Button cancelButton;
    private final Button confirmButton;
    private Dialog dialog;
    private TransListener listener;
    /**
     * True while the ask state is shown. Start and reset() clear it and nothing sets it back, so
     * one layout goes through the states once.
     */
    private boolean confirmPanel = true;

    public TransDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageView = new TextView(context);
        messageView.setText(R.string.record_trans_ask);
        // A determinate bar; with max 100, setProgress takes a percent, e.g. 42 fills 42 of 100.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        startButton = button(context, R.string.record_trans_start);
        cancelButton = button(context, R.string.record_trans_cancel);
        confirmButton = button(context, R.string.record_trans_confirm);
        confirmButton.setVisibility(GONE);
        addView(messageView);
        addView(progressBar);
        addView(startButton);
        addView(cancelButton);
        addView(confirmButton);
    }

    /**
     * Every button shares this layout as listener, so onClick tells them apart by identity.
     */
    private Button button(Context context, int textRes) {
        Button button = new Button(context);
        button.setText(textRes);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Optional: without a dialog, cancel and confirm only reach the listener.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setTransListener(TransListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /** Transcoding is over: offer to go on. */
    public void reset() {
        // Cancel is hidden from here on, so the false flag is not seen through onCancel.
        confirmPanel = false;
        messageView.setText(R.string.record_trans_done);
        progressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == startButton) {
            confirmPanel = false;
            startButton.setVisibility(GONE);
            // Reset before showing, so a value passed to setProgress earlier does not appear.
            progressBar.setProgress(0);
            progressBar.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onStartTran();
            }
        } else if (view == cancelButton) {
            // The dialog is closed before the listener runs.
            dismiss();
            if (listener != null) {
                listener.onCancel(confirmPanel);
            }
        } else if (view == confirmButton) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    private void dismiss() {
        // Skips when no dialog was set or it is already closed, e.g. on a second click.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
