/*
 * Scans the device for audio files and shows them in a searchable, selectable list, with songs
 * from the material download queue and finished downloads mixed in. Paths come from MusicScanUtils
 * plus the stored scan paths in ScanPathStorage. An RxJava chain expands each folder into files
 * off the main thread and reads each file's duration and bitrate through one shared
 * MediaMetadataRetriever. Results land in static lists on the main thread, and progress reaches
 * the dialog through EventBus. EventBus material-change events then keep the list in step with
 * downloads until the fragment detaches.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.material.MaterialEntry;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.models.bean.DownloadSongInfo;
import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.database.storage.ScanPathStorage;
import com.dorvinia.lizhifm.recordbusiness.common.base.payloads.Payload;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.file.FilesFinder;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.file.MusicFileScanner;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.file.MusicScanUtils;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.RecordMaterialSelectActivity;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.SelectSongByAssignPathActivity;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.DownloadSongListAdapter;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Also receives FilesFinder callbacks, which add songs to the same shared list.
 */
public class SelectedSongFragment extends BaseSelectSongInfoFragment implements FilesFinder.OnDirectorScanningListener, FilesFinder.OnFilesFindedListener {
    /**
     * Static, so the scanned list outlives this fragment instance; onCreateView rescans only when
     * it is empty. The adapter is given this very list, so adding to it and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private static List<SongInfo> allSongs = new ArrayList<>();
    /**
     * Holds scanned files whose path lies inside the material download folder until
     * mergeDownloadedSongs attaches material ids and appends them to allSongs.
     */
    private static List<SongInfo> downloadedSongs = new ArrayList<>();
    /**
     * Reused buffer for keyword matches; filterSongs clears it on every call, so the adapter may
     * end up holding this same list object.
     */
    private List<SongInfo> searchResults = new ArrayList<>();
    private View footerView;
    private TextView footerText;
    private EditText searchInput;
    private View emptyView;
    private boolean footerAdded;
    /**
     * Maps materialId to the row shown for that material, so repeated download events update one
     * row instead of adding duplicates.
     */
    private HashMap<String, DownloadSongInfo> materialSongMap = new HashMap<>();
    private boolean wifiOnly;
    /**
     * The pending debounced search, or null when none is queued; cancelSearch relies on this to
     * remove it from the main handler.
     */
    private Runnable searchRunnable = null;
    /**
     * Non-null and not disposed only while a scan runs; isScanning and rescanMusic depend on it
     * being cleared when the scan ends.
     */
    Disposable scanDisposable;
    private HandlerThread scanThread;
    /**
     * Shared by the scan pipeline, FilesFinder callbacks and material events; every use locks on
     * this object, and releaseScanner takes the same lock before releasing it.
     */
    private MediaMetadataRetriever metadataRetriever;
    //状态位，使release仅且只能被执行一次
    private boolean scanReleased;

    private View refreshButton;
    private View manualAddButton;

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The HandlerThread is started here and quit only in releaseScanner, which onDestroy
        // calls.
        initState();
        scanThread = new HandlerThread("scan scdcard");
        scanThread.start();
        metadataRetriever = new MediaMetadataRetriever();
        // The guard keeps the fragment from being registered twice when onCreate runs again on an
        // instance that is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Despite its name this is the inflated root layout, which initViews searches and which is
        // returned as the fragment's view.
        View emptyView = inflater.inflate(R.layout.fragment_select_song, null);
        footerView = inflater.inflate(R.layout.fragment_select_song_footer, null);
        initViews(emptyView);
        // A second view over an already filled static list skips the scan and only attaches the
        // footer.
        if (allSongs == null || allSongs.size() == 0) {
            List<File> scanPaths = MusicScanUtils.getScanFiles();
            List<File> sdcardScanPaths = ScanPathStorage.getInstance().getScanPaths();
            List<File> totalPath = new ArrayList<>();
            totalPath.addAll(scanPaths);
            if (sdcardScanPaths != null) {
                totalPath.addAll(sdcardScanPaths);
            }
            startScan(totalPath);
        } else {
            addFooterView();
        }

