package com.dorvinia.lizhifm.socialbusiness.voicefriend.engine;

import com.dorvinia.lizhifm.itnet2.remote.IPushHandler;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.itnet2.remote.PushMessage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.GamePushDispatcher;

/**
 * Pushes of the open voice room: a handler registered for a cmdId takes that push straight from
 * the net client (instead of the default notify route) while the room presenter lives. Pushes
 * arriving before the room's channel is known, or after unregister, are dropped.
 */
public class RoomPushDispatcher
{
    private static final RoomPushDispatcher instance = new RoomPushDispatcher();

    private volatile String channel;

    public static RoomPushDispatcher getInstance()
    {
        return instance;
    }

    public void register(int cmdId, ChatRoomPushHandler handler)
    {
        ITNetClient.getInstance().setPushHandler(cmdId, handler);
    }

    /**
     * The channel of the room now open; pushes are handed on only while one is set.
     */
    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void unregister(int cmdId)
    {
        ITNetClient.getInstance().setPushHandler(cmdId, null);
        channel = null;
    }

    /**
     * Hands a room push to the game push routing (scenes by opcode).
     */
    public static class ChatRoomPushHandler implements IPushHandler
    {
        @Override
        public void process(PushMessage pm)
        {
            String roomChannel = getInstance().channel;
            if (roomChannel == null || pm.data == null)
            {
                LogUtils.debug("RoomPushDispatcher drop push %d, no room open", pm.cmdId);
                return;
            }
            GamePushDispatcher.dispatchPush(pm.cmdId, pm.data);
        }
    }
}
