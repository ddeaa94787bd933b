package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

/**
 * Debug switches of the voice room, toggled on VoiceRoomDebugActivity. isAllCycleOpen lets
 * GamePushDispatcher hand on the room data, singing and karaoke process pushes.
 */
public class VoiceFriendDebugUtil {
    public static boolean isCycleGiftOpen;
    public static boolean isCycleMsgOpen;
    public static boolean isCycleRoomDataOpen;
    public static boolean isAllCycleOpen;
    public static boolean isAutoTippingOpen;
    /**
     * The channel the cycled messages go to while isCycleMsgOpen is set; null when it is off.
     */
    public static String cycleMessageChannel;

    public static void updateCycleMessage(String channel) {
        cycleMessageChannel = isCycleMsgOpen ? channel : null;
    }
}