        return emptyView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the Rx chain, so no later emission touches views after destruction.
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
        releaseScanner();
    }


    public boolean isScanning() {
        return scanDisposable != null && !scanDisposable.isDisposed();
    }


    public void rescanMusic() {

        // Returns at once while a scan is running, so repeated refresh taps never start
        // overlapping scans that would clear the shared lists under each other.
        if (isScanning()) {
            LogUtils.debug("yks isScaning ...");
            return;
        }
        List<File> scanPaths = MusicScanUtils.getScanFiles();
        List<File> sdcardScanPaths = ScanPathStorage.getInstance().getScanPaths();
        List<File> totalPath = new ArrayList<>();
        totalPath.addAll(scanPaths);
        if (sdcardScanPaths != null) {
            totalPath.addAll(sdcardScanPaths);
        }
        startScan(totalPath);
    }

    private void initViews(View rootView) {
        songListView = (SwipeLoadListView) rootView.findViewById(R.id.music_list);
        // The whole list is loaded at once, so paging is switched off.
        songListView.setCanLoadMore(false);
        songAdapter = new DownloadSongListAdapter(getActivity(), new SimpleSongItem.OnItemSelectListener() {
            @Override
            public void onItemSelect(boolean check, SongInfo songInfo) {
                notifySongSelected(check, songInfo);
            }
        });
        // Hands over the static list itself; scan results added to it later show up on the next
        // notifyDataSetChanged.
        songAdapter.setSongs(allSongs);
        songListView.setAdapter(songAdapter);
        hideKeyboardOnScroll(songListView);

        searchInput = (EditText) rootView.findViewById(R.id.songs_search_input_content);
        emptyView = rootView.findViewById(R.id.lz_empty_view);
        footerText = (TextView) rootView.findViewById(R.id.footer_text);
        initListView();
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtils.info("SongsActivity search onTextChanged charSequence = %s", charSequence);
                // Each keystroke replaces the pending search, so filtering runs only once typing
                // pauses.
                scheduleSearch();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Started from the activity with request code 123, so the activity, not this
                // fragment, receives the chosen path.
                getActivity().startActivityForResult(SelectSongByAssignPathActivity.intentFor(getActivity()), 123);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        manualAddButton = rootView.findViewById(R.id.manual_add_location_btn);
        manualAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                getActivity().startActivityForResult(SelectSongByAssignPathActivity.intentFor(getActivity()), 123);
                UmsAgent.b(getContext(), "EVENT_RECORD_MANUALLY_FIND_MUSIC");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        refreshButton = rootView.findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                rescanMusic();
                UmsAgent.b(getContext(), "EVENT_RECORD_SCAN_MUSIC");
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // The library download entry appears only when this config flag is set. Its red dot stays
        // visible until the hint pref is set, which the click below does.
        if (AppConfig.getInstance().isFlag16Set()) {
            View pointView = rootView.findViewById(R.id.iv_red_point);
            pointView.setVisibility(RecordPrefs.isRecordMusicLibraryNewHint() ? View.GONE : View.VISIBLE);
            View wifiDownloadBtn = rootView.findViewById(R.id.wifi_download_btn);
            wifiDownloadBtn.setVisibility(View.VISIBLE);
            wifiDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    RecordPrefs.setRecordMusicLibraryNewHint(true);
                    openDownloadPage();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    private void openDownloadPage() {
        RouteLauncher.openPageByFlag(getActivity(), wifiOnly);
    }

    private void addFooterView() {
        // The flag stops a ListView footer from being added twice when both onCreateView and
        // updateEmptyState reach this point.
        if (!footerAdded) {
            footerAdded = true;
            songListView.addFooterView(footerView);
        }
    }

    private void updateEmptyState() {
        // Resets the adapter to the full list, dropping any search filter, and then switches
        // between the list and the empty view by the row count.
        songAdapter.setSongs(allSongs);
        if (songAdapter.getCount() == 0) {
            songListView.setVisibility(View.GONE);
            searchInput.setVisibility(View.GONE);
            // The footer text is shared with search, so it is set to the scan-specific message
            // here.
            footerText.setText(getString(R.string.scan_music_cannot_find));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            addFooterView();
            songListView.setVisibility(View.VISIBLE);
            searchInput.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initState() {
    }

    private void scheduleSearch() {
        cancelSearch();

        // Runs on the main handler 500 ms after the last keystroke. The activity check skips it
        // once the fragment is detached, because getString and the views need a host.
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                List<SongInfo> songs = filterSongs();
                songAdapter.setSongs(songs);
                // Cleared so a later cancelSearch does not try to remove a runnable that has
                // already run.
                searchRunnable = null;
                boolean hasResult = songs.size() > 0;
                songListView.setVisibility(hasResult ? View.VISIBLE : View.GONE);
                // Shows the search-specific message in place of the scan message set by
                // updateEmptyState.
                footerText.setText(getString(R.string.search_music_cannot_find));
                emptyView.setVisibility(hasResult ? View.GONE : View.VISIBLE);
            }
        };
        ThreadUtils.MainHandler.postDelayed(searchRunnable, 500);
    }

    private void cancelSearch() {
        if (searchRunnable != null) {
            ThreadUtils.MainHandler.removeCallbacks(searchRunnable);
            searchRunnable = null;
        }
    }


    private String getSearchKeyword() {
        return searchInput != null ? searchInput.getText().toString().trim() : "";
    }

    /**
     * A blank or all-space keyword returns allSongs itself. Otherwise it matches by
     * case-insensitive substring on the song name: keyword "lo" matches both "Hello.mp3" and
     * "LOVE.mp3". Each song's getName() must not be null here.
     */
    private List<SongInfo> filterSongs() {
        String keyword = getSearchKeyword();
        List<SongInfo> songs = null;
        searchResults.clear();
        if (StringUtils2.isBlankOrNull(keyword)) {
            songs = allSongs;
        } else {
            for (int i = 0; i < allSongs.size(); i++) {
                if (allSongs.get(i).getName().toLowerCase().contains(keyword.toLowerCase())) {
                    searchResults.add(allSongs.get(i));
                }
            }
            songs = searchResults;
        }
        return songs;
    }

    private void startScan(List<File> folders) {
        if (folders != null) {
            // Both shared lists are emptied up front, so a rescan rebuilds them instead of
            // appending duplicates.
            allSongs.clear();
            downloadedSongs.clear();

            // The dialog's cancel action stops the scan and shows whatever was found so far; it
            // does not run the material and download merges that normal completion runs.
            showProgressDialog2(getString(R.string.tips_scan_content), true, new Runnable() {
                @Override
                public void run() {
                    if (scanDisposable != null && !scanDisposable.isDisposed()) {
                        scanDisposable.dispose();
                    }
                    if (songAdapter != null) {
                        songAdapter.notifyDataSetChanged();
                    }
                    updateEmptyState();
                }
            });
            // Folders are handled one after another because concatMap keeps their order. Work runs
            // on io threads, and only the subscriber callbacks run on the main thread, where the
            // shared lists and views are changed.
            scanDisposable = Observable.fromIterable(folders)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .concatMap(new Function<File, ObservableSource<File>>() {
                        @Override
                        public ObservableSource<File> apply(@NonNull File folder) throws Exception {
                            LogUtils.debug("rxScan 1-" + folder.getAbsolutePath());
                            String scanPath = folder.getAbsolutePath();
                            // Posts progress with the current song count and folder path;
                            // onScanMusicProgressUpdate receives it on the main thread and updates
                            // the dialog.
                            EventBus.getDefault().post(
                                    new Payload(getString(R.string.tips_scanning_dirs, "" + allSongs.size(), scanPath)));
                            return Observable.just(folder);
                        }
                    })
                    .observeOn(Schedulers.io())
                    .concatMap(new Function<File, ObservableSource<File>>() {
                        @Override
                        public ObservableSource<File> apply(@NonNull File file) throws Exception {
                            LogUtils.debug("rxScan 2-" + file.getAbsolutePath());
                            // Expands a folder into the files found under it, each emitted as its
                            // own item.
                            return MusicFileScanner.scanFiles(file);
                        }
                    })
                    .observeOn(Schedulers.io())
                    .map(new Function<File, SongInfo>() {
                        @Override
                        public SongInfo apply(File file) throws Exception {
                            // Directories and nulls become an empty SongInfo instead of being
                            // dropped, because a map step must emit exactly one value per input;
                            // the subscriber skips items with no path.
                            if (file == null || file.isDirectory()) {
                                return new SongInfo();
                            }
                            LogUtils.debug("rxScan 3-" + file.getAbsolutePath());
                            String path = file.getAbsolutePath();
                            SongInfo songInfo;
                            // Locked because the same retriever is used by event handlers and
                            // released in releaseScanner, and a retriever holds one data source at
                            // a time.
                            synchronized (metadataRetriever) {
                                songInfo = parseSongInfo(metadataRetriever, path);
                            }
                            if (songInfo == null) {
                                songInfo = new SongInfo();
                            }
                            return songInfo;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Clears the handle after completion or error so isScanning reports
                            // false and a rescan may start.
                            scanDisposable = null;
                        }
                    })
                    .subscribe(new Consumer<SongInfo>() {
                        @Override
                        public void accept(SongInfo songInfo) throws Exception {
                            if (songInfo == null || songInfo.getPath() == null) {
                                return;
                            }

                            LogUtils.debug("rxScan 4-" + songInfo.getPath());

                            // Files under the material download folder are held back in
                            // downloadedSongs so mergeDownloadedSongs can link them to their
                            // download records first.
                            if (songInfo.path.contains(ServiceLocator.HostServices.materialDownloadManager.getMaterialDownloadPath())) {
                                downloadedSongs.add(songInfo);
                            } else {
                                allSongs.add(songInfo);
                            }

                            // Progress is posted only while a dialog exists, which keeps the
                            // EventBus handler from being reached without one.
                            if (progressDialog != null) {
                                EventBus.getDefault().post(
                                        new Payload(getString(R.string.tips_scanning_dirs, "" + allSongs.size(), songInfo.getPath())));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.debug("rxScan error :" + throwable.getCause());
                            try {
                                JSONObject errorParamsJO = new JSONObject();
                                errorParamsJO.put("class", "startScanPathsAsync");
                                errorParamsJO.put("function", "rxScan.onError");
                                errorParamsJO.put("errorCode", throwable.getCause().toString());
                                LogUtils.debug("rxScan error params :" + errorParamsJO.toString());
                            } catch (Exception ex) {
                                LogUtils.error(ex);
                            }
                            // The error path ends the same way as completion: it merges queued and
                            // downloaded materials, closes the dialog, resets the activity's
                            // auto-scan flag and redraws, so the songs found before the failure
                            // are still shown.
                            mergeMaterialQueue();
                            mergeDownloadedSongs();
                            dismissProgressDialog();

                            RecordMaterialSelectActivity.isAutoScanLastPath = false;
                            updateEmptyState();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            LogUtils.debug("rxScan finish scan");
                            // Order matters: queued materials go first, so they can replace
                            // scanned rows with the same path, and downloaded songs are appended
                            // last.
                            mergeMaterialQueue();
                            mergeDownloadedSongs();
                            dismissProgressDialog();

                            RecordMaterialSelectActivity.isAutoScanLastPath = false;
                            updateEmptyState();
                            scanDisposable = null;
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanMusicProgressUpdate(Payload payload) {
        if (payload != null) {
            // Sets the dialog message and redraws the list, so songs added so far appear while
            // scanning continues.
            progressDialog.setMessage(payload.getText());
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads metadata from the file at path and builds a SongInfo that always carries the path,
     * even when reading fails. Failures are logged and leave duration or bitrate at 0; a missing
     * bitrate key makes parseInt throw after duration is already set.
     */
    public static SongInfo parseSongInfo(MediaMetadataRetriever metadataRetriever, String path) {
        int duration = 0;
        int bitRate = 0;
        try {
            metadataRetriever.setDataSource(path);
            String durationStr = metadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationStr != null && durationStr.length() > 0) {
                duration = Integer.parseInt(durationStr);
            }
            String bitRateStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            bitRate = Integer.parseInt(bitRateStr);
        } catch (Exception exception) {
            LzLogger.error(exception);
        }
        SongInfo songInfo = new SongInfo();
        songInfo.setPath(path);
        // The name is the URL-decoded file name, set only when the file exists; otherwise it stays
        // at SongInfo's default.
        if (!StringUtils2.isBlankOrNull(path) && new File(path).exists()) {
            songInfo.setName(Uri.decode(new File(path).getName()));
        }
        songInfo.setSinger("");

        // Turns milliseconds into mm:ss. For example, 125000 ms gives 125000 / 60000 = 2 minutes
        // and (125000 / 1000) % 60 = 5 seconds, so the string is "02:05".
        songInfo.setTime(String.format("%02d:%02d", duration / 60000, (duration / 1000) % 60));
        songInfo.setDuration(duration);
        songInfo.setExtension("");
        songInfo.setBitRate(bitRate);
        return songInfo;
    }

    /**
     * Each queued material replaces any scanned row with the same path and any equal
     * DownloadSongInfo already listed, then is appended at the end. It is also stored in
     * materialSongMap, which is rebuilt from the queue on each call.
     */
    private void mergeMaterialQueue() {
        List<MaterialInfo> materialInfoList = null;
        if (ServiceLocator.HostServices.materialDownloadManager != null) {
            materialInfoList = ServiceLocator.HostServices.materialDownloadManager.getMaterialQueue();
        }
        if (materialInfoList != null) {
            materialSongMap.clear();
            for (MaterialInfo info : materialInfoList) {
                DownloadSongInfo downloadSongInfo = new DownloadSongInfo(info);
                materialSongMap.put(info.materialId, downloadSongInfo);
                // Only the first row with a matching path is removed.
                int index = indexOfMaterial(info);
                if (index != -1) {
                    allSongs.remove(index);
                }
                if (allSongs.contains(downloadSongInfo)) {
                    allSongs.remove(downloadSongInfo);
                }
                allSongs.add(downloadSongInfo);
            }
        }
    }

    private void mergeDownloadedSongs() {
        // Gets the download records for the two status codes given; each scanned downloaded file
        // whose path matches a record is swapped for a clone that carries that record's
        // materialId.
        List<Download> downloads = ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadByDownloadStatus(8, 2);

        if (downloads != null) {
            List<SongInfo> remove = new ArrayList<>();
            List<SongInfo> add = new ArrayList<>();
            for (Download download : downloads) {
                // Stops at the first match, so each record yields at most one clone; the remove
                // list skips duplicates when several records share a path.
                for (SongInfo songInfo : downloadedSongs) {
                    if (TextUtils.equals(download.filePath, songInfo.path)) {
                        if (!remove.contains(songInfo)) {
                            remove.add(songInfo);
                        }
                        SongInfo clone = songInfo.clone();
                        clone.materialId = download.materialId;
                        add.add(clone);
                        break;
                    }
                }
            }
            downloadedSongs.removeAll(remove);
            downloadedSongs.addAll(add);
            // Scanned files from the download folder that match no record are still appended
            // unchanged.
            allSongs.addAll(downloadedSongs);
        }
    }

    /**
     * Returns the index of the first song whose path equals the material's path, or -1 when none
     * matches or the material path is blank.
     */
    private int indexOfMaterial(MaterialInfo materialInfo) {
        int result = -1;
        for (SongInfo songInfo : allSongs) {
            if (!StringUtils2.isBlankOrNull(materialInfo.path) && materialInfo.path.equals(songInfo.path)) {
                result = allSongs.indexOf(songInfo);
                break;
            }
        }
        return result;
    }

    @Override
    public void onDirectorScanning(final String scannedDirectory) {
        // Posted to the main handler so the dialog is touched on the UI thread whatever thread
        // calls this.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setMessage(getString(R.string.tips_scanning_dirs, "" + allSongs.size(), scannedDirectory));
                }
            }
        });
    }


    @Override
    public void onFilesFinded(String project, final Map<String, List<String>> patternsFiles) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (String pattern : patternsFiles.keySet()) {
                    List<String> pathList = patternsFiles.get(pattern);
                    for (String path : pathList) {
                        SongInfo songInfo;
                        synchronized (metadataRetriever) {
                            songInfo = SongInfo.getSongInfo(metadataRetriever, path);
                        }
                        if (songInfo != null) {
                            songInfo.setExtension(pattern);
                            allSongs.add(songInfo);
                            LogUtils.debug("yks onFilesFinded name = %s", songInfo.toString());
                        }
                    }
                }
            }
        });

    }



    private void releaseScanner() {
        // The instance lock and the flag together mean the thread is quit and the retriever
        // released only once, even if this is called again.
        synchronized (this) {
            if (!scanReleased) {
                scanThread.quit();
                if (metadataRetriever!=null){
                    // Locking the retriever makes the release wait for any metadata read in
                    // progress on the scan threads.
                    synchronized (metadataRetriever) {
                        try {
                            metadataRetriever.release();
                        } catch (java.io.IOException e) {
                            LogUtils.error(e);
                        }
                    }
                }
                scanReleased = true;
            }
        }

    }


    public void refreshSongAdapter() {
        songAdapter.setSongs(allSongs);
    }

    /**
     * Runs on whatever thread posts the event, not necessarily the main one, yet it changes
     * allSongs and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMaterialChangeEvent(MaterialEntry materialEntry) {

        // The event index is also stored as the row's downloadStatus. Index 0 also sets the path
        // and reads duration, time and bitrate from the file; 3 removes the row; 1, 2 and 4 only
        // create the row or update its status.
        switch (materialEntry.index) {
            case 0:
                if (!materialSongMap.containsKey(materialEntry.material.materialId)) {
                    DownloadSongInfo downloadSongInfo = new DownloadSongInfo(materialEntry.material);
                    downloadSongInfo.path = materialEntry.material.path;
                    downloadSongInfo.downloadStatus = materialEntry.index;
                    downloadSongInfo.materialId = materialEntry.material.materialId;

                    SongInfo songInfo;
                    synchronized (metadataRetriever) {
                        songInfo = SongInfo.getSongInfo(metadataRetriever, downloadSongInfo.path);
                    }
                    if (songInfo != null) {
                        downloadSongInfo.duration = songInfo.duration;
                        downloadSongInfo.time = songInfo.time;
                        downloadSongInfo.bitRate = songInfo.getBitRate();
                    }

                    materialSongMap.put(materialEntry.material.materialId, downloadSongInfo);
                    // Removing before adding keeps a single copy, with the row moved to the end.
                    allSongs.remove(downloadSongInfo);
                    allSongs.add(downloadSongInfo);
                    refreshSongAdapter();
                } else {
                    DownloadSongInfo downloadSongInfo = materialSongMap.get(materialEntry.material.materialId);
                    downloadSongInfo.path = materialEntry.material.path;
                    downloadSongInfo.downloadStatus = materialEntry.index;
                    downloadSongInfo.materialId = materialEntry.material.materialId;

                    SongInfo songInfo;
                    synchronized (metadataRetriever) {
                        songInfo = SongInfo.getSongInfo(metadataRetriever, downloadSongInfo.path);
                    }
                    if (songInfo != null) {
                        downloadSongInfo.duration = songInfo.duration;
                        downloadSongInfo.time = songInfo.time;
                        downloadSongInfo.bitRate = songInfo.getBitRate();
                    }
                    songAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // Removes the mapped row from the list and the map; a material never seen leaves
                // both unchanged.
                DownloadSongInfo info = materialSongMap.get(materialEntry.material.materialId);
                allSongs.remove(info);
                materialSongMap.remove(materialEntry.material.materialId);
                refreshSongAdapter();
                break;
            case 1:
            case 2:
            case 4:
                if (!materialSongMap.containsKey(materialEntry.material.materialId)) {
                    DownloadSongInfo downloadSongInfo = new DownloadSongInfo(materialEntry.material);
                    downloadSongInfo.downloadStatus = materialEntry.index;
                    downloadSongInfo.materialId = materialEntry.material.materialId;

                    materialSongMap.put(materialEntry.material.materialId, downloadSongInfo);
                    allSongs.remove(downloadSongInfo);
                    allSongs.add(downloadSongInfo);
                    refreshSongAdapter();
                } else {
                    DownloadSongInfo downloadSongInfo = materialSongMap.get(materialEntry.material.materialId);
                    downloadSongInfo.materialId = materialEntry.material.materialId;
                    downloadSongInfo.downloadStatus = materialEntry.index;
                    songAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // Events can fill a list that was empty after a scan, so the list is shown again, while an
        // emptied list is left as it is.
        if (!allSongs.isEmpty()) {
            songListView.setVisibility(View.VISIBLE);
            searchInput.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onCreate, so events stop once the fragment leaves its
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
