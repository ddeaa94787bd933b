/*
 * Plays back a recorded script audition over a pager of page images and lets the user publish it
 * with a caption of up to 140 characters. intentFor packs the upload id, voice id, cover, template
 * pack and record data into extras, and onCreate reads them back before handing them to a
 * ScriptBookPresenter. The presenter then drives this activity through the IView callbacks: it
 * supplies page images, countdown text, elapsed time for auto-paging, play state and loading
 * state. Taps on the pager reach the presenter through a GestureDetector, while upload errors and
 * session timeouts arrive from NotificationCenter. onDestroy releases the presenter, the keyboard
 * listener and the notification observers that onCreate set up.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.KeyboardChangeListener;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.TemplateRecordData;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.BubbleTextView;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.presenter.ScriptBookPresenter;
import com.dorvinia.lizhifm.template.common.component.ScriptBookComponent;
import com.dorvinia.lizhifm.template.common.models.prefs.RecordPrefs;
import com.dorvinia.lizhifm.template.common.views.adapters.ImagePagerAdapter;
import com.dorvinia.lizhifm.template.common.views.widget.MaxLengthTextWatcher;
import com.dorvinia.lizhifm.template.common.views.widget.SimpleTextInputEditor;
import com.dorvinia.lizhifm.template.common.views.widget.CardPageTransformer;

import java.util.List;

/**
 * @desc 脚本试听发布页
 */
@NBSInstrumented
public class ScriptAuditionPublishActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, NotificationObserver, ScriptBookComponent.IView {
    /**
     * Extra keys shared by intentFor, which writes them, and onCreate, which reads them; renaming
     * one side alone would make onCreate fall back to its defaults.
     */
    public static final String INTENT_PARAM_UPLOAD_ID = "INTENT_PARAM_UPLOAD_ID";
    public static final String INTENT_PARAM_VOICE_ID = "INTENT_PARAM_VOICE_ID";
    public static final String INTENT_PARAM_COVER = "INTENT_PARAM_COVER";
    public static final String INTENT_PARAM_TEMPLATE_PACK = "INTENT_PARAM_TEMPLATE_PACK";
    public static final String INTENT_PARAM_RECORD_DATA = "INTENT_PARAM_RECORD_DATA";

    public NBSTraceUnit _nbs_trace;

    Header headerView;
    ViewPager viewPager;
    TextView countDownView;
    View playStatusView;
    IconFontTextView playIcon;
    TextView playStatusText;
    View restartButton;
    SimpleTextInputEditor inputEditor;
    BubbleTextView guideBubble;
    View grayLayer;
    View contentLayout;

    CommonDialogBuilder alertDialog;

    /**
     * Holds the flip points used by startAutoPager; it stays null when the extra is absent, and
     * auto-paging then does nothing.
     */
    private TemplateRecordData recordData = null;
    /**
     * Local id of the upload record; it stays 0 when the extra is missing, and showExitDialog only
     * deletes a record when it is above 0.
     */
    private long uploadId = 0;
    /**
     * Created in onCreate after setupListeners, so the click and tap handlers check it for null
     * before use.
     */
    ScriptBookComponent.IPresenter presenter;
    private GestureDetector gestureDetector;
    private KeyboardChangeListener keyboardListener;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; before
     * that every field here would be null.
     */
    private void bindViews() {
        headerView = (Header) findViewById(R.id.header);
        viewPager = (ViewPager) findViewById(R.id.vpg_flip_view);
        countDownView = (TextView) findViewById(R.id.tv_play_duration);
        playStatusView = findViewById(R.id.ll_play_status);
        playIcon = (IconFontTextView) findViewById(R.id.itv_play);
        playStatusText = (TextView) findViewById(R.id.tv_play_status_text);
        restartButton = findViewById(R.id.ll_restart_btn);
        inputEditor = (SimpleTextInputEditor) findViewById(R.id.input_edittext_layout);
        guideBubble = (BubbleTextView) findViewById(R.id.tv_bubble_guide);
        grayLayer = findViewById(R.id.view_gray_layer);
        contentLayout = findViewById(R.id.rl_content_layout);
    }

