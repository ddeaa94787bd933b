/*
 * Supplies absolute file paths for the guide audio clips and makes sure local copies exist first.
 * getGuideSounds asks isSoundsReady whether the guide sound directory and every file named in the
 * guide_sound string array exist. If any is missing, it copies each listed name from the assets
 * folder "guidesound" into that directory. It then prefixes each name with the directory path, so
 * the string array's order sets the order of the returned paths.
 */
package com.dorvinia.lizhifm.activities.guide;

import android.content.res.AssetManager;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GuideSoundFiles {

    /**
     * Returns a new array with one path per entry of R.array.guide_sound, in the same order. Paths
     * are built by plain concatenation, so the directory from PathManager must already end with a
     * separator: a directory "/x/guide/" plus "a.mp3" gives "/x/guide/a.mp3".
     */
    public static String[] getGuideSounds() {
        if (!isSoundsReady()) {
            copySoundsFromAssets();
        }
        String sdcardPath = PathManager.getGuideSoundPath();
        String fileNames[] = AppContext.getContext().getResources().getStringArray(R.array.guide_sound);
        for (int i = 0; i < fileNames.length; i++) {
            fileNames[i] = sdcardPath + fileNames[i];
        }
        return fileNames;
    }

    /**
     * Returns false as soon as the directory or any single listed file is missing, so one absent
     * clip makes getGuideSounds recopy all of them; an existing directory with an empty array
     * counts as ready.
     */
    private static boolean isSoundsReady() {
        boolean result = false;
        String sdcardPath = PathManager.getGuideSoundPath();
        if (new File(sdcardPath).exists()) {
            String fileNames[] = AppContext.getContext().getResources().getStringArray(R.array.guide_sound);
            for (int i = 0; i < fileNames.length; i++) {
                if (!new File(PathManager.getGuideSoundPath(), (fileNames[i])).exists()) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 将引导音频文件从Assets中拷贝到本地目录
     */
    private static boolean copySoundsFromAssets() {
        String fileNames[] = AppContext.getContext().getResources().getStringArray(R.array.guide_sound);
        // Asset names and target names are the same array, so each file keeps its asset name on
        // disk.
        return copyAssets(fileNames, fileNames);
    }

    /**
     * 将assets/guidesound中的文件拷贝到本地目录
     *
     * @param assetsINs ：assets/guidesound中的文件名
     * @param sdcards   ：目标目录中的文件名
     * @return assets中的文件列表是否获取成功
     */
    private static boolean copyAssets(String assetsINs[], String sdcards[]) {
        // The result is true whenever the asset folder listing succeeds, even if some individual
        // copies fail; the listing is used only as that check, not to choose files. Pairs are
        // copied up to the shorter array's length.
        boolean res = false;
        AssetManager assetManager = AppContext.getContext().getAssets();
        String assetsInFileNames[] = null;
        try {
            assetsInFileNames = assetManager.list("guidesound");
        } catch (IOException e) {
            LogUtils.debug("guidesound Failed to get asset file list.", e);
        }
        if (assetsInFileNames != null) {
            for (int i = 0; i < assetsINs.length && i < sdcards.length; i++) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    File f = new File(PathManager.getGuideSoundPath(), sdcards[i]);
                    // An existing file is removed before a fresh copy is written.
                    if (f.exists()) {
                        f.delete();
                    }

                    in = assetManager.open("guidesound/" + assetsINs[i]);
                    out = new FileOutputStream(f);
                    copyStream(in, out);
                } catch (IOException e) {
                    LogUtils.debug("guidesound Failed to copy asset file: ", e);
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                    // A failed copy leaves no file behind, so isSoundsReady reports the set as not
                    // ready and the next getGuideSounds call copies again.
                    new File(PathManager.getGuideSoundPath(), sdcards[i]).delete();
                }
            }
            res = true;
        } else {
            LogUtils.debug("guidesound in assert files does not exist");
        }
        return res;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams itself, so the
     * caller does not close them after a successful copy.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int read = 0;

        while ((read = in.read(buf)) != -1) {
            out.write(buf, 0, read);
        }

        in.close();
        out.flush();
        out.close();
    }
}
