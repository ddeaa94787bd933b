package com.dorvinia.lizhifm.util.fileexplorer;

import android.content.Context;
import android.view.View;

/**
 * What the path bar of the file explorer asks of the screen that shows the folder list.
 */
public interface IFileInteractionListener {
    Context getContext();

    View getViewById(int id);

    FileItem getItem(int index);

    /** True when the screen itself handled going to this path. */
    boolean onNavigation(String path);

    String getDisplayPath(String path);

    String getRealPath(String displayPath);

    /** True when the screen itself handled this operation (3: up one level). */
    boolean onOperation(int operation);

    void addSingleFile(FileItem item);

    void onRefreshFileList(String path);
}