    /**
     * The template pack and record data go in as extras that onCreate reads with
     * getParcelableExtra, so both types must be parcelable.
     */
    public static Intent intentFor(Context context, long uploadId, long voiceId, String userPic, TemplatePack templatePack, TemplateRecordData templateRecordData) {
        IntentBuilder builder = new IntentBuilder(context, ScriptAuditionPublishActivity.class);
        builder.putExtra(INTENT_PARAM_UPLOAD_ID, uploadId);
        builder.putExtra(INTENT_PARAM_VOICE_ID, voiceId);
        builder.putExtra(INTENT_PARAM_COVER, userPic);
        builder.putExtra(INTENT_PARAM_TEMPLATE_PACK, templatePack);
        builder.putExtra(INTENT_PARAM_RECORD_DATA, templateRecordData);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing opens here and is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtils.setupStatusBar(this);
        StatusBarUtils.adjustStatusBar(this);
        setContentView(R.layout.activity_script_audition_publish, false);
        bindViews();
        // Defaults kept when there is no intent: voiceId 0 and null cover and pack, and these are
        // passed to the presenter unchanged.
        String userPic = null;
        long voiceId = 0;
        TemplatePack templatePack = null;
        if (getIntent() != null) {
            voiceId = getIntent().getLongExtra(INTENT_PARAM_VOICE_ID, 0);
            templatePack = getIntent().getParcelableExtra(INTENT_PARAM_TEMPLATE_PACK);
            userPic = getIntent().getStringExtra(INTENT_PARAM_COVER);
            recordData = getIntent().getParcelableExtra(INTENT_PARAM_RECORD_DATA);
            uploadId = getIntent().getLongExtra(INTENT_PARAM_UPLOAD_ID, 0);
        }
        // Views are bound and listeners wired before the presenter starts, because doStartPlay can
        // call back into onPlayStateUpdate and other methods that touch these views.
        setupListeners();
        presenter = new ScriptBookPresenter(this);
        // The call order is init with the base context, then initData with the extras, then
        // doStartPlay.
        presenter.init(getBaseContext());
        presenter.initData(uploadId, voiceId, userPic, templatePack, recordData);
        presenter.doStartPlay();
        // Matched by unregisterNotifications in onDestroy, using the same two keys.
        registerNotifications();
        NBSTraceEngine.exitMethod();
    }

