/*
 * Shows the live room cover, its review state and sample images, and lets the user pick a new
 * cover and confirm it. On creation it reads the launch extras, styles the header and asks the
 * approval presenter for cover info. The reply arrives in onUpdateInfo, which sets the review
 * state, the displayed image, the rule link, the tips and the sample images. Picking a photo
 * copies it into the edit cover file and marks the cover changed. Confirming either uploads that
 * file's bytes through the submit presenter (entered from live settings) or returns the picked
 * path and finishes. coverStatus, coverChanged and selectedMedia are the shared state that gate
 * confirmation and the result.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.CameraController;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.presenter.MyLiveCoverApprovalInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.presenter.MyLiveSubmitCoverPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveCoverApprovalInfoComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveSubmitCoverComponent;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class MyLiveCoverActivity extends BaseWrapperActivity implements MyLiveCoverApprovalInfoComponent.IView, MyLiveSubmitCoverComponent.IView {

    /**
     * Values for the from_value extra; onSettingClick tests only FROM_LIVE, so any other value
     * takes the return-to-caller path.
     */
    public static final int FROM_OPEN = 0; //从开启直播间页面进入
    public static final int FROM_LIVE = 1; //从直播间设置页面进入

    /**
     * Side length in pixels of each sample image, converted from 120 dp once when the class is
     * loaded.
     */
    public static final int IMAGE_SIZE = ScreenUtils.dpToPx(120.0F);

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header mHeader;

    @BindView(R.id.live_cover_image)
    ImageView mCoverImage;

    @BindView(R.id.tv_live_cover_status)
    ShapeTextView mTVCoverStatus;
    @BindView(R.id.live_cover_tips)
    TextView mTVCoverTips;

    @BindView(R.id.live_cover_example_image)
    LinearLayout mLLExampleImage;

    @BindView(R.id.live_cover_setting)
    ShapeTextView mTVCoverSetting;

    private MyLiveCoverApprovalInfoPresenter approvalPresenter;
    private MyLiveSubmitCoverPresenter submitPresenter;

    /**
     * First item of the last successful pick; sendResultIntent returns its display path, and it
     * stays null until a pick succeeds.
     */
    private BaseMedia selectedMedia;
    /**
     * Rule-page action as JSON, taken from the approval info and opened by the header's right
     * text.
     */
    private String actionJson;

    private int fromValue = 0;
    /**
     * Set only after a picked image has been copied into the edit cover file; it lets
     * onSettingClick act even when the review state is not 0.
     */
    private boolean coverChanged = false;
    /**
     * When true the cover is drawn from a local file instead of the server URL, and the status
     * label stays hidden.
     */
    private boolean readFromLocal = false;
    /**
     * Local file to show when readFromLocal is set; it is null if the extra was absent, and then
     * the edit cover file is shown instead.
     */
    private String mediaPath = "";

    /**
     * Last review state from onUpdateInfo; 0 shows no label, and 1 to 3 each show their own label.
     */
    private int coverStatus = 0; //当前封面的状态

    /**
     * @param fromvalue      进入页面来源
     * @param readFromLocal  是否读取本地封面文件
     * @param mediaPath      本地文件路径
     */
    public static Intent intentFor(Context context, int fromvalue, boolean readFromLocal, String mediaPath) {
        // The keys written here must match the ones onCreate reads back.
        IntentBuilder builder = new IntentBuilder(context, MyLiveCoverActivity.class);
        builder.putExtra("from_value", fromvalue);
        builder.putExtra("read_from_local", readFromLocal);
        builder.putExtra("media_path", mediaPath);
        return builder.getIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mylive_cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // On API 21 and up, content is laid out under the status and navigation bars and both bars
        // are made transparent, so the header sits over the page content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear translucent system bars
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Draw under status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // Binding must happen before initHeader, which touches mHeader and starts the request
        // whose reply fills the bound views.
        ButterKnife.bind(MyLiveCoverActivity.this);
        fromValue = getIntent().getIntExtra("from_value", 0);
        readFromLocal = getIntent().getBooleanExtra("read_from_local", false);
        // Null when the extra is missing; onUpdateInfo checks for that.
        mediaPath = getIntent().getStringExtra("media_path");
        initHeader();
        NBSTraceEngine.exitMethod();
    }

    private void initHeader() {
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackground(null);
        mHeader.setLeftBtnTextColor(R.color.color_ffffff);
        mHeader.setTitleColor(R.color.color_ffffff);
        mHeader.setRightTextSize(16);
        mHeader.setRightTextString(getResources().getString(R.string.live_cover_rule));
        mHeader.setRightTextColor(R.color.color_ffffff);
        mHeader.setRightTextVisibility(View.VISIBLE);
        mHeader.setRightTextBackground(getResources().getDrawable(R.color.transparent));

        // Both presenters take this activity as their view. The approval request is sent right
        // away, so the bound views must already exist.
        approvalPresenter = new MyLiveCoverApprovalInfoPresenter(this);
        submitPresenter = new MyLiveSubmitCoverPresenter(this);

        approvalPresenter.requestMyLiveCoverApprovalInfo();

        mHeader.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Without an action from the server the rule text does nothing; malformed JSON is
                // logged and the click is ignored.
                if (!StringUtils2.isBlankOrNull(actionJson)) {
                    try {
                        Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(actionJson), "");
                        Intent actionIntent = ServiceLocator.HostServices.actionService.getActionIntent(action, MyLiveCoverActivity.this, "", 0, 0);
                        startActivity(actionIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @OnClick({R.id.live_cover_image, R.id.write_live_cover_icon})
    public void onWriteFragmentCoverClick() {
        // Opens the photo chooser; the picked list goes to handleSelectedMedia.
        CameraController.showPhotoPickerDialog(this, getString(R.string.choose_photo_title), 640, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> images) {
                handleSelectedMedia(images);
            }
        });
        UmsAgent.b(this, "EVENT_LIVE_PICTURE_CHANGE_CLICK");
    }

    @OnClick({R.id.live_cover_setting})
    public void onSettingClick() {
        // Confirming acts only if the user picked a new cover here or the review state is 0. For
        // example, with state 3 and no new pick, the tap only logs the event.
        if (coverChanged || coverStatus == 0) {
            if (fromValue == FROM_LIVE) { //如果有修改过封面，直接上传
                if (submitPresenter != null) {
                    // Reads the copy that handleSelectedMedia wrote to the edit cover file, not
                    // the picked original.
                    byte[] coverBytes = IoUtils.readFileBytes(LiveUtils.getEditLiveCoverFile().getPath());
                    submitPresenter.requestMyLiveSubmitCover(coverBytes);
                }
            } else { //如果直接完成此页面的话，返回URL
                // Skips the upload and hands off straight to onSuccess, which returns the picked
                // path and closes the page.
                onSuccess(true);
            }
        }
        UmsAgent.b(this, "EVENT_LIVE_PICTURE_CHANGE_SEND");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are released after the base teardown; the null checks guard against either
        // one never having been created.
        if (approvalPresenter != null) {
            approvalPresenter.onDestroy();
        }
        if (submitPresenter != null) {
            submitPresenter.onDestroy();
        }
    }

    /**
     * 处理选择完之后的图片
     */
    private void handleSelectedMedia(List<BaseMedia> mediaList) {
        // Only the first picked item is used; a null or empty list shows the failure toast.
        if (mediaList != null && mediaList.size() > 0) {
            selectedMedia = mediaList.get(0);
            if (selectedMedia != null && !StringUtils2.isBlankOrNull(selectedMedia.getDisplayPath())) {
                File file = LiveUtils.getEditLiveCoverFile();
                // The old copy is deleted and the file recreated, so the copy starts from an empty
                // file.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                    // A false return from copyFile is turned into an IOException so that both
                    // kinds of failure share one path: toast and return, leaving coverChanged, the
                    // image and the button as they were.
                    if (!FileUtils.copyFile(selectedMedia.getDisplayPath(), file.getPath())) {
                        throw new IOException("copy failed");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    toastError(getString(R.string.take_photo_fail_promt));
                    return;
                }

                // The preview loads from the picked path, while the copy is what gets uploaded.
                renderCoverImage(selectedMedia.getDisplayPath());
                // A fresh pick has no review state yet, so the label is hidden and the confirm
                // button re-enabled even if the server state had disabled it.
                mTVCoverStatus.setVisibility(View.GONE);
                coverChanged = true;
                mTVCoverSetting.setEnabled(true);
            }
        } else {
            toastError(getString(R.string.take_photo_fail_promt));
        }
    }

    /**
     * Blank paths are ignored, so the current image stays.
     */
    public void renderCoverImage(String path) {
        if (!StringUtils2.isBlankOrNull(path)) {
            LZImageLoader.getInstance().displayImage(path, mCoverImage);
        }
    }

    @Override
    public void onUpdateInfo(int coverStatus, String imageUrl, String actionJson, String tips, final List<String> exampleImages) {
        // The status is applied first, so the confirm button and label reflect the server state
        // before any image loads.
        updateCoverStatus(coverStatus);

        // The server URL is used only outside local mode. In local mode mediaPath is shown, or the
        // edit cover file if mediaPath is empty.
        if (!readFromLocal) {
            if (imageUrl != null && !StringUtils2.isEmpty(imageUrl)) {
                ImageLoaderHelper.builder()
                        .load(imageUrl)
                        .centerCrop()
                        .roundCorner(ScreenUtils.dpToPx(4.0F))
                        .placeholder(R.drawable.default_image)
                        .into(mCoverImage);
            }
        } else {
            if (mediaPath == null || StringUtils2.isEmpty(mediaPath)) {
                renderCoverImage(LiveUtils.getEditLiveCoverFile().getPath());
            } else {
                renderCoverImage(mediaPath);
            }
        }
        // Empty values keep whatever an earlier call stored; the same holds for the tips below.
        if (actionJson != null && !StringUtils2.isEmpty(actionJson)) {
            this.actionJson = actionJson;
        }

        if (tips != null && !StringUtils2.isEmpty(tips)) {
            mTVCoverTips.setText(tips);
        }

        // Each call appends new views to the sample row without removing earlier ones.
        if (exampleImages != null) {
            showExampleImages(exampleImages);
        }
    }

    /**
     * 更新封面的状态
     */
    private void updateCoverStatus(int status) {
        coverStatus = status;
        // States 1, 2 and 3 each set their own label text and background colour and disable
        // confirming. Any other value, 0 included, enables it and leaves the label text unchanged.
        switch (coverStatus) {
            case 1:
                mTVCoverStatus.setText(getResources().getString(R.string.ic_cover_reject) + getResources().getString(R.string.live_cover_approve));
                mTVCoverStatus.setNormalBackgroundColor(R.color.color_f5a623);
                mTVCoverSetting.setEnabled(false);
                break;
            case 2:
                mTVCoverStatus.setText(getResources().getString(R.string.ic_cover_reject) + getResources().getString(R.string.live_cover_reject));
                mTVCoverStatus.setNormalBackgroundColor(R.color.color_fe5353);
                mTVCoverSetting.setEnabled(false);
                break;
            case 3:
                mTVCoverStatus.setText(getResources().getString(R.string.ic_cover_agree) + getResources().getString(R.string.live_cover_approved));
                mTVCoverStatus.setNormalBackgroundColor(R.color.color_00c853);
                mTVCoverSetting.setEnabled(false);
                break;
            default:
                mTVCoverSetting.setEnabled(true);
                break;
        }

        // The label is hidden in local mode or for state 0, whatever text was set above.
        if (readFromLocal || status == 0) {
            mTVCoverStatus.setVisibility(View.GONE);
        } else {
            mTVCoverStatus.setVisibility(View.VISIBLE);
        }
    }

    private void showExampleImages(List<String> exampleImages) {
        // One params object is shared by every sample view: 120 dp squares with 20 dp on each
        // side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(IMAGE_SIZE, IMAGE_SIZE);
        params.leftMargin = ScreenUtils.dpToPx(20.0F);
        params.rightMargin = ScreenUtils.dpToPx(20.0F);
        for (final String imageUrl : exampleImages) {
            ImageView imageView = new ImageView(MyLiveCoverActivity.this);
            imageView.setLayoutParams(params);
            mLLExampleImage.addView(imageView);
            ImageLoaderHelper.builder()
                    .load(imageUrl)
                    .centerCrop()
                    .roundCorner(ScreenUtils.dpToPx(4.0F))
                    .placeholder(R.drawable.default_image)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Tapping a sample previews only that image, passing its URL as the thumb path
                    // with scale 1 and the screen width.
                    FunctionConfig functionConfig = new FunctionConfig.Builder()
                            .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                            .setOutputFormat(0)
                            .setShowOriginOption(false)
                            .build();
                    List<BaseMedia> paths = new ArrayList<>();
                    BaseMedia mediaPath = new BaseMedia();
                    mediaPath.thumbPath = imageUrl;
                    mediaPath.scale = 1.0f;
                    mediaPath.width = ScreenUtils.getScreenWidth(MyLiveCoverActivity.this);
                    paths.add(mediaPath);
                    ImagePicker.getInstance().previewMultipleImage(MyLiveCoverActivity.this, functionConfig, paths);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onSuccess(boolean status) {
        if (status) {
            sendResultIntent();
            finish();
        }
    }

    private void sendResultIntent() {
        // With no successful pick, no result is set. For example, confirming at state 0 from the
        // open page without picking finishes with the default RESULT_CANCELED.
        if (selectedMedia != null) {
            Intent intent = new Intent();
            intent.putExtra("result", coverChanged);
            intent.putExtra("path", selectedMedia.getDisplayPath());
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and the remaining lifecycle overrides only report each event to the networkbench
        // tracing agent around the normal superclass call.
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
