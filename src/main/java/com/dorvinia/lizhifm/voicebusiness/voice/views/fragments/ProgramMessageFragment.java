/*
 * Lists the stored program messages and lets the user reply to one through the reply layout,
 * sending the reply as a network scene and reporting the outcome by toast. The adapter is filled
 * from storage when the view is created, and refilled on the main thread whenever storage reports
 * a change. The storage listener and both scene-end listeners are registered in onCreateView and
 * removed in onDestroyView, so the two methods must stay paired. Only one reply is in flight at a
 * time: replyScene blocks new sends, and end ignores other scenes and clears it when its own
 * finishes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvinia.lizhifm.common.base.listeners.social.ProgramMessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IProgramMessageStorage;
import com.dorvinia.lizhifm.common.base.utils.SessionUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.GeneralCommentMessageAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ReplyVoiceCommentScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.SendMessageScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.GeneralCommentMessageLayout;

/**
 * The comment tab of NotifyMsgActivity: the comments and replies others left on the user's voices,
 * specials and playlists (the program message storage), newest as stored. Tapping one opens the
 * reply box; a reply goes out as the comments page sends it (5662 for voices and playlists, 148
 * for specials).
 */
public class ProgramMessageFragment extends BaseFragment implements ProgramMessageDBListener,
        GeneralCommentMessageLayout.OnMessageSendListener, ITNetSceneEnd {

    /**
     * Fetched when the fragment object is built, before any view exists; the same storage serves
     * the first fill, the change listener and every reload.
     */
    private final IProgramMessageStorage storage = ServiceLocator.MessageServices.messageModuleDB.getProgramMessageStorage();
    private GeneralCommentMessageAdapter adapter;
    private GeneralCommentMessageLayout replyLayout;
    /**
     * The reply in flight, or null; non-null blocks further sends and marks our scene among all
     * end callbacks for both listened codes.
     */
    private NetScene replyScene;
    /**
     * Remembered because end receives only the scene, yet must pass the comment id on to
     * onSendListener.
     */
    private long replyCommentId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_fragment_program_message, container, false);
        ListView listView = view.findViewById(R.id.program_message_list);
        listView.setEmptyView(view.findViewById(R.id.program_message_empty));
        replyLayout = view.findViewById(R.id.program_message_reply_layout);
        adapter = new GeneralCommentMessageAdapter(getContext(), storage.getProgramMessages());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped message is handed to the reply box with this fragment as its send
                // listener, so its send reaches onSendClick here.
                replyLayout.setProgramCommentMessage((GeneralCommentMessage) adapter.getItem(position), ProgramMessageFragment.this);
                replyLayout.show();
            }
        });
        storage.addChangeListener(this);
        // Both codes are registered because a reply can be either kind of scene; end filters by
        // replyScene.
        NetworkState.getNetCore().addNetSceneEndListener(5662, this);
        NetworkState.getNetCore().addNetSceneEndListener(148, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        storage.removeChangeListener(this);
        NetworkState.getNetCore().removeNetSceneEndListener(5662, this);
        NetworkState.getNetCore().removeNetSceneEndListener(148, this);
        super.onDestroyView();
    }

    /**
     * Back first closes an open reply box (saving its draft).
     */
    public boolean handleBackPressed() {
        // Returns false when no view has been created yet; otherwise it returns whatever dismiss
        // reports.
        return replyLayout != null && replyLayout.dismiss();
    }

    @Override
    public void onMessageDataChanged() {
        // Posted to the main handler so the adapter is touched only on the main thread, whatever
        // thread storage notifies on; the null check covers a change that arrives before
        // onCreateView.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setComments(storage.getProgramMessages());
                }
            }
        });
    }

    /**
     * replyType is the message's: 1 voice, 2 special, 3 playlist.
     */
    @Override
    public void onSendClick(String content, long generalId, long commentId, int replyType) {
        // A second send while a reply is pending is dropped silently.
        if (replyScene != null) {
            return;
        }
        replyCommentId = commentId;
        // Type 2 goes out as a SendMessageScene whose content the host's generalComment service
        // builds. Other types use ReplyVoiceCommentScene, whose last argument is 4 for type 3 and
        // 0 otherwise; for example, type 1 gives 0.
        if (replyType == 2) {
            replyScene = SendMessageScene.create(generalId,
                    ServiceLocator.HostServices.generalComment.getSendContentJsonStr(content, generalId, commentId));
        } else {
            replyScene = new ReplyVoiceCommentScene(1, generalId, commentId, content, replyType == 3 ? 4 : 0);
        }
        NetworkState.getNetCore().send(replyScene);
    }

    @Override
    public void onSendListener(String content, long generalId, long commentId, boolean success) {
        if (success) {
            // On success the comment's session is deleted, and the layout is reset before
            // dismissing so dismiss has no draft left to save.
            SessionUtils.deleteSession(commentId, SessionUtils.getStatusCode(false, true));
            replyLayout.reset();
            replyLayout.dismiss();
            ToastUtils.showShortToast(getContext(), R.string.reply_comment_success);
        } else {
            ToastUtils.showShortToast(getContext(), R.string.upload_network_error);
        }
    }

    @Override
    public void onDismissListener() {
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Results for both codes arrive here from any sender, so only our pending scene is
        // handled.
        if (scene != replyScene) {
            return;
        }
        // Cleared before the result is checked, so a failed reply still allows a new send.
        replyScene = null;
        // Transport success means errType 0 or 4 with errCode below 246. A voice-comment reply
        // also needs rcode 0, so errType 0, errCode 0 and rcode 1 counts as a failure.
        boolean success = (errType == 0 || errType == 4) && errCode < 246;
        if (success && scene instanceof ReplyVoiceCommentScene) {
            LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.ReplyVoiceCommentScene)
                    scene.reqResp.getResponse()).response;
            success = response != null && response.getRcode() == 0;
        }
        // Skipped once the fragment is detached, since onSendListener needs a context for its
        // toasts; the null content and zero id are not read there.
        if (getActivity() != null) {
            onSendListener(null, 0, replyCommentId, success);
        }
    }
}
