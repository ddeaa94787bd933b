/*
 * Renders the trailing "more" card of the live row and picks its size and image from the bound
 * item. init applies the default size of 114 dp wide and full height. When setData receives an
 * item whose more flag is set, it switches the card and its image to the smaller 55 by 82 dp
 * friend size; otherwise it only swaps the drawable.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.LiveMoreCardItem;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

/**
 * 点击跳转直播列表的卡片
 */
public class TrendInsertLiveMoreItem extends LinearLayout implements ICustomLayout, IItemView<LiveMoreCardItem> {
    /**
     * Sizes in pixels converted from dp, along with the 16 dp right margin between cards.
     */
    private final int itemMargin = ScreenUtils.dpToPx(16.0F);
    private final int normalWidth = ScreenUtils.dpToPx(114.0F);
    private final int friendHeight = ScreenUtils.dpToPx(82.0F);
    private final int friendWidth = ScreenUtils.dpToPx(55.0F);


    public TrendInsertLiveMoreItem(Context context) {
        this(context, null);
    }

    public TrendInsertLiveMoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private ImageView imageView;

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, getLayoutId(), this);

        // Default size: normal width and the parent's height, with a right margin separating it
        // from the next card.
        LayoutParams layoutParams = new LayoutParams(normalWidth, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, itemMargin, 0);
        setLayoutParams(layoutParams);

        // The image is found once after inflation; setData guards against it being null.
        imageView = (ImageView) findViewById(R.id.live_card_more);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_trend_live_card_more_item;
    }

    @Override
    public void setData(int position, LiveMoreCardItem o) {
        // 强制设置为友踪状态
        if (o.more) {
            // Replaces the card's own params with the friend size, keeping the same right margin.
            LayoutParams layoutParams = new LayoutParams(friendWidth, friendHeight);
            layoutParams.setMargins(0, 0, itemMargin, 0);
            setLayoutParams(layoutParams);

            if (null != imageView) {
                imageView.setImageResource(R.drawable.trend_more_live_friend);
                LayoutParams imageParams = (LayoutParams) imageView.getLayoutParams();
                imageParams.height = friendHeight;
                imageParams.width = friendWidth;
                // A negative 8 dp left margin moves the image left inside the card, and it also
                // takes a 16 dp right margin.
                imageParams.setMargins(ScreenUtils.dpToPx(-8.0F), 0, itemMargin, 0);
                imageView.setLayoutParams(imageParams);
            }
        } else {  // 如果有全部按钮，在这里强制设置为全部按钮状态
            // Only the drawable changes here; whatever layout params the view already holds are
            // kept.
            if (imageView != null) {
                imageView.setImageResource(R.drawable.trend_more_live);
            }
        }
    }


}
