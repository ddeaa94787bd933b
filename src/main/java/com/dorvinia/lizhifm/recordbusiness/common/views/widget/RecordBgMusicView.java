/*
 * Runs the background-music panel of the recording screen: a ListView of songs held by the shared
 * BackgroundMusicManager, above a RecordBgMusicConsole whose callbacks this view handles. Item
 * clicks and console buttons decide whether a song must be loaded; loading goes through playSong,
 * which pauses RecordManager, sets the new song, plays it, redraws the list and reports usage to
 * the server. Progress pushed in through setPlayPosition is relayed on the main thread to item
 * views that registered through the adapter's callback. The list and play order are saved as JSON
 * to a ".bglist" file beside the last recording path and restored by loadBgMusicList, while
 * syncBgMusicState restarts or advances playback in repeat and sequence modes.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.SongInfoHelper;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.base.events.RecordEventTracker;
import com.dorvinia.lizhifm.recordbusiness.common.managers.BackgroundMusicManager;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.RecordActivity;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.BgMusicAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 伴奏控件类
 */
@NBSInstrumented
public class RecordBgMusicView extends LinearLayout implements RecordBgMusicConsole.BgMusicControlListener {

    private ListView listView;
    private RecordBgMusicConsole console;
    /**
     * Each flag lets its global-layout resize run once; the listener fires on every layout pass,
     * and setLayoutParams itself causes another pass.
     */
    private boolean globalLayoutListDone;
    private boolean globalLayoutConsoleDone;

    public BgMusicAdapter adapter;

    /**
     * Receives item and console events; it may be null, and when it is a RecordActivity it also
     * hosts the missing-file dialogs.
     */
    private RecordBgMusicListListener listListener;
    private Context context;
    /**
     * Item views registered through the adapter callback; read on the main thread by
     * positionNotifier.
     */
    private List<OnPlayPositionListener> positionListeners = new ArrayList<>();

    private long playPosition;  // 音乐播放位置
    private long playDuration;  // 音乐总长度

    /**
     * Shared song list: every read and write of the list in this view goes through this singleton,
     * the same instance given to the adapter.
     */
    public BackgroundMusicManager bgMusicManager = BackgroundMusicManager.getInstance();

    public RecordBgMusicView(Context context) {
        this(context, null);
    }

