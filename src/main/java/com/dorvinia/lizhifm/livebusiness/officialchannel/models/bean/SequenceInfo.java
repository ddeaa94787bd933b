/*
 * Models one time slot (sequence) of a channel schedule and can be used as a multitype list Item.
 * It is filled field by field from a protobuf message, or left empty by the no-argument
 * constructor for callers to set.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

import me.drakeet.multitype.Item;

public class SequenceInfo implements Item {

    public long sequenceId;
    public long startTime;
    public long endTime;
    public SimpleUser hostInfo;
    public int sequenceStatus;

    public List<Integer> operations;


    /**
     * These UI flags sit beside the server data. The protobuf constructor never sets them, so
     * every new object starts visible and unselected.
     */
    public boolean visible = true;
    public boolean selected = false;

    public SequenceInfo() {

    }

    public SequenceInfo(LZModelsPtlbuf.sequenceInfo sequenceInfo) {
        if(sequenceInfo.hasSequenceId()) {
            this.sequenceId = sequenceInfo.getSequenceId();
        }

        if(sequenceInfo.hasStartTime()) {
            this.startTime = sequenceInfo.getStartTime();
        }

        if(sequenceInfo.hasEndTime()) {
            this.endTime = sequenceInfo.getEndTime();
        }

        if(sequenceInfo.hasHostInfo()) {
            this.hostInfo = new SimpleUser(sequenceInfo.getHostInfo());
        }

        if(sequenceInfo.hasSequenceStatus()) {
            this.sequenceStatus = sequenceInfo.getSequenceStatus();
        }

        // Operations stay null, not empty, when the message carries none.
        if(sequenceInfo.getOperationListCount() > 0) {
            this.operations = sequenceInfo.getOperationListList();
        }
    }
}
