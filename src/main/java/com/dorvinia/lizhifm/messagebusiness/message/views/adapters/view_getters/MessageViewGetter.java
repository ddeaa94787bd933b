/*
 * Contract for building one chat message row, and for the callbacks such rows fire on failure
 * taps, portrait taps, content taps and long presses, and on user requests.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.listeners.message.IMessageListItem;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;

import io.rong.imlib.model.Message;

import java.util.List;

public interface MessageViewGetter {
    /**
     * Builds or reuses the row for message at position inside parent, given a possibly cached
     * view.
     */
    IMessageListItem getView(int position, View cachedView, ViewGroup parent, LZMessage message, int chatId, boolean showTime);
    MessageOptionsCallback getMessageOptionsCallback();

    interface MessageOptionsCallback {
        void onMessageFailedViewClick(Message rongMessage);

        void onMessageUserPortraitClick(Message rongMessage);

        void onMessageContentClick(Message rongMessage);

        boolean onMessageContentLongClick(Message rongMessage);

        void requestUser(long user);
    }

    /**
     * Supplies the badges to show for a user id.
     */
    interface UserBadgesGetter {
        List<? extends UserBadge> getUserBadges(long user);
    }

}
