/*
 * Downloads one image URL through Glide on the calling thread and copies the cached file into
 * storage with ImageFileUtils. download returns a PathFile pairing the URL with the copied file,
 * which is null when Glide yields no file, or returns null itself when anything throws.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.imageloader;

import android.content.Context;

import com.bumptech.glide.request.FutureTarget;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.PathFile;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ImageFileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;

/**
 * 网络图片下载的Tast
 *
 */

public class ImageDownloadTask {

    private Context context;

    private String url;

    public ImageDownloadTask(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    public PathFile download() {
        PathFile pf = new PathFile();
        pf.path = url;
        try {
            File file;
            LogUtils.debug("ImageDownloader start");
            // Both sizes at Integer.MIN_VALUE ask Glide for the image at its original size.
            FutureTarget<File> future =
                    com.bumptech.glide.Glide.with(context).load(url).downloadOnly(
                            Integer.MIN_VALUE,
                            Integer.MIN_VALUE
                    );
            // Blocks until the download ends, so download must be called off the main thread.
            file = future.get();
            if (file != null) {
                LogUtils.debug("ImageDownloader copyToPhotoFile");
                file = ImageFileUtils.copyFileToStorage(file);
            } else {
                LogUtils.debug("ImageDownloader file == null");
            }
            pf.file = file;
            return pf;
        } catch (Exception e) {
            LogUtils.debug("ImageDownloader Exception =%s", e.getMessage());
            e.printStackTrace();
        }
        // Reached only through the catch; callers must treat null differently from a PathFile
        // whose file is null.
        return null;
    }

}
