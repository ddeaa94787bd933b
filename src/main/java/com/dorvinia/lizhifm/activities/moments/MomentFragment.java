/*
 * Builds the moment view and comment editor for the momentId in the arguments. All moment data is
 * read from MomentsCache, so bindMoment runs again whenever that data may have changed: at
 * creation, when the fetch ends, and on a "notify_on_moment_attrs_changed" notification for this
 * id. A fetch is sent only when the cache has no such moment. Both the network listener and the
 * notification observer are removed in onDestroyView. Sending a comment uses the reply target held
 * on the editor, then clears the draft and the target.
 */
package com.dorvinia.lizhifm.activities.moments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.moments.cache.MomentsCache;
import com.dorvinia.lizhifm.activities.moments.utils.MomentCommentActions;
import com.dorvinia.lizhifm.activities.moments.views.MomentListItem;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.GetMomentScene;

import org.json.JSONObject;

/**
 * One moment with its comments and a comment editor. Tapping a comment replies to its author, or opens
 * the delete / copy menu for one's own; the draft is kept per moment. A moment not in the cache
 * (one opened from a moment message) is fetched (op 353).
 */
public class MomentFragment extends BaseMomentFragment implements NotificationObserver,
        MomentListItem.OnCommentClickListener, ITNetSceneEnd {
    /**
     * Argument key written by newInstance and read back in onCreateView.
     */
    private static final String MOMENT_ID = "moment_id";

    private long momentId;
    private MomentListItem momentView;
    private EmojiMsgEditor editor;
    private GetMomentScene momentScene;

    public static MomentFragment newInstance(long momentId) {
        MomentFragment fragment = new MomentFragment();
        Bundle args = new Bundle();
        args.putLong(MOMENT_ID, momentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the id is 0.
        momentId = getArguments() != null ? getArguments().getLong(MOMENT_ID) : 0;
        View root = inflater.inflate(R.layout.start_fragment_moment, container, false);
        momentView = (MomentListItem) root.findViewById(R.id.moment_item);
        momentView.setOnCommentClickListener(this);
        // first=true hides the divider, and type 1 shows the author's name and puts it in front of
        // the text.
        momentView.setShowTypeAndPadding(true, 1);
        editor = (EmojiMsgEditor) root.findViewById(R.id.moment_comment_editor);
        editor.setOnSendListener(new EmojiMsgEditor.OnSendListener() {
            @Override
            public void onSend(CharSequence text) {
                // The moment is read at send time; if it is still absent from the cache, the send
                // does nothing and the draft is kept.
                Moment moment = MomentsCache.getInstance().getMoment(momentId);
                if (moment != null) {
                    // The JSONObject in the editor's tag_second slot is passed on as the reply
                    // target. The setReplyTarget call with null two lines down resets the target
                    // after sending.
                    MomentCommentActions.sendComment(moment, (JSONObject) editor.getTag(R.id.tag_second), text);
                    MomentsCache.getInstance().setCommentDraft(momentId, null);
                    MomentCommentActions.setReplyTarget(getActivity(), editor, moment, null);
                }
            }
        });
        // Restores text that onSoftKeyboardClosed saved for this moment earlier.
        CharSequence draft = MomentsCache.getInstance().getCommentDraft(momentId);
        if (draft != null) {
            editor.setText(draft, true);
        }
        bindMoment();
        NotificationCenter.getInstance().addObserver("notify_on_moment_attrs_changed", this);
        if (MomentsCache.getInstance().getMoment(momentId) == null) {
            // The listener is registered before send so the scene's end callback cannot be missed.
            // It receives every op-353 result, and end filters them.
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(353, this);
            momentScene = new GetMomentScene(momentId);
            NetworkManager.getInstance().getNetworkClient().send(momentScene);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregisters both callbacks, so a late result or notification cannot rebind this
        // fragment's views once they are gone.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(353, this);
        NotificationCenter.getInstance().removeObserver("notify_on_moment_attrs_changed", this);
        super.onDestroyView();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Matches by identity, so results of other op-353 scenes are ignored. errType is not
        // checked; bindMoment re-reads the cache and does nothing if the moment is still missing.
        if (scene == momentScene) {
            momentScene = null;
            bindMoment();
        }
    }

    private void bindMoment() {
        Moment moment = MomentsCache.getInstance().getMoment(momentId);
        // momentView is null before onCreateView, when a notification or result could arrive.
        if (moment != null && momentView != null) {
            momentView.bindMoment(moment);
        }
    }

    /**
     * The keyboard went down: the typed text stays as the moment's draft.
     */
    public void onSoftKeyboardClosed() {
        if (editor != null) {
            // editor is null before the view is created, and then nothing is saved.
            MomentsCache.getInstance().setCommentDraft(momentId, editor.getEditText().toString());
        }
    }

    @Override
    public void onCommentClick(final Moment moment, final JSONObject comment) {
        // The Runnable points the editor's reply target at this comment; showCommentMenu decides
        // whether and when to run it.
        MomentCommentActions.showCommentMenu(getBaseActivity(), moment, comment, new Runnable() {
            @Override
            public void run() {
                MomentCommentActions.setReplyTarget(getActivity(), editor, moment, comment);
            }
        });
    }

    @Override
    public Context getObserverContext() {
        return getActivity();
    }

    @Override
    public void onNotify(String key, Object value) {
        // Only a Moment with this fragment's id triggers a rebind; other moments and other value
        // types are ignored.
        if (value instanceof Moment && ((Moment) value).id == momentId) {
            bindMoment();
        }
    }
}
