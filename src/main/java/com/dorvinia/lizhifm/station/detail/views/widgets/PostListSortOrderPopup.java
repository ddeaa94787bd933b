/*
 * A drop-down offering two post sort orders, by heat and by time. The selected state of the two
 * option views records the current order. Tapping the unselected option selects it, notifies the
 * listener and dismisses the popup, while tapping the selected one only dismisses. Callers mark
 * the current order with selectSortByHeat or selectSortByTime so that the selected check matches
 * it.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.station.R;

public class PostListSortOrderPopup extends PopupWindow {
    private TextView sortByHeatTv;
    private TextView sortByTimeTv;

    public PostListSortOrderPopup(Context context, final OnSortOrderPopupClickListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.station_sort_order_popup, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, a non-null transparent background and outside touch together let a tap outside
        // the window dismiss it.
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        // Both ids must exist in the inflated layout, because the click listeners below use these
        // fields without null checks.
        sortByHeatTv = (TextView) contentView.findViewById(R.id.tv_sort_by_heat);
        sortByTimeTv = (TextView) contentView.findViewById(R.id.tv_sort_by_time);

        sortByHeatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 点击"按热度"，判断如果已经选中了，则不响应
                if (sortByHeatTv.isSelected()) {
                    dismiss();
                } else {
                    // Selection is updated before the listener runs, so the popup already reflects
                    // the new order; the listener may be null.
                    selectSortByHeat();
                    if (listener != null) {
                        listener.sortByHeat();
                    }
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        sortByTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 点击"按发表时间"，判断如果已经选中了，则不响应
                if (sortByTimeTv.isSelected()) {
                    dismiss();
                } else {
                    selectSortByTime();
                    if (listener != null) {
                        listener.sortByTime();
                    }
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Keeps exactly one option selected; selectSortByTime mirrors this.
     */
    public void selectSortByHeat() {
        sortByHeatTv.setSelected(true);
        sortByTimeTv.setSelected(false);
    }

    public void selectSortByTime() {
        sortByHeatTv.setSelected(false);
        sortByTimeTv.setSelected(true);
    }

    public interface OnSortOrderPopupClickListener {
        void sortByHeat();
        void sortByTime();
    }
}
