/*
 * Shows sound effects in a four-column grid. They come from the shared song cache once
 * SoundMixFiles has finished loading. A tapped effect whose file exists is passed to RecordManager
 * and played, its cell is highlighted and the tap is reported, and an "effect_play_finished"
 * notification clears the highlight. The destroyed flag stops loading work that finishes after the
 * fragment is gone.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.OnSoundMixInitListener;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.base.events.EventReporter;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.SongListCache;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.file.SoundMixFiles;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.SoundEffectAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.List;

public class RecordSoundEffectFragment extends BaseFragment implements NotificationObserver {

    private RecyclerView effectRecyclerView;
    private SoundEffectAdapter effectAdapter;
    /**
     * Set in onDestroy and checked by the posted load callback, so a late load never fills a
     * destroyed fragment.
     */
    private boolean destroyed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_sound_effect, container, false);
        effectRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_record_sound_effect);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The observer is removed here even when loading never finished and the observer was never
        // added.
        NotificationCenter.getInstance().removeObserver("effect_play_finished", this);
    }

    private void setupRecyclerView() {
        effectAdapter = new SoundEffectAdapter();
        effectAdapter.setHasStableIds(true);
        // A vertical grid with four columns per row.
        effectRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        effectRecyclerView.setAdapter(effectAdapter);

        // The adapter is attached empty first; its songs and click handling arrive only after
        // loading succeeds.
        SoundMixFiles.initSoundMix(new OnSoundMixInitListener() {
            @Override
            public void onSoundMixInitSuccess() {
                // The result is posted to the main handler so the adapter is updated on the UI
                // thread.
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        List<SongInfo> songInfos = SongListCache.getInstance().getSongs();
                        updateEffectList(songInfos);
                        // The notification observer and click listener are set only after the list
                        // is filled, so taps and finish events before loading do nothing here.
                        bindItemClickListener();
                    }
                });
            }
        });
    }

    /**
     * 音效列表
     */
    private void updateEffectList(List<SongInfo> songInfos) {
        effectAdapter.setSongs(songInfos);
    }

    private void bindItemClickListener() {
        NotificationCenter.getInstance().addObserver("effect_play_finished", this);
        effectAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The song is read from the adapter's items by the tapped position.
                SongInfo songInfo = effectAdapter.items.get(position);

                // The effect plays only if a song exists and its file is on disk; otherwise a
                // toast is shown and the selection stays the same.
                if (songInfo != null && RecordManager.isFileExists(songInfo.getPath())) {
                    RecordManager.getInstance().setEffectData(songInfo);
                    RecordManager.getInstance().playAudioEffect();
                    effectAdapter.setSelectedPosition(position);

                    // The reported name drops ".mp3"; for example "rain.mp3" is sent as "rain".
                    EventReporter.trackSoundEffect(getContext(), "EVENT_RECORD_SOUNDEFFECT_CLICK", songInfo.getName().replace(
                            ".mp3", ""));
                } else {
                    ThreadUtils.MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PayMessageUtils.showLongToast(
                                    AppContext.getContext(), AppResources.getString(R.string.record_sound_effect_none_file_tips));
                        }
                    });
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }


    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object obj) {
        // Only the playback-finished key is handled; clearing the highlight needs the adapter,
        // which is created in setupRecyclerView.
        if ("effect_play_finished".equals(key)) {
            if (effectAdapter != null) {
                effectAdapter.clearSelection();
            }
        }

    }
}
