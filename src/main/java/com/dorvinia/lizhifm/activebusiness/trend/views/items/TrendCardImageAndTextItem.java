package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardImageAndTextView;

/**
 * Trend card whose content is text and a picture grid; a tap on the text counts as a tap on the card.
 */
public class TrendCardImageAndTextItem extends BaseTrendCardItem {

    private TrendCardImageAndTextView imageAndTextView;

    public TrendCardImageAndTextItem(Context context) {
        this(context, null);
    }

    public TrendCardImageAndTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView() {
        imageAndTextView = new TrendCardImageAndTextView(getContext(), null);
        imageAndTextView.setOnClickListener(itemClickListener);
        imageAndTextView.setOnImageItemClickListener(pictureClickListener);
        return imageAndTextView;
    }

    @Override
    protected void bindContent() {
        imageAndTextView.setCobubTab(cobubTab);
        imageAndTextView.setData(trend, style);
    }
}
