/*
 * Process-wide entry point that opens the picker's selection or preview screen and hands it its
 * inputs through static fields. Each launch method checks its arguments, stores the FunctionConfig
 * and listeners in the statics, builds an Intent with ImagePickerIntents, and starts it through
 * launchIntent, which also stores the preview list. The statics are written before startActivity,
 * so they are in place when the screen opens. Each accepted call replaces what an earlier call
 * stored. Get the singleton with getInstance, and give it a package name through setStoragePath
 * before any launch.
 */
package com.dorvinia.lizhifm.middleware.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorvinia.lizhifm.middleware.ImagePickerIntents;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerPreviewStateListener;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

/**
 * 图片选择器
 *
 */

public class ImagePicker {

    /**
     * 图片选择器界面所在的包名
     */
    private static String storagePath;

    /**
     * Holds the last image list passed to a preview launch. Selection launches leave it unchanged,
     * so it can still hold an earlier preview's list.
     */
    public static List<BaseMedia> previewMedia = null;

    /**
     * Null until getInstance first runs, because the constructor sets it to a default-built
     * config; after that, each accepted launch replaces it.
     */
    public static FunctionConfig currentConfig = null;

    /**
     * Replaced on each accepted launch, with null when the caller passes no listener.
     */
    public static ImagePickerSelectListener selectListener = null;

    /**
     * Set only by the preview path; the two shorter preview overloads store null here.
     */
    public static ImagePickerPreviewStateListener previewListener = null;

    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * object.
     */
    private static volatile ImagePicker instance;

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    /**
     * storagePath is static, so this assignment is shared by every caller and is read each time an
     * Intent is built.
     */
    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }

    /**
     * Runs once for the singleton and resets currentConfig to the Builder defaults.
     */
    private ImagePicker() {
        initDefaultConfig();
    }

    /**
     * 初始化默认功能配置
     */
    private static void initDefaultConfig() {
        currentConfig = new FunctionConfig.Builder()
                .build();
    }

    /**
     * These overloads pass null listeners, which clears any listeners stored by an earlier launch.
     */
    public synchronized void previewMultipleImage(Context content, FunctionConfig config, List<BaseMedia> images) {
        previewMultipleImage(content, config, images, null);
    }

    public synchronized void previewMultipleImage(Context content, FunctionConfig config, List<BaseMedia> images, ImagePickerSelectListener listener) {
        previewMultipleImage(content, config, images, listener, null);
    }

    /**
     * 初始化相册预览并把预览的图片存到静态变量中
     *
     * @param content
     * @param config
     * @param images
     * @param listener
     * @param previewListener
     */
    public synchronized void previewMultipleImage(Context content, FunctionConfig config, List<BaseMedia> images,
                                                  ImagePickerSelectListener listener, ImagePickerPreviewStateListener previewListener) {
        // A null config returns without logging and without touching the stored state.
        if (config == null) {
            return;
        }
        // outputFormat serves as the starting image index here. For example, 2 opens the third of
        // three images, while with two images the check below rejects it.
        int position = config.getOutputFormat();
        int maxSelectNum = config.getMaxSelectNum();

        // checkPreviewParams returns true when the preview must be abandoned, and that happens
        // before any static field is overwritten.
        if (checkPreviewParams(content, images, position)) {
            return;
        }

        this.currentConfig = config;
        this.selectListener = listener;
        this.previewListener = previewListener;

        Intent intent = ImagePickerIntents.buildImagePreviewIntent(config.getPreviewMode(), maxSelectNum, position);
        launchIntent(content, intent, images);
    }

    /**
     * 选择图片
     *
     * @param context
     * @param config
     * @param listener
     */
    public synchronized void selectImage(Context context, FunctionConfig config, ImagePickerSelectListener listener) {
        if (context == null || config == null) {
            Log.e("[LizhiImagePicker]", "selectSingleImage content or config is null!");
            return;
        }

        int mSelectMode = config.getSelectMode();
        int maxSelectNum = config.getMaxSelectNum();
        // Only mode 0 honours maxSelectNum, so only mode 0 needs at least one. For example, mode 0
        // with 0 shows a toast and launches nothing.
        if (mSelectMode == 0 && maxSelectNum < 1) {
            Toast.makeText(context, "可选择图片数量要大于0", Toast.LENGTH_LONG).show();
            Log.e("[LizhiImagePicker]", "selectMultipleImage maxSelectNum must > 1");
            return;
        }

        this.currentConfig = config;
        this.selectListener = listener;

        Intent intent;
        // Mode 0 with maxSelectNum 9 passes 9 and the configured preview flag. Any other mode is
        // forced to 1 with preview off, whatever the config says.
        if (mSelectMode == 0) {
            intent = ImagePickerIntents.buildImageSelectorIntent(maxSelectNum, mSelectMode, config.getShowCamera(), config.getEnablePreview(), config.getEnableCrop(), config.getSelectOrigin());
        } else {
            intent = ImagePickerIntents.buildImageSelectorIntent(1, mSelectMode, config.getShowCamera(), false, config.getEnableCrop(), config.getSelectOrigin());
        }

        launchIntent(context, intent);
    }

    /**
     * Always opens the selector with one image, select mode 2, the camera shown and preview off. A
     * null context or config is ignored without any log.
     */
    public void selectWithCamera(Context context, FunctionConfig config, ImagePickerSelectListener listener) {
        if (context != null && config != null) {
            this.currentConfig = config;
            boolean enableCrop = config.getEnableCrop();
            this.selectListener = listener;
            Intent intent = ImagePickerIntents.buildImageSelectorIntent(1, 2, true, false, enableCrop, config.getSelectOrigin());
            launchIntent(context, intent);
        }
    }

    /**
     * The checks run in order and the first failure wins. Only the null-context case skips the
     * toast, because a Toast needs a context.
     */
    private boolean checkPreviewParams(Context content, List<BaseMedia> images, int position) {
        if (content == null) {
            Log.e("[LizhiImagePicker]", "previewMultipleImage content is null!");
            return true;
        }

        if (images == null) {
            Log.e("[LizhiImagePicker]", "previewMultipleImage images is null!");
            Toast.makeText(content, "images is null!", Toast.LENGTH_LONG).show();
            return true;
        }
        if (images.size() <= 0) {
            Log.e("[LizhiImagePicker]", "previewMultipleImage images is empty!");
            Toast.makeText(content, "images is empty!", Toast.LENGTH_LONG).show();
            return true;
        }
        // Valid positions are 0 to size - 1; with three images, position 3 fails here.
        if (images.size() <= position) {
            Log.e("[LizhiImagePicker]", "previewMultipleImage position is out of index!");
            Toast.makeText(content, "position is out of index!", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    private void launchIntent(Context content, Intent intent) {
        launchIntent(content, intent, null);
    }

    private void launchIntent(Context context, Intent intent, List<BaseMedia> previewMedia) {
        if (null == intent || null == context) {
            Toast.makeText(context, "intent == null || context ==null", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a non-null list replaces the stored one, which is why selection launches keep the
        // previous preview list.
        if (null != previewMedia) {
            this.previewMedia = previewMedia;
        }
        // A failed start, such as an ActivityNotFoundException when the target package is absent,
        // is logged and swallowed. The config and listeners the caller stored stay set.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
