/*
 * Shared base for voice chat room row providers: the click callback given to the constructor is
 * kept in a protected field, which subclass view holders read on a tap and then pass the bound
 * VoiceChatRoomItem to.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.support.v7.widget.RecyclerView;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;

import me.drakeet.multitype.Item;

/**
 * 描述：
 * 公共聊天室provider基类，实现了一些公共逻辑
 */
public abstract class BaseVoiceChatRoomProvider<C extends Item, V extends RecyclerView.ViewHolder> extends LayoutProvider<C, V> {

    /**
     * May be null; the shown subclasses check it before each call.
     */
    protected  OnVoiceChatRoomClickListener voiceChatRoomClickListener;

    public BaseVoiceChatRoomProvider(OnVoiceChatRoomClickListener voiceChatRoomClickListener) {
        this.voiceChatRoomClickListener = voiceChatRoomClickListener;
    }

    public interface OnVoiceChatRoomClickListener {
        /**
         * 语聊房点击事件
         * @param item 语聊房item
         */
        void onVoiceChatRoomClick(VoiceChatRoomItem item);
    }
}
