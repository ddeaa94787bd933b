package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.adapters.PopupArrayAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class ListPopupUtils {

    /**
     * Height is in dp: 50 per item plus 8 padding on top and bottom, capped at listMaxHeight. For
     * example, 3 items give 150 + 16 = 166. With listMaxHeight 120 the result is 120. An empty
     * array gives 16.
     */
    public static void showListPopup(@NonNull Context context,
                                     @NonNull String[] listItems,
                                     @NonNull final AdapterView.OnItemClickListener listener,
                                     int listWidth,
                                     int listMaxHeight,
                                     @NonNull View anchor,
                                     int horizontalOffset,
                                     int verticalOffset) {
        final int itemDisplayHeight = 50;
        final int listPadding = 8;
        final int listHeight = listItems.length * itemDisplayHeight;
        int adapterHeight = 0;
        if ((listHeight + listPadding * 2) < listMaxHeight) {
            adapterHeight = listHeight + listPadding * 2;
        } else {
            adapterHeight = listMaxHeight;
        }
        final ListPopupWindow popupWindow = new ListPopupWindow(context);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_window_selector));
        popupWindow.setDropDownGravity(Gravity.CENTER);
        popupWindow.setAdapter(new PopupArrayAdapter(context, listItems));
        // The list is closed before the caller's listener runs, so that listener may open another
        // popup or dialog.
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                popupWindow.dismiss();
                listener.onItemClick(parent, view, position, id);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        popupWindow.setWidth(DensityUtils2.dpToPx(context, listWidth));
        popupWindow.setHeight(DensityUtils2.dpToPx(context, adapterHeight));
        popupWindow.setAnchorView(anchor);
        // A modal ListPopupWindow takes all touch and key input while it is shown.
        popupWindow.setModal(true);
        popupWindow.setVerticalOffset(DensityUtils2.dpToPx(context, verticalOffset));
        popupWindow.setHorizontalOffset(DensityUtils2.dpToPx(context, horizontalOffset));
        popupWindow.setDropDownGravity(Gravity.START);
        popupWindow.show();
    }


    /**
     * Same sizing rule as the overload above, but the drop-down gravity is supplied by the caller.
     */
    public static void showListPopup(@NonNull Context context,
                                     @NonNull String[] listItems,
                                     @NonNull final AdapterView.OnItemClickListener listener,
                                     int listWidth,
                                     int listMaxHeight,
                                     @NonNull View anchor,
                                     int horizontalOffset,
                                     int verticalOffset,
                                     int gravity) {

        final int listPadding = 8;
        final int itemHeight = 50;
        final int listHeight = listItems.length * itemHeight;
        int adapterHeight = 0;
        if ((listHeight + listPadding * 2) < listMaxHeight) {
            adapterHeight = listHeight + listPadding * 2;
        } else {
            adapterHeight = listMaxHeight;
        }

        final ListPopupWindow popupWindow = new ListPopupWindow(context);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_window_selector));
        popupWindow.setAdapter(new PopupArrayAdapter(context, listItems));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                popupWindow.dismiss();
                listener.onItemClick(parent, view, position, id);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        popupWindow.setWidth(DensityUtils2.dpToPx(context, listWidth));
        popupWindow.setHeight(DensityUtils2.dpToPx(context, adapterHeight));
        popupWindow.setAnchorView(anchor);
        popupWindow.setModal(true);
        popupWindow.setVerticalOffset(DensityUtils2.dpToPx(context, verticalOffset));
        popupWindow.setHorizontalOffset(DensityUtils2.dpToPx(context, horizontalOffset));
        popupWindow.setDropDownGravity(gravity);
        popupWindow.show();
    }

    /**
     * Returns screen x and y for placing popupView beside anchorView. The popup is always
     * right-aligned to the screen width. It goes below the anchor unless the space under the
     * anchor is shorter than the popup.
     */
    public static int[] getPopupLocation(View anchorView, View popupView, Context context) {
        int location[] = new int[2];
        int anchorLocation[] = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int anchorHeight = anchorView.getHeight();

        int screenHeight = DensityUtils2.getScreenHeight(context);
        int screenWidth = DensityUtils2.getScreenWidth(context);

        // Measured unconstrained, so popupView must size itself from its own content.
        popupView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        // 控件的高度
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidht = popupView.getMeasuredWidth();

        // Example: screen height 1920, anchor top 1700, anchor height 100, popup height 200. Only
        // 120 remains below, so y = 1700 - 200 = 1500.
        boolean isNeedShowUp = (screenHeight - anchorLocation[1] - anchorHeight < popupHeight);
        if (isNeedShowUp) {
            location[0] = screenWidth - popupWidht;
            location[1] = anchorLocation[1] - popupHeight;
        } else {
            location[0] = screenWidth - popupWidht;
            location[1] = anchorLocation[1] + anchorHeight;
        }

        return location;
    }
}
