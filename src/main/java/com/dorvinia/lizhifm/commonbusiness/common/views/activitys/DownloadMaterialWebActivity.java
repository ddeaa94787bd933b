/*
 * Web page that hosts the music store and reports download progress back to it through JavaScript
 * events. MaterialEntry events from the event bus become "downloadMaterial:status" events.
 * sendSelectSongScene fetches song details, and end() turns a successful reply into a MaterialInfo
 * download whose progress is reported as "selectedSong:status". The event bus and the op 4200
 * network listener are registered in onCreate and removed in onDestroy, so the two lists must stay
 * in step. The remaining lifecycle overrides only wrap the base calls with monitoring hooks.
 */
package com.dorvinia.lizhifm.commonbusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.holder.material.MaterialEntry;
import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;
import com.dorvinia.lizhifm.common.base.models.bean.social.Song;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.common.managers.MaterialDownloadManager;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.socialbusiness.common.models.model.SongInfoModel;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.dorvinia.lizhifm.socialbusiness.common.models.response.SongInfoResponse;

/**
 * Registers this activity with the router under the given path.
 */
@RouteNode(path = "/DownloadMaterialWebActivity")
@NBSInstrumented
public class DownloadMaterialWebActivity extends JSWebViewActivity {

    /**
     * Trace handle used by the monitoring agent.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header mHeader;

    private SongInfoModel songInfoModel;

    /**
     * Builds an intent that carries the fixed store address under the "url" extra.
     */
    public static Intent intentFor(Context context) {
        String url = "https://musicstore.example/?taihe=yes#/category";
        IntentBuilder builder = new IntentBuilder(context, DownloadMaterialWebActivity.class)
                .putExtra("url", url);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The layout and view bindings are set before super.onCreate, so mHeader is already bound
        // when the base class setup and initViews run.
        setContentView(R.layout.activity_audio_download_h5);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        registerEventBus(savedInstanceState);
        initViews();
        // Scene results for op 4200 arrive in end(), which then filters them by identity against
        // songInfoModel.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(4200, this);
        NBSTraceEngine.exitMethod();
    }

    private void registerEventBus(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        // Uses the page title for the header and falls back to the audio download string when the
        // title is blank.
        mWebView.setWebChromeClient(new LWebChromeClient() {
            @Override
            public void onReceivedTitle(LWebView view, String title) {
                super.onReceivedTitle(view, title);
                if (StringUtils2.isBlankOrNull(title)) {
                    mHeader.setTitle(com.dorvinia.lizhifm.commonbusiness.R.string.audio_download_title);
                } else {
                    mHeader.setTitle(title);
                }
            }
        });
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Back steps through the web history first and closes the activity only when there
                // is none left.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void sendJsEvent(String eventName, String data) {
        if (mWebView != null) {
            // The event name is quoted but data is inserted raw as a JavaScript object. For
            // example, "downloadMaterial:status" with {"materialId":"7","status":"2"} gives
            // javascript:LizhiJSBridge._triggerEventsByNameAndArg("downloadMaterial:status",{"materialId":"7","status":"2"}).
            mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg(\"" + eventName + "\"," + data + ")");
        }
    }

    /**
     * POSTING runs this handler on whichever thread posted the event, so the JavaScript call is
     * issued from that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMaterialChangeEvent(MaterialEntry event) {
        //状态4以状态2通知网页
        if (event.index == 4) {
            sendMaterialStatus(event.material.materialId, 2);
        } else {
            sendMaterialStatus(event.material.materialId, event.index);
        }
    }

    private void sendMaterialStatus(String materialId, int status) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("materialId", materialId);
        // Status is sent as a JSON string here ("2"), whereas sendSelectedSongStatus sends a
        // number (2).
        hashMap.put("status", String.valueOf(status));
        Gson gson = new Gson();
        String data = !(gson instanceof Gson) ? gson.toJson(hashMap)
                : NBSGsonInstrumentation.toJson(gson, hashMap);
        sendJsEvent("downloadMaterial:status", data);
    }

    private void sendSelectedSongStatus(String songId, int status) {
        LogUtils.error("[jdoe test]--->更新状态, selectedSong:status---> songid = %s ,status = %d", songId, status);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("songId", songId);
        hashMap.put("status", status);
        Gson gson = new Gson();
        String data = !(gson instanceof Gson) ? gson.toJson(hashMap)
                : NBSGsonInstrumentation.toJson(gson, hashMap);
        sendJsEvent("selectedSong:status", data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the chrome client stops title callbacks from reaching mHeader after
        // destruction, and the unregisters below undo the registrations made in onCreate.
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
        }
        EventBus.getDefault().unregister(this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(4200, this);
    }

    public void sendSelectSongScene(String songId) {
        // The model is kept so that end() reacts only to this request; a later call replaces it,
        // and a reply to the earlier request is then ignored.
        songInfoModel = new SongInfoModel(songId);
        NetworkManager.getInstance().getNetworkClient().send(songInfoModel);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the latest song request with result type 0 or 4 and a code below 246 is handled.
        if (scene == songInfoModel
                && (errType == 0 || errType == 4)) {
            if (errCode < 246) {
                final SongInfoModel songInfoModel = (SongInfoModel) scene;
                LZGamePtlbuf.ResponseGetSongInfo response = ((SongInfoResponse) songInfoModel.reqResp.getResponse()).response187;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            if (response.hasSong()) {
                                Song song = Song.copyFrom(response.getSong());
                                // The song's fields are copied into a MaterialInfo with fileType
                                // 0, and fullName is derived from them before the download starts.
                                MaterialInfo info = new MaterialInfo();
                                info.materialId = song.id;
                                info.name = song.name;
                                info.url = song.url;
                                info.format = song.format;
                                info.singer = song.singer.name;
                                info.fileType = 0;
                                info.fullName = info.concatFullName();
                                MaterialDownloadManager.getInstance().download(
                                        this, info, new MaterialDownloadManager.MaterialStatusListener() {
                                            @Override
                                            public void onStatusChanged(int downloadStatus) {
                                                // Every download status change is reported to the
                                                // page as status 2, whatever downloadStatus holds.
                                                sendSelectedSongStatus(songInfoModel.songId, 2);
                                            }

                                        });
                            }
                            // An rcode of 0 with no song in the reply sends nothing to the page.
                            break;
                        default:
                            // On a non-zero rcode the server's reason is shown if present, and the
                            // page always gets status 0 for the song.
                            if (response.hasReason()) {
                                PayMessageUtils.showLongToast(this, response.getReason());
                            }
                            sendSelectedSongStatus(songInfoModel.songId, 0);
                            break;

                    }
                }
            }
        }
    }

    /**
     * Each lifecycle override below calls the monitoring agent's hook, then the base method.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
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
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
