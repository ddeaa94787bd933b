/*
 * Draws a white rectangle inside padded, ratio-scaled bounds with a soft shadow behind it, and
 * tints that shadow from a bitmap's dominant color. setBitmap starts an asynchronous Palette pass.
 * Its listener turns the dominant swatch into a darkened, half-transparent color and messages
 * ShadowHandler, which applies the color to shadowPaint and redraws. A shadowColor of -1 marks a
 * pass still pending.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.graphics.Palette;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.lang.ref.WeakReference;

public class PaletteShadowLayer extends FrameLayout {

    private int shadowOffsetX;

    private int shadowOffsetY;

    private float shadowRadius;

    private AsyncTask paletteTask;

    private final int defaultShadowColor = AppResources.getColor(R.color.color_000000_5);

    private int shadowColor = -1;

    private float dx;

    private float dy;

    private Handler handler;

    /**
     * Holds the layer weakly so a queued message does not keep a detached view alive. Each message
     * clamps the offsets to at least 0 and the radius to at least 20 before applying the current
     * shadowColor.
     */
    private static class ShadowHandler extends Handler {

        private final WeakReference<PaletteShadowLayer> layerRef;

        public ShadowHandler(PaletteShadowLayer layer) {
            this.layerRef = new WeakReference<>(layer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (layerRef.get() != null) {
                PaletteShadowLayer layer = layerRef.get();
                if (layer.shadowOffsetX < 0) {
                    layer.shadowOffsetX = 0;
                }
                if (layer.shadowOffsetY < 0) {
                    layer.shadowOffsetY = 0;
                }
                if (layer.shadowRadius < 20) {
                    layer.shadowRadius = 20;
                }
                layer.shadowPaint.setShadowLayer(layer.shadowRadius, layer.shadowOffsetX, layer.shadowOffsetY, layer.shadowColor);
                layer.invalidate();
            }
        }
    }

    private Paint shadowPaint;

    private int padding = 40;

    private RectF bounds;

    private float widthRatio;

    private float heightRatio;

    public PaletteShadowLayer(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public PaletteShadowLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PaletteShadowLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PaletteShadowLayer);
        shadowOffsetX = array.getDimensionPixelSize(R.styleable.PaletteShadowLayer_psl_offsetX, 0);
        shadowOffsetY = array.getDimensionPixelSize(R.styleable.PaletteShadowLayer_psl_offsetY, 0);
        shadowRadius = array.getDimensionPixelSize(R.styleable.PaletteShadowLayer_psl_shadowRadius, 20);
        padding = array.getDimensionPixelSize(R.styleable.PaletteShadowLayer_psl_padding, 40);
        widthRatio = array.getFloat(R.styleable.PaletteShadowLayer_psl_widthRatio, 0.94f);
        heightRatio = array.getFloat(R.styleable.PaletteShadowLayer_psl_heightRatio, 0.94f);
        array.recycle();

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setDither(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, defaultShadowColor);
        shadowPaint.setColor(Color.WHITE);
        // Uses a software layer because paint shadow layers on shapes are not drawn by hardware
        // acceleration on older Android versions. Until a palette arrives, the shadow uses
        // defaultShadowColor.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(AppResources.getColor(android.R.color.transparent));
        handler = new ShadowHandler(this);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle runs from padding to size times ratio minus padding. For example, a
        // 400px-wide view with ratio 0.94 and padding 40 spans x 40 to 336.
        bounds = new RectF(padding, padding, getWidth() * widthRatio - padding, getHeight() * heightRatio - padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bounds, 0, 0, shadowPaint);

        // Once a color has been set, any palette task still referenced is cancelled at the next
        // draw.
        if (shadowColor != -1) {
            if (paletteTask != null) {
                paletteTask.cancel(true);
            }
        }
    }


    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        //generate palette
        generatePalette(bitmap);
    }

    private void generatePalette(Bitmap bitmap) {
        if (bitmap != null) {
            // Resets to the pending marker before starting. A null bitmap leaves the current color
            // and task as they are.
            shadowColor = -1;
            paletteTask = Palette.from(bitmap).generate(paletteListener);
        }
    }

    private Palette.PaletteAsyncListener paletteListener = new Palette.PaletteAsyncListener() {
        @Override
        public void onGenerated(Palette palette) {
            if (palette != null) {
                if (palette.getDominantSwatch() == null) {
                    shadowColor = defaultShadowColor;
                } else {
                    int color = palette.getDominantSwatch().getRgb();
                    // Each channel at 90 or above is lowered by 90, lower channels are kept, and
                    // alpha 126 is applied. For example, rgb(200, 60, 120) becomes argb(126, 110,
                    // 60, 30).
                    int red = (0xff0000 & color) >> 16;
                    red = red >= 90 ? red - 90 : red;
                    int green = (0xff00 & color) >> 8;
                    green = green >= 90 ? green - 90 : green;
                    int blue = (0xff & color);
                    blue = blue >= 90 ? blue - 90 : blue;
                    shadowColor = Color.argb(126, red, green, blue);
                }
                // The color is applied through the handler rather than directly. With no dominant
                // swatch the default color is used, and a null palette changes nothing.
                handler.sendEmptyMessage(0x101);
            } else {
                LzLogger.log("[ShadowLayer] Palette generated failed");
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the AsyncTask keeps its listener from running for a view that has left the
        // window.
        if (paletteTask != null) {
            paletteTask.cancel(true);
        }
    }
}
