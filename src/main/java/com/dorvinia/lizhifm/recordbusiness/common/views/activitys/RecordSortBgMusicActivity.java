/*
 * Shows a drag-sortable list of background music and sound-effect entries passed in through the
 * intent, and returns the reordered songs to the caller. onCreate runs loadData, which inserts
 * string group titles into the raw list and wraps it in the adapter. It then runs initViews, which
 * binds that adapter and the drop and remove listeners, and finally setListeners, which needs the
 * header and list view that initViews found. The adapter's list mixes SongInfo rows with String
 * title rows, so every handler checks item types, and finishWithResult drops the titles again
 * before handing the list back.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dragsortlistview.DragSortListView;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.RecordMusicSortAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;

@RouteNode(path = "/RecordSortBgMusicActivity")
@NBSInstrumented
public class RecordSortBgMusicActivity extends BaseActivity {

    /**
     * Extra key used both for the list this screen receives and for the sorted list it returns.
     */
    public static String SORT_DATALIST = "SORT_DATALIST";

    public NBSTraceUnit _nbs_trace;

    private Header header;

    private DragSortListView sortListView;
    private TextView emptyTextView;
    private RecordMusicSortAdapter adapter;
    private ArrayList dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sort_bgmusic, false);

        loadData();
        initViews();
        setListeners();

        NBSTraceEngine.exitMethod();
    }

    private void loadData() {
        dataList = new ArrayList<>();
        // If the extra is absent, dataList is null; addCategoryTitles then does nothing and the
        // adapter receives null.
        dataList = (ArrayList) getIntent().getSerializableExtra(SORT_DATALIST);
        addCategoryTitles();
        adapter = new RecordMusicSortAdapter(this, dataList);
    }

    /**
     * Titles are placed using the type of the first entry and the first effect after it, so they
     * separate the groups only when entries arrive grouped by type. Example: [M1, M2, E1] finds E1
     * at index 2. The music title goes in at 0, giving [T, M1, M2, E1]. The effect title then goes
     * in at 2 + 1, because the first insert shifted every entry down by one, giving [T, M1, M2,
     * T2, E1]. An empty list gets no titles.
     */
    private void addCategoryTitles() {
        //在列表中插入音乐和音效的分组标题
        if (dataList != null) {
            boolean hasMusic = false;
            boolean hasEffects = false;
            if (dataList.size() > 0) {
                //判断是先显示音效文件还是先显示音乐文件
                boolean effectFirst = ((SongInfo) dataList.get(0)).isAudioEffect;
                if (effectFirst) {
                    hasEffects = true;
                } else {
                    hasMusic = true;
                }
            }
            int mSecondTitleIndex = 0;
            //首项为音乐文件时，查找第一个音效文件的位置，用于放第二个标题
            if (hasMusic && dataList.size() > 1) {
                for (int i = 1; i < dataList.size(); i++) {
                    if (((SongInfo) dataList.get(i)).isAudioEffect) {
                        hasEffects = true;
                        mSecondTitleIndex = i;
                        break;
                    }
                }
            }
            if (hasMusic) {
                //最上层放"音乐文件"标题
                dataList.add(0, getString(R.string.live_music_file));
                // 有第二个标题
                if (hasEffects) {
                    //添加音效文件标题
                    dataList.add(mSecondTitleIndex + 1, getString(R.string.live_sound_effect_file));
                }

            } else if (hasEffects) {
                //添加"音效文件"标题
                dataList.add(mSecondTitleIndex, getString(R.string.live_sound_effect_file));
            }
        }
    }

    private void setListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finishWithResult();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Item taps are only reported to instrumentation and change nothing in the list.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * from and to are adapter positions that count the title rows. A move is applied only between
     * two songs of the same type. Dropping onto a title or into the other group returns without
     * touching the list, so each song stays below its own title.
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            if (from != to) {
                Object fromItem = adapter.getItem(from);
                if (fromItem instanceof SongInfo) {
                    Object toItem = adapter.getItem(to);
                    //禁止跨两个标题区间拖动;
                    if (toItem instanceof SongInfo) {
                        SongInfo fromSongInfo = (SongInfo) fromItem;
                        SongInfo toSongInfo = (SongInfo) toItem;
                        if (fromSongInfo.isAudioEffect && !toSongInfo.isAudioEffect
                                || !fromSongInfo.isAudioEffect && toSongInfo.isAudioEffect) {
                            //禁止音乐和音效文件拖动在一起
                            return;
                        }
                    } else {
                        //禁止拖到标题上
                        return;
                    }
                    // Removing the song and then inserting it at to moves it there. The list
                    // view's check state is moved as well, so the selection follows the row.
                    synchronized (adapter) {
                        adapter.removeItem(fromItem);
                        adapter.insertItem(fromItem, to);
                        adapter.notifyDataSetChanged();
                        sortListView.moveCheckState(from, to);
                    }
                }
            }
        }
    };

    /**
     * After the song is removed, if it was the last of its type, the row now at position - 1 is
     * its group title in the grouped layout, and that title is removed too. Example: removing E1
     * at 3 from [T, M1, T2, E1] leaves [T, M1, T2]; no effect songs remain, so index 2, the effect
     * title, goes.
     */
    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {

        @Override
        public void remove(int position) {
            Object removedItem = adapter.getItem(position);
            if (removedItem instanceof SongInfo) {
                synchronized (adapter) {
                    SongInfo removedInfo = (SongInfo) removedItem;
                    adapter.removeItem(removedItem);
                    if (!hasSongOfType(removedInfo.isAudioEffect)) {
                        //如果删除了某项导致标题和标题之间没有内容了，那么删除标题
                        int upIndex = position - 1;
                        if (upIndex >= 0) {
                            Object upItem = adapter.getItems().get(upIndex);
                            adapter.removeItem(upItem);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        }
    };

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        header.setRightBtnShown(false);
        emptyTextView = (TextView) findViewById(R.id.emptyTextViewId);
        sortListView = (DragSortListView) findViewById(R.id.sortListViewId);
        sortListView.setAdapter(adapter);
        sortListView.setDropListener(dropListener);
        sortListView.setRemoveListener(removeListener);
    }

    /**
     * 列表里是否还有该类型的歌曲
     */
    private boolean hasSongOfType(boolean isAudioEffect) {
        boolean hasSong = false;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object checkedItem = adapter.getItems().get(i);
            if (checkedItem instanceof SongInfo) {
                if (((SongInfo) checkedItem).isAudioEffect == isAudioEffect) {
                    hasSong = true;
                    break;
                }
            }
        }
        return hasSong;
    }

    /**
     * Makes the empty text visible only once the adapter has no rows left; this method does not
     * hide it.
     */
    private void updateEmptyView() {
        //是否显示空视图
        boolean isShowEmpty = adapter.getCount() > 0;
        if (!isShowEmpty) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies only the SongInfo rows, in their current adapter order, so titles never reach the
     * caller, then returns them with RESULT_OK and closes.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        ArrayList list = new ArrayList();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SongInfo) {
                list.add(item);
            }
        }
        intent.putExtra(SORT_DATALIST, list);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishWithResult so that leaving by the hardware key also returns
        // the new order. A repeat count of 0 ignores the auto-repeated events of a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only report the event to the tracing agent around the base
        // call and add no behavior of their own.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
