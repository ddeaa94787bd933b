/*
 * Loads the device's JPEG and PNG images from the media store, newest first by date taken, in
 * pages of up to 150 rows. It groups them into one folder per bucket plus a leading folder that
 * holds everything. All state is static and shared: folders, folderMap and allFolder accumulate
 * across loads until reset clears them. allFolder.post is the row offset of the next page and
 * allFolder.isEnd marks the last page. loadMediaFolders creates the all-images folder on the
 * calling thread, runs the query and grouping on an I/O thread, and hands the shared folder list
 * to the listener on the main thread.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.zxy.tiny.core.j;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于加载获取手机内所有图片
 */

public class GalleryTools {

    /**
     * Maps bucketId to its folder so each bucket gets exactly one LocalMediaFolder. folders holds
     * the same objects, with the all-images folder at index 0 and bucket folders after it in the
     * order they were first seen.
     */
    public static SparseArray<LocalMediaFolder> folderMap = new SparseArray<>();
    public static List<LocalMediaFolder> folders = new ArrayList<>();
    private static LocalMediaFolder allFolder;
    /**
     * Column list for the query, rebuilt on every load. Only the API 16 and later variant includes
     * width and height.
     */
    private static String[] projection;


    /**
     * The query starts at currentFolder.post, so currentFolder must not be null. On the first load
     * after reset, allFolder copies that post and folderId, and grouping continues counting from
     * it. A null context returns without ever calling the listener.
     */
    public static void loadMediaFolders(final Context context, final LocalMediaFolder currentFolder, final LocalMediaLoadListener listener) {

        if (context == null) {
            return;
        }


        // just(true) emits synchronously on subscribe, so the doOnNext step runs on the caller's
        // thread before the switch to the I/O scheduler.
        io.reactivex.Observable
                .just(true)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        initProjection();
                        // Only the first load since reset creates allFolder; later pages reuse it
                        // and append to it.
                        if (folders.size() == 0) {
                            allFolder = new LocalMediaFolder();
                            allFolder.setMain(true);
                            allFolder.setName(context.getResources().getString(R.string.all_image));
                            allFolder.setImages(new ArrayList<BaseMedia>());
                            allFolder.setPost(currentFolder.getPost());
                            allFolder.setFolderId(currentFolder.getFolderId());
                            folders.add(0, allFolder);
                        }
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, List<LocalMediaFolder>>() {
                    @Override
                    public List<LocalMediaFolder> apply(Boolean b) throws Exception {
                        return MediaQueryHelper.loadFolderMedia(context, currentFolder);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalMediaFolder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LocalMediaFolder> folders) {
                        // The listener receives the static folders list itself, so later loads
                        // keep adding to the same object it already holds.
                        notifyComplete(folders);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // null tells the listener that loading failed.
                        listener.loadComplete(null);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void notifyComplete(List<LocalMediaFolder> folders) {
                        listener.loadComplete(folders);
                    }
                });

    }

    /**
     * 将查找到的图片进行分类（文件夹分类）
     *
     * @param imageList 查询到的图列表
     */
    static void onQueryFinished(List<BaseMedia> imageList) {
        groupIntoFolders(imageList);
    }


