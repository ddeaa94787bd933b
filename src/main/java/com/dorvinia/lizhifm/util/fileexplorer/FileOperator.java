package com.dorvinia.lizhifm.util.fileexplorer;

import java.io.File;

/**
 * Changes the explorer makes to the file system.
 */
public class FileOperator {

    /** False when the folder already exists or can't be made. */
    public boolean createFolder(String parent, String name) {
        File folder = new File(parent, name);
        return !folder.exists() && folder.mkdirs();
    }
}
