/*
 * Provides photo and video capture helpers for activities in two styles. The list-dialog methods
 * hand the chosen camera or gallery action to the image picker library, with cropping on and a
 * size cap, and report through the caller's select listener. openCamera instead requests the
 * camera permission, stores the target file path in the default preferences and launches the
 * system capture activity. The caller later passes its activity result to handleActivityResult,
 * which reads that stored path back to deliver the photo, so openCamera has to run before a
 * camera-photo result is handled.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.contentprovider.LzFileProvider;
import com.dorvinia.lizhifm.common.base.models.bean.Bug;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;

import java.io.File;
import java.io.IOException;

public class CameraController {

    /**
     * Both methods default to doing nothing, so callers override only the result type they expect;
     * onPhotoResult can receive null on the gallery path.
     */
    public static abstract class ResultCallback {
        public void onPhotoResult(File result) {
        }

        public void onVideoResult(Uri uri) {
        }
    }

    /**
     * Picks the branch handleActivityResult runs, so the caller must pass the action matching the
     * request it started.
     */
    public static enum ActionType {
        PHOTO_FROM_CAMERA,
        PHOTO_FROM_GALLERY,
        VIDEO,
    }

    /**
     * The context argument is not used; values always go to the app's default preferences.
     */
    private static SharedPreferences getPreferences(Context context) {
        return AppPrefs.defaultPrefs();
    }

    /**
     * commit writes synchronously, so the path is stored before the capture activity is launched.
     */
    private static void saveLocalImageUri(Context context, File file) {
        getPreferences(context).edit().putString("local_image_uri", file.getAbsolutePath()).commit();
    }

    /**
     * Returns null when no capture path has been saved yet.
     */
    private static File getLocalImageUri(Context context) {
        String uriString = getPreferences(context).getString("local_image_uri", null);
        return uriString != null ? new File(uriString) : null;
    }


    /**
     * 带删除项，onDismiss作为删除项的回调传入
     */
    public static void showPhotoPickerDialogOnDismiss(final BaseActivity activity, String title,
                                                      final int maxImageSize, ImagePickerSelectListener listener, final Runnable onDismiss) {
        // Passes null as the delete action, so the third entry is still listed but choosing it
        // runs nothing, while onDismiss runs whenever the dialog is dismissed.
        showPhotoPickerDialogWithDelete(activity, title, maxImageSize, listener, null, onDismiss);
    }

    /**
     * 没有删除
     */
    public static void showPhotoPickerDialog(final BaseActivity activity, String title,
                                             final int maxImageSize, ImagePickerSelectListener listener) {
        Dialog dialog = CommonDialog.showListDialog(activity, title, new String[]{
                activity.getString(R.string.take_photo),
                activity.getString(R.string.choose_gallery)
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the camera entry; any other index opens the gallery.
                if (which == 0) {
                    launchCameraPicker(activity, maxImageSize, listener);
                } else {
                    launchGalleryPicker(activity, maxImageSize, listener);
                }
            }
        });
        new CommonDialogBuilder(activity, dialog).show();
    }

    private static void launchCameraPicker(Context contex, int maxImageSize, ImagePickerSelectListener listener) {
        // A non-positive maxImageSize falls back to 640, so 0 or -1 gives 640 while 1080 stays
        // 1080.
        FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCrop(true)
                .setSelectOrigin(false)
                .setMaxImageSize(maxImageSize <= 0 ? 640 : maxImageSize)
                .build();
        ImagePicker.getInstance().selectWithCamera(contex, config, listener);
    }

    private static void launchGalleryPicker(Context contex, int maxImageSize, ImagePickerSelectListener listener) {
        // Same settings as the camera config plus preview and single selection, so the listener
        // gets at most one image.
        FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCrop(true)
                .setSelectOrigin(false)
                .setEnablePreview(true)
                .setSelectMode(SelectMode.SELECT_MODE_SINGLE)
                .setMaxImageSize(maxImageSize <= 0 ? 640 : maxImageSize)
                .build();
        ImagePicker.getInstance().selectImage(contex, config, listener);
    }

    /**
     * 对话框关闭时调用onDismiss，点击删除时调用onDelete
     */
    public static void showPhotoPickerDialogWithDelete(final BaseActivity activity, String title,
                                                       final int maxImageSize, ImagePickerSelectListener listener,
                                                       Runnable onDismiss, final Runnable onDelete) {
        String[] data;
        // Index 0 is camera, 1 is gallery and 2 is delete, matching the branches below.
        data = new String[]{
                activity.getString(R.string.take_photo),
                activity.getString(R.string.choose_gallery),
                activity.getString(R.string.choose_gallery_delete)
        };

        Dialog dialog = CommonDialog.showListDialog(activity, title, data, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    launchCameraPicker(activity, maxImageSize, listener);
                } else if (which == 1) {
                    launchGalleryPicker(activity, maxImageSize, listener);
                } else {
                    // With a null onDelete the delete entry does nothing when chosen.
                    if (onDelete != null) {
                        onDelete.run();
                    }
                }
            }
        });

        // Runs on every dismissal of the dialog, whichever entry, if any, was chosen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }
        });
        new CommonDialogBuilder(activity, dialog).show();
    }


    public static void openCamera(final BaseActivity context, final int requestCode) {
        // Capture starts only after the camera permission is granted; on denial a message dialog
        // is shown and no path is saved.
        PermissionManager.with(context).runtime().permission(Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    startCameraCapture(context, requestCode);
                }).onDenied(permissions -> {
            context.showDialog(context.getString(R.string.take_photo), context.getString(R.string.no_camera_permission));
        }).start();
    }

    private static void startCameraCapture(final BaseActivity context, final int requestCode) {
        try {
            // createImageFile may throw IOException, which is caught below and shown as a camera
            // error.
            File output = FileUtils.createImageFile();
            LzLogger.log("xxxx" + output.getAbsolutePath());
            // The file provider turns the file into a content URI that can be shared with the
            // capture app through the intent.
            Uri uri = LzFileProvider.getFileUri(context, output);
            // Stored in preferences rather than a field, so the path is still available when
            // handleActivityResult reads it back after the capture activity returns.
            saveLocalImageUri(context, output);
            LzLogger.log("Opening camera for image to be saved at %s", uri);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Grants the intent's targets access to the URI so the capture app can write the
            // output file.
            LzFileProvider.grantUriPermissions(context, uri, intent);
            context.startActivityForResult(intent, requestCode);
        } catch (IOException e) {
            LzLogger.error(e);
            CommonDialogBuilder.showMessageDialog(context, context.getString(R.string.take_photo),
                    context.getString(R.string.error_camera));
        }
    }

    public static void handleActivityResult(Context context, ActionType action, int resultCode, Intent data, ResultCallback resultCallback) {
        switch (action) {
            case PHOTO_FROM_CAMERA:
                // The path saved by startCameraCapture: OK delivers that file, cancelled deletes
                // it, and any other result code leaves it in place without a callback.
                File cameraImage = getLocalImageUri(context);
                if (resultCode == Activity.RESULT_OK) {
                    resultCallback.onPhotoResult(cameraImage);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    cameraImage.delete();
                }
                break;
            case PHOTO_FROM_GALLERY:
                // Stays null when the result is not OK or the copy throws, and the callback below
                // still runs, so gallery requests always call back.
                File galleryImage = null;
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        // Copies the picked content into a new temp .jpg under the app tmp path,
                        // so the callback gets a local file whatever the source URI was.
                        File output = File.createTempFile("tmp", ".jpg", new File(PathManager.getInstance().getTmpPath()));
                        galleryImage = FileUtils.copyUriToFile(context, uri, output);
                    } catch (Exception e) {
                        // 失败时回调收到null
                    }

                }
                resultCallback.onPhotoResult(galleryImage);
                break;
            case VIDEO:
                // Video reports only on OK and passes the intent's URI directly, without copying
                // it.
                if (resultCode == Activity.RESULT_OK) {
                    resultCallback.onVideoResult(data.getData());
                }
                break;
            default:
                // Reached only by an ActionType constant that has no case above.
                throw new Bug();
        }

    }

}
