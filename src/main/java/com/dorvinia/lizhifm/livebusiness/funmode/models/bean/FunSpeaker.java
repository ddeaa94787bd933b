/*
 * Plain holder for one speaker in a call: the user and channel uid, seat index and name,
 * timestamps and several status codes, with no logic.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

/**
 * 连麦通话中的一路说话者：频道 uid、麦位用户与说话/麦克风状态
 */
public class FunSpeaker {
    public long userId;
    public int uid;
    public int speakerId;
    public int status;
    public int speakStatus;
    public int speakState;
    public int micStatus;
    public int micState;
    public int callState;
    public int index;
    public String name;
    public long seatTime;
    public long timestamp;
}
