/*
 * Lists the subfolders of the folder being browsed, below the external storage root, and reports
 * the browsed folder as the selection. The fragment passes itself to a PathNavigator, which holds
 * the root and current path and can call back into the listing methods here. The items list is
 * shared with the adapter, so each change to it is followed by notifyDataSetChanged. Back presses
 * reach the navigator once the hosting activity has this fragment registered.
 */
package com.dorvinia.lizhifm.util.fileexplorer;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.FileExplorerActivity;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folder list of the download-folder picker: the folders inside the folder shown, the path bar
 * above it, and the folder chosen.
 */
public class FileViewFragment extends Fragment implements IFileInteractionListener, FileExplorerActivity.IBackPressedListener {
    private View rootView;
    private PathNavigator navigator;
    private final List<FileItem> items = new ArrayList<>();
    private ArrayAdapter<FileItem> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.file_explorer_list, container, false);
        // The adapter wraps the items list itself, which is why addSingleFile and
        // onRefreshFileList edit that list in place.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, items);
        ((ListView) rootView.findViewById(R.id.file_path_list)).setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigator = new PathNavigator(this);
        String root = Environment.getExternalStorageDirectory().getPath();
        navigator.setRootPath(root);
        File saved = new File(AppPreferences.getDownloadPath());
        // The saved folder is restored only if it exists as a folder under the root: with root
        // /storage/emulated/0, a saved /storage/emulated/0/Music is opened, while a deleted folder
        // leaves the navigator's default.
        if (saved.isDirectory() && saved.getPath().startsWith(root)) {
            navigator.setCurrentPath(saved.getPath());
        }
        navigator.refresh();
        if (getActivity() instanceof FileExplorerActivity) {
            ((FileExplorerActivity) getActivity()).setBackPressedListener(this);
        }
    }

    public String getSelectedPath() {
        return navigator.getCurrentPath();
    }

    public void createFolder() {
        navigator.showCreateFolderDialog();
    }

    /** Goes back to the app's own download folder. */
    public void resetPath() {
        // Only the stored preference is cleared; the navigator's current path and the list shown
        // stay as they are.
        AppPreferences.clearDownloadPath();
    }

    @Override
    public boolean onBack() {
        return navigator.onBackPressed();
    }

    @Override
    public View getViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public FileItem getItem(int index) {
        // An index outside the list gives null rather than throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public boolean onNavigation(String path) {
        // False on every path leaves all navigation to the navigator; the interface reads true as
        // handled here.
        return false;
    }

    @Override
    public String getDisplayPath(String path) {
        // Display and real paths are the same string here, so this conversion and its inverse both
        // return their input.
        return path;
    }

    @Override
    public String getRealPath(String displayPath) {
        return displayPath;
    }

    @Override
    public boolean onOperation(int operation) {
        return false;
    }

    @Override
    public void addSingleFile(FileItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshFileList(String path) {
        items.clear();
        // Only directories are kept; listFiles gives null when the path is not a readable folder,
        // which leaves the list empty.
        File[] folders = new File(path).listFiles(File::isDirectory);
        if (folders != null) {
            // Files compare by their path strings, case-sensitively on Android, so Music comes
            // before data.
            Arrays.sort(folders);
            for (File folder : folders) {
                // Each entry keeps only the folder's name, not its full path.
                items.add(FileUtils.toFileItem(folder));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
