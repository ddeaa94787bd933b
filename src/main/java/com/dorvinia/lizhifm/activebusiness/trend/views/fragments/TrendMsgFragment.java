package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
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
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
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
 * The trend messages page of TrendMsgActivity: the user's trend messages from the local store,
 * refreshed and paged from the server; tapping a reply opens the bar to answer it, with the trend
 * it came from above the bar.
 */
public class TrendMsgFragment extends BaseWrapperFragment implements ITNetSceneEnd, TrendMessageItem.TrendMessageItemListener {

    /** Message type of the request: 0 asks for every kind of trend message. */
    private static final int MESSAGE_TYPE_ALL = 0;
    private static final int PAGE_SIZE = 20;
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;

    RefreshLoadRecyclerLayout mSwipeRefreshLoadRecyclerLayout;
    TrendEmojiMsgEditor mTrendEmojiMsgEditor;
    FrameLayout mReplyTrendLayout;
    TextView mReplyTrendFrom;
    TextView mCheckTrend;

    private final List<TrendMessage> messages = new ArrayList<>();
    private ProviderAdapter adapter;
    private TrendMessagesScene messagesScene;
    private SendTrendMsgScene sendMsgScene;
    private UserModeScene deleteScene;
    private TrendMessage deletingMessage;
    private TrendMessage replyMessage;
    private boolean isLoading;
    private boolean isLastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trend_msg;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        TrendMessageProvider provider = new TrendMessageProvider();
        provider.setListener(this);
        adapter = new ProviderAdapter(messages);
        adapter.register(TrendMessage.class, provider);
        mSwipeRefreshLoadRecyclerLayout.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        mSwipeRefreshLoadRecyclerLayout.setAdapter(adapter);
        hideReplyBar();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSwipeRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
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
        mTrendEmojiMsgEditor.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrendEmojiMsgEditor.hideEmojiPanel();
            }
        }, new EmojiMsgEditor.OnSendListener() {
            @Override
            public void onSend(CharSequence text) {
                sendReply(text);
            }
        });
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5125, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5128, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5135, this);
    }

    @Override
    protected void initData() {
        super.initData();
        showStoredMessages();
        mSwipeRefreshLoadRecyclerLayout.setRefreshing(true, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5125, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5128, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5135, this);
    }

    private void showStoredMessages() {
        messages.clear();
        messages.addAll(AppDbManager.getInstance().getDatabase().getTrendShareStorage().getMessages(TrendCommentHelper.getInstance().getSessionUserId()));
        adapter.notifyDataSetChanged();
    }

    /** A refresh asks from the start, a load more from the oldest stored time. */
    private void requestMessages(int freshType) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        long uid = TrendCommentHelper.getInstance().getSessionUserId();
        long time = freshType == REFRESH ? 0L : TrendTimePrefs.getMsgLoadMoreTime(MESSAGE_TYPE_ALL, uid);
        messagesScene = new TrendMessagesScene(PAGE_SIZE, freshType, time, MESSAGE_TYPE_ALL);
        NetworkManager.getInstance().getNetworkClient().send(messagesScene);
    }

    private void showReplyBar(TrendMessage message) {
        replyMessage = message;
        TrendCommentHelper.getInstance().setReplyUserId(message.comment.user != null ? message.comment.user.userId : 0L);
        TrendCommentHelper.getInstance().setRootId(message.comment.id);
        String replyText = getString(R.string.trend_msg_reply_to, message.comment.user != null ? message.comment.user.name : "");
        TrendCommentHelper.getInstance().setDefaultReplyText(replyText);
        mTrendEmojiMsgEditor.setText(replyText, true);
        mTrendEmojiMsgEditor.setVisibility(View.VISIBLE);
        mReplyTrendLayout.setVisibility(View.VISIBLE);
        String from = message.trendInfo != null && message.trendInfo.content != null ? message.trendInfo.content : message.coverContent;
        mReplyTrendFrom.setText(getString(R.string.trend_msg_trend_from, from != null ? from : ""));
    }

    private void hideReplyBar() {
        replyMessage = null;
        mTrendEmojiMsgEditor.hideSoftInput();
        mTrendEmojiMsgEditor.setVisibility(View.GONE);
        mReplyTrendLayout.setVisibility(View.GONE);
    }

    /** Sends the typed reply, without the "reply to" prefix, as the comment JSON of the trend. */
    private void sendReply(CharSequence text) {
        if (replyMessage == null) {
            return;
        }
        String content = TrendCommentHelper.getInstance().stripReplyPrefix(text != null ? text.toString() : null);
        if (StringUtils2.isBlankOrNull(content)) {
            ToastUtils.showShortToast(getContext(), getString(R.string.input_content_empty));
            return;
        }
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
        sendMsgScene = TrendSceneFactory.getInstance().createSendMessageScene(getBaseActivity(), 0x1406,
                ByteString.copyFromUtf8(rawData.toString()), replyMessage.trendId);
        hideReplyBar();
    }

    /** Bound to mCheckTrend: opens the trend the answered message belongs to. */
    void enterTrend() {
        if (replyMessage != null) {
            startActivity(TrendInfoActivity.intentFor(getContext(), true, TrendCommentHelper.getInstance().getSessionUserId(), replyMessage.trendId, false));
        }
    }

    @Override
    public void onItemClicked(int position, TrendMessage data) {
        if (data != null && data.type == 1 && data.comment != null) {
            showReplyBar(data);
        } else if (data != null) {
            hideReplyBar();
            startActivity(TrendInfoActivity.intentFor(getContext(), true, TrendCommentHelper.getInstance().getSessionUserId(), data.trendId, false));
        }
    }

    /** After the user confirms, deletes the message on the server and then from the list. */
    @Override
    public void onItemLongClicked(int position, final TrendMessage data) {
        if (data == null) {
            return;
        }
        showAlert(getString(R.string.tips), getString(R.string.trend_msg_delete_content), new Runnable() {
            @Override
            public void run() {
                deletingMessage = data;
                deleteScene = new UserModeScene(UserModeScene.MODE_ADD, data.trendId, data.msgId);
                NetworkManager.getInstance().getNetworkClient().send(deleteScene);
            }
        });
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        boolean success = (errType == 0 || errType == 4) && errCode < 246;
        if (scene == messagesScene) {
            isLoading = false;
            mSwipeRefreshLoadRecyclerLayout.finishRefresh();
            mSwipeRefreshLoadRecyclerLayout.stopLoadMore();
            if (success) {
                com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendMessagesScene response =
                        (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendMessagesScene) messagesScene.request.getResponse();
                if (response.response25 != null && response.response25.getRcode() == 0) {
                    isLastPage = response.response25.getMessagesCount() < PAGE_SIZE;
                    mSwipeRefreshLoadRecyclerLayout.setIsLastPage(isLastPage);
                }
                showStoredMessages();
            } else {
                openWithDefaults(errType, errCode, errMsg, scene);
            }
        } else if (scene == sendMsgScene) {
            if (getBaseActivity() != null) {
                getBaseActivity().dismissProgressDialog();
            }
            if (success) {
                com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendMsgScene response =
                        (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendMsgScene) sendMsgScene.reqResp.getResponse();
                if (response.response21 != null && response.response21.getRcode() == 0) {
                    ToastUtils.showShortToast(getContext(), getString(R.string.program_comments_send_success));
                } else if (response.response21 != null && response.response21.hasMsg()) {
                    ToastUtils.showLongToast(getContext(), response.response21.getMsg());
                }
            } else {
                openWithDefaults(errType, errCode, errMsg, scene);
            }
        } else if (scene == deleteScene) {
            if (success && deletingMessage != null) {
                messages.remove(deletingMessage);
                adapter.notifyDataSetChanged();
            } else if (!success) {
                openWithDefaults(errType, errCode, errMsg, scene);
            }
            deleteScene = null;
            deletingMessage = null;
        }
    }
}
