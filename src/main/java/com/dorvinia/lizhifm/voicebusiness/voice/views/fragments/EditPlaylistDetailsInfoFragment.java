/*
 * onCreate rebuilds the playlist from the JSON argument that newInstance writes and registers for
 * op 5633 scene ends; onDestroy removes that listener. onCreateView fills the two edit boxes from
 * the playlist. finishActivity compares the trimmed name and the intro with the originals, checks
 * the name, and sends at most one PlaylistSaveScene at a time behind a progress dialog. end
 * accepts only that scene, clears it, and turns the reply into a result, a server message or a
 * failure toast.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ManagePlaylistScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistSaveScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.CreatePlaylistActivity;

/**
 * Edits a playlist's name and introduction (EditPlaylistDetailsInfoActivity). Leaving through
 * finishActivity saves a changed playlist (manage-playlist op 2) and returns the server's playlist
 * as JSON under ACTIVITY_RESULT_KEY_PLAYLIST; an unchanged one just closes.
 */
public class EditPlaylistDetailsInfoFragment extends BaseFragment implements ITNetSceneEnd {

    private PlayList playList;
    private EditText nameEdit;
    private EditText introEdit;
    /**
     * Non-null while a save is in flight. It blocks repeat sends and lets end tell its own scene
     * apart.
     */
    private PlaylistSaveScene saveScene;

    public static EditPlaylistDetailsInfoFragment newInstance(@NonNull PlayList playList) {
        Bundle args = new Bundle();
        args.putString("INTENT_PLAYLIST", playList.toJson());
        EditPlaylistDetailsInfoFragment fragment = new EditPlaylistDetailsInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playList = PlayList.fromJson(getArguments().getString("INTENT_PLAYLIST"));
        // This listener hears every op 5633 scene, whoever sent it, so end checks the scene's
        // identity.
        NetworkState.getNetCore().addNetSceneEndListener(5633, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_fragment_edit_playlist_details_info, container, false);
        nameEdit = view.findViewById(R.id.edit_playlist_name);
        introEdit = view.findViewById(R.id.edit_playlist_intro);
        nameEdit.setText(playList.name);
        introEdit.setText(playList.intro);
        return view;
    }

    @Override
    public void onDestroy() {
        NetworkState.getNetCore().removeNetSceneEndListener(5633, this);
        super.onDestroy();
    }

    /**
     * A playlist name is 1 to 20 characters, as on the create screen.
     */
    public void finishActivity() {
        String name = nameEdit.getText().toString().trim();
        String intro = introEdit.getText().toString();
        // For example, "  Jazz " trims to "Jazz" and matches a stored "Jazz"; a null intro on the
        // playlist counts as empty.
        if (name.equals(playList.name) && intro.equals(StringUtils2.emptyIfNull(playList.intro))) {
            getActivity().finish();
        } else if (TextUtils.isEmpty(name) || name.length() > 20) {
            ToastUtils.showLongToast(getContext(), getString(R.string.input_content_empty));
        } else if (saveScene == null) {
            ((BaseActivity) getActivity()).showProgressDialog("", false, null);
            // The playlist's existing tags are sent back unchanged with the new name and intro.
            saveScene = new PlaylistSaveScene(playList.id, SessionDbHolder.getSessionDb().getUid(), name, intro,
                    null, playList.tags, 0, 2);
            NetworkState.getNetCore().send(saveScene);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Scenes from other senders, and any end that arrives after the activity is gone, are
        // ignored.
        if (scene != saveScene || getActivity() == null) {
            return;
        }
        saveScene = null;
        ((BaseActivity) getActivity()).dismissProgressDialog();
        // Only these error types and codes read the response; all others show the network error
        // toast.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZPodcastBusinessPtlbuf.ResponseManagePlaylist response =
                    ((ManagePlaylistScene) scene.reqResp.getResponse()).managePlaylistResponse;
            // The result is set only when rcode is 0 and a playlist is present; rcode 32 with a
            // message shows the server's text instead.
            if (response.getRcode() == 0 && response.hasPlaylist()) {
                Intent intent = new Intent();
                intent.putExtra(CreatePlaylistActivity.ACTIVITY_RESULT_KEY_PLAYLIST,
                        new Gson().toJson(new PlayList(response.getPlaylist())));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (response.getRcode() == 32 && response.hasMsg()) {
                ToastUtils.showLongToast(getContext(), response.getMsg());
            } else {
                ToastUtils.showLongToast(getContext(), getString(R.string.create_playlist_fail));
            }
        } else {
            ToastUtils.showLongToast(getContext(), getString(R.string.upload_network_error));
        }
    }
}
