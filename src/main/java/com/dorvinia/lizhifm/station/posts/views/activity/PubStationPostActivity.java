/*
 * Composes and publishes a station post, and handles choosing and showing its images, voices and
 * short audios. onCreate binds the views and reads the launch extras. It then shows or hides the
 * title, date, level and theme rows according to pubType and topicMode. Submission goes to
 * PubPostPresenter, which calls back through the IPubPostComponent.IView methods such as
 * renderPost, addVoice and showUploadPostSuccess. Images and audio sit in two adapters whose
 * change callbacks switch the add buttons and re-check the publish button through
 * hasUnsavedContent. Audio comes from an inline record fragment for normal and punch posts, or
 * from a source sheet (recording, drafts, issue list) for theme posts.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.record.EasyRecordStateListener;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.MonthDayDatePickerView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.utils.StringUtils;
import com.dorvinia.lizhifm.station.common.utils.StationUtils;
import com.dorvinia.lizhifm.station.common.views.dialogs.MonthDayDatePickerDialog;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostPunchProperty;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostThemeProperty;
import com.dorvinia.lizhifm.station.postinfo.utils.ClipboardHelper;
import com.dorvinia.lizhifm.station.posts.component.IPubPostComponent;
import com.dorvinia.lizhifm.station.posts.models.PostAudio;
import com.dorvinia.lizhifm.station.posts.models.PostMedia;
import com.dorvinia.lizhifm.station.posts.presenter.PubPostPresenter;
import com.dorvinia.lizhifm.station.posts.views.adapters.PostImageGridAdapter;
import com.dorvinia.lizhifm.station.posts.views.adapters.PostVoiceGridAdapter;
import com.dorvinia.lizhifm.station.posts.views.widgets.SelectIssueView;
import com.dorvinia.lizhifm.station.posts.views.widgets.SelectSoundFromDraftView;
import com.dorvinia.lizhifm.station.posts.views.widgets.SpaceItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 站内发帖流程
 * 描述：发布电台贴的Activity，处理图片，语音，音频的展示、选取和上传（除了语音和音频的录制）
 * 发帖的提交逻辑在{@link PubPostPresenter#post()}中
 *
 */
