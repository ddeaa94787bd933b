/*
 * Keeps a list of options and builds the popup lazily. initView inflates the layout, fills one
 * item view per option and makes the PopupWindow in initWindow; showAtLocation runs initView
 * itself if no window exists yet. dismissedByUser is reset on each show, set only by
 * dismissPopWindow, and read by the window's dismiss callback, so back, the cancel button, outside
 * touches and plain dismiss all report false. The item margin must be set before the items are
 * filled.
 */
package com.dorvinia.lizhifm.share.base.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.lizhifm.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom popup with a row of round icon options (share targets, player actions ...). A click
 * goes to the option listener; the dismiss listener learns whether the popup closed on the user's
 * choice (dismissPopWindow) or otherwise (back, a touch outside, dismiss).
 */
public class ShareMoreOptionsPopWindow implements View.OnKeyListener {

    protected Activity activity;
    protected PopupWindow popupWindow;
    protected View contentView;
    protected TextView titleView;
    protected TextView msgView;
    private LinearLayout itemsLayout;
    private final List<OptionItem> optionItems = new ArrayList<>();
    private OnMoreOptionItemClickListener itemClickListener;
    private OnMoreOptionsPopWindowDismissListener dismissListener;
    /**
     * Kept so initWindow uses it; setWindowHeight also applies it to a window that already exists.
     */
    private int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int itemMargin;
    /**
     * False from each show until dismissPopWindow; reported when the window closes.
     */
    private boolean dismissedByUser;

    public ShareMoreOptionsPopWindow(Activity activity, List<? extends OptionItem> optionItems, OnMoreOptionItemClickListener listener) {
        this.activity = activity;
        this.itemClickListener = listener;
        if (optionItems != null) {
            // The items are added to this popup's own list, so later adds or removes on the
            // caller's list do not reach it.
            this.optionItems.addAll(optionItems);
        }
    }

    public void setOnMoreOptionItemClickListener(OnMoreOptionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnMoreOptionsPopWindowDismissListener(OnMoreOptionsPopWindowDismissListener listener) {
        dismissListener = listener;
    }

    public void setOptionItems(List<? extends OptionItem> items) {
        optionItems.clear();
        if (items != null) {
            optionItems.addAll(items);
        }
        // Before initView there is no layout yet, and the new items are filled when initView runs.
        if (itemsLayout != null) {
            fillItems();
        }
    }

    /** Space in dp between two options. */
    public void setItemMargin(int itemMarginDp) {
        // Truncated: 3 dp at density 2.75 gives 8 px. Only fillItems reads it, so it does not
        // change items already shown.
        itemMargin = (int) (itemMarginDp * activity.getResources().getDisplayMetrics().density);
    }

    public void setWindowHeight(int height) {
        windowHeight = height;
        if (popupWindow != null) {
            popupWindow.setHeight(height);
        }
    }

    /** Makes the popup around the content view; subclasses size it here. */
    public void initWindow() {
        // The last argument makes the window focusable, so the content view can receive the back
        // key handled in onKey.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, windowHeight, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onMoreOptionsPopWindowDissmiss(dismissedByUser);
                }
            }
        });
    }

    /** Inflates the popup's layout and puts in the options. */
    public void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.share_more_options_popwindow, null);
        // Focusable in touch mode so the view can hold focus and get key events for onKey.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(this);
        titleView = (TextView) contentView.findViewById(R.id.share_more_options_title);
        msgView = (TextView) contentView.findViewById(R.id.share_more_options_msg);
        itemsLayout = (LinearLayout) contentView.findViewById(R.id.share_more_options_items);
        contentView.findViewById(R.id.share_more_options_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain dismiss, so the cancel button reports isByUser false.
                dismiss();
            }
        });
        fillItems();
        initWindow();
    }

    private void fillItems() {
        // Removes old item views so a refill from setOptionItems does not duplicate them.
        itemsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < optionItems.size(); i++) {
            final OptionItem item = optionItems.get(i);
            // Inflated against itemsLayout without attaching it, so the view gets LinearLayout
            // params, which the margin cast below depends on.
            View itemView = inflater.inflate(R.layout.lz_common_share_item_layout, itemsLayout, false);
            TextView iconView = (TextView) itemView.findViewById(R.id.txt_iconfont);
            TextView textView = (TextView) itemView.findViewById(R.id.more_option_item_text);
            iconView.setText(item.icon);
            if (item.iconColor != 0) {
                iconView.setTextColor(item.iconColor);
            }
            if (item.backgroundRes != 0) {
                itemView.findViewById(R.id.icon_layout).setBackgroundResource(item.backgroundRes);
            }
            textView.setText(item.title);
            if (item.textColor != 0) {
                textView.setTextColor(item.textColor);
            }
            // The first item gets no left margin, so margins sit only between options.
            if (i > 0 && itemMargin > 0) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = itemMargin;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes through onOptionClick, which the share subclass overrides to close
                    // the panel and route by platform id.
                    onOptionClick(item);
                }
            });
            itemsLayout.addView(itemView);
        }
    }

    protected void onOptionClick(OptionItem item) {
        if (itemClickListener != null) {
            itemClickListener.onMoreOptionItemClick(activity, item);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow == null) {
            initView();
        }
        // Reset on each show, so a choice in an earlier showing does not carry over.
        dismissedByUser = false;
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Closes the popup as the user's choice. */
    public void dismissPopWindow() {
        dismissedByUser = true;
        dismiss();
    }

    public void dismiss() {
        // Does nothing before the first show or when the window is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on key release only; the key press returns false and goes on to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * One option: its id (for share targets also the platform id and the view id it stands for),
     * icon-font glyph, title, and colours (0: the default).
     */
    public static class OptionItem {
        public int id;
        public int platformId;
        public int viewId;
        public String icon;
        public String title;
        public int iconColor;
        public int backgroundRes;
        public int textColor;

        public OptionItem(int id, String icon, String title) {
            this(id, icon, title, 0, 0);
        }

        public OptionItem(int id, String icon, String title, int iconColor, int backgroundRes) {
            this(id, 0, icon, title, iconColor, backgroundRes);
        }

        /**
         * Both shorter constructors end here with viewId 0, so id and platformId start out equal.
         */
        public OptionItem(int platformId, int viewId, String icon, String title, int iconColor, int backgroundRes) {
            this.id = platformId;
            this.platformId = platformId;
            this.viewId = viewId;
            this.icon = icon;
            this.title = title;
            this.iconColor = iconColor;
            this.backgroundRes = backgroundRes;
        }

        /**
         * Only set through this setter; 0 keeps the layout's text colour.
         */
        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    /** A share target's option. */
    public static class ShareOption extends OptionItem {
        public ShareOption(int platformId, int viewId, String icon, String title, int iconColor, int backgroundRes) {
            super(platformId, viewId, icon, title, iconColor, backgroundRes);
        }
    }

    public interface OnMoreOptionItemClickListener {
        void onMoreOptionItemClick(Context context, OptionItem option);
    }

    public interface OnMoreOptionsPopWindowDismissListener {
        void onMoreOptionsPopWindowDissmiss(boolean isByUser);
    }
}
