/*
 * Builds a BaseMedia record for a local file: its absolute path and byte length, and on request
 * its pixel size and a short format name read from the image header without decoding pixels.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.login.common.models.bean.LocalMediaFolder;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.util.List;

@NBSInstrumented
public class PhotoTools {


    public static BaseMedia getMedia(String uri) {
        return getMedia(new File(uri), true);
    }

    /**
     * Returns null for a missing file. The format is outMimeType without its first six characters,
     * e.g. "image/png" gives "png" and "image/jpeg" gives "jpg". An empty or null type, as when
     * the file is not a decodable image, defaults to "jpg". With getWidthAndHeight false, width,
     * height and format keep BaseMedia's defaults.
     */
    public static BaseMedia getMedia(File file, boolean getWidthAndHeight) {

        if (!file.exists()) {
            return null;
        }
        BaseMedia retMedia = new BaseMedia();
        retMedia.originPath = file.getAbsolutePath();
        retMedia.size = file.length();
        if (getWidthAndHeight) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), opts);
            retMedia.height = opts.outHeight;
            retMedia.width = opts.outWidth;
            String type = opts.outMimeType;
            if (StringUtils2.isEmpty(type)) {
                retMedia.format = "jpg";
            } else {
                type = type.substring(6, type.length());
                retMedia.format = type.equals("jpeg") ? "jpg" : type;
            }
        }

        return retMedia;
    }


    public interface LocalMediaLoadListener {

        void loadComplete(List<LocalMediaFolder> folders);
    }

}
