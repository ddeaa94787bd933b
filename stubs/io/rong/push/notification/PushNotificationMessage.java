// Stand-in for the RongCloud push client (io.rong.push), which no registry serves.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/**
 * Unlike RongCloud's class, which has setters, fields here get values only through
 * deserialization.
 */
public class PushNotificationMessage implements java.io.Serializable {
    private String pushId;
    private RongPushClient.ConversationType conversationType;
    private String targetId;
    private String pushContent;
    private String pushData;
    private String extra;
    private String pushFlag;

    public String getPushId() {
        return pushId;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public String getExtra() {
        return extra;
    }

    public String getPushFlag() {
        return pushFlag;
    }
}