    private static void initProjection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            projection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT,};
        } else {
            // Without the WIDTH and HEIGHT columns, getColumnIndex returns -1 for them. queryMedia
            // turns that into 0 and falls back to decoding the image bounds.
            projection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.Media.DATE_MODIFIED,};
        }
    }

    /**
     * 将查找到的所有图片进行分文件夹处理
     */
    private static void groupIntoFolders(List<BaseMedia> imageList) {
        // Appends one page of media to the folders. imageList holds only the rows whose file
        // existed, while lastRowCount counts every row the cursor read.
        try {
            for (BaseMedia baseMedia : imageList) {
                if (baseMedia == null) {
                    // A null entry ends the whole page early, so the post correction and the end
                    // check below are skipped for it.
                    return;
                }
                LocalMediaFolder localMediaFolder = folderMap.get(baseMedia.bucketId);
                if (localMediaFolder == null) {
                    LocalMediaFolder newFolder = new LocalMediaFolder();
                    newFolder.setMain(false);
                    newFolder.setImages(new ArrayList<BaseMedia>());
                    newFolder.setFolderId(baseMedia.bucketId);
                    newFolder.setName(baseMedia.bucketName);
                    newFolder.setFirstImagePath(baseMedia.originPath);
                    folderMap.put(baseMedia.bucketId, newFolder);
                    // A new folder's post starts at allFolder.post + 1 and then grows by one for
                    // each further image in its bucket.
                    newFolder.setPost(allFolder.post + 1);
                    newFolder.getImages().add(baseMedia);
                    newFolder.isEnd = true;
                    folders.add(newFolder);
                } else {
                    localMediaFolder.getImages().add(baseMedia);
                    localMediaFolder.post++;
                }
                //更新第一个文件夹
                if (StringUtils2.isBlankOrNull(allFolder.getFirstImagePath())) {
                    // The first media grouped since reset becomes the all-images folder's cover
                    // path.
                    allFolder.setFirstImagePath(baseMedia.originPath);
                }
                allFolder.getImages().add(baseMedia);
                // allFolder.post is the offset for the next page. It also advances past rows whose
                // file is missing, so after one full page it is 150 and the next query starts at row 150.
                allFolder.post++;
            }
            // Adds back the rows whose file was missing, so post always advances by the full row
            // count. For example, 150 rows with 3 missing files add 147 in the loop and 3 here.
            allFolder.post += MediaQueryHelper.lastRowCount - imageList.size();
            // A page of fewer than PAGE_COUNT cursor rows, for example 120, marks the end of loading.
            if (MediaQueryHelper.lastRowCount < MediaQueryHelper.PAGE_COUNT) {
                allFolder.isEnd = true;
            }
        } catch (Exception e) {
            // Errors are logged, and a page can be left partly grouped.
            LogUtils.error(e);
        }
    }

    /**
     * Always decodes the bounds, so the result carries width, height and format. Returns null when
     * the file does not exist.
     */
    public static BaseMedia getMediaFromPath(String path) {
        File file = new File(path);
        return GalleryTools.createMedia(file, true);
    }

    /**
     * 返回新的BaseMedia，文件不存在时返回null
     *
     * @param file  路径
     * @param parse 是否解析更多数据（宽高，格式）
     */
    public static BaseMedia createMedia(File file, boolean parse) {
        if (file == null || !file.exists()) {
            return null;
        }
        BaseMedia media = new BaseMedia();
        media.originPath = file.getAbsolutePath();
        media.size = file.length();
        if (parse) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode reads the header without allocating pixels. When the file
            // cannot be decoded, outMimeType is null and the format below falls back to jpg.
            opts.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), opts);
            media.height = opts.outHeight;
            media.width = opts.outWidth;
            String type = opts.outMimeType;
            if (StringUtils2.isBlankOrNull(type)) {
                media.format = "jpg";
            } else {
                // Strips the six-character "image/" prefix from the MIME type: "image/png" gives
                // "png", and "image/jpeg" is normalized to "jpg".
                String sub = type.substring(6, type.length());
                if (sub.equals("jpeg")) {
                    media.format = "jpg";
                } else {
                    media.format = sub;
                }
            }
        }
        return media;
    }


    /**
     * Clearing folders is what makes the next load recreate allFolder. Until a page shorter than
     * PAGE_COUNT is grouped again, isLoadFinished reports false.
     */
    public static void reset() {
        folderMap.clear();
        folders.clear();
        if (allFolder != null) {
            allFolder = null;
        }
    }

    public static boolean isLoadFinished() {
        // Returns false before any load has run and after reset.
        return allFolder != null ? allFolder.isEnd : false;
    }

    /**
     * 本地相册图片查找帮助类
     */
    public static class MediaQueryHelper {
        /**
         * The most cursor rows read by one query. A page with fewer rows than this marks the end
         * of loading.
         */
        public static final int PAGE_COUNT = 150;
        /**
         * Rows read by the latest queryMedia, including rows whose file was missing. It is set to
         * 0 at the start of each query and read by groupIntoFolders, both on the I/O thread.
         */
        private static int lastRowCount;

        /**
         * 查询图片并插入到文件夹列表
         *
         * @param context 上下文
         * @param folder  当前文件夹，从其post位置开始查询
         */
        private static List<LocalMediaFolder> loadFolderMedia(Context context, LocalMediaFolder folder) {
            try {
                List<BaseMedia> imageList = queryMedia(context, folder.post);
                // A page whose files are all missing still moves the offset past its rows.
                if (imageList != null && lastRowCount > 0) {
                    onQueryFinished(imageList);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
            // Returns the shared list even when the query or grouping threw.
            return GalleryTools.folders;
        }

        /**
         * 从pos位置开始分页查找本地图片，每页最多PAGE_COUNT张
         */
        private static List<BaseMedia> queryMedia(Context context, int pos) {
            Cursor aCursor = null;
            List<BaseMedia> imageList = new ArrayList<>();
            lastRowCount = 0;
            try {
                aCursor = MediaStore.Images.Media.query(context.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
                if (aCursor != null) {

                    // Places the cursor on row pos-1 so the following moveToNext lands on row pos:
                    // pos 150 starts at the 151st image. A pos past the end leaves the cursor
                    // after the last row, and the loop reads nothing.
                    if (pos != 0) {
                        aCursor.moveToPosition(pos - 1);
                    }
                    int count = 0;
                    while (aCursor.moveToNext()) {
                        count++;
                        // Counts every row read, including rows whose file is gone, so the offset
                        // stays aligned with cursor rows.
                        lastRowCount = count;
                        int bucketId = aCursor.getInt(aCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                        String fileName = aCursor.getString(aCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        String originPath = aCursor.getString(aCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        int widthIndex = aCursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                        int heightIndex = aCursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                        int width = widthIndex >= 0 ? aCursor.getInt(widthIndex) : 0;
                        int height = heightIndex >= 0 ? aCursor.getInt(heightIndex) : 0;
                        aCursor.getLong(aCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

                        File file = new File(originPath);
                        if (file != null && file.exists()) {
                            BaseMedia baseMedia;
                            // When the store has both dimensions, only the path and size come from
                            // the file. The stored width and height are swapped when orientation
                            // is 90 or 270, so 4000x3000 stored with 90 becomes width 3000 and
                            // height 4000. Otherwise the image bounds are decoded from the file.
                            if (width > 0 && height > 0) {
                                baseMedia = GalleryTools.createMedia(file, false);
                                int orientation = j.a(baseMedia.getDisplayPath());
                                if (orientation == 90 || orientation == 270) {
                                    baseMedia.width = height;
                                    baseMedia.height = width;
                                } else {
                                    baseMedia.width = width;
                                    baseMedia.height = height;
                                }
                            } else {
                                baseMedia = GalleryTools.createMedia(file, true);
                            }
                            baseMedia.bucketId = bucketId;
                            baseMedia.bucketName = fileName;
                            imageList.add(baseMedia);
                        }

                        // Stops after PAGE_COUNT rows, so one page never reads more than 150 rows.
                        if (count >= PAGE_COUNT) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // On error, the media gathered so far are still returned, and lastRowCount keeps
                // the count it had reached.
                LogUtils.error(e);
            } finally {
                if (aCursor != null) {
                    aCursor.close();
                }
            }
            return imageList;

        }

    }

    /**
     * 媒体文件查询回调接口
     */
    public interface LocalMediaLoadListener {
        /**
         * 查询完成
         */
        void loadComplete(List<LocalMediaFolder> localMediaFolder);
    }
}
