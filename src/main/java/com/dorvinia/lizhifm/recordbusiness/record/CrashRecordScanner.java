/*
 * Detects a recording left behind by a crash and lets the user recover or discard it.
 * isCrashFilePresent decides whether recovery is possible; scanCrashRecord then shows a
 * non-cancelable two-button dialog, or deletes the leftover file when recovery is not possible.
 * Both recovery choices go through uploadCrashFile, which parses the file against the last
 * recorded program id and reports back through the ScanCrashRecordListener. Flags in RecordPrefs
 * choose the dialog's wording and whether "continue" discards the file instead.
 */
package com.dorvinia.lizhifm.recordbusiness.record;

import android.widget.Button;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.listeners.ScanCrashRecordListener;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.pay.order.dialog.DialogController;
import com.dorvinia.lizhifm.pay.order.dialog.DialogFactory;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.wbtech.ums.UmsAgent;

import java.io.File;

/**
 * 扫描crash录音文件
 */
public class CrashRecordScanner {

    /**
     * Host activity that supplies the dialogs, strings and progress display for the scanner's
     * whole life.
     */
    private BaseActivity activity;

    public CrashRecordScanner(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * All three must hold: a non-null path, the mixer's crash status file, and a recording file
     * longer than zero bytes. An empty file gives false even when the status file remains, so
     * scanCrashRecord deletes it.
     */
    public static boolean isCrashFilePresent(String path) {
        boolean isCrash = false;
        if (path != null) {
            File crashFileIme = new File(path);
            //录制过程中crash之前状态文件存在
            boolean hasStatus = AudioMixClient.hasMaxCrashStatusFile();
            //crash之前的录制文件存在
            boolean exist = crashFileIme.exists();
            //crash之前的录制文件大小
            long length = crashFileIme.length();
            LogUtils.error("xyz scanCrash hasStatus " + hasStatus + " exist " + exist + "length " + length + path);
            if (hasStatus && exist && length > 0) {
                isCrash = true;
            }
        }
        return isCrash;
    }

    /**
     * The listener is called only from uploadCrashFile, so it is never called when the file is
     * deleted here or when "continue" discards it in save-only mode.
     */
    public void scanCrashRecord(final String path, final ScanCrashRecordListener listener) {
        if (isCrashFilePresent(path)) {
            LzLogger.log("scanCrashRecord hasCrashFile, and path: " + path);
            final File crashFile = new File(path);
            //检测到恢复文件
            UmsAgent.b(activity, "EVENT_RECORD_RECORD_CRASH");
            DialogController dialogController = new DialogController(activity,
                    DialogFactory.createCommonDialog(
                            activity,
                            activity.getString(R.string.crash_file_restore_dialog_title),
                            activity.getString(R.string.crash_file_restore_dialog_continue_content),
                            activity.getString(R.string.crash_file_restore_dialog_continue),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Set on every continue press, before the branch, including
                                    // the discard path.
                                    RecordPrefs.setContinueRecordClicked(true);
                                    // In save-only mode "continue" deletes the file instead of
                                    // recovering it, and clears the flag so the next scan shows
                                    // the normal wording.
                                    if (RecordPrefs.isCrashFileSaveOnly()) {
                                        RecordPrefs.setCrashFileSaveOnly(false);
                                        if (crashFile.exists()) {
                                            crashFile.delete();
                                            LzLogger.log("scanCrashRecord delete file, and path: " + path);
                                        }
                                    } else {
                                        uploadCrashFile(path, true, listener);
                                    }
                                    UmsAgent.b(activity, "EVENT_RECORD_CONTINUE_RECORD_AFTER_CRASH");
                                }
                            },
                            activity.getString(R.string.crash_file_restore_dialog_save),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Recovers with continueRecord false, so the listener is told
                                    // not to resume recording.
                                    uploadCrashFile(path, false, listener);
                                    UmsAgent.b(activity, "EVENT_RECORD_SAVE_RECORD_AFTER_CRASH");
                                }
                            }));
            // Only the message and the dialog_cancel view's label change here; the button actions
            // are the same in both modes.
            if (RecordPrefs.isCrashFileSaveOnly()) {
                TextView messageTextView = (TextView) dialogController.getDialog().findViewById(R.id.dialog_message);
                messageTextView.setText(R.string.crash_file_restore_dialog_save_content);
                Button cancelButton = (Button) dialogController.getDialog().findViewById(R.id.dialog_cancel);
                cancelButton.setText(R.string.crash_file_restore_dialog_cancel);
            }
            dialogController.show();
            dialogController.setCancelable(false);

        } else {
            // Not recoverable, for example an empty file: anything still at the path is deleted so
            // it is not offered again.
            File file = new File(path);
            if (file.exists()) {
                LzLogger.log("scanCrashRecord delete file, and path: " + path);
                file.delete();
            }
        }
    }

    /**
     * Duration -1 means the continue-recording length limit was reached: a toast is shown and the
     * listener gets (false, 0, ""). Any other value of zero or below shows the error text with the
     * number appended, such as the text followed by -2, and the listener is not called. A positive
     * duration is passed on with continueRecord and the file name.
     */
    private void uploadCrashFile(final String path, final boolean continueRecord, final ScanCrashRecordListener listener) {
        activity.showProgressDialog(activity.getString(R.string.crash_file_restore_dialog_handling), false, null);
        RecordUploadFile uploadFile = new RecordUploadFile();
        uploadFile.parseCrashFile(path, RecordPrefs.getLastRecordProgramId(), continueRecord, new RecordUploadFile.OnCrashFileListener() {

            @Override
            public void onCrashFileListener(long duration, String fileName) {
                activity.dismissProgressDialog();
                if (duration <= 0) {
                    // -1 表示已达到续录的最长时长
                    if (duration == -1) {
                        PayMessageUtils.showLongToast(activity, activity.getString(R.string.continue_recording_max_duration));
                        if (listener != null) {
                            listener.onScanCrashRecordFinishListener(false, 0, "");
                        }
                    } else {
                        PayMessageUtils.showLongToast(activity, activity.getString(R.string.crash_file_restore_dialog_error) + duration);
                    }
                } else {
                    if (listener != null) {
                        listener.onScanCrashRecordFinishListener(continueRecord, duration, fileName);
                    }
                }
            }
        });
    }
}
