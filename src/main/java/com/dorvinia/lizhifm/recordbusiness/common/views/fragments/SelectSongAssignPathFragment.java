/*
 * Lets the user browse storage volumes and folders to pick a music file. The list starts at the
 * device's storage roots, kept in pathList as the top level, and then reopens the last saved scan
 * folder if one is stored. Opening a folder lists the entries accepted by the music-suffix filter,
 * folders first. Opening a file reads its metadata into a SongInfo and passes it to the host
 * activity. currentPath is the shared cursor that openFile, navigateBack and the navigate bar all
 * move, and setCurrentPath keeps the bar in sync.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.FileNavigateView;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.file.MusicScanUtils;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.database.storage.ScanPathStorage;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.SelectSongByAssignPathActivity;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.FileListAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SelectSongAssignPathFragment extends BaseFragment implements FileNavigateView.OnFileNavigateViewListener {
    private SwipeLoadListView listView;
    private FileListAdapter adapter;
    private FileNavigateView navigateView;
    private LzEmptyViewLayout emptyView;
    /**
     * The folder being shown. It is written only through setCurrentPath, so the navigate bar
     * always matches it.
     */
    private File currentPath;
    private FileFilter fileFilter;
    /**
     * The top-level storage volumes, filled on the first refreshList. navigateBack uses it to tell
     * when the user is at a volume root.
     */
    private List<File> pathList = new ArrayList<>();
    /**
     * Created on the first song pick, reused for later picks and released in onDestroy.
     */
    private MediaMetadataRetriever metadataRetriever;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_select_song_assign_path, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no file was ever picked, so there is nothing to release.
        if (metadataRetriever != null) {
            try {
                metadataRetriever.release();
            } catch (java.io.IOException e) {
                LogUtils.error(e);
            }
        }
    }

    private void initViews(View view) {
        listView = (SwipeLoadListView) view.findViewById(R.id.file_list_view);
        listView.setCanLoadMore(false);
        adapter = new FileListAdapter(getActivity());
        listView.setAdapter(adapter);

        fileFilter = FileUtils.getFileFilter(MusicScanUtils.getMusicSuffixes());

        navigateView = (FileNavigateView) view.findViewById(R.id.file_navigate);
        navigateView.setOnFileNavigateViewListener(this);

        emptyView = (LzEmptyViewLayout) view.findViewById(R.id.lz_empty_view);

        setupListeners();
        refreshList(true);

        listView.setEmptyView(emptyView);
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemId, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, itemId, this);
                long startTime = System.currentTimeMillis();

                // Adapter items are File objects: tapping a folder opens it, and tapping a file
                // tries to select it as a song.
                File file = (File) adapter.getItem(itemId);
                openFile(file);

                LogUtils.debug("yks refreshList time = %s", System.currentTimeMillis() - startTime);
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        getActivity();
    }

    private void refreshList(boolean needLatestPath) {
        List<File> fileList = getRootFiles();
        adapter.setFiles(fileList);
        // pathList keeps only the volumes from the first call, so later refreshes do not duplicate
        // them.
        if (pathList.size() == 0) {
            pathList.addAll(fileList);
        }

        // The current path becomes the parent of the first volume. For example,
        // /storage/emulated/0 gives /storage/emulated.
        if (pathList.size() > 0 && pathList.get(0).getParentFile() != null) {
            setCurrentPath(pathList.get(0).getParentFile());
        }


        // Only the first load reopens the saved folder. navigateBack passes false, so returning to
        // the volume list does not jump away again.
        if (needLatestPath) {
            String latPath = RecordPrefs.getLatScanPath();
            if (!StringUtils2.isBlankOrNull(latPath)) {
                File latPathFile = new File(latPath);
                openFile(latPathFile);
            }
        }
    }

    private void openFile(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                // listFiles returns null for an unreadable folder; the current path and the list
                // then stay as they were.
                File[] files = file.listFiles(fileFilter);
                if (files != null) {
                    setCurrentPath(file);
                    LogUtils.debug("yks refreshList mCurPath = %s", currentPath.getAbsolutePath());
                    sortFiles(files);

                    List<File> fileList = toFileList(files);
                    adapter.setFiles(fileList);
                }
            } else {
                // Any non-directory, including a path that no longer exists, goes to selectSong,
                // which reports missing files.
                selectSong(file);
            }
        }
    }

    private List<File> getRootFiles() {
        File[] edVolumes;
        try {
            edVolumes = StorageUtils.getStorageDirectories(getActivity());
            // With no volumes reported, primary external storage is the only root. If the lookup
            // throws, an empty list is returned.
            if (edVolumes == null) {
                edVolumes = new File[]{Environment.getExternalStorageDirectory()};
            }
        } catch (Exception e) {
            LogUtils.debug("yks" + e);
            edVolumes = null;
        }

        return toFileList(edVolumes);
    }

    private List<File> toFileList(File[] files) {
        List<File> fileList = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (File f : files) {
                fileList.add(f);
            }
        }

        return fileList;
    }

    /**
     * Sorts in place: folders before files, then by case-sensitive name, so "Zoo" comes before
     * "apple".
     */
    private void sortFiles(File[] files) {
        Arrays.sort(files, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareFiles((File) o1, (File) o2);
            }

            int compareFiles(File f1, File f2) {
                boolean d1 = f1.isDirectory();
                boolean d2 = f2.isDirectory();
                if (d1 && !d2) {
                    return -1;
                } else if (!d1 && d2) {
                    return 1;
                } else {
                    return f1.getName().compareTo(f2.getName());
                }
            }
        });
    }

    private void selectSong(File file) {
        if (file.exists()) {
            if (metadataRetriever == null) {
                metadataRetriever = new MediaMetadataRetriever();
            }

            // The containing folder is recorded before the metadata is read, so it is saved even
            // when the file cannot be read as a song.
            boolean already2ScanedPath = saveSongPath(currentPath);
            SongInfo songInfo = SongInfo.getSongInfo(metadataRetriever, file.getPath());
            if (songInfo == null) {
                //无法识别歌曲
                PayMessageUtils.showLongToast(getActivity(), getResources().getString(R.string.record_select_song_not_validate));
            } else {
                // The host is expected to be SelectSongByAssignPathActivity. A detached fragment
                // gets null, and the pick is dropped.
                SelectSongByAssignPathActivity activity = (SelectSongByAssignPathActivity) getActivity();
                if (null != activity) {
                    activity.onSongSelected(songInfo, already2ScanedPath);
                }
            }
        } else {
            LogUtils.debug("yks file not exist");
            PayMessageUtils.showLongToast(getActivity(), getResources().getString(R.string.record_select_song_not_exist));
        }
    }

    /**
     * Returns true when the folder is a default scan folder or is already stored. Otherwise it
     * stores the folder, remembers it as the last scan path for the next open, and returns false.
     * A null folder returns false.
     */
    private boolean saveSongPath(File file) {
        if (file != null) {
            for (File scanFile : MusicScanUtils.getScanFiles()) {
                if (scanFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                    LogUtils.debug("yks saveFilePath fail this path has in default path");
                    //说明是默认扫描路径
                    return true;
                }
            }

            if (ScanPathStorage.getInstance().hasPath(file.getAbsolutePath())) {
                return true;
            } else {
                ScanPathStorage.getInstance().addPath(file.getAbsolutePath());
                RecordPrefs.setLatScanPath(file.getAbsolutePath());
            }
        }
        return false;
    }

    public boolean navigateBack() {
        boolean back = false;
        // At a volume listed in pathList, going back reloads the volume list; deeper folders step
        // up to their parent. Returns false when there is no current path or it is already a root.
        if (currentPath != null && !isRootDirectory(currentPath)) {
            if (pathList.contains(currentPath)) {
                refreshList(false);
                back = true;
            } else {
                setCurrentPath(currentPath.getParentFile());
                LogUtils.debug("yks  onBack curPath = %s", currentPath);
                if (currentPath != null) {
                    openFile(currentPath);
                    back = true;
                }
            }
        }

        return back;
    }

    /**
     * True for null, for the filesystem root and for its direct children. For example, /storage
     * counts as a root but /storage/emulated does not.
     */
    public static boolean isRootDirectory(File file) {
        return file == null || file.getParentFile() == null || file.getParentFile().getParentFile() == null;
    }

    @Override
    public void onNavigateBack() {
        navigateBack();
    }

    @Override
    public void onNavigateTo(File file) {
        openFile(file);
    }

    private void setCurrentPath(File file) {
        currentPath = file;
        if (navigateView != null) {
            navigateView.setCurPath(currentPath);
        }
    }
}
