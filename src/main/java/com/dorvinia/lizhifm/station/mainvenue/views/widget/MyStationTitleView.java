/*
 * Header view for the "my station" section: it inflates its layout into itself, binds the title
 * bar and a placeholder, and sets the title text once at construction. Callers then toggle only
 * visibility: the title can be shown or hidden, while the placeholder can only be shown.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.widget.GeneralColorBarTitleView;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;

public class MyStationTitleView extends FrameLayout {

    @BindView(R2.id.main_venue_card_view_title)
    GeneralColorBarTitleView titleView;

    @BindView(R2.id.main_vanue_place_holder)
    View placeHolder;

    public MyStationTitleView(@NonNull Context context) {
        this(context, null);
    }

    public MyStationTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates directly into this FrameLayout, so the bound views are its children.
        inflate(context, R.layout.view_main_venue_card_view_title, this);
        // Made in code by its provider: the header takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        // The title is set before any show or hide call, and those calls change visibility only,
        // never the text.
        setUpTitleView();
    }

    public void setUpTitleView() {
        titleView.setTitle(AppResources.getString(R.string.station_main_venue_my_station_header_title));
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * No method here hides the placeholder again, so once shown it stays visible.
     */
    public void showPlaceHolder() {
        placeHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Only the title bar is hidden; the placeholder keeps its current visibility.
     */
    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }
}
