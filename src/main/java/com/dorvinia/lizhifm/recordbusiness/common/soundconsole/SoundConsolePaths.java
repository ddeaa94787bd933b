/*
 * Gives the sound console's working directory under PathManager.filesPath.
 */
package com.dorvinia.lizhifm.recordbusiness.common.soundconsole;

import java.io.File;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;

/**
 * Paths using within sound console.
 */
public class SoundConsolePaths {

    public static String getSoundConsoleDir() {
        String dir = PathManager.filesPath + "soundconsole/";
        // Called on every lookup, so the directory exists before the path is returned.
        FileUtils.ensureDir(new File(dir));
        return dir;
    }

}
