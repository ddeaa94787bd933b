/*
 * Screen for creating a playlist or renaming an existing one: a playlist passed in as JSON through
 * the intent switches it into edit mode and prefills the name field. Pressing the confirm button
 * validates the name, then sends a PlaylistSaveScene through the shared net core. The reply
 * arrives in end(), which is registered for the same command id from onCreate until onDestroy. On
 * success the saved playlist goes back to the caller as JSON under ACTIVITY_RESULT_KEY_PLAYLIST
 * and the screen closes; other outcomes show a toast and leave it open.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ManagePlaylistScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistSaveScene;

/**
 * 创建、编辑播单页面
 */
@RouteNode(path = "/CreatePlaylistActivity")
@NBSInstrumented
public class CreatePlaylistActivity extends NeedLoginOrRegisterActivity implements ITNetSceneEnd {
    /**
     * Result extra holding the saved playlist serialized with Gson; callers read it back from the
     * data intent after RESULT_OK.
     */
    public static final String ACTIVITY_RESULT_KEY_PLAYLIST = "ACTIVITY_RESULT_KEY_PLAYLIST";
    public NBSTraceUnit _nbs_trace;
    /**
     * Non-null only while a save request is in flight; it blocks a second send and lets end()
     * recognise its own reply.
     */
    private PlaylistSaveScene playlistRequest;
    private static final String INTENT_KEY_PLAYLIST_JSON_DATA = "INTENT_KEY_PLAYLIST_JSON_DATA";
    /**
     * Playlist being edited, or null in create mode; its presence picks the title, the prefilled
     * text and the request arguments.
     */
    private PlayList playlist;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.edit_content)
    FixBytesEditText editContent;

    /**
     * Passing null opens create mode, because the JSON extra is then left out and onCreate finds
     * nothing to parse.
     */
    public static Intent intentFor(Context context, PlayList playList) {
        IntentBuilder builder = new IntentBuilder(context, CreatePlaylistActivity.class);
        if (playList != null) {
            Gson gson = new Gson();
            String json = !(gson instanceof Gson) ? gson.toJson(playList)
                    : NBSGsonInstrumentation.toJson(gson, playList);
            builder.putExtra(INTENT_KEY_PLAYLIST_JSON_DATA, json);
        }
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_playlist, false);

        // Binding has to come before setupViews, which uses the header and editContent fields that
        // the generated binding assigns.
        ButterKnife.bind(this);

        // Only the presence of the extra is checked; the JSON is parsed back into a PlayList with
        // the same Gson setup that intentFor used to write it.
        if (getIntent().hasExtra(INTENT_KEY_PLAYLIST_JSON_DATA)) {
            Gson gson = new Gson();
            String json = getIntent().getStringExtra(INTENT_KEY_PLAYLIST_JSON_DATA);
            playlist = (!(gson instanceof Gson) ? gson.fromJson(json, PlayList.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, PlayList.class));
        }
        setupViews();

        // Replies for this command id are delivered to end(); the listener is removed again in
        // onDestroy.
        NetworkState.getNetCore().addNetSceneEndListener(5633, this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(5633, this);
    }

    private void setupViews() {
        header.setLeftBtnText(R.string.ic_close);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightBtnText(R.string.ic_ok);
        header.setRightBtnTextColor(R.color.color_fe5353);
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                submitPlaylist();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        editContent.setShowLeftWords(false);

        // In edit mode the current name is prefilled with the cursor at its end, and the title
        // switches to the edit string.
        if (playlist != null) {
            editContent.setText(playlist.name);
            editContent.setSelection(editContent.length());
            header.setTitle(R.string.edit_playlist);
        }
    }

    /**
     * Checks run in order: an empty field shows a toast, an over-long name shows a dialog whose
     * button reopens the keyboard on the field, and only a valid name reaches sendCreateRequest.
     */
    private void submitPlaylist() {
        if (TextUtils.isEmpty(editContent.getText())) {
            ToastUtils.showLongToast(this, getString(R.string.input_content_empty));
        } else if (!isContentValid()) {
            showDialog(getString(R.string.edit_playlist_dialog_title), getString(R.string.edit_playlist_dialog_content_1), getString(R.string.edit_playlist_dialog_ok), new Runnable() {
                @Override
                public void run() {
                    showSoftKeyboard(editContent);
                }
            }, false);
        } else {
            sendCreateRequest();
        }
    }

    /**
     * A name is valid when it is non-empty and at most 20 characters by String.length(), so a
     * 20-character name passes and a 21-character one fails.
     */
    private boolean isContentValid() {
        return (TextUtils.isEmpty(editContent.getText()) || editContent.getText().toString().length() > 20) ? false : true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void sendCreateRequest() {
        // Repeated taps while a request is pending are ignored here; end() clears the field, so a
        // retry can be sent once a reply has arrived.
        if (playlistRequest == null) {
            showProgressDialog("", false, null);
            // last argument: 1 creates a new playlist, 2 edits the existing one
            playlistRequest = new PlaylistSaveScene(playlist == null ? 0 : playlist.id, 1, editContent.getText().toString(), "", null, null, 0, playlist == null ? 1 : 2);
            NetworkState.getNetCore().send(playlistRequest);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scenes) {
        // Replies to other scenes with the same command id fail this identity check; the field is
        // cleared and the dialog dismissed before the result is read, so any reply to this request
        // unblocks a new attempt.
        if (scenes == playlistRequest) {
            playlistRequest = null;
            dismissProgressDialog();
            // errType 0 or 4 with errCode below 246 is treated as a completed exchange whose
            // protobuf body can be read; anything else shows the network error toast.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseManagePlaylist response = ((ManagePlaylistScene) ((PlaylistSaveScene) scenes).reqResp.getResponse()).managePlaylistResponse;
                // A response without an rcode gives no feedback, and rcode 0 without a playlist
                // leaves the screen open with no message.
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        // On success the returned playlist is wrapped in a PlayList, serialized to
                        // JSON and handed back as the activity result before finishing.
                        case 0:
                            if (response.hasPlaylist()) {
                                Intent intent = new Intent();
                                Gson gson = new Gson();
                                PlayList resultPlaylist = new PlayList(response.getPlaylist());
                                intent.putExtra(ACTIVITY_RESULT_KEY_PLAYLIST, !(gson instanceof Gson) ? gson.toJson(resultPlaylist)
                                        : NBSGsonInstrumentation.toJson(gson, resultPlaylist));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            break;
                        // rcode 32 shows the server's own message when one is present; every other
                        // rcode falls back to the generic failure toast.
                        case 32:
                            if (response.hasMsg()) {
                                ToastUtils.showLongToast(this, response.getMsg());
                            }
                            break;
                        default:
                            ToastUtils.showLongToast(this, getString(R.string.create_playlist_fail));
                            break;
                    }
                }
            } else {
                ToastUtils.showLongToast(this, getString(R.string.upload_network_error));
            }
        }
    }

    /**
     * The remaining lifecycle overrides only report each event to the monitoring agent around the
     * superclass call.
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
