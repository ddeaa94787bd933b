/*
 * Builds the PopupWindow on the first showPopMenu and reuses it on later calls. Each show rereads
 * a boolean preference to set the hint view, then drops the window under the anchor. A click on
 * the template entry closes the window first, then calls the listener.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.RecordActivity;

/**
 * The menu under the record screen's header button: its entry opens the template center. The
 * entry carries a red dot until the template center has been opened from the record screen.
 */
public class RecordRoomPopMenuViewDelegate {

    /**
     * Used for inflating only when showPopMenu gets a null activity context.
     */
    private final Context context;
    /**
     * Null until the first show; the content inflated then, with that call's context, is kept for
     * all later shows.
     */
    private PopupWindow popupWindow;
    private View templateNewHint;
    private OnPopWindowEventListener listener;

    public RecordRoomPopMenuViewDelegate(Context context) {
        this.context = context;
    }

    public void setOnPopWindowEventListener(OnPopWindowEventListener listener) {
        this.listener = listener;
    }

    public void showPopMenu(Context activityContext, View anchor) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activityContext != null ? activityContext : context).inflate(R.layout.record_room_pop_menu, null);
            templateNewHint = contentView.findViewById(R.id.record_pop_menu_template_new);
            contentView.findViewById(R.id.record_pop_menu_template).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Never null here, since the click comes from this window's content.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onJumpTemplateCenter();
                    }
                }
            });
            // Focusable, so the window takes key events and back closes it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A touch outside the window closes it.
            popupWindow.setOutsideTouchable(true);
        }
        // Read on every show so the hint follows the preference as it is now; a missing key counts
        // as not opened, so the hint shows. Nothing in this class writes the key.
        boolean templateCenterOpened = RecordPrefs.getBooleanValue(RecordActivity.KEY_POP_AUDIO_SQUARE, false);
        templateNewHint.setVisibility(templateCenterOpened ? View.GONE : View.VISIBLE);
        // Placed below the anchor, aligned to its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    public interface OnPopWindowEventListener {
        void onJumpTemplateCenter();
    }
}
