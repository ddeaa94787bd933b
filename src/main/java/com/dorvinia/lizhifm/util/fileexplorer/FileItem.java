package com.dorvinia.lizhifm.util.fileexplorer;

/**
 * A folder listed in the file explorer, by its name inside the folder shown.
 */
public class FileItem {
    public String path;

    public FileItem(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
