/*
 * Screen for a call to a jockey. It reads the jockey id and exId from the launching intent, takes
 * the shared CallInfo and CallOperator from LiveTalkManager, places a call when none is active,
 * and mirrors call progress in its buttons and info text. Every UI change goes through applyState,
 * driven by the first refreshUi pass and by the CallOperator status callbacks this activity
 * registers for. While connecting, a Timer animates dotted text; once in the call, a
 * LiveJobManager task prints elapsed time. Both are stopped whenever a state replaces them and in
 * onDestroy, which also unregisters the listener.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.views;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.live.CallInfo;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 正在通话的页面
 */
@NBSInstrumented
public class LiveTalkActivity extends NeedLoginOrRegisterActivity implements CallOperator.OnCallStatusListener {

    /**
     * Codes for applyState. The first group sets which call buttons show and what the info text
     * says, the headset pair enables or dims the loudspeaker buttons, and the loudspeaker pair
     * picks which of the two loudspeaker buttons is visible. They are local to this class and
     * separate from the 0, 1, 2 values of CallInfo.whatNow.
     */
    private static final int NOT_ANSWERED_STATE = 19;
    private static final int CALLING_STATE = 16;
    private static final int CALLLINE_FAILED_STATE = 32;
    private static final int LINE_CLOSE_STATE = 20;
    private static final int INCALL_STATE = 17;
    private static final int CANCELLED_STATE = 18;
    private static final int OFF_STATE = 0;

    private static final int HEADSET_IN_STATE = 48;
    private static final int HEADSET_OUT_STATE = 49;

    private static final int LOUDSPEAKER_STATUS_ON = 50;
    private static final int LOUDSPEAKER_STATUS_OFF = 51;

    /**
     * Extra keys written by intentFor and read back in onCreate.
     */
    public static final String INTENT_KEY_JOCKEY_USER_ID = "jockey_user_id";
    public static final String INTENT_KEY_EX_ID = "ex_id";

    public NBSTraceUnit _nbs_trace;

    /**
     * jockeyId selects whose name and avatar are shown, and exId is passed to operatorCall both on
     * start and on recall.
     */
    public static Intent intentFor(Context context, long jockeyId, String exId) {
        IntentBuilder builder = new IntentBuilder(context, LiveTalkActivity.class);
        builder.putExtra(INTENT_KEY_JOCKEY_USER_ID, jockeyId);
        builder.putExtra(INTENT_KEY_EX_ID, exId);
        return builder.getIntent();
    }

    /**
     * Shared call objects from LiveTalkManager; set in startCall and used by every handler
     * afterwards.
     */
    private CallOperator callOperator;
    private CallInfo callInfo;

    private ImageView backgroundImage;
    private UserIconHollowImageView jockeyImage;
    private TextView jockeyName;
    private TextView infoText;
    private View hangupButtonLayout;
    private View recallButtonLayout;
    private View packupButtonLayout;
    private View turnOffButtonLayout;
    private View loudspeakerOnButtonLayout;
    private View loudspeakerOffButtonLayout;

    private long jockeyUserId;
    private String exId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and exitMethod closes it on the way out,
        // bracketing the whole setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_talk, false);

        jockeyUserId = getIntent().getLongExtra(INTENT_KEY_JOCKEY_USER_ID, 0);
        exId = getIntent().getStringExtra(INTENT_KEY_EX_ID);

        // Order matters: startCall runs first because refreshUi and the listener registration use
        // callInfo and callOperator, and initViews must precede bindClickListeners and refreshUi,
        // which touch the views it looks up. The listener is added last, so the first state is
        // drawn before status callbacks are registered.
        startCall();
        initViews();
        bindClickListeners();
        startBackgroundAnimation();
        refreshUi();
        callOperator.addOnCallStatusListener(this);
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        jockeyImage = (UserIconHollowImageView) findViewById(R.id.jockey_image);
        jockeyName = (TextView) findViewById(R.id.jockey_name);
        infoText = (TextView) findViewById(R.id.info_text);
        hangupButtonLayout = findViewById(R.id.hangup_button_layout);
        recallButtonLayout = findViewById(R.id.recall_button_layout);
        packupButtonLayout = findViewById(R.id.packup_button_layout);
        turnOffButtonLayout = findViewById(R.id.turn_off_button_layout);
        loudspeakerOnButtonLayout = findViewById(R.id.loudspeaker_status_on_button_layout);
        loudspeakerOffButtonLayout = findViewById(R.id.loudspeaker_status_off_button_layout);

