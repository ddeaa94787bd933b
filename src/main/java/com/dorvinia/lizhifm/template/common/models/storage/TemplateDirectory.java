/*
 * Builds the template folder path under PathManager.filesPath, ending in a slash so file names can
 * be appended, and creates the folder on each call.
 */
package com.dorvinia.lizhifm.template.common.models.storage;

import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;

public class TemplateDirectory {
    public static String getDirectory() {
        String fullPath = PathManager.filesPath + "template/";
        FileUtils.createDirectory(fullPath);
        return fullPath;
    }
}
