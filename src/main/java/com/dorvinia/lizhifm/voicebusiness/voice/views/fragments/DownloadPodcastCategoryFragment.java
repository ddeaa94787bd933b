/*
 * Lists downloaded items grouped by the cursor from DownloadDataManager's jockey group query,
 * backed by a cursor adapter. Tapping a row looks up its download by item id and opens the program
 * screen for that download's radio and jockey. The fragment listens for download completion and
 * deletion, requerying the cursor and refreshing the adapter. A data set observer switches the
 * empty view on whenever the adapter has no rows.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.ViewDiverZoon;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DownloadPodcastProgramActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DownloadPodcastAdapter;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

public class DownloadPodcastCategoryFragment extends CursorFragment implements DownloadStorage.OnDownloadDataChangedListener {

    private SwipeLoadListView listView;
    private DownloadPodcastAdapter adapter;
    private LzEmptyViewLayout emptyView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_podcast_category, container, false);

        initViews(view);
        initAdapter();

        // The listener is added when the view is created and removed in onDestroy, which also
        // closes the adapter's cursor.
        DownloadDataManager.getInstance().addDataChangedListener(this);

        return view;
    }

    @Override
    public CursorAdapter getCursorAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadDataManager.getInstance().removeDataChangedListener(this);
        if (adapter != null) {
            adapter.closeCursor();
        }
    }

    private void initViews(View root) {
        listView = (SwipeLoadListView) root.findViewById(R.id.list_view);
        listView.setCanLoadMore(false);
        // A tap whose download is no longer found is ignored.
        listView.setShadowMode(2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                long itemId = adapter.getItemId(position);

                Download download = DownloadDataManager.getInstance().getDownload(itemId);
                if (download == null) {
                    return;
                }

                startActivity(DownloadPodcastProgramActivity.intentFor(getActivity(), download.radioId, download.jockeyId));
            }
        });

        emptyView = (LzEmptyViewLayout) root.findViewById(R.id.empty_view);
        emptyView.setEmptyMessage(R.string.empty_download_list_go_to_download_voice);
        // Content is the starting state; the adapter's observer switches to the empty view when
        // there are no rows.
        emptyView.showContent();

        listView.addFooterView(new ViewDiverZoon(getContext()));
    }

    private void initAdapter() {
        Cursor cursor = DownloadDataManager.getInstance().getJockeyGroupCursor();
        adapter = new DownloadPodcastAdapter(getActivity(), cursor);
        listView.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                emptyView.showContent();
                // Content is shown first so the empty view appears only while the adapter is empty
                // and disappears once rows return.
                if (adapter != null && adapter.isEmpty()) {
                    emptyView.showEmpty();
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        // Notifying at once fires the observer, so the empty view matches the initial cursor
        // without waiting for a download event.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadDataChanged(long jockeyId) {
        // do nothing
    }

    @Override
    public void onDownloadCompleted(long jockeyId) {
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().requery();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadDelete(long jockeyId) {
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().requery();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Beyond row 10, the list jumps to row 10 first so the smooth scroll to the top covers at most
     * ten rows; for example, from row 50 it jumps to 10, then glides to 0.
     */
    public void scrollToTop() {
        if (listView != null) {
            if (listView.getFirstVisiblePosition() > 10) {
                listView.setSelection(10);
                listView.smoothScrollToPosition(0);
            } else {
                listView.smoothScrollToPosition(0);
            }
        }
    }
}
