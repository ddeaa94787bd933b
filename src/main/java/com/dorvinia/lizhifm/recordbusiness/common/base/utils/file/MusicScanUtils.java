package com.dorvinia.lizhifm.recordbusiness.common.base.utils.file;

import com.dorvinia.lizhifm.sdk.platformtools.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the song picker looks for music by default, and which files count as music.
 */
public class MusicScanUtils {

    /**
     * Folder names under the external storage root that are scanned without being added by the
     * user; "music" is where downloaded materials are saved.
     */
    private static final String[] DEFAULT_FOLDERS = {"Music", "music", "Download", "Sounds"};

    private static final String[] MUSIC_SUFFIXES = {".mp3", ".m4a", ".aac", ".wav", ".flac", ".ogg", ".amr", ".wma"};

    /**
     * The default folders that exist on this device (a folder reached under two names, as on a
     * case-insensitive volume, is listed once).
     */
    public static List<File> getScanFiles() {
        List<File> files = new ArrayList<>();
        File root = StorageUtils.getExternalStorageDirectory();
        if (root == null) {
            return files;
        }
        List<String> seen = new ArrayList<>();
        for (String name : DEFAULT_FOLDERS) {
            File folder = new File(root, name);
            String key = canonicalPath(folder);
            if (folder.isDirectory() && !seen.contains(key)) {
                seen.add(key);
                files.add(folder);
            }
        }
        return files;
    }

    public static String[] getMusicSuffixes() {
        return MUSIC_SUFFIXES.clone();
    }

    private static String canonicalPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (Exception e) {
            return file.getAbsolutePath();
        }
    }
}
