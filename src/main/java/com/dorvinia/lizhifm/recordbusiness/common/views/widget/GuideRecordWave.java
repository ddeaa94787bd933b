/*
 * Scrolls a wave image sideways in an endless loop. Two copies of the bitmap sit side by side,
 * each scaled to the view's width with the aspect ratio kept. Each scrollWave call moves both
 * copies left by one pixel, so a caller invoking it repeatedly drives the motion.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.recordbusiness.R;

public class GuideRecordWave extends View {
    private Bitmap waveBitmap;
    private Matrix leftMatrix;
    private Matrix rightMatrix;
    private float offset;// 偏移量
    private float waveWidth;// bitmap的宽度

    public GuideRecordWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        waveBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.guide_record_wave)).getBitmap();
        leftMatrix = new Matrix();
        rightMatrix = new Matrix();
        offset = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        waveWidth = w;
        //缩放因子
        float scaleW = waveWidth / (float) waveBitmap.getWidth();
        // A resize restarts the scroll from zero, since setScale discards any earlier translation.
        offset = 0;
        leftMatrix.setScale(scaleW, scaleW);
        rightMatrix.setScale(scaleW, scaleW);
        //将弄一个bitmap摆在原来bitmap的右边
        rightMatrix.postTranslate(waveWidth * 1.0f, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(waveBitmap, leftMatrix, null);
        canvas.drawBitmap(waveBitmap, rightMatrix, null);
    }

    /**
     * @return void
     * @Description 平移一个像素，然后draw一下
     */
    public void scrollWave(){
        // After a full width, both copies jump back by that width so they fill the view again. For
        // example, with width 300, after 299 calls both sit 299 px left. Call 300 adds 300 and
        // then subtracts 1, which returns them to the start.
        ++offset;
        //如果当前滚动距离等于图片的宽度，将两边的bitmap都平移一个bitmap的宽度，然后draw一下
        if(offset%waveWidth==0){
            leftMatrix.postTranslate(waveWidth, 0);
            rightMatrix.postTranslate(waveWidth, 0);
            invalidate();
        }
        //每次平移1个像素，然后draw一次
        leftMatrix.postTranslate(-1, 0);
        rightMatrix.postTranslate(-1, 0);
        invalidate();
    }
}
