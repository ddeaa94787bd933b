/*
 * Hosts two chat-room message lists for one room channel, a system list and an all-messages list,
 * and switches between them with two tab buttons. ButterKnife binds the views in onCreateView;
 * onViewCreated then builds shared item properties, attaches both lists to the chat-room
 * conversation and registers the fragment on the default EventBus, and onDestroyView unbinds and
 * unregisters. Bus events, delivered on the main thread, clear or refresh both lists, re-post
 * message wrappers stamped with the system list's message count, and pick a tab by index. The
 * fragment also serves as the item callbacks, turning a portrait click into a LongHolder post
 * carrying the sender's id.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.message.wrapper.EmptyMessage;
import com.dorvinia.lizhifm.common.base.message.wrapper.IncrementalMessageWrapper;
import com.dorvinia.lizhifm.common.base.message.wrapper.IntHolder;
import com.dorvinia.lizhifm.common.base.message.wrapper.LongHolder;
import com.dorvinia.lizhifm.common.base.message.wrapper.MarkerMessage;
import com.dorvinia.lizhifm.common.base.message.wrapper.MessageWrapper;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters.MessageViewGetter;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters.RongYunMessageViewGetter;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.RongYunMessageListView;
import com.dorvinia.lizhifm.messagecenter.R;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WereWolfMsgFragment extends BaseLazyFragment implements MessageViewGetter.MessageOptionsCallback, MessageViewGetter.UserBadgesGetter {

    private Unbinder unbinder;
    private String roomChannel;
    @BindView(R.id.system_message_list_view)
    RongYunMessageListView systemMessageListView;
    @BindView(R.id.all_message_list_view)
    RongYunMessageListView allMessageListView;
    @BindView(R.id.system_msg_btn)
    TextView systemMsgBtn;
    @BindView(R.id.all_msg_btn)
    TextView allMsgBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // roomChannel stays null without arguments and becomes an empty string when the key is
            // absent.
            roomChannel = getArguments().getString("roomChannel", "");
        }
        View view = inflater.inflate(R.layout.fragment_were_wolf_msg, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is bound again here, and the unbinder from this call is the one released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initMessageLists();
        // Registered only after both lists are set up, since every handler below touches them.
        EventBus.getDefault().register(this);
    }

    private void initMessageLists() {
        // One set of layout, text size, colour, backgrounds and sizes shared by the getters of
        // both lists; the dp values are converted to pixels for the current screen.
        MessageListItem.ItemProperties properties
                = new MessageListItem.ItemProperties(R.layout.view_werewolf_message_list_item,
                14,
                getResources().getColor(R.color.color_ffffff),
                ScreenUtils.dpToPx(getContext(), 80.0F),
                R.drawable.bg_werewolf_msg_receive,
                R.drawable.bg_werewolf_msg_receive, ScreenUtils.dpToPx(getContext(), 20.0F),
                ScreenUtils.dpToPx(getContext(), 6.0F),
                ScreenUtils.dpToPx(getContext(), 4.0F),
                ScreenUtils.dpToPx(getContext(), 6.0F),
                ScreenUtils.dpToPx(getContext(), 4.0F),
                true
        );
        // Only the system list gets the extra LZ_RY_MESSAGE type argument; the all-messages list
        // uses the same room without it.
        systemMessageListView.setConversation(Conversation.ConversationType.CHATROOM, roomChannel, false,
                LZMessage.LZMessageType.LZ_RY_MESSAGE);
        // The fragment is passed twice, as the message options callback and as the user badge
        // getter.
        systemMessageListView.setupAdapter(getBaseActivity(), null, null,
                new RongYunMessageViewGetter(properties, this, this, R.color.color_ffffff, R.color.color_ffffff));
        allMessageListView.setConversation(Conversation.ConversationType.CHATROOM, roomChannel, false);
        allMessageListView.setupAdapter(getBaseActivity(), null, null,
                new RongYunMessageViewGetter(properties, this, this, R.color.color_ffffff, R.color.color_ffffff));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // isRegistered makes sure unregister is called only for a fragment that is actually on the
        // bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public List<? extends UserBadge> getUserBadges(long userId) {
        // Badges are fetched from the werewolf service's manager on every call; this fragment
        // keeps no copy.
        return ServiceLocator.WereWolfServices.woreManager.getUserBadges(userId);
    }

    @Override
    public void onMessageFailedViewClick(Message message) {

    }

    @Override
    public void onMessageUserPortraitClick(Message message) {
        // A null sender id posts nothing, and a non-numeric one makes Long.parseLong throw
        // NumberFormatException; the parsed id reaches other subscribers inside a LongHolder.
        if (message.getSenderUserId() != null) {
            long senderUserId = Long.parseLong(message.getSenderUserId());
            EventBus.getDefault().post(new LongHolder(senderUserId));
        }
    }

    @Override
    public void onMessageContentClick(Message message) {

    }

    @Override
    public boolean onMessageContentLongClick(Message message) {
        return false;
    }

    @Override
    public void requestUser(long userId) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearMsgListEvent(MarkerMessage message) {
        // Both adapters are cleared together, so neither tab keeps old messages after a
        // MarkerMessage.
        systemMessageListView.getRongYunMessageListAdapter().clear();
        allMessageListView.getRongYunMessageListAdapter().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyListChangeEvent(EmptyMessage message) {

        // The null checks cover an event that arrives after unbinding has set the list views to
        // null.
        if (allMessageListView != null) {
            allMessageListView.getRongYunMessageListAdapter().notifyDataSetChanged();
        }
        if (systemMessageListView != null) {
            systemMessageListView.getRongYunMessageListAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMsgEvent(MessageWrapper message) {
        // Re-post the message with the current message count of the system list
        EventBus.getDefault().post(message.withMessageId(systemMessageListView.getMessageCount()));
    }

    /**
     * The count is read when the event is handled on the main thread, so it reflects the system
     * list at delivery time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderViewEvent(IncrementalMessageWrapper message) {
        // Re-post the message with the current message count of the system list
        EventBus.getDefault().post(message.incrementMessageId(systemMessageListView.getMessageCount()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgTabClickEvent(IntHolder holder) {
        // 0 selects the all-messages tab and 1 the system tab; any other value is ignored.
        if (holder.value == 0) {
            onAllMsgBtnClick();
        } else if (holder.value == 1) {
            onSystemMsgBtnClick();
        }
    }

    /**
     * The selected tab is disabled so it cannot be clicked again, grown to 25dp against 20dp for
     * the other, and given color_ffffff text on the select background; the other tab gets the
     * reverse.
     */
    @OnClick(R.id.system_msg_btn)
    public void onSystemMsgBtnClick() {
        systemMessageListView.setVisibility(View.VISIBLE);
        allMessageListView.setVisibility(View.GONE);
        systemMsgBtn.setEnabled(false);
        systemMsgBtn.setHeight(ScreenUtils.dpToPx(getContext(), 25.0F));
        systemMsgBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
        systemMsgBtn.setBackgroundResource(R.drawable.bg_game_select_msg_shape);

        allMsgBtn.setEnabled(true);
        allMsgBtn.setHeight(ScreenUtils.dpToPx(getContext(), 20.0F));
        allMsgBtn.setTextColor(getResources().getColor(R.color.color_80ffffff));
        allMsgBtn.setBackgroundResource(R.drawable.bg_game_unselect_msg_shape);
    }

    @OnClick(R.id.all_msg_btn)
    public void onAllMsgBtnClick() {
        // Mirror of onSystemMsgBtnClick: here the all-messages tab becomes the disabled, taller
        // one.
        systemMessageListView.setVisibility(View.GONE);
        allMessageListView.setVisibility(View.VISIBLE);

        systemMsgBtn.setEnabled(true);
        systemMsgBtn.setHeight(ScreenUtils.dpToPx(getContext(), 20.0F));
        systemMsgBtn.setTextColor(getResources().getColor(R.color.color_80ffffff));
        systemMsgBtn.setBackgroundResource(R.drawable.bg_game_unselect_msg_shape);

        allMsgBtn.setEnabled(false);
        allMsgBtn.setHeight(ScreenUtils.dpToPx(getContext(), 25.0F));
        allMsgBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
        allMsgBtn.setBackgroundResource(R.drawable.bg_game_select_msg_shape);
    }
}
