/*
 * Resizes a CardSection18SmallItem to fixed sizes right after construction: a 136 dp cover, a 116
 * dp shadow and a 142 dp wide, 136 dp tall item with a 16 dp left margin. The name is drawn as
 * bold white 14 sp text with 8 dp padding.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class HorizontalFirstPlaylistItem extends CardSection18SmallItem{

    /**
     * These pixel sizes are computed once, when the class loads, from the application context's
     * display density.
     */
    public static final int coverSize = DensityUtils2.dpToPx(AppContext.getContext(), 136f);
    public static final int smallSize = DensityUtils2.dpToPx(AppContext.getContext(), 56f);
    public static final int shadowSize = DensityUtils2.dpToPx(AppContext.getContext(), 116f);
    public static final int itemWidth = DensityUtils2.dpToPx(AppContext.getContext(), 142f);
    public static final int leftMargin = DensityUtils2.dpToPx(AppContext.getContext(),16f);
    public static final int padding = DensityUtils2.dpToPx(AppContext.getContext(), 8f);
    public HorizontalFirstPlaylistItem(@NonNull Context context) {
        super(context);
        applyLayoutParams();
    }

    public HorizontalFirstPlaylistItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyLayoutParams();
    }

    public HorizontalFirstPlaylistItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLayoutParams();
    }

    /**
     * Needs the inherited nameView, coverContainer and shadowView, and this view's own layout
     * params, to be non-null when it runs, since each is used without a check.
     */
    public void applyLayoutParams() {
        nameView.getPaint().setFakeBoldText(true);
        nameView.setTextColor(AppResources.getColor(R.color.white));
        nameView.setTextSize(14);
        nameView.setPadding(padding, padding, padding, padding);
        // Keeps the name text from growing wider than the cover.
        nameView.setMaxWidth(coverSize);

        ViewGroup.LayoutParams layoutParams = coverContainer.getLayoutParams();
        layoutParams.width = coverSize;
        layoutParams.height = coverSize;

        layoutParams = shadowView.getLayoutParams();
        layoutParams.width = shadowSize;
        layoutParams.height = shadowSize;

        layoutParams = getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = coverSize;
        // The 16 dp left margin is applied only when the params support margins; otherwise just
        // the size changes.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = leftMargin;
        }
        setLayoutParams(layoutParams);
    }

}
