/*
 * Drives one trend messages list for either host. The constructor wires the adapter, the refresh
 * and load-more callbacks, and the reply editor. start registers for network results, shows what
 * the local store holds and sets the list refreshing; stop unregisters. Requests go out from
 * requestMessages, sendReply and the long-press confirmation, and every result comes back through
 * end, which tells them apart by comparing the scene with messagesScene, sendMsgScene and
 * deleteScene. The reply target lives in replyMessage and in TrendCommentHelper's reply fields:
 * showReplyBar sets them and sendReply reads them.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendCommentHelper;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSceneFactory;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SendTrendMsgScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.TrendMessagesScene;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.TrendInfoActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendMessageItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendEmojiMsgEditor;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendMessageProvider;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.core.model.trend.TrendMessage;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.UserModeScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trend messages list shared by TrendMsgListActivity and TrendMsgFragment: the user's trend
 * messages (replies to and likes of the user's trends and comments), newest first, from the local
 * store and refreshed and paged from the server. Tapping a reply opens the comment bar to answer
 * it, with the trend it came from above the bar; a long press deletes the message.
 */
public class TrendMsgListDelegate implements ITNetSceneEnd, TrendMessageItem.TrendMessageItemListener {

    /** Message type of the request: 0 asks for every kind of trend message. */
    private static final int MESSAGE_TYPE_ALL = 0;
    /**
     * A page holding fewer messages than this marks the last page. For example, 13 messages back
     * ends paging, while 20 keeps load more available.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Passed to TrendMessagesScene as its fresh type; REFRESH also selects a start time of 0.
     */
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;

    private final BaseActivity activity;
    private final RefreshLoadRecyclerLayout listLayout;
    private final TrendEmojiMsgEditor editor;
    private final View replyTrendLayout;
    private final TextView replyTrendFrom;
    private final View emptyView;

    /**
     * Handed to the adapter at construction and only ever changed in place (clear, addAll,
     * remove), each time followed by notifyDataSetChanged.
     */
    private final List<TrendMessage> messages = new ArrayList<>();
    private final ProviderAdapter adapter;
    /**
     * These hold the latest scene of each kind. end matches a result to its kind by identity, so a
     * result from a scene already replaced by a newer one matches none of them and is ignored.
     */
    private TrendMessagesScene messagesScene;
    private SendTrendMsgScene sendMsgScene;
    private UserModeScene deleteScene;
    /**
     * The message whose server delete is pending. It is cleared together with deleteScene once
     * that scene's result arrives.
     */
    private TrendMessage deletingMessage;
    /**
     * The message being answered, set by showReplyBar and cleared by hideReplyBar. sendReply and
     * enterTrend do nothing while it is null.
     */
    private TrendMessage replyMessage;
    /**
     * Allows only one messages request at a time. requestMessages sets it and end clears it when
     * the messages scene's result arrives; the layout also reads it through the listener.
     */
    private boolean isLoading;
    /**
     * Updated only from a successful response with rcode 0, so it stays false until such a page
     * arrives.
     */
    private boolean isLastPage;

