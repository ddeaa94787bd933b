/*
 * Batch-compresses picked images with the Tiny library and reports back through a callback. Each
 * method first collects the media that exceed configured limits and fills in every item's format.
 * If none exceed the limits, onSuccess is called at once with the unchanged list. Otherwise only
 * those files are compressed, and on success the output paths, size and dimensions are written
 * back onto the same BaseMedia objects before onSuccess gets the full input list. Size-based
 * compression keeps originPath and writes the output to thumbPath; quality-based compression
 * replaces originPath.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePickerDispatcher;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.core.n;

import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
    private static final String TAG = "[DemoImagePicker]";


    public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/183/DemoFM/imagepicker/";


    /**
     * 批量压缩图片到设定的宽高限制,并返回的新到Path
     */
    public static void compressBatchByMaxSize(final List<BaseMedia> medias, final BatchCompressCallBack callBack) {
        // Null or empty input is reported as a failure, not as an empty success.
        if (medias == null || medias.isEmpty()) {
            callBack.onFailed();
            return;
        }
        try {
            final int maxLimit = com.zxy.tiny.core.f.b = ImagePickerDispatcher.getConfig().getMaxImageSize();
            final FunctionConfig config = ImagePickerDispatcher.getConfig();
            final ArrayList<BaseMedia> compressionItems = new ArrayList<>();
            for (BaseMedia item : medias) {
                // Only an edge strictly greater than the limit triggers compression: with a limit
                // of 1920, a 1920x1080 image is kept as is.
                if (item.width > config.getMaxImageSize() || item.height > config.getMaxImageSize()) {
                    compressionItems.add(item);
                }
                item.format = ImageFileUtils.getImageExtension(item.originPath);
                // Every item starts with thumbPath equal to originPath, so items that are not
                // compressed still carry a thumbPath.
                item.thumbPath = item.originPath;
            }
            if (compressionItems.size() <= 0) {
                callBack.onSuccess(medias);
                return;
            }
            String[] compressFiles = new String[compressionItems.size()];
            for (int i = 0; i < compressionItems.size(); i++) {
                // Sources are listed in compressionItems order, which is the order the outfile
                // results are mapped back by index.
                compressFiles[i] = compressionItems.get(i).getDisplayPath();
            }
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            // RGB_565 decodes without an alpha channel, at two bytes per pixel.
            options.config = Bitmap.Config.RGB_565;

            //压缩
            Tiny.getInstance()
                    .source(compressFiles)
                    .batchAsFile()
                    .withOptions(options)
                    .batchCompress(new FileBatchCallback() {
                        @Override
                        public void callback(boolean flag, String[] outfile) {
                            // A false flag fails the whole batch, and no item's path is changed.
                            if (flag) {
                                for (int i = 0; i < compressionItems.size(); i++) {
                                    if (compressionItems.size() > i) {
                                        BaseMedia m = compressionItems.get(i);
                                        m.thumbPath = outfile[i];
                                        scaleToLimit(m, maxLimit);
                                    }
                                }
                                callBack.onSuccess(medias);
                            } else {
                                callBack.onFailed();
                            }
                        }
                    });

        } catch (Exception e) {
            // An exception thrown before compression starts is reported as a failure and logged.
            callBack.onFailed();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 批量按照质量进行压缩
     */
    public static void compressBatchByQuality(final List<BaseMedia> medias, final BatchCompressCallBack callBack) {
        if (medias == null || medias.isEmpty()) {
            callBack.onFailed();
            return;
        }
        try {
            final int timeOut = com.zxy.tiny.core.f.b = ImagePickerDispatcher.getConfig().getTimeout();
            final FunctionConfig config = ImagePickerDispatcher.getConfig();
            final ArrayList<BaseMedia> compressionItems = new ArrayList<>();
            for (BaseMedia item : medias) {
                // Selects items whose width or height exceeds getTimeout, or whose byte size
                // exceeds getMaxFileSize.
                if (item.width > config.getTimeout() || item.height > config.getTimeout() || item.size > config.getMaxFileSize()) {
                    compressionItems.add(item);
                }
                item.format = ImageFileUtils.getImageExtension(item.originPath);
            }
            if (compressionItems.size() <= 0) {
                callBack.onSuccess(medias);
                return;
            }
            String[] compressFiles = new String[compressionItems.size()];
            for (int i = 0; i < compressionItems.size(); i++) {
                compressFiles[i] = compressionItems.get(i).getDisplayPath();
            }

            //初始化压缩options
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.quality = 100;
            options.config = Bitmap.Config.RGB_565;

            //压缩
            Tiny.getInstance()
                    .source(compressFiles)
                    .batchAsFile()
                    .withOptions(options)
                    .batchCompress(new FileBatchCallback() {
                        @Override
                        public void callback(boolean flag, String[] outfile) {
                            if (flag) {
                                for (int i = 0; i < compressionItems.size(); i++) {
                                    if (compressionItems.size() > i) {
                                        BaseMedia m = compressionItems.get(i);
                                        // Here the output replaces originPath, and thumbPath is
                                        // left as it was.
                                        m.originPath = outfile[i];
                                        scaleToLimit(m, timeOut);
                                    }
                                }
                                callBack.onSuccess(medias);
                            } else {
                                callBack.onFailed();
                            }
                        }
                    });

        } catch (Exception e) {
            callBack.onFailed();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 按最大限制更新图片的大小和尺寸信息
     */
    private static void scaleToLimit(BaseMedia m, int limit) {
        // Refreshes size from n.a on the display path, then caps the longer side at limit while
        // keeping the aspect ratio. 4000x3000 with limit 1920 has ratio 1.333 and becomes
        // 1920x1440. A square image takes the height branch, and dimensions already within the
        // limit are left unchanged.
        m.size = n.a(m.getDisplayPath());
        float ratio = (float) m.width / m.height;
        if (m.width > m.height) {
            if (m.width > limit) {
                m.width = limit;
                m.height = (int) (m.width / ratio);
            }
        } else {
            if (m.height > limit) {
                m.height = limit;
                m.width = (int) (m.height * ratio);
            }
        }
    }


    public interface CompressCallBack {
        void onSuccess(BaseMedia media);

        void onFailed();
    }

    /**
     * onSuccess receives the same list that was passed in, with the compressed entries updated in
     * place.
     */
    public interface BatchCompressCallBack {
        void onSuccess(List<BaseMedia> medias);

        void onFailed();
    }

}
