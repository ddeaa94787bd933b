/*
 * Refreshes local storage from one IM message. When the content carries sender info with a
 * positive numeric user id, it saves a simple user record if none is stored or if the stored name
 * differs. It then builds a local conversation from the message and replaces the stored one. For
 * conversations with messageType 5 it also adds a minimal group record if none is stored yet.
 * Everything runs synchronously on the thread that calls run(), which is why RongMessageListener
 * hands it to executor threads.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.ConversationBuilder;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationUpdateTask implements Runnable {
    private Message message;

    public ConversationUpdateTask(Message message) {
        this.message = message;
    }

    @Override
    public void run() {
        if (message != null && message.getContent() != null && message.getContent().getUserInfo() != null) {
            UserInfo userInfo = message.getContent().getUserInfo();
            // Both photo sizes point at the same portrait URI. Without a portrait, the photo keeps
            // whatever its constructor sets.
            Photo photo = new Photo();
            if (userInfo.getPortraitUri() != null) {
                photo.original.file = userInfo.getPortraitUri().toString();
                photo.thumb.file = userInfo.getPortraitUri().toString();
            }
            // A non-numeric user id logs the exception and leaves id at 0, so the user-saving
            // branch is skipped but the conversation update below still runs.
            long id = 0;
            try {
                id = Long.parseLong(userInfo.getUserId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (id > 0) {
                User oldUser = UserStorage.getInstance().getUser(id);
                // A new user is saved with gender 0. An existing user is rewritten only when the
                // name changed, and keeps its stored gender. A new portrait with an unchanged name
                // is therefore not saved.
                if (oldUser == null) {
                    UserStorage.getInstance().saveSimpleUser(new SimpleUser(id, userInfo.getName(), photo, 0));
                } else if (oldUser != null && !oldUser.name.equals(userInfo.getName())) {
                    UserStorage.getInstance().saveSimpleUser(new SimpleUser(id, userInfo.getName(), photo, oldUser.gender));
                }
            }
        }

        // buildConversation can return null, and then nothing is stored.
        Conversation conversation = null;
        if (message != null) {
            conversation = ConversationBuilder.buildConversation(message);
        }

        if (conversation != null) {
            ConversationStorage.getInstance().replaceConversation(conversation);
            if (conversation.messageType == 5) {
                Qun qun = QunStorage.getInstance().getQun(conversation.id);
                // An existing group row is left as it is; a new one gets only the conversation's
                // id and title.
                if (qun == null) {
                    Qun addQun = new Qun();
                    addQun.id = conversation.id;
                    addQun.title = conversation.title;
                    QunStorage.getInstance().addQun(addQun);
                }
            }
        }
    }
}