    /** emptyView, shown while there is no message, may be null. */
    public TrendMsgListDelegate(BaseActivity activity, RefreshLoadRecyclerLayout listLayout, TrendEmojiMsgEditor editor,
                                View replyTrendLayout, TextView replyTrendFrom, View emptyView) {
        this.activity = activity;
        this.listLayout = listLayout;
        this.editor = editor;
        this.replyTrendLayout = replyTrendLayout;
        this.replyTrendFrom = replyTrendFrom;
        this.emptyView = emptyView;

        // The provider reports taps back to this object, so clicks land in onItemClicked and
        // onItemLongClicked.
        TrendMessageProvider provider = new TrendMessageProvider();
        provider.setListener(this);
        adapter = new ProviderAdapter(messages);
        adapter.register(TrendMessage.class, provider);
        listLayout.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        listLayout.setAdapter(adapter);
        listLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public void onRefresh(boolean auto) {
                // The auto flag is ignored; automatic and manual refreshes both go through
                // requestMessages(REFRESH).
                requestMessages(REFRESH);
            }

            @Override
            public void showResult() {
            }

            @Override
            public void onLoadMore() {
                requestMessages(LOAD_MORE);
            }
        });
        // The first listener hides the emoji panel on a click; the second receives the text when
        // the user sends.
        editor.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrendMsgListDelegate.this.editor.hideEmojiPanel();
            }
        }, new EmojiMsgEditor.OnSendListener() {
            @Override
            public void onSend(CharSequence text) {
                sendReply(text);
            }
        });
        // The bar starts hidden, which also leaves replyMessage null until a reply message is
        // tapped.
        hideReplyBar();
    }

    /** Listens for the message, reply and delete results, shows the stored messages and refreshes. */
    public void start() {
        // Listeners are registered per op code. end dispatches by scene identity, so these three
        // codes only decide which results reach this object at all.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5125, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5128, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5135, this);
        showStoredMessages();
        // The stored messages are already on screen at this point, before the list enters its
        // refreshing state.
        listLayout.setRefreshing(true, true, true);
    }

    /**
     * Undoes exactly the registrations made in start, so the two should be called in pairs.
     */
    public void stop() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5125, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5128, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5135, this);
    }

    private void showStoredMessages() {
        messages.clear();
        // The list is rebuilt from the local store for the session user, replacing whatever was
        // shown before.
        messages.addAll(AppDbManager.getInstance().getDatabase().getTrendShareStorage().getMessages(TrendCommentHelper.getInstance().getSessionUserId()));
        adapter.notifyDataSetChanged();
        // emptyView is null for the fragment host, so visibility is only toggled when a view was
        // given.
        if (emptyView != null) {
            emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** A refresh asks from the start, a load more from the oldest stored time. */
    private void requestMessages(int freshType) {
        // A second request while one is in flight is dropped. For example, a load more during a
        // refresh is skipped, so at most one messagesScene is pending.
        if (isLoading) {
            return;
        }
        isLoading = true;
        long uid = TrendCommentHelper.getInstance().getSessionUserId();
        // REFRESH sends time 0. LOAD_MORE sends the time TrendTimePrefs holds for message type 0
        // and the current user; that preference is only read here, never written.
        long time = freshType == REFRESH ? 0L : TrendTimePrefs.getMsgLoadMoreTime(MESSAGE_TYPE_ALL, uid);
        // Overwriting messagesScene makes end recognise this request and no earlier one.
        messagesScene = new TrendMessagesScene(PAGE_SIZE, freshType, time, MESSAGE_TYPE_ALL);
        NetworkManager.getInstance().getNetworkClient().send(messagesScene);
    }

    /** Opens the comment bar to answer the message's comment, with the trend it belongs to. */
    private void showReplyBar(TrendMessage message) {
        replyMessage = message;
        // With no comment author the reply user id is 0, and sendReply then leaves out "toUser",
        // since it only adds ids above 0. The answered comment's id becomes the root id.
        TrendCommentHelper.getInstance().setReplyUserId(message.comment.user != null ? message.comment.user.userId : 0L);
        TrendCommentHelper.getInstance().setRootId(message.comment.id);
        // The name is empty when the comment has no author. The same text is saved as the helper's
        // default reply text and placed in the editor; sendReply passes what the user typed
        // through the helper's stripReplyPrefix.
        String replyText = activity.getString(R.string.trend_msg_reply_to, message.comment.user != null ? message.comment.user.name : "");
        TrendCommentHelper.getInstance().setDefaultReplyText(replyText);
        editor.setText(replyText, true);
        editor.setVisibility(View.VISIBLE);
        replyTrendLayout.setVisibility(View.VISIBLE);
        // Uses the trend's own content when present, otherwise the message's coverContent,
        // otherwise an empty string.
        String from = message.trendInfo != null && message.trendInfo.content != null ? message.trendInfo.content : message.coverContent;
        replyTrendFrom.setText(activity.getString(R.string.trend_msg_trend_from, from != null ? from : ""));
    }

    private void hideReplyBar() {
        replyMessage = null;
        // The soft keyboard is hidden before the editor is set to gone.
        editor.hideSoftInput();
        editor.setVisibility(View.GONE);
        replyTrendLayout.setVisibility(View.GONE);
    }

    /** Closes the comment bar if it is open; returns whether it was. */
    public boolean closeReplyBar() {
        // The editor's visibility is what counts as "open", so this check does not look at
        // replyMessage.
        boolean shown = editor.getVisibility() == View.VISIBLE;
        if (shown) {
            hideReplyBar();
        }
        return shown;
    }

    /** Sends the typed reply, without the "reply to" prefix, as the comment JSON of the trend. */
    private void sendReply(CharSequence text) {
        // A send with no reply target is ignored, for example after the bar was closed.
        if (replyMessage == null) {
            return;
        }
        String content = TrendCommentHelper.getInstance().stripReplyPrefix(text != null ? text.toString() : null);
        // If only the prefix or spaces remain after stripping, a toast is shown and the bar stays
        // open with its text.
        if (StringUtils2.isBlankOrNull(content)) {
            ToastUtils.showShortToast(activity, activity.getString(R.string.input_content_empty));
            return;
        }
        // Example: replying "hi" to comment 55 written by user 9 builds an object holding content
        // "hi", toUser 9 and toComment 55. An id of 0 is left out.
        JSONObject rawData = new JSONObject();
        try {
            rawData.put("content", content);
            if (TrendCommentHelper.getInstance().getReplyUserId() > 0) {
                rawData.put("toUser", TrendCommentHelper.getInstance().getReplyUserId());
            }
            if (TrendCommentHelper.getInstance().getRootId() > 0) {
                rawData.put("toComment", TrendCommentHelper.getInstance().getRootId());
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        // The JSON text is sent as UTF-8 bytes with the answered message's trend id. The returned
        // scene is kept so that end can recognise its result and dismiss the activity's progress
        // dialog.
        sendMsgScene = TrendSceneFactory.getInstance().createSendMessageScene(activity, 0x1406,
                ByteString.copyFromUtf8(rawData.toString()), replyMessage.trendId);
        // The bar closes at once, before any result arrives, and this clears replyMessage.
        // enterTrend then has nothing to open until another reply is started.
        hideReplyBar();
    }

    /** The "check trend" action: opens the trend the answered message belongs to. */
    public void enterTrend() {
        // Check trend only acts while a reply target is set, that is, while the reply bar is open.
        if (replyMessage != null) {
            openTrend(replyMessage.trendId);
        }
    }

    private void openTrend(long trendId) {
        activity.startActivity(TrendInfoActivity.intentFor(activity, true, TrendCommentHelper.getInstance().getSessionUserId(), trendId, false));
    }

    @Override
    public void onItemClicked(int position, TrendMessage data) {
        // A type 1 message that carries a comment opens the reply bar. Any other non-null message,
        // including type 1 without a comment, closes the bar and opens its trend. A null item is
        // ignored.
        if (data != null && data.type == 1 && data.comment != null) {
            showReplyBar(data);
        } else if (data != null) {
            hideReplyBar();
            openTrend(data.trendId);
        }
    }

    /** After the user confirms, deletes the message on the server and then from the list. */
    @Override
    public void onItemLongClicked(int position, final TrendMessage data) {
        if (data == null) {
            return;
        }
        activity.showPosiNaviDialog(activity.getString(R.string.tips), activity.getString(R.string.trend_msg_delete_content), new Runnable() {
            @Override
            public void run() {
                // Only one delete is tracked. A second confirmed delete before the first result
                // arrives replaces both fields, so the first result then matches no scene.
                deletingMessage = data;
                deleteScene = new UserModeScene(UserModeScene.MODE_ADD, data.trendId, data.msgId);
                NetworkManager.getInstance().getNetworkClient().send(deleteScene);
            }
        });
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Every branch shares this test: errType 0 or 4 together with errCode under 246. For
        // example, errType 4 with errCode 300 counts as a failure.
        boolean success = (errType == 0 || errType == 4) && errCode < 246;
        if (scene == messagesScene) {
            // On every result of the messages scene, success or failure, loading is reset and both
            // the refresh and load-more indicators stop, so the list can ask again.
            isLoading = false;
            listLayout.finishRefresh();
            listLayout.stopLoadMore();
            if (success) {
                // The fully qualified name is needed because this response type shares its simple
                // name with the imported scene class.
                com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendMessagesScene response =
                        (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendMessagesScene) messagesScene.request.getResponse();
                // isLastPage changes only when the response is present with rcode 0. Otherwise it
                // keeps its old value, but the list is still reloaded.
                if (response.response25 != null && response.response25.getRcode() == 0) {
                    isLastPage = response.response25.getMessagesCount() < PAGE_SIZE;
                    listLayout.setIsLastPage(isLastPage);
                }
                // The list is rebuilt from the local store; the response is read only for its
                // message count.
                showStoredMessages();
            } else {
                // Failures are handed to the activity's defaultEnd.
                activity.defaultEnd(errType, errCode, errMsg, scene);
            }
        } else if (scene == sendMsgScene) {
            activity.dismissProgressDialog();
            if (success) {
                com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendMsgScene response =
                        (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendMsgScene) sendMsgScene.reqResp.getResponse();
                // rcode 0 shows the success toast. Any other rcode with a server message shows
                // that message as a long toast, and without a message nothing is shown.
                if (response.response21 != null && response.response21.getRcode() == 0) {
                    ToastUtils.showShortToast(activity, activity.getString(R.string.program_comments_send_success));
                } else if (response.response21 != null && response.response21.hasMsg()) {
                    ToastUtils.showLongToast(activity, response.response21.getMsg());
                }
            } else {
                activity.defaultEnd(errType, errCode, errMsg, scene);
            }
        } else if (scene == deleteScene) {
            if (success && deletingMessage != null) {
                // remove compares by equals against the held message object; the empty view is
                // then updated the same way as in showStoredMessages.
                messages.remove(deletingMessage);
                adapter.notifyDataSetChanged();
                if (emptyView != null) {
                    emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } else if (!success) {
                activity.defaultEnd(errType, errCode, errMsg, scene);
            }
            // Both fields are cleared after any delete result, so a later result cannot match this
            // scene.
            deleteScene = null;
            deletingMessage = null;
        }
    }
}
