/*
 * Builds a one-line function row in code, with an icon followed by a title. bindSearchResult keeps
 * the SearchResultFunction as the view's tag and stores the position and listener. A click sends
 * that tag and position to the listener's onItemClick.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultFunction;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/** A small function banner (icon and title) of the combined results; a click hands the SearchResultFunction on. */
public class SearchResultFunctionItemView extends LinearLayout implements View.OnClickListener {

    private final ImageView icon;
    private final TextView title;
    private int position;
    private MultipleSearchAdapter.OnSearchItemClickListener listener;

    public SearchResultFunctionItemView(Context context) {
        this(context, null);
    }

    /**
     * The layout is built without XML: horizontal and centred vertically, with padding dpToPx(16)
     * on the left and right and half that above and below.
     */
    public SearchResultFunctionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtils.dpToPx(16.0F);
        setPadding(padding, padding / 2, padding, padding / 2);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon is a square of dpToPx(40) per side, cropped to fill.
        int size = ScreenUtils.dpToPx(40.0F);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(16);
        // ARGB 0xcc000000 is black at alpha 0xcc, a slightly translucent black.
        title.setTextColor(0xcc000000);
        // Zero width with weight 1 lets the title take all the width left after the icon. The left
        // margin of half the padding separates it from the icon.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleParams.leftMargin = padding / 2;
        addView(title, titleParams);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The payload is the tag set in bindSearchResult, so before any bind the listener, if set,
        // would receive null.
        if (listener != null) {
            listener.onItemClick(getTag(), position);
        }
    }

    public void bindSearchResult(SearchResultFunction function, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        // A null function returns early, leaving the previous tag, title and icon in place.
        if (function == null) {
            return;
        }
        setTag(function);
        this.position = position;
        this.listener = listener;
        title.setText(StringUtils2.emptyIfNull(function.title));
        LZImageLoader.getInstance().displayImage(function.imageUrl, icon);
    }
}
