/*
 * Lays out one gift as a centered vertical column with 4dp padding around an inflated cover, name
 * and price. setData copies these from a LiveGiftProduct and applies the product's own isSelected
 * flag, so a reused view takes the state of whichever product it is bound to. The setSelected
 * override adds the highlight background.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * One gift of the fun-mode gift list: cover, name and price; the selected gift is highlighted.
 */
public class FunGiftItemView extends LinearLayout implements IItemView<LiveGiftProduct> {

    /**
     * ARGB color: a white at about one fifth opacity, drawn behind a selected gift.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#33FFFFFF");

    private final ImageView cover;
    private final TextView name;
    private final TextView price;

    public FunGiftItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils2.dpToPx(context, 4.0F);
        setPadding(padding, padding, padding, padding);
        View.inflate(context, R.layout.item_live_fun_gift, this);
        cover = (ImageView) findViewById(R.id.live_fun_gift_cover);
        name = (TextView) findViewById(R.id.live_fun_gift_name);
        price = (TextView) findViewById(R.id.live_fun_gift_price);
    }

    @Override
    public void setData(int position, LiveGiftProduct product) {
        ImageLoaderHelper.builder().load(product.cover).into(cover);
        name.setText(product.name);
        price.setText(String.valueOf(product.price));
        // Selection is read from the bean, not kept in the view, so the list must update
        // isSelected on the products to move the highlight.
        setSelected(product.isSelected);
    }

    @Override
    public void setSelected(boolean selected) {
        // super keeps the view's selected state, which drives state-based drawables, before the
        // background is set; deselecting resets it to transparent, which clears the highlight on a
        // reused view.
        super.setSelected(selected);
        setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
    }
}