@RouteNode(path = "/PubStationPostActivity")
@NBSInstrumented
public class PubStationPostActivity extends BaseActivity implements EasyRecordStateListener,
        IPubPostComponent.IView, PostImageGridAdapter.ImageSelectListener, PostImageGridAdapter.OnDataSetChangedListener,
        PostVoiceGridAdapter.OnDataSetChangedListener
{

    //---------- 业务逻辑相关的成员 ----------

    public static final int RECORD_REQUEST_CODE = 1001;
    public NBSTraceUnit _nbs_trace;
    /**
     * Publish time in milliseconds. It is set by showPubDate or the date picker, and getPostDate
     * reports it in seconds. It stays 0 unless one of those runs.
     */
    public long pubTime = 0;
    /**
     * Launch extra "intro". It is used as the date text for topicMode 1 and as the level text for
     * challenge punch posts. getStringExtra replaces the "" default with null when the extra is
     * missing.
     */
    private String intro = "";
    private String themeTitle = "";
    /**
     * Theme description. It comes from the extras or, when absent, from setThemeDetail after
     * loadThemeDetail, and toggleThemeIntroPopup shows it.
     */
    private String themeIntro;
    private long stationId;
    private long postId;
    // posts_theme_pass  通关的还有一个id
    private long relationPostId;
    /**
     * Post type, as branched on in setupTitleByPubType: 0 normal, 1 theme, 2 punch. It selects the
     * layout, header title, content hint and audio source, and whether a title is required.
     */
    private int pubType;
    /**
     * Topic mode: 0 plain, 1 dated theme, 2 challenge with pass levels. isThemeMode treats both 1
     * and 2 as theme modes.
     */
    private int topicMode;
    /**
     * Current pass level from the extras. The pass label shows the next one, so 2 is displayed as
     * level 3.
     */
    private int stationPassLevel;
    /**
     * The result code onActivityResult must see from the recorder before it opens the station
     * page. Any other code is ignored.
     */
    private int stationResultCode = 1000;
    /**
     * Theme-intro popup. toggleThemeIntroPopup builds it on first use and reuses it afterwards,
     * and onDestroy dismisses it.
     */
    PopupWindow popupWindow;
    //---------- view相关的成员 ----------
    public static final int IMAGE_COLUMN_COUNT = 4;
    /**
     * Gap between image grid cells in dp. It is converted to pixels for SpaceItemDecoration.
     */
    public static final int IMAGE_SPACE = 2;

    /**
     * Created in onCreate after views and extras are ready, and destroyed in onDestroy.
     */
    private PubPostPresenter postPresenter;
    /**
     * Audio-source sheet for theme posts, built once in showSoundOriginSheet.
     */
    private BottomSheetDialog soundOriginDialog;

    /**
     * Title field, shown only for pubType 1. For that type refreshPostButton also needs a
     * non-blank title here.
     */
    @BindView(R.id.etPostTitle)
    FixBytesEditText etPostTitle;
    @BindView(R.id.etPostContent)
    FixBytesEditText etPostContent;
    @BindView(R.id.rvPubPostImages)
    RecyclerView rvPubPostImages;
    @BindView(R.id.rvPubPostVoices)
    RecyclerView rvPubPostVoices;
    @BindView(R.id.iftv_add_voice_item)
    IconFontTextView iftvAddVoiceItem;
    @BindView(R.id.iftv_add_image_item)
    IconFontTextView iftvAddImageItem;
    @BindView(R.id.svParent)
    ScrollView svParent;
    /**
     * Container that receives the record fragment added in onViewClicked.
     */
    @BindView(R.id.fl_record_short_audio)
    FrameLayout flRecordShortAudio;
    @BindView(R.id.iftvPubTrendSelect)
    IconFontTextView iftvPubTrendSelect;
    @BindView(R.id.llPubTrend)
    LinearLayout llPubTrend;
    /**
     * Issue overlay. onBackPressed closes it before handling anything else.
     */
    @BindView(R.id.select_issue_view)
    SelectIssueView mSelectIssueView;
    /**
     * Draft overlay. It takes priority over the issue overlay on back.
     */
    @BindView(R.id.select_sound_from_draft_view)
    SelectSoundFromDraftView mSelectSoundFromDraftView;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.mHeader)
    Header mHeader;
    /**
     * Today's date label, visible only for punch posts.
     */
    @BindView(R.id.currentDate_tv)
    TextView currentDateTv;
    @BindView(R.id.tvPassTitle)
    TextView tvPassTitle;
    @BindView(R.id.tvPassLevel)
    TextView tvPassLevel;
    /**
     * Challenge level row. setThemeDetail wires the intro popup here whenever this row is visible.
     */
    @BindView(R.id.llLevelTitle)
    LinearLayout llLevelTitle;
    /**
     * Date row. It gets the intro popup only when the level row is not visible.
     */
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.iftv_date_right)
    TextView iftvDateRight;

    @BindView(R.id.iftv_level_right)
    IconFontTextView iftvLevelRight;
    @BindView(R.id.tvThemePassLevel)
    TextView tvThemePassLevel;
    /**
     * Pass-level row, shown only for theme posts in challenge mode.
     */
    @BindView(R.id.ll_theme_pass)
    LinearLayout llThemePass;
    @BindView(R.id.tv_theme_name)
    TextView themeNameTv;
    @BindView(R.id.vThemeTitleLine)
    View vThemeTitleLine;
    @BindView(R.id.vEtThemeTitleLine)
    View vEtThemeTitleLine;
    /**
     * The header's right text view, used as the publish button. It starts disabled and is switched
     * by refreshPostButton.
     */
    private TextView rightTextView;
    /**
     * Leave-confirmation dialog, built once in confirmLeave and dismissed in onDestroy.
     */
    private CommonDialogBuilder exitDialog;
    //---------- 适配器相关的成员 ----------

    private PostVoiceGridAdapter voiceAdapter;
    /**
     * Image list. The code treats one item as "no images" (hasUnsavedContent, onVoiceListChanged),
     * and getPostImage drops items of type 1.
     */
    private PostImageGridAdapter imageAdapter;
    /**
     * Created on first use in showDatePicker and kept for later shows.
     */
    private MonthDayDatePickerDialog datePickerDialog;

    /**
     * Non-null only while the record fragment is attached. removeRecordFragment clears it so the
     * next click creates a fresh one.
     */
    private Fragment recordFragment;
    private boolean isLastIssuePage = false; // 通告单界面的数据加载完成标记
    /**
     * Returned from isLoading() of the listener set in clickSelectIssueList. It is set before each
     * loadIssueList call and cleared by loadIssueEnd.
     */
    private boolean isLoadingIssue;// 通告单界面的数据加载中标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_publish, false);
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
        postPresenter = new PubPostPresenter(this);
        postPresenter.init();
        postPresenter.loadPost(stationId,postId,relationPostId,topicMode,pubType);
        if (shouldLoadThemeDetail()) {
            postPresenter.loadThemeDetail(relationPostId);
        }
        if (ServiceLocator.VoiceServices.simpleMediaPlayer != null && ServiceLocator.VoiceServices.simpleMediaPlayer.isPlaying())
        {
            ServiceLocator.VoiceServices.simpleMediaPlayer.release();
        }
        NBSTraceEngine.exitMethod();
    }

    /**
     * 需要去加载详情信息
     *
     * @return 是否需要加载详情数据
     */
    public boolean shouldLoadThemeDetail() {
        // Example: topicMode 2 with a null themeIntro returns true and triggers loadThemeDetail.
        // topicMode 0 always returns false.
        return StringUtils2.isEmpty(themeIntro) && isThemeMode();
    }

    /**
     * 是否是主题贴
     *
     * @return
     */
    private boolean isThemeMode() {
        // Challenge mode (2) counts as a theme mode, so challenge posts also get theme detail
        // loading.
        return topicMode == 1 || topicMode == 2;
    }

    /**
     * Missing numeric extras fall back to 0. A missing pubType therefore means a normal post and a
     * missing topicMode means plain mode. Missing string extras come back as null.
     */
    private void readIntentExtras() {
        stationId = getIntent().getLongExtra("stationId", 0);
        postId = getIntent().getLongExtra("postId", 0);
        relationPostId = getIntent().getLongExtra("relationPostId", 0);
        topicMode = getIntent().getIntExtra("topicMode", 0);
        intro = getIntent().getStringExtra("intro");
        themeTitle = getIntent().getStringExtra("themeTitle");
        pubType = getIntent().getIntExtra("pubType", 0);
        stationPassLevel = getIntent().getIntExtra("stationPassLevel", 0);
        themeIntro = getIntent().getStringExtra("themeIntro");
    }




    /**
     * refreshPostButton, reached from the text watchers and list callbacks, dereferences
     * rightTextView. That field is assigned in setupHeader, so setupHeader runs before the
     * listeners and lists are set up.
     */
    private void initViews() {
        setupTitleByPubType();
        setupHeader();
        bindEditListeners();
        setupImageList();
        setupVoiceList();
    }

    /**
     * 根据发帖类型切换布局；
     */
    private void setupTitleByPubType() {

        if (pubType == 1) {//发主题贴：显示标题栏，隐藏当前日期
            etPostTitle.setVisibility(View.VISIBLE);
            etPostTitle.setShowLeftWords(false);
            vEtThemeTitleLine.setVisibility(View.VISIBLE);
            vThemeTitleLine.setVisibility(View.VISIBLE);
            currentDateTv.setVisibility(View.GONE);
            // Only theme posts attach the date picker. Its result overwrites pubTime.
            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showDatePicker();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (pubType == 0) {//发普通帖：隐藏标题栏和当前日期
            etPostTitle.setVisibility(View.GONE);
            vEtThemeTitleLine.setVisibility(View.GONE);
            currentDateTv.setVisibility(View.GONE);
        } else if (pubType == 2) {//发打卡贴：隐藏标题栏，显示当前日期
            etPostTitle.setVisibility(View.GONE);
            vEtThemeTitleLine.setVisibility(View.GONE);
            currentDateTv.setVisibility(View.VISIBLE);
            if (topicMode == 2) {//挑战贴
                llLevelTitle.setVisibility(View.VISIBLE);
                tvPassTitle.setText(themeTitle);
                tvPassLevel.setText(intro);
                // setThemeDetail wires the level row here only because that row was made visible
                // just above.
                if (!StringUtils2.isEmpty(themeIntro)) {
                    setThemeDetail(themeIntro);
                } else {
                    hideThemeDetail();
                }
            } else if (topicMode == 1) {
            }
        }

        // A second pass over topicMode, independent of the pubType branches above. A punch post in
        // theme mode (pubType 2, topicMode 1) goes through both.
        if (topicMode == 0) {
            //普通发帖时不显示日期和等级；

        } else if (topicMode == 1) {//主题帖：显示日期；
            llDate.setVisibility(View.VISIBLE);
            themeNameTv.setText(themeTitle);
            // With no intro, the date row shows today and seeds pubTime with the current time.
            // Otherwise the intro text is shown and pubTime keeps its value.
            if (StringUtils2.isBlankOrNull(intro)) {
                showPubDate(System.currentTimeMillis());
            } else {
                tvDate.setText(intro);
            }
            if (!StringUtils2.isEmpty(themeIntro)) {
                setThemeDetail(themeIntro);
            } else {
                hideThemeDetail();
            }
        } else if (topicMode == 2 && pubType == 1) {//发帖为闯关：显示通关等级；
            llThemePass.setVisibility(View.VISIBLE);
            // Shows the next level: stationPassLevel 2 is formatted as 3 and inserted into the
            // pass string.
            String stationLevelStr = StringUtils.formatNumber(stationPassLevel + 1);
            tvThemePassLevel.setText(AppResources.getString(R.string.station_level_pass, stationLevelStr));
        }
        if (pubType == 1) {//主题帖
            setContentHintRes(R.string.pub_theme_content_hint);
        } else {//普通帖，打卡帖
            setContentHintRes(R.string.pub_normal_content_hint);
        }
    }

    /**
     * Within the last 300 seconds before local midnight, the given hint is replaced by the
     * remaining-five-minutes hint. At 23:56:00 only 240 seconds remain, so the alternative hint is
     * used.
     */
    private void setContentHintRes(int rid){
        Integer remainSeconds=getRemainSecondsOneDay(new Date(System.currentTimeMillis()));
        if(remainSeconds>5*60){
            etPostContent.setHint(rid);
        }else{
            etPostContent.setHint(R.string.pub_remaining_five_minutes_content_hint);
        }
    }

    /**
     * 日期选择器
     */
    private void showDatePicker() {
        // The dialog is created only on first use. Its listener writes the formatted date to
        // tvDate and stores the picked timestamp in pubTime, which getPostDate later sends in
        // seconds.
        if (datePickerDialog == null) {
            datePickerDialog = new MonthDayDatePickerDialog(this, new MonthDayDatePickerView.OnDatePickedListener() {
                @Override
                public void onDatePicked(int month, int day, long timeMillis) {
                    String pubTrendDate = DateFormatter.formatDate(timeMillis);
                    tvDate.setText(pubTrendDate);
                    pubTime = timeMillis;
                }
            });
            datePickerDialog.setHourOfDay(0);
        }
        datePickerDialog.show();
    }

    /**
     * Called from onDestroy. It does nothing if the picker was never opened.
     */
    private void dismissDatePicker() {
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
    }


    private void bindEditListeners() {
        // One watcher serves both the title and content fields, so an edit in either re-checks the
        // publish button.
        TextWatcher changeWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignore
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshPostButton(); // 检查编辑框发生变化，修改Post按钮状态
            }
        };
        etPostContent.addTextChangedListener(changeWatcher);
        etPostTitle.addTextChangedListener(changeWatcher);
        // 当multiline的EditText位于ScrollView内部时，需要解决滑动冲突
        etPostContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the content field can scroll, MOVE stops the ScrollView from intercepting,
                // so the text scrolls instead of the page. UP and CANCEL hand interception back.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        svParent.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (canVerticalScroll()) { // can scroll to avoid conflict
                            svParent.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
    }

    private void setupHeader() {
        // Only punch posts change the header title. Other types keep the layout's default.
        if (pubType == 2) {
            mHeader.setTitle(R.string.station_pub_punch_title);
        }
        rightTextView = mHeader.getRightTextView();
        rightTextView.setTextColor(getResources().getColorStateList(R.color.bg_station_btn_text));
        rightTextView.setBackgroundResource(R.drawable.selector_btn);
        rightTextView.setText(R.string.pub_theme);
        rightTextView.setTextSize(12f);
        rightTextView.setVisibility(View.VISIBLE);
        // Starts disabled. refreshPostButton enables it once there is content.
        rightTextView.setEnabled(false);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(DensityUtils2.dpToPx(18f), DensityUtils2.dpToPx(4f), DensityUtils2.dpToPx(18f), DensityUtils2.dpToPx(4f));
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A user who is not logged in is sent to login, and nothing is posted.
                if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(PubStationPostActivity.this);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // A negative remaining count on either field blocks submission with a toast. The
                // title is checked first, then the content.
                if (etPostTitle.getLeftWordsCount() < 0) {
                    ToastUtils.showLongToast(AppContext.getContext(),
                            getString(R.string.station_pub_theme_title_max_length_toast));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (etPostContent.getLeftWordsCount() < 0) {
                    ToastUtils.showLongToast(AppContext.getContext(),
                            getString(R.string.station_pub_theme_content_max_length_toast));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                postPresenter.post(); // 提交发帖数据
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The left button goes through onBackPressed, so overlays and the unsaved-content prompt
        // apply there too.
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onVoiceListChanged(List<PostAudio> voices) {
        if (ListUtils.isEmpty(voices)) {
            iftvAddVoiceItem.setVisibility(View.VISIBLE);
        } else {
            iftvAddVoiceItem.setVisibility(View.GONE);
        }
        if (ListUtils.isEmpty(voices) && imageAdapter != null && imageAdapter.getItems().size() == 1) {
            iftvAddImageItem.setVisibility(View.VISIBLE);
            rvPubPostImages.setVisibility(View.GONE);
        } else {
            iftvAddImageItem.setVisibility(View.GONE);
            rvPubPostImages.setVisibility(View.VISIBLE);
        }
        refreshPostButton();
    }

    @Override
    public void onImageListChanged(List<BaseMedia> imgs) {
        // Both add buttons reappear only when there are no images and the voice list is empty.
        // Otherwise the grid is shown and the image add button hidden. This path never hides the
        // voice add button.
        if (ListUtils.isEmpty(imgs) && voiceAdapter != null && voiceAdapter.getItems().size() == 0) {
            iftvAddVoiceItem.setVisibility(View.VISIBLE);
            iftvAddImageItem.setVisibility(View.VISIBLE);
            rvPubPostImages.setVisibility(View.GONE);
        } else {
            iftvAddImageItem.setVisibility(View.GONE);
            rvPubPostImages.setVisibility(View.VISIBLE);
        }
        refreshPostButton();
    }

    private void setupVoiceList() {
        // The voice list is laid out as a vertical linear list, even though the local variable is
        // named gridLayoutManager.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        rvPubPostVoices.setLayoutManager(gridLayoutManager);
        voiceAdapter = new PostVoiceGridAdapter(this, this);
        rvPubPostVoices.setAdapter(voiceAdapter);
        voiceAdapter.setData(true, null);
    }

    private void setupImageList() {
        // Four-column grid with a spacing decoration added before the adapter is set.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, IMAGE_COLUMN_COUNT);
        rvPubPostImages.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dpToPx(this, IMAGE_SPACE)));
        rvPubPostImages.setLayoutManager(gridLayoutManager);
        imageAdapter = new PostImageGridAdapter(this, this, this);
        rvPubPostImages.setAdapter(imageAdapter);
        imageAdapter.setData(true, null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the topmost overlay (drafts, then issues). It then asks for
        // confirmation if anything was entered, and otherwise finishes.
        if (mSelectSoundFromDraftView.isShown()) {
            mSelectSoundFromDraftView.hide();
        } else if (mSelectIssueView.isShown()) {
            mSelectIssueView.hide();
        } else if (hasUnsavedContent()) {
            confirmLeave();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the presenter, the leave dialog, the date picker and the popup so none
        // outlive the activity, then releases the shared simple media player.
        super.onDestroy();
        postPresenter.destroy();
        dismissLeaveDialog();
        dismissDatePicker();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        ServiceLocator.VoiceServices.simpleMediaPlayer.release();
    }

    /**
     * 存在未保存的内容
     */
    private boolean hasUnsavedContent() {
        // && binds tighter than ||, so each adapter check is its own alternative. Images count
        // only from two items up, while voices count from one. Example: blank title and content
        // "hi" gives true; no text, one image item and zero voices gives false.
        return !StringUtils2.isBlankOrNull(getPostContent())
                || !StringUtils2.isBlankOrNull(getPostTitle())
                || (imageAdapter != null) && imageAdapter.getItemCount() > 1
                || (voiceAdapter != null) && voiceAdapter.getItemCount() > 0;
    }

    @Override
    public void onImageSelected() {

    }

    private void refreshPostButton() {
        // Theme posts (pubType 1) also need a non-blank title, so pictures with an empty title
        // leave the button disabled. Other types enable it as soon as hasUnsavedContent is true.
        if (hasUnsavedContent()) {
            if (pubType == 1) {
                rightTextView.setEnabled(!StringUtils2.isBlankOrNull(etPostTitle.getText().toString()));
            } else {
                rightTextView.setEnabled(true);
            }
        } else {
            rightTextView.setEnabled(false);
        }
    }

    @OnClick({R.id.iftv_add_voice_item, R.id.iftv_add_image_item})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iftv_add_voice_item) {
            if (pubType == 1) {//主题帖
                showSoundOriginSheet(); // 展示需要主题帖弹出的音频来源菜单
            } else {//普通帖/打卡帖：弹出录音界面
                // An attached fragment is reused. Otherwise one is obtained from the record module
                // and added to the record container. When the module is null only a log line is
                // written, and the container is still shown below.
                if (recordFragment == null) {
                    FragmentManager fm = getSupportFragmentManager();
                    if (ServiceLocator.RecordServices.recordModule != null) {
                        recordFragment = ServiceLocator.RecordServices.recordModule.getRecordShortAudioFragment(this);
                        fm.beginTransaction().add(R.id.fl_record_short_audio, recordFragment).commit();
                    } else {
                        LzLogger.log("[station] click add voice failed ! Becasue ServiceLocator.RecordServices.recordModule is null");
                    }
                }
                flRecordShortAudio.setVisibility(View.VISIBLE);
                prepareRecordUi();
                hideSoftKeyboard(); // 隐藏软键盘
                // While recording, publishing and adding images are disabled. onRecordCancle and
                // onRecordConfirm re-enable the image button and recompute the publish button.
                rightTextView.setEnabled(false);
                iftvAddImageItem.setClickable(false); // 禁止点击添加图片按钮
            }
        } else if (id == R.id.iftv_add_image_item) {
            imageAdapter.openImagePicker(); // 添加图片
        }
    }

    @Override
    public String getPostContent() {
        // Returns the trimmed text, or "" when the view or its text is null. This lets
        // hasUnsavedContent treat whitespace-only input as empty.
        if (etPostContent == null || etPostContent.getText() == null) return "";
        else return etPostContent.getText().toString().trim();
    }

    @Override
    public PostAudio getPostVoice() {
        // Only the first audio item is submitted. Returns null when the list is empty.
        if (!ListUtils.isEmpty(voiceAdapter.getItems())) {
            List<PostAudio> voices = voiceAdapter.getItems();
            if (!ListUtils.isEmpty(voices)) {
                return voices.get(0);
            }
        }
        return null;
    }

    // 返回图片列表的副本，去掉type为1的条目
    @Override
    public List<PostMedia> getPostImage() {
        // Returns null, not an empty list, when the adapter has no items. Type-1 entries are
        // removed from a new ArrayList through its iterator, so the adapter's own list is left
        // unchanged and no ConcurrentModificationException arises.
        List<PostMedia> transfer = null;
        if (!ListUtils.isEmpty(imageAdapter.getItems())) {
            transfer = imageAdapter.getItems();
            if (!ListUtils.isEmpty(transfer)) {
                transfer = new ArrayList<>(transfer);
                Iterator<PostMedia> iter = transfer.iterator();
                while (iter.hasNext()) {
                    if (iter.next().type == 1) {
                        iter.remove();
                    }
                }
            }
        }
        return transfer;
    }

    @Override
    public void setDraftList(List<VoiceUpload> draftList) {
        // Receives the drafts requested by loadDraftList in clickSelectFromDraft.
        mSelectSoundFromDraftView.setVoiceUploads(draftList);
    }

    @Override
    public void setIssueList(boolean isFirstPage, List<Voice> issueList) {
        // Receives each page requested through loadIssueList and forwards the first-page flag to
        // the view.
        mSelectIssueView.updateVoices(isFirstPage, issueList);
    }

    @Override
    public void isLastIssue(boolean isLastIssuePage) {
        // Turns load-more off on the last page. The stored flag also answers isLastPage() in the
        // refresh listener.
        this.isLastIssuePage = isLastIssuePage;
        mSelectIssueView.setCanLoadingMore(!this.isLastIssuePage);
    }

    @Override
    public void loadIssueEnd() {
        isLoadingIssue = false; // 结束加载中状态
    }

    @Override
    public void renderPost(Post post) {
        renderIntro(post);
        renderPhotos(post);
        if (topicMode == 0) {//普通贴
            renderVoices(post);
        } else if (topicMode == 1) {
            showPubDate(post.createTime);
            if (pubType == 1)
            {
                renderThemeTitle(post);
                renderVoices(post);
            }
            else if (pubType == 2)
            {
                renderShortAudios(post);
            }
        } else if (topicMode == 2) {
            if (pubType == 1)
            {
                renderThemeTitle(post);
                renderVoices(post);
            }
            else if (pubType == 2)
            {
                renderPunchProperty(post);
                renderShortAudios(post);
            }
        }
    }

    /**
     * 显示通关等级
     *
     * @param post
     */
    private void renderPunchProperty(Post post) {
        // A punchStatus of 0 or less leaves the level text from the extras in place. The title
        // changes only when the theme property has a non-blank one.
        PostPunchProperty punchProperty = post.punchProperty;
        if (punchProperty != null) {
            if (punchProperty.punchStatus > 0) {
                tvPassLevel.setText(AppResources.getString(R.string.station_level_pass,
                        punchProperty.punchStatus));
            }
            PostThemeProperty postThemeProperty = post.themeProperty;
            if (postThemeProperty != null && !StringUtils2.isBlankOrNull(postThemeProperty.title)) {
                tvPassTitle.setText(postThemeProperty.title);
            }
        }
    }

    /**
     * 渲染帖子正文到输入框
     *
     * @param post
     */
    private void renderIntro(Post post) {
        // A blank intro leaves the content field untouched.
        if (!StringUtils2.isBlankOrNull(post.intro)) {
            etPostContent.setText(post.intro);
        }
    }


    /**
     * 界面展示日期
     *
     * @param createTime
     */
    private void showPubDate(long createTime) {
        // Stores the timestamp as pubTime, shows it formatted and makes the date row visible,
        // whatever the earlier layout choice.
        pubTime = createTime;
        llDate.setVisibility(View.VISIBLE);
        String pubTrendDate = DateFormatter.formatDate(createTime);
        tvDate.setText(pubTrendDate);
    }

    /**
     * 渲染帖子所有图片
     *
     * @param post
     */
    private void renderPhotos(Post post) {
        // Converts each DetailImage to BaseMedia and hands the whole batch to the adapter. With no
        // photos the adapter is left as it is.
        if (post.photos != null && post.photos.size() > 0) {
            List<BaseMedia> list = new ArrayList<>();
            for (DetailImage shortAudio : post.photos) {
                list.add(shortAudio.toBaseMedia());
            }
            imageAdapter.setData(true, list);
        }
    }

    /**
     * 渲染主题帖的内容
     *
     * @param post
     */
    private void renderThemeTitle(Post post) {
        // Fills the title field only when the theme property carries a non-blank title.
        PostThemeProperty postThemeProperty = post.themeProperty;
        if (postThemeProperty != null && !StringUtils2.isBlankOrNull(postThemeProperty.title)) {
            etPostTitle.setText(postThemeProperty.title);
        }
    }

    /**
     * 渲染帖子所有打卡声音
     *
     * @param post
     */
    private void renderShortAudios(Post post) {
        // Wraps each ShortAudio in PostAudio for the shared voice adapter. renderPost calls either
        // this or renderVoices, never both, for a given mode and type.
        if (post.shortAudioList != null && post.shortAudioList.size() > 0) {
            List<PostAudio> list = new ArrayList<>();
            for (ShortAudio shortAudio : post.shortAudioList) {
                list.add(new PostAudio(shortAudio));
            }
            voiceAdapter.setData(true, list);
        }
    }

    /**
     * 渲染帖子所有语音声音
     *
     * @param post
     */
    private void renderVoices(Post post) {
        // Same as renderShortAudios, but built from the post's Voice list.
        if (post.voices != null && post.voices.size() > 0) {
            List<PostAudio> list = new ArrayList<>();
            for (Voice shortAudio : post.voices) {
                list.add(new PostAudio(shortAudio));
            }
            voiceAdapter.setData(true, list);
        }
    }

    @Override
    public void renderEmptyPost() {
    }

    @Override
    public void addVoiceUpload(boolean isReverse, VoiceUpload voiceUpload) {
        // Wraps a single draft upload and passes the caller's isReverse flag to the adapter.
        List<PostAudio> voice = new ArrayList<>();
        voice.add(new PostAudio(voiceUpload));
        voiceAdapter.setData(isReverse, voice);
    }

    @Override
    public void addVoice(boolean isReverse, Voice voice) {
        // Issue-list picks arrive here from clickSelectIssueList with isReverse set to true.
        List<PostAudio> selectVoice = new ArrayList<>();
        selectVoice.add(new PostAudio(voice));
        voiceAdapter.setData(isReverse, selectVoice);
    }

    @Override
    public long getPostDate() {
        // Integer division turns milliseconds into whole seconds: 1500000000999 gives 1500000000,
        // and an unset pubTime gives 0.
        return pubTime / 1000;
    }

    @Override
    public void pubFinish() {
        finish();
    }


    @Override
    public int getIsPubTrend() {
        return 0;//无动态
    }

    @Override
    public void hideThemeDetail() {
        llLevelTitle.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        iftvLevelRight.setVisibility(View.GONE);
        llLevelTitle.setOnClickListener(null);
        llLevelTitle.setClickable(false);

        llDate.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        iftvDateRight.setVisibility(View.GONE);
        iftvDateRight.setOnClickListener(null);
        iftvDateRight.setClickable(false);
    }

    @Override
    public void setThemeDetail(String intro) {
        //显示主题或挑战贴的详情
        if (!StringUtils2.isEmpty(intro)) {
            themeIntro = intro;
            if (llLevelTitle.getVisibility() == View.VISIBLE) {
                //挑战的时候
                llLevelTitle.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
                iftvLevelRight.setVisibility(View.VISIBLE);
                llLevelTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A click within 300 ms of the previous one is dropped, so the arrow and
                        // the popup toggle once per accepted click.
                        if (StationUtils.isFastClick(300)) {// 快速点击检测
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Rotates the arrow by 180 modulo 360. A closed arrow at 0 goes to 180 on
                        // open, and 180 + 180 = 360 wraps back to 0 on close.
                        iftvLevelRight.animate()
                                .rotation((iftvLevelRight.getRotation() + 180) % 360)
                                .setDuration(300)
                                .start();
                        toggleThemeIntroPopup(llLevelTitle, themeIntro);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else if (llDate.getVisibility() == View.VISIBLE) {
                llDate.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
                iftvDateRight.setVisibility(View.VISIBLE);
                llDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (StationUtils.isFastClick(300)) {// 快速点击检测
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Same rotate-and-toggle steps as the level row, anchored to the date row.
                        iftvDateRight.animate()
                                .rotation((iftvDateRight.getRotation() + 180) % 360)
                                .setDuration(300)
                                .start();
                        toggleThemeIntroPopup(llDate, themeIntro);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }


    @Override
    public void showUploadFileNotExist() {
        ToastUtils.showLongToast(this, getResources().getString(R.string.upload_file_not_exist));
    }

    @Override
    public void showUploadVoiceFailed() {
        ToastUtils.showLongToast(this, getString(R.string.post_upload_voice_failed));
    }

    @Override
    public void showProgressDialog(Runnable runnable) {
        // Shows a cancelable dialog with an empty message and hands the runnable to the base
        // class.
        showProgressDialog("", true, runnable);
    }

    @Override
    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showUploadPostFailed() {
        ToastUtils.showLongToast(this, getString(R.string.post_pub_post_failed));
    }

    @Override
    public void showUploadPostSuccess(String shareWeixinUrl) {
        // Records the analytics event. It then returns the share URL under "webShareUrl" with
        // RESULT_OK and posts ValueHolder(1, 0) on the default EventBus. setResult comes before
        // finish so the caller receives it.
        StationEvents.trackPostSendSuccess(stationId);
        ToastUtils.showLongToast(getContext(), getString(R.string.post_pub_post_success));
        Intent intent = new Intent();
        intent.putExtra("webShareUrl", shareWeixinUrl);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new ValueHolder(1, 0));
        finish();
    }

    @Override
    public String getPostTitle() {
        // Trims like getPostContent. The field's text is returned even when the field is hidden.
        if (etPostTitle == null || etPostTitle.getText() == null) return "";
        else return etPostTitle.getText().toString().trim();
    }

    private void confirmLeave() {
        // Built once. The cancel action does nothing and keeps the editor open. The confirm action
        // deletes the file of the first voice item's short audio, if it has one, and finishes even
        // when the deletion throws.
        if (exitDialog == null) {
            exitDialog = new CommonDialogBuilder(this,
                    CommonDialog.showTwoButtonDialogCancelable(PubStationPostActivity.this,
                            getString(R.string.post_sure_to_give_up_pub_post),
                            getString(R.string.post_content_will_not_be_saved),
                            getString(R.string.post_cancel_to_delete_voice),
                            new Runnable() {
                                @Override
                                public void run() {

                                }
                            },
                            getString(R.string.post_sure_to_delete_voice),
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (voiceAdapter != null && !ListUtils.isEmpty(voiceAdapter.getItems())) {
                                        PostAudio audio = voiceAdapter.getItems().get(0);
                                        if (audio.shortAudio != null) {
                                            try {
                                                FileUtils.deleteFile(audio.shortAudio.audioUrl);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    finish();
                                }
                            },
                            true
                    )
            );
        }
        exitDialog.show();
    }

    /**
     * Called from onDestroy. It does nothing if the dialog was never built.
     */
    private void dismissLeaveDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    private void showSoundOriginSheet() {
        // Built once. Each option dismisses the sheet before acting, and the local-upload option
        // only dismisses it.
        if (soundOriginDialog == null) {
            soundOriginDialog = new BottomSheetDialog(this);
            soundOriginDialog.setCancelable(true);
            View contentView = LayoutInflater.from(PubStationPostActivity.this).inflate(R.layout.dialog_post_select_sound_origin, null);
            soundOriginDialog.setContentView(contentView);
            contentView.findViewById(R.id.ll_go_to_record_sound)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            soundOriginDialog.dismiss();
                            clickGoToRecordSound();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
            contentView.findViewById(R.id.ll_select_from_draft_list)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            soundOriginDialog.dismiss();
                            clickSelectFromDraft();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
            contentView.findViewById(R.id.ll_select_issue_list)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            soundOriginDialog.dismiss();
                            clickSelectIssueList();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
            contentView.findViewById(R.id.ll_upload_local_sound_to_station)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            soundOriginDialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
        }
        soundOriginDialog.show();
    }

    /**
     * 跳转到电台录制声音
     */
    public void clickGoToRecordSound() {
        // Launches the player route with RECORD_REQUEST_CODE, so the result comes back to
        // onActivityResult.
        RouteLauncher.openPlayerByLongs(this, 1
                , -1L, stationId, null, true, RECORD_REQUEST_CODE, false);
    }

    /**
     * 跳转到我的草稿箱选择声音
     */
    public void clickSelectFromDraft() {
        // Shows the draft overlay first, then asks the presenter for drafts, which arrive through
        // setDraftList. Picking one opens a page with the draft's localId and the station name
        // extra ("" when absent).
        mSelectSoundFromDraftView.show(new SelectSoundFromDraftView.Delegate() {
            @Override
            public void onListClick(VoiceUpload localVoice) {
                String emptyIfNull = StringUtils2.emptyIfNull(getIntent().getStringExtra("stationName"));
                RouteLauncher.openPageByStringLongInts(PubStationPostActivity.this,
                        emptyIfNull, localVoice.localId, 2, 0);
            }
        });
        this.postPresenter.loadDraftList();
    }

    /**
     * 跳转到通告单选择声音
     */
    public void clickSelectIssueList() {
        // Each issue pick is added straight through addVoice. The load-more listener reads
        // isLoadingIssue and isLastIssuePage, which loadIssueEnd and isLastIssue keep current. The
        // first page is requested with true after the busy flag is set.
        mSelectIssueView.show(new SelectIssueView.Delegate() {
            @Override
            public void onListClick(Voice voice) {
                addVoice(true, voice);
            }
        });
        mSelectIssueView.setOnRefreshLoad(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return isLoadingIssue;
            }
            @Override
            public boolean isLastPage() {
                return isLastIssuePage;
            }

            @Override
            public void onLoadMore() {
                isLoadingIssue = true; // 开启加载中状态
                PubStationPostActivity.this.postPresenter.loadIssueList(false);
            }
            // not use
            @Override
            public void onRefresh(boolean now) {
            }
            @Override
            public void showResult() {
            }
        });
        isLoadingIssue = true; // 开启加载中状态
        this.postPresenter.loadIssueList(true);
    }

    //---------- 录音相关的操作 ----------

    @Override
    public void onRecordStart() {
        prepareRecordUi();
    }

    /**
     * True when the field can scroll up (direction -1). The argument 0 takes Android's
     * non-negative branch, which checks scrolling down. The touch listener uses the result to stop
     * the ScrollView from intercepting.
     */
    public boolean canVerticalScroll() {
        return etPostContent.canScrollVertically(-1)
                || etPostContent.canScrollVertically(0);
    }

    private void prepareRecordUi() {
    }

    @Override
    public void onRecordPause() {
        // Pause Nothing
    }

    @Override
    public void onRecordCancle() {
        removeRecordFragment();
        resetRecordUi();
        refreshPostButton();
        iftvAddImageItem.setClickable(true); // 启用添加图片按钮
    }

    private void resetRecordUi() {
    }

    @Override
    public void onRecordConfirm(String audioUrl, int duration) {
        // A recording is accepted only with a non-blank path, a duration of at least 1 and an
        // existing file. Duration 0 adds nothing and shows no toast, while a missing file shows
        // the not-exist toast. The size is the path's folder size cast to int.
        if (!StringUtils2.isBlankOrNull(audioUrl) && duration >= 1) {
            if (FileUtils.exists(audioUrl)) {
                List<PostAudio> voices = new ArrayList<>();
                ShortAudio shortAudio = new ShortAudio();
                shortAudio.audioUrl = audioUrl;
                shortAudio.duration = duration;
                shortAudio.size = (int) FileUtils.getFolderSize(audioUrl);
                voices.add(new PostAudio(shortAudio));
                voiceAdapter.setData(true, voices);
            } else {
                ToastUtils.showLongToast(AppContext.getContext(), R.string.upload_file_not_exist);
            }
        }
        // Whatever the outcome, the recorder is removed and the buttons are restored, as in
        // onRecordCancle.
        removeRecordFragment();
        resetRecordUi();
        refreshPostButton();
        iftvAddImageItem.setClickable(true); // 启用添加图片按钮
    }

    private void removeRecordFragment() {
        // Setting the field to null lets onViewClicked attach a new fragment on the next click.
        if (recordFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(recordFragment).commit();
            recordFragment = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code sent by clickGoToRecordSound together with a result equal to
        // stationResultCode opens the station page, using stationId and the station name extra.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == stationResultCode) {
            String emptyIfNull = StringUtils2.emptyIfNull(getIntent().getStringExtra("stationName"));
            RouteLauncher.openPageByLongString(PubStationPostActivity.this, stationId, emptyIfNull);
        }
    }

    /**
     * Moves a calendar one day ahead and zeroes the time to get the next local midnight, then
     * subtracts and truncates to whole seconds. Example: 23:55:00.500 leaves 299500 ms, which
     * truncates to 299 seconds, so setContentHintRes picks the five-minute hint.
     */
    public static Integer getRemainSecondsOneDay(Date currentDate) {
        Calendar midnight = Calendar.getInstance();
        midnight.setTime(currentDate);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Long seconds = (midnight.getTime().getTime() - currentDate.getTime()) / 1000;
        return seconds.intValue();
    }

    /**
     * Full-width, wrap-height popup with a transparent background, not closed by touches outside
     * it, so the anchor's toggle closes it. A long press copies the intro captured here to the
     * clipboard.
     */
    private void createThemeIntroPopup(View parent, final String intro) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View contentView = layoutInflater.inflate(R.layout.pop_theme_intro, null, false);
        TextView tvThemeIntro = (TextView) contentView.findViewById(R.id.tv_theme_intro);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.pop_theme_intro_style);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        tvThemeIntro.setText(StringUtils2.emptyIfNull(intro));
        tvThemeIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvThemeIntro.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (intro != null) {
                    ClipboardHelper.copyText(getContext(), intro);
                }
                return true;
            }
        });
    }

    /**
     * toggle theme intro popup
     *
     * @param anchor
     * @param intro
     */
    private void toggleThemeIntroPopup(View anchor, String intro) {
        // Builds the popup on the first call with the given text. Each later call reuses it and
        // alternates between dismissing it and showing it below the anchor.
        if (anchor != null) {
            if (popupWindow == null) createThemeIntroPopup(anchor, intro);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(anchor);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // These lifecycle overrides only report each event to the tracing agent around the
        // superclass call.
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume()
    {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
