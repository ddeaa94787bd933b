/*
 * Records one short audio clip, capped at ten minutes, into the default record path, then moves it
 * to a timestamped .aac file and hands that path and the length to an EasyRecordStateListener.
 * onCreateView binds the views, queues creation of the wave view, resets the labels, asks for
 * RECORD_AUDIO and starts watching phone calls. When permission is granted, the shared
 * RecordManager singleton is given the path, sound type and volume listener. The mic button opens
 * and closes the mic; a timer runnable on the main handler updates the time label and ends the
 * recording at the limit. The recordStarted and recordFinished flags and the RecordManager
 * singleton are the state these paths share, and onDestroyView undoes the setup.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.listeners.record.EasyRecordStateListener;
import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.RecordConfig;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.premission.PermissionReqHandlerImpl;
import com.dorvinia.lizhifm.common.base.views.widget.EditWaveView;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.R2;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.RecordCleaner;
import com.dorvinia.lizhifm.recordbusiness.common.contracts.record.RecordManagerLogListener;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecordShortAudioFragment extends BaseFragment {

    @BindView(R2.id.main_container)
    LinearLayout mainContainer;
    @BindView(R2.id.track_view_container)
    FrameLayout waveViewContainer;
    @BindView(R2.id.record_time)
    TextView recordTime;
    @BindView(R2.id.mic_assit_text)
    TextView micAssitText;
    /**
     * Stays null until the container's first global layout creates it, so showRecordingState,
     * showPausedState and onAddVolumeData assume that layout has already happened.
     */
    EditWaveView waveView;
    Unbinder unbinder;

    /**
     * Set by the first mic toggle and cleared only by resetViews; it decides whether close shows
     * the exit dialog or cancels straight away.
     */
    private boolean recordStarted;
    /**
     * Set only when the time limit is hit; after that, mic taps are ignored and the timer stops
     * writing the label.
     */
    private boolean recordFinished;

    private EasyRecordStateListener recordStateListener;
    private PhoneCallStateListener phoneCallListener;
    /**
     * Each tick reads the elapsed milliseconds from RecordManager and, unless the clip is
     * finished, shows that value divided by the tick delay, formatted, followed by the fixed
     * "/10:00" limit.
     */
    private Runnable recordTimerTask = new Runnable() {
        @Override
        public void run() {
            long duration = RecordManager.getInstance().getRecordMillisecond();
            if (null != recordTime) {
                if (!recordFinished) {
                    String time = StringUtils2.formatDuration(duration / RecordConfig.SEND_MESSAGE_DELAY)
                            + "/10:00";
                    recordTime.setText(time);
                }
            }

            // 录制上限为 10 分钟
            if (duration < 600000L) {
                // The tick posts itself again, so it keeps running until updateTimer(false) or
                // releaseResources removes it. At 600000 ms (10 × 60 × 1000) or more it is not
                // posted again.
                ThreadUtils.MainHandler.postDelayed(recordTimerTask, RecordConfig.SEND_MESSAGE_DELAY);
            } else {
                // The flag is set before finishRecording so that no later tick or mic tap touches
                // the finished clip.
                recordFinished = true;
                finishRecording();
                PayMessageUtils.showLongToast(getActivity()
                        .getApplicationContext(), getString(R.string.continue_recording_max_duration_10));
            }
        }
    };

    /**
     * This listener is installed in RecordManager by startRecordManager and removed in
     * releaseResources. Most overrides only pass through to the logging base class, while volume
     * samples are drawn on the wave view.
     */
    private RecordManagerListener recordManagerListener = new RecordManagerLogListener() {
        @Override
        public void stopRecording() {
            super.stopRecording();
        }

        @Override
        public void onRecordCancelFinished() {
            super.onRecordCancelFinished();
        }

        @Override
        public void onRecordStopFinished() {
            super.onRecordStopFinished();
        }

        @Override
        public void recordChannelHasBeenForbidden() {
            // After a 200 ms delay the fragment may already be gone; unbind leaves mainContainer
            // null and removal makes isAdded false, and either one makes the runnable return.
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainContainer == null || !isAdded()) {
                        return;
                    }
                    // The recording panel is hidden and cancel is reported before the dialog
                    // appears, so neither dialog button needs to do anything more.
                    mainContainer.setVisibility(View.GONE);
                    if (recordStateListener != null) {
                        recordStateListener.onRecordCancle();
                    }

                    String channelForbiddenErrorTitle = getResources().getString(R.string
                            .record_channel_forbidden_error_title);
                    String channelForbiddenError = getResources().getString(R.string.record_channel_forbidden_error);

                    showTwoButtonDialogWithActions(channelForbiddenErrorTitle, channelForbiddenError, "退出", new
                            Runnable() {
                                @Override
                                public void run() {

                                }
                            }, "确认", new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                }
            }, 200);
        }

        @Override
        public void onRecordChannelRecordingError() {
            super.onRecordChannelRecordingError();

        }

        @Override
        public void onInitFinishListener(boolean isSuccess) {
            super.onInitFinishListener(isSuccess);
        }

        @Override
        public void onAddVolumeData(float volume) {
            super.onAddVolumeData(volume);
            // Assumes the wave view exists, meaning layout has run before the first volume sample
            // arrives.
            waveView.addVolume(volume);
        }
    };

    public void setRecordStateListener(EasyRecordStateListener recordStateListener) {
        this.recordStateListener = recordStateListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Views are bound before setupWaveView because resetViews writes to the bound TextViews
        // right away.
        View view = inflater.inflate(R.layout.view_short_record_wave_module, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupWaveView();
        requestRecordPermission();
        registerPhoneCallListener();
        return view;
    }

    private void requestRecordPermission() {

        // Request code 111 is used. Only the all-granted path reaches startRecordManager, so when
        // permission is refused RecordManager is never set up.
        requestPermissionsWithHandler(111, new PermissionReqHandlerImpl() {
            @Override
            public void onAllPermissionGrant(int requestCode, @NonNull String[] permissions) {
                super.onAllPermissionGrant(requestCode, permissions);
                startRecordManager();
            }

            @Override
            public void onNotAllPermissionGrant(int requestCode,
                                                @NonNull String[] permissions,
                                                @NonNull List<String> grantedPermissions,
                                                @NonNull List<String> deniedPermissions,
                                                @NonNull List<String> forbiddenPermissions) {
                super.onNotAllPermissionGrant(requestCode, permissions, grantedPermissions, deniedPermissions,
                        forbiddenPermissions);

                // The dialog appears only for permissions that were refused for good. A plain
                // denial leaves the screen idle, and the next mic tap asks again through
                // toggleMic. Both dialog buttons report cancel.
                if (forbiddenPermissions != null && !forbiddenPermissions.isEmpty()) {
                    String channelForbiddenErrorTitle = getResources().getString(R.string
                            .record_channel_forbidden_error_title);
                    String channelForbiddenError = getResources().getString(R.string.record_channel_forbidden_error);

                    showTwoButtonDialogWithActions(channelForbiddenErrorTitle, channelForbiddenError, "退出", new
                            Runnable() {
                                @Override
                                public void run() {
                                    if (recordStateListener != null) {
                                        recordStateListener.onRecordCancle();
                                    }
                                }
                            }, "确认", new Runnable() {
                                @Override
                                public void run() {
                                    if (recordStateListener != null) {
                                        recordStateListener.onRecordCancle();
                                    }
                                }
                            });
                }

            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    private void setupWaveView() {
        // Creation waits for the first layout so the container has been measured. The listener
        // removes itself first, so only one wave view is ever added.
        waveViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                waveViewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                waveView = new EditWaveView(getActivity());
                waveViewContainer.addView(waveView);
            }
        });
        // This runs at once, before the layout callback, so the labels are set even while waveView
        // is still null.
        resetViews();
    }

    private void startRecordManager() {
        // Marks the record screen as created, records to the default path with no file to
        // continue, sets the default sound type and installs the listener. releaseResources undoes
        // the first and last of these.
        RecordManager.getInstance().setRecordActivityCreated(true);
        RecordManager.getInstance().setRecordFilePathAndContinueRecordFilePath(RecordConfig.DEFAULT_RECORD_PATH, null);
        RecordManager.getInstance().setRecordSoundType("RECORD_SOUND_CONSOLE_DEFAULT");
        RecordManager.getInstance().setRecordListner(recordManagerListener);
    }

    private void registerPhoneCallListener() {
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            phoneCallListener = new PhoneCallStateListener();
            // Only call-state changes are watched; releaseResources unregisters with LISTEN_NONE.
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Only the ringing state is handled; every other call state falls through the switch and is
     * ignored.
     */
    class PhoneCallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // 电话呼叫状态
                case TelephonyManager.CALL_STATE_RINGING:
                    // 停止录制，对来电作处理
                    if (RecordManager.getInstance().isRecording()) {
                        RecordManager.getInstance().stopRecording();
                    }
                    if (isAdded()) {
                        // The isAdded check keeps pauseMic from updating views that belong to a
                        // detached fragment.
                        pauseMic();
                    }
                    break;
            }
        }
    }

    /**
     * Clicks reach this method through the view binding. A mic tap after the time limit is
     * ignored, while close and confirm always work.
     */
    @OnClick({R2.id.iftv_close, R2.id.iftv_mic, R2.id.iftv_confirm})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iftv_close) {
            handleCloseClick();
        } else if (viewId == R.id.iftv_mic) {
            if (!recordFinished) {
                toggleMic();
            }
        } else if (viewId == R.id.iftv_confirm) {
            confirmRecord();
        }
    }

    private void handleCloseClick() {
        if (recordStarted) {
            showExitDialog();
        } else {
            if (recordStateListener != null) {
                recordStateListener.onRecordCancle();
            }
        }
    }

    /**
     * Permission is checked again on every tap because the first request may have been refused. If
     * it is still missing, it is requested again and the mic is left unchanged.
     */
    private void toggleMic() {

        int selfPermission = ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.RECORD_AUDIO);

        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            requestRecordPermission();
            return;
        }

        // The listener is told before the mic changes state, and the open-mic state from
        // RecordManager decides which way the toggle goes.
        if (RecordManager.getInstance().isOpenMic()) {
            if (recordStateListener != null) {
                recordStateListener.onRecordPause();
            }
            pauseMic();
        } else {
            if (recordStateListener != null) {
                recordStateListener.onRecordStart();
            }
            startMic();
        }
        // Once set here, the flag stays true, so every later close goes through the exit dialog.
        recordStarted = true;
    }

    private void confirmRecord() {
        // Confirm finishes the recording in any state, even before the mic was ever opened.
        finishRecording();
    }

    /**
     * Preview playback is stopped first. The live engine is asked whether it is playing and is
     * destroyed if it is, and the mic is opened only when it is not already open.
     */
    private void startMic() {
        //停止预听
        ServiceLocator.VoiceServices.mediaPlayer.stop(false);

        ServiceLocator.LiveServices.livePlayer.getLiveEngine().isPlay(new BaseCallback<Boolean>() {
            @Override
            public void onResponse(Boolean isPlaying) {
                handlePlayState(isPlaying);
            }

            public void handlePlayState(Boolean isPlaying) {
                if (isPlaying) {
                    ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(true);
                }
            }
        });

        if (!RecordManager.getInstance().isOpenMic()) {
            RecordManager.getInstance().openMic();
        }

        showRecordingState();
    }

    /**
     * The mic is closed only when open, but the UI is always set to paused and the timer is always
     * stopped, so calling this twice is harmless.
     */
    private void pauseMic() {
        if (RecordManager.getInstance().isOpenMic()) {
            RecordManager.getInstance().closeMic();
        }
        showPausedState();
    }

    /**
     * Order matters: the recording is cancelled and the mic closed, which also stops the timer,
     * before the file is moved and reported.
     */
    private void finishRecording() {
        RecordCleaner.cancelRecording();
        pauseMic();
        try {
            String aacPath = saveRecordFile();
            if (recordStateListener != null && aacPath != null) {
                // Integer division gives whole seconds; for example 65400 ms is reported as 65. If
                // an IOException occurs, it is logged and the listener is not called.
                recordStateListener.onRecordConfirm(aacPath, (int) (RecordManager.getInstance().getRecordMillisecond() / 1000));
            }
        } catch (IOException e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Only the flags and the two labels are reset; RecordManager and the timer are left as they
     * are.
     */
    private void resetViews() {
        recordStarted = false;
        recordFinished = false;
        recordTime.setText(R.string.record_time_initial);
        micAssitText.setText(R.string.template_record_status_no_start);
    }

    private void showRecordingState() {
        micAssitText.setText(R.string.template_record_status_start);
        // Passing true restarts the tick immediately, so the label updates without waiting one
        // delay.
        updateTimer(true);
        waveView.start();
    }

    private void showPausedState() {
        micAssitText.setText(R.string.template_record_status_pause);
        updateTimer(false);
        waveView.pause();
    }

    private void showExitDialog() {
        // The mic and the audio record are both paused before the dialog, so nothing is captured
        // while it is open.
        pauseMic();
        RecordManager.getInstance().pauseAudioRecord();
        showTwoButtonDialogWithFlag(getString(R.string.record_back_title), getString(R.string.record_back_content),
                getString(R.string.cancel), getString(R.string.exit),
                new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from cancelling or deleting is only printed, and cancel is
                        // still reported to the listener.
                        try {
                            RecordCleaner.cancelRecording();
                            RecordCleaner.clearRecordingFiles();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (recordStateListener != null) {
                            recordStateListener.onRecordCancle();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling the dialog resumes only the audio record; the mic stays
                        // closed and the screen stays in its paused state.
                        RecordManager.getInstance().resumeAudioRecord();
                    }
                },
                false);
    }

    private String saveRecordFile() throws IOException {
        // The file name is the current Unix time in seconds; for example 1700000000 gives the
        // station path plus "1700000000.aac". The two are joined by plain concatenation, so any
        // separator must come from getStationPath.
        int time = (int) (System.currentTimeMillis() / 1000);
        String path = PathManager.getInstance().getStationPath();
        File outWaveFile = new File(path + time + ".aac");
        File dic = new File(RecordConfig.DEFAULT_RECORD_PATH);
        dic.renameTo(outWaveFile);
        return outWaveFile.getAbsolutePath();
    }

    private void updateTimer(boolean open) {
        if (open) {
            // Removing before posting keeps at most one tick pending, so repeated starts never
            // speed up the timer.
            ThreadUtils.MainHandler.removeCallbacks(recordTimerTask);
            ThreadUtils.MainHandler.post(recordTimerTask);
        } else {
            ThreadUtils.MainHandler.removeCallbacks(recordTimerTask);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resources are released before unbind, while getActivity is still available for the
        // telephony lookup.
        releaseResources();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void releaseResources() {

        if (waveView != null) {
            waveView.release();
        }

        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && phoneCallListener != null) {
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        }

        // The field is cleared so that a second call skips unregistering.
        phoneCallListener = null;
        // The pending tick is removed last, so no tick runs against views that are about to be
        // unbound.
        RecordCleaner.cancelRecording();
        RecordManager.getInstance().setRecordActivityCreated(false);
        RecordManager.getInstance().setRecordListner(null);
        ThreadUtils.MainHandler.removeCallbacks(recordTimerTask);
    }
}
