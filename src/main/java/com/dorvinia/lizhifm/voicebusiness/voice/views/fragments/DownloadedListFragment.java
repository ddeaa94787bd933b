/*
 * Shows the downloaded voices stored in the local database as a list under a header with search,
 * sort and edit actions. onCreate registers the fragment with DownloadDataManager for download
 * events, onViewCreated reads the radio_id argument and builds the views and adapter, and
 * onActivityCreated restores the saved sort order and runs the first load. loadList gets a cursor
 * through RxDB.fetchData, copies its rows into the shared items list the HeaderAdapter draws from,
 * then switches between empty and content views. A completed or deleted download, a confirmed
 * manual order, a sort choice or a return from the edit screen reloads the list, and the first
 * load also refreshes the pinyin names on a background executor.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.utils.Pinyin4jUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.common.views.dialogs.BottomListDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DownloadedProgramManageActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.ProgramManualOrderActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.SearchDownloadProgramActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.LocalDownloadProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.DownloadItemModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadedListHeaderView;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadedListItem;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.drakeet.multitype.Item;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 下载列表
 */
public class DownloadedListFragment extends BaseFragment implements DownloadedListHeaderView.OnDownloadedListHeaderViewListener,
        DownloadStorage.OnDownloadDataChangedListener {

    /**
     * Static, so every instance of this fragment shares one worker thread, and pinyin updates run
     * one at a time in the order they were submitted.
     */
    private static Executor singleThreadExecutor = Executors.newSingleThreadExecutor();

    //下载列表
    private List<Item> items = new LinkedList<>();
    private SwipeRecyclerView recyclerView;
    private LzEmptyViewLayout emptyView;
    private HeaderAdapter adapter;
    private LocalDownloadProvider downloadProvider;
    private DownloadedListHeaderView headerView;

    //返回页面时是否刷新
    private boolean needRefresh;

    /**
     * Zero or less lists all downloads in the chosen orderType; a positive value lists only that
     * radio's downloads and ignores orderType when querying.
     */
    private long radioId;

    /**
     * 0,下载时间，1，节目名；2.手动排序
     */
    private int orderType = 0;


    /**
     * The listener is told the result of every removal made through removeDownload, whether it
     * succeeded or not.
     */
    public void setRemoveListener(OnDownloadRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    private OnDownloadRemoveListener removeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so download callbacks can arrive while the fragment is
        // not added; the callbacks check isAdded before reloading.
        DownloadDataManager.getInstance().addDataChangedListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloaded_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Defaults to 0 when the argument is missing, which selects the all-downloads mode.
            radioId = bundle.getLong("radio_id", 0);
        }
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has built the adapter and empty view, which bindCursor needs
        // when the query returns.
        initOrderAndLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one showSortDialog uses to open ProgramManualOrderActivity.
        switch (requestCode) {
            case 1:
                //手动排序变更
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK switches to manual order; the value is saved so the next
                    // initOrderAndLoad restores it.
                    orderType = 2;
                    VoicePreferences.setInt("download_list_current_order_type", orderType);
                    loadList(false);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onEditMode sets this flag before opening the manage screen, so the list reloads once on
        // return; it is cleared first so later resumes do not reload.
        if (needRefresh) {
            needRefresh = false;
            loadList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DownloadDataManager.getInstance().removeDataChangedListener(this);
    }

    private void initViews(View view) {

        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.download_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setEmptyMessage(R.string.empty_download_list_go_to_download_voice);
        setupAdapter();

        // Must come after setupAdapter, because that is where downloadProvider is created.
        downloadProvider.setOnItemEventListener(new LocalDownloadProvider.OnItemEventListener() {
            @Override
            public void onItemClick(Download item) {
                if (item != null) {
                    // In radio mode the player gets fromType 8 and the item's radio id; otherwise
                    // it gets fromType 2 and the fixed id 2L.
                    if (radioId > 0) {
                        playOrNavigate(item.voiceId, 8, item.radioId);
                    } else {
                        playOrNavigate(item.voiceId, 2, 2L);
                    }
                }
            }

            @Override
            public void onItemLongClick(Download item) {
                if (item != null) {
                    showItemOptionsDialog(item.voiceId, item.jockeyId);
                }
            }
        });
    }

    private void setupAdapter() {
        // The adapter wraps the same items instance that loadItemsFromCursor clears and refills,
        // so notifyDataSetChanged shows the new rows without the list being passed in again.
        headerView = new DownloadedListHeaderView(getContext(), radioId <= 0);
        headerView.setOnDownloadedListHeaderViewListener(this);
        // itemListener is a field initializer, so it is already set when the provider is built
        // here.
        downloadProvider = new LocalDownloadProvider(getContext(), itemListener);
        adapter = new HeaderAdapter(items);
        adapter.register(DownloadItemModel.class, downloadProvider);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    private void initOrderAndLoad() {
        orderType = VoicePreferences.getInt("download_list_current_order_type", 0);
        loadList(true);
    }


    /**
     * Recomputes namePinyin for each download with a non-blank name, then hands the whole list
     * back to addDownloads. If one name fails to convert, that error is printed and the loop goes
     * on with the next item. An empty or null list skips the write-back.
     */
    private void updatePinyinNames() {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Download> downloads = DownloadDataManager.getInstance().getDownloadList();
                if (!ListUtils.isEmpty(downloads)) {
                    for (Download download : downloads) {
                        try {
                            String voiceName = download.name;
                            if (!StringUtils2.isBlankOrNull(voiceName)) {
                                download.namePinyin = Pinyin4jUtils.toPinyin(voiceName);
                                LogUtils.error("checkAndUpdateNamePYDownloads voice name = " + voiceName +
                                        ", to pinyin is " + download.namePinyin);
                            }
                        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                            badHanyuPinyinOutputFormatCombination.printStackTrace();
                        }
                    }
                    DownloadDataManager.getInstance().addDownloads(downloads);
                }
            }
        });
    }

    private void playOrNavigate(final long voiceId, final int fromType, long fromId) {
        // The player opens only if the downloaded file is still present; otherwise an alert says
        // the file does not exist.
        boolean playExist = VoiceActionUtil.checkProgramDownloadFileExist(voiceId);
        if (playExist) {
            startPlayer(fromType, voiceId, fromId);
        } else {
            // Assumes the host is a BaseActivity; when the fragment is detached getActivity is
            // null and no alert is shown.
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity != null) {
                baseActivity.showAlertDialog(getResources().getString(R.string.tips),
                        getResources().getString(R.string.download_file_not_exist));
            }
        }
    }

    private void startPlayer(final int fromType, final long voiceId, final long id) {
        LZPlayerActivityExtra playerActivityExtra = new LZPlayerActivityExtra.Builder(fromType, voiceId, id, false)
                .playSource(6).playListType(0)
                .voiceSourceType(4).build();
        RouteLauncher.openPlayerByExtra(getActivity(), playerActivityExtra);
    }

    private void updateHeaderTitle() {
        if (headerView != null && adapter != null) {
            // items holds only data rows, because the header is added to the adapter separately,
            // so size is the voice count shown in the title.
            int size = items.size();
            headerView.setHeaderTitleInfo(String.format(getResources().getString(R.string.downloaded_header_title_voice_num),
                    size > 0 ? size : 0));
        }
    }

    private void reloadList() {
        loadList(false);
    }

    private void showItemOptionsDialog(final long voiceId, final long jockeyId) {
        // This local array hides the field of the same name.
        final String[] items = getResources().getStringArray(R.array.download_program_list_dialog);
        Dialog dialog = CommonDialog.showListDialog(getBaseActivity(), getString(R.string.accept_friend_list_dialog_title), items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen option is matched by its label text, not its position, so reordering
                // the array resource does not change what each entry does.
                if (items[which].equals(getResources().getString(R.string.accept_friend_list_remove))) {
                    confirmDeleteProgram(voiceId);
                } else if (items[which].equals(getResources().getString(R.string.navigate_program_jockey))) {
                    RouteLauncher.openPageByLong(getActivity(),
                            jockeyId);
                }
            }
        });
        BaseActivity baseActivity = (BaseActivity) getActivity();
        CommonDialogBuilder builder = new CommonDialogBuilder(baseActivity, dialog);
        builder.show();
    }

    /**
     * Handles the delete and similar-voice buttons inside each row; delete goes through the same
     * confirmation as the long-press menu.
     */
    private DownloadedListItem.DownloadedListItemListener itemListener = new DownloadedListItem.DownloadedListItemListener() {
        @Override
        public void onDeleteClick(final long voiceId) {
            confirmDeleteProgram(voiceId);
        }

        @Override
        public void onGotoSimilarVoice(long programId) {
            EventTracker.reportSimpleEvent(
                    getContext(), "EVENT_FINDER_SUB_DOWNLOAD_SIMILARBUTTON_CLICK");

            RouteLauncher.openSimilarVoice(getContext(), programId);
        }
    };

    private void confirmDeleteProgram(final long voiceId) {
        // On confirmation the runnable starts the removal and then posts an adapter refresh to the
        // main handler, so the redraw runs on the UI thread after the current work.
        showAlert(getResources().getString(R.string.fmradiolist_delete_program_title),
                getResources().getString(R.string.fmradiolist_delete_program_content),
                new Runnable() {
                    @Override
                    public void run() {
                        removeDownload(voiceId);
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }

    private void removeDownload(long voiceId) {
        // The adapter is refreshed only on success, but the result is always passed on to
        // removeListener when one is set.
        DownloadVoiceManager.getInstance().downloadHelper.removeDownload(voiceId, new OnDownloadRemoveListener() {
            @Override
            public void onDownloadRemove(boolean removeSuccess) {
                if (removeSuccess && adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (removeListener != null) {
                    removeListener.onDownloadRemove(removeSuccess);
                }
            }
        });
    }


    @Override
    public void onSearch() {
        startActivity(SearchDownloadProgramActivity.intentFor(getActivity(), radioId));
        UmsAgent.b(getActivity(), "EVENT_FINDER_SUB_DOWNLOAD_LIST_SEARCH");
    }

    @Override
    public void onSort() {
        EventTracker.reportSimpleEvent(getContext(), "EVENT_FINDER_SUB_DOWNLOAD_SORT_CLICK");
        showSortDialog();
    }

    @Override
    public void onEditMode() {
        // Set before leaving, so onResume reloads the list to show changes made in the manage
        // screen.
        needRefresh = true;
        startActivity(DownloadedProgramManageActivity.intentFor(getContext(), radioId, orderType));
        UmsAgent.b(getActivity(), "EVENT_FINDER_SUB_DOWNLOAD_LIST_EDIT");
    }


    /**
     * Per-item data changes are ignored; only completion and deletion reload the list.
     */
    @Override
    public void onDownloadDataChanged(long voiceId) {

    }

    @Override
    public void onDownloadCompleted(long voiceId) {
        // Reloading touches views and resources, so events that arrive while the fragment is not
        // added are dropped.
        if (isAdded()) {
            reloadList();
        }
    }

    @Override
    public void onDownloadDelete(long voiceId) {
        if (isAdded()) {
            reloadList();
        }
    }


    private void showSortDialog() {

        // The dialog order differs from the orderType values: index 0 is manual (2), index 1 is
        // download time (0) and index 2 is A–Z (1). The third argument marks the current order as
        // selected.
        List<BottomListDialog.Item> listItems = new ArrayList<>();
        listItems.add(new BottomListDialog.Item(getString(R.string.playlist_order_dialog_item_manual_sort),
                getString(R.string.ic_order_manual), orderType == 2));
        listItems.add(new BottomListDialog.Item(getString(R.string.playlist_order_dialog_item_download_time),
                getString(R.string.ic_time), orderType == 0));
        listItems.add(new BottomListDialog.Item(getString(R.string.playlist_order_dialog_item_az),
                getString(R.string.ic_order_az), orderType == 1));

        new BottomListDialog(getBaseActivity(), listItems, new BottomListDialog.OnItemOptionSelectedListener() {
            @Override
            public void onItemOptionSelected(BottomListDialog.Item item, int index) {
                if (index == 0) {
                    // With pending downloads, orderType is forced to 2 and saved before the
                    // manual-order screen opens. Without them, the current value is passed
                    // unchanged, for example 0, and it only becomes 2 when that screen returns
                    // RESULT_OK.
                    if (DownloadDataManager.getInstance().getPendingCount() > 0) {
                        orderType = 2;
                        VoicePreferences.setInt("download_list_current_order_type", orderType);
                    }
                    startActivityForResult(ProgramManualOrderActivity.intentFor(getContext(), orderType), 1);
                    EventTracker.reportObjectEvent(
                            getContext(), "EVENT_FINDER_SUB_DOWNLOAD_SORT_CHOSEN_CLICK", "type", "手动排序");
                } else {
                    if (index == 1) {
                        orderType = 0;
                        EventTracker.reportObjectEvent(
                                getContext(), "EVENT_FINDER_SUB_DOWNLOAD_SORT_CHOSEN_CLICK", "type", "下载时间");
                    } else if (index == 2) {
                        orderType = 1;
                        EventTracker.reportObjectEvent(
                                getContext(), "EVENT_FINDER_SUB_DOWNLOAD_SORT_CHOSEN_CLICK", "type", "节目名");
                    }
                    // Saved and reloaded for any index other than 0; an index outside 1 and 2
                    // leaves orderType as it was but still saves and reloads it.
                    VoicePreferences.setInt(
                            "download_list_current_order_type", orderType);
                    loadList(false);
                }
            }
        }).show();
    }


    /**
     * 本地数据库加载下载
     *
     * @param isFromCreate 是否首次加载，首次加载后更新节目名拼音
     */
    private void loadList(final boolean isFromCreate) {
        // RxDB.fetchData calls getData to produce the cursor and hands the result to onSucceed for
        // binding.
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return queryCursor();
            }

            @Override
            public void onSucceed(Object data) {
                bindCursor((Cursor) data);
            }

            // On failure the current items and views stay as they were.
            @Override
            public void onFail() {

            }

            /**
             * 请求列表
             * @return 游标
             */
            private Cursor queryCursor() {
                // Only the all-downloads query takes orderType; the radio query takes radioId
                // alone.
                return radioId <= 0 ? DownloadDataManager.getInstance().getCursorByStatus(orderType) :
                        DownloadDataManager.getInstance().getCursorByVoiceId(radioId);
            }

            /**
             * 绑定游标
             * @param cursor 查询结果
             */
            private void bindCursor(Cursor cursor) {
                loadItemsFromCursor(cursor);
                // Content is shown first and then replaced by the empty view if no data rows
                // remain. For example, 1 header and 0 rows gives 1 - 1 = 0, so the list is hidden
                // and neither the adapter refresh nor the header title update runs.
                emptyView.showContent();
                if (adapter.getItemCount() - adapter.getHeaderCount() <= 0) {
                    emptyView.showEmpty();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    updateHeaderTitle();
                }
                // Only the load started from initOrderAndLoad passes true, so pinyin names are
                // refreshed once per fragment creation.
                if (isFromCreate) {
                    updatePinyinNames();
                }

            }
        });
    }

    /**
     * A null cursor leaves items unchanged. Otherwise the list is cleared and gets one
     * DownloadItemModel per row, each holding a new Download filled by updateDownloadFromCursor.
     * If a row throws, the error is logged and the rows read before it stay in items. The cursor
     * is closed in every case.
     */
    private void loadItemsFromCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                items.clear();
                // Rows are read by index with moveToPosition, so the cursor's starting position
                // does not matter.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    DownloadItemModel item = new DownloadItemModel();
                    Download download = new Download();
                    DownloadDataManager.getInstance().updateDownloadFromCursor(download, cursor);
                    item.download = download;
                    items.add(item);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
