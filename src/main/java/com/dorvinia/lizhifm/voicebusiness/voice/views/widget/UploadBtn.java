/*
 * A button that shows upload progress as percentage text over a CustomProgressView background.
 * setUploadStatusAndProgress stores the progress, picks fill and text colors from a numeric
 * status, updates the text and redraws the fill. onMeasure redraws the fill from the stored
 * progress after every measure pass.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

public class UploadBtn extends FrameLayout {
    private CustomProgressView progressBackground;
    private TextView progressText;
    /**
     * Stays 0 until status 1, 2, 8 or 4 has been seen. Other statuses keep the previous color.
     */
    private int progressColorRes;
    private int progress;

    public UploadBtn(Context context) {
        this(context, null);
    }

    public UploadBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_upload_btn, this);
        setBackgroundResource(R.drawable.btn_general_round);

        bindViews();
    }

    private void bindViews() {
        progressBackground = (CustomProgressView) findViewById(R.id.btn_upload_progress_background);
        progressText = (TextView) findViewById(R.id.btn_upload_progress_text);
    }

    public void setUploadStatusAndProgress(int uploadStatus, int progress) {
        this.progress = progress;
        // Statuses 1, 2 and 8 use color_56c181 with white text. Status 4 uses color_ccc7c0 for
        // both fill and text. Any other status changes no colors.
        switch (uploadStatus) {
            case 1:
            case 2:
            case 8:
                progressColorRes = R.color.color_56c181;
                progressText.setTextColor(getResources().getColor(android.R.color.white));
                break;
            case 4:
                progressColorRes = R.color.color_ccc7c0;
                progressText.setTextColor(getResources().getColor(R.color.color_ccc7c0));
                break;
            default:
                break;
        }


        progressText.setText(progress + "%");
        progressBackground.setVisibility(VISIBLE);
        setUploadProgressBackground(progress);
    }

    private void setUploadProgressBackground(int progress) {
        if (progressBackground != null) {
            // Zero progress is drawn transparent, so no fill shows. This also skips resolving
            // progressColorRes, which may still be 0 when no known status has been set.
            if (progress == 0) {
                progressBackground.setProgressAndColor(0, getResources().getColor(android.R.color.transparent),
                        1);
            } else {
                progressBackground.setProgressAndColor(progress, getResources().getColor(progressColorRes),
                        1);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The fill is redrawn after each measure pass, using the progress stored by the last
        // status call.
        setUploadProgressBackground(progress);
    }
}
