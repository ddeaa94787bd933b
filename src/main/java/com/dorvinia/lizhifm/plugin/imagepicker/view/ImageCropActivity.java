/*
 * Lets the user crop and rotate one image given by path, then compresses the crop to a file and
 * hands it back. startCrop launches it for a result. onCreate reads the path and a "crop" flag
 * from the intent. initView then sets up the crop view and loads the image with Glide. Only after
 * the bitmap is ready does registerListener wire the back, done and rotate buttons. Done crops the
 * image, shows a progress dialog and calls saveBitmap, whose Tiny callback dismisses the dialog
 * and then either reports the file to ImagePickerDispatcher or returns it under OUTPUT_PATH before
 * finishing.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.isseiaoki.simplecropview.CropImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.plugin.imagepicker.BaseActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePickerDispatcher;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.GalleryTools;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;
import com.zxy.tiny.core.f;

import java.util.ArrayList;

@NBSInstrumented
public class ImageCropActivity extends BaseActivity {
    /**
     * Intent key for the source image path read in onCreate.
     */
    public static final String EXTRA_PATH = "extraPath";
    /**
     * Result extra holding the compressed file path; it is set only when the "crop" flag is false.
     */
    public static final String OUTPUT_PATH = "outputPath";
    /**
     * Request code startCrop always uses, so callers match it in onActivityResult.
     */
    public static final int REQUEST_CROP = 69;
    public NBSTraceUnit _nbs_trace;
    private FrameLayout toolbarLayout;
    private TextView doneText;
    private TextView backText;
    private TextView rotateText;
    private CropImageView cropImageView;
    /**
     * Created by the done button and dismissed by the save callback, by a failed crop, or in
     * onDestroy, so no dialog stays attached to a destroyed window.
     */
    private ProgressDialog progressDialog;
    private String path;
    /**
     * When true, a successful save goes to ImagePickerDispatcher as a selection instead of an
     * activity result.
     */
    private boolean cropEnabled;

    /**
     * The path is passed on unchecked. This intent carries no "crop" extra, so an activity started
     * here reads false and returns its file as an activity result.
     */
    public static void startCrop(Activity activity, String realPath) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_PATH, realPath);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        // Null when the caller left the extra out; the value is handed to Glide as is.
        path = getIntent().getStringExtra(EXTRA_PATH);
        // Defaults to false when the caller did not set the "crop" extra.
        cropEnabled = getIntent().getBooleanExtra("crop", false);
        initView();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void initView() {
        toolbarLayout = (FrameLayout) findViewById(R.id.toolbar);
        doneText = (TextView) findViewById(R.id.iftv_done);
        backText = (TextView) findViewById(R.id.iftv_back);
        rotateText = (TextView) findViewById(R.id.iftv_rotate);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // The crop frame cannot shrink below 100dp and starts at 75% of the image.
        cropImageView.setMinFrameSizeInDp(100);
        cropImageView.setInitialFrameScale(0.75f);
        cropImageView.setAnimationEnabled(true);
        cropImageView.setAnimationDuration(200);
        // Any failure reading the configured ratio, such as a null config or an array with fewer
        // than two entries, is only logged, and this call then sets no ratio. For example, a ratio
        // of {16, 9} fixes the frame at 16:9.
        try {
            int[] ratio = ImagePickerDispatcher.getConfig().getAspectRatio();
            cropImageView.setCustomRatio(ratio[0], ratio[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the action buttons only become active once the image has been loaded
        Glide.with(this)
                .load(path)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target,
                            boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. The click listeners
                        // are never registered on this path, so the buttons do nothing.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        // Wiring the buttons only here means done cannot crop before the bitmap is
                        // in the view.
                        registerListener();
                        // False lets Glide go on to place the bitmap into the crop view.
                        return false;
                    }
                })
                .into(cropImageView);
    }

    /**
     * Each call replaces the three views' click listeners; it does not add more.
     */
    public void registerListener() {
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Ignored while the activity is finishing, so no dialog opens over a closing
                // window.
                if (!isFinishing()) {
                    // The dialog is indeterminate and not cancelable, so the user waits until the
                    // save callback or a crop failure dismisses it.
                    progressDialog = ProgressDialog.show(ImageCropActivity.this, null,
                            getString(R.string.save_ing), true, false);
                    if (cropImageView != null) {
                        Bitmap croppedBitmap;
                        try {
                            croppedBitmap = cropImageView.getCroppedBitmap();
                            // A null crop or a thrown exception only dismisses the dialog, leaving
                            // the user on the screen with no message.
                            if (croppedBitmap != null)
                                saveBitmap(croppedBitmap);
                            else
                                progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rotateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (cropImageView != null && !isFinishing())
                    cropImageView.a(CropImageView.RotateDegrees.ROTATE_90D);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Compresses the cropped bitmap to a file at quality 100 and finishes the activity from Tiny's
     * callback.
     */
    private void saveBitmap(Bitmap bitmap) {
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        FunctionConfig config = ImagePickerDispatcher.getConfig();
        // Original sampling is kept only when the config asks for the original; the maximum image
        // size is read only in the else branch.
        if (config.getSelectOrigin()) {
            options.isKeepSampling = true;
        } else {
            f.b = config.getMaxImageSize();
        }
        options.quality = 100;
        Tiny.getInstance().source(bitmap).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean success, String outFile) {
                // Dismissed before checking the outcome, so the dialog closes on both success and
                // failure.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (success) {
                    // Wraps the single saved file in a one-item list for the dispatcher; this
                    // branch sets no activity result.
                    if (cropEnabled) {
                        BaseMedia basePhoto = GalleryTools.getMediaFromPath(outFile);
                        ArrayList<BaseMedia> lists = new ArrayList<>();
                        lists.add(basePhoto);
                        ImagePickerDispatcher.notifyImagesSelected(lists);
                    } else {
                        Intent intent = new Intent().putExtra(OUTPUT_PATH, outFile);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    // Finishes only on success. On failure a toast shows and the activity stays
                    // open, so done can be pressed again.
                    finish();
                } else {
                    Toast.makeText(ImageCropActivity.this, "save error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Canceled with no data, so a caller never finds OUTPUT_PATH after back.
        setResult(Activity.RESULT_CANCELED);
        finish();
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
