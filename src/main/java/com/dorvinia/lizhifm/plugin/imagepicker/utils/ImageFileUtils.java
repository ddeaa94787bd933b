/*
 * Static helpers for the picker's image files: they create timestamped temporary JPEG files for
 * camera capture, copy a picked image into a storage directory under a new name, format byte
 * counts, and check that external storage is mounted and has enough free space. Both copy methods
 * first build the destination directory and create the target file, then stream the bytes across
 * in a fixed-size buffer. They return the new file, or null on any failure. copyFileToStorage
 * names its copy from getImageExtension, which reads only the image header to learn the MIME type.
 * Several methods reach resources through CameraUtils.getAppContext(), so that context must be
 * available before they are called.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.plugin.imagepicker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片文件操作工具类<br/>
 * 提供路径生成 图片文件铺助类
 */
@NBSInstrumented
public class ImageFileUtils {
    //储存目录
    public static String imageStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/183/LizhiFM/imagepicker/LizhiFM";

    /**
     * 创建调用系统相机待存储的临时文件
     *
     * @return 返回创建好的图片文件
     */
    public static File createCameraImageFile(Context context) {
        // The directory is relative: createTempImageFile appends it to the external storage root,
        // or to the app cache directory when external storage is not mounted.
        String dir = "/183/LizhiFM/imagepicker/CameraImage/";
        return createTempImageFile(context, dir);
    }

