package com.dorvinia.lizhifm.recordbusiness.common.base.utils.file;

import android.content.res.AssetManager;

import com.dorvinia.lizhifm.common.base.listeners.OnSoundMixInitListener;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The recording's sound effects: the bundled "soundsmix" assets copied into the sounds folder,
 * where the effect lists read them.
 */
public class SoundMixFiles {

    /** Copies the missing effect files on the IO executor, then tells the listener there. */
    public static void initSoundMix(final OnSoundMixInitListener listener) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                copyAssets("soundsmix", PathManager.getInstance().getSoundsPath());
                if (listener != null) {
                    listener.onSoundMixInitSuccess();
                }
            }
        });
    }

    /** The effect files now in the sounds folder (null when it can't be read). */
    public static File[] getSoundMixFiles() {
        return new File(PathManager.getInstance().getSoundsPath()).listFiles();
    }

    private static void copyAssets(String assetDir, String targetDir) {
        AssetManager assets = AppContext.getContext().getAssets();
        String[] names;
        try {
            names = assets.list(assetDir);
        } catch (IOException e) {
            LogUtils.debug("SoundMixFiles can't list assets", e);
            return;
        }
        if (names == null) {
            return;
        }
        new File(targetDir).mkdirs();
        byte[] buffer = new byte[4096];
        for (String name : names) {
            File out = new File(targetDir, name);
            if (out.exists()) {
                continue;
            }
            try (InputStream in = assets.open(assetDir + "/" + name); OutputStream os = new FileOutputStream(out)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            } catch (IOException e) {
                LogUtils.debug("SoundMixFiles can't copy " + name, e);
                out.delete();
            }
        }
    }
}
