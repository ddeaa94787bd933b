/*
 * Draws one selectable tag chip for a row of tags, with a height of 26 dp and margins that depend
 * on its position. setData sets the chip's text and selected look from InsertTagItemData. The
 * first chip gets a 16 dp margin on both sides, and the others only on the right, so the row
 * starts indented from the edge.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.InsertTagItemData;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;

/**
 * 插入卡片中的标签
 */
public class TrendInsertTagItem extends LinearLayout implements ICustomLayout, IItemView<InsertTagItemData> {
    public TrendInsertTagItem(Context context) {
        this(context, null);
    }

    public TrendInsertTagItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Assigned by ButterKnife.bind in init; setData dereferences it without a null check.
     */
    @BindView(R.id.tag)
    public ShapeTextView mText;

    private final int itemHeight = ScreenUtils.dpToPx(26.0F);
    private final int itemMargin = ScreenUtils.dpToPx(16.0F);

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, getLayoutId(), this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        layoutParams.setMargins(0, 0, itemMargin, 0);
        setLayoutParams(layoutParams);
        // The whole chip is made clickable, not only the inner text view.
        setClickable(true);

        ButterKnife.bind(this);

        if (mText != null) {
            mText.setOnParentTouch(true);
        }
    }

    public ShapeTextView getView() {
        return mText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.trend_list_insert_tag;
    }

    @Override
    public void setData(int position, InsertTagItemData o) {
        // Position 0 also gets a left margin, so the first chip is indented from the row's start.
        if (position == 0) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
            layoutParams.setMargins(itemMargin, 0, itemMargin, 0);
            setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
            layoutParams.setMargins(0, 0, itemMargin, 0);
            setLayoutParams(layoutParams);
        }

        mText.setText(o.name);

        // The selected flag maps directly onto the text view's selected state, so rebinding a
        // recycled chip always resets it.
        if (o.selected) {
            mText.setTextViewSelect(true);
        } else {
            mText.setTextViewSelect(false);
        }
    }
}
