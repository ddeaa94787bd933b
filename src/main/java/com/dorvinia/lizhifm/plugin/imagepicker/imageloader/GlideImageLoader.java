/*
 * A process-wide singleton that shows, previews and downloads images through Glide. Display calls
 * give Glide a path plus either an ImageView or one of the two nested view targets, which pass
 * load start, failure and success to a listener and keep Glide's request in the view's tag. The
 * download methods run Glide's blocking download on the RxJava io scheduler, copy the result out
 * of Glide's cache with ImageFileUtils and report to ImageDownLoadCallBack on the Android main
 * thread. Progress downloads store their Disposable in disposables under the caller's requestKey
 * so cancelDownload can stop them later.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress.InputStreamReadCallback;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress.ProgressModelLoaderFactory;
import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImageDownLoadCallBack;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.PathFile;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ImageFileUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ImageUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.LargeImageView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * ImageLoader implement with Glide
 *
 */

public class GlideImageLoader extends BaseImageLoader {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile GlideImageLoader instance;

    /**
     * The same drawable serves as both the placeholder and the error image.
     */
    private static final int placeholderResId = com.dorvinia.lizhifm.plugin.imagepicker.R.drawable.image_placeholder;

    private static final int errorResId = com.dorvinia.lizhifm.plugin.imagepicker.R.drawable.image_placeholder;

    /**
     * Read once, when the class is first loaded.
     */
    public static final String externalStoragePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Maps a caller's requestKey to the subscription of its progress download; a second download
     * with the same key replaces the earlier entry.
     */
    private SparseArray<Disposable> disposables = new SparseArray<>();

    private GlideImageLoader() {

    }

