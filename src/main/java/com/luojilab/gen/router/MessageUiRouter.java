/*
 * Registers seven message screens under the router name "message", putting them into routeMapper
 * after the base initMap. Keys follow the slash-plus-simple-class-name form, with one exception
 * noted below.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.ConversationsActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.LZPaiMessageActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.MessageActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.OnlineServiceChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.PrivateChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunsActivity;

public class MessageUiRouter extends BaseCompRouter {

    @Override
    public String getHost() {
        return "message";
    }

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/ConversationsActivity", ConversationsActivity.class);
        routeMapper.put("/LZPaiMessageActivity", LZPaiMessageActivity.class);
        routeMapper.put("/PrivateChatActivity", PrivateChatActivity.class);
        // This key drops "Chat": /OnlineServiceActivity maps to OnlineServiceChatActivity, and
        // this table has no /OnlineServiceChatActivity key.
        routeMapper.put("/OnlineServiceActivity", OnlineServiceChatActivity.class);
        routeMapper.put("/MessageActivity", MessageActivity.class);
        routeMapper.put("/QunChatActivity", QunChatActivity.class);
        routeMapper.put("/QunsActivity", QunsActivity.class);
    }
}
