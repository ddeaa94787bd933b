/*
 * Shows a swipeable preview of media items and passes the user's actions through
 * ImagePreviewViewModel. intentFor launches it for a result, with the selection and display
 * options as extras. onCreate binds the layout and builds the adapter and view model, and initView
 * wires the pager and every click target to onClick. onClick and the back key call view model
 * actions. Except in preview model 2, they also notify ImagePickerDispatcher of original-image
 * loads, cancels and saves. onNewIntent reloads the list from the dispatcher's shared
 * selectedImages, which onDestroy clears unless bigData is set.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.BaseActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePickerDispatcher;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.adapter.PhotoPreviewAdapter;
import com.dorvinia.lizhifm.plugin.imagepicker.databinding.ActivityImagePreviewBinding;
import com.dorvinia.lizhifm.plugin.imagepicker.viewmodel.ImagePreviewViewModel;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code intentFor always uses; callers match it in onActivityResult.
     */
    public static final int REQUEST_PREVIEW = 68;
    public static final String EXTRA_PREVIEW_LIST = "previewList";
    public static final String EXTRA_PREVIEW_SELECT_LIST = "previewSelectList";
    /**
     * Key for the big-data flag; when it is set, onDestroy leaves the dispatcher's shared
     * selection in place.
     */
    public static final String EXTRA_BIG_DATA_MODEL = "big_data";
    public static final String EXTRA_SELECT_ORIGIN_MODEL = "extra_select_origin_model";
    public static final String EXTRA_ENABLE_SELECT_ORIGIN = "extra_enable_select_origin";
    public static final String OUTPUT_LIST = "outputList";
    public static final String OUTPUT_ISDONE = "isDone";
    public static final String OUTPUT_SELECT_ORIGIN = "selectOrigin";
    public NBSTraceUnit _nbs_trace;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawable resources in it go through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ActivityImagePreviewBinding binding;
    private PhotoPreviewAdapter adapter;
    /**
     * Named presenter but holds the view model bound to the layout; onClick returns early while it
     * is null.
     */
    private ImagePreviewViewModel presenter;

    /**
     * Only an ArrayList is put as the selection extra; any other List type, or null, is skipped
     * without notice. With a null activity the intent is built but nothing is started.
     */
    public static void intentFor(Activity activity, int previewModel, List<BaseMedia> previewSelectList,
            int maxSelectNum, int position, boolean bigData, boolean selectOriginModel, boolean enableSelectOrigin) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);

        if (previewSelectList instanceof ArrayList) {
            intent.putExtra(EXTRA_PREVIEW_SELECT_LIST, (ArrayList) previewSelectList);
        }
        intent.putExtra("position", position);
        intent.putExtra(EXTRA_BIG_DATA_MODEL, bigData);
        intent.putExtra(EXTRA_SELECT_ORIGIN_MODEL, selectOriginModel);
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("preview_model", previewModel);
        intent.putExtra(EXTRA_ENABLE_SELECT_ORIGIN, enableSelectOrigin);
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_PREVIEW);
        }
    }

    /**
     * Used when the running instance is reused; it reloads from
     * ImagePickerDispatcher.selectedImages, not from the new intent's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        List<BaseMedia> previewSelectList = ImagePickerDispatcher.selectedImages;
        setPreviewList(previewSelectList);
    }

    /**
     * Does nothing when the presenter or list is null. A stored position at or beyond the new
     * list's size restarts at item 0.
     */
    private void setPreviewList(List<BaseMedia> photoList) {
        if (presenter != null && photoList != null) {
            presenter.setMedia(photoList);
            presenter.bindAdapter();
            // For example, a stored position of 5 with a new 3-item list shows item 0, while
            // position 2 shows item 2.
            presenter.functionModel
                    .showItem(presenter.position >= photoList.size() ? 0 : presenter.position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        // initView reads both binding and presenter, so both must exist before it runs.
        binding = (ActivityImagePreviewBinding) DataBindingUtil.setContentView(this, R.layout.activity_image_preview);
        adapter = new PhotoPreviewAdapter(this);
        presenter = new ImagePreviewViewModel(this, adapter);
        binding.setViewModel(presenter);
        initView();
        NBSTraceEngine.exitMethod();
    }

    public void initView() {
        binding.previewPager.setAdapter(adapter);
        // Opens on the view model's current position.
        binding.previewPager.setCurrentItem(presenter.position);
        // Swipes are reported to a listener built by the view model.
        binding.previewPager.addOnPageChangeListener(presenter.createPageListener());
        binding.previewPager.setPageMargin(10);
        // All seven views share this activity's onClick, which tells them apart by view id.
        binding.mediaBadge.setOnClickListener(this);
        binding.backIcon.setOnClickListener(this);
        binding.sendText.setOnClickListener(this);
        binding.typeIcon.setOnClickListener(this);
        binding.bottomBar.setOnClickListener(this);
        binding.badgeContainer.setOnClickListener(this);
        binding.editBar.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the preview without its result before the default back handling. Both branches then
        // call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (presenter != null) {
                presenter.onFinish(false);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Preview model 2 never cancels the original download or sends dispatcher notifications, here or in
            // onClick.
            if (presenter.previewModel != 2) {
                // A still-running original download is cancelled when the screen goes away.
                if (presenter.loading.get()) {
                    presenter.cancelOriginalDownload();
                }
            }
            // Without bigData the shared dispatcher selection is set to null when the preview
            // ends; with bigData it is left as is.
            if (presenter != null && !presenter.bigData
                    && ImagePickerDispatcher.selectedImages != null) {
                ImagePickerDispatcher.selectedImages = null;
            }
            // Destroyed last, after the download and selection checks that read its state.
            presenter.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A click before the view model exists is ignored, but the tracing exit still runs so
        // enter and exit stay paired.
        if (presenter == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        int id = v.getId();
        // Back finishes without the result and done with it, so the result reflects which button closed
        // the preview.
        if (id == R.id.ic_back) {
            presenter.onFinish(false);
        } else if (id == R.id.tv_done) {
            presenter.onFinish(true);
        } else if (id == R.id.delete_text) {
            presenter.onRemoveClick();
        } else if (id == R.id.ll_origin_image) {
            presenter.onOriginClick();
        } else if (id == R.id.fl_select) {
            presenter.onSelectClick();
        } else if (id == R.id.show_progress_layout) {
            // Acts as a toggle. While a load is running, a tap cancels it; otherwise it
            // loads the current original and reports a look-origin action.
            if (presenter.loading.get()) {
                presenter.cancelOriginalDownload();
                if (presenter.previewModel != 2)
                    ImagePickerDispatcher.notifyCancelDownloadOrigin();
            } else {
                // Loads the original for the page currently shown.
                presenter.viewOriginal(presenter.position);
                if (presenter.previewModel != 2)
                    ImagePickerDispatcher.notifyLookOrigin();
            }
        } else if (id == R.id.download_tv) {
            // Saves the media on the page currently shown.
            presenter.saveCurrentMedia();
            if (presenter.previewModel != 2)
                ImagePickerDispatcher.notifySaveImage();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory cache on a low-memory signal; later page loads fill it again.
        Glide.get((Context) this).clearMemory();
    }

    /**
     * This and the lifecycle overrides below add only tracing events around the superclass call.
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
