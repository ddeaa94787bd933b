// Stand-in for the RongCloud push client (io.rong.push), which no registry serves.
package io.rong.push;

public class RongPushClient {
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM
    }
}
