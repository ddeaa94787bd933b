/*
 * Draws a row of overlapping circular icons, each filled through a BitmapShader. A default image
 * is shown when there are no icons, or in place of a slot that is still empty. Icons come either
 * as bitmaps through setData(Bitmap[]), or as URLs through setData(String[]). The URL path
 * allocates empty slots and loads each URL asynchronously, filling slots through setIconBitmap as
 * images arrive. Every bitmap is first cropped to the icon size, and its shader is cached under
 * the bitmap's hashCode, which drawIcon uses for lookup.
 */
package com.dorvinia.lizhifm.views.trend;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class StackIcon extends View {

    private int iconWidth;
    private int iconHeight;
    private int radius;
    private int overlap;
    private int centerX;
    private int centerY;
    private Bitmap[] bitmaps;
    private Paint paint;
    /**
     * Shader cache keyed by bitmap hashCode, filled by setData and setIconBitmap and emptied by
     * reset.
     */
    private SparseArray<BitmapShader> shaders = new SparseArray<>();
    private Bitmap defaultBitmap;
    private Shader mDefaultShader;

    private String[] urls;

    public StackIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StackIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr);
    }

    public StackIcon(Context context) {
        this(context, null);
    }

    public StackIcon(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StackIcon, defStyleAttr, 0);
        // Attributes are read by index within the StackIcon styleable; the defaults are 120, 120
        // and 12 pixels.
        iconWidth = ta.getDimensionPixelSize(0, 120);
        iconHeight = ta.getDimensionPixelSize(1, 120);
        overlap = ta.getDimensionPixelSize(2, 12);
        int errorRes = ta.getResourceId(3, R.drawable.default_user_cover);
        // Center of the first icon; centerY is also the vertical center of every icon.
        centerX = iconWidth / 2;
        centerY = iconHeight / 2;
        // Radius is half the smaller side, e.g. a 120x100 icon gives 50.
        radius = Math.min(iconWidth, iconHeight) / 2;
        // The fallback image is decoded and cropped to the icon size once, at construction.
        defaultBitmap = createThumbnail(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), errorRes));
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmaps != null && bitmaps.length > 0) {
            // Drawing runs from the last index to the first, so lower indices paint over higher
            // ones and icon 0 ends up on top.
            for (int i = bitmaps.length - 1; i >= 0; i--) {
                if (bitmaps[i] != null) {
                    drawIcon(canvas, getIconCenterX(i), bitmaps[i]);
                } else {
                    // An empty slot draws the default at the first icon's center (this.centerX),
                    // not at slot i's offset.
                    drawDefaultIcon(canvas,defaultBitmap);
                }
            }
        } else {
            drawDefaultIcon(canvas,defaultBitmap);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each icon after the first adds overlap to the width, e.g. width 120, overlap 12 and 3
        // icons gives 120 + 2*12 = 144.
        int desiredWidth = iconWidth + (bitmaps == null ? 0 : overlap * (bitmaps.length - 1));

        int desiredHeight = iconHeight;

        // Keeps the parent's spec modes but replaces both sizes with the desired ones.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(desiredWidth,
                MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(desiredHeight,
                        MeasureSpec.getMode(heightMeasureSpec)));
    }

    private void drawIcon(Canvas canvas, int centerX, Bitmap bitmap) {

        // The lookup only finds a shader for the same bitmap object that was stored when the slot
        // was filled.
        paint.setShader(shaders.get(bitmap.hashCode()));
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    private void drawDefaultIcon(Canvas canvas, Bitmap defaultBitmap) {
        // The default shader is created lazily on first use and then reused for every later draw.
        if (mDefaultShader == null) {
            mDefaultShader = new BitmapShader(defaultBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        paint.setShader(mDefaultShader);
        canvas.drawCircle(this.centerX, this.centerY, radius, paint);
    }

    private int getIconCenterX(int position) {
        // e.g. centerX 60, overlap 12, position 2 gives 60 + 24 = 84.
        return centerX + overlap * position;
    }

    public void setData(Bitmap[] data) {
        // Null or empty input is ignored and the current icons stay.
        if (data != null && data.length > 0) {
            // Clearing first keeps the shader cache limited to the new set of bitmaps.
            reset();
            bitmaps = new Bitmap[data.length];

            for (int i = 0; i < data.length; i++) {
                Bitmap bitmap = createThumbnail(data[i]);
                bitmaps[i] = bitmap;
                shaders.put(bitmap.hashCode(), new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }

            invalidate();
        }
    }

    private void reset() {
        bitmaps = null;
        shaders.clear();
    }

    private Bitmap createThumbnail(Bitmap bitmap) {
        return ThumbnailUtils.extractThumbnail(bitmap, iconWidth, iconHeight);
    }

    /**
     * Requires that setData has already allocated bitmaps and that position is inside it;
     * otherwise the array access throws.
     */
    public void setIconBitmap(int position, Bitmap bitmap) {
        Bitmap mBitmap = createThumbnail(bitmap);
        bitmaps[position] = mBitmap;
        shaders.put(mBitmap.hashCode(), new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    public void setData(String[] data) {
        if (data != null) {
            // The size is logged even for an empty array, which is then ignored below.
            LogUtils.debug("renderView size=%s", data.length);
        }
        if (data != null && data.length > 0) {
            reset();
            bitmaps = new Bitmap[data.length];
            // The URLs are kept so that loadIcons can walk them by index, and each index becomes
            // the slot its image fills.
            urls = data;
            loadIcons();
        }
    }

    private void loadIcons() {
        for (int i = 0; i < urls.length; i++) {
            loadIcon(i, urls[i]);
        }
    }

    /**
     * Loads one URL at icon size; it is protected, so a subclass can change how each slot is
     * fetched.
     */
    protected void loadIcon(final int position, String url) {
        LZImageLoader.getInstance().loadImage(url, new ImageLoaderOptions.Size(iconWidth, iconHeight), new ImageLoadingListener() {
            @Override
            public void onException(String url, View view, Exception e) {

            }

            @Override
            public void onResourceReady(String url, View view, @Nullable Bitmap resource) {
                LogUtils.debug("renderLikeUserCover requestOneIcon position=%s,url=%s", position, url);
                // A failed or null load leaves the slot null, so onDraw shows the default image
                // for it.
                if (resource != null) {
                    setIconBitmap(position, resource);
                }
            }
        });
    }
}
