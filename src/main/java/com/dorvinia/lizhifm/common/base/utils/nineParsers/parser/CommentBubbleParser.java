/*
 * Describes the comment-bubble nine-patch. A one-pixel stretch span sits at 64dp, padding is 40dp
 * and 30dp in its first two slots and zero in the other two, and every value is converted to
 * pixels for the current screen.
 */
package com.dorvinia.lizhifm.common.base.utils.nineParsers.parser;

import android.graphics.Bitmap;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.nineParsers.NinePatchSpec;

public class CommentBubbleParser extends BubbleParser {


    @Override
    NinePatchSpec buildNinePatch(Bitmap source, NinePatchSpec.Builder builder) {
        int width = source.getWidth();
        int height = source.getHeight();

        int dpToPx = ScreenUtils.dpToPx(64.0F);
        int dpToPx2 = ScreenUtils.dpToPx(40.0F);
        int dpToPx3 = ScreenUtils.dpToPx(30.0F);
        // The span runs from 64dp to one pixel past it, so exactly one pixel line is stretched.
        final NinePatchSpec.Span span = new NinePatchSpec.Span(dpToPx, dpToPx + 1);
        int i = 0;
        final NinePatchSpec.Padding padding = new NinePatchSpec.Padding(dpToPx2, dpToPx3, i, i);
        return builder.span(span).padding(padding).build();
    }

}
