/*
 * Shows one fan notification as a list row with a follow or already-followed control. bindMessage
 * draws the sender and the current relation, and wires the buttons to requestFollow. requestFollow
 * sends a follow scene through the shared net core. While the row is attached, that core calls
 * end() with the result. end() accepts only the reply to this row's own scene, then updates the
 * captured message and tells the listener. Because the message and position are captured when the
 * request is sent, the reply updates the right item even if the row was rebound meanwhile.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.message.FansNotifyMessage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.views.provider.FansMsgListProvider;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * 粉丝通知消息item类
 */
public class FansMsgListItem extends FrameLayout implements ITNetSceneEnd {

    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 关注标签
     */
    @BindView(R.id.tv_label)
    TextView tvLabel;
    /**
     * 关注时间
     */
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * 关注按钮
     */
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    /**
     * 已关注
     */
    @BindView(R.id.tv_followed_all)
    TextView tvFollowedAll;
    /**
     * 操作区域
     */
    @BindView(R.id.operate_layout)
    ConstraintLayout operateLayout;

    @BindView(R.id.message_portrait_view)
    MessagePortraitView portraitContainerLayout;

    /**
     * The message, listener and position of the most recent bind; requestFollow reads them when a
     * button is tapped.
     */
    private FansNotifyMessage notifyMessage;
    private FansMsgListProvider.OnFansMsgItemListener listener;
    /**
     * -1 until the first bind.
     */
    private int position = -1;
    /**
     * Non-null while a follow request is in flight and the row is attached. It blocks a second
     * request and lets end() recognise its own reply.
     */
    private FollowUserScene followScene;
    /**
     * The message and position captured when the request was sent. end() uses these, not the
     * current binding, because a recycled row may show a different item by the time the reply
     * arrives.
     */
    private FansNotifyMessage followMessage;
    private int followPosition = -1;
    private String[] tabNames;

    public FansMsgListItem(Context context) {
        super(context);
        init(context, null);
    }

    public FansMsgListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FansMsgListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_fans_msg_list_item, this);
        // Made in code by its provider: the row takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        // Converts 76dp to pixels for the minimum row height.
        setMinimumHeight(DensityUtils2.dpToPx(context, 76f));
        tabNames = getResources().getStringArray(R.array.message_tabs);
        setBackground(getResources().getDrawable(R.drawable.lizhi_list_item_selector));
    }

    /**
     * Each call replaces all three click listeners and the stored message, so a recycled row acts
     * only on its newest item. Each call also reports a fan exposure again.
     */
    public void bindMessage(final int position, final FansNotifyMessage notifyMessage, final FansMsgListProvider.OnFansMsgItemListener listener) {
        this.notifyMessage = notifyMessage;
        this.listener = listener;
        this.position = position;

        final UserPlus fromUser = notifyMessage.fromUser;
        if (fromUser != null && fromUser.user != null) {
            // Element 2 of the message_tabs string array is passed along with the sender's ID.
            portraitContainerLayout.bindUser(fromUser.user.userId, tabNames[2]);
            portraitContainerLayout.settingUsersIdentity(fromUser);
            if (fromUser.user.portrait != null && fromUser.user.portrait.thumb != null && fromUser.user.portrait.thumb.file != null) {
                portraitContainerLayout.loadPortrait(fromUser.user.portrait.thumb.file);
            }
            tvTitle.setText(fromUser.user.name);
            // Set when the sender is known; cleared otherwise.
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    RouteLauncher.openPageByLong(getContext(), fromUser.user.userId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            tvTitle.setText("");
            tvTitle.setOnClickListener(null);
        }
        tvTime.setText(DateFormatter.formatMessageTime(getContext(), notifyMessage.timestamp));
        // relation 1 shows only the already-followed view; any other value shows only the follow
        // button.
        tvFollow.setVisibility(notifyMessage.relation == 1 ? GONE : VISIBLE);
        tvFollowedAll.setVisibility(notifyMessage.relation == 1 ? VISIBLE : GONE);
        tvFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Action 1 is sent from the follow button and action 2 from the followed view;
                // end() treats any action other than 1 as making the relation 0.
                requestFollow(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvFollowedAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                requestFollow(2);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        trackFromUser(notifyMessage);
    }

    /**
     * 统计 与我有关显示
     *
     * @param commentNotifyMessage
     */
    private void trackFromUser(final FansNotifyMessage commentNotifyMessage) {
        // Reports nothing when the sender or its user is missing.
        UserPlus commentFom = commentNotifyMessage.fromUser;
        if (commentFom != null && commentFom.user != null) {
            MessageEventReporter.reportMyMessageListFanExposure(getContext(), commentFom.user.userId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens for replies with this numeric scene type only while attached;
        // onDetachedFromWindow removes the listener.
        NetworkState.getNetCore().addNetSceneEndListener(5133, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkState.getNetCore().removeNetSceneEndListener(5133, this);
        // Clearing the pending scene means that a late reply is ignored and that a new tap after
        // reattaching can send again.
        followScene = null;
    }

    private void requestFollow(int actionType) {
        // Taps are ignored while a request is pending or when the row has no sender user ID.
        if (followScene == null && notifyMessage != null && notifyMessage.fromUser != null && notifyMessage.fromUser.user != null) {
            followScene = new FollowUserScene(actionType, notifyMessage.fromUser.user.userId);
            followMessage = notifyMessage;
            followPosition = position;
            NetworkState.getNetCore().send(followScene);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // The net core sends every reply of this scene type to every attached row, so a reference
        // comparison picks out this row's own request.
        if (followScene == scene) {
            // Only replies passing this errType and errCode test are read as responses; all others
            // show a network-error toast.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZCommonBusinessPtlbuf.ResponseFollowUser response = ((FollowUserResponse) followScene.request.getResponse()).response;
                FollowUserRequest followUserRequest = (FollowUserRequest) followScene.request.getRequest();
                // rcode 0 means success; any other rcode shows the server's prompt text and leaves
                // the relation unchanged.
                if (response.getRcode() == 0) {
                    if (followUserRequest != null) {
                        // For example, with action 1 the captured message's relation becomes 1, so
                        // the next bind shows the followed view. With action 2 it becomes 0 and
                        // the follow button returns.
                        followMessage.relation = (followUserRequest.actionType == 1) ? 1 : 0;
                        if (this.listener != null) {
                            listener.onFollowRelationChanged(followPosition, followMessage);
                        }
                        trackFollowState(followMessage, followUserRequest);
                    }
                } else {
                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                }
            } else {
                ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
            }
            // Cleared on every outcome of this row's reply, which allows the next tap to send a
            // new request.
            followScene = null;
        }
    }

    /**
     * 关注 粉丝列表
     */
    private void trackFollowState(FansNotifyMessage commentNotifyMessage, FollowUserRequest followUserRequest) {
        if (commentNotifyMessage == null || followUserRequest == null) return;
        UserPlus commentFom = commentNotifyMessage.fromUser;
        if (commentFom == null || commentFom.user == null) return;
        // The operation label sent with the report depends only on the request's action type: 1
        // maps to the follow label and anything else to the unfollow label.
        String operation = followUserRequest.actionType == 1 ? "关注" : "取消关注";
        MessageEventReporter.reportMyMessageListFanFollowClick(getContext(), operation, commentFom.user.userId);
    }
}
