/*
 * Blurs bitmaps in place with the RenderScript intrinsic blur, and captures a scaled-down snapshot
 * of a View into a new bitmap. One RenderScript context is created from the application context
 * and held by a lazily built process-wide singleton. Every blur call reuses that context. The two
 * public methods are independent, but the small bitmap from captureView can be passed straight to
 * blur.
 */
package com.dorvinia.lizhifm.common.base.utils.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class RenderScriptBlur {

    private RenderScript renderScript;

    /**
     * The holder class is initialised only on the first getInstance call, so the RenderScript
     * context is created then. Class initialisation makes that one-time construction thread-safe.
     */
    private static class SingletonHolder {
        private static final RenderScriptBlur INSTANCE = new RenderScriptBlur();
    }


    private RenderScriptBlur() {
        initRenderScript();
    }

    public static RenderScriptBlur getInstance() {

        return SingletonHolder.INSTANCE;
    }

    private void initRenderScript() {
        // The null guard lets blur call this on every use without replacing the single context.
        if (null == renderScript) {
            renderScript = RenderScript.create(AppContext.getContext().getApplicationContext());
        }
    }

    /**
     * 直接在一个bitmap上进行模糊处理
     *
     * @param bitmap 需要进行模糊处理的bitmap
     * @param radius 模糊半径(0,25]
     * @return 模糊处理后的bitmap
     */
    public Bitmap blur(Bitmap bitmap, int radius) {
        // The output allocation copies the input's type. The result is written into tmpOut and
        // then copied back into the argument, so the caller's bitmap is changed and the same
        // object is returned. Per the doc, the radius must lie in (0,25].
        initRenderScript();
        //step 1:
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        //step2:
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        //step3:
        theIntrinsic.forEach(tmpOut);
        //step4:
        tmpOut.copyTo(bitmap);
        // The allocations and the script are built and destroyed on each call, so no native blur
        // state persists between blurs.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        return bitmap;
    }

    /**
     * 将一个View按比例缩放绘制到bitmap上
     *
     * @param scaleRatio 缩放比例
     * @return 缩放后的view截图
     */
    public Bitmap captureView(View view, float scaleRatio) {
        // Sizes are truncated to ints: a 1080x1920 view at ratio 0.25 gives a 270x480 bitmap.
        int width = (int) (view.getWidth() * scaleRatio);
        int height = (int) (view.getHeight() * scaleRatio);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);//内存占用小，图像质量低
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        // Pre-scaling the canvas draws the full-size view into the smaller bitmap, so the whole
        // view fits rather than only its top-left corner.
        matrix.preScale(scaleRatio, scaleRatio);
        canvas.setMatrix(matrix);
        view.draw(canvas);
        return bitmap;
    }
}
