/*
 * Shows the sound-mix materials as a selectable song list. The list is static, so once filled it
 * is reused by later instances and no rescan happens. Otherwise scanSongs initialises the
 * sound-mix files on a background executor. After initialisation reports success, updateSongList
 * reads SongInfos from the sounds directory and posts the list update to the main thread.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.listeners.OnSoundMixInitListener;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.SoundMixAssets;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.file.SoundMixFiles;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.SongItemListAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从混音素材集合中拉取素材列表，展示给用户选择
 */
public class SelectSoundMixFragment extends BaseSelectSongInfoFragment {
    /**
     * Static, so it is shared by all instances and outlives the fragment; a non-empty list skips
     * the scan.
     */
    private static List<SongInfo> songList = new ArrayList<>();
    boolean scanned = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_select_sound_mix, null);
        initViews(view);
        loadSongs();
        return view;
    }


    private void initViews(View view) {
        songListView = (SwipeLoadListView) view.findViewById(R.id.sounds_list);
        songListView.setCanLoadMore(false);

        songAdapter = new SongItemListAdapter(getActivity(), new SimpleSongItem.OnItemSelectListener() {
            @Override
            public void onItemSelect(boolean selected, SongInfo songInfo) {
                notifySongSelected(selected, songInfo);
            }

        });

        // The adapter gets the shared list right away, so cached songs appear at once, before any
        // scan.
        songAdapter.setSongs(songList);
        songListView.setAdapter(songAdapter);
        initListView();
    }

    /**
     * 调用扫描方式加载本地歌曲
     */
    private void loadSongs() {
        scanSongs();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void scanSongs() {
        //如果列表不为空就不去重新扫描读取，直接显示歌曲列表
        if (songList != null && songList.size() > 0) {
            LogUtils.debug("sound mix list not empty no need to scan");
        } else {
            // Initialisation runs on the async executor rather than on the thread creating the
            // view.
            ThreadExecutor.ASYNC.execute(new Runnable() {
                @Override
                public void run() {
                    SoundMixFiles.initSoundMix(new OnSoundMixInitListener() {
                        @Override
                        public void onSoundMixInitSuccess() {
                            LogUtils.debug("yks onSoundMixInitSuccess");
                            //更新songList歌曲列表
                            updateSongList();
                        }
                    });
                }
            });
        }
    }


    private void updateSongList() {
        // The directory is read on the callback's thread. Only the result is handed to the main
        // thread, where the list and adapter are changed.
        final List<SongInfo> songs2Import = SoundMixAssets.getSongInfoFromDir(PathManager.getInstance().getSoundsPath());
        LogUtils.debug("yks getSongsFromSdcard");
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces rather than appends, since more than one scan may start while the
                // list is still empty.
                songList.clear();
                songList.addAll(songs2Import);
                // Setting the list again makes the adapter show the new contents.
                songAdapter.setSongs(songList);
                LogUtils.debug("yks setProviderData");
            }
        });

    }


    /**
     * 选中歌曲回调songinfo
     *
     * @param selected true表示选中  false表示不选中
     */
    @Override
    protected void notifySongSelected(boolean selected, SongInfo songInfo) {
        // Only passes the selection to the base class.
        super.notifySongSelected(selected, songInfo);

    }

}