    /**
     * 创建临时图片文件
     *
     * @param context 应用上下文
     * @param dir     要创建文件的目录地址
     * @return 返回创建好的图片文件
     */
    private static File createTempImageFile(Context context, String dir) {
        File tmpDirFile = null;
        // Falls back to the app's private cache directory when external storage is not mounted, so
        // a camera file can still be created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tmpDirFile = Environment.getExternalStorageDirectory();
        } else {
            tmpDirFile = context.getCacheDir();
        }
        File dirFile = new File(tmpDirFile.getAbsolutePath() + dir);
        File result = null;
        // Returns null when the directory is missing and cannot be created, so callers must handle
        // a null file.
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            return null;
        }

        //创建一个以当前时间为名称的文件
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String tmpName = "imagepicker" + "_" + dateFormat.format(new Date());
        try {
            // createTempFile puts a generated unique part between the prefix and the suffix, so
            // two captures in the same second still get different names. An IOException yields
            // null.
            result = File.createTempFile(tmpName, ".jpg", dirFile.getAbsoluteFile());
        } catch (IOException e) {
            return null;
        }
        return result;
    }

    /**
     * 将文件大小格式化
     *
     * @param size 文件大小信息
     * @return 格式化后的结果
     */
    public static String formatFileSize(long size) {
        String result = null;
        // The thresholds are binary: 1 MB is 1,048,576 bytes and 1 GB is 1,073,741,824 bytes. The
        // GB product still fits in an int before it is widened to long.
        long mbSize = 1024 * 1024;
        long gbSize = 1024 * 1024 * 1024;

        if (size >= gbSize) {
            result = String.format("%.1f GB", (float) size / gbSize);
            return result;
        }
        if (size >= mbSize) {
            float f = (float) size / mbSize;
            // Values above 100 drop the decimal: 150 MB prints "150 MB", while 1,572,864 bytes
            // prints "1.5 MB".
            result = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
            return result;
        }
        if (size >= 1024) {
            float f = (float) size / 1024;
            // The same rule applies to kilobytes: 1536 bytes gives "1.5 KB" and 153,600 bytes
            // gives "150 KB".
            result = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
            return result;
        }
        // Anything under 1024 is printed as a whole byte count, for example 500 gives "500 B".
        result = String.format("%d B", size);

        return result;
    }

    /**
     * 从文件夹拷贝文件到另一个文件夹
     *
     * @param targetFile 拷贝的文件目录
     * @return 拷贝后的文件
     */
    @Nullable
    public static File copyFileToStorage(File targetFile) {
        FileInputStream fileInputStream = null;
        FileOutputStream fstream = null;
        //新建目录
        File storePath = new File(imageStorageDir);
        // Goes on only if the destination directory exists or could be made and the source file
        // exists. Every other path falls through to the final return null.
        if (storePath.exists() || storePath.mkdirs()) {
            if (targetFile.exists()) {
                String extendName = getImageExtension(targetFile.getPath());
                // Names the copy with the current time in milliseconds plus the extension read
                // from the image header, for example "png" for a PNG source. When no MIME type
                // could be read, the format_unknown string is used as the extension.
                String filename = System.currentTimeMillis() + "." + extendName;
                File photoFile = new File(storePath, filename);
                // A file that already has this name is kept and later overwritten, because
                // FileOutputStream truncates it.
                if (!photoFile.exists()) {
                    try {
                        if (!photoFile.createNewFile()) {
                            return null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                int bytes = 0;
                try {
                    //文件存在才复制把文件输入流输出到固定的sd卡目录下
                    if (targetFile.exists()) {
                        //输入流
                        fileInputStream = new FileInputStream(targetFile);
                        //输出流，将输入文件，输出到sd卡下面，并且自定义文件名字
                        fstream = new FileOutputStream(photoFile);
                        byte[] buffer = new byte[1444];
                        //整数，字节数组的长度
                        int byteread;
                        // read returns -1 at the end of the stream. Each chunk is written with its
                        // actual length, so the last, partly filled buffer does not copy leftover
                        // bytes.
                        while ((byteread = fileInputStream.read(buffer)) != -1) {
                            bytes += byteread;
                            System.out.println(bytes);
                            fstream.write(buffer, 0, byteread);
                        }
                        // Returning inside try still runs the finally block, so both streams are
                        // closed before the caller gets the file.
                        return photoFile;
                    }
                } catch (Exception e) {
                    // Any failure while copying ends in the return null below, after the finally
                    // block has closed whichever streams were opened.
                    e.printStackTrace();
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * 执行文件拷贝
     *
     * @param fromFile 用于确定拷贝后文件名的路径
     * @param toFile   要拷贝的源文件
     * @return 返回拷贝后的文件信息
     */
    @Nullable
    public static File copyFileToDir(String fromFile, File toFile) {
        //要复制的文件的输入流
        FileInputStream fis = null;
        //文件复制后写入的输出流
        FileOutputStream fs = null;
        //新建目录
        File storePath = new File(ImageUtils.storageDir);
        // The copy goes into ImageUtils.storageDir. fromFile only supplies the name and toFile is
        // the source of the bytes, matching the parameter descriptions.
        if (storePath.exists() || storePath.mkdirs()) {
            int lastIndex = fromFile.lastIndexOf("/");
            // The substring starts at the slash itself, so "/a/b/pic.png" gives "/pic.png".
            // File(parent, child) then resolves it to pic.png under storageDir.
            String filename = fromFile.substring(lastIndex);
            //创建存储定位文件
            File photoFile = new File(ImageUtils.storageDir, filename);
            if (!photoFile.exists()) {
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            int byteSum = 0;
            int byteRead;
            try {
                // When the source does not exist, nothing is copied and the method returns null.
                if (toFile.exists()) {
                    fis = new FileInputStream(toFile);
                    fs = new FileOutputStream(photoFile);
                    byte[] buffer = new byte[1444];
                    //将文件内容写入目标文件
                    while ((byteRead = fis.read(buffer)) != -1) {
                        byteSum += byteRead;
                        System.out.println(byteSum);
                        fs.write(buffer, 0, byteRead);
                    }
                    // fis is closed here and again in finally. Closing a FileInputStream a second
                    // time has no further effect.
                    fis.close();
                    return photoFile;
                }
            } catch (Exception e) {
                // Logs a localized copy-failure message under the tag "lizhi" before the stack
                // trace, and the method then returns null.
                Log.e("lizhi", CameraUtils.getAppContext().getString(R.string.copy_error));
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断外部存储(sdcard)是否可用
     *
     * @return 是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取sd卡剩余空间
     *
     * @return 剩余容量大小(MB)
     */
    public static long getAvailableSpaceMb() {
        long result = 0;
        if (isExternalStorageMounted()) {
            //取得sdcard文件路径
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            // Free bytes are turned into whole megabytes by truncating division: 25,600 free
            // blocks of 4,096 bytes give 100 MB. Unmounted storage yields 0.
            result = availableBlocks * blockSize / 1024 / 1024;
        }
        return result;
    }

    /**
     * 检测sd卡是否可用,剩余空间判断
     */
    public static boolean checkStorageAvailable() {
        boolean result = false;
        if (isExternalStorageMounted()) {
            long available = getAvailableSpaceMb();
            // Less than 60 MB free counts as too little: the user sees a low-space Toast and false
            // is returned. True needs storage that is mounted and has at least 60 MB free.
            if (available < 60) {
                //sdcard剩余空间不足
                Toast.makeText(
                        CameraUtils.getAppContext(),
                        CameraUtils.getAppContext().getResources().getString(R.string.tips_for_sdcard_title),
                        Toast.LENGTH_SHORT)
                        .show();
            } else {
                result = true;
            }
        } else {
            //sdcard不可写
            Toast.makeText(
                    CameraUtils.getAppContext(),
                    CameraUtils.getAppContext().getResources().getString(R.string.tips_no_sdcard),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        return result;
    }

    /**
     * 获取文件的扩展名
     *
     * @param file 原图所在的文件目录
     * @return 返回原图文件的扩展名
     */
    public static String getImageExtension(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds makes the decode read only the header and fill in outMimeType without
        // allocating pixels, which keeps the call cheap even for large images.
        NBSBitmapFactoryInstrumentation.decodeFile(file, options);

        String outMimeType = options.outMimeType;
        String extension;
        // An empty or missing MIME type, as when the file cannot be decoded as an image, maps to
        // the format_unknown string resource.
        if (TextUtils.isEmpty(outMimeType)) {
            extension = CameraUtils.getAppContext().getString(R.string.format_unknown);
        } else {
            // Index 6 skips the "image/" prefix: "image/png" gives "png", and "image/jpeg" gives
            // "jpeg", which then becomes "jpg".
            extension = outMimeType.substring(6, outMimeType.length());
            if (extension.equals("jpeg")) {
                //jpeg转jpg
                extension = "jpg";
            }
        }
        return extension;
    }
}
