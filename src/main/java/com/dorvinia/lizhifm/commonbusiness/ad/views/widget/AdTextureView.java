/*
 * A TextureView for video playback that drops background drawables and transforms its content so
 * the video, kept at its own aspect ratio, is scaled to the view's width.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.TextureView;

public class AdTextureView extends TextureView {
    public AdTextureView(Context context) {
        this(context, null);
    }

    public AdTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextureView rejects background drawables, so this override discards them.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
    }

    /**
     * The pre steps shrink the stretched content back to the video's size and centre it; postScale
     * then scales both axes by scaleX about the view centre. Example: a 1080px view and a 720px
     * video give a scaleX of 1.5.
     */
    public void adjustVideoTransform(int mVideoWidth, int mVideoHeight) {
        float scaleX = 1.f;

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        if (mVideoWidth > viewWidth) {
            scaleX = viewWidth / (1.f * mVideoWidth);
        } else if (mVideoWidth < viewWidth) {
            scaleX = (viewWidth * 1.f) / mVideoWidth;
        }

        int pivotPointX = (int) (viewWidth / 2);
        int pivotPointY = (int) (viewHeight / 2);
        Matrix matrix = new Matrix();
        matrix.preTranslate((viewWidth - mVideoWidth) / 2, (viewHeight - mVideoHeight) / 2);
        matrix.preScale(mVideoWidth / viewWidth, mVideoHeight / viewHeight);

        matrix.postScale(scaleX, scaleX, pivotPointX, pivotPointY);
        setTransform(matrix);
        postInvalidate();
    }
}
