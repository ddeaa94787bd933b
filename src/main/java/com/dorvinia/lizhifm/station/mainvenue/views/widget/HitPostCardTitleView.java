/*
 * Header for the hit-post card: it sets the section title and a small grey right-hand label whose
 * click is passed on to a refresh listener. setItems shows or hides the whole header depending on
 * whether the group item carries a card list. setUpTitleView overrides the base title view, which
 * owns titleView and the show, hide and placeholder methods. The listener can be set at any time
 * because it is only read when the label is clicked.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.mainvenue.models.SecondPostGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.provider.HitPostTitleProvider;

import me.drakeet.multitype.Item;

public class HitPostCardTitleView extends MyStationTitleView {

    public HitPostTitleProvider.RefreshHitPostListener refreshListener;

    public HitPostCardTitleView(Context context) {
        super(context);
    }

    public HitPostCardTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshHitPostListener(HitPostTitleProvider.RefreshHitPostListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setUpTitleView() {
        titleView.setTitle(getContext().getString(R.string.station_main_venue_hit_post_header_title));
        TextView rightTextView = new TextView(getContext());
        rightTextView.setTextSize(12);
        rightTextView.setTextColor(getContext().getResources().getColor(R.color.color_000000_30));
        rightTextView.setText(getContext().getString(R.string.station_main_venue_hit_post_header_right_title));
        // The click is bracketed by the instrumentation enter and exit calls; with no listener
        // set, the click does nothing beyond them.
        titleView.addRightView(rightTextView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (refreshListener != null) {
                    refreshListener.refreshHitPost();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public void setItems(Item item) {
        if (item == null) {
            hideTitle();
            return;
        }
        // item must be a SecondPostGroupItem; any other Item type throws ClassCastException here.
        SecondPostGroupItem secondPostGroupItem = (SecondPostGroupItem) item;
        // Only null checks decide visibility, so an empty but non-null cards list still shows the
        // title and placeholder.
        if (secondPostGroupItem.postGroup != null && secondPostGroupItem.postGroup.cards != null) {
            showTitle();
            showPlaceHolder();
            return;
        } else {
            hideTitle();
            return;
        }
    }

}
