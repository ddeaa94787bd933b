/*
 * A playlist card whose cover, shadow, name padding and text size all scale from one factor. On
 * first attach it applies the default scales of 12/17 for the cover and 0.655 for the shadow. It
 * marks itself with the tag_playlist tag, so later attaches keep whatever scale was set last.
 * scaleItem derives every size from the static base dimensions.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class HorizontalPlaylistItem extends CardSection18SmallItem {

    static int coverSize = DensityUtils2.dpToPx(AppContext.getContext(), 136f);
    static int shadowCoverSize = DensityUtils2.dpToPx(AppContext.getContext(), 116f);
    static int itemWidth = DensityUtils2.dpToPx(AppContext.getContext(), 142f);
    static int shadowSize = DensityUtils2.dpToPx(AppContext.getContext(), 56f);
    static int namePadding = DensityUtils2.dpToPx(AppContext.getContext(), 8f);
    static int shadowPadding = DensityUtils2.dpToPx(AppContext.getContext(), 6f);

    public HorizontalPlaylistItem(@NonNull Context context) {
        super(context);
    }

    public HorizontalPlaylistItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalPlaylistItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The keyed tag makes the default scaling run only once per view instance, even when the
        // view is detached and attached again.
        Object tag = getTag(R.id.tag_playlist);
        if (tag == null) {
            setTag(R.id.tag_playlist, "isInit");
            applyLayoutParams();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void applyLayoutParams(){
        scaleItem((float) 12/ (float) 17, 0.655f);
    }

    /**
     * Derives all sizes from the scale. With scale 12/17, the cover is 136 dp × 12/17 (96 dp),
     * paddingScale is 0 and textScale is 1, giving no name padding and 12 sp text. With scale 1,
     * the cover is 136 dp, padding is the full 8 dp and text is about 15.5 sp. The item width is
     * always the cover plus 6 dp.
     */
    public void scaleItem(float newScale, float newShadowScale){
        TextView nameView = (TextView) findViewById(R.id.tv_playlist_name);
        int curSize = (int)(coverSize * newScale);
        int curShadowSize = (int)(shadowCoverSize * newShadowScale);
        int curItemWidth = curSize + shadowPadding;

        float paddingScale = 1 - (1-newScale)/0.29411763f;
        nameView.setMaxWidth(curSize);
        float textScaleSize = 1+newScale-0.7058824f;
        // The work is skipped when the item width already equals the current measured width.
        // Before the first layout getWidth is 0, so the first call always applies.
        if (curItemWidth != getWidth()) {
            Log.d("scaleItemView ", " curScale=" + newScale +" shadowScale="+newShadowScale+" coverSize=" + curSize + " shadowSize=" + curShadowSize + " itemWidth=" + curItemWidth + " namePaddingScale=" + paddingScale+" textScale=" + textScaleSize);

            // Stores the scale as this view's unkeyed tag, which is separate from the keyed
            // tag_playlist marker.
            setTag(newScale);

            // Checks coverImage but then resizes coverContainer, shadowView and this view, so
            // nothing is resized while coverImage is null.
            if (coverImage != null) {
                ViewGroup.LayoutParams layoutParams = coverContainer.getLayoutParams();
                layoutParams.width = curSize;
                layoutParams.height = curSize;

                layoutParams = shadowView.getLayoutParams();
                layoutParams.width = curShadowSize;
                layoutParams.height = curShadowSize;

                // Only the width of this view's params changes; the height keeps its earlier
                // value.
                layoutParams = getLayoutParams();
                layoutParams.width = curItemWidth;

                TextPaint textPaint = nameView.getPaint();
                int color = Color.parseColor("#000000");
                textPaint.setFakeBoldText(false);
                // Above scale 0.76 the name switches to bold white; at 0.76 or below it stays
                // regular black.
                if (newScale > 0.76f) {
                    color = Color.parseColor("#ffffff");
                    textPaint.setFakeBoldText(true);
                }
                int curPadding = (int)(namePadding * paddingScale);
                nameView.setPadding(curPadding, curPadding, curPadding, curPadding);

                nameView.setTextColor(color);
                nameView.setTextSize(12*textScaleSize);
            }
        }
    }

}
