package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Files and folders: create, copy, move, delete, measure and filter.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }




    /** Whether the path names a file on this device rather than a URL. */
    public static boolean isLocalFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        return lower.startsWith("file://") || lower.startsWith("/");
    }

    /** Makes the folder and its parents; returns it. */
    public static File createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }




    public static File ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Makes the file, and its folder, if it is not there; returns it. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.error(e);
        }
        return file;
    }

    /** A new, empty jpg file named by the time, in the public pictures folder. */
    public static File createImageFile() throws IOException {
        File dir = ensureDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile(name, ".jpg", dir);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }





    /** Deletes what the folder holds; the folder stays. */
    public static void clearDirectory(String path) {
        clearDirectoryExcept(path, new String[0]);
    }

    /** Deletes what the folder holds, but the given paths and the folders on the way to them. */
    public static void clearDirectoryExcept(String path, String[] keep) {
        Set<String> kept = new HashSet<>();
        for (String k : keep) {
            if (k != null) {
                kept.add(new File(k).getAbsolutePath());
            }
        }
        clearExcept(new File(path), kept);
    }

    private static void clearExcept(File dir, Set<String> kept) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String p = child.getAbsolutePath();
            if (kept.contains(p)) {
                continue;
            }
            boolean holdsKept = false;
            for (String k : kept) {
                if (k.startsWith(p + File.separator)) {
                    holdsKept = true;
                    break;
                }
            }
            if (holdsKept) {
                clearExcept(child, kept);
            } else {
                deleteFile(child);
            }
        }
    }

    public static File[] listFiles(String path) {
        File[] files = new File(path).listFiles();
        return files != null ? files : new File[0];
    }

    /** Bytes in a file, or in all that a folder holds. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static long getFolderSize(String path) {
        return path == null ? 0 : getFolderSize(new File(path));
    }



    public static boolean copyFile(String from, String to) {
        return copyFile(new File(from), new File(to));
    }

    public static boolean copyFile(File from, File to) {
        if (from == null || !from.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from)) {
            return copy(in, to);
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        }
    }

    /** Copies what the uri holds into the file; the file when that worked, else null. */
    public static File copyUriToFile(Context context, Uri uri, File output) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null && copy(in, output) ? output : null;
        } catch (IOException e) {
            LogUtils.error(e);
            return null;
        }
    }

    private static boolean copy(InputStream in, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return true;
    }

    /** Renames the file, or copies and deletes it where a rename can't. */
    public static boolean moveFile(File from, File to) {
        if (from.renameTo(to)) {
            return true;
        }
        return copyFile(from, to) && from.delete();
    }

    /** Up to length bytes from the offset of an open file; fewer at its end, null when it can't be read. */
    public static byte[] readBytes(RandomAccessFile file, long offset, int length) {
        try {
            long left = file.length() - offset;
            if (left <= 0) {
                return new byte[0];
            }
            byte[] buf = new byte[(int) Math.min(length, left)];
            file.seek(offset);
            file.readFully(buf);
            return buf;
        } catch (IOException e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free space on external storage, in MB. */
    public static long getSdCardFreeSpace() {
        if (!isSdCardMounted()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /** Free megabytes on the volume that holds the path. */
    public static long getAvailableSize(Context context, String path) {
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new StatFs(dir.getPath()).getAvailableBytes() / (1024 * 1024);
    }

    /** Bytes per second as "12.3KB/s" or "1.2MB/s". */
    public static String formatSpeed(float bytesPerSecond) {
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
    }

    /** Accepts folders and files whose names end with one of the suffixes, in any case. */
    public static FileFilter getFileFilter(final String[] suffixes) {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return true;
                }
                String name = file.getName().toLowerCase(Locale.US);
                for (String suffix : suffixes) {
                    if (name.endsWith(suffix.toLowerCase(Locale.US))) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

}
