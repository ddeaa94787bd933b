/*
 * Backs the gallery picker screen. It reads picker options from the Intent, loads album folders
 * through GalleryTools, and reacts to grid events from ImageListAdapter. A tapped image goes to
 * preview (ImagePreviewActivity in mode 2), to crop, or straight to onPathPicked. Each result
 * handed to ImagePickerDispatcher first passes through compressThumbs or compressOriginals. A
 * camera shot is written to a file whose path waits in cameraPhotoPath until onActivityResult,
 * which also receives preview and crop results. The static selectedMedia list holds the current
 * folder's images and is shared with the preview screen. readIntent creates it anew, and destroy
 * clears and nulls it.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.viewmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePickerDispatcher;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.ViewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.adapter.ALbumFolderAdapter;
import com.dorvinia.lizhifm.plugin.imagepicker.adapter.ImageListAdapter;
import com.dorvinia.lizhifm.plugin.imagepicker.contentprovider.LzImagePickerFileProvider;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.CameraUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.GalleryTools;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ImageFileUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ImageUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ResourceUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.permissions.EasyPermission;
import com.dorvinia.lizhifm.plugin.imagepicker.view.ImageCropActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.view.ImagePreviewActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.view.ImageSelectorActivity;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorViewModel implements ViewModel {
    // 当前相册文件夹的图片数据，也用于预览时传递大量数据。
    public static List<BaseMedia> selectedMedia;
    /**
     * 0 keeps preview and disables crop, any other value disables preview, and 2 also skips the
     * initial folder load and finishes on a cancelled result.
     */
    public int selectMode;
    public ObservableField<String> doneText =
            new ObservableField<>(ResourceUtils.getStringById(R.string.done, new Object[0]));
    public ObservableField<String> previewText =
            new ObservableField<>(ResourceUtils.getStringById(R.string.preview, new Object[0]));
    public ObservableField<String> allImageText =
            new ObservableField<>(ResourceUtils.getStringById(R.string.all_image, new Object[0]));
    public ObservableField<String> titleText =
            new ObservableField<>(ResourceUtils.getStringById(R.string.select_title, new Object[0]));
    public ObservableBoolean doneEnabled = new ObservableBoolean();
    public ObservableBoolean originSelected = new ObservableBoolean();
    public ObservableBoolean previewEnabled = new ObservableBoolean();
    private int maxSelectNum = 9;
    public boolean showCamera = true;
    public boolean enablePreview = true;
    public boolean enableCrop = false;
    public boolean selectOrigin;
    // 拍摄图片时，临时变量，用于记录拍摄路径。
    public String cameraPhotoPath;
    /**
     * Holds whichever progress dialog is showing; folder loading and compression both overwrite
     * it.
     */
    private ProgressDialog progressDialog;
    private AlertDialog permissionDialog;
    private final ImageSelectorActivity activity;
    private final ImageListAdapter listAdapter;
    private final ALbumFolderAdapter folderAdapter;

    public ImageSelectorViewModel(ImageSelectorActivity activity, ImageListAdapter listAdapter,
                                  ALbumFolderAdapter folderAdapter) {
        this.activity = activity;
        this.listAdapter = listAdapter;
        this.folderAdapter = folderAdapter;
        readIntent(activity);
        // In selectMode 2 the adapter options are not set and no folders are loaded here.
        if (selectMode != 2) {
            listAdapter.setOptions(maxSelectNum, selectMode, showCamera, enablePreview);
            LocalMediaFolder folder = new LocalMediaFolder();
            // A main folder with id -1 is the request loadFolder acts on for the initial load.
            folder.setFolderId(-1);
            folder.setMain(true);
            loadFolder(activity, folder);
        }
    }

    private void readIntent(ImageSelectorActivity activity) {
        Intent intent = activity.getIntent();
        selectMode = intent.getIntExtra("SelectMode", 0);
        // Recreated on every construction, so the list another screen left behind is not reused.
        selectedMedia = new ArrayList<>();
        maxSelectNum = intent.getIntExtra("maxSelectNum", 9);
        showCamera = intent.getBooleanExtra("ShowCamera", true);
        enablePreview = intent.getBooleanExtra("EnablePreview", true);
        enableCrop = intent.getBooleanExtra("EnableCrop", false);
        selectOrigin =
                intent.getBooleanExtra("extra_enable_select_origin", false);
        FunctionConfig config = ImagePickerDispatcher.getConfig();
        if (config != null) {
            String tag = config.getTag();
            // A blank tag keeps the default select title.
            if (!StringUtils2.isBlankOrNull(tag)) titleText.set(tag);
        }
        // 调整参数
        if (selectMode != 0) {
            // For example, selectMode 1 with EnablePreview and EnableCrop both true ends with
            // preview off and crop on, so a tap opens the cropper. Mode 0 always ends with crop
            // off.
            enablePreview = false;
        } else {
            enableCrop = false;
        }
    }

    /**
     * 根据状态加载对应数据
     */
    private void loadFolder(ImageSelectorActivity activity, LocalMediaFolder folder) {
        // 没有加载完成才需要加载
        if (folder.isMain() && !GalleryTools.isLoadFinished()) {
            // Indeterminate and not cancelable. It is dismissed in the load callback, after
            // the folders are applied, or in destroy().
            final ProgressDialog dialog = ProgressDialog.show(activity, null,
                    ResourceUtils.getStringById(R.string.image_loading, new Object[0]), true, false);
            progressDialog = dialog;
            GalleryTools.loadMediaFolders(CameraUtils.getAppContext(), folder,
                    new GalleryTools.LocalMediaLoadListener() {
                        @Override
                        public void loadComplete(List<LocalMediaFolder> folders) {
                            onFoldersLoaded(folders);
                            dialog.dismiss();
                            // Clears the field only if it still points at this dialog, since
                            // compression may have put a newer dialog there.
                            if (progressDialog == dialog) {
                                progressDialog = null;
                            }
                        }
                    });
        }
    }

    /**
     * A null list is ignored. An empty list updates the folder adapter but selects nothing, and
     * otherwise the first folder is shown.
     */
    private void onFoldersLoaded(List<LocalMediaFolder> folders) {
        if (folders == null) {
            return;
        }
        if (folderAdapter != null) {
            folderAdapter.setFolders(folders);
        }

        if (folders.size() > 0) {
            onFolderSelected(folders.get(0));
        }
    }

    public void onFolderSelected(LocalMediaFolder folder) {
        // selectedMedia is refilled in place, so the list object shared with the preview screen
        // stays the same.
        if (folder == null || folder.getImages() == null || selectedMedia == null) return;
        selectedMedia.clear();
        selectedMedia.addAll(folder.getImages());
        listAdapter.setCurrentFolder(folder);
        listAdapter.setMedia(selectedMedia);
        listAdapter.notifyDataSetChanged();
    }

    public ImageListAdapter.OnImageSelectChangedListener createSelectListener() {
        return new ImageListAdapter.OnImageSelectChangedListener() {
            @Override
            public void onChange(List<BaseMedia> selectedList) {
                // For example, 3 selected with a maximum of 9 formats done_num with "3" and "9"
                // and preview_num with "3". An empty selection disables both buttons and restores
                // the plain labels.
                boolean enable = selectedList.size() != 0;
                doneEnabled.set(enable);
                previewEnabled.set(enable);
                if (enable) {
                    doneText.set(ResourceUtils.getStringById(R.string.done_num,
                            String.valueOf(selectedList.size()), String.valueOf(maxSelectNum)));
                    previewText.set(
                            ResourceUtils.getStringById(R.string.preview_num, String.valueOf(selectedList.size())));
                } else {
                    doneText.set(ResourceUtils.getStringById(R.string.done, new Object[0]));
                    previewText.set(ResourceUtils.getStringById(R.string.preview, new Object[0]));
                }
            }

            @Override
            public void onTakePhoto() {
                // 检测权限
                EasyPermission.with(activity)
                        .setRationale(ResourceUtils.getStringById(R.string.rationale_camera, new Object[0]))
                        .setRequestCode(1)
                        .setPermissions(new String[]{ android.Manifest.permission.CAMERA }).request();
            }

            @Override
            public void onLoadMore(LocalMediaFolder mediaInfo, int page) {
                loadFolder(activity, mediaInfo);
            }

            @Override
            public void onPictureClick(ImageView v, BaseMedia media, int position) {
                // Preview wins when enabled. Otherwise a non-blank path goes to the cropper if
                // crop is on, or is picked directly. A null media or blank path is ignored.
                if (enablePreview) {
                    openPreview(position);
                } else {
                    if (media != null && !StringUtils2.isBlankOrNull(media.getPath())) {
                        String path = media.getPath();
                        if (enableCrop) {
                            openCrop(path);
                        } else {
                            onPathPicked(path);
                        }
                    }
                }
            }
        };
    }

    public void onCameraClick() {
        if (CameraUtils.isCameraAvailable()) {
            openCamera();
        } else {
            // 提示权限被拒绝
            showPermissionDialog();
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing if no activity handles the capture intent or the file cannot be created.
        // The path is stored before launch because onActivityResult for 67 reads it, and the read
        // and write grants let the camera app use the FileProvider URI.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = ImageFileUtils.createCameraImageFile(activity);

            if (photoFile != null) {
                cameraPhotoPath = photoFile.getAbsolutePath();
                Uri photoURI = LzImagePickerFileProvider.getImagePickerUri(activity, photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(cameraIntent, 67);
            }
        }
    }

    private void showPermissionDialog() {
        // Built once and reused until dismissDialogs nulls it. OK opens the system settings
        // screen, and Cancel only closes the dialog.
        if (permissionDialog == null) {
            permissionDialog =
                    new AlertDialog.Builder(activity).setMessage(
                            ResourceUtils.getStringById(R.string.permission_tips, new Object[0]))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    activity.startActivity(intent);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // do nothing  exit the dialog
                                        }
                                    })
                            .create();
        }
        permissionDialog.show();
    }

    /**
     * Starts at the tapped position; openPreviewAll differs only in starting at 0 and passing
     * false for the second-last boolean.
     */
    public void openPreview(int position) {
        ImagePreviewActivity.intentFor(activity, 2,
                listAdapter.getSelectedMedia(), maxSelectNum, position, originSelected.get(), true,
                selectOrigin);
    }

    public void openPreviewAll() {
        ImagePreviewActivity.intentFor(activity, 2,
                listAdapter.getSelectedMedia(), maxSelectNum, 0, originSelected.get(), false,
                selectOrigin);
    }

    public void openCrop(String path) {
        ImageCropActivity.startCrop(activity, path);
    }

    public void confirmSelect() {
        // Every selected item gets the current origin flag, but the loop stops at the first item
        // whose originPath file is missing. That case shows a toast and compresses nothing, with
        // the earlier items already flagged.
        Glide.get((Context) activity).clearMemory();
        List<BaseMedia> medias = listAdapter.getSelectedMedia();
        for (int i = 0; i < medias.size(); i++) {
            BaseMedia temp = medias.get(i);
            temp.isOrigin = originSelected.get();
            if (!new File(temp.originPath).exists()) {
                Toast.makeText(CameraUtils.getAppContext(),
                        ResourceUtils.getStringById(R.string.origin_image_not_exist, new Object[0]),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Log.d("SelectorViewModel", "origin medias: " + medias);
        if (originSelected.get()) {
            compressOriginals(medias);
        } else {
            compressThumbs(medias);
        }
    }

    private void compressThumbs(List<BaseMedia> medias) {
        // An indeterminate, non-cancelable dialog with an empty message, dismissed by either
        // callback.
        progressDialog = ProgressDialog.show(activity, null, "", true, false);
        ImageUtils.compressBatchByMaxSize(medias, new ImageUtils.BatchCompressCallBack() {
            @Override
            public void onSuccess(List<BaseMedia> result) {
                Log.d("SelectorViewModel", "batchCompressThumb: " + result);
                dismissDialogs();
                finishWith(result);
            }

            @Override
            public void onFailed() {
                // On failure the dialogs close, and the screen stays open with no result sent.
                dismissDialogs();
            }
        });
    }

    private void compressOriginals(List<BaseMedia> medias) {
        progressDialog = ProgressDialog.show(activity, null, "", true, false);
        ImageUtils.compressBatchByQuality(medias, new ImageUtils.BatchCompressCallBack() {
            @Override
            public void onSuccess(List<BaseMedia> result) {
                Log.d("SelectorViewModel", "batchCompressOriginal: " + result);
                dismissDialogs();
                finishWith(result);
            }

            @Override
            public void onFailed() {
                dismissDialogs();
                Log.d("SelectorViewModel", "onFailed ");
            }
        });
    }

    /**
     * Both fields are nulled, so the next showPermissionDialog builds a fresh dialog.
     */
    private void dismissDialogs() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Builds a one-item list. A blank path or unresolvable media gives an empty list, which is
     * still passed on. The config's select-origin setting, not the originSelected toggle, chooses
     * the compressor.
     */
    private void onPathPicked(String outputPath) {
        Glide.get((Context) activity).clearMemory();
        List<BaseMedia> medias = new ArrayList<>();
        FunctionConfig config = ImagePickerDispatcher.getConfig();
        if (!StringUtils2.isBlankOrNull(outputPath)) {
            BaseMedia temp = GalleryTools.getMediaFromPath(outputPath);
            if (temp != null) {
                temp.isOrigin = config.getSelectOrigin();
                medias.add(temp);
            }
        }
        if (config.getSelectOrigin()) {
            compressOriginals(medias);
        } else {
            compressThumbs(medias);
        }
    }

    /**
     * Reached only from the compression success callbacks.
     */
    private void finishWith(List<BaseMedia> medias) {
        ImagePickerDispatcher.notifyImagesSelected(medias);
        activity.finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 67 is the request code openCamera uses. The scan broadcast indexes the new photo
            // before it is cropped or picked.
            if (requestCode == 67) {
                // 为图片创建索引
                activity.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraPhotoPath))));
                // 需要进行裁切
                if (enableCrop) {
                    openCrop(cameraPhotoPath);
                } else {
                    onPathPicked(cameraPhotoPath);
                }
            } else if (requestCode == 68) {
                // originSelected is updated even when outputList is missing. A present list
                // replaces the adapter's selection, and confirmSelect runs only when isDone is
                // true.
                boolean isDone = data.getBooleanExtra("isDone", false);
                List<BaseMedia> medias =
                        (List<BaseMedia>) data.getSerializableExtra("outputList");
                originSelected.set(data.getBooleanExtra("selectOrigin", false));
                if (medias != null) {
                    listAdapter.setSelectedMedia(medias);
                    if (isDone) {
                        confirmSelect();
                    }
                }
            } else if (requestCode == 69) {
                // The output path from this result goes through the same single-path pick as a
                // direct tap.
                String outputPath = data.getStringExtra("outputPath");
                onPathPicked(outputPath);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // 如果是二次选取到这个界面,就点击了个返回,就finish
            if (selectMode == 2) {
                activity.finish();
            }
        }
    }

    @Override
    public void destroy() {
        // After the shared list is nulled, later onFolderSelected calls return early.
        dismissDialogs();
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }
}