    public static GlideImageLoader getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String path, ImageView imageView) {
        com.bumptech.glide.Glide.with(context).load(path)
                .centerCrop().into(imageView);
    }

    @Override
    public void loadLargeImage(Context context, String path, LargeImageView imageView,
                               LoadingImageListener listener) {
        //下载原图
        ImageLoadingTarget target = new ImageLoadingTarget(imageView, listener);
        // A request for the same path, passed as the thumbnail, so whatever this plainer request
        // yields can be shown while the full request is still loading.
        DrawableTypeRequest<String> thumbnailRequest = com.bumptech.glide.Glide.with(context).load(path);

        // SOURCE makes Glide keep the original downloaded bytes in its disk cache, not a resized
        // copy.
        com.bumptech.glide.Glide.with(context).load(path).thumbnail(thumbnailRequest).error(errorResId).placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
    }

    public void loadLargeImageFile(Context context, String path, LargeImageView imageView,
                                   LoadingImageFileListener listener) {
        FileLoadingTarget target = new FileLoadingTarget(imageView, listener);
        try {
            // downloadOnly delivers the cached File to FileLoadingTarget without decoding it; the
            // catch covers only exceptions thrown while the request is being set up, not later
            // load failures.
            com.bumptech.glide.Glide.with(context).load(path).downloadOnly(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadImage(Context context, String path, final ImageDownLoadCallBack callback) {
        // Blank path or missing callback: the call is logged and dropped, and no callback fires.
        if (StringUtils2.isBlankOrNull(path) || callback == null) {
            LogUtils.error("url=%s  loadCallBack =%s", path, callback);
            return;
        }
        // With storage unavailable nothing happens at all, and the callback receives no start,
        // success or failure.
        if (ImageFileUtils.checkStorageAvailable()) {
            io.reactivex.Observable.just(new ImageDownloadTask(context, path))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Runs on the thread that calls downloadImage, before any work is
                            // done.
                            callback.onDownLoadStart();
                        }
                    })
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<ImageDownloadTask, PathFile>() { //call Glide's API in sub thread
                        @Override
                        public PathFile apply(ImageDownloadTask imageDownloadTask) throws Exception {
                            // Blocks on the io thread until Glide finishes and the file has been
                            // copied; download returns null on any exception.
                            PathFile pathFile = imageDownloadTask.download();
                            // a null result would end the stream in an unhandled error
                            return pathFile != null ? pathFile : new PathFile();
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PathFile>() {
                        @Override
                        public void accept(PathFile pathFile) throws Exception {
                            // An empty PathFile, from the null substitute above or from a download
                            // that yielded no file, ends up here as a failure.
                            if (pathFile.file != null) {
                                callback.onDownLoadSuccess(pathFile.file);
                            } else {
                                callback.onDownLoadFailed();
                            }
                        }
                    });
        }
    }

    /**
     * Progress-reporting download: ProgressModelLoaderFactory routes Glide's fetch through a
     * loader that reports bytes read to progressCallback, and the result is copied by
     * downloadToFile. Nothing runs for a blank path or unavailable storage.
     */
    public void downloadImageWithProgress(final Activity activity, final String path, final int requestKey, final ImageDownLoadCallBack callBack
            , final InputStreamReadCallback progressCallback) {
        if (!StringUtils2.isBlankOrNull(path) && ImageFileUtils.checkStorageAvailable()) {
            io.reactivex.Observable<File> fileObservable = io.reactivex.Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> e) throws Exception {
                    // With a null activity the emitter emits nothing and never terminates, so the
                    // callback gets only onDownLoadStart.
                    if (activity != null) {
                        // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, asking for
                        // the image at full size.
                        final FutureTarget<File> futureTarget = com.bumptech.glide.Glide.with(activity)
                                .using(new ProgressModelLoaderFactory(progressCallback))
                                .load(new GlideUrl(path))
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        // Disposing the subscription, for example through cancelDownload, clears
                        // the target, which cancels the Glide request.
                        e.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                futureTarget.clear();
                            }
                        });
                        // Blocks this io thread until the download and copy finish.
                        File file = downloadToFile(path, futureTarget);
                        // Releases Glide's request once the file is in hand.
                        futureTarget.clear();
                        // Once disposed, the result is dropped so no callback fires after
                        // cancellation.
                        if (!e.isDisposed()) {
                            if (file != null) {
                                e.onNext(file);
                            } else {
                                e.onError(new Exception("onDownLoadFailed"));
                            }
                            // When onError has just been called the emitter ignores this
                            // onComplete.
                            e.onComplete();
                        }
                    }
                }
            });

            Observer<File> fileObserver = new Observer<File>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Keeps the subscription so cancelDownload(requestKey) can dispose it.
                    disposables.put(requestKey, d);
                }

                @Override
                public void onNext(File f) {
                    if (callBack != null) {
                        callBack.onDownLoadSuccess(f);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onDownLoadFailed();
                    }
                }

                @Override
                public void onComplete() {

                }
            };
            // subscribeOn puts the blocking body of create on the io scheduler and observeOn
            // brings results back to the main thread; onSubscribe and so onDownLoadStart run on
            // the calling thread during subscribe.
            fileObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (callBack != null) {
                                callBack.onDownLoadStart();
                            }
                        }
                    })
                    .subscribe(fileObserver);
        }
    }

    /**
     * Blocks on futureTarget.get and then copies the cached file into a directory chosen by
     * ImageFileUtils from path. If get throws, null is returned; if the copy throws, the file
     * already got from the cache is returned.
     */
    public File downloadToFile(String path, FutureTarget<File> futureTarget) {
        File file = null;
        try {
            LogUtils.error("startDownLoad");
            file = futureTarget.get();
            if (file != null) {
                file = ImageFileUtils.copyFileToDir(path, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public String getCachedFilePath(String url) {
        String fileName = url.replaceAll("_\\d+x\\d+", "");
        fileName = fileName.substring(fileName.lastIndexOf("/"));
        File file = new File(ImageUtils.storageDir + fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    @Override
    public void cancelDownload(int requestKey) {
        // An unknown key, or one whose download already ended, leaves nothing to do; the entry
        // itself stays in the map.
        Disposable disposable = disposables.get(requestKey);
        if (disposable != null && !disposable.isDisposed()) {
            try {
                disposable.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ViewTarget that delivers the loaded drawable only to the listener and never sets it on the
     * view. onLoadStarted and onLoadFailed call the listener without a null check, so it must be
     * non-null.
     */
    public static class ImageLoadingTarget extends ViewTarget<View, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
        private View view;
        private LoadingImageListener listener;

        public ImageLoadingTarget(View view, LoadingImageListener listener) {
            super(view);
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            listener.onLoadFailure(errorDrawable);
        }

        @Override
        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, GlideAnimation glideAnimation) {
            notifyImageReady(resource, glideAnimation);
        }

        public void notifyImageReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                     GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
            if (listener != null) {
                listener.onLoadSuccess(resource);
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            listener.onLoadStart(placeholder);
        }

        @Override
        public void setRequest(Request request) {
            // Keeping the request under adapter_item_tag_key rather than Glide's default tag lets
            // Glide find and clear the earlier request when the view is reused for another path;
            // getRequest reads it back from the same key.
            view.setTag(R.id.adapter_item_tag_key, request);
        }

        @Override
        public Request getRequest() {
            return (Request) view.getTag(R.id.adapter_item_tag_key);
        }
    }

    /**
     * Same shape as ImageLoadingTarget but for downloadOnly, handing the listener the cached File;
     * every listener call here checks for null.
     */
    public class FileLoadingTarget extends ViewTarget<View, File> {

        private View view;

        private LoadingImageFileListener listener;

        @Override
        public void onResourceReady(File resource, GlideAnimation glideAnimation) {
            notifyFileReady(resource, glideAnimation);
        }

        public FileLoadingTarget(View view, LoadingImageFileListener listener) {
            super(view);
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            if (listener != null) {
                listener.onLoadFailure(errorDrawable);
            }
        }

        public void notifyFileReady(File resource, GlideAnimation<? super File> animation) {
            if (listener != null) {
                listener.onLoadSuccess(resource);
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            if (listener != null) {
                listener.onLoadStart(placeholder);
            }
        }

        @Override
        public void setRequest(Request request) {
            view.setTag(R.id.adapter_item_tag_key, request);
        }

        @Override
        public Request getRequest() {
            return (Request) view.getTag(R.id.adapter_item_tag_key);
        }
    }

}
