/*
 * Drives a read-only image preview over a list of MediaItemState. showItem reads the entry at a
 * position and pushes the title, deleted, cache, progress, done and local flags to an
 * INormalPresenter. saveMedia either copies an external-storage file on an RxJava io thread or
 * downloads it through GlideImageLoader, then hands the file to the inherited saveFile.
 * downloadOriginal fetches the full-size image with progress, writes its state into the shared
 * MediaItemState and re-renders only while that position is the shown one. release drops the
 * activity and presenter and clears the list, after which showItem and downloadOriginal return
 * early.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.GlideImageLoader;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress.InputStreamReadCallback;
import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImageDownLoadCallBack;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaItemState;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.BasePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.CameraUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ImageFileUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * 图片预览
 */
public class NormalPreviewModel extends BasePreviewModel {

    private Activity activity;
    private INormalPresenter presenter;
    private List<MediaItemState> mediaList;
    /**
     * Shown position; download callbacks compare their own position with it so that only the
     * visible item re-renders.
     */
    private int currentPosition;
    /**
     * These two values are pushed to the presenter once in the constructor; onPreviewClick closes
     * the preview instead of toggling them.
     */
    private boolean showSelectBar = false;
    private boolean showTitleBar = true;

    /**
     * presenter is called directly after showItem, so it must not be null here.
     */
    public NormalPreviewModel(Activity activity, INormalPresenter presenter, List<MediaItemState> mediaList, int position) {
        this.activity = activity;
        this.presenter = presenter;
        this.mediaList = mediaList;
        this.currentPosition = position;

        //展示第position项
        showItem(position);
        presenter.isShowSelectBar(showSelectBar);
        presenter.isShowTitleBar(showTitleBar);
    }

    @Override
    public void showItem(int position) {
        // The position is stored before the checks, so it becomes current even when it is past the
        // end of the list.
        this.currentPosition = position;
        // Returns without rendering after release, when the list is null, or when the position is
        // at or past the end.
        if (mediaList == null || mediaList.size() <= position) return;
        if (presenter == null) return;

        // The title is 1-based, e.g. position 0 in a list of 5 gives "1/5".
        MediaItemState mediaItemState = mediaList.get(position);
        BaseMedia media = mediaItemState.media;

        //更新标题栏
        presenter.setTitleData((position + 1) + "/" + (mediaList.size()));

        //更新底栏===>判断是否已被删除
        presenter.isDelete(media.isDelete);
        //更新原图按钮状态
        //判断是否有原图的缓存
        presenter.hasOriginalCache(!StringUtils2.isBlankOrNull(mediaItemState.originalPath));
        // Progress, loading, done and local flags are only pushed for items not marked deleted.
        if (!media.isDelete) {
            // While a download runs, the label is the percentage, e.g. 42 gives "42%"; otherwise
            // it is the look_original string formatted with the media size.
            if (mediaItemState.loading) {
                //正在显示进度
                presenter.progress(mediaItemState.progress + "%");
                presenter.isLoading(true);
            } else {
                presenter.progress(ResourceUtils.getStringById(R.string.look_original, ImageFileUtils.formatFileSize(mediaItemState.media.size)));
                presenter.isLoading(false);
            }

            String path = media.getDisplayPath();
            // True for a blank display path, or for a path under
            // GlideImageLoader.externalStoragePath that differs from originalPath; the || stops
            // before path is used when the blank check is true, and the result is sent as isLocal.
            boolean isShowOriginalProgress = StringUtils2.isBlankOrNull(path) ||
                    (!path.equals(mediaItemState.originalPath) && path.contains(GlideImageLoader.externalStoragePath));
            if (!isShowOriginalProgress) {
                // A media size of 0 forces done to true; any other size sends the stored done
                // flag.
                boolean end = mediaItemState.media.size == 0;
                if (end) {
                    presenter.isDone(true);
                } else {
                    presenter.isDone(mediaItemState.done);
                }
            }
            presenter.isLocal(isShowOriginalProgress);
        }
    }


    /**
     * A tap on the image closes the preview; the removable preview toggles its title bar instead.
     */
    @Override
    public void onPreviewClick() {
        if (activity != null) {
            activity.finish();
        }
    }


    /**
     * The list is the one passed to the constructor, so clearing it empties the caller's list too;
     * download callbacks that still arrive reach showItem, which then returns on the null list.
     */
    @Override
    public void release() {
        if (activity != null) {
            activity = null;
        }
        if (presenter != null) {
            presenter = null;
        }

        if (mediaList != null) {
            mediaList.clear();
            mediaList = null;
        }
    }

    //保存图片
    public void saveMedia(MediaItemState mediaItemState) {
        if (mediaItemState == null) return;
        BaseMedia media = mediaItemState.media;
        String path = media.getDisplayPath();
        // Media already in external storage is copied on a background thread; any other path goes
        // through the image loader's download.
        if (media.isInExternalStorage()) {
            saveToAlbumAsync(path);
        } else {
            saveToAlbum(path);
        }
    }

