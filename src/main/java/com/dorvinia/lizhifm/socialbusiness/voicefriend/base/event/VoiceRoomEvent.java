/*
 * Wraps an integer command code and an optional payload in an event whose fields cannot change
 * after construction; the two static of factories mirror the two constructors.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event;

public class VoiceRoomEvent {

    private int cmd;
    private Object data;

    public VoiceRoomEvent(int cmd) {
        this.cmd = cmd;
    }

    public VoiceRoomEvent(int cmd, Object data) {
        this.cmd = cmd;
        this.data = data;
    }

    public static VoiceRoomEvent of(int cmd, Object data) {
        return new VoiceRoomEvent(cmd, data);
    }

    /**
     * The payload stays null for events built without data, so getData returns null for them.
     */
    public static VoiceRoomEvent of(int cmd) {
        return new VoiceRoomEvent(cmd);
    }

    public int getCmd() {
        return cmd;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only the command, so the payload never appears in this text.
        return "VoiceRoomEvent{" +
                "cmd=" + cmd +
                '}';
    }
}
