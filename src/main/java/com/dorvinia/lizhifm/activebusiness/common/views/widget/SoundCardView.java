/*
 * Card that records a voice sample while its button is held and sends it for identification, with
 * an int state driving both the text shown and what touches and clicks do. show sets state,
 * message and button and reports the state; the touch handler starts recording on press in state 1
 * and stops on release or cancel in state 2. A recording of at least three seconds is uploaded,
 * and a returned voice id is used to fetch the test result; each failure along the way ends in
 * state 5. The recorder is released on stop, on a failed start and on detach.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.utils.MicrophoneChecker;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.VoiceTestUploadResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.UploadVoiceTestScene;
import com.dorvinia.lizhifm.commonbusiness.common.managers.network.SceneManager;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;

/**
 * The voice test card: hold to record a short sample, which is uploaded and identified.
 * States reported to the listener: 1 ready, 2 recording, 3 identifying / identified,
 * 4 microphone permission to be set, 5 error (1 no microphone, 2 too short, 3 failed).
 */
public class SoundCardView extends FrameLayout {

    /**
     * Called from show on every state change, including one to the same state.
     */
    public interface OnSoundCardStateListener {
        void onStateChange(int cardState);
    }

    /**
     * Samples shorter than this, by wall clock from start to stop, end in error 2.
     */
    private static final int MIN_RECORD_MILLIS = 3000;
    /**
     * Handed to MediaRecorder, which reports MAX_DURATION_REACHED to the info listener at this
     * limit.
     */
    private static final int MAX_RECORD_MILLIS = 15000;

    private TextView mMessage;
    private TextView mAction;

    private OnSoundCardStateListener listener;
    /**
     * 0 until a show method first runs; in state 0 touches and clicks do nothing.
     */
    private int state;
    /**
     * Non-null from a successful start until stop or detach.
     */
    private MediaRecorder recorder;
    /**
     * The same cache path for every recording.
     */
    private File recordFile;
    private long recordStart;

    public SoundCardView(Context context) {
        this(context, null);
    }

    public SoundCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_sound_card, this);
        mMessage = (TextView) findViewById(R.id.sound_card_message);
        mAction = (TextView) findViewById(R.id.sound_card_action);
        // In states 1 and 2 the touch handler consumes the press, so the click listener only acts
        // in states 4 and 5.
        mAction.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onActionTouch(event);
            }
        });
        mAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });
    }

    public void setSoundCardStateListener(OnSoundCardStateListener listener) {
        this.listener = listener;
    }

    public void showReady() {
        show(1, R.string.sound_card_ready, R.string.sound_card_record);
    }

    public void showSetPermission() {
        show(4, R.string.sound_card_set_permission, R.string.sound_card_open_settings);
    }

    /**
     * Code 1 gives the no-microphone text, 2 too short, any other value the failed text.
     */
    public void showError(int code) {
        int message = code == 1 ? R.string.sound_card_error_no_mic
                : code == 2 ? R.string.sound_card_error_too_short : R.string.sound_card_error_failed;
        show(5, message, R.string.sound_card_retry);
    }

    private void show(int state, int message, int action) {
        this.state = state;
        mMessage.setText(message);
        // An action of 0 hides the button, as during identification.
        if (action == 0) {
            mAction.setVisibility(GONE);
        } else {
            mAction.setText(action);
            mAction.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onStateChange(state);
        }
    }

    /** In the ready state the button records while it is held. */
    private boolean onActionTouch(MotionEvent event) {
        // Returning true for the down event keeps the following move and up events coming to this
        // listener.
        if (state == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            startRecording();
            return true;
        }
        if (state == 2 && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            stopRecording();
            return true;
        }
        // While recording every other event is consumed so the press never becomes a click;
        // elsewhere false lets onClick run.
        return state == 2;
    }

    private void onActionClick() {
        if (state == 4) {
            // Opens the system settings page for this package, where the microphone permission can
            // be granted.
            getContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getContext().getPackageName(), null)));
        } else if (state == 5) {
            // Retry returns to ready only if MicrophoneChecker reports a microphone; otherwise it
            // shows error 1 again.
            if (MicrophoneChecker.isMicrophoneAvailable(getContext())) {
                showReady();
            } else {
                showError(1);
            }
        }
    }

    private void startRecording() {
        recordFile = new File(getContext().getCacheDir(), "sound_card.aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // At this limit MediaRecorder stops and calls the info listener below.
            recorder.setMaxDuration(MAX_RECORD_MILLIS);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any failure in setup, prepare or start releases the recorder and is shown as no
            // microphone.
            LogUtils.error(e);
            recorder.release();
            recorder = null;
            showError(1);
            return;
        }
        // The clock starts only after start succeeded, and state 2 follows, so recording is shown
        // only while a recorder exists.
        recordStart = System.currentTimeMillis();
        show(2, R.string.sound_card_recording, R.string.sound_card_record);
    }

    private void stopRecording() {
        // Both the button release and the max-duration callback call this; the null check turns
        // the second call into a no-op.
        if (recorder == null) {
            return;
        }
        // Measured before stop; e.g. held 2500 ms, below 3000, gives error 2.
        long duration = System.currentTimeMillis() - recordStart;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet.
            LogUtils.error(e);
            // Zero makes the check below treat the sample as too short.
            duration = 0;
        }
        recorder.release();
        recorder = null;
        if (duration < MIN_RECORD_MILLIS) {
            showError(2);
        } else {
            // Whole seconds, truncated: 15000 ms at the limit is sent as 15, 3999 ms as 3.
            identify((int) (duration / 1000));
        }
    }

    /** Uploads the sample, then asks for the result of the test the server created for it. */
    private void identify(int seconds) {
        // State 3 with no button, so touches and clicks do nothing while the upload runs.
        show(3, R.string.sound_card_identifying, 0);
        SceneManager.getInstance().uploadVoiceTest(recordFile.getAbsolutePath(), seconds).execute()
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseUploadVoiceTest>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseUploadVoiceTest> result) {
                        // The reply is taken from the scene in the result, cast to the upload
                        // scene's response type.
                        LZActiveBusinessPtlbuf.ResponseUploadVoiceTest response =
                                ((VoiceTestUploadResponse) ((UploadVoiceTestScene) result.scene).reqResp.getResponse()).response;
                        // Only rcode 0 with a voice id moves on; any other reply, or none, is
                        // error 3.
                        if (response != null && response.getRcode() == 0 && response.hasVoiceId()) {
                            fetchResult(response.getVoiceId());
                        } else {
                            showError(3);
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        // The base observer's failure handling runs before the error is shown.
                        super.onFailed(sceneException);
                        showError(3);
                    }
                });
    }

    private void fetchResult(long voiceTestId) {
        SceneManager.getInstance().fetchVoiceTestResult(voiceTestId).execute()
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseVoiceTestResult>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseVoiceTestResult> result) {
                        // State 3 is shown again with the result text; the response body is not
                        // read here.
                        show(3, R.string.sound_card_result, 0);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                        showError(3);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing without stop frees the microphone if the view leaves the window mid-recording;
        // no upload follows.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