    /**
     * Downloads the path through GlideImageLoader and passes the resulting file to the inherited
     * saveFile; the saved toast shows only after saveFile returns.
     */
    private void saveToAlbum(String path) {
        // When storage is unavailable, nothing is saved and no toast is shown.
        if (!ImageFileUtils.checkStorageAvailable()) return;
        GlideImageLoader.getInstance().downloadImage(activity, path, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadStart() {

            }

            @Override
            public void onDownLoadSuccess(File file) {
                saveFile(file);
                Toast.makeText(CameraUtils.getAppContext(), R.string.save_system_photo_album, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {

            }

            @Override
            public void onDownLoadFailed() {
                // On API 23 and above, a denied WRITE_EXTERNAL_STORAGE permission gets its own
                // message; on older devices, or once release has cleared the activity, the generic
                // failure toast is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null
                        && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(CameraUtils.getAppContext(),
                            R.string.down_load_failed_lack_permission, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(CameraUtils.getAppContext(), R.string.down_load_failed, Toast.LENGTH_SHORT)
                            .show();
                }
            }

        });
    }

    /**
     * The copy runs on the io scheduler and the toast on the main thread; the mapped Boolean tells
     * whether a copy was made.
     */
    private void saveToAlbumAsync(String path) {
        if (!ImageFileUtils.checkStorageAvailable()) return;
        // The emitted item only starts the chain, and the map ignores its value.
        Observable.just("")
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(s -> {
                    File file = ImageFileUtils.copyFileToStorage(new File(path));
                    // A null copy gives false and no toast; otherwise the copy goes to saveFile
                    // before true is emitted.
                    if (file == null) return false;
                    else saveFile(file);
                    return true;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    showToastIfSaved(success);
                });
    }

    /**
     * Only a successful copy shows a toast; a failed one stays silent.
     */
    private void showToastIfSaved(Boolean success) {
        if (success) {
            Toast.makeText(CameraUtils.getAppContext(), R.string.save_system_photo_album, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The position may differ from the shown one, so state is written to that item's
     * MediaItemState while the view refreshes only for currentPosition.
     */
    public void downloadOriginal(int position) {
        if (mediaList == null || mediaList.size() <= position) return;
        MediaItemState mediaItemState = mediaList.get(position);
        BaseMedia media = mediaItemState.media;
        // An item without a thumbPath has no path to derive the original from, so it is skipped.
        if (StringUtils2.isBlankOrNull(media.thumbPath)) return;

        //开始加载原图
        mediaItemState.loading = true;
        // Removes every "_<width>x<height>" part from the thumbnail path, e.g. "a_200x200.jpg"
        // becomes "a.jpg".
        String finalPath = media.thumbPath.replaceAll("_\\d+x\\d+", "");
        mediaItemState.progress = 0;
        // Re-renders the current position at once, which shows the loading state when the
        // downloaded item is the one on screen.
        showItem(currentPosition);
        GlideImageLoader.getInstance().downloadImageWithProgress(activity, finalPath, position, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadStart() {
                if (position == currentPosition) {
                    showItem(currentPosition);
                }
            }

            @Override
            public void onDownLoadSuccess(File file) {
                //加载成功
                mediaItemState.media.thumbPath = finalPath;
                // thumbPath now holds the original path, which has no size part left, so deriving
                // it again yields the same path; markDone then sets progress to 100 and done to
                // true.
                mediaItemState.markDone();

                // After release the presenter is null and nothing is shown, though the item state
                // above is still updated.
                if (presenter == null) return;

                // The adapter is notified whatever the position; showItem runs only for the shown
                // item.
                presenter.notifyAdapterDataSetChanged();
                if (position == currentPosition) {
                    //展示第position项
                    showItem(currentPosition);
                }
            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {

            }

            @Override
            public void onDownLoadFailed() {
                //加载失败
                mediaItemState.reset();

                // reset already ran before this check, so the failed item is back to idle even
                // when another item is on screen.
                if (position == currentPosition) {
                    //判断是否有了存储权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null
                            && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(CameraUtils.getAppContext(),
                                R.string.down_load_failed_lack_permission, Toast.LENGTH_SHORT)
                                .show();
                        showItem(currentPosition);
                    } else {
                        Toast.makeText(CameraUtils.getAppContext(), R.string.down_load_failed, Toast.LENGTH_SHORT)
                                .show();
                        showItem(currentPosition);
                    }

                }
            }
        }, new InputStreamReadCallback() {
            @Override
            public void onRead(int loaded, long total) {
                // The update is posted to ThreadExecutor.MAIN, so the state write and presenter
                // calls run there.
                ThreadExecutor.MAIN.execute(new Runnable() {
                    @Override
                    public void run() {
                        // e.g. 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                        int progress = (int) (loaded * 100 / total);
                        mediaItemState.progress = progress;
                        if (position == currentPosition) {
                            showItem(currentPosition);
                        }
                    }
                });
            }
        });
    }
}