    public RecordBgMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation must come first, since bindViews finds its children in this layout and
        // setupAdapter needs the listView that bindViews sets.
        inflate(context, R.layout.view_record_bgmusic_list, this);
        bindViews(context);
        bindListeners();
        setupAdapter(context);
    }

    private void setupAdapter(Context context) {
        // The adapter gets this register/unregister callback; the contains checks keep each
        // listener in the list at most once, so no item gets the same update twice.
        adapter = new BgMusicAdapter(new RecordBgMusicItem.Listener() {
            @Override
            public void addListener(OnPlayPositionListener listener) {
                if (!positionListeners.contains(listener)) {
                    positionListeners.add(listener);
                }
            }

            @Override
            public void removeListener(OnPlayPositionListener listener) {
                if (positionListeners.contains(listener)) {
                    positionListeners.remove(listener);
                }
            }
        }, bgMusicManager);
        listView.setAdapter(adapter);
    }

    /**
     * Stores the values, then posts the notifier; the runnable reads the fields when it runs, so
     * if several updates are posted before it runs, each delivery carries the latest pair.
     */
    public void setPlayPosition(long playPosition, long playDuration) {
        this.playPosition = playPosition;
        this.playDuration = playDuration;
        ThreadUtils.MainHandler.post(positionNotifier);
    }

    private Runnable positionNotifier = new Runnable() {
        @Override
        public void run() {
            int size = positionListeners.size();
            for (int i = 0; i < size; i++) {
                positionListeners.get(i).onPlayPosition(playPosition, playDuration);
            }
        }
    };

    private void bindListeners() {
        console.setBgMusicControlListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The instrumentation enter call is paired with an exit call on every return path
                // of this handler.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                final List<SongInfo> list =
                        bgMusicManager.getMusicList();

                // A position at or past the end of the manager's list is ignored, with no event
                // sent.
                if (list.size() > position) {
                    final SongInfo song = list.get(position);

                    // Missing file: only a RecordActivity shows the dialog, and confirming removes
                    // the song from the manager's own list, then re-sorts and redraws; the
                    // listener is not notified.
                    if (!RecordManager.isFileExists(song.getPath())) {
                        if (listListener instanceof RecordActivity) { // 在录音界面，才用到这个回调
                            ((BaseActivity) listListener).showDialog(" ", "《" + song.name + "》这首歌不存在", new Runnable() {

                                @Override
                                public void run() {
                                    list.remove(song);
                                    clearAndRefresh();
                                }
                            });
                        }
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }

                    if (listListener != null) {
                        listListener.onListViewItemDidClick(song);
                    }

                    SongInfo currSong = RecordManager.getInstance().getBgMusicData();
                    // Load decision by tag. Example: the current song has tag 100 and tag 100 is
                    // clicked; if it finished it is reloaded, if it is paused it resumes in place;
                    // any other tag goes to playSong.
                    boolean needsLoad = (currSong == null || currSong.tag != song.tag);
                    if (!needsLoad) {
                        // 已加载，但是需要重新加载
                        if (RecordManager.getInstance().musicFinished) {
                            needsLoad = true;
                        } else if (!RecordManager.getInstance().isBgMusicPlaying()) {
                            // 歌曲需要播放
                            RecordManager.getInstance().playBgMusic();
                        }
                    }

                    if (needsLoad) {
                        playSong(song);
                    }
                    // The analytics event is sent only for a position inside the list, including a
                    // song that was already loaded.
                    UmsAgent.onEvent(context, "EVENT_RECORD_MUSIC_CLICK");
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void bindViews(Context context) {
        listView = (ListView) findViewById(R.id.listViewId);
        console = (RecordBgMusicConsole) findViewById(R.id.consoleViewId);
        // Reads the display metrics of the host window, so the context must be an Activity or the
        // cast fails.
        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        listView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!globalLayoutListDone) {
                            // Screens above 380 ydpi whose ydpi is at least the xdpi keep the
                            // layout height; all others get 3.5 item heights, e.g. 50dp items give
                            // 175dp in pixels.
                            if (metrics.ydpi > 380f && metrics.ydpi >= metrics.xdpi) {
                                //二分之一比例尺寸的设备不进行压缩
                            } else {
                                LayoutParams params =
                                        (LayoutParams) listView.getLayoutParams();
                                params.height = getItemHeight() * 3 + getItemHeight() / 2;
                                listView.setLayoutParams(params);

                            }
                            globalLayoutListDone = true;
                        }
                    }
                });

        console.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!globalLayoutConsoleDone) {
                    // Above 380 ydpi the console is fixed at 105dp whatever the xdpi; otherwise
                    // its layout height is kept.
                    if (metrics.ydpi > 380f) {
                        LayoutParams params =
                                (LayoutParams) console.getLayoutParams();
                        params.height = DensityUtils2.dpToPx(getContext(), 105f);
                        console.setLayoutParams(params);
                    }
                    globalLayoutConsoleDone = true;
                }
            }
        });
    }

    /**
     * 获取列表中歌曲数量
     */
    public int getDataCount() {
        return adapter.getCount();
    }

    /**
     * 根据tag，在音乐列表中查找歌曲
     */
    public SongInfo findSongByTag(long tag) {
        List<SongInfo> list =
                bgMusicManager.getMusicList();
        // Linear scan returning the first song with a matching tag, or null when none matches.
        for (int i = 0; i < list.size(); i++) {
            SongInfo song = list.get(i);
            if (song.tag == tag) {
                return song;
            }
        }

        return null;
    }

    /**
     * 添加歌曲，同一首歌不能重复添加
     *
     * @return true为添加成功，false添加失败
     */
    public boolean addSong(SongInfo songInfo) {
        // Duplicates are found by tag only; a duplicate is not added, but the incoming object may
        // take over the stored contributionId so the caller's copy carries it.
        boolean noRepeat = true;
        //不允许有重复歌曲
        List<SongInfo> list = bgMusicManager.getMusicList();
        for (int i = 0; i < list.size(); i++) {
            SongInfo song = list.get(i);
            if (song.tag == songInfo.tag) {
                if (song.contributionId > 0 && songInfo.contributionId == 0) {
                    // 如果已经有contributionId了，以前的contributionId
                    songInfo.contributionId = song.contributionId;
                }
                noRepeat = false;
                break;
            }
        }

        if (noRepeat) {
            // Tag 0 means no tag yet; the tag becomes the current clock in milliseconds, and the 5
            // ms pause spaces back-to-back adds so their clock values differ.
            if (songInfo.tag == 0) {
                try {
                    Thread.currentThread().sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                songInfo.tag = System.currentTimeMillis();
            }
            // Adding does not redraw the list; callers must follow with refreshList or
            // clearAndRefresh.
            bgMusicManager.addMusic(songInfo);
        }
        return noRepeat;
    }


    /**
     * 设置伴奏音乐列表
     */
    public void setSongList(ArrayList<SongInfo> list) {
        // A null list is ignored and the current data is kept.
        if (list != null) {
            bgMusicManager.refreshAllData(list);
        }
    }

    public void clearAndRefresh() {
        // Sorting comes before the adapter notification so the redraw shows the new order.
        bgMusicManager.sortMusicList();
        refreshList();
    }


    /**
     * 刷新列表
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 滚动到最下方
     */
    public void scrollToBottom() {
        listView.smoothScrollToPosition(listView.getAdapter().getCount() - 1);
    }

    /**
     * save伴奏音乐列表(含orderMode播放模式)
     */
    public void saveBgMusicList(String recordPathFile) {
        // 传入的路径不使用，总是保存到录音文件路径对应的.bglist
        recordPathFile = RecordPrefs.getLastRecordFilePath() + ".bglist";
        if (recordPathFile.length() < 7) {
            return;
        }
        try {
            List<SongInfo> listBgSong =
                    bgMusicManager.getMusicList();

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listBgSong.size(); i++) {
                SongInfo songInfo = listBgSong.get(i);
                jsonArray.put(songInfo.getJsonObject());
            }

            // Stored as {"order": mode, "list": [songs]}; an empty list writes nothing, so an
            // earlier file for this path stays unchanged.
            if (jsonArray.length() > 0) {
                JSONObject jsonRoot = new JSONObject();
                jsonRoot.put("order", console.orderMode);
                jsonRoot.put("list", jsonArray);
                writeFile(recordPathFile, NBSJSONObjectInstrumentation.toString(jsonRoot));
            }

        } catch (Exception e) {
            // Failures are only logged; the caller is not told whether saving worked.
            Log.d("rsmith", " ee = " + e);
        }
    }

    /**
     * 获取伴奏音乐列表ListView
     */
    public ListView getListView() {
        return this.listView;
    }

    /**
     * 从指定路径load伴奏列表
     */
    public boolean loadBgMusicList(String recordPathFile) {
        boolean success = false;
        // A missing file returns false without touching the current list or order.
        if (!new File(recordPathFile).exists()) {
            return false;
        }
        String json = "";
        try {
            json = readFile(recordPathFile);
            if (!StringUtils2.isEmpty(json)) {
                JSONObject object = NBSJSONObjectInstrumentation.init(json);
                ArrayList<SongInfo> listRecordSong = null;
                if (object != null) {
                    // The order is applied before the list is read, through setPlayOrder, which
                    // also sends analytics and, for value 3, hands the list to the sort callback.
                    int order = object.getInt("order");
                    setPlayOrder(order);
                    JSONArray songJsonArray = object.getJSONArray("list");
                    listRecordSong =
                            new ArrayList<SongInfo>();
                    for (int i = 0; i < songJsonArray.length(); i++) {
                        JSONObject songObject = songJsonArray.getJSONObject(i);
                        if (songObject != null) {
                            // Entries that fail to parse are skipped; each parsed song is updated
                            // by SongInfoHelper before being kept.
                            SongInfo songInfo = SongInfo.parseJsonObject(songObject);
                            if (songInfo != null) {
                                SongInfoHelper.refreshSongInfo(songInfo);
                                listRecordSong.add(songInfo);
                            }
                        }
                    }
                    // Replaces the manager's data, then sorts and redraws.
                    setSongList(listRecordSong);
                    clearAndRefresh();
                } else {
                    LogUtils.error("RecordBgMusicView jsonStr is null");
                }

                // Success needs at least one parsed song; a missing "order" or "list" key throws
                // into the catch and returns false, though an order read earlier stays applied.
                if (listRecordSong != null && listRecordSong.size() > 0) {
                    success = true;
                }
            }
        } catch (Exception e) {
            Log.d("rsmith", " e = " + e + " json " + json);
        }
        return success;
    }

    /**
     * 写入文件
     */
    public void writeFile(String fileUri, String data) {
        DataOutputStream dos = null;

        try {
            File f = new File(fileUri);

            // Deleting and recreating the file means the append-mode stream below writes into an
            // empty file, so only the new data remains.
            if (f.exists()) {
                f.delete();
            }

            f.createNewFile();

            // Android's default charset is UTF-8, which matches the decoding in readFile.
            byte[] byteData = data.getBytes();

            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f, true)));

            dos.write(byteData);

            dos.close();
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 读取文件
     */
    public String readFile(String fileName) {

        String data = "";
        try {
            DataInputStream dis = new DataInputStream(new FileInputStream(fileName));
            // The whole file is read in one call into a buffer sized by available(); on any
            // exception the method returns an empty string.
            int len = dis.available();

            // 2.读数据
            byte[] buffer = new byte[len];
            dis.read(buffer);

            data = EncodingUtils.getString(buffer, "UTF-8");
            // 4.关闭流
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public RecordBgMusicConsole getBgMusicConsole() {
        return this.console;
    }

    public int getItemHeight() {
        // Item height of 50dp in pixels, used by the list-height rule in bindViews.
        return DensityUtils2.dpToPx(context, 50f);
    }

    /**
     * The order control's rectangle in this view's coordinates: because the console sits below the
     * list, its top and bottom are offset by the list's bottom, while left and right come from the
     * console as they are.
     */
    public Rect getOrderControlRect() {
        int left = console.getOrderControlView().getLeft();
        int top = console.getOrderControlView().getTop() + listView.getBottom();
        int right = console.getOrderControlView().getRight();
        int bottom = console.getOrderControlView().getBottom() + listView.getBottom();
        return new Rect(left, top, right, bottom);
    }

    @Override
    public void onOrderControlClicked() {
        // The dialog marks the current orderMode as checked; a choice applies it through
        // setPlayOrder and then saves the list and order.
        final String[] playModeNameArray = getResources().getStringArray(R.array.record_select_bgmusic_play_order);
        Dialog singleChoice = CommonDialog.showSingleChoiceDialog(getContext(),
                "选择播放模式", playModeNameArray, console.orderMode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPlayOrder(which);
                        saveBgMusicList("");
                    }
                });
        new CommonDialogBuilder((BaseActivity) context, singleChoice).show();
    }

    @Override
    public void onAddMusicClicked() {
        listListener.onConsoleSelectMaterial();
    }

    @Override
    public void onPlayControlClicked() {
        // No song loaded: plays the first list item if there is one. Finished song: replays it.
        // Otherwise the toggle is left to the listener.
        SongInfo songInfo = RecordManager.getInstance().getBgMusicData();
        if (songInfo == null) {
            if (adapter.getCount() > 0) { // 列表中有歌曲
                playSong(((SongInfo) adapter.getItem(0)));
            }
        } else {
            if (RecordManager.getInstance().musicFinished) {
                playSong(songInfo);
            } else if (listListener != null) {
                listListener.onConsolePlayControlDidClick();
            }
        }
        UmsAgent.onEvent(context, "EVENT_RECORD_TRACK_CLICK");
    }

    /**
     * 设置播放模式
     */
    public void setPlayOrder(int which) {
        // 排序有弹窗处理，不做选择
        if (which != 3) {
            // Modes 0 to 2 are stored; value 3 is never stored, so orderMode keeps its previous
            // mode when sorting is chosen. isRepeat is true only for the repeat mode.
            console.orderMode = which;
            RecordManager.getInstance().isRepeat = which == RecordBgMusicConsole.ORDER_MODE_REPEAT;
            console.updateOrderControl();

            if (which == 0) {
                UmsAgent.onEvent(context, "EVENT_RECORD_MUSIC_SINGLE_PLAY");
            } else if (which == 1) {
                UmsAgent.onEvent(context, "EVENT_RECORD_MUSIC_SINGLE_CYCLE");
            } else if (which == 2) {
                UmsAgent.onEvent(context, "EVENT_RECORD_MUSIC_LIST_CONTINUOUS");
            }
        } else if (which == 3) {
            if (listListener != null) {
                listListener.onConsoleSortMusic(bgMusicManager.getMusicList());
            }
            UmsAgent.onEvent(context, "EVENT_RECORD_MUSIC_EDIT_LIST");
        }
    }

    /**
     * 同步伴奏列表控件与实际音频模块伴奏状态
     */
    public void syncBgMusicState() {
        refreshList();
        console.refreshPlayState();

        // Repeat mode restarts the current song unless it is an audio effect, which is left alone.
        if (console.orderMode == RecordBgMusicConsole.ORDER_MODE_REPEAT) {

            SongInfo playingSong = RecordManager.getInstance().getBgMusicData();
            if (playingSong.isAudioEffect) {
                return;
            }
            playSong(playingSong);

        } else if (console.orderMode == RecordBgMusicConsole.ORDER_MODE_SEQUENCE) {

            SongInfo playingSong = RecordManager.getInstance().getBgMusicData();
            // Sequence mode asks the manager for the song after the current one; null means
            // nothing more is played.
            final SongInfo nextSong = bgMusicManager.getNextMusic(playingSong);

            if (nextSong != null) {
                // A missing next file stops recording first if the mic is open, then offers
                // removal in a dialog; in every case the method returns without playing.
                if (!RecordManager.isFileExists(nextSong.getPath())) {
                    if (listListener instanceof RecordActivity) {
                        if (RecordManager.getInstance().isOpenMic()) {
                            RecordManager.getInstance().closeMic();
                            ((RecordActivity) listListener).setRecordBtnPressedState();// 按钮设置为录音停止状态
                        }

                        ((BaseActivity) listListener).showDialog(" ", "《" + nextSong.name + "》这首歌不存在", new Runnable() {
                            @Override
                            public void run() {
                                bgMusicManager.getMusicList().remove(nextSong);
                                clearAndRefresh();
                            }
                        });
                    }
                    return;
                }

                // Clears the old song's selected flag before the next song is loaded.
                playingSong.isSelected = false;
                playSong(nextSong);
            }
        }
    }

    private void playSong(SongInfo songInfo) {
        try {
            // Order of steps: update the console, pause any playing music, set the new data, play,
            // redraw; success or the exception message is recorded in RecordEventTracker, and the
            // report is sent only on success.
            getBgMusicConsole().setMusicInfo(songInfo);

            if (RecordManager.getInstance().isBgMusicPlaying()) {
                RecordManager.getInstance().pauseBgMusic();
            }
            RecordManager.getInstance().setBgMusicData(songInfo);

            RecordManager.getInstance().playBgMusic();

            adapter.notifyDataSetChanged();

            RecordEventTracker.getInstance().setPlayStep(true, null);
            //上报素材
            reportBgMusicUsage(songInfo);

        } catch (Exception e) {
            LogUtils.error(e);
            RecordEventTracker.getInstance().setPlayStep(false, e.getMessage());
        }
    }

    private void reportBgMusicUsage(SongInfo songInfo) {
        if (songInfo != null) {
            Map<String, Object> params = new HashMap<>();
            // The full name is split into alias and artist, and the bit rate is sent in thousands,
            // e.g. 128000 becomes 128; the map goes out as JSON with the materialId as a string.
            params.put("alias", MaterialInfo.getNameFromFullName(songInfo.name));
            params.put("artist", MaterialInfo.getSingerFromFullName(songInfo.name));
            params.put("rate", songInfo.bitRate / 1000);

            ServiceLocator.VoiceServices.voiceModule
                    .sendRequestReportBGMUsageDataScene(
                            ((BaseActivity) context),
                            String.valueOf(songInfo.materialId),
                            3,
                            NBSGsonInstrumentation.toJson(new Gson(), params),
                            1L,
                            new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData>>() {
                                @Override
                                public void onSucceed(
                                        SceneResult<LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData> result) {
                                    LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData response = result.getResponse();
                                    // A response without rcode is ignored; otherwise any prompt is
                                    // shown and the outcome is logged, with rcode 0 meaning
                                    // success.
                                    if (response != null && response.hasRcode()) {
                                        if (response.hasPrompt()) {
                                            PromptUtil.getInstance().showPrompt(response.getPrompt());
                                        }
                                        if (response.getRcode() == 0) {
                                            LzLogger.info((Object) "jdoe report 上报成功");
                                            return;
                                        }
                                        LzLogger.info("jdoe report 上报失败, rcode=%d", response.getRcode());
                                    }
                                }

                                @Override
                                public void onFailed(BaseSceneWrapper.SceneException exception) {
                                    super.onFailed(exception);
                                    LzLogger.error("jdoe report 上报失败, exception=%s", exception.getMessage());
                                }
                            });
        }
    }


    /**
     * 用这个将伴奏列表的滑动事件拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While set, every touch is taken by this view, so the list cannot scroll and no child
        // receives events.
        return interceptTouch;
    }

    private boolean interceptTouch = false;

    /**
     * 是否拦截所有touch事件（不拦截，则正常逻辑）
     */
    public void setInterceptView(boolean onInterceptTouch) {
        interceptTouch = onInterceptTouch;
    }

    /**
     * 伴奏音乐列表监听器
     */
    public static interface RecordBgMusicListListener {
        /**
         * Called only for a song whose file exists, before any load decision.
         */
        public void onListViewItemDidClick(SongInfo song);

        public void onConsolePlayControlDidClick();

        /**
         * Receives the manager's own list object, not a copy made here.
         */
        public void onConsoleSortMusic(List<SongInfo> music);

        public void onConsoleSelectMaterial();
    }

    public void setRecordBgMusicListListener(RecordBgMusicListListener listener) {
        this.listListener = listener;
    }

    /**
     * Implemented by item views that register through the adapter callback; called on the main
     * thread.
     */
    public interface OnPlayPositionListener {
        void onPlayPosition(long position, long duration);
    }
}
