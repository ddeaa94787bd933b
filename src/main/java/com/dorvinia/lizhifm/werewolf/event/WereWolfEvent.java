/*
 * Event object for the werewolf game, identified by a cmd number and carrying the payload for that
 * kind. The static factories fix the cmd (3, 4, 8, 10, 11, 12 or 14) and fill only their own
 * fields, leaving the rest at 0, false or null; ofCmd makes an event with any cmd and no payload.
 * Every construction is logged through LogUtils with the event's identity hash.
 */
package com.dorvinia.lizhifm.werewolf.event;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class WereWolfEvent {
    public int cmd;

    public int seat;
    public boolean isSpeaking;

    public String toast;

    public String msg;

    public String tips;

    public long leftTime;

    public String gameBulletin;

    public int count;

    public boolean isReady;

    private WereWolfEvent(int cmd) {
        this.cmd = cmd;
        LogUtils.info("WereWolfManager post WereWolfEvent@%d, cmd = %d", hashCode(), cmd);
    }

    public static WereWolfEvent ofCmd(int cmd) {
        return new WereWolfEvent(cmd);
    }

    /**
     * ofCmd(3) gives the same cmd as this factory, but with seat 0 and isSpeaking false.
     */
    public static WereWolfEvent ofSeat(int seat, boolean isSpeaking) {
        WereWolfEvent event = new WereWolfEvent(3);
        event.seat = seat;
        event.isSpeaking = isSpeaking;
        return event;
    }

    public static WereWolfEvent ofToast(String toast) {
        WereWolfEvent event = new WereWolfEvent(4);
        event.toast = toast;
        return event;
    }

    public static WereWolfEvent ofMsg (String msg) {
        WereWolfEvent event = new WereWolfEvent(8);
        event.msg = msg;
        return event;
    }

    public static WereWolfEvent ofTips(String tips) {
        WereWolfEvent event = new WereWolfEvent(10);
        event.tips = tips;
        return event;
    }

    public static WereWolfEvent ofLeftTime(long leftTime) {
        WereWolfEvent event = new WereWolfEvent(11);
        event.leftTime = leftTime;
        return event;
    }

    public static WereWolfEvent ofGameBulletin(String gameBulletin, int count) {
        WereWolfEvent event = new WereWolfEvent(12);
        event.gameBulletin = gameBulletin;
        event.count = count;
        return event;
    }

    public static WereWolfEvent ofReady(boolean isReady) {
        WereWolfEvent event = new WereWolfEvent(14);
        event.isReady = isReady;
        return event;
    }

    /**
     * Lists every payload field except isReady, so an ofReady event prints only cmd=14 and
     * defaults; the hash matches the one in the constructor's log line.
     */
    @Override
    public String toString() {
        return "WereWolfEvent@" + hashCode() + "{" +
                "cmd=" + cmd +
                ", seat=" + seat +
                ", isSpeaking=" + isSpeaking +
                ", toast='" + toast + '\'' +
                ", msg='" + msg + '\'' +
                ", tips='" + tips + '\'' +
                ", leftTime=" + leftTime +
                ", gameBulletin='" + gameBulletin + '\'' +
                ", count=" + count +
                '}';
    }
}