    private void setupListeners() {
        // The header's right text serves as the publish button; its click handler sends the
        // caption to the presenter.
        headerView.setRightTextString("发布");
        headerView.setRightTextSize(14);
        headerView.setRightTextPadding(DensityUtils2.dpToPx(18.f), DensityUtils2.dpToPx(18.f));
        headerView.setBackgroundResource(R.drawable.shape_record_corner_btn_bg);
        headerView.setRightTextVisibility(View.VISIBLE);
        headerView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showExitDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        headerView.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (presenter != null) {
                    // Sends the editor's current text as the caption, which the watcher added
                    // below caps at 140 characters.
                    presenter.publishVoice(inputEditor.getEditTextView().getText().toString());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (presenter != null) {
                    presenter.doRestartPlay();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The activity is both the gesture listener and the pager's touch listener, so pager
        // touches pass through onTouch into this detector.
        gestureDetector = new GestureDetector(this, this);
        viewPager.setOnTouchListener(this);
        keyboardListener = new KeyboardChangeListener(this);
        // The editor's complete button is visible only while the soft keyboard is up.
        keyboardListener.setOnSoftKeyBoardChangeListener(new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow(int keyBoardHeight) {
                inputEditor.getCompleteBtnView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyBoardHide(int keyBoardHeight) {
                inputEditor.getCompleteBtnView().setVisibility(View.GONE);
            }
        });
        // Starts hidden because the keyboard is not yet shown.
        inputEditor.getCompleteBtnView().setVisibility(View.GONE);
        inputEditor.setEditTextHintText(getString(R.string.template_record_opus_poster_hint_text));
        inputEditor.addTextWatcher(new MaxLengthTextWatcher(this, inputEditor.getEditTextView(), 140));
        // Sizes the pager and the gray layer to the content height minus 29dp. For example, at
        // 600px content and density 2, 29dp is 58px, so both get 542px.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //若对客户端要求版本较高，可以使用getViewTreeObserver().removeOnGlobalLayoutListener方法
                int height = contentLayout.getHeight();
                // The height is 0 before the first layout, so the listener stays registered until
                // a pass reports a positive height.
                if (height > 0) {
                    ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = height - DensityUtils2.dpToPx(29.0F);
                    ViewGroup.LayoutParams lp = grayLayer.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = height - DensityUtils2.dpToPx(29.0F);
                    // removeOnGlobalLayoutListener exists from API 16; older versions only have
                    // removeGlobalOnLayoutListener. Removing the listener stops later layout
                    // passes from resizing again.
                    if (Build.VERSION.SDK_INT >= 16) {
                        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

        showGuideIfNeeded();
    }

    /**
     * One-time guide: the bubble shows, hides after 5000 ms, and the key is marked so later
     * openings skip it.
     */
    private void showGuideIfNeeded() {
        if (!RecordPrefs.isMarked("record_tutorial_publish_preview_guide")) {
            guideBubble.show();
            guideBubble.hideDelayed(5000);
            RecordPrefs.markSeen("record_tutorial_publish_preview_guide");
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, and the bubble is hidden in case the
        // activity closes within its 5-second window.
        if (presenter != null) {

            presenter.release();
        }
        if (guideBubble.isShowing()) {
            guideBubble.hide();
        }
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
        unregisterNotifications();
        super.onDestroy();

    }

    private void registerNotifications() {
        NotificationCenter.getInstance().addObserver("uploadProgramError", this);
        NotificationCenter.getInstance().addObserver("uploadProgramSessionTimeOut", this);
    }

    private void unregisterNotifications() {
        NotificationCenter.getInstance().removeObserver("uploadProgramError", this);
        NotificationCenter.getInstance().removeObserver("uploadProgramSessionTimeOut", this);

    }

    /**
     * Asks the user to confirm leaving. On confirm, it deletes the local upload record when
     * uploadId is set and a record is found, then hides the keyboard and finishes.
     */
    private void showExitDialog() {
        showPosiNaviDialog(getResources().getString(R.string.exit_pub_program_title), getResources().getString(R.string.exit_pub_program_content), new Runnable() {
            @Override
            public void run() {
                if (uploadId > 0) {
                    VoiceUpload voiceUpload = VoiceUploadStorage.getInstance().getUploadByLocalId(uploadId);
                    if (voiceUpload != null) {
                        voiceUpload.voiceRecordType = 0;
                        VoiceUploadStorage.getInstance().removeUploadRecord(voiceUpload);
                    }
                }
                hideSoftKeyboard();
                finish();
            }
        });
    }

    /**
     * Back presses go through the same confirmation instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Returns false so the ViewPager still handles the event and swiping keeps working; the
     * detector only observes the touch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    /**
     * A tap on the pager toggles playback through the presenter, and returning false leaves the
     * event unconsumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (presenter != null) {
            presenter.doPlayBtnClick();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public Context getObserverContext() {
        return null;
    }

    /**
     * The error dialog is built on the first error and reused later; it is shown only when not
     * already showing, so repeated errors do not stack dialogs. A session timeout shows a long
     * toast instead.
     */
    @Override
    public void onNotify(String key, Object obj) {
        if ("uploadProgramError".equals(key)) {
            if (alertDialog == null) {
                alertDialog = showAlertDialog(getResources().getString(R.string.upload_error_title), getResources().getString(R.string.upload_error_content));
            }
            if (!alertDialog.getDialog().isShowing()) {
                alertDialog.show();
            }
        }
        if ("uploadProgramSessionTimeOut".equals(key)) {
            showToast(getResources().getString(R.string.upload_error_timeout));
        }
    }

    @Override
    public void updateBookView(List<String> imagePaths) {
        if (imagePaths != null) {
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this, imagePaths);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(true, new CardPageTransformer());
        }
    }

    /**
     * The progress dialog is cancelable, and cancelling it asks the presenter to cancel the
     * publish.
     */
    @Override
    public void showLoading() {
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                presenter.cancelPublish();
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void setCountDownText(String countDownText) {
        countDownView.setText(countDownText);
    }

    /**
     * Flip points are millisecond offsets compared by whole seconds, and pages only move forward.
     * For example, with points [0, 3200, 7500], elapsedTime 7900 and current page 1, point 2 gives
     * 7 == 7 and 2 > 1, so the pager moves to page 2.
     */
    @Override
    public void startAutoPager(int elapsedTime) {
        if (recordData == null || ListUtils.isEmpty(recordData.flipPoint)) {
            return;
        }
        int currentPageIndex = viewPager.getCurrentItem();
        for (int i = 0; i < recordData.flipPoint.size(); i++) {
            Long point = recordData.flipPoint.get(i);
            // The first point may be 0, but a non-positive point after it ends the scan.
            if (i > 0 && point.intValue() <= 0) { // stop at invalid points
                break;
            }
            // Integer division puts every elapsed time in the same second onto the same point; the
            // i > currentPageIndex check keeps repeated calls within that second from flipping
            // back.
            if (point.longValue() / 1000 == elapsedTime / 1000 && i > currentPageIndex) {
                viewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    @Override
    public void showToast(String msg) {
        PayMessageUtils.showLongToast(this, msg);
    }

    @Override
    public void dismissView() {
        finish();
    }

    /**
     * Status 5 hides the overlay, restart button and status row. Status 6 shows all three with the
     * resume icon and text. Status 7 shows the overlay and status row with the replay icon but
     * hides restart. Any other value leaves the views unchanged.
     */
    @Override
    public void onPlayStateUpdate(int status) {
        if (status == 5) {
            restartButton.setVisibility(View.GONE);
            playStatusView.setVisibility(View.GONE);
            grayLayer.setVisibility(View.GONE);
        } else if (status == 6) {
            restartButton.setVisibility(View.VISIBLE);
            playStatusView.setVisibility(View.VISIBLE);
            grayLayer.setVisibility(View.VISIBLE);
            playIcon.setText(getString(R.string.ic_resume));
            playStatusText.setText(getString(R.string.continue_play));
        } else if (status == 7) {
            restartButton.setVisibility(View.GONE);
            playStatusView.setVisibility(View.VISIBLE);
            grayLayer.setVisibility(View.VISIBLE);
            playIcon.setText(getString(R.string.ic_refresh));
            playStatusText.setText(getString(R.string.re_play));
        }
    }

    /**
     * This and the lifecycle overrides below it report each stage to the monitoring library, then
     * defer to the superclass.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
