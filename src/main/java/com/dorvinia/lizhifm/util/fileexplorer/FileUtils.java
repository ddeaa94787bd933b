/*
 * Builds a file from a folder and a name, and turns a file into a list entry holding only its
 * name.
 */
package com.dorvinia.lizhifm.util.fileexplorer;

import java.io.File;

/**
 * Files as the explorer lists them.
 */
public class FileUtils {

    public static File newFile(String parent, String name) {
        return new File(parent, name);
    }

    public static FileItem toFileItem(File file) {
        return new FileItem(file.getName());
    }
}
