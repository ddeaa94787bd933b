/*
 * Shows a popup whose only content is a share button built in code. A tap builds a plain-text
 * ACTION_SEND intent from the title and link, opens the system chooser from the given activity,
 * then dismisses the popup. The popup sizes itself to the button and closes on a touch outside.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * A popup offering to share a voice's link: its one button hands the title and link to the
 * system's share chooser and closes the popup.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(final Activity activity, final String shareUrl, final String title, int shareType) {
        // Wrap-content width and height, so the popup is exactly as big as the padded button.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView button = new TextView(activity);
        button.setText(R.string.share);
        button.setPadding(48, 32, 48, 32);
        button.setBackgroundColor(0xFFFFFFFF);
        button.setTextColor(0xFF333333);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                send.putExtra(Intent.EXTRA_TEXT, title + " " + shareUrl);
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
                // Dismissed after the chooser starts, so each tap shares once and closes the
                // popup.
                dismiss();
            }
        });
        setContentView(button);
        // Focusable together with outside-touchable lets a touch outside the popup, or the back
        // key, close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.share_popup_window_animation);
    }
}
