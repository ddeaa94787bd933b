/*
 * Builds one horizontal row in code: an icon, a title that takes the free width, a text and a red
 * badge, all sized in dp from the screen density. setTableCell fills the row and keeps the item,
 * and a tap passes that item's action to the host action service. A tap before any setTableCell
 * does nothing.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.model.TableCellItem;

/**
 * An entry row of the "mine" page sent by the server: icon, title, a text and a badge at the
 * right; a tap runs the entry's action.
 */
public class TableCellItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView textView;
    private final TextView badgeView;
    private TableCellItem item;

    public TableCellItemView(Context context) {
        super(context);
        // Density converts dp to pixels: 52 dp at density 2.0 gives a minimum height of 104 px.
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (52 * density));
        setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams((int) (24 * density), (int) (24 * density));
        iconParams.rightMargin = (int) (12 * density);
        addView(iconView, iconParams);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 lets the title take all width left over, pushing the text and
        // badge to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(textView);
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.parseColor("#FE5353"));
        badgeView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeParams.leftMargin = (int) (6 * density);
        addView(badgeView, badgeParams);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without an item, or whose item has no action, ignore taps.
                if (item != null && item.action != null) {
                    ServiceLocator.HostServices.actionService.action(item.action, getContext(), "");
                }
            }
        });
    }

    /**
     * item must not be null, since its fields are read directly.
     */
    public void setTableCell(TableCellItem item) {
        this.item = item;
        titleView.setText(item.title);
        textView.setText(item.text);
        badgeView.setText(item.badge);
        // A null or empty badge hides the badge view, so it takes no space at the right.
        badgeView.setVisibility(item.badge == null || item.badge.isEmpty() ? GONE : VISIBLE);
        // With no icon URL the icon view is gone, its 12 dp margin with it.
        if (item.icon != null && !item.icon.isEmpty()) {
            LZImageLoader.getInstance().displayImage(item.icon, iconView);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }
}
