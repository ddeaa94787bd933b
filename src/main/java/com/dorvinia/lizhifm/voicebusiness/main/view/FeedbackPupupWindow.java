/*
 * Builds and shows a popup of feedback choices next to an anchor view. Each call inflates a fresh
 * content view and fills up to four FeedbackItem rows, each with its own text and the same type
 * and position. It wires them to the given listener and builds a popup whose animation depends on
 * whether there is room below the anchor. The popup is shown only while the main voice fragment is
 * the visible fragment of the host; dismiss closes the latest popup built.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.common.base.listeners.NavbarActivityInterface;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.fragment.LZVoiceMainFragment;
import com.dorvinia.lizhifm.voicebusiness.main.view.popup.PopupHelper;

public class FeedbackPupupWindow {

    private PopupHelper popupWindow;
    private int popupWidth;
    private int xOffset;

    private Context context;

    public FeedbackPupupWindow(Context context) {
        this.context = context;
        // Pixel sizes are fixed at construction from the context's density: the popup is 155dp
        // wide and shifted 16dp.
        xOffset = DensityUtils2.dpToPx(context, 16.0F);
        popupWidth = DensityUtils2.dpToPx(context, 155.0F);
    }

    public void showFeedbackPopup(View anchorView, String reason, int type, int position,
                                  OnOptionItemClickListener listener, PopupWindow.OnDismissListener dismissListener) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.voice_main_feedback_popup, null);

        // The first row keeps its layout state unless a non-empty reason is given; then it shows
        // that reason as its text and becomes visible.
        if (!TextUtils.isEmpty(reason)) {
            FeedbackItem firstOption = (FeedbackItem) contentView.findViewById(R.id.option_first_reason);
            firstOption.setFeedbackOption(new FeedbackItem.FeedbackOption(reason, type, position));
            firstOption.setVisibility(View.VISIBLE);
            firstOption.setItemClickListner(listener);
        }

        FeedbackItem secondOption = (FeedbackItem) contentView.findViewById(R.id.option_content_is_bad);
        FeedbackItem thirdOption = (FeedbackItem) contentView.findViewById(R.id.option_not_interested);
        FeedbackItem fourthOption = (FeedbackItem) contentView.findViewById(R.id.option_listen_before);

        secondOption.setFeedbackOption(new FeedbackItem.FeedbackOption(
                context.getResources().getString(R.string.feedback_option_content_is_bad),
                type, position));
        secondOption.setItemClickListner(listener);

        thirdOption.setFeedbackOption(new FeedbackItem.FeedbackOption(
                context.getResources().getString(R.string.feedback_option_not_interested),
                type, position
        ));
        thirdOption.setItemClickListner(listener);

        fourthOption.setFeedbackOption(new FeedbackItem.FeedbackOption(
                context.getResources().getString(R.string.feedback_option_listened_before),
                type, position
        ));
        fourthOption.setItemClickListner(listener);

        // When hasRoomBelow is true the drop-down animation is used; otherwise the upward
        // animation is used.
        boolean hasRoomBelow = PopupHelper.hasRoomBelow(anchorView, contentView); //是否有空间弹出下方

        // Each call replaces the stored popup, so dismiss only reaches the one built last.
        popupWindow = new PopupHelper.Builder(context)
                .setAnchor(contentView)
                .setOutsideTouchable(true)
                .setOnDismissListener(dismissListener)
                .setSize(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(hasRoomBelow ? R.style.FeedbackPopupWindow_show_drop_down_anim_style : R.style.FeedbackPopupWindow_show_up_anim_style)
                .build();


        // If the context is not a NavbarActivityInterface, or the main fragment is not the visible
        // one, the popup is built but not shown.
        if (context instanceof NavbarActivityInterface) {
            Fragment fragment = ((NavbarActivityInterface) context).getCurrentVisibleFragment();
            if (fragment instanceof LZVoiceMainFragment && fragment.isVisible()) {
                popupWindow.show(anchorView, true, xOffset, 0);
            }
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface OnOptionItemClickListener {
        void onOptionClick(FeedbackItem.FeedbackOption option);
    }
}
