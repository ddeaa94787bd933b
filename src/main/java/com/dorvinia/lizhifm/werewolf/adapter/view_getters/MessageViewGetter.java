/*
 * Defines what the message list adapter needs to build each row, plus callbacks for user actions
 * on a message and a per-user badge lookup. The adapter casts whatever getView returns to a View,
 * so implementations must return objects that are both IMessageListItem and View.
 */
package com.dorvinia.lizhifm.werewolf.adapter.view_getters;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.werewolf.adapter.RongYunMessageListAdapter;

import io.rong.imlib.model.Message;

import java.util.List;

/**
 * ViewGetter for Message Item
 */
public interface MessageViewGetter {

    MessageOptionsCallback getMessageOptionsCallback();

    /**
     * showTimeView is true when the adapter marked this message as opening a time-stamp group.
     */
    RongYunMessageListAdapter.IMessageListItem getView(int position,
                             View convertView,
                             ViewGroup parent,
                             LZMessage message,
                             int itemViewType,
                             boolean showTimeView);

    /** UserBadgesGetter */
    interface UserBadgesGetter {

        List<? extends UserBadge> getUserBadges(long userId);
    }

    /** MessageListeners */
    interface MessageOptionsCallback {

        void requestUser(long userId);

        boolean onMessageContentLongClick(Message message);

        void onMessageContentClick(Message message);

        void onMessageUserPortraitClick(Message message);

        void onMessageFailedViewClick(Message message);
    }

}
