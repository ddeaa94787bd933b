/*
 * Lists the logged-in user's locally stored record-source contributions as selectable songs.
 * onCreateView builds the list and adapter, then reads the contributions for the current user id
 * from ContributionStorage, converts each one to a SongInfo and hands the result to the adapter.
 * Item taps go to the base class through notifySongSelected. When nobody is logged in the id is 0
 * and nothing is loaded.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.managers.SongInfoHelper;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.SongItemListAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectFansMaterialFragment extends BaseSelectSongInfoFragment {
    /**
     * Static, so every instance shares it and it outlives the fragment. A non-empty load replaces
     * it with a new list.
     */
    private static List<SongInfo> songList = new ArrayList<>();
    private LzEmptyViewLayout emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_select_fans_material, null);
        initViews(view);
        loadContributions();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initViews(View view) {
        songListView = (SwipeLoadListView) view.findViewById(R.id.fans_material_list);
        // All items are loaded at once, so paging is switched off.
        songListView.setCanLoadMore(false);

        songAdapter = new SongItemListAdapter(getActivity(), new SimpleSongItem.OnItemSelectListener() {
            @Override
            public void onItemSelect(boolean selected, SongInfo songInfo) {
                notifySongSelected(selected, songInfo);
            }
        });

        songListView.setAdapter(songAdapter);
        initListView();

        emptyView = (LzEmptyViewLayout) view.findViewById(R.id.lz_empty_view);
        songListView.setEmptyView(emptyView);
    }


    private void loadContributions() {
        long sessionId = getSessionId();

        // A logged-out user yields 0 from getSessionId, and the list stays empty.
        if (sessionId > 0) {
            long startTime = System.currentTimeMillis();

            // A blocking database query on the thread that calls onCreateView; the debug logs
            // record how long it takes.
            List<Contribution> contributions = ContributionStorage.getInstance().getContributions(sessionId, Contribution.IS_RECORD_SOURCE);

            LogUtils.debug("yks get Contribution from database time = %s", System.currentTimeMillis() - startTime);

            // An empty result leaves the adapter with whatever songs it already holds.
            if (contributions.size() > 0) {
                songList = convertToSongInfos(contributions);
                songAdapter.setSongs(songList);
                LogUtils.debug("yks get songInfos time = %s", System.currentTimeMillis() - startTime);
            }

            songListView.setEmptyView(emptyView);
        }
    }


    /**
     * 获取用户id
     */
    private long getSessionId() {
        // Returns the user id when logged in, and 0 otherwise.
        SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
        boolean isLogin = sessionHelper.isLoggedIn();
        long sessionId = 0;
        if (isLogin) {
            sessionId = sessionHelper.getUid();
        }
        return sessionId;
    }

    /**
     * 将本地数据库数据转换成songInfo列表
     */
    private List<SongInfo> convertToSongInfos(List<Contribution> songs) {
        // Produces one SongInfo per contribution, in the same order.
        List<SongInfo> list = new ArrayList<>();
        for (Contribution contribution : songs) {
            SongInfo songInfo = SongInfoHelper.createSongInfo(contribution);
            list.add(songInfo);
        }
        return list;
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
