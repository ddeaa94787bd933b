/*
 * Shows the "more" tile at the end of the horizontal voice list. It inflates its layout into
 * itself and fixes its own size to 114 dp wide and full height, with a 16 dp end margin, the same
 * spacing that non-first voice cards use.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.TrendMorePlaylistItem;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

public class TrendInsertVoiceMoreItem extends LinearLayout implements ICustomLayout, IItemView<TrendMorePlaylistItem> {

    /**
     * Field initializers set these pixel sizes before init runs from the constructor, so init can
     * use them.
     */
    private final int endMargin = ScreenUtils.dpToPx(16f);
    private final int itemWidth = ScreenUtils.dpToPx(114f);

    public TrendInsertVoiceMoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TrendInsertVoiceMoreItem(Context context) {
        this(context, null);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, getLayoutId(), this);
        LayoutParams layoutParams = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, endMargin, 0);
        setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_trend_voice_card_more_playlist_item;
    }

    @Override
    public void setData(int position, TrendMorePlaylistItem data) {

    }
}