        // Fake bold is set on the text paint, so it applies to every text the info line shows
        // later.
        infoText.getPaint().setFakeBoldText(true);
    }

    private void startCall() {
        callInfo = LiveTalkManager.getCallInfo(this);
        callOperator = LiveTalkManager.getOperator(this);

        // whatNow 0 is the value refreshUi maps to OFF_STATE; only then is a new call placed with
        // the loudspeaker switched on, so reopening the screen while a call is active shows it
        // without dialling again.
        if (callInfo.whatNow() == 0) {
            callOperator.operatorCall(exId);
            callOperator.operatorLoudStatus(true);
        }
    }

    private void refreshUi() {
        User user = UserStorage.getInstance().getUser(jockeyUserId);

        // A null lookup leaves the avatar and name as the layout defines them.
        if (user != null) {
            jockeyImage.setUser(user);
            jockeyName.setText(user.name);
        }

        // Values other than 0, 1 and 2 change no call buttons.
        switch (callInfo.whatNow()) {
            case 0:
                setState(OFF_STATE);
                break;
            case 1:
                setState(CALLING_STATE);
                break;
            case 2:
                setState(INCALL_STATE);
                break;
            default:
                break;
        }

        // Only loudspeaker buttons change from here on, so the call-state layout chosen above
        // stays. For whatNow 0 with the loudspeaker off, OFF_STATE first hides the off button and
        // LOUDSPEAKER_STATUS_OFF then shows it again.
        setState(callInfo.isLoudOn() ? LOUDSPEAKER_STATUS_ON : LOUDSPEAKER_STATUS_OFF);

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // With a wired headset plugged in the code applies HEADSET_OUT_STATE, which dims and
        // disables both loudspeaker buttons; without one, HEADSET_IN_STATE enables them.
        setState(audioManager.isWiredHeadsetOn() ? HEADSET_OUT_STATE : HEADSET_IN_STATE);
    }

    private void bindClickListeners() {
        // Hang up asks the operator to end the call before leaving through onBackPressed.
        hangupButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                callOperator.operatorHangup();
                LiveTalkActivity.this.onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        recallButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Redials with the same exId; the resulting state arrives through the status
                // callbacks rather than being set here.
                callOperator.operatorCall(exId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Packup and turn-off both only leave the screen; neither asks the operator to hang up.
        packupButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LiveTalkActivity.this.onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        turnOffButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LiveTalkActivity.this.onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The "on" button is the one shown while the loudspeaker is on, so tapping it turns the
        // loudspeaker off and swaps in the "off" button; the next listener does the reverse. The
        // UI changes at once instead of waiting for a callback.
        loudspeakerOnButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                callOperator.operatorLoudStatus(false);
                setState(LOUDSPEAKER_STATUS_OFF);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        loudspeakerOffButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                callOperator.operatorLoudStatus(true);
                setState(LOUDSPEAKER_STATUS_ON);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onCalling() {
        // The headset is checked again here so the loudspeaker buttons match the wired headset
        // state when connecting begins.
        setState(CALLING_STATE);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        setState(audioManager.isWiredHeadsetOn() ? HEADSET_OUT_STATE : HEADSET_IN_STATE);
    }

    @Override
    public void onInCall() {
        setState(INCALL_STATE);
    }

    @Override
    public void onCallEnd() {
        // Finishing leads to onDestroy, which stops the timer and duration task and unregisters
        // this listener.
        finish();
    }

    @Override
    public void onNotAnswered() {
        // Each ended outcome also applies HEADSET_OUT_STATE, leaving the loudspeaker buttons
        // dimmed and disabled whatever the headset state.
        setState(NOT_ANSWERED_STATE);
        setState(HEADSET_OUT_STATE);
    }

    @Override
    public void onLineClose(String message) {
        // A non-blank message replaces the default line-closed text.
        applyState(LINE_CLOSE_STATE, message);
        setState(HEADSET_OUT_STATE);
    }

    @Override
    public void onCallFailed(String message) {
        applyState(CALLLINE_FAILED_STATE, message);
        setState(HEADSET_OUT_STATE);
    }

    @Override
    public void onHeadsetStatusChanged(boolean isHeadOut) {
        // Loudspeaker buttons stay disabled while whatNow is 0 even with no headset; they are
        // enabled only when whatNow is not 0 and isHeadOut is false.
        setState(isHeadOut || callInfo.whatNow() == 0 ? HEADSET_OUT_STATE : HEADSET_IN_STATE);
    }

    /**
     * applyState cancels the Timer and removes the duration task before creating a replacement, so
     * a new state does not leave the old one writing to the info text.
     */
    private Timer timer;
    private CallDurationTask durationTask;

    /**
     * Shorthand for states that carry no message.
     */
    private void setState(int state) {
        applyState(state, null);
    }

    private void applyState(int state, String message) {
        switch (state) {
            // The connecting text is refreshed every second after a one-second delay. A cancelled
            // java.util.Timer cannot schedule again, so a new Timer is created each time this
            // state is entered.
            case CALLING_STATE:
                setHangupVisible(true);
                setRecallVisible(false);
                setPackupVisible(true);
                setTurnOffVisible(false);
                stopDurationTask();

                if (timer != null) {
                    timer.cancel();
                }

                TimerTask task = new TimerTask() {

                    private String baseText = getString(R.string.live_talk_tips_connecting) + "\n";
                    // Six prebuilt strings with one to six dots; index % 6 cycles through them, so
                    // the seventh tick shows one dot again.
                    private String[] dotTexts = {baseText + ".", baseText + "..", baseText + "...", baseText + "....", baseText + ".....", baseText + "......"};
                    private int index = 0;

                    @Override
                    public void run() {
                        // The Timer runs on its own thread, so the text change is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                infoText.setText(dotTexts[index % 6]);
                            }
                        });
                        index++;
                    }
                };

                timer = new Timer();
                timer.schedule(task, 1000, 1000);

                break;
            case INCALL_STATE:
                setHangupVisible(true);
                setRecallVisible(false);
                setPackupVisible(true);
                setTurnOffVisible(false);

                if (timer != null) {
                    timer.cancel();
                }

                stopDurationTask();

                // Elapsed time is measured from callInfo.getLastTimeInCall() rather than from the
                // moment this state is applied, so reopening the screen mid-call keeps the running
                // count.
                durationTask = new CallDurationTask(this, callInfo.getLastTimeInCall());
                LiveJobManager.getInstance().addTask(durationTask);

                break;
            // The ended states swap hangup and packup for recall and turn-off and stop both the
            // timer and the duration task; they differ only in the info text.
            case CANCELLED_STATE:
                setHangupVisible(false);
                setRecallVisible(true);
                setPackupVisible(false);
                setTurnOffVisible(true);
                stopDurationTask();

                if (timer != null) {
                    timer.cancel();
                }
                break;
            case NOT_ANSWERED_STATE:
                setHangupVisible(false);
                setRecallVisible(true);
                setPackupVisible(false);
                setTurnOffVisible(true);
                stopDurationTask();

                if (timer != null) {
                    timer.cancel();
                }

                infoText.setText(R.string.live_talk_tips_not_answered);
                break;
            case LINE_CLOSE_STATE:
                setHangupVisible(false);
                setRecallVisible(true);
                setPackupVisible(false);
                setTurnOffVisible(true);
                stopDurationTask();

                if (timer != null) {
                    timer.cancel();
                }

                // A blank or null message falls back to the default string.
                if (StringUtils2.isBlankOrNull(message)) {
                    infoText.setText(R.string.live_talk_tips_jockey_close_line);
                } else {
                    infoText.setText(message);
                }

                break;
            case CALLLINE_FAILED_STATE:
                setHangupVisible(false);
                setRecallVisible(true);
                setPackupVisible(false);
                setTurnOffVisible(true);
                stopDurationTask();

                if (timer != null) {
                    timer.cancel();
                }

                if (StringUtils2.isBlankOrNull(message)) {
                    infoText.setText(R.string.live_talk_tips_connect_failed);
                } else {
                    infoText.setText(message);
                }

                break;
            // OFF_STATE hides recall, turn-off and the loudspeaker off button and stops the timer,
            // leaving hangup, packup and the duration task as they were.
            case OFF_STATE:
                setRecallVisible(false);
                setLoudspeakerOffVisible(false);
                setTurnOffVisible(false);

                if (timer != null) {
                    timer.cancel();
                }
                break;
            // These two cases only switch which loudspeaker button is visible; the headset cases
            // below only set whether both are usable.
            case LOUDSPEAKER_STATUS_ON:
                setLoudspeakerOnVisible(true);
                setLoudspeakerOffVisible(false);
                break;
            case LOUDSPEAKER_STATUS_OFF:
                setLoudspeakerOnVisible(false);
                setLoudspeakerOffVisible(true);
                break;
            case HEADSET_IN_STATE:
                setLoudspeakerEnabled(true);
                break;
            case HEADSET_OUT_STATE:
                setLoudspeakerEnabled(false);
            default:
                break;
        }
    }

    private void startBackgroundAnimation() {
        // Widths are read in a runnable posted 300 ms later rather than in onCreate, where views
        // have not been laid out and getWidth returns 0.
        backgroundImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                View parentView = findViewById(R.id.parent_view);

                // The end X offset is parentWidth / imageWidth - 0.9 of the image's own width:
                // with a 1080 px parent and an 1800 px image that is 0.6 - 0.9 = -0.3, a 540 px
                // slide to the left. A parent wider than 0.9 of the image gives a positive offset
                // and a rightward slide.
                TranslateAnimation ta = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF,
                        0,
                        Animation.RELATIVE_TO_SELF,
                        (float) parentView.getWidth() / backgroundImage.getWidth() - 0.9f,
                        Animation.RELATIVE_TO_SELF,
                        0,
                        Animation.RELATIVE_TO_SELF,
                        0
                );
                // Each pass takes 30 seconds and reverses forever, panning the background back and
                // forth.
                ta.setDuration(30000);
                ta.setRepeatMode(Animation.REVERSE);
                ta.setRepeatCount(Animation.INFINITE);
                backgroundImage.startAnimation(ta);
            }
        }, 300);
    }

    private void setHangupVisible(boolean visible) {
        hangupButtonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRecallVisible(boolean visible) {
        recallButtonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setLoudspeakerOnVisible(boolean visible) {
        loudspeakerOnButtonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setLoudspeakerOffVisible(boolean visible) {
        loudspeakerOffButtonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Disabled buttons show at half opacity and ignore taps; both are changed together whichever
     * one is visible.
     */
    private void setLoudspeakerEnabled(boolean enabled) {
        loudspeakerOnButtonLayout.setAlpha(enabled ? 1 : 0.5f);
        loudspeakerOffButtonLayout.setAlpha(enabled ? 1 : 0.5f);
        loudspeakerOnButtonLayout.setEnabled(enabled);
        loudspeakerOffButtonLayout.setEnabled(enabled);
    }

    private void setPackupVisible(boolean visible) {
        packupButtonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setTurnOffVisible(boolean visible) {
        turnOffButtonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops the Timer thread from posting text updates for a destroyed screen;
        // the duration task is removed and the listener unregistered for the same reason.
        if (timer != null) {
            timer.cancel();
        }

        stopDurationTask();
        callOperator.removeOnCallStatusListener(this);
    }

    private void stopDurationTask() {
        // Removes the task from LiveJobManager but leaves the field set.
        if (durationTask != null) {
            LiveJobManager.getInstance().removeTask(durationTask);
        }
    }

    /**
     * Used by CallDurationTask to write the elapsed time.
     */
    private void setInfoText(String text) {
        infoText.setText(text);
    }

    /**
     * Shows the elapsed call time as mm:ss once per tick.
     */
    private static class CallDurationTask extends LiveJobManager.WeakTask<LiveTalkActivity> {

        /**
         * Shared by every instance and never changed here, so each duration task is created with
         * job id 1.
         */
        private static long jobId = 1;

        private long startTime;
        private DecimalFormat decimalFormat;

        CallDurationTask(LiveTalkActivity obj, long startTime) {
            super(obj, jobId, true, false);
            this.startTime = startTime;
            // "#00" pads to at least two digits, so 5 prints as 05.
            this.decimalFormat = new DecimalFormat("#00");
        }

        @Override
        public void execute(LiveTalkActivity object) {
            // Minutes wrap at 60, so hours are dropped: 3,725,000 ms is 62 minutes 5 seconds and
            // prints as 02:05.
            long duration = System.currentTimeMillis() - startTime;
            long minutes = (duration / (60 * 1000)) % 60;
            long seconds = (duration / 1000) % 60;
            object.setInfoText(decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below report each event to the tracing instrumentation
        // around the super call and add no other behaviour.
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
