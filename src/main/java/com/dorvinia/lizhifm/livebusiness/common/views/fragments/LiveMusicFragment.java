/*
 * Manages a live session's background music list: it shows either the list or an empty view with
 * an add button, opens the material picker and the sort page, and writes their results back into
 * the list. After each change the list is saved through BackgroundMusicManager, and
 * refreshListView decides which views are shown. Between onViewCreated and onDestroyView it
 * observes NotificationCenter for volume changes and finished playback, forwarding both to the
 * list view on the main thread.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.router.builder.record.RecordSortBgMusicRouter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveBgMusicView;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.BackgroundMusicManager;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveMusicFragment extends BaseFragment implements NotificationObserver, LiveBgMusicView.LiveMusicListListener {
    private final String TAG = "LiveMusicFragment";
    /**
     * The two request codes let onActivityResult tell an add result (1900) from a sort result
     * (1901).
     */
    private final int ADD_MUSIC_REQUESTCODE = 1900;
    private final int SORT_MUSIC_REQUESTCODE =1901;
    private LiveBgMusicView musicListView;//音乐数据展示列表
    private View emptyView;//音乐列表为空时的显示的视图
    private LinearLayout addButtonLayout;//添加音乐按钮
    private List<SongInfo> songs = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_music, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug("%s onViewCreated", TAG);
        initViews(view);
        // The first render reads the stored list from file; later renders use what the view
        // already holds.
        refreshListView(true);
        NotificationCenter.getInstance().addObserver("audio_volume_changed", this);
        NotificationCenter.getInstance().addObserver("music_play_finished", this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is released, then both observer keys added in onViewCreated are removed so no
        // notification reaches the fragment after its view is gone.
        if (musicListView != null)  {
            musicListView.release();
        }
        NotificationCenter.getInstance().removeObserver("audio_volume_changed", this);
        NotificationCenter.getInstance().removeObserver("music_play_finished", this);
    }

    private void initViews(View view) {
        musicListView = (LiveBgMusicView) view.findViewById(R.id.bg_music_list_view_id);
        musicListView.setLiveMusicListListener(this);
        emptyView = view.findViewById(R.id.live_music_empty_view);
        addButtonLayout = (LinearLayout) view.findViewById(R.id.live_music_add_btn_layout);
        addButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                RouteLauncher.openRecordPage(getActivity(),ADD_MUSIC_REQUESTCODE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void refreshListView(boolean loadFromFile) {
        LogUtils.debug("%s renderListView loadFromFile: %b", TAG, loadFromFile);
        boolean hasMusic = false;
        // Music counts as present when loading from file reports success, or, without loading,
        // when the view already holds at least one song.
        if (loadFromFile) {
            hasMusic = musicListView.loadFromFile();
        } else if (musicListView.getDataCount() > 0) {
            hasMusic = true;
        }
        LogUtils.debug("%s renderListView loadFromFile: %b, hasMusic: %b", TAG, loadFromFile, hasMusic);
        if (!hasMusic) {
            musicListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            addButtonLayout.setVisibility(View.VISIBLE);
        } else {
            musicListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            addButtonLayout.setVisibility(View.GONE);
            // The list starts at the push controller's current volume, since later volume updates
            // arrive only through notifications.
            musicListView.updateVolume(LivePushController.getInstance().getCurrentVolume());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult requestCode=%s,resultCode=%s,data=%s", requestCode, resultCode, data);
        switch (requestCode){
            case ADD_MUSIC_REQUESTCODE:
                // A null intent means nothing was returned, so the list is left unchanged.
                if (data == null) {
                    break;
                }
                ArrayList<SongInfo> songs = (ArrayList<SongInfo>)data.getSerializableExtra(RouteLauncher.recordMaterialSelectList);
                // Measured before adding, so scrolling to the new songs happens only if the list
                // already had entries; adding 3 songs to an empty list does not scroll.
                boolean hadMusic = musicListView.getDataCount() > 0;
                int songNum = songs.size();
                for (int i = 0; i < songNum; i++) {
                    addBgMusicToList(songs.get(i), hadMusic);
                }
                // Saving happens once after all songs are added, not once per song.
                BackgroundMusicManager.getInstance().saveLiveBgList();
                refreshListView(false);
                break;
            case SORT_MUSIC_REQUESTCODE:
                if (data == null) {
                    break;
                }
                ArrayList<SongInfo> dataList = (ArrayList<SongInfo>) data.getSerializableExtra(RecordSortBgMusicRouter.SORT_DATALIST_KEY);
                // The sort page returns the full reordered list, which replaces the view's list
                // before it is saved.
                musicListView.setSongList(dataList);
                musicListView.notifyDataChanged();
                BackgroundMusicManager.getInstance().saveLiveBgList();
                refreshListView(false);
                break;
        }
    }

    private boolean addBgMusicToList(SongInfo backgroundMusic, boolean navigateToBottom) {
        LogUtils.debug("%s addBgMusicToList: %s, %b", TAG, backgroundMusic, navigateToBottom);
        // The list is redrawn even when the add fails; scrolling happens only after a successful
        // add.
        boolean isAddSuccess = musicListView.addSong(backgroundMusic);
        LogUtils.debug("%s addBgMusicToList: %s, %b, isAddSuccess: %b", TAG, backgroundMusic, navigateToBottom, isAddSuccess);
        musicListView.notifyDataChanged();
        if (isAddSuccess && navigateToBottom) {
            musicListView.scrollToBottom();
        }
        return isAddSuccess;
    }
    /**
     * 选择音乐
     */
    @Override
    public void onConsoleSelectMaterial() {
        LogUtils.debug("onConsoleSelectMaterial");
        RouteLauncher.openRecordPage(getActivity(),ADD_MUSIC_REQUESTCODE);
    }

    @Override
    public void onConsoleSortMusic(List<SongInfo> songInfos) {
        LogUtils.debug("onConsoleSortMusic");
        // The sort page gets its own copy of the list, so the view's list changes only when the
        // sorted result comes back.
        RouteLauncher.openSongListPage(getActivity(), new ArrayList<>(songInfos),SORT_MUSIC_REQUESTCODE);
    }

    @Override
    public void onListChange() {
        refreshListView(false);
    }
    public void handleMusicPlayFinished() {
        LogUtils.debug("onMusicPlayFinished");
        // Posted to the main handler so the list view is touched on the main thread whatever
        // thread sends the notification.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (musicListView != null) {
                    musicListView.onMusicPlayFinished();
                }
            }
        });
    }

    public void handleVolumeChanged(float value) {
        LogUtils.debug("onAudioVolumeChanged audioVolume=%s", value);
        if (musicListView != null) {
            musicListView.updateVolume(value);
        }
    }

    @Override
    public Context getObserverContext() {
        // Returns null while the fragment is detached, as getContext does.
        return getContext();
    }

    @Override
    public void onNotify(String key, Object value) {
        if ("audio_volume_changed".equals(key)) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The value must be a Float; any other type makes this cast throw inside the
                    // posted runnable.
                    float audioVolume = (float) value;
                    handleVolumeChanged(audioVolume);
                }
            });
        } else if ("music_play_finished".equals(key)) {
            handleMusicPlayFinished();
        }
    }
}
