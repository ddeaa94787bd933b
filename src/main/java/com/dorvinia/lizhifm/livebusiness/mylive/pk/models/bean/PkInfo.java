/*
 * Holds one PK's data, filled either by Gson from the serialized names or from the protobuf pkInfo
 * through fromProto. fromProto copies the scalar fields and converts the creator and each receiver
 * through PkUser.from into a new ArrayList. The lookup helpers compare uids against creator and
 * receivers, and they accept a null or empty receiver list. isCurrentUserReceiver passes the
 * session uid into findReceiverByUid. The flag helpers each test one bit of flag, and fromProto
 * leaves time at 0.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * pk信息实体
 */
public class PkInfo {
    /**
     * pk id
     */
    @SerializedName("pkId")
    public long pkId;
    /**
     * pk状态
     */
    @SerializedName("pkState")
    public int pkState;
    /**
     * 操作flag
     */
    @SerializedName("flag")
    public int flag;
    /**
     * pk时长
     */
    @SerializedName("duration")
    public int duration;
    /**
     * 创建者
     */
    @SerializedName("creator")
    public PkUser creator;
    /**
     * 接收者
     */
    @SerializedName("receivers")
    public List<PkUser> receivers;

    // 时间
    public int time;

    public boolean isCurrentUserReceiver() {
        return findReceiverByUid(SessionDbHolder.getSessionDb().getUid()) != null;
    }

    /**
     * Linear scan that returns the first receiver with a matching uid, so with duplicate uids the
     * earliest entry wins; returns null when nothing matches or the list is null or empty.
     */
    public PkUser findReceiverByUid(long uid) {
        if (receivers != null && !receivers.isEmpty()) {
            for (PkUser pkUser : receivers) {
                if (uid == pkUser.uid) {
                    return pkUser;
                }
            }
        }
        return null;
    }

    public PkUser getFirstReceiver() {
        return receivers == null || receivers.isEmpty() ? null : receivers.get(0);
    }

    /**
     * Static so that a null PkInfo is allowed and gives false; flag 3 gives 3 & 0x02 = 2, which is
     * true, while flag 1 gives 0, which is false.
     */
    public static boolean hasReceiveFlag(PkInfo pkInfo) {
        return pkInfo != null && (pkInfo.flag & 0x02) > 0;
    }

    /**
     * True when bit 0x01 is zero: flag 2 gives true and flag 3 gives false.
     */
    public boolean isFlagBitClear() {
        return (flag & 0x01) == 0;
    }

    public boolean isCreator(long uid) {
        return creator != null && creator.uid == uid;
    }

    public static PkInfo fromProto(LZModelsPtlbuf.pkInfo pkInfo) {
        PkInfo info = new PkInfo();
        info.pkId = pkInfo.getPkId();
        info.pkState = pkInfo.getPkState();
        info.flag = pkInfo.getFlag();
        info.duration = pkInfo.getDuration();
        info.creator = PkUser.from(pkInfo.getCreator());
        info.receivers = new ArrayList<>();
        for (LZModelsPtlbuf.pkUser pkUser : pkInfo.getReceiversList()) {
            info.receivers.add(PkUser.from(pkUser));
        }
        return info;
    }

    @Override
    public String toString() {
        return "PkInfo{" +
                "pkId=" + pkId +
                ", pkState=" + pkState +
                ", flag=" + flag +
                ", duration=" + duration +
                ", creator=" + creator +
                ", receivers=" + receivers +
                ", time=" + time +
                '}';
    }
}
