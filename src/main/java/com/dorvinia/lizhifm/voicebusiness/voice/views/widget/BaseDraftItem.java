/*
 * Abstract list row for an upload draft that maps a VoiceUpload's status to one of four view
 * states. bindUpload stores the upload and picks running (status 1 or 2), paused (4), finished (8)
 * or idle (anything else). The running and paused paths call a subclass reset hook, write the info
 * text and pass a 0–100 progress to the upload button. Subclasses must assign statusView,
 * progressIcon and infoText before bindUpload runs, since these paths use them without null
 * checks.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

public abstract class BaseDraftItem extends LinearLayout {

    protected View statusView;

    /**
     * The upload last passed to bindUpload; the show methods read its size, currentSize and
     * uploadStatus.
     */
    protected VoiceUpload voiceUpload;

    protected UploadBtn uploadButton;
    protected ImageView progressIcon;
    protected TextView infoText;

    protected TextView titleText;

    //数据

    protected float uploadSpeed;

    public BaseDraftItem(Context context) {
        this(context, null);
    }

    public BaseDraftItem(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * upload must be non-null, since its fields are logged and switched on immediately.
     */
    protected void bindUpload(VoiceUpload upload) {
        voiceUpload = upload;
        LogUtils.debug("updateUploadStatus id=%s   status  = %s ", voiceUpload.uploadId,
                voiceUpload.uploadStatus);
        switch (voiceUpload.uploadStatus) {
            case 1:
            case 2:
                showRunningView();
                break;
            case 4:
                showPauseView();
                break;
            case 8:
                showFinishedView();
                break;
            default:
                showIdleView();
                break;
        }
    }


    private void showRunningView() {

        // The subclass reset runs first, so the visibility changes below take effect over it;
        // setUploadProgressBackground may still hide progressIcon again near completion.
        resetViewState();
        infoText.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        progressIcon.setVisibility(VISIBLE);
        // The message combines the total size formatted by Android's Formatter with uploadSpeed
        // formatted by FileUtils.formatSpeed.
        infoText.setText(AppResources.getString(R.string.upload_running_msg, Formatter.formatShortFileSize(getContext(), voiceUpload.size), FileUtils.formatSpeed(uploadSpeed)));

        int progress = 0;
        if (voiceUpload.size != 0) {
            // The 100L makes the multiplication long, so it does not wrap at int range:
            // currentSize 512 of size 2048 gives 51200 / 2048 = 25. A size of 0 skips the division
            // and leaves progress at 0, and a current size above the total is capped at 100.
            progress = (int) (voiceUpload.currentSize * 100L / voiceUpload.size);
            if (progress > 100) {
                progress = 100;
            }
        }
        setUploadProgressBackground(progress);
    }


    private void showPauseView() {
        // Uses the pause reset hook instead of resetViewState and never shows progressIcon itself;
        // only setUploadProgressBackground can make it visible here.
        resetPauseState();
        LogUtils.debug("DraftListItem renderUploadPauseView");
        infoText.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        infoText.setText(getContext().getString(R.string.pub_program_stop_upload));

        int progress = 0;
        if (voiceUpload.size != 0) {
            progress = (int) (voiceUpload.currentSize * 100L / voiceUpload.size);
            if (progress > 100) {
                progress = 100;
            }
        }
        setUploadProgressBackground(progress);
    }

    /**
     * Does nothing without an upload button, so progressIcon keeps whatever the reset left.
     * Otherwise the button gets the raw status and progress, and the icon is shown below 94 and
     * hidden from 94 up: 93 shows it, 94 hides it.
     */
    private void setUploadProgressBackground(int progress) {
        if (uploadButton != null) {
            uploadButton.setUploadStatusAndProgress(voiceUpload.uploadStatus, progress);
            if (progress < 94) {
                progressIcon.setVisibility(View.VISIBLE);
            } else {
                progressIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called at the start of showRunningView, before it sets visibilities and text.
     */
    public abstract void resetViewState();

    /**
     * Called by bindUpload for status 8; no shared text or progress handling runs on this path.
     */
    public abstract void showFinishedView();

    /**
     * Called at the start of showPauseView, before it sets visibilities and text.
     */
    public abstract void resetPauseState();

    /**
     * Called by bindUpload for every status other than 1, 2, 4 and 8.
     */
    public abstract void showIdleView();
}
