package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Full-screen image preview window over a chat. The chat screen listens so that it stops
 * scrolling to the bottom while the preview shows, and resumes after it closes.
 */
public class PreviewImage extends PopupWindow {

    public interface OnBeforeShowOrAfterDismissListener {
        void onBeforeShow();

        void onAfterDismiss();
    }

    private OnBeforeShowOrAfterDismissListener listener;

    public PreviewImage(Context context) {
        super(context);
    }

    public void setOnPreShowOrPreDismissListener(OnBeforeShowOrAfterDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (listener != null) {
            listener.onBeforeShow();
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onAfterDismiss();
        }
    }
}
