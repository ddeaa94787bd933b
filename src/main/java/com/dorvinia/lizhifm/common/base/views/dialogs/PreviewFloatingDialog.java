/*
 * Shows one image file in a small dialog whose whole layout acts as a button. Each tap is
 * forwarded to a listener that can be set after construction; while none is set, taps do nothing.
 */
package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.R;

/** A small floating preview of a screenshot; a tap on it calls the FloatLayoutClickListener. */
public class PreviewFloatingDialog extends Dialog {

    private final ImageView mPreview;
    private FloatLayoutClickListener mListener;

    public PreviewFloatingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_preview_floating);
        mPreview = (ImageView) findViewById(R.id.preview_floating_image);
        findViewById(R.id.preview_floating_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so it may be set or replaced at any
                // point after construction.
                if (mListener != null) {
                    mListener.doFloatLayoutCilck();
                }
            }
        });
    }

    /** Shows the picture at the file path. */
    public void setPreviewImage(String path) {
        // decodeFile returns null when the file can't be decoded, and the image view is then
        // cleared.
        mPreview.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setFloatLayoutClickListener(FloatLayoutClickListener listener) {
        mListener = listener;
    }

    public interface FloatLayoutClickListener {
        void doFloatLayoutCilck();
    }
}
