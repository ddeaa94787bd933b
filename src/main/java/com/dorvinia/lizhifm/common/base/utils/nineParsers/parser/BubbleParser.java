package com.dorvinia.lizhifm.common.base.utils.nineParsers.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

import com.dorvinia.lizhifm.common.base.utils.nineParsers.NinePatchSpec;

/** Makes a stretchable (nine-patch) bubble of a bitmap; subclasses say where it stretches. */
public abstract class BubbleParser {

    abstract NinePatchSpec buildNinePatch(Bitmap source, NinePatchSpec.Builder builder);

    public NinePatchDrawable parse(Context context, Bitmap source) {
        return buildNinePatch(source, new NinePatchSpec.Builder()).toDrawable(context.getResources(), source);
    }
}
